package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party payment through a LAN terminal (job 5), from the start: the QFPay terminal is set up in the
 * register settings at 127.0.0.1; a cart checked out with QFPay's card payment is approved by the terminal and
 * paid at the SaaS stand-in with the terminal's order id; with the terminal switched off, the next checkout
 * fails on the pay work's own path, shows its message and leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class QfPayCheckoutTest {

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
    public void terminalPaysTheOrderAndASilentTerminalLeavesItUnpaid() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        LanPaySteps steps = new LanPaySteps(driver, main);
        steps.setUpPaymentDevice("QFPay", "QFPay", "127.0.0.1");
        steps.checkOut("Beef Noodle Soup", "QFPAY");
        SettingScreens.tap(LanPaySteps.newest(), "Card Payment");
        driver.runUntil("", 5_000);

        assertEquals(1, standIns.qfPayTerminal.trades.size());
        JsonObject trade = standIns.qfPayTerminal.trades.values().iterator().next();
        assertEquals("28.00", trade.get("txamt").getAsString());
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("QFPAY", pay.get("payType").getAsString());
        assertEquals(2800, pay.get("payAmt").getAsLong());
        assertEquals(trade.get("orderId").getAsString(), pay.get("thirdPaySsn").getAsString());

        standIns.qfPayTerminal.close();
        steps.checkOut("Dan Dan Noodles", "QFPAY");
        SettingScreens.tap(LanPaySteps.newest(), "Card Payment");
        driver.runUntil("", 5_000);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        List<JsonObject> unpaid = standIns.saasServer.getData().orders(order -> "01".equals(order.get("orderState").getAsString()));
        assertEquals(1, unpaid.size());
        assertEquals(0, unpaid.get(0).getAsJsonArray("payRecordList").size());
        String payView = StartDriver.texts(main.findViewById(R.id.orderPayView));
        assertTrue(payView, payView.contains("Amount to pay|22.00|"));
    }
}
