package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.stub.printer.PrinterSink;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Table service from the start, in the table mode: the main screen lists the seed's tables; a table
 * opened for its guests takes dishes on the order screen, and sending them prints the dishes' ticket, the noodle
 * dish's kitchen ticket on the kitchen printer of the noodles, and keeps the order on the table, dining with its
 * amount to pay, at the till's offline server and at the SaaS stand-in it syncs with; the back end's desk update that
 * leaves the table open with no order empties its open cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableServiceTest {

    private static StandIns standIns;
    private static PrinterSink kitchen;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("2");
        kitchen = new PrinterSink(0);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        OfflineServerManager.getInstance().stopServer();
        kitchen.close();
        standIns.close();
    }

    @Test
    public void aTableOpenedForThreeTakesTwoDishesSentToTheKitchen() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The shop's kitchen printer of the noodles gets the kitchen sink's address.
        Activity print = driver.openMoreMenuEntry(main, "PRINT_MANAGER", "PrintSettingActivity");
        PrintSetupTest.row(print.getWindow().getDecorView(), "Noodle kitchen").findViewById(R.id.hostTv).performClick();
        driver.runUntil("", 1_000);
        PrintSetupTest.edit(MenuTaps.dialog()).setText("127.0.0.1:" + kitchen.getPort());
        MenuTaps.press(driver, MenuTaps.dialog(), "Confirm");
        driver.runUntil("", 2_000);
        print.finish();
        driver.runUntil("Main2024Activity", 5_000);
        // The top bar's sync loads the shop's areas and tables.
        main.findViewById(R.id.refreshBtn).performClick();
        View tables = main.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10_000; !StartDriver.texts(tables).contains("Free(4)") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        assertTrue(StartDriver.texts(tables), StartDriver.texts(tables).contains("|A1|||0/4|||A2|||0/4|||T1|||0/2|"));

        // the till connects to its own offline server, which holds the tables' states
        driver.runUntil("", 5_000);
        CheckoutSteps till = new CheckoutSteps(driver, main);
        StartDriver.tap(StartDriver.find(tables, "A1"));
        driver.runUntil("", 3_000);
        // The opening dialog shows the table's seats as its guests: one fewer makes three.
        till.tap("Remove");
        till.tap("Confirm");
        driver.runUntil("", 3_000);
        till.tapProduct("Beef Noodle Soup");
        till.tapProduct("Jasmine Tea");
        int printed = standIns.printerSink.jobs().size();
        main.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 8_000);

        assertTrue(StartDriver.texts(tables), StartDriver.texts(tables).contains("|A1|CN¥34|Unpaid: CN¥34|3/4|") && StartDriver.texts(tables).contains("Dining(1)"));
        assertEquals(printed + 1, standIns.printerSink.jobs().size());
        String ticket = PrinterSink.text(standIns.printerSink.jobs().get(printed));
        assertTrue(ticket, ticket.contains("Guests: 3") && ticket.contains("Beef Noodle Soup") && ticket.contains("Jasmine Tea"));
        List<JsonObject> orders = standIns.saasServer.getData().orders(order -> "D1600100401".equals(order.get("tableTalvatiaId").getAsString()));
        assertEquals(1, orders.size());
        assertEquals(3400, orders.get(0).get("payAmt").getAsLong());
        assertEquals(2, orders.get(0).getAsJsonArray("detailList").size());
        assertTrue(kitchen.awaitJobs(1, 10_000));
        String kitchenTicket = PrinterSink.text(kitchen.jobs().get(0));
        assertTrue(kitchenTicket, kitchenTicket.contains("Beef Noodle Soup") && !kitchenTicket.contains("Jasmine Tea"));

        // T1 opened with a deposit of 50 typed on the pad, paid in cash as its own order.
        StartDriver.tap(StartDriver.find(tables, "T1"));
        driver.runUntil("", 3_000);
        MenuTaps.dialog().findViewById(R.id.depositAmtEt).performClick();
        driver.runUntil("", 1_000);
        CashierSteps.keys(driver, CashierSteps.popup(), "5", "0", "Confirm");
        till.tap("Confirm");
        driver.runUntil("", 3_000);
        CashierSteps.tap(driver, MenuTaps.dialog(), "Cash payment");
        CashierSteps.tap(driver, MenuTaps.dialog(), "Pay");
        driver.runUntil("", 5_000);
        List<JsonObject> deposits = standIns.saasServer.getData().orders(order -> order.has("cashPledgeOrder") && "00".equals(order.get("cashPledgeOrder").getAsString()));
        assertEquals(1, deposits.size());
        assertEquals(5000, deposits.get(0).get("payAmt").getAsLong());
        assertEquals("CASH", deposits.get(0).get("payType").getAsString());
        assertEquals("D1600100403", deposits.get(0).get("tableTalvatiaId").getAsString());
        // T1's order screen is open: a dish sent keeps T1's order at the stand-in bound to the deposit.
        till.tapProduct("Jasmine Tea");
        main.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 8_000);
        List<JsonObject> onT1 = standIns.saasServer.getData().orders(order -> "D1600100403".equals(order.get("tableTalvatiaId").getAsString()) && "1".equals(order.get("isMealOrder").getAsString()));
        assertEquals(1, onT1.size());
        assertEquals(deposits.get(0).get("orderNo"), onT1.get(0).get("cashPledgeOrderNo"));
        assertEquals(onT1.get(0).get("orderNoStr"), standIns.saasServer.getData().existingOrder(deposits.get(0).get("orderNoStr").getAsString()).get("bindOrderNo"));

        // A1's order screen is open when the back end's desk update leaves A1 open with no order: the cart empties.
        for (long end = System.currentTimeMillis() + 15_000; !MQTTManager.getInstance().isConnected() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        StartDriver.tap(StartDriver.find(tables, "A1"));
        driver.runUntil("", 3_000);
        assertTrue(StartDriver.texts(main.findViewById(R.id.listView)).contains("Beef Noodle Soup"));
        JsonObject desk = new JsonObject();
        desk.addProperty("toObject", "05");
        desk.addProperty("tableTalvatiaId", "D1600100401");
        desk.addProperty("tableState", "01");
        standIns.saasServer.mqtt.push(desk);
        driver.runUntil("", 3_000);
        assertEquals(0, ((ListView) main.findViewById(R.id.listView)).getCount());
    }
}
