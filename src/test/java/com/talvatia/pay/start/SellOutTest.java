/*
 * Drives the app in Robolectric from launch and login to the More menu's sell-out screen. It marks
 * a product sold out there, checks the flag in the saasServer's data, then returns to the main
 * screen to see that a tap on the product only raises a toast. It then clears the sell-out list
 * and checks that the same tap fills the cart again. Each UI step is followed by a runUntil pause
 * so the app can finish its server calls before the next check.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sell-out from the start: in More, Stock (the sell-out screen), a product marked sold out is kept so at
 * the SaaS stand-in, and the cashier can't add it to the cart (its message shows) until it is back on sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SellOutTest {

    /**
     * Created once in startStandIns and closed in stopStandIns, so every test of the class works
     * against the same servers and data.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Set before any test launches the app, so the login already finds the shop's fee paid.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /** The stand-in's sell-out state of the product. */
    private static String sellOutState(String name) {
        // Returns the first product whose goodsName matches. String.valueOf gives the field's JSON
        // text, so a string flag comes back quoted, as "1". A product without isSellOut gives
        // "null", and no matching product gives null.
        for (JsonElement product : standIns.saasServer.getData().products()) {
            if (name.equals(product.getAsJsonObject().get("goodsName").getAsString())) {
                return String.valueOf(product.getAsJsonObject().get("isSellOut"));
            }
        }
        return null;
    }

    /** The cashier taps the product in the product grid. */
    private static void tapProduct(StartDriver driver, Activity main, String name) throws Exception {
        // The search starts at the grid inside the product group list, so a matching text in
        // another part of the main screen is not picked.
        StartDriver.tap(StartDriver.find(main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView), name));
        driver.runUntil("", 2_000);
    }

    @Test
    public void soldOutProductCantBeAddedUntilBackOnSale() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Activity sellOut = driver.openMoreMenuEntry(main, "SELL_OUT", "SellOutActivity");
        // A tap on a product in the sell-out screen opens a dialog; its "Sell out" button is found
        // in the newest dialog's views.
        StartDriver.tap(StartDriver.find(sellOut.findViewById(R.id.productGridView), "Beef Noodle Soup"));
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sell out"));
        driver.runUntil("", 2_000);
        assertTrue(StartDriver.texts(sellOut.findViewById(R.id.cartListView)).contains("Beef Noodle Soup"));
        // Quoted because sellOutState returns the JSON text of the flag.
        assertEquals("\"1\"", sellOutState("Beef Noodle Soup"));

        StartDriver.pressBack(sellOut);
        // The back press ends the sell-out screen; the extra two seconds let the main screen
        // reload its products before the tap.
        driver.runUntil("Main2024Activity", 3_000);
        driver.runUntil("", 2_000);
        tapProduct(driver, main, "Beef Noodle Soup");
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
        // The refused tap must leave the cart empty, not just show the message.
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());

        // A fresh sell-out activity is opened, so the old reference is replaced before its buttons
        // are used.
        sellOut = driver.openMoreMenuEntry(main, "SELL_OUT", "SellOutActivity");
        sellOut.findViewById(R.id.clearBtn).performClick();
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        driver.runUntil("", 2_000);
        assertEquals("\"0\"", sellOutState("Beef Noodle Soup"));
        StartDriver.pressBack(sellOut);
        driver.runUntil("Main2024Activity", 3_000);
        driver.runUntil("", 2_000);
        tapProduct(driver, main, "Beef Noodle Soup");
        // 2800 is the product's 28.00 in hundredths, showing the single tap added it once at full
        // price.
        assertEquals(2800, ShopCartManager.getInstance().getTotalDisAmt());
    }
}
