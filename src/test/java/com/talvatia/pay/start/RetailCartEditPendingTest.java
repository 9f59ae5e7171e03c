/*
 * Drives the retail cashier home end to end against the SaaS server in standIns. Four products are
 * searched into the cart. Then one count is raised, one line is discounted with a reason, one gets
 * a remark and one is deleted. The resulting rows and due are captured in held. The cart is then
 * put aside as a pending order and taken back, and the restored row text must equal held exactly,
 * so any edit lost in that round trip fails the last checks.
 */
package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.dialog;
import static com.talvatia.pay.start.CashierSteps.first;
import static com.talvatia.pay.start.CashierSteps.keys;
import static com.talvatia.pay.start.CashierSteps.popup;
import static com.talvatia.pay.start.CashierSteps.search;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cashier's cart on the retail home from the start: a count raised, a line discounted by 10 % (with
 * its reason), a line's remark and a line picked and deleted change the cart and what is due; the cart put aside
 * as a pending order empties, and taken back it comes back whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RetailCartEditPendingTest {

    /**
     * Shared by the one test: started once in startStandIns and closed in stopStandIns.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // Fee and business model are set on the server data before the test launches the app, so
        // both already hold when it logs in.
        standIns.saasServer.getData().setBusiModel("5");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void retailCartEditsChangeTheDueAndAPendingOrderComesBackWhole() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View home = main.findViewById(R.id.retailCartLayout);
        ListView rows = main.findViewById(R.id.listView);
        View panel = main.findViewById(R.id.productInfoLayoutView);
        search(driver, home, "egg", "Egg Fried Rice  18.00");
        search(driver, home, "cola", "Cola  4.00");
        search(driver, home, "jasmine", "Jasmine Tea  6.00");
        search(driver, home, "beef", "Beef Noodle Soup  28.00");
        // 18.00 + 4.00 + 6.00 + 28.00 = 56.00, which the cart keeps as 5600.
        assertEquals(5600, ShopCartManager.getInstance().getTotalDisAmt());

        // Plus on the second row; the held text later shows Jasmine Tea at count 2, so that row is
        // Jasmine Tea.
        rows.getChildAt(1).findViewById(R.id.addView).performClick();
        driver.runUntil("", 1_000);

        tap(driver, rows, "Beef Noodle Soup");
        panel.findViewById(R.id.discountTe).performClick();
        // A discount of 90 leaves 28.00 × 0.90 = 25.20 on the beef line, as the held text checks;
        // Submit then asks for a reason in a dialog.
        keys(driver, popup(), "9", "0", "Confirm");
        tap(driver, panel, "Submit");
        keys(driver, dialog(), "Regular customer", "Confirm");

        tap(driver, rows, "Cola");
        tap(driver, panel, "Other reason");
        first(dialog(), EditText.class).setText("No ice");
        tap(driver, dialog(), "Confirm");
        tap(driver, panel, "Submit");

        // Egg Fried Rice is picked, its panel is dismissed with Cancel, and the home's Delete
        // removes that line.
        tap(driver, rows, "Egg Fried Rice");
        tap(driver, panel, "Cancel");
        tap(driver, home, "Delete");
        String held = StartDriver.texts(rows);
        assertTrue(held, held.contains("|Discount|Beef Noodle Soup|-|1|+|0|bowl|28.00|0.00|25.20|25.20|"));
        assertTrue(held, held.contains("|Jasmine Tea|-|2|+|20|cup|6.00|0.00|6.00|12.00|"));
        assertTrue(held, held.contains("|Cola|Remark: No ice|-|1|+|0|can|4.00|0.00|4.00|4.00|"));
        assertFalse(held, held.contains("Egg Fried Rice"));
        // 25.20 + 2 × 6.00 + 4.00 = 41.20, kept as 4120.
        assertEquals(4120, ShopCartManager.getInstance().getTotalDisAmt());

        tap(driver, home, "Pending order");
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        tap(driver, home, "Take order( 1 )");
        // The pending entry lists its 3 lines and the 41.20 due.
        tap(driver, dialog(), "M1  (3)  41.20");
        // The whole row text is compared, so counts, the discount and the remark must all come
        // back.
        assertEquals(held, StartDriver.texts(rows));
        assertEquals(4120, ShopCartManager.getInstance().getTotalDisAmt());
    }
}
