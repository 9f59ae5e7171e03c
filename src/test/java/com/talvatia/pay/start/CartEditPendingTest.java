/*
 * Drives the restaurant cashier from login through cart edits and a pending order. Each step
 * checks both the cart's shown text and ShopCartManager's total, which is kept in cents. The four
 * products add up to 5600: Egg Fried Rice 18.00, Cola 4.00, Jasmine Tea 6.00 and Beef Noodle Soup
 * 28.00. Every tap goes through StartDriver and CashierSteps and then lets the app run, so the
 * asserts read settled screens. The last part reopens rows after the take-back and calls
 * ShopCartManager directly for a refund line.
 */
package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.dialog;
import static com.talvatia.pay.start.CashierSteps.first;
import static com.talvatia.pay.start.CashierSteps.keys;
import static com.talvatia.pay.start.CashierSteps.popup;
import static com.talvatia.pay.start.CashierSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.views.RemarkLayout;
import com.talvatia.pay.saas.views.TitleTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cashier's cart in the restaurant from the start: a count raised, a line discounted by 10 % (with
 * its reason), a line's remark and a deleted line change the cart and what is due; the cart held as a pending
 * order empties, and taken back it comes back whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CartEditPendingTest {

    /**
     * Started once for the class and closed after it; markFeePaid runs before the test launches
     * the app.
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
    public void cartEditsChangeTheDueAndAPendingOrderComesBackWhole() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View grid = main.findViewById(R.id.productGridView);
        View cart = main.findViewById(R.id.cartListView);
        ListView rows = cart.findViewById(R.id.listView);
        View panel = main.findViewById(R.id.productInfoLayoutView);
        keys(driver, grid, "Egg Fried Rice", "Cola", "Jasmine Tea", "Beef Noodle Soup");
        assertEquals(5600, ShopCartManager.getInstance().getTotalDisAmt());

        // The cart shows the newest line first, so child 1 is Jasmine Tea. Its plus raises the
        // count to 2 and the line to 12.00, which puts the total at 6200.
        rows.getChildAt(1).findViewById(R.id.addView).performClick();
        driver.runUntil("", 1_000);
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Jasmine Tea|6.00|-|2||+|12.00|"));

        tap(driver, rows, "Beef Noodle Soup");
        panel.findViewById(R.id.discountTe).performClick();
        // The number keyboard is a popup window; keying 9 then 0 sets 90 %, so the 28.00 line
        // becomes 25.20.
        keys(driver, popup(), "9", "0", "Confirm");
        tap(driver, panel, "Submit");
        // The reason picked here becomes part of the row's name, as the later assert on "(Regular
        // customer)" shows.
        keys(driver, dialog(), "Regular customer", "Confirm");

        tap(driver, rows, "Cola");
        tap(driver, panel, "Other reason");
        first(dialog(), EditText.class).setText("No ice");
        tap(driver, dialog(), "Confirm");
        tap(driver, panel, "Submit");

        // Child 3 is Egg Fried Rice, the first one tapped. Removing it gives 6200 - 280 (discount)
        // - 1800 = 4120.
        rows.getChildAt(3).findViewById(R.id.removeView).performClick();
        driver.runUntil("", 1_000);
        // Kept to compare the whole cart text after the pending order is taken back.
        String held = StartDriver.texts(cart);
        assertTrue(held, held.contains("|Beef Noodle Soup (Regular customer)|Discount|25.20|-|1||+|25.20|"));
        assertTrue(held, held.contains("|Cola|Remark: No ice|4.00|-|1||+|4.00|"));
        assertFalse(held, held.contains("Egg Fried Rice"));
        assertTrue(held, held.contains("|41.20|"));
        assertEquals(4120, ShopCartManager.getInstance().getTotalDisAmt());

        tap(driver, cart, "Pending order");
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        // The button counts one held order; its entry lists three lines and 41.20.
        tap(driver, cart, "Take order( 1 )");
        tap(driver, dialog(), "M1  (3)  41.20");
        assertEquals(held, StartDriver.texts(cart));
        assertEquals(4120, ShopCartManager.getInstance().getTotalDisAmt());

        // Opened again, a discounted row shows its own original price, and a remark typed with the
        // separator comes back whole.
        tap(driver, rows, "Jasmine Tea");
        tap(driver, panel, "Other reason");
        // The remark contains the full-width comma separator, and the panel must show it as one
        // whole remark.
        first(dialog(), EditText.class).setText("Less sugar，No ice");
        tap(driver, dialog(), "Confirm");
        tap(driver, panel, "Submit");
        tap(driver, rows, "Beef Noodle Soup (Regular customer)");
        TitleTextView productAmt = panel.findViewById(R.id.productAmtTe);
        // The discounted row's panel shows the original 28.00, not the 25.20 shown in the cart.
        assertEquals("28.00", productAmt.getTextView().getText().toString());
        panel.findViewById(R.id.closeIv).performClick();
        tap(driver, rows, "Jasmine Tea");
        assertTrue(StartDriver.texts(panel), StartDriver.texts(panel).contains("|Less sugar，No ice|"));
        panel.findViewById(R.id.closeIv).performClick();

        // A remark layout built in code lists its reasons; a refund row given one unit more stays, one unit less.
        RemarkLayout reasons = new RemarkLayout(main);
        reasons.initData("ORDER_CANCEL", "");
        assertTrue(StartDriver.texts(reasons), StartDriver.texts(reasons).contains("Customer cancelled the order|"));
        CartProductModel refund = ShopCartManager.getInstance().getProductList().get(0);
        refund.isRefund = true;
        refund.setCount(-2);
        // A refund line carries a negative count, and addOneCount moves it toward zero, from -2 to
        // -1, without dropping the line from the cart.
        ShopCartManager.getInstance().addOneCount(refund);
        // A delta of 0 means the count must equal -1 exactly.
        assertEquals(-1, refund.getCount(), 0);
        assertTrue(ShopCartManager.getInstance().getProductList().contains(refund));
    }
}
