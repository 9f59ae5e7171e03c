package com.talvatia.pay.start;

import static org.junit.Assert.assertTrue;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A reprint from the order list (job 6) from the start: the ticket of an order paid in cash prints again on the
 * till's printer (the printer sink) once the cashier confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReprintTest {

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
    public void reprintSendsTheTicket() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        cashier.payInCash("Dan Dan Noodles", "Jasmine Tea");
        cashier.openList();
        int printed = standIns.printerSink.jobs().size();

        CashierSteps.tap(cashier.driver, cashier.action(R.id.printOrderTv), "Confirm");
        for (long end = System.currentTimeMillis() + 10_000; standIns.printerSink.jobs().size() == printed && System.currentTimeMillis() < end; ) {
            cashier.driver.runUntil("", 500);
        }
        List<byte[]> jobs = standIns.printerSink.jobs();
        String ticket = PrinterSink.text(jobs.get(jobs.size() - 1));
        for (String line : new String[]{"Dan Dan Noodles", "Jasmine Tea", "28.00"}) {
            assertTrue(ticket, ticket.contains(line));
        }
    }
}
