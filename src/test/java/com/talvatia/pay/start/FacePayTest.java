package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * WeChat face payment from the start, with the shop's face-pay setting on: the face-pay device's auth info,
 * asked at the app's start before the till knows its server, is asked again an hour on; the face pay type then pays
 * the checkout with the face code the device reads, the order paid at the SaaS stand-in under the face pay type,
 * and the order list's refund goes back on that payment. The till is an Alipay face-pay device too: the Alipay
 * face pay type pays the next checkout with the face token that the device's face service reads for the back end's
 * face-verify session, and its refund goes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = AlipayIotServiceStandIn.class)
public class FacePayTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        JsonObject settings = new JsonObject();
        settings.addProperty("enableFacePay", "1");
        standIns.saasServer.getData().saveCashierSetting("baseSetInfo", settings);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void faceCodePaysTheCheckoutAndTheRefundGoesBack() throws Exception {
        AlipayIotServiceStandIn.install();
        OrderListSteps cashier = new OrderListSteps(standIns);
        // the till stays on: an hour after the start, the face-pay device asks its auth info again
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        cashier.driver.runUntil("", 3_000);
        CheckoutSteps till = new CheckoutSteps(cashier.driver, cashier.main);
        till.tapProduct("Beef Noodle Soup");
        cashier.main.findViewById(R.id.payOrderBtn).performClick();
        cashier.driver.runUntil("", 3_000);
        till.payType("FACE");
        cashier.driver.runUntil("", 5_000);
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("FACE", pay.get("payType").getAsString());
        assertEquals("WeChat face pay", pay.get("payName").getAsString());
        assertEquals(2800, pay.get("payAmt").getAsLong());
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());

        cashier.openList();
        View refund = cashier.action(R.id.orderRefundTv);
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        JsonObject order = standIns.saasServer.getData().orders(each -> true).get(0);
        pay = order.getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("FACE", pay.get("payType").getAsString());
        assertEquals(2800, pay.get("refundAmt").getAsLong());
        assertEquals("00", order.get("orderState").getAsString());
        String payments = cashier.rows(R.id.leftListView);
        assertTrue(payments, payments.contains("WeChat face pay") && payments.contains("Refunded 28.00"));

        cashier.main.findViewById(R.id.cashierRb).performClick();
        cashier.driver.runUntil("", 3_000);
        till.tapProduct("Beef Noodle Soup");
        cashier.main.findViewById(R.id.payOrderBtn).performClick();
        cashier.driver.runUntil("", 3_000);
        till.payType("SMILEPAY");
        cashier.driver.runUntil("", 5_000);
        paid = standIns.saasServer.getData().orders(each -> "02".equals(each.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("SMILEPAY", pay.get("payType").getAsString());
        assertEquals("Alipay face pay", pay.get("payName").getAsString());
        assertEquals(2800, pay.get("payAmt").getAsLong());

        cashier.openList();
        cashier.search(paid.get(0).get("orderNoStr").getAsString());
        refund = cashier.action(R.id.orderRefundTv);
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        order = standIns.saasServer.getData().orders(each -> true).get(0);
        pay = order.getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("SMILEPAY", pay.get("payType").getAsString());
        assertEquals(2800, pay.get("refundAmt").getAsLong());
        assertEquals("00", order.get("orderState").getAsString());
        payments = cashier.rows(R.id.leftListView);
        assertTrue(payments, payments.contains("Alipay face pay") && payments.contains("Refunded 28.00"));
    }
}
