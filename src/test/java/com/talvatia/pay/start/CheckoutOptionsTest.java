/*
 * Runs one checkout through the till helpers in CheckoutSteps. Amounts are read from the pay
 * view's text, and the paid order from the server's data. The three products add up to 28.00 +
 * 18.00 + 5.00 = 51.00, and each option changes the amount to pay before cash is given. The
 * customer display is plugged in before launch, and the receipt check polls the mailbox until a
 * mail appears or ten seconds pass.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Checkout from the start, with the order's options: 51.00 in the cart, a 90% cashier discount (45.90)
 * and the odd 0.90 wiped off (45.00) change what is paid; the customer picks an e-mail receipt on the customer
 * display and types an address, and the stand-in's mailbox for that address receives the ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CheckoutOptionsTest {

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
    public void discountAndWipeZeroChangeWhatIsPaidAndTheReceiptIsMailed() throws Exception {
        // Added before launch, so the presentation display exists when the app starts.
        CheckoutSteps.addCustomerDisplay();
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        CheckoutSteps till = new CheckoutSteps(driver, main);
        for (String name : new String[]{"Beef Noodle Soup", "Egg Fried Rice", "Soy Milk"}) {
            till.tapProduct(name);
        }
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View payView = main.findViewById(R.id.orderPayView);
        payView.findViewById(R.id.orderChangeDisView).performClick();
        driver.runUntil("", 2_000);
        View discount = till.shownDialog();
        // Clear empties the field first, so the typed 90 stands alone.
        CheckoutSteps.button(discount, "Clear").performClick();
        till.type(discount, "90");
        discount.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 2_000);
        // 51.00 × 90 % = 45.90.
        assertTrue(StartDriver.texts(payView), StartDriver.texts(payView).contains("|Amount to pay|45.90|"));
        // The order-discount amount dialog opens on the 5.10 off, shown as -5.10, as a positive amount.
        payView.findViewById(R.id.orderChangeAmtView).performClick();
        driver.runUntil("", 2_000);
        View amount = till.shownDialog();
        // The dialog shows 51.00 - 45.90 = 5.10 as a positive amount; confirming it unchanged
        // keeps 45.90.
        assertEquals("5.10", ((TextView) amount.findViewById(R.id.editText)).getText().toString());
        amount.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 2_000);
        assertTrue(StartDriver.texts(payView), StartDriver.texts(payView).contains("|Amount to pay|45.90|"));
        payView.findViewById(R.id.orderZeroView).performClick();
        driver.runUntil("", 1_000);
        // Wiping the odd 0.90 off 45.90 leaves 45.00.
        till.tap("Round off to 1 (0.90)");
        assertTrue(StartDriver.texts(payView), StartDriver.texts(payView).contains("|Amount to pay|45.00|"));

        View cash = till.payType("CASH");
        till.type(cash, "50");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        // Exactly one order may be in state 02, and its payAmt is in cents, so 45.00 is 4500.
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        assertEquals(4500, paid.get(0).get("payAmt").getAsLong());

        View display = CheckoutSteps.customerDisplay();
        assertNotNull(display);
        // Cash of 50 against 45.00 leaves 5.00 change.
        assertTrue(StartDriver.texts(display), StartDriver.texts(display).contains("|45.00|Change|5.00|"));
        till.tap("E-mail receipt");
        // Each string is one key on the customer display's keyboard; ".com" is a single key.
        for (String key : new String[]{"a", "n", "n", "a", "@", "s", "h", "o", "p", ".com"}) {
            CheckoutSteps.button(CheckoutSteps.customerDisplay(), key).performClick();
        }
        till.tap("Send receipt");
        List<JsonObject> mails = standIns.saasServer.mail.mailbox("anna@shop.com");
        // Each round runs the app for 500 ms and reads the mailbox again, for up to ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; mails.isEmpty() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            mails = standIns.saasServer.mail.mailbox("anna@shop.com");
        }
        assertEquals(1, mails.size());
        String content = mails.get(0).get("content").getAsString();
        // The greedy match runs across newlines and takes the src of the last img tag. If there is
        // no img tag, the whole content is left unchanged, and the lookup below must still find a
        // file for it.
        String image = content.replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        assertNotNull(content, standIns.saasServer.mail.file(image));
    }
}
