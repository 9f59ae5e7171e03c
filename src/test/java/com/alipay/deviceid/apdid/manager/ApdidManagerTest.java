/*
 * Checks device-id collection through the shared CollectTask of ApdidManager's instance. A check
 * config built by DynamicProcess is collected as JSON together with the app's package and device
 * model, and Wi-Fi state broadcasts decide whether collection runs again. Collection is not
 * finished when the calls return, so awaitCollected polls getCollected until its dynamicData
 * matches. In the Wi-Fi test, DeviceStateMonitor is initialized before the broadcasts. The
 * dynamicModel result set before each broadcast marks which collection produced the stored record.
 */
package com.alipay.deviceid.apdid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.deviceid.apdid.collecttask.CollectTask;
import com.alipay.deviceid.apdid.dynamic.DynamicModel;
import com.alipay.deviceid.apdid.dynamic.DynamicProcess;
import com.alipay.deviceid.apdid.netcache.DeviceStateMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device id: a dynamic check's data is collected with the device's environment, and
 * a change of the device's network state collects again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApdidManagerTest {

    @Test
    public void checkDataIsCollectedWithTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The last argument comes back as dynamicCmd in the returned model JSON, while the data
        // and trace arguments show up later in the collected record as dynamicData and
        // dynamicTrace.
        String model = DynamicProcess.buildCheckConfig(app, "env-data", "trace-1", "pay", "3");

        assertEquals("3", JSON.parseObject(model).getString("dynamicCmd"));
        JSONObject collected = awaitCollected(ApdidManager.getInstance(app).collectTask, "env-data");
        assertEquals("trace-1", collected.getString("dynamicTrace"));
        assertEquals(app.getPackageName(), collected.getString("package"));
        assertNotNull(collected.getString("model"));
    }

    @Test
    public void wifiTurnedOffCollectsAgainAndTurnedOnDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectTask task = ApdidManager.getInstance(app).collectTask;
        DeviceStateMonitor.initialize(app);

        task.dynamicModel = model("first");
        wifiState(app, 1);
        awaitCollected(task, "first");

        task.dynamicModel = model("second");
        // State 3 is WifiManager's enabled state and state 1 its disabled state; had this
        // broadcast collected, dynamicData would read second, so after 300 ms the record must
        // still hold first.
        wifiState(app, 3);
        Thread.sleep(300);
        assertTrue(task.getCollected().contains("first"));
    }

    private static DynamicModel model(String result) {
        DynamicModel model = new DynamicModel();
        model.result = result;
        return model;
    }

    private static void wifiState(Application app, int state) {
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED").putExtra("wifi_state", state));
        // Running the main looper's pending work delivers the broadcast to its receiver before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds, and on timeout fails with the last
     * collected value so the message shows what was stored instead.
     */
    private static JSONObject awaitCollected(CollectTask task, String data) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            String collected = task.getCollected();
            if (collected != null && data.equals(JSON.parseObject(collected).getString("dynamicData"))) {
                return JSON.parseObject(collected);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not collected: " + data + ", last " + task.getCollected());
    }
}
