package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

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
 * paid the same login loads the shop and the main screen shows its product types and products. A remembered
 * password is kept as the digest the login sends, and after a logout, with the cloud out of reach, it logs in
 * again without typing, offline, where a wrong password is refused.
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
        ((CheckBox) login.findViewById(R.id.savePassBox)).setChecked(true);
        login.findViewById(R.id.user_logon).performClick();
        Activity main = driver.runUntil("Main2024Activity", 60_000);
        assertEquals("Main2024Activity", main.getClass().getSimpleName());
        driver.runUntil("", 5_000);
        String shown = StartDriver.texts(main.findViewById(R.id.productGroupListView));
        assertTrue(shown, shown.contains("Noodles") && shown.contains("Drinks"));
        assertTrue(shown, shown.contains("Beef Noodle Soup") && shown.contains("Jasmine Tea"));

        // the remembered password and the offline login's record hold neither the password nor the digest sent
        String remembered = SharedPreferencesUtil.getJson("loginAccounts") + SharedPreferencesUtil.getJson("lsppp");
        assertTrue(remembered, remembered.contains("boss01") && !remembered.contains("123456"));
        String offlineRecord = ObjectJsonMapper.toJson(SqliteProductManager.getInstance().findLoginUserModel("boss01"));
        assertTrue(offlineRecord, offlineRecord.contains("boss01") && !offlineRecord.contains(Convert.MD5EncodeToHex("123456")));

        // after a logout the login screen refills the remembered account; with the cloud out of reach a wrong
        // password is refused, and the remembered one logs in again offline, from the local record
        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        main.findViewById(R.id.logoutBtn).performClick();
        driver.runUntil("", 2_000);
        MemberTest.shown(main, "ConfirmShiftDialog").findViewById(R.id.confirmBtn).performClick();
        login = driver.runUntil("LoginActivity", 15_000);
        assertEquals("boss01", ((EditText) login.findViewById(R.id.account)).getText().toString());
        EditText pass = login.findViewById(R.id.account_pass);
        String refilled = pass.getText().toString();
        standIns.saasServer.stop();
        pass.setText("wrong");
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 3_000);
        assertEquals("LoginActivity", driver.current().getClass().getSimpleName());
        pass.setText(refilled);
        login.findViewById(R.id.user_logon).performClick();
        assertEquals("Main2024Activity", driver.runUntil("Main2024Activity", 60_000).getClass().getSimpleName());
    }
}
