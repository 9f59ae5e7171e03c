package com.talvatia.pay.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvatia.pay.saas.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order list (job 6) from the start: two orders paid in cash show in the list with their amounts and state,
 * a search by the second one's number finds it alone, and its details show its lines and its payment.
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

    @Test
    public void listSearchAndDetails() throws Exception {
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
    }
}
