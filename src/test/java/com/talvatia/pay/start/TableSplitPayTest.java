package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The split bill from the start, in the table mode: A2 opened for its four seats takes two dishes sent to
 * the kitchen; on its checkout the bill is split in two (the tea assigned to a new bill), and each bill is paid with
 * cash: the tea's bill shows paid, the last bill paid frees A2, and the SaaS stand-in holds each bill paid by its payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableSplitPayTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("2");
        // the international edition's build, which has the split bill
        SettingConst.isChangeLanguage = true;
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        OfflineServerManager.getInstance().stopServer();
        standIns.close();
    }

    @Test
    public void aBillSplitInTwoIsPaidBillByBillWithCash() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.refreshBtn).performClick();
        View tables = main.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10_000; !StartDriver.texts(tables).contains("Free(3)") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        driver.runUntil("", 5_000);
        CheckoutSteps till = new CheckoutSteps(driver, main);
        StartDriver.tap(StartDriver.find(tables, "A2"));
        driver.runUntil("", 3_000);
        till.tap("Confirm");
        driver.runUntil("", 3_000);
        till.tapProduct("Beef Noodle Soup");
        till.tapProduct("Jasmine Tea");
        main.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 8_000);
        StartDriver.tap(StartDriver.find(tables, "A2"));
        driver.runUntil("", 3_000);

        // The split: the tea is checked, a new bill added, and the tea assigned to it (SelectOrderBillDialog).
        main.findViewById(R.id.splitOrderBtn).performClick();
        driver.runUntil("", 3_000);
        StartDriver.tap(StartDriver.find(till.shownDialog(), "Jasmine Tea"));
        driver.runUntil("", 1_000);
        till.tap("Add bill");
        till.tap("Assign product");
        ListView bills = find(top(), ListView.class);
        assertEquals(2, bills.getCount());
        bills.performItemClick(bills.getChildAt(1), 1, 1);
        driver.runUntil("", 500);
        till.tap("Confirm");
        String split = StartDriver.texts(till.shownDialog());
        assertTrue(split, split.contains("|A2(#2)|") && split.contains("|Jasmine Tea|1|CN¥6|") && split.contains("All:  2  bills"));

        // The tea's bill is paid with cash, and shows paid with its refund.
        payShownBill(driver, till);
        split = StartDriver.texts(till.shownDialog());
        assertTrue(split, split.contains("|A2(#2)|") && split.contains("|Received|CN¥6|Refund|") && split.contains("All:  2  bills"));

        // The noodles' bill, a swipe back in the bill list, is paid with cash too: the order is done and A2 is free.
        RecyclerView cards = till.shownDialog().findViewById(R.id.billRecyclerView);
        cards.scrollToPosition(0);
        driver.runUntil("", 500);
        assertTrue(StartDriver.texts(till.shownDialog()).contains("|A2(#1)|"));
        payShownBill(driver, till);
        driver.runUntil("", 3_000);
        String shown = StartDriver.texts(tables);
        assertTrue(shown, shown.contains("|A2|||0/4|") && shown.contains("Free(4)") && shown.contains("Dining(0)"));

        // The stand-in holds the order with each bill paid by its own cash payment.
        List<JsonObject> orders = standIns.saasServer.getData().orders(order -> "D1600100402".equals(order.get("tableTalvatiaId").getAsString()));
        assertEquals(1, orders.size());
        JsonArray payments = orders.get(0).getAsJsonArray("payRecordList");
        JsonArray billRecords = orders.get(0).getAsJsonArray("billPayList");
        assertEquals(2, payments.size());
        assertEquals(2, billRecords.size());
        for (int i = 0; i < 2; i++) {
            JsonObject payment = payments.get(i).getAsJsonObject();
            JsonObject bill = billRecords.get(i).getAsJsonObject();
            assertEquals("CASH", payment.get("payType").getAsString());
            assertEquals(i == 0 ? "2" : "1", bill.get("billNo").getAsString());
            assertEquals(i == 0 ? 600 : 2800, payment.get("payAmt").getAsLong());
            assertEquals("1", bill.get("billPayState").getAsString());
            assertEquals(payment.get("paySsn"), bill.get("paySsn"));
        }
    }

    /** Pays the bill shown in the bill list with cash. */
    private static void payShownBill(StartDriver driver, CheckoutSteps till) throws Exception {
        till.tap("Pay");
        StartDriver.find(top(), "Cash payment").performClick();
        driver.runUntil("", 1_000);
        till.tap("Confirm");
        till.tap("Confirm");
        driver.runUntil("", 3_000);
    }

    /** The newest window on the screen. */
    private static View top() throws Exception {
        List<View> windows = CheckoutSteps.windows();
        return windows.get(windows.size() - 1);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
