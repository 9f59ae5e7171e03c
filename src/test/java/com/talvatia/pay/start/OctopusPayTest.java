package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.model.EnumFunctionModel;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party payment through the Octopus card reader, from the start: the reader is set up as the
 * payment device for the shop's Octopus pay type; a cart checked out with it is deducted from the card on the
 * reader (its records show it) and paid at the SaaS stand-in for the cart's amount under that pay type; one
 * dearer than the card holds is refused by the reader and left unpaid. The paid order's refund goes to the
 * reader, which only takes payments and refuses it; once the cashier confirms the refund as made on the POS,
 * the stand-in refunds the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OctopusPayTest {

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
    public void theReaderPaysAndItsRefundIsConfirmedOnThePos() throws Exception {
        OrderListSteps cashier = new OrderListSteps(standIns);
        StartDriver driver = cashier.driver;
        Activity main = cashier.main;
        new LanPaySteps(driver, main).setUpPaymentDevice("Octopus", "Octopus", null);
        CheckoutSteps till = new CheckoutSteps(driver, main);
        till.tapProduct("Jasmine Tea");
        till.tapProduct("Soy Milk");
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("OCTOPUS").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);

        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        JsonObject pay = paid.get(0).getAsJsonArray("payRecordList").get(0).getAsJsonObject();
        assertEquals("OCTOPUS", pay.get("payType").getAsString());
        assertEquals("Octopus", pay.get("payName").getAsString());
        assertEquals(1100, pay.get("payAmt").getAsLong());
        assertEquals("1", pay.get("thirdPaySsn").getAsString());
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());

        // The card's records on the reader, from the More menu's Octopus entry: 11.00 less on the card.
        main.findViewById(R.id.moreRb).performClick();
        Activity menu = driver.runUntil("FunMenuDialog", 5_000);
        GridView functions = menu.findViewById(R.id.gridView);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if (functions.getAdapter().getItem(i) == EnumFunctionModel.OCTOPUS) {
                functions.performItemClick(functions.getChildAt(i), i, i);
            }
        }
        driver.runUntil("", 2_000);
        MenuTaps.dialog().findViewById(R.id.recordLayout).performClick();
        driver.runUntil("", 3_000);
        String records = StartDriver.texts(MenuTaps.dialog());
        assertTrue(records, records.contains("Octopus balance: 989.00|-11.00|"));
        MenuTaps.dialog().findViewById(R.id.cancelBtn).performClick();
        driver.runUntil("", 500);
        MenuTaps.dialog().findViewById(R.id.cancelBtn).performClick();
        driver.runUntil("", 500);
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);

        // The refund from the order list goes to the reader, which only takes payments; once the cashier
        // confirms that the card was refunded on the POS, the order is refunded at the stand-in.
        cashier.openList();
        cashier.search(paid.get(0).get("orderNoStr").getAsString());
        View refund = cashier.action(R.id.orderRefundTv);
        refund.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
        View refused = LanPaySteps.newest();
        assertTrue(StartDriver.texts(refused), StartDriver.texts(refused).contains("Octopus: The payment method is not supported yet"));
        CheckoutSteps.button(refused, "Confirm").performClick();
        driver.runUntil("", 500);
        assertEquals("02", standIns.saasServer.getData().orders(order -> true).get(0).get("orderState").getAsString());

        refund.findViewById(R.id.posRefundCb).performClick();
        driver.runUntil("", 500);
        CheckoutSteps.button(LanPaySteps.newest(), "Confirm").performClick();
        driver.runUntil("", 500);
        refund.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        JsonObject refunded = standIns.saasServer.getData().orders(order -> true).get(0);
        assertEquals("00", refunded.get("orderState").getAsString());
        assertEquals(1100, refunded.getAsJsonArray("payRecordList").get(0).getAsJsonObject().get("refundAmt").getAsLong());

        // A cart dearer than what is left on the card: the reader refuses it with its message, and the order
        // stays unpaid.
        main.findViewById(R.id.cashierRb).performClick();
        driver.runUntil("", 2_000);
        for (int i = 0; i < 6; i++) {
            till.tapProduct("House Red Wine");
        }
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        till.payType("OCTOPUS").findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
        assertEquals("Insufficient value", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIns.saasServer.getData().orders(order -> "01".equals(order.get("orderState").getAsString())).size());
    }
}
