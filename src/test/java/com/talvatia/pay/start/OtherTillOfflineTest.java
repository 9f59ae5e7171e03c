package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.stub.saas.SaasServer;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Offline mode from another till of the shop: cash02's till, given the main till's address in the top
 * bar's device dialog, sells a cart for cash on its cashier screen while the SaaS stand-in can't be reached; the
 * main till (served in this JVM by the app's own offline server) holds the order, and once the stand-in is back
 * the main till's sync brings it up, paid under the terminal that sold it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OtherTillOfflineTest {

    private static StandIns standIns;
    private static Server mainTill;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        // the main till logged in first: its device holds the shop's default terminal
        standIns.saasServer.getData().terminalOf("MAIN-TILL");
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        if (mainTill != null) {
            mainTill.shutdown();
        }
        standIns.close();
    }

    @Test
    public void cashSaleWhileTheCloudIsDownGoesUpThroughTheMainTill() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("cash02", "654321");
        String terminal = LoginCtrl.getInstance().getUserModel().getTermId();
        assertEquals("T1600100002", terminal);
        ServerDBManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        mainTill = AndServer.webServer(RuntimeEnvironment.getApplication()).port(AppConst.OFFINE_SERVER_PORT).build();
        mainTill.startup();

        main.findViewById(R.id.networkBtn).performClick();
        driver.runUntil("", 1_000);
        View devices = CashierSteps.dialog();
        ListView rows = devices.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        driver.runUntil("", 1_000);
        CashierSteps.first(CashierSteps.dialog(), EditText.class).setText("127.0.0.1");
        CashierSteps.tap(driver, CashierSteps.dialog(), BaseLanguage.confirm);
        assertTrue(StartDriver.texts(rows), StartDriver.texts(rows).contains("Main till IP: 127.0.0.1"));
        devices.findViewById(R.id.submitBtn).performClick();

        int port = standIns.saasServer.getPort();
        standIns.saasServer.stop();
        // the cashier's refresh fails: with the till's next check of the cloud, it switches to the main till
        main.findViewById(R.id.refreshBtn).performClick();
        for (long end = System.currentTimeMillis() + 90_000; !OfflineUtils.isConnectOffline() && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 1_000);
        }
        assertTrue(OfflineUtils.isConnectOffline());
        // another refresh that fails leaves the sales going to the main till
        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 3_000);
        assertTrue(OfflineUtils.isConnectOffline());

        CheckoutSteps till = new CheckoutSteps(driver, main);
        for (String name : new String[]{"Braised Pork Rice", "Soy Milk", "Soy Milk"}) {
            till.tapProduct(name);
        }
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View cash = till.payType("CASH");
        till.type(cash, "40");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        assertEquals(1, ServerDBManager.getInstance().findSyncMealOrderCount(false));

        SaasServer back = new SaasServer(port, standIns.saasServer.getData()).start();
        try {
            // the main till's sync, which sends the orders it holds as the shop's default terminal
            LoginCtrl.getInstance().getUserModel().setTermId(standIns.saasServer.getData().terminalOf("MAIN-TILL"));
            assertTrue(OfflineSyncManager.getInstance().syncNeedOrderList(1, 2));
            List<JsonObject> held = standIns.saasServer.getData().orders(order -> true);
            assertEquals(1, held.size());
            assertEquals("02", held.get(0).get("orderState").getAsString());
            assertEquals(3600, held.get(0).get("payAmt").getAsLong());
            assertEquals(400, held.get(0).get("changeAmt").getAsLong());
            assertEquals(terminal, held.get(0).get("tmTalvatiaId").getAsString());
            assertTrue(held.get(0).toString(), held.get(0).get("mealCode").getAsString().matches("M\\d+"));
        } finally {
            back.stop();
        }
    }
}
