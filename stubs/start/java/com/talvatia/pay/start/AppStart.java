package com.talvatia.pay.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: mvn -B test -Dtest=AppStart
 * <p>
 * Starts the stand-ins on 127.0.0.1 and points the app at them, lets Robolectric create the Application that
 * the manifest names, launches the launcher activity and follows the app, printing each screen it reaches and
 * writing a PNG of it under target/screens/, until the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        System.out.println("SaaS server: " + standIns.saasServer.getBaseUrl() + ", MQTT broker: tcp://127.0.0.1:"
                + standIns.mqttPort + ", printer sink: 127.0.0.1:" + standIns.printerSink.getPort());
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void start() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        driver.runUntil("LoginActivity", 60_000);
        System.out.println("screens reached: " + driver.screens());
    }
}
