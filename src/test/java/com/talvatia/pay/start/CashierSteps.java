package com.talvatia.pay.start;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the cashier does on the screens in the cashier's tests: finds what a screen shows and taps it.
 */
final class CashierSteps {

    private CashierSteps() {
    }

    /** The first shown view of the type under root, or null. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text under root: the row of a list that shows it, or the view (or its parent) that takes taps. */
    static void tap(StartDriver driver, View root, String text) throws Exception {
        View view = shown(root, text);
        assertNotNull(text + " is not in " + StartDriver.texts(root), view);
        while (!view.isClickable() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        driver.runUntil("", 1_000);
    }

    /** Taps the keys one by one, each a shown text under root. */
    static void keys(StartDriver driver, View root, String... keys) throws Exception {
        for (String key : keys) {
            tap(driver, root, key);
        }
    }

    /** On the retail home: the product search, the text typed, the product found tapped. */
    static void search(StartDriver driver, View home, String text, String product) throws Exception {
        tap(driver, home, "Search initials / barcode");
        first(dialog(), EditText.class).setText(text);
        driver.runUntil("", 500);
        tap(driver, dialog(), product);
    }

    /** The screen of the dialog in front. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** The screen of the last popup window shown (the number keyboard). */
    static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
