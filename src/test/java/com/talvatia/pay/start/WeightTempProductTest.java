package com.talvatia.pay.start;

import static com.talvatia.pay.start.CashierSteps.dialog;
import static com.talvatia.pay.start.CashierSteps.first;
import static com.talvatia.pay.start.CashierSteps.keys;
import static com.talvatia.pay.start.CashierSteps.popup;
import static com.talvatia.pay.start.CashierSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.balance.WeightManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.FyWeightViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CartProductModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cashier of the restaurant from the start, with a serial scale set up: a weighed product tapped
 * while 0.350 kg lie on the scale goes into the cart at its price by weight, and a temporary product of 9.90
 * keyed in on the quick panel at its price; the "Temporary product" tile opens its dialog, where the product named
 * with its own price goes in as its own line, its cart line opens the dialog again, and the order held with it comes
 * back with the same lines and totals; with the shop turned to table service, a temporary set meal made at a table
 * of a weighed line holds its whole weight.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WeightTempProductTest {

    private static StandIns standIns;
    private static ScaleStandIn scale;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
        scale = new ScaleStandIn();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        scale.close();
        standIns.close();
    }

    @Test
    public void weighedAndTemporaryProductsGoIntoTheCart() throws Exception {
        WeightManager.getInstance().setWeightDeviceSerial(scale.path);
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        View cart = main.findViewById(R.id.cartListView);

        scale.put(0.350);
        driver.runUntil("", 1_000);
        // The home scale reading (shown as its setting does) prices by the product's unit: 0.35 kg at 10.00 a
        // jin (0.7 jin) is 7.00.
        View reading = main.findViewById(R.id.bottomWeightView);
        reading.setVisibility(View.VISIBLE);
        FyWeightViewManager.getInstance().setGoodsPrice(1000, "jin");
        assertTrue(StartDriver.texts(reading), StartDriver.texts(reading).contains("7.00 ("));
        FyWeightViewManager.getInstance().setGoodsPrice(0, null);
        reading.setVisibility(View.GONE);
        tap(driver, main.findViewById(R.id.productGridView), "⚖ Roast Duck");
        View panel = main.findViewById(R.id.productInfoLayoutView);
        assertTrue(StartDriver.texts(panel), StartDriver.texts(panel).contains("|0.35|Total weight: 0.35 kg  Tare: 0 kg|30.80|"));
        tap(driver, panel, "Submit");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|Roast Duck|88.00|-|0.35||+|30.80|"));

        keys(driver, main.findViewById(R.id.fastTempProductView), "9", ".", "9", "0", "Confirm");
        assertTrue(StartDriver.texts(cart), StartDriver.texts(cart).contains("|9.90|-|1||+|9.90|"));
        assertEquals(4070, ShopCartManager.getInstance().getTotalDisAmt());

        main.findViewById(R.id.refreshBtn).performClick(); // the shop's units come with the top bar's sync
        for (long end = System.currentTimeMillis() + 30_000; (DataManager.getInstance().getUnitList() == null || DataManager.getInstance().getUnitList().isEmpty()) && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        tap(driver, main.findViewById(R.id.productGridView), "Temporary product");
        View temp = dialog();
        ((EditText) temp.findViewById(R.id.productNameEt)).setText("Soup of the day");
        temp.findViewById(R.id.priceEt).performClick();
        keys(driver, popup(), "1", "4", ".", "5", "0", "Confirm");
        tap(driver, temp, "+");
        temp.findViewById(R.id.unitSelectTv).performClick();
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(dialog(), "bowl"));
        dialog().findViewById(R.id.submitBtn).performClick();
        driver.runUntil("", 1_000);
        tap(driver, temp, "Confirm");
        CartProductModel line = ShopCartManager.getInstance().getProductList().get(0);
        assertEquals("Soup of the day", line.getProductModel().getGoodsName());
        assertEquals(1450, line.getProductModel().getCashierDisAmt());
        assertEquals(2.0, line.getCount(), 0);
        assertEquals(3, ShopCartManager.getInstance().getProductList().size());
        assertEquals(6970, ShopCartManager.getInstance().getTotalDisAmt());
        String held = StartDriver.texts(cart);

        tap(driver, cart.findViewById(R.id.listView), "Soup of the day");
        assertEquals("Soup of the day", ((EditText) dialog().findViewById(R.id.productNameEt)).getText().toString());
        tap(driver, dialog(), "Cancel");
        long total = ShopCartManager.getInstance().getTotalAmt();
        tap(driver, cart, "Pending order");
        tap(driver, cart, "Take order( 1 )");
        ListView pending = first(dialog(), ListView.class); // its one row: (3) and the amount due
        pending.performItemClick(pending.getChildAt(0), 0, pending.getItemIdAtPosition(0));
        driver.runUntil("", 1_000);
        assertEquals(held, StartDriver.texts(cart));
        assertEquals(total, ShopCartManager.getInstance().getTotalAmt());
        assertEquals(6970, ShopCartManager.getInstance().getTotalDisAmt());

        // The shop's back office turns it to table service; the cashier hands over the shift and logs in again.
        standIns.saasServer.getData().setBusiModel("2");
        main.findViewById(R.id.shiftRb).performClick();
        driver.runUntil("", 5_000);
        main.findViewById(R.id.logoutBtn).performClick();
        driver.runUntil("", 2_000);
        MemberTest.shown(main, "ConfirmShiftDialog").findViewById(R.id.confirmBtn).performClick();
        main = driver.logIn("boss01", "123456");
        main.findViewById(R.id.refreshBtn).performClick();
        View tables = main.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 10_000; !StartDriver.texts(tables).contains("Free(4)") && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        driver.runUntil("", 5_000);
        StartDriver.tap(StartDriver.find(tables, "A1"));
        driver.runUntil("", 3_000);
        tap(driver, dialog(), "Confirm");
        scale.put(0.350);
        driver.runUntil("", 1_000);
        tap(driver, main.findViewById(R.id.productGridView), "⚖ Roast Duck");
        tap(driver, main.findViewById(R.id.productInfoLayoutView), "Submit");
        RecyclerView actions = main.findViewById(R.id.actionListView);
        for (int i = 0; StartDriver.find(actions, "Temporary set meal") == null && i < actions.getAdapter().getItemCount(); i++) {
            actions.scrollToPosition(i);
            driver.runUntil("", 100);
        }
        tap(driver, actions, "Temporary set meal");
        View set = dialog();
        tap(driver, set, "Roast Duck x0.35");
        List<EditText> nameAndPrice = SettingScreens.collect(set, EditText.class, new ArrayList<>());
        nameAndPrice.get(0).setText("Duck set");
        nameAndPrice.get(1).setText("30.80");
        tap(driver, set, "Confirm");
        line = ShopCartManager.getInstance().getNewProductList().get(0);
        assertEquals("Duck set", line.getProductModel().getProductSpecName());
        assertEquals(0.35, line.getProductModel().getSelectSpecItems().get(0L).get(0).count, 0);
    }
}
