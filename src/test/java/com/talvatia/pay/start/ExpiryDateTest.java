/*
 * Points the label printer at standIns.labelSink over the network and prints one product's expiry
 * label from the Expiry date page. It then runs the driver for a minute, switches account and logs
 * in again, so that the main screen's reminder lists the expired product. Label jobs are read back
 * from the sink as text. Views are found by their text with StartDriver.find and tapped with
 * StartDriver.tap. The shelf-life fields are reached by their position next to their label.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.stub.printer.PrinterSink;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Expiry dates from the start: in More, Expiry date, a product's expiry label (shelf life one minute)
 * reaches the label printer's stand-in with its name and expiry time; once the minute has passed, the check the
 * main screen runs after a login (here the next cashier's) shows the reminder, whose list holds the product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ExpiryDateTest {

    /**
     * Shared by the whole class, from startStandIns to stopStandIns.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void expiredProductShowsInTheExpiryList() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // Both printer settings are written after login and before the page opens, so the label
        // goes to the sink's local port.
        AppSettingConfig.putData(SettingKey.L3_BQDYJ, DeviceConnectType.NETWORK.getValue());
        AppSettingConfig.putData(SettingKey.L3_WLBQJ, "127.0.0.1:" + standIns.labelSink.getPort());
        // Opens the More entry for PRODUCT_VAILD_DATE and returns the GoodVaildDateActivity it
        // starts.
        Activity expiry = driver.openMoreMenuEntry(main, "PRODUCT_VAILD_DATE", "GoodVaildDateActivity");
        StartDriver.tap(StartDriver.find(expiry.findViewById(R.id.productGridView), "Jasmine Tea"));
        driver.runUntil("", 1_000);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The shelf-life inputs are siblings of this label: the next child is the amount field,
        // and the one after it is the unit list.
        View shelfLife = StartDriver.find(form, "Shelf life");
        ViewGroup fields = (ViewGroup) shelfLife.getParent();
        ((EditText) fields.getChildAt(fields.indexOfChild(shelfLife) + 1)).setText("1");
        // Unit item 2, together with the amount 1, gives the one-minute shelf life.
        ListView units = (ListView) fields.getChildAt(fields.indexOfChild(shelfLife) + 2);
        units.performItemClick(units.getChildAt(2), 2, 2);
        StartDriver.tap(StartDriver.find(form, "Confirm"));
        driver.runUntil("", 2_000);
        // Waits up to five seconds for one job at the label sink.
        assertTrue(standIns.labelSink.awaitJobs(1, 5_000));
        String label = PrinterSink.text(standIns.labelSink.jobs().get(0));
        // The label text must hold the quoted word Jasmine and the quoted caption Expiry time.
        assertTrue(label, label.contains("\"Jasmine\"") && label.contains("\"Expiry time\""));
        StartDriver.pressBack(expiry);
        driver.runUntil("Main2024Activity", 3_000);

        // The minute passes, then the next cashier logs in.
        driver.runUntil("", 60_000);
        // Switching account goes through the account button's popup and then a confirm dialog
        // before the login screen returns.
        main.findViewById(R.id.accountBtn).performClick();
        StartDriver.tap(StartDriver.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Switch account"));
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        // The same account logs in again. The wait after it covers the expiry check that the main
        // screen runs after a login.
        driver.logIn("boss01", "123456");
        driver.runUntil("", 6_000);
        View reminder = main.findViewById(R.id.notifyMsgTv);
        // On failure the message is the top menu's text, showing what is there instead of the
        // reminder.
        assertTrue(StartDriver.texts(main.findViewById(R.id.topMenuView)), reminder.isShown());
        reminder.performClick();
        driver.runUntil("", 1_000);
        String expired = StartDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The list dialog's text must hold the section title followed by the product.
        assertTrue(expired, expired.contains("Past their expiry date|Jasmine Tea  "));
    }
}
