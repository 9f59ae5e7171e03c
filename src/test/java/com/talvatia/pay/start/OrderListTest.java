package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The order list from the start: two orders paid in cash show in the list with their amounts and state,
 * a search by the second one's number finds it alone, and its details show its lines and its payment; its ticket
 * prints again on the till's printer (the printer sink) once the cashier confirms; one of its lines is refunded, then
 * the rest, which leaves it wholly refunded at the stand-in and in the list; and a refund of more than the first
 * order has left, after another till refunded part of it, is refused with the back end's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderListTest {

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
    public void listSearchDetailsReprintAndRefunds() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        cashier.payInCash("Beef Noodle Soup");
        cashier.payInCash("Dan Dan Noodles", "Jasmine Tea", "Jasmine Tea");
        List<String> numbers = standIns.saasServer.getData().orders(order -> true).stream()
                .map(order -> order.get("orderNoStr").getAsString()).collect(java.util.stream.Collectors.toList());

        cashier.openList();
        String orders = cashier.rows(R.id.listView);
        for (String shown : new String[]{numbers.get(0), "34.00", numbers.get(1), "28.00", "Paid"}) {
            assertTrue(orders, orders.contains(shown));
        }

        cashier.search(numbers.get(0));
        orders = cashier.rows(R.id.listView);
        assertTrue(orders, orders.contains(numbers.get(0)));
        assertFalse(orders, orders.contains(numbers.get(1)));

        String lines = cashier.rows(R.id.rightListView);
        assertTrue(lines, lines.contains("Dan Dan Noodles") && lines.contains("x1  22.00") && lines.contains("Jasmine Tea|x2  12.00"));
        assertFalse(lines, lines.contains("Not accepted"));
        String info = cashier.rows(R.id.leftListView);
        assertTrue(info, info.contains(numbers.get(0)) && info.contains("Cash") && info.contains("34.00"));

        // The reprint of the chosen order.
        int printed = standIns.printerSink.jobs().size();
        CashierSteps.tap(cashier.driver, cashier.action(R.id.printOrderTv), "Confirm");
        for (long end = System.currentTimeMillis() + 10_000; standIns.printerSink.jobs().size() == printed && System.currentTimeMillis() < end; ) {
            cashier.driver.runUntil("", 500);
        }
        List<byte[]> jobs = standIns.printerSink.jobs();
        String ticket = PrinterSink.text(jobs.get(jobs.size() - 1));
        for (String line : new String[]{"Dan Dan Noodles", "Jasmine Tea", "34.00"}) {
            assertTrue(ticket, ticket.contains(line));
        }

        // A refund of one line, then of the rest.
        View refund = cashier.action(R.id.orderRefundTv);
        refund.findViewById(R.id.refundCustomRb).performClick();
        cashier.driver.runUntil("", 1_000);
        ListView refundLines = refund.findViewById(R.id.productListView);
        for (int i = 0; i < refundLines.getChildCount(); i++) {
            if (StartDriver.texts(refundLines.getChildAt(i)).contains("Dan Dan Noodles")) {
                refundLines.getChildAt(i).findViewById(R.id.checkRb).performClick();
            }
        }
        cashier.driver.runUntil("", 1_000);
        assertEquals("22.00", ((android.widget.TextView) refund.findViewById(R.id.refundAmtEt)).getText().toString());
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals(1200, left(order(numbers.get(0))));
        assertEquals("02", order(numbers.get(0)).get("orderState").getAsString());
        String payments = cashier.rows(R.id.leftListView);
        assertTrue(payments, payments.contains("Refunded 22.00"));

        refund = cashier.action(R.id.orderRefundTv);
        String asked = StartDriver.texts(refund);
        assertTrue(asked, asked.contains("12.00"));
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals(0, left(order(numbers.get(0))));
        assertEquals("00", order(numbers.get(0)).get("orderState").getAsString());
        assertTrue(cashier.rows(R.id.listView), cashier.rows(R.id.listView).contains("Cancelled"));

        // A refund of more than is left, once another till refunded part of the first order.
        cashier.search(numbers.get(1));
        refund = cashier.action(R.id.orderRefundTv);
        JsonObject otherTill = new JsonObject();
        otherTill.addProperty("orderNo", numbers.get(1));
        otherTill.addProperty("refundAmt", 1000);
        standIns.saasServer.getData().refundOrder(otherTill);
        refund.findViewById(R.id.confirmBtn).performClick();
        cashier.driver.runUntil("", 5_000);
        assertEquals("Order " + numbers.get(1) + " can't be refunded 28.00, 18.00 is left to refund", ShadowToast.getTextOfLatestToast());
        assertEquals(1800, left(order(numbers.get(1))));
    }
}
