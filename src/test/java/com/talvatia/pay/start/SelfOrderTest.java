package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.stub.printer.PrinterSink;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Orders and pushes by MQTT from the start: the app connects to the broker after login; a self-order
 * placed at the SaaS stand-in arrives, shows in the order list with its lines, and once accepted there is held
 * accepted at the stand-in and its ticket prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SelfOrderTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // the shop shows the call-meal button on the cashier screen and pushes to its call screen every 5 s
        standIns.saasServer.getData().saveCashierSetting("shopSetInfo", JsonParser.parseString(
                "{\"moneyVoicePlay\": \"1\", \"indexShowCallNum\": \"1\", \"callScreenPeriod\": \"5\", "
                        + "\"mealPrefix\": \"A\", \"mealCodeStart\": \"1\", \"mealCodeEnd\": \"999\"}"));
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

    /**
     * The self-order is accepted in the order list and printed; the order comes back from the stand-in's push with
     * its meal number, and the shop's call screen takes connections.
     */
    @Test
    public void selfOrderIsAcceptedAndPrinted() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        waitFor(driver, () -> MQTTManager.getInstance().isConnected());
        JsonObject order = standIns.saasServer.mqtt.placeSelfOrder(new long[]{20001, 20005}, new double[]{1, 2}, "No onions");
        String orderNo = order.get("orderNoStr").getAsString();
        waitFor(driver, () -> SqliteProductManager.getInstance().findOrder(orderNo) != null);

        main.findViewById(R.id.orderListRb).performClick();
        driver.runUntil("", 3_000);
        String shown = StartDriver.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Beef Noodle Soup") && shown.contains("Jasmine Tea"));
        int printed = standIns.printerSink.jobs().size();
        main.findViewById(R.id.actionOrderTv).performClick();
        waitFor(driver, () -> standIns.printerSink.jobs().size() > printed);
        assertEquals("03", standIns.saasServer.getData().orders(o -> orderNo.equals(o.get("orderNoStr").getAsString())).get(0).get("orderState").getAsString());
        String ticket = PrinterSink.text(standIns.printerSink.jobs().get(printed));
        assertTrue(ticket, ticket.contains("Beef Noodle Soup"));

        // the accepted order comes back by the stand-in's push with the meal number that the till gave it
        waitFor(driver, () -> SqliteProductManager.getInstance().findOrder(orderNo).getMealCodeStr() != null);
        assertEquals("A1", SqliteProductManager.getInstance().findOrder(orderNo).getMealCodeStr());
        // the shop's call screen (period 5 s) is served after login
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
        screen.closeBlocking();

        // on a till other than the shop's default one, a batch with a meal order (forwarded) still queries the others
        String other = standIns.saasServer.getData().saveOrder(JsonParser.parseString("{\"channelType\": \"00\", \"orderType\": \"04\", "
                + "\"isMealOrder\": \"0\", \"shouldPayAmt\": 2800, \"detailList\": [{\"goodsId\": 20001, \"goodsNumber\": 1, "
                + "\"goodsPrice\": 2800, \"cashierDisPrice\": 2800, \"goodsCashierDiscount\": 100}]}").getAsJsonObject()).get("orderNoStr").getAsString();
        String termId = LoginCtrl.getInstance().getUserModel().getTermId();
        LoginCtrl.getInstance().getUserModel().setTermId(standIns.saasServer.getData().terminalOf("OTHER-TILL"));
        OrderManager.getInstance().handlerList(Arrays.asList(new JSONObject("{\"orderNo\": \"1\", \"isMealOrder\": \"1\"}"),
                new JSONObject().put("orderNo", other)));
        waitFor(driver, () -> SqliteProductManager.getInstance().findOrder(other) != null);
        LoginCtrl.getInstance().getUserModel().setTermId(termId);
        assertNotNull(SqliteProductManager.getInstance().findOrder(other));
    }
}
