/*
 * Logs in as the boss and opens the More menu's logistics screen, then receives a pending stock-in
 * order against the StandIns SaaS server. The test sets one line's received quantity on the number
 * pad, submits, and confirms. It then checks the order held by the server as well as the buttons
 * and totals on the reloaded screen. withText finds the visible text views the test taps.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logistics from the start: the boss opens the More menu's logistics, sees the supplier's stock-in
 * order waiting to be received with its goods, and confirms it; the stand-in holds it received, and the
 * reloaded screen shows it so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LogisticsTest {

    /**
     * Created once for the class and closed after its test; it holds the server data that the
     * final asserts read.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Marks the fee paid before any login, so driver.logIn reaches the main screen.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /**
     * Matches only a TextView that is shown and whose whole text equals the given one, searching
     * depth-first. It returns null when no such view exists.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReceivedStockInOrderIsHeldReceived() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        Activity logistics = driver.openMoreMenuEntry(main, "LOGISTICS_MANAGE", "LogisticsManageActivity");
        driver.runUntil("", 2_000);
        String orders = StartDriver.texts(logistics.findViewById(R.id.orderRv));
        // The pending order must be listed with 30 and the order number 1600100001 as consecutive
        // texts of its row.
        assertTrue(orders, orders.contains("Stock in|30|1600100001|"));
        String goods = StartDriver.texts(logistics.findViewById(R.id.goodsRv));
        assertTrue(goods, goods.contains("Jasmine Tea") && goods.contains("Soy Milk"));
        // While the order waits to be received, both reject and submit are offered.
        assertTrue(logistics.findViewById(R.id.rejectBtn).isShown());
        assertTrue(logistics.findViewById(R.id.submitOrCancelBtn).isShown());
        // 10.1 cups of Soy Milk received at 3.00 come to 30.30, not a fen short
        View soyMilk = (View) withText(logistics.findViewById(R.id.goodsRv), "Soy Milk\n6900000200067").getParent();
        ((ViewGroup) soyMilk.findViewById(R.id.ncl)).getChildAt(1).performClick();
        // Types 1, 0, ., 1 on the popup pad and confirms, giving the 10.1 that the later amount
        // assert depends on.
        CashierSteps.keys(driver, CashierSteps.popup(), "1", "0", ".", "1", "Confirm");

        logistics.findViewById(R.id.submitOrCancelBtn).performClick();
        driver.runUntil("", 1_000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Taps the confirmation dialog's Confirm text; submit alone does not send the receipt.
        withText(confirm.getWindow().getDecorView(), "Confirm").performClick();
        driver.runUntil("", 3_000);

        JsonObject held = standIns.saasServer.moreMenu.logisticsOrder("1600100001");
        assertEquals("04", held.get("orderState").getAsString());
        assertEquals("30", held.get("cfmOrderCount").getAsString());
        // Amounts are in fen: the other goods' 40.00 (4000) plus Soy Milk's 10.1 × 3.00 = 30.30
        // (3030), 7030 in all.
        assertEquals(4000 + 3030, held.get("orderAmt").getAsLong());
        assertTrue(logistics.findViewById(R.id.printeBtn).isShown());
        // Once the order is received, only printing is left; submit and reject are hidden.
        assertTrue(!logistics.findViewById(R.id.submitOrCancelBtn).isShown() && !logistics.findViewById(R.id.rejectBtn).isShown());
        String received = StartDriver.texts(logistics.findViewById(R.id.realGoodsSumTv));
        assertTrue(received, received.contains("30"));
    }
}
