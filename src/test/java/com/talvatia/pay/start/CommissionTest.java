/*
 * Selects the shopping-guide commission mode and one commission staff member through the settings
 * screens, then sells the first product for cash. It checks that the paid order's first detail
 * line names the guide picked at checkout. SettingScreens finds the settings list, a row by its
 * title and the views inside a row. The back key returns to the main activity. With the mode on,
 * checkout opens the guide dialog before the pay types appear, so the guide is picked first and
 * cash is chosen afterwards.
 */
package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Commissions from the start: with the shopping-guide commission chosen in the settings, a checkout
 * asks for the guide, and the order paid at the SaaS stand-in holds her on its line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CommissionTest {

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
        standIns.close();
    }

    @Test
    public void aCheckoutHoldsTheGuideChosenForCommission() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The top bar's sync loads the shop's cashiers and guides.
        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);

        // Group 0 of the settings, which holds the staff commission rows.
        ListView settings = SettingScreens.group(driver, main, 0);
        // Tapping the row's value view opens a chooser dialog.
        SettingScreens.row(driver, settings, "Staff commission", R.id.valueTv).findViewById(R.id.valueTv).performClick();
        driver.runUntil("", 500);
        // Picks the mode in the chooser that just opened, the latest dialog.
        SettingScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Shopping guide mode");
        driver.runUntil("", 300);
        // The row is found with View.NO_ID, and the checkboxes are gathered from the whole row.
        // The first one is ticked.
        SettingScreens.collect(SettingScreens.row(driver, settings, "Choose commission staff", View.NO_ID), CheckBox.class, new ArrayList<>())
                .get(0).performClick();
        // Leaves the settings with the back key. The main activity must be current again within
        // five seconds.
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 1_000);

        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        grid.getChildAt(0).performClick();
        driver.runUntil("", 2_000);
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 2_000);
        // With the commission on, checkout shows the guide dialog, the latest dialog opened.
        Dialog guides = ShadowDialog.getLatestDialog();
        SettingScreens.tap(guides.getWindow().getDecorView(), "Wang Fang");
        SettingScreens.tap(guides.getWindow().getDecorView(), "Confirm");
        driver.runUntil("", 2_000);

        GridView payTypes = main.findViewById(R.id.orderPayView).findViewById(R.id.payTypeGridView);
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            if ("CASH".equals(((PayTypeModel) payTypes.getAdapter().getItem(i)).getPayId())) {
                payTypes.performItemClick(payTypes.getChildAt(i), i, i);
            }
        }
        driver.runUntil("", 2_000);
        // Confirms the showing cash amount dialog without keying an amount first.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.confirmBtn).performClick();
            }
        }
        driver.runUntil("", 4_000);

        List<JsonObject> paid = standIns.saasServer.getData().orders(order -> "02".equals(order.get("orderState").getAsString()));
        assertEquals(1, paid.size());
        // The first detail line's dishCashierId must be "80001", the guide picked at checkout.
        assertEquals("80001", paid.get(0).getAsJsonArray("detailList").get(0).getAsJsonObject().get("dishCashierId").getAsString());
    }
}
