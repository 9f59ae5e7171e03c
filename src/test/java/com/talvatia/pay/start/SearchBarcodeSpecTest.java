/*
 * Runs the restaurant cashier screen end to end. Products reach the cart by the top search
 * keyboard, by a scanned barcode, and by the product panel with a spec and attribute. Only the fee
 * is marked paid. The cart checked is cartListView, whose rows read differently from the retail
 * list. ShopCartManager's total and line count are checked last, after an unknown barcode that
 * must add nothing.
 */
package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.keys;
import static com.talvatia.pay.start.CashierSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The cashier of the restaurant from the start: a product found by its initials on the search keyboard,
 * one read by the scanner, one with a chosen spec and attribute at the spec's price go into the cart; a barcode
 * that no product has shows its message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SearchBarcodeSpecTest {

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
    public void searchedScannedAndSpecProductsGoIntoTheCart() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View screen = main.getWindow().getDecorView();
        View cart = main.findViewById(R.id.cartListView);

        main.findViewById(R.id.topSearchTv).performClick();
        // Typing the initials J, A, S narrows the product grid to Jasmine Tea, and Soy Milk must
        // drop out.
        keys(driver, screen, "J", "A", "S");
        driver.runUntil("", 1_000);
        String products = StartDriver.texts(main.findViewById(R.id.productGridView));
        assertTrue(products, products.contains("Jasmine Tea") && !products.contains("Soy Milk"));
        tap(driver, main.findViewById(R.id.productGridView), "Jasmine Tea");
        // HIDE closes the search keyboard once the product is in the cart.
        tap(driver, screen, "HIDE");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Jasmine Tea|6.00|-|1||+|6.00|"));

        driver.scan("6901234567892");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Cola|4.00|-|1||+|4.00|"));

        // Clearing the search shows the full grid again, so Milk Tea can be tapped.
        main.findViewById(R.id.searchClearBtn).performClick();
        driver.runUntil("", 1_000);
        tap(driver, main.findViewById(R.id.productGridView), "Milk Tea");
        View panel = main.findViewById(R.id.productInfoLayoutView);
        tap(driver, panel, "Large +3.00");
        tap(driver, panel, "Less sugar");
        tap(driver, panel, "Submit");
        // Submit must close the panel and add the line with its spec and attribute at the Large
        // price of 15.00.
        assertFalse(panel.isShown());
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Milk Tea|Large,Less sugar  0.00|15.00|-|1||+|15.00|"));
        // 6.00 + 4.00 + 15.00 = 25.00, held as 2500.
        assertEquals(2500, ShopCartManager.getInstance().getTotalDisAmt());

        // A barcode with no product only raises the toast, and the cart keeps its 3 lines.
        driver.scan("404");
        assertEquals(main.getString(R.string.no_barcode_product), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShopCartManager.getInstance().getProductList().size());
    }
}
