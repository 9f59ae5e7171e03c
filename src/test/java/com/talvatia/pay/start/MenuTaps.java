package com.talvatia.pay.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.EnumFunctionModel;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A user's taps on the More menu and the screens it opens, for the stock tests. */
class MenuTaps {

    /** Taps More on the main screen and the menu's entry, and runs until the screen named is in front. */
    static Activity open(StartDriver driver, Activity main, EnumFunctionModel entry, String screen) throws Exception {
        main.findViewById(R.id.moreRb).performClick();
        GridView grid = driver.runUntil("FunMenuDialog", 10_000).findViewById(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) == entry) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Activity opened = driver.runUntil(screen, 10_000);
        driver.runUntil("", 2_000);
        return opened;
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The window shown last: a popup's (a number pad) or a dialog's, above the activity's. */
    static View lastWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> shown = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) shown.get(shown.size() - 1);
    }

    /** Taps the view that shows the text, or the list item or the clickable view that holds it. */
    static void tap(StartDriver driver, View root, String text) throws Exception {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        driver.runUntil("", 1_000);
    }

    /** Taps, one after the other, the keys or buttons that show the texts. */
    static void press(StartDriver driver, View root, String... keys) throws Exception {
        for (String key : keys) {
            View view = find(root, key);
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            driver.runUntil("", 300);
        }
        driver.runUntil("", 1_000);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
