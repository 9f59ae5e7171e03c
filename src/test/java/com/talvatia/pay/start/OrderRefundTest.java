package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Refunds from the order list (job 6) from the start: one line of an order paid in cash is refunded, then the rest,
 * which leaves it wholly refunded at the stand-in and in the list; a refund of more than the order has left, after
 * another till refunded part of it, is refused with the back end's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderRefundTest {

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

    private static JsonObject order(String orderNo) throws Exception {
        return standIns.saasServer.getData().existingOrder(orderNo);
    }

    private static long left(JsonObject order) {
        return order.get("payAmt").getAsLong() - order.get("refundAmt").getAsLong();
    }

    @Test
    public void partThenFullRefundAndTooMuchRefused() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        cashier.payInCash("Beef Noodle Soup");
        cashier.payInCash("Dan Dan Noodles", "Jasmine Tea", "Jasmine Tea");
        String first = standIns.saasServer.getData().orders(order -> true).get(1).get("orderNoStr").getAsString();
        String second = standIns.saasServer.getData().orders(order -> true).get(0).get("orderNoStr").getAsString();
        cashier.openList();
        cashier.search(second);

        View refund = cashier.action(R.id.orderRefundTv);
        refund.findViewById(R.id.refundCustomRb).performClick();
        cashier.driver.runUntil("", 1_000);
        ListView lines = refund.findViewById(R.id.productListView);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (StartDriver.texts(lines.getChildAt(i)).contains("Dan Dan Noodles")) {
                lines.getChildAt(i).findViewById(R.id.checkRb).performClick();
            }
        }
        cashier.driver.runUntil("", 1_000);
        assertEquals("22.00", ((android.widget.TextView) refund.findViewById(R.id.refundAmtEt)).getText().toString());
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals(1200, left(order(second)));
        assertEquals("02", order(second).get("orderState").getAsString());
        String payments = cashier.rows(R.id.leftListView);
        assertTrue(payments, payments.contains("Refunded 22.00"));

        refund = cashier.action(R.id.orderRefundTv);
        String asked = StartDriver.texts(refund);
        assertTrue(asked, asked.contains("12.00"));
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals(0, left(order(second)));
        assertEquals("00", order(second).get("orderState").getAsString());
        assertTrue(cashier.rows(R.id.listView), cashier.rows(R.id.listView).contains("Cancelled"));

        cashier.search(first);
        refund = cashier.action(R.id.orderRefundTv);
        JsonObject otherTill = new JsonObject();
        otherTill.addProperty("orderNo", first);
        otherTill.addProperty("refundAmt", 1000);
        standIns.saasServer.getData().refundOrder(otherTill);
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals("Order " + first + " can't be refunded 28.00, 18.00 is left to refund", ShadowToast.getTextOfLatestToast());
        assertEquals(1800, left(order(first)));
    }
}
