/*
 * Drives the app under Robolectric through one cash sale, then sends a creation request for the
 * order it paid, checking both the screens and the orders kept by standIns.saasServer. The
 * StandIns are started once before the class runs and closed after it, and the fee is marked paid
 * before any login. Each tap is followed by a StartDriver.runUntil wait, so the next step reads a
 * settled screen. Two helpers reach the views: shownDialog gets the showing fragment dialog, and
 * button searches that dialog's tree for a keypad button by its label.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.params.OrderParams;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Checkout from the start: a product in the cart, Check out, the cash pay type, 50.00 tendered shows
 * 22.00 change, and confirming pays the order at the SaaS stand-in and empties the cart; created again while a
 * payment waits, the paid order is reported paid and the loading dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CheckoutTest {

    /**
     * Shared by the whole class: it is created in startStandIns and closed in stopStandIns.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        // Runs before any activity launches, so the first login already works against server data
        // whose fee is marked paid.
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    /**
     * Returns the decor view of the first DialogFragment in the support fragment manager whose
     * dialog is showing, or null when there is none. Dialogs not held by such a fragment are not
     * found.
     */
    private static View shownDialog(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // getDialog is null for a DialogFragment whose dialog is not created, so the null
            // check must come before isShowing.
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order for a Button whose text equals the label exactly and which
     * is shown, so hidden copies of a key are passed over. It returns null when nothing matches,
     * and callers call performClick on the result directly.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cashCheckoutPaysTheOrder() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        // Taps the first laid-out product cell, adding it to the cart. The change check below
        // implies a price of 28.00.
        grid.getChildAt(0).performClick();
        driver.runUntil("", 3_000);

        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        GridView payTypes = main.findViewById(R.id.orderPayView).findViewById(R.id.payTypeGridView);
        // If CASH appears more than once, the last matching index wins; if it is absent, the index
        // stays -1.
        int cash = -1;
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            if ("CASH".equals(((PayTypeModel) payTypes.getAdapter().getItem(i)).getPayId())) {
                cash = i;
            }
        }
        // Passes the adapter index as both the position and the id.
        payTypes.performItemClick(payTypes.getChildAt(cash), cash, cash);
        driver.runUntil("", 3_000);
        // The cash pay type opens an amount dialog, and the keypad keys are looked up inside that
        // dialog.
        View amounts = shownDialog(main);
        assertNotNull(amounts);
        // Keys 50.00 one button at a time, with a short wait after each key so the amount and
        // change fields update.
        for (String key : new String[]{"5", "0", ".", "0", "0"}) {
            button(amounts, key).performClick();
            driver.runUntil("", 300);
        }
        String change = ((TextView) amounts.findViewById(R.id.changeAmtTv)).getText().toString();
        // Strips every character except digits and points before parsing: 50.00 tendered minus the
        // 28.00 order gives 22.00. The raw text serves as the failure message.
        assertEquals(change, 22.0, Double.parseDouble(change.replaceAll("[^0-9.]", "")), 0.001);
        amounts.findViewById(R.id.confirmBtn).performClick();
        // The longer wait covers the payment request to the server before the cart is checked.
        driver.runUntil("", 5_000);
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());
        // Takes the server's orders whose orderState is "02", the state this test expects of the
        // paid order, and exactly one must match.
        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        // Amounts are kept in hundredths, so 28.00 is stored as 2800.
        assertEquals(2800, paid.get(0).get("payAmt").getAsLong());

        // created again while a payment waits for the customer, the paid order is found paid: the caller hears so,
        // and the loading dialog that the creation showed closes
        OrderParams again = new OrderParams();
        // Reuses the paid order's number, so the new creation refers to an order the server
        // already holds as paid.
        again.setOrderNo(paid.get(0).get("orderNo").getAsLong());
        // Puts PayQueryManager into the paying state that this part of the test covers.
        PayQueryManager.getInstance().setPaying(true);
        // A one-element array lets the callback lambda store the status it receives.
        HttpStatus[] answer = new HttpStatus[1];
        DataManager.getInstance().saasCreateOrder(again, status -> answer[0] = status);
        driver.runUntil("", 3_000);
        // Expects this exact status code from the repeated creation. The next line checks that the
        // loading dialog on main is no longer showing.
        assertEquals("120005", answer[0].code);
        assertFalse(((BaseActivity) main).isShowDialog());
    }
}
