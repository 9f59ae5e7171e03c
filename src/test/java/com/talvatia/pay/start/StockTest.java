package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.saas.StockEndpoints;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Stock from the start: a stock-in of 10 Jasmine Tea (20 in stock) raises its stock to 30, which the
 * cashier's product list then shows; a return of 2 lowers it to 28; a stock-take that counts 7 sets it to 7 and
 * records the difference. A count left empty shows the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StockTest {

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

    /** On a stock screen: the product tapped on the right, its line's count typed, the document confirmed. */
    private static void submit(StartDriver driver, Activity screen, String product, String count) throws Exception {
        StartDriver.tap(StartDriver.find(screen.findViewById(R.id.productGridView), product));
        // The calls with an empty screen name only let queued UI work run for the given time
        // between taps.
        driver.runUntil("", 1_000);
        ListView cart = screen.findViewById(R.id.cartListView);
        cart.performItemClick(cart.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        // The count pad is cleared first so the typed digits replace the line's existing count.
        MenuTaps.press(driver, MenuTaps.dialog(), "Clear");
        // split("") gives one key press per character, so "10" presses "1" then "0".
        MenuTaps.press(driver, MenuTaps.dialog(), count.split(""));
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        screen.findViewById(R.id.next_step).performClick();
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 3_000);
    }

    @Test
    public void stockInReturnAndStockTakeSetTheStock() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // Counts are read here by the product id that the assertions below use for Jasmine Tea.
        StockEndpoints stock = standIns.saasServer.getData().stock;
        // Kept from the main screen before any stock screen opens, and read again after documents
        // to see the refreshed stock.
        View products = main.findViewById(R.id.productGroupListView);

        Activity stockIn = driver.openMoreMenuEntry(main, "IN_STOCK", "StockActivity");
        StartDriver.tap(StartDriver.find(stockIn.findViewById(R.id.productGridView), "Jasmine Tea"));
        driver.runUntil("", 1_000);
        ListView cart = stockIn.findViewById(R.id.cartListView);
        cart.performItemClick(cart.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        // An empty count is confirmed, so only the toast appears and no document is sent; the
        // stock stays at 20.
        MenuTaps.press(driver, MenuTaps.dialog(), "Clear", "Confirm");
        assertEquals("Please enter the quantity", ShadowToast.getTextOfLatestToast());
        submit(driver, stockIn, "Jasmine Tea", "10");
        // 20 in stock plus the 10 stocked in gives 30.
        assertEquals(30, stock.count(20005), 0.001);
        assertTrue(StartDriver.texts(products), StartDriver.texts(products).contains("|Jasmine Tea|6.00/cup|Stock: 30|"));

        // The return lowers the count: 30 - 2 = 28.
        submit(driver, driver.openMoreMenuEntry(main, "RETURN_PRODUCT", "StockActivity"), "Jasmine Tea", "2");
        assertEquals(28, stock.count(20005), 0.001);
        // Return documents are fetched by type "02"; the first line's incomeCount holds the 2
        // returned.
        assertEquals(2, stock.documents("02").get(0).getAsJsonArray("detailList").get(0).getAsJsonObject().get("incomeCount").getAsDouble(), 0.001);

        // The menu entry first shows a dialog, so no screen name is awaited until it is confirmed.
        driver.openMoreMenuEntry(main, "INVENTORY", "");
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        Activity check = driver.runUntil("CheckActivity", 10_000);
        driver.runUntil("", 2_000);
        StartDriver.tap(StartDriver.find(check.findViewById(R.id.productGridView), "Jasmine Tea"));
        driver.runUntil("", 1_000);
        cart = check.findViewById(R.id.cartListView);
        cart.performItemClick(cart.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        // "C" clears the pad before the counted 7.
        MenuTaps.press(driver, MenuTaps.dialog(), "C", "7", "Confirm");
        check.findViewById(R.id.next_step).performClick();
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 3_000);
        assertEquals(7, stock.count(20005), 0.001);
        List<JsonObject> checks = stock.documents("takeStock");
        assertEquals(1, checks.size());
        // The recorded difference is the count minus the stock before it: 7 - 28 = -21.
        assertEquals(-21, checks.get(0).getAsJsonArray("detailList").get(0).getAsJsonObject().get("diffCount").getAsDouble(), 0.001);

        // The back key leaves the check screen so the main screen's product list can show the new
        // stock.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("", 3_000);
        assertTrue(StartDriver.texts(products), StartDriver.texts(products).contains("|Jasmine Tea|6.00/cup|Stock: 7|"));
    }
}
