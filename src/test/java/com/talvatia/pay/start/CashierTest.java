/*
 * Logs in, taps grid children by position, and checks the cart text and ShopCartManager's total in
 * cents. Child 0 is Beef Noodle Soup at 28.00 and child 1 is Dan Dan Noodles at 22.00.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cashier from the start: after the login, tapped products go into the cart at their prices, and
 * the same product tapped again raises its count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CashierTest {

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
    public void tappedProductsGoIntoTheCartAtTheirPrices() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        View cart = main.findViewById(R.id.cartListView);

        // The cart starts empty, so one Beef Noodle Soup gives 2800.
        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Beef Noodle Soup|28.00|-|1||+|28.00|"));
        assertEquals(2800, ShopCartManager.getInstance().getTotalDisAmt());

        grid.getChildAt(1).performClick();
        driver.runUntil("", 3_000);
        // Tapping the same product again joins its existing line rather than adding one. That
        // makes count 2 and 56.00, with two lines in all and a total of 28.00 × 2 + 22.00 = 78.00
        // (7800).
        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);
        String shown = StartDriver.texts(cart);
        assertTrue(shown, shown.contains("|Dan Dan Noodles|22.00|-|1||+|22.00|"));
        assertTrue(shown, shown.contains("|Beef Noodle Soup|28.00|-|2||+|56.00|"));
        assertTrue(shown, shown.contains("|78.00|"));
        // No discount was given, so the discount line must not appear.
        assertFalse(shown, shown.contains("Discount this time"));
        assertEquals(2, ShopCartManager.getInstance().getProductList().size());
        assertEquals(7800, ShopCartManager.getInstance().getTotalDisAmt());
    }
}
