package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.talvatia.pay.saas.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login from the start, against the SaaS stand-in: a wrong password shows the server's error, the
 * right one the software-fee dialog (the stand-in's billing answers unpaid), and once the test marks the fee
 * paid the same login loads the shop and the main screen shows its product types and products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LoginTest {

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
    public void loginOpensTheMainScreenOnceTheFeeIsPaid() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity login = driver.runUntil("LoginActivity", 60_000);
        ((EditText) login.findViewById(R.id.account)).setText("boss01");
        ((EditText) login.findViewById(R.id.account_pass)).setText("wrong");
        driver.runUntil("", 1_000);
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 3_000);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.account_pass)).setText("123456");
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 3_000);
        Dialog fee = ShadowDialog.getLatestDialog();
        assertTrue(fee.isShowing());
        assertTrue(StartDriver.texts(fee.getWindow().getDecorView()).contains("202611"));
        assertEquals("LoginActivity", driver.current().getClass().getSimpleName());

        standIns.saasServer.getData().markFeePaid();
        driver.runUntil("", 5_000);
        assertFalse(fee.isShowing());
        login.findViewById(R.id.user_logon).performClick();
        Activity main = driver.runUntil("Main2024Activity", 60_000);
        assertEquals("Main2024Activity", main.getClass().getSimpleName());
        driver.runUntil("", 5_000);
        String shown = StartDriver.texts(main.findViewById(R.id.productGroupListView));
        assertTrue(shown, shown.contains("Noodles") && shown.contains("Drinks"));
        assertTrue(shown, shown.contains("Beef Noodle Soup") && shown.contains("Jasmine Tea"));
    }
}
