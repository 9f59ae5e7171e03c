package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as AppStart runs it: the app boots from its manifest against the stand-ins, the main
 * screen opens the start screen over itself as nobody is logged in, the start
 * screen asks for its permissions and checks the app's version, and the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void theStartScreenLeadsToTheLoginScreen() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity screen = driver.runUntil("LoginActivity", 60_000);
        assertEquals("Main2024Activity", driver.screens().get(0));
        assertEquals("WelcomeActivity", driver.screens().get(1));
        assertEquals("LoginActivity", screen.getClass().getSimpleName());
    }
}
