package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvatia.pay.stub.saas.StockEndpoints;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Wholesale from the start: an order for a customer of 4 Jasmine Tea (6.00) and 2 Soy Milk (5.00)
 * comes to 34.00; settled in cash it is held paid at the SaaS stand-in and their stock falls from 20 to 16 and
 * from 10 to 8.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WholesaleTest {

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

    /** In the order dialog: Add products, the product picked, its line tapped and its count typed. */
    private static void addLine(StartDriver driver, View order, String product, String count) throws Exception {
        MenuTaps.press(driver, order, "Add products");
        MenuTaps.tapItem(driver, MenuTaps.dialog(), product + "  ");
        // The picked product first appears in the order with a count of 1, so its line is found by
        // the "x 1" suffix. Clear then empties the count field before the new digits are keyed.
        MenuTaps.tapItem(driver, order, product + "  x 1");
        MenuTaps.press(driver, MenuTaps.dialog(), "Clear", count, "Confirm");
    }

    @Test
    public void wholesaleOrderSettledInCashLowersTheStock() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        StockEndpoints stock = standIns.saasServer.getData().stock;

        Activity sale = driver.openMoreMenuEntry(main, "WHOLESALE_SALE", "WholesaleSaleActivity");
        MenuTaps.press(driver, sale.getWindow().getDecorView(), "Add");
        View order = MenuTaps.dialog();
        MenuTaps.first(order, EditText.class, null).setText("Harbour Catering");
        addLine(driver, order, "Jasmine Tea", "4");
        addLine(driver, order, "Soy Milk", "2");
        MenuTaps.press(driver, order, "Confirm");
        // Tapping the order just confirmed in the sale list, found by this text, opens its settle
        // dialog.
        MenuTaps.tapItem(driver, sale.getWindow().getDecorView(), "1600100");
        View settle = MenuTaps.dialog();
        // This is the full amount due: 4 × 6.00 + 2 × 5.00 = 24.00 + 10.00 = 34.00.
        MenuTaps.first(settle, EditText.class, null).setText("34.00");
        MenuTaps.tapItem(driver, settle, "Cash");
        driver.runUntil("", 2_000);

        List<JsonObject> orders = stock.wholesaleOrders();
        assertEquals(1, orders.size());
        assertEquals("02", orders.get(0).get("payState").getAsString());
        // Amounts are held in cents, so 34.00 reads as 3400.
        assertEquals(3400, orders.get(0).get("orderAmt").getAsLong());
        assertEquals("CASH", orders.get(0).get("payType").getAsString());
        // 20 − 4 leaves 16 and 10 − 2 leaves 8. Counts are compared as doubles with a 0.001
        // tolerance.
        assertEquals(16, stock.count(20005), 0.001);
        assertEquals(8, stock.count(20006), 0.001);
    }
}
