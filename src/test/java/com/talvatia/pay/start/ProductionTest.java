package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.saas.StockEndpoints;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Production from the start: making 3 cups of Milk Tea, whose formulas (which the shop's sync loads)
 * use a cup of Jasmine Tea and half a cup of Soy Milk a cup, adds 3 to its stock of 10 and uses up 3 cups of
 * Jasmine Tea (20 in stock) and 1.5 of Soy Milk (10 in stock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductionTest {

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
    public void productionUsesUpTheFormulasMaterials() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        StockEndpoints stock = standIns.saasServer.getData().stock;

        // the shop's sync (top right) loads the formulas
        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);
        Activity make = driver.openMoreMenuEntry(main, "MAKE_PRODUCE", "MakeProductActivity");
        // the screen shows its products once the stock counts it asks for have come
        for (long end = System.currentTimeMillis() + 30_000; StartDriver.find(make.findViewById(R.id.productGridView), "Milk Tea") == null && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        StartDriver.tap(StartDriver.find(make.findViewById(R.id.productGridView), "Milk Tea"));
        driver.runUntil("", 1_000);
        MenuTaps.dialog().findViewById(R.id.actualCountTv).performClick();
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "3");
        String materials = StartDriver.texts(MenuTaps.dialog());
        assertTrue(materials, materials.contains("|Jasmine Tea|1|3|cup|") && materials.contains("|Soy Milk|0.5|1.5|cup|"));
        MenuTaps.dialog().findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 1_000);
        make.findViewById(R.id.next_step).performClick();
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 3_000);

        assertEquals(13, stock.count(20007), 0.001);
        assertEquals(17, stock.count(20005), 0.001);
        assertEquals(8.5, stock.count(20006), 0.001);
    }
}
