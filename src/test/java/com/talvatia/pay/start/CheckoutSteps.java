package com.talvatia.pay.start;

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

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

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
