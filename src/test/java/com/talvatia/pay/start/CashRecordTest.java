package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Cash records and the cash count from the start, in the international edition (whose shift change counts
 * the cash, as the seed's shop has it on): after a cash checkout of 28.00, a withdrawal with no amount shows its
 * message, one of 20.00 shows in the cash record and lowers the cash to hand in on the shift page to 8.00, and
 * 10.00 counted in the cash count shows 2.00 over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CashRecordTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // the international edition's build
        SettingConst.isChangeLanguage = true;
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void withdrawalLowersTheCashAndTheCountShowsTheDifference() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        ShiftChangeTest.pay(driver, main, "CASH", "50", "Beef Noodle Soup");

        Activity menu = driver.openMoreMenuEntry(main, "MANUAL_WITHDRAW", "");
        View record = MemberTest.shown(menu, "ShopCashRecordDialog");
        record.findViewById(R.id.withdrawBtn).performClick();
        driver.runUntil("", 2_000);
        View withdraw = MemberTest.shown(menu, "ManualWithdrawDialog");
        StartDriver.tap(StartDriver.find(withdraw, main.getString(R.string.confirm)));
        driver.runUntil("", 1_000);
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        CashierSteps.first(withdraw, EditText.class).setText("20");
        StartDriver.tap(StartDriver.find(withdraw, main.getString(R.string.confirm)));
        driver.runUntil("", 3_000);
        String records = StartDriver.texts(record);
        assertTrue(records, records.contains("|-20.00|Expense|Expense recorded|Purchase expenses|")
                && records.contains("|Withdrawal amount|-20.00|Orders|1|"));

        record.findViewById(R.id.closeIv).performClick();
        driver.runUntil("", 2_000);
        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        String shift = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(shift, shift.contains("|Cash to hand in:8.00|Cash received:28.00|") && shift.contains("|Withdrawal amount:20.00|"));
        main.findViewById(R.id.rb_cashExpense).performClick();
        driver.runUntil("", 3_000);
        String expenses = StartDriver.texts(main.findViewById(R.id.viewPager));
        assertTrue(expenses, expenses.contains("|Purchase expenses|") && expenses.contains("20.00|"));
        main.findViewById(R.id.cashInventoryBtn).performClick();
        driver.runUntil("", 3_000);
        View count = MemberTest.shown(main, "JpCashInventoryDialog");
        MenuTaps.press(driver, count.findViewById(R.id.numKeyboardView), "1", "0");
        String counted = StartDriver.texts(count);
        assertTrue(counted, counted.contains("|Excess|") && counted.contains("|-20.00|8.00|10.00|2.00|"));
    }
}
