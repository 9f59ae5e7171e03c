package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.mqtt.MQTTManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SelfOrderTest {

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
    public void selfOrderArrives() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        for (long end = System.currentTimeMillis() + 15_000; !MQTTManager.getInstance().isConnected() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        assertTrue(MQTTManager.getInstance().isConnected());
        JsonObject order = standIns.saasServer.mqtt.placeSelfOrder(new long[]{20001, 20005}, new double[]{1, 2}, "No onions");
        OrderModel local = null;
        for (long end = System.currentTimeMillis() + 15_000; local == null && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            local = SqliteProductManager.getInstance().findOrder(order.get("orderNoStr").getAsString());
        }
        assertNotNull(local);
        System.out.println("LOCAL " + local.getJson());
        driver.runUntil("", 5_000);
    }
}
