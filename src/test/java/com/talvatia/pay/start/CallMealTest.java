package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.CallMealDialog;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Call meal from the start: the pickup call count and the call screen are set in the settings, a self-order arrives by MQTT and
 * is accepted with its meal number; in the call-meal list the number is called: the voice speaks it and the call
 * screen shows it; picked up, the order is finished at the SaaS stand-in and the number moves to the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CallMealTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().saveCashierSetting("shopSetInfo", JsonParser.parseString(
                "{\"indexShowCallNum\": \"1\", \"autoCallMsg\": \"1\", \"mealPrefix\": \"A\", \"mealCodeStart\": \"1\", \"mealCodeEnd\": \"999\"}"));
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
    public void calledMealShowsOnTheListAndTheCallScreen() throws Exception {
        StartDriver driver = new StartDriver();
        List<Object> sounds = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");

        // a number is called twice, as set on the settings screen
        SettingScreens.row(driver, SettingScreens.group(driver, main, 0), "Pickup call times", R.id.valueTv).findViewById(R.id.valueTv).performClick();
        driver.runUntil("", 1_000);
        SettingScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Twice");
        StartDriver.pressBack(driver.current());
        driver.runUntil("Main2024Activity", 5_000);

        // the call screen pushes every 5 s
        ListView settings = SettingScreens.group(driver, main, 1);
        SettingScreens.row(driver, settings, "Call screen", View.NO_ID).performClick();
        driver.runUntil("", 1_000);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SettingScreens.collect(form, EditText.class, new ArrayList<>()).get(0).setText("5");
        SettingScreens.tap(form, "Confirm");
        StartDriver.pressBack(driver.current());
        driver.runUntil("Main2024Activity", 5_000);

        // a self-order arrives and is accepted with its meal number
        waitFor(driver, () -> MQTTManager.getInstance().isConnected());
        JsonObject order = standIns.saasServer.mqtt.placeSelfOrder(new long[]{20001}, new double[]{1}, "");
        String orderNo = order.get("orderNoStr").getAsString();
        waitFor(driver, () -> SqliteProductManager.getInstance().findOrder(orderNo) != null);
        main.findViewById(R.id.orderListRb).performClick();
        driver.runUntil("", 3_000);
        main.findViewById(R.id.actionOrderTv).performClick();
        waitFor(driver, () -> "A1".equals(SqliteProductManager.getInstance().findOrder(orderNo).getMealCodeStr()));
        main.findViewById(R.id.cashierRb).performClick();
        driver.runUntil("", 2_000);

        List<String> callScreen = new CopyOnWriteArrayList<>();
        WebSocketClient screen = new WebSocketClient(new URI("ws://127.0.0.1:" + NotifyOrderManager.PORT)) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                callScreen.add(message);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(screen.connectBlocking());

        // the call-meal list shows the number; calling it speaks it and shows it on the call screen
        main.findViewById(R.id.callMealBtn).performClick();
        driver.runUntil("", 2_000);
        Dialog calls = ShadowDialog.getShownDialogs().stream().filter(CallMealDialog.class::isInstance).findFirst().get();
        View list = calls.findViewById(R.id.mealOrderRy);
        assertTrue(StartDriver.texts(list), StartDriver.texts(list).startsWith("A1|x0|"));
        int played = sounds.size();
        SettingScreens.tap(list, "Call for pickup");
        waitFor(driver, () -> callScreen.stream().anyMatch(message -> message.contains("\"voiceCallInfo\"")) && sounds.size() >= played + 8);
        assertTrue(StartDriver.texts(list), StartDriver.texts(list).startsWith("A1|x2|"));
        driver.runUntil("", 2_000);
        // twice "please", "A", "1", "to the pickup counter"
        assertEquals(played + 8, sounds.size());
        String called = callScreen.stream().filter(message -> message.contains("\"voiceCallInfo\"")).findFirst().get();
        assertEquals("A1", JsonParser.parseString(called).getAsJsonObject().getAsJsonObject("voiceCallInfo").get("mealCode").getAsString());
        screen.closeBlocking();

        // the number's order: its lines and its calls
        StartDriver.tap(StartDriver.find(list, "A1"));
        driver.runUntil("", 1_000);
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartDriver.texts(detail), StartDriver.texts(detail).contains("Beef Noodle Soup x1|x2|"));
        SettingScreens.tap(detail, "Confirm");

        // a custom call speaks the shop's prefix and the typed number
        SettingScreens.tap(calls.findViewById(R.id.keyBoardView), "7");
        SettingScreens.tap(calls.getWindow().getDecorView(), "Custom call");
        waitFor(driver, () -> sounds.size() >= played + 16);
        driver.runUntil("", 2_000);
        assertEquals(played + 16, sounds.size());

        // picked up: finished at the stand-in, the number leaves the list for the history
        SettingScreens.tap(list, "Pick up now");
        driver.runUntil("", 1_000);
        SettingScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        waitFor(driver, () -> !StartDriver.texts(list).contains("A1"));
        assertEquals("05", standIns.saasServer.getData().orders(o -> orderNo.equals(o.get("orderNoStr").getAsString())).get(0).get("orderState").getAsString());
        SettingScreens.tap(calls.getWindow().getDecorView(), "Order history");
        driver.runUntil("", 1_000);
        assertTrue(StartDriver.texts(list), StartDriver.texts(list).startsWith("A1|Picked up|"));
    }
}
