package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Table tasks from the start, in the table mode: A1's order moved to the free A2 shows on A2 with its amount
 * to pay, then A3's order merged into A2 leaves one order on A2 with the dishes of both, and A1 and A3 free; a
 * pre-packaged dish on A2, whose count can be part moved (OperateTableDialog), is refused a move of none of it; once A2
 * is paid, A3's merged order stays cancelled at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableMoveMergeTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        standIns.saasServer.getData().setBusiModel("2");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        OfflineServerManager.getInstance().stopServer();
        standIns.close();
    }

    @Test
    public void movingA1ToA2AndMergingA3IntoA2LeavesOneOrderWithAllDishes() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.refreshBtn).performClick();
        View screen = main.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10_000; !StartDriver.texts(screen).contains("Free(4)") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        driver.runUntil("", 5_000);
        CheckoutSteps till = new CheckoutSteps(driver, main);
        sendDishes(driver, till, screen, "A1", "Beef Noodle Soup", "Jasmine Tea");

        // A1's order screen: its table changes to the free A2
        StartDriver.tap(StartDriver.find(screen, "A1"));
        driver.runUntil("", 3_000);
        till.tap("Change table");
        pickTable(driver, "A2");
        String tables = StartDriver.texts(screen);
        assertTrue(tables, tables.contains("|A1|||0/4|") && tables.contains("|A2|CN¥34|Unpaid: CN¥34|"));
        sendDishes(driver, till, screen, "A3", "Dan Dan Noodles");

        // A2's order screen: A3's order merges into it
        StartDriver.tap(StartDriver.find(screen, "A2"));
        driver.runUntil("", 3_000);
        till.tap("Merge tables");
        pickTable(driver, "A3");
        assertEquals("Tables merged", ShadowToast.getTextOfLatestToast());
        String order = StartDriver.texts(screen);
        assertTrue(order, order.contains("Table: A2") && order.contains("Total 3 items") && order.contains("Amount to pay|CN¥56|"));
        StartDriver.tap(StartDriver.find(screen, "Cashier"));
        driver.runUntil("", 3_000);
        tables = StartDriver.texts(screen);
        assertTrue(tables, tables.contains("|A1|||0/4|") && tables.contains("|A2|CN¥56|Unpaid: CN¥56|") && tables.contains("|A3|||0/4|"));

        List<JsonObject> onA2 = standIns.saasServer.getData().orders(held -> "D1600100402".equals(held.get("tableTalvatiaId").getAsString()));
        assertEquals(1, onA2.size());
        List<String> dishes = new ArrayList<>();
        onA2.get(0).getAsJsonArray("detailList").forEach(line -> dishes.add(line.getAsJsonObject().get("goodsName").getAsString()));
        Collections.sort(dishes);
        assertEquals("[Beef Noodle Soup, Dan Dan Noodles, Jasmine Tea]", dishes.toString());

        // A2's order screen: the duck scanned by its pre-packaged code (CN¥17.65) and sent; moving none of it is refused
        StartDriver.tap(StartDriver.find(screen, "A2"));
        driver.runUntil("", 3_000);
        screen.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 2_000);
        driver.scan("2000008017657");
        screen.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 8_000);
        StartDriver.tap(StartDriver.find(screen, "A2"));
        driver.runUntil("", 3_000);
        CashierSteps.tap(driver, screen, "Roast Duck");
        // the dish's actions: the list scrolls down to its transfer
        RecyclerView actions = screen.findViewById(R.id.actionListView);
        for (int i = 0; !StartDriver.texts(actions).contains("Transfer dish") && i < actions.getAdapter().getItemCount(); i++) {
            actions.scrollToPosition(i);
            driver.runUntil("", 100);
        }
        till.tap("Transfer dish");
        driver.runUntil("", 2_000);
        View dialog = MenuTaps.dialog();
        StartDriver.tap(StartDriver.find(dialog, "A1"));
        StartDriver.tap(dialog.findViewById(R.id.countEt));
        driver.runUntil("", 1_000);
        MenuTaps.press(driver, MenuTaps.lastWindow(), "0", "Confirm");
        StartDriver.tap(dialog.findViewById(R.id.confrimTv));
        driver.runUntil("", 2_000);
        assertEquals("The transfer quantity cannot be 0", ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.saasServer.getData().orders(held -> "D1600100401".equals(held.get("tableTalvatiaId").getAsString())).isEmpty());
        onA2 = standIns.saasServer.getData().orders(held -> "D1600100402".equals(held.get("tableTalvatiaId").getAsString()));
        assertEquals(4, onA2.get(0).getAsJsonArray("detailList").size());

        // the transfer dialog closed with the back key, A2's order paid in cash: A3's order, merged into it, stays cancelled
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        driver.runUntil("", 1_000);
        View cash = till.payType("CASH");
        till.type(cash, "80");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        assertEquals("02", standIns.saasServer.getData().existingOrder(onA2.get(0).get("orderNoStr").getAsString()).get("orderState").getAsString());
        List<JsonObject> onA3 = standIns.saasServer.getData().orders(held -> "D1600100404".equals(held.get("tableTalvatiaId").getAsString()));
        assertEquals("00", onA3.get(0).get("orderState").getAsString());
    }

    /** Opens the free table for its seats and sends the dishes to the kitchen. */
    private static void sendDishes(StartDriver driver, CheckoutSteps till, View screen, String table, String... dishes) throws Exception {
        StartDriver.tap(StartDriver.find(screen, table));
        driver.runUntil("", 3_000);
        till.tap("Confirm");
        driver.runUntil("", 3_000);
        for (String dish : dishes) {
            till.tapProduct(dish);
        }
        screen.findViewById(R.id.addProductBtn).performClick();
        driver.runUntil("", 8_000);
    }

    /** Picks the table in the table dialog (OperateTableDialog) and confirms. */
    private static void pickTable(StartDriver driver, String table) throws Exception {
        driver.runUntil("", 2_000);
        View dialog = MenuTaps.dialog();
        StartDriver.tap(StartDriver.find(dialog, table));
        driver.runUntil("", 1_000);
        StartDriver.tap(dialog.findViewById(R.id.confrimTv));
        driver.runUntil("", 5_000);
    }
}
