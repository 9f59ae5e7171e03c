package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.keys;
import static com.talvatia.pay.start.CashierSteps.search;
import static com.talvatia.pay.start.CashierSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talvatia.pay.device.balance.WeightManager;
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
 * The cashier of a retail shop from the start, with a serial scale set up: a weighed product found by
 * the search while 0.350 kg lie on the scale goes in at its price by weight, a temporary product of 9.90 keyed in
 * on the quick panel at its price, and a weighed temporary product keyed in as a price per kg under the
 * "Weighing (kg)" key at that price by the scale's weight.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class RetailWeightTempProductTest {

    private static StandIns standIns;
    private static ScaleStandIn scale;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("5");
        scale = new ScaleStandIn();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        scale.close();
        standIns.close();
    }

    @Test
    public void weighedAndTemporaryProductsGoIntoTheRetailCart() throws Exception {
        WeightManager.getInstance().setWeightDeviceSerial(scale.path);
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View cart = main.findViewById(R.id.listView);
        View quickPanel = main.findViewById(R.id.fastTempProductView);

        scale.put(0.350);
        search(driver, main.findViewById(R.id.retailCartLayout), "roast", "Roast Duck  88.00");
        tap(driver, main.findViewById(R.id.productInfoLayoutView), "Submit");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Roast Duck|0.35|0|kg|88.00|0.00|88.00|30.80|"));

        keys(driver, quickPanel, "9", ".", "9", "0", "Confirm");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|9.90|0.00|9.90|9.90|"));

        keys(driver, quickPanel, "Weighing (kg)", "2", "0", "Confirm");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Custom weighed product2|0.35|999999|kg|20.00|0.00|20.00|7.00|"));
        assertEquals(4770, ShopCartManager.getInstance().getTotalDisAmt());
    }
}
