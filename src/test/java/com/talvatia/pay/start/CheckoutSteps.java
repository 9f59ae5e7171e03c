package com.talvatia.pay.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import android.app.Presentation;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.List;

/** A cashier's taps at the till, for the checkout tests: products into the cart, a pay type, an amount. */
class CheckoutSteps {

    private final StartDriver driver;
    private final Activity main;

    CheckoutSteps(StartDriver driver, Activity main) {
        this.driver = driver;
        this.main = main;
    }

    /** The dialog fragment showing over the main screen, or null. */
    View shownDialog() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The shown button with the given text under the view, or null. */
    static View button(View view, String text) {
        if (view instanceof Button && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The windows on the screens, oldest first: activities, dialogs, pop-ups and the customer display. */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(global));
    }

    /** Taps the shown view whose text starts with the given text, in the newest window that has one. */
    void tap(String text) throws Exception {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), text);
            while (view != null && !view.isClickable()) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                driver.runUntil("", 1_000);
                return;
            }
        }
        throw new AssertionError(text + " is not on the screen");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plugs in a customer display: a second, external display that can show presentations. */
    static void addCustomerDisplay() {
        int id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
        Shadows.shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
    }

    /** The customer display (the presentation on the second display), or null. */
    static View customerDisplay() {
        View shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Presentation && dialog.isShowing()) {
                shown = dialog.getWindow().getDecorView();
            }
        }
        return shown;
    }

    /** Taps the product of that name in the product grid. */
    void tapProduct(String name) throws Exception {
        RecyclerView grid = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StartDriver.texts(grid.getChildAt(i)).contains(name)) {
                grid.getChildAt(i).performClick();
                driver.runUntil("", 2_000);
                return;
            }
        }
        throw new AssertionError(name + " is not in " + StartDriver.texts(grid));
    }

    /** Taps the pay type on the checkout view; returns the amount dialog it opens. */
    View payType(String payId) throws Exception {
        GridView payTypes = main.findViewById(R.id.orderPayView).findViewById(R.id.payTypeGridView);
        for (int i = 0; i < payTypes.getAdapter().getCount(); i++) {
            if (payId.equals(((PayTypeModel) payTypes.getAdapter().getItem(i)).getPayId())) {
                payTypes.performItemClick(payTypes.getChildAt(i), i, i);
                driver.runUntil("", 3_000);
                return shownDialog();
            }
        }
        throw new AssertionError(payId + " is not a pay type");
    }

    /** Types the amount on the dialog's keypad. */
    void type(View dialog, String amount) throws Exception {
        for (char key : amount.toCharArray()) {
            button(dialog, String.valueOf(key)).performClick();
            driver.runUntil("", 300);
        }
    }
}
