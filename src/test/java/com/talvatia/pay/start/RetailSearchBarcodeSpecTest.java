/*
 * Checks three ways a product reaches the retail cart: a search by part of its name, a scanned
 * barcode, and a spec plus attribute picked on the product panel. It also checks that an unknown
 * barcode only shows a toast. Each step asserts the cart's row text. The end compares the due on
 * screen and in ShopCartManager with the sum of the three lines.
 */
package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.search;
import static com.talvatia.pay.start.CashierSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The cashier of a retail shop from the start: the retail home's product search finds a product by name,
 * the scanner reads one, a product with a chosen spec and attribute goes in at the spec's price; a barcode that
 * no product has shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RetailSearchBarcodeSpecTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // Set on the server data before the test launches the app, as in the other retail tests.
        standIns.saasServer.getData().setBusiModel("5");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void searchedScannedAndSpecProductsGoIntoTheRetailCart() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View home = main.findViewById(R.id.retailCartLayout);
        View cart = main.findViewById(R.id.listView);

        // Three letters of the name are enough for the search to offer Jasmine Tea.
        search(driver, home, "jas", "Jasmine Tea  6.00");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Jasmine Tea|-|1|+|20|cup|6.00|0.00|6.00|6.00|"));

        // This barcode adds Cola at count 1 directly, with no panel step.
        driver.scan("6901234567892");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Cola|-|1|+|0|can|4.00|0.00|4.00|4.00|"));

        search(driver, home, "milk tea", "Milk Tea  12.00");
        View panel = main.findViewById(R.id.productInfoLayoutView);
        // Large adds 3.00, so Milk Tea goes in at 15.00; the attribute leaves the price as it is.
        tap(driver, panel, "Large +3.00");
        tap(driver, panel, "Less sugar");
        tap(driver, panel, "Submit");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Milk Tea|-|1|+|10|cup|15.00|0.00|15.00|15.00|"));
        // 6.00 + 4.00 + 15.00 = 25.00 on screen, and 2500 in the cart manager.
        assertEquals("25.00", ((android.widget.TextView) main.findViewById(R.id.retailPayAmtTv)).getText().toString());
        assertEquals(2500, ShopCartManager.getInstance().getTotalDisAmt());

        // The toast is matched against the app's own string, and the cart must keep its 3 lines.
        driver.scan("404");
        assertEquals(main.getString(R.string.no_barcode_product), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShopCartManager.getInstance().getProductList().size());
    }
}
