/*
 * Pays a two-product cart with the scan pay type "scte" and checks the outcome at the SaaS server
 * in standIns. CheckoutSteps drives the till: products are tapped, the pay button opens checkout,
 * and choosing the pay type opens the scan dialog as the newest window. Confirming an empty code
 * must leave that dialog up and record no payment on any order. A typed code then must give
 * exactly one paid order, whose first pay record carries the scan type, its name and 11.00. The
 * cart must also empty.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan payment from the start: the Scan pay type opens the scan dialog for the cart's amount; an
 * empty code typed there pays nothing, and the customer's typed payment code pays the order at the SaaS
 * stand-in under the scan pay type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScanPayTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Only the fee is marked paid; no business model is set, unlike the retail tests.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void typedCustomerCodePaysTheCheckout() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Jasmine Tea");
        till.tapProduct("Soy Milk");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("scte");
        // The scan dialog is taken as the last open window, so it must be the newest one once the
        // pay type is chosen.
        List<View> windows = CheckoutSteps.windows();
        View scan = windows.get(windows.size() - 1);
        // The dialog shows the cart's amount, 11.00 for the two products.
        assertTrue(StartDriver.texts(scan), StartDriver.texts(scan).contains("11.00"));

        scan.findViewById(R.id.inputBtn).performClick();
        driver.runUntil("", 1_000);
        CheckoutSteps.button(till.shownDialog(), "Confirm").performClick();
        driver.runUntil("", 3_000);
        // With nothing typed, Confirm leaves the scan dialog showing, and no order at the server
        // has any pay record.
        assertTrue(scan.isShown());
        assertTrue(standIns.saasServer.getData().orders(order -> !order.getAsJsonArray("payRecordList").isEmpty()).isEmpty());

        scan.findViewById(R.id.inputBtn).performClick();
        driver.runUntil("", 1_000);
        View input = till.shownDialog();
        // Typed on the input dialog that inputBtn opened; its Confirm sends the code as the
        // customer's payment code.
        till.type(input, "134567890123456789");
        CheckoutSteps.button(input, "Confirm").performClick();
        driver.runUntil("", 5_000);
        // Order state "02" is the paid state these tests check; exactly one such order must exist.
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("scte", pay.get("payType").getAsString());
        assertEquals("Scan pay", pay.get("payName").getAsString());
        // 11.00 is held as 1100; the cart must be empty once the payment goes through.
        assertEquals(1100, pay.get("payAmt").getAsLong());
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
    }
}
