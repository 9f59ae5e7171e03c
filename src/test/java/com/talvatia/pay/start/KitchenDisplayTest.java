/*
 * Acts as a kitchen display against the till's offline server. A WebSocketClient on the local port
 * records each pushed message, and OfflineOrderTest.post sends the display's HTTP requests. After
 * a cash sale on the till, the test polls the display's order list and marks the dish finished. It
 * then waits for both a push and a new job at standIns.printerSink. A second order, created at the
 * same offline server, is called by meal code and finished, to check that its ticket names the
 * order. Each wait loops the driver in half-second steps until a wall-clock limit of ten seconds.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvatia.pay.kds.DishOperateModel;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.request.kds.KDSDishStateReqData;
import com.talvatia.pay.offline.request.kds.KDSGetOrderListReqData;
import com.talvatia.pay.offline.request.kds.KDSInfoReqData;
import com.talvatia.pay.offline.request.kds.KDSNotifyReqData;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.stub.printer.PrinterSink;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Kitchen display from the start: a display connects to the till's web socket and registers, the till
 * sells a dish for cash, the display gets the order's dishes from the till and marks the dish finished; the till
 * tells the displays over the socket, lists the dish finished and prints its ticket on the printer the shop bound
 * to the display (the printer sink).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class KitchenDisplayTest {

    /**
     * The display's serial, sent as appSn in each display request. Registration must return it as
     * kdsSn.
     */
    private static final String KDS = "KDS1600100001";
    /**
     * Shared by the whole class, from startStandIns to stopStandIns.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // Stops the till's offline server first, then closes the StandIns.
        OfflineServerManager.getInstance().stopServer();
        standIns.close();
    }

    @Test
    public void displayFinishesTheTillsDishAndItsTicketPrints() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // Syncs the shop's data before the display registers.
        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);

        // The socket client's thread adds messages while the test thread reads them, so a
        // copy-on-write list is used.
        List<String> pushed = new CopyOnWriteArrayList<>();
        // Connects to the till's web socket on the local machine. Only onMessage does anything; it
        // records the message.
        WebSocketClient display = new WebSocketClient(new URI("ws://127.0.0.1:9691")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                pushed.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking waits for the handshake and returns false if the connection fails.
        assertTrue(display.connectBlocking());
        KDSInfoReqData info = new KDSInfoReqData();
        info.appSn = KDS;
        info.ip = "127.0.0.1";
        // Registers the display with its serial and local IP.
        assertEquals(KDS, OfflineOrderTest.post("kds/kdsServerInfo.action", info).getAsJsonObject("data").get("kdsSn").getAsString());

        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Beef Noodle Soup");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        // payType returns the amount dialog that the cash type opens, where 50 is keyed and then
        // confirmed.
        View amounts = till.payType("CASH");
        till.type(amounts, "50");
        amounts.findViewById(R.id.confirmBtn).performClick();
        // orderNos is left unset for now; it is set later to ask for one order only.
        KDSGetOrderListReqData query = new KDSGetOrderListReqData();
        query.appSn = KDS;
        JsonArray orders = new JsonArray();
        // Polls the display's order list until it holds an order or ten seconds of wall time pass.
        // If the list is still empty, get(0) below throws.
        for (long end = System.currentTimeMillis() + 10_000; orders.isEmpty() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
            orders = OfflineOrderTest.post("kds/getKDSOrderList.action", query).getAsJsonArray("data");
        }
        JsonObject order = orders.get(0).getAsJsonObject();
        JsonObject dish = order.getAsJsonArray("detailList").get(0).getAsJsonObject();
        assertEquals("Beef Noodle Soup", dish.get("goodsName").getAsString());

        // Builds the finish request for the first dish, naming the order by both its order number
        // and its thirdOrderNo.
        KDSDishStateReqData finish = new KDSDishStateReqData();
        finish.appSn = KDS;
        finish.operateSceneType = "02";
        finish.setOrderNo(order.get("orderNo").getAsLong());
        finish.setThirdOrderNo(order.get("thirdOrderNo").getAsString());
        DishOperateModel done = new DishOperateModel();
        done.detailNo = dish.get("detailNo").getAsLong();
        done.thirdDetailNo = dish.get("thirdDetailNo").getAsString();
        // Set true, and the test then expects a new printer job after the finish.
        done.isSupportPrint = true;
        // Completes the whole quantity. With one bowl sold this is 1.0, the count the list must
        // show afterwards.
        done.dishCompleteCount = dish.get("goodsNumber").getAsDouble();
        finish.dishOperateList = Collections.singletonList(done);
        PrinterSink printer = standIns.printerSink;
        // The number of jobs printed so far. The new ticket will be the job at this index.
        int printed = printer.jobs().size();
        // Cleared so that only pushes sent after the finish are seen.
        pushed.clear();
        assertEquals("000000", OfflineOrderTest.post("kds/updateDishFinishState.action", finish).get("resultCode").getAsString());

        // Waits until there is at least one push and one new print job, for at most ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; (pushed.isEmpty() || printer.jobs().size() == printed)
                && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        // The first push after the finish must name the same order number.
        assertEquals(order.get("orderNo").getAsLong(), JsonParser.parseString(pushed.get(0)).getAsJsonObject().get("orderNo").getAsLong());
        // Asks the list for this order only, to read its completion count.
        query.orderNos = Collections.singletonList(order.get("orderNo").getAsString());
        JsonObject shown = OfflineOrderTest.post("kds/getKDSOrderList.action", query).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1.0, shown.getAsJsonArray("detailList").get(0).getAsJsonObject().get("dishCompleteCount").getAsDouble(), 0);
        String ticket = PrinterSink.text(printer.jobs().get(printed));
        // the sale's meal number is the shop's first (seed: prefix M, from 1), the quantities in the dish's unit
        assertTrue(ticket, ticket.contains("Preparation ticket") && ticket.contains("Beef Noodle Soup")
                && ticket.contains("Meal code: #M1") && ticket.contains("bowl") && !ticket.contains("null"));

        // a terminal's order, held only by the till's offline store, is called by its meal code
        KDSNotifyReqData call = new KDSNotifyReqData();
        call.appSn = KDS;
        // OfflineOrderTest.tableOrder builds an order that is created at the till's offline
        // server. Its thirdOrderNo is what the call and finish requests below use.
        JsonObject created = OfflineOrderTest.post("createOrder.action", OfflineOrderTest.tableOrder()).getAsJsonObject("data");
        call.thirdOrderNo = created.get("thirdOrderNo").getAsString();
        // M2 follows M1, the meal code of the cash sale above.
        call.mealCode = "M2";
        JsonObject called = OfflineOrderTest.post("kds/notifyOrderModel.action", call);
        assertEquals(called.toString(), "000000", called.get("resultCode").getAsString());

        // its dish finished on the display prints a ticket that names the order
        finish.setOrderNo(0);
        // Reuses the finish request: with order number 0 and detail number 0, only the third
        // numbers point it at the created order.
        finish.setThirdOrderNo(call.thirdOrderNo);
        done.detailNo = 0;
        done.thirdDetailNo = created.getAsJsonArray("detailList").get(0).getAsJsonObject().get("thirdDetailNo").getAsString();
        // Takes a new baseline, so the next job is this order's ticket.
        printed = printer.jobs().size();
        assertEquals("000000", OfflineOrderTest.post("kds/updateDishFinishState.action", finish).get("resultCode").getAsString());
        // Waits at most ten seconds for that job.
        for (long end = System.currentTimeMillis() + 10_000; printer.jobs().size() == printed && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        ticket = PrinterSink.text(printer.jobs().get(printed));
        // The ticket must name the created order by its thirdOrderNo.
        assertTrue(ticket, ticket.contains("Order no.: " + call.thirdOrderNo));
        // Closes the display's socket and waits for the close to complete.
        display.closeBlocking();
    }
}
