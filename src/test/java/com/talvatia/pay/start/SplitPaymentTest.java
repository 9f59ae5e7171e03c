/*
 * Runs a cashier's checkout through Robolectric with a second display attached before the app
 * starts. Login is tried with an empty account and a wrong password, then done with the right one.
 * Five product taps build the cart, and two cash parts settle it. The saasServer's stored order,
 * the customer display text, the recorded media sources and the printer sink's jobs are then
 * checked in turn. Amounts on screen are in units, while the server data holds hundredths, so
 * 50.00 appears as 5000.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout from the start, as a cashier with a customer display: a login mistake shows the server's
 * error; four cart lines (80.00), shown on the display, are paid in two cash parts, 50.00 and then 100.00 tendered
 * with 70.00 change; the stand-in holds the order paid with both parts and the tendered cash, the payment is
 * announced, the display shows the result, and the customer's choice to print puts the ticket with the lines
 * and the total on the printer sink.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SplitPaymentTest {

    /**
     * One set of servers for the class, started before its test and closed after it.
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
    public void twoCashPartsPayTheOrderAndPrintTheTicket() throws Exception {
        // Called before launch, so the display exists when the app first starts.
        CheckoutSteps.addCustomerDisplay();
        StartDriver driver = new StartDriver();
        // A list safe to append from any thread, since the provider below may be called off the
        // test thread.
        List<Object> sounds = new CopyOnWriteArrayList<>();
        // Every source the app gives a media player is recorded here. Each one reports a 200 ms
        // length and no preparation delay, so announcements finish quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        driver.launch();
        // Up to a minute is allowed for the first start to reach the login screen.
        Activity login = driver.runUntil("LoginActivity", 60_000);
        driver.runUntil("", 1_000);
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 1_000);
        // Tapping log-on with nothing typed must be refused locally with this message.
        assertEquals("Please enter the account", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.account)).setText("cash02");
        ((EditText) login.findViewById(R.id.account_pass)).setText("wrong");
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 3_000);
        // A wrong password gets the server's error as a toast before the right one is used below.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        Activity main = driver.logIn("cash02", "654321");
        CheckoutSteps till = new CheckoutSteps(driver, main);
        // Jasmine Tea is tapped twice but shares one line, so the display shows 4 items, the tea
        // line at 12.00.
        for (String name : new String[]{"Beef Noodle Soup", "Dan Dan Noodles", "Egg Fried Rice", "Jasmine Tea", "Jasmine Tea"}) {
            till.tapProduct(name);
        }
        String display = StartDriver.texts(CheckoutSteps.customerDisplay());
        assertTrue(display, display.contains("Jasmine Tea|12.00|") && display.contains("Order amount (4 items)|80.00|"));
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View cash = till.payType("CASH");
        till.type(cash, "50");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        String payView = StartDriver.texts(main.findViewById(R.id.orderPayView));
        // 80.00 less the 50.00 first part leaves 30.00 to pay.
        assertTrue(payView, payView.contains("Pay 30.00"));

        cash = till.payType("CASH");
        till.type(cash, "100");
        // 100.00 typed against the 30.00 left gives 70.00 change. Every character but digits and
        // the point is stripped, so any currency sign or label around the number is ignored.
        String change = ((TextView) cash.findViewById(R.id.changeAmtTv)).getText().toString();
        assertEquals(change, 70.0, Double.parseDouble(change.replaceAll("[^0-9.]", "")), 0.001);
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);

        // cash02 must be allowed to take both parts without a permission toast.
        assertFalse(ShadowToast.showedToast("This account has no permission"));
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonArray parts = paid.get(0).getAsJsonArray("payRecordList");
        assertEquals(2, parts.size());
        assertEquals(5000, parts.get(0).getAsJsonObject().get("payAmt").getAsLong());
        // The second part is recorded at the 30.00 it settled, not the 100.00 tendered.
        assertEquals(3000, parts.get(1).getAsJsonObject().get("payAmt").getAsLong());
        // Cash received adds both tenders: 50.00 + 100.00 = 150.00, in hundredths 15000.
        assertEquals(15000, paid.get(0).get("cashReceivedAmt").getAsLong());
        assertEquals(7000, paid.get(0).get("changeAmt").getAsLong());

        display = StartDriver.texts(CheckoutSteps.customerDisplay());
        assertTrue(display, display.contains("|Payment succeeded|80.00|Change|70.00|"));
        // Polls for up to ten seconds until three sources have been played, since the announcement
        // runs after the payment returns.
        for (long end = System.currentTimeMillis() + 10_000; sounds.size() < 3 && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        // the announcement of the last part: "collection", "Thirty", "Dollar"
        assertEquals(3, sounds.size());
        // The receipt prints only after this choice, so the sink is read after it.
        till.tap("Print receipt");
        StringBuilder printed = new StringBuilder();
        // Each round rebuilds the text from all jobs so far. setLength(0) keeps a job from being
        // counted twice, and the loop stops once the last product appears or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10_000; !printed.toString().contains("Jasmine Tea") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            printed.setLength(0);
            for (byte[] job : standIns.printerSink.jobs()) {
                printed.append(PrinterSink.text(job));
            }
        }
        String ticket = printed.toString();
        // the quick-service sale's meal number, the shop's first (seed: prefix M, from 1)
        for (String line : new String[]{"Meal code: #M1", "Beef Noodle Soup", "Dan Dan Noodles", "Egg Fried Rice", "Jasmine Tea", "80.00"}) {
            // Each expected text is checked alone, and a failure shows the whole ticket.
            assertTrue(ticket, ticket.contains(line));
        }
    }
}
