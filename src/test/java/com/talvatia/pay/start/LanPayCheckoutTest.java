package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.stub.pay.BbmslTerminal;
import com.talvatia.pay.stub.pay.MisTerminal;

import java.util.List;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party payment through the shop's LAN terminals, from the start, on a till whose local settings
 * the cloud keeps (the payment device AllinPay, restored at its first login): the MIS terminal's IP is set in the
 * register settings, and a cart checked out with AllinPay is approved by the terminal and paid at the SaaS
 * stand-in with the terminal's reference; refunded from the order list, it is refunded at the MIS terminal and
 * held refunded at the SaaS stand-in. An FPay terminal takes the AllinPay one's place and FPay, chosen as the
 * payment device, pays and refunds the same way; then the QFPay terminal is set up and a card payment is paid
 * with the terminal's order id and refunded there; the shop's refresh fetches the restored Soobey channel's
 * settings, and a Soobey checkout is paid through the POS's signed JSON with its trade number and refunded at the
 * POS; the BBMSL terminal refuses the test payment of an account it doesn't know, approves its own, and pays and
 * refunds an order with its transaction id, and, switched off, leaves a test payment's result unknown after the pay
 * work's queries; the YedPay terminal, set up with its IP and API key, takes a checkout by the gateway the cashier
 * picks (its transaction id on the paid order) and refunds it; with the QFPay terminal switched off, the next
 * checkout fails on the pay work's own path, shows its message and leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LanPayCheckoutTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        System.setProperty("talvatia.appSn", "T1600100LAN");
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // the international edition's build, whose payment devices are the Hong Kong terminals (FPay among them)
        SettingConst.isChangeLanguage = true;
        TimeZone.setDefault(TimeZone.getTimeZone(standIns.saasServer.getData().shopInfo().get("timeZoneVal").getAsString()));
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void terminalsPayAndRefundTheOrdersAndASilentTerminalLeavesOneUnpaid() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        LanPaySteps steps = new LanPaySteps(driver, main);
        steps.setUpPaymentDevice(null, "AllinPay", "127.0.0.1");
        steps.checkOut("Egg Fried Rice", "ALLINPAY");
        assertEquals(1, standIns.misTerminal.transactions.size());
        JsonObject sale = standIns.misTerminal.transactions.values().iterator().next();
        assertEquals(1800, sale.get("AMOUNT").getAsLong());
        assertEquals("PAIED", sale.get("TRANS_STATE").getAsString());
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        assertEquals(sale.get("TRANS_ORDER_NO").getAsString(), paid.get(0).get("orderNoStr").getAsString());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("allinpay", pay.get("payChannel").getAsString());
        assertEquals(1800, pay.get("payAmt").getAsLong());
        assertEquals("CARD_" + sale.get("REF_NO").getAsString(), pay.get("thirdChannelSsn").getAsString());

        String allinPaid = sale.get("TRANS_ORDER_NO").getAsString();
        steps.refund(allinPaid);
        assertEquals("RETURNED", sale.get("TRANS_STATE").getAsString());
        JsonObject refund = standIns.misTerminal.transactions.values().stream().filter(t -> t != sale).findFirst().get();
        assertEquals(1800, refund.get("AMOUNT").getAsLong());
        List<JsonObject> refunded = standIns.saasServer.getData().orders(order -> allinPaid.equals(order.get("orderNoStr").getAsString()));
        assertEquals("00", refunded.get(0).get("orderState").getAsString());
        assertEquals(1800, refunded.get(0).get("refundAmt").getAsLong());

        // the shop's FPay terminal takes the AllinPay one's place on the LAN
        standIns.misTerminal.close();
        MisTerminal fpayTerminal = new MisTerminal(MisTerminal.PORT, standIns.saasServer.getData().thirdPayConfig("fpay").get("merchId").getAsString());
        steps.setUpPaymentDevice("FPay", "FPay", "127.0.0.1");
        steps.checkOut("Braised Pork Rice", "FPAY");
        JsonObject fpaySale = fpayTerminal.transactions.values().iterator().next();
        assertEquals(2600, fpaySale.get("AMOUNT").getAsLong());
        String fpayPaid = fpaySale.get("TRANS_ORDER_NO").getAsString();
        pay = LanPaySteps.order(standIns, fpayPaid).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("fpay", pay.get("payChannel").getAsString());
        assertEquals("CARD_" + fpaySale.get("REF_NO").getAsString(), pay.get("thirdChannelSsn").getAsString());
        steps.refund(fpayPaid);
        assertEquals("RETURNED", fpaySale.get("TRANS_STATE").getAsString());
        assertEquals("00", LanPaySteps.order(standIns, fpayPaid).get("orderState").getAsString());
        fpayTerminal.close();

        steps.setUpPaymentDevice("QFPay", "QFPay", "127.0.0.1");
        steps.checkOut("Beef Noodle Soup", "QFPAY");
        SettingScreens.tap(LanPaySteps.newest(), "Card Payment");
        driver.runUntil("", 5_000);

        assertEquals(1, standIns.qfPayTerminal.trades.size());
        JsonObject trade = standIns.qfPayTerminal.trades.values().iterator().next();
        assertEquals("28.00", trade.get("txamt").getAsString());
        paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString())
                && "QFPAY".equals(order.get("payType").getAsString()));
        assertEquals(1, paid.size());
        pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals(2800, pay.get("payAmt").getAsLong());
        assertEquals(trade.get("orderId").getAsString(), pay.get("thirdPaySsn").getAsString());
        String qfPaid = paid.get(0).get("orderNoStr").getAsString();
        steps.refund(qfPaid);
        assertEquals("28.00", trade.get("refunded").getAsString());
        assertEquals("00", LanPaySteps.order(standIns, qfPaid).get("orderState").getAsString());

        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);
        steps.checkOut("Jasmine Tea", "SOOBEY");
        assertEquals(1, standIns.soobeyGateway.orders.size());
        JsonObject soobeySale = standIns.soobeyGateway.orders.get(0);
        assertEquals("600", soobeySale.get("total_fee").getAsString());
        paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString())
                && "EDC".equals(order.get("payType").getAsString()));
        assertEquals(1, paid.size());
        pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals(600, pay.get("payAmt").getAsLong());
        assertEquals(soobeySale.get("out_trade_no").getAsString(), pay.get("thirdChannelSsn").getAsString());
        assertEquals("soobey", pay.get("payChannel").getAsString());
        String soobeyPaid = paid.get(0).get("orderNoStr").getAsString();
        steps.refund(soobeyPaid);
        assertEquals("REFUNDSUCCESS", soobeySale.get("order_state").getAsString());
        assertEquals("600", standIns.soobeyGateway.orders.get(1).get("total_fee").getAsString());
        assertEquals("00", LanPaySteps.order(standIns, soobeyPaid).get("orderState").getAsString());

        // the BBMSL terminal, set up with its account and password: its test payment with an account it doesn't know fails
        // with its message, with its own it charges the test amount; an order paid with BBMSL is refunded at both
        BbmslTerminal terminal = standIns.bbmslTerminal;
        assertEquals("Account BB0000 or its password is not known to this terminal",
                steps.setUpAndTestPaymentDevice("BBMSL", "BBMSL", "127.0.0.1", "BB0000", terminal.password));
        assertTrue(terminal.transactions.isEmpty());
        assertEquals("Succeeded", steps.setUpAndTestPaymentDevice("BBMSL", "BBMSL", "127.0.0.1", terminal.account, terminal.password));
        assertEquals(100, terminal.transactions.values().iterator().next().get("amount").getAsLong());

        steps.checkOut("Beef Noodle Soup", "BBMSL");
        JsonObject bbmslSale = terminal.transactions.values().stream().skip(1).findFirst().get();
        assertEquals(2800, bbmslSale.get("amount").getAsLong());
        String bbmslPaid = bbmslSale.get("orderNo").getAsString();
        JsonObject bbmslOrder = LanPaySteps.order(standIns, bbmslPaid);
        assertEquals("02", bbmslOrder.get("orderState").getAsString());
        pay = bbmslOrder.getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals(2800, pay.get("payAmt").getAsLong());
        assertEquals(bbmslSale.get("transactionId").getAsString(), pay.get("thirdPaySsn").getAsString());

        steps.refund(bbmslPaid);
        assertEquals("REFUNDED", bbmslSale.get("status").getAsString());
        assertEquals(2800, bbmslSale.get("refunded").getAsLong());
        bbmslOrder = LanPaySteps.order(standIns, bbmslPaid);
        assertEquals("00", bbmslOrder.get("orderState").getAsString());
        assertEquals(2800, bbmslOrder.get("refundAmt").getAsLong());

        // switched off, the terminal answers neither a test payment nor the work's queries after it: the result is unknown
        terminal.close();
        assertEquals("Payment result: Not confirmed", steps.setUpAndTestPaymentDevice("BBMSL", "BBMSL", "127.0.0.1", terminal.account, terminal.password));

        yedPayTerminalPaysByTheChosenGatewayAndRefunds(driver, steps);

        standIns.qfPayTerminal.close();
        steps.checkOut("Dan Dan Noodles", "QFPAY");
        SettingScreens.tap(LanPaySteps.newest(), "Card Payment");
        driver.runUntil("", 5_000);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        List<JsonObject> unpaid = standIns.saasServer.getData().orders(order -> "01".equals(order.get("orderState").getAsString()));
        assertEquals(1, unpaid.size());
        assertEquals(0, unpaid.get(0).getAsJsonArray("payRecordList").size());
        String payView = StartDriver.texts(main.findViewById(R.id.orderPayView));
        assertTrue(payView, payView.contains("Amount to pay|CN¥22|"));
    }

    /**
     * The YedPay terminal's checkout and refund, a step of the test above: the app's singletons live in static
     * fields, so the app starts and logs in once a class.
     */
    private void yedPayTerminalPaysByTheChosenGatewayAndRefunds(StartDriver driver, LanPaySteps steps) throws Exception {
        steps.setUpPaymentDevice("YedPay", "YedPay", "127.0.0.1", standIns.yedPayTerminal.apiKey);
        steps.checkOut("Egg Fried Rice", "YEDPAY");
        SettingScreens.tap(LanPaySteps.newest(), "WECHATPAY");
        driver.runUntil("", 5_000);

        assertEquals(1, standIns.yedPayTerminal.sales.size());
        JsonObject sale = standIns.yedPayTerminal.sales.values().iterator().next();
        assertEquals("18.00", sale.get("amount").getAsString());
        assertEquals("WECHATPAY", sale.get("gateway").getAsString());
        JsonObject order = LanPaySteps.order(standIns, sale.get("orderNo").getAsString());
        assertEquals("02", order.get("orderState").getAsString());
        JsonObject pay = order.getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("YEDPAY", pay.get("payType").getAsString());
        assertEquals(1800, pay.get("payAmt").getAsLong());
        assertEquals(sale.get("transactionId").getAsString(), pay.get("thirdPaySsn").getAsString());

        steps.refund(sale.get("orderNo").getAsString());
        assertEquals("18.00", sale.get("refunded").getAsString());
        order = LanPaySteps.order(standIns, sale.get("orderNo").getAsString());
        assertEquals("00", order.get("orderState").getAsString());
        assertEquals(1800, order.get("refundAmt").getAsLong());
    }
}
