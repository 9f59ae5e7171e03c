package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderPayReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.stub.saas.SaasServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offline mode from the start: the shop's default till, logged in, serves the other terminals on its
 * port; while the SaaS stand-in can't be reached a second terminal's table order is placed and paid there, an
 * unknown table gets the server's own error, and once the stand-in is back the till's sync brings the paid order up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OfflineOrderTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        OfflineServerManager.getInstance().stopServer();
        standIns.close();
    }

    /** What a terminal sends to the main till: the request object as JSON; the server's answer. */
    /** Terminal T1600100002's order of one Beef Noodle Soup (28.00) on table D1600100401. */
    static OrderCreateReqData tableOrder() {
        OrderCreateReqData order = new OrderCreateReqData();
        order.setTmTalvatiaId("T1600100002");
        order.setCashierId("cash02");
        order.setShopId("1600100");
        order.setTableTalvatiaId("D1600100401");
        order.setParentOrderNo("");
        // The discount price equals the goods price, so the order is worth the full 2800 (28.00)
        // that the synced order's payAmt is checked against.
        order.setCashierDisAmt(2800);
        OrderCreateReqData.ProductParam dish = new OrderCreateReqData.ProductParam();
        dish.setGoodsId(20001);
        dish.setGoodsPrice(2800);
        dish.setCashierDisPrice(2800);
        order.detailList.add(dish);
        return order;
    }

    static JsonObject post(String path, Object request) throws Exception {
        // Loopback on the app's offline port: the request reaches the server the logged-in till
        // runs in this JVM.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppConst.OFFINE_SERVER_PORT + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is the request object serialized by the app's own mapper, as a real
            // terminal would send it.
            out.write(ObjectJsonMapper.toJson(request).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so answers such as the unknown table's
        // must come back with a success status and the error in resultMsg.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void terminalOrderPaidOfflineIsSyncedOnceTheCloudIsBack() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        driver.logIn("boss01", "123456");
        // Only answers once the login has brought the till's offline server up.
        assertEquals("000000", post("testOffline.action", new TableBaseReqData()).get("resultCode").getAsString());

        int port = standIns.saasServer.getPort();
        standIns.saasServer.stop();
        TableBaseReqData unknown = new TableBaseReqData();
        unknown.setTableTalvatiaId("D1600100999");
        JsonObject refused = post("openTable.action", unknown);
        assertEquals("The table does not exist", refused.get("resultMsg").getAsString());

        JsonObject created = post("createOrder.action", tableOrder()).getAsJsonObject("data");
        assertEquals("01", created.get("orderState").getAsString());
        String thirdOrderNo = created.get("thirdOrderNo").getAsString();
        OrderPayReqData pay = new OrderPayReqData();
        pay.setTmTalvatiaId("T1600100002");
        pay.setCashierId("cash02");
        pay.setThirdOrderNo(thirdOrderNo);
        pay.setPayType("CASH");
        // 3000 tendered against 2800 due, leaving 200 in change.
        pay.setCashReceivedAmt(3000);
        assertEquals("00", post("goPay.action", pay).getAsJsonObject("data").get("payState").getAsString());
        driver.runUntil("", 3_000);
        assertTrue(standIns.saasServer.getData().orders(held -> true).isEmpty());

        // Shares the stopped server's data, so orders synced to it show through
        // standIns.saasServer.getData().
        SaasServer back = new SaasServer(port, standIns.saasServer.getData()).start();
        try {
            List<JsonObject> held = standIns.saasServer.getData().orders(o -> thirdOrderNo.equals(o.get("thirdOrderNo").getAsString()));
            // Up to 60 s, one second of the app's loop at a time, until the till's sync has sent
            // the order.
            for (long end = System.currentTimeMillis() + 60_000; held.isEmpty() && System.currentTimeMillis() < end; ) {
                driver.runUntil("", 1_000);
                held = standIns.saasServer.getData().orders(o -> thirdOrderNo.equals(o.get("thirdOrderNo").getAsString()));
            }
            assertEquals(1, held.size());
            assertEquals("02", held.get(0).get("orderState").getAsString());
            assertEquals(2800, held.get(0).get("payAmt").getAsLong());
            assertEquals("D1600100401", held.get(0).get("tableTalvatiaId").getAsString());
        } finally {
            back.stop();
        }
    }
}
