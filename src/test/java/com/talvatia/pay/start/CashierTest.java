package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
 * The cashier (job 3) from the start: after the login, tapped products go into the cart at their prices, and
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

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void tappedProductsGoIntoTheCartAtTheirPrices() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity login = driver.runUntil("LoginActivity", 60_000);
        ((EditText) login.findViewById(R.id.account)).setText("boss01");
        ((EditText) login.findViewById(R.id.account_pass)).setText("123456");
        driver.runUntil("", 1_000);
        // The first tap asks for the storage permission that the login needs; the driver allows it.
        login.findViewById(R.id.user_logon).performClick();
        driver.runUntil("", 1_000);
        login.findViewById(R.id.user_logon).performClick();
        Activity main = driver.runUntil("Main2024Activity", 60_000);
        driver.runUntil("", 5_000);
        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        View cart = main.findViewById(R.id.cartListView);

        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);
        assertTrue(texts(cart), texts(cart).contains("|Beef Noodle Soup|28.00|-|1||+|28.00|"));
        assertEquals(2800, ShopCartManager.getInstance().getTotalDisAmt());

        grid.getChildAt(1).performClick();
        driver.runUntil("", 3_000);
        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);
        String shown = texts(cart);
        assertTrue(shown, shown.contains("|Dan Dan Noodles|22.00|-|1||+|22.00|"));
        assertTrue(shown, shown.contains("|Beef Noodle Soup|28.00|-|2||+|56.00|"));
        assertTrue(shown, shown.contains("|78.00|"));
        assertFalse(shown, shown.contains("Discount this time"));
        assertEquals(2, ShopCartManager.getInstance().getProductList().size());
        assertEquals(7800, ShopCartManager.getInstance().getTotalDisAmt());
    }
}
