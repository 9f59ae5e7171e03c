package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.mqtt.MQTTManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Pushes by MQTT and the device monitor from the start: a price changed at the SaaS stand-in reaches the
 * cashier's product list after the push, and the till's device monitor uploads this till's state to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductPushTest {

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

    private static void waitFor(StartDriver driver, BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
    }

    @Test
    public void pushedPriceShowsInTheCashiersListAndTheTillsStateIsUploaded() throws Exception {
        ShadowBuild.setSerial("TILL0042");
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        waitFor(driver, () -> MQTTManager.getInstance().isConnected());
        String before = StartDriver.texts(main.findViewById(R.id.productGridView));
        assertTrue(before, before.contains("Beef Noodle Soup|28.00/bowl"));

        standIns.saasServer.mqtt.changePrice(20001, 3150);
        waitFor(driver, () -> StartDriver.texts(main.findViewById(R.id.productGridView)).contains("Beef Noodle Soup|31.50/bowl"));
        String after = StartDriver.texts(main.findViewById(R.id.productGridView));
        assertTrue(after, after.contains("Beef Noodle Soup|31.50/bowl") && after.contains("Dan Dan Noodles|22.00/bowl"));

        // the top bar's refresh loads the shop again, and the monitor's round runs at once: its state reaches the stand-in
        main.findViewById(R.id.refreshBtn).performClick();
        waitFor(driver, () -> !standIns.saasServer.mqtt.deviceStates().isEmpty());
        List<JsonObject> states = standIns.saasServer.mqtt.deviceStates();
        JsonObject state = states.get(states.size() - 1);
        assertEquals("TILL0042", state.get("appSn").getAsString());
        assertEquals("boss01", state.get("cashierId").getAsString());
        assertEquals("1", state.get("mqttConnect").getAsString());
        assertEquals("1", state.get("controllerHost").getAsString());
    }
}
