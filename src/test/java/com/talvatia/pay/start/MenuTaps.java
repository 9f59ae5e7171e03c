package com.talvatia.pay.start;

import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A user's taps on the stock screens' dialogs and number pads. */
class MenuTaps {

    /** The window of the dialog shown last that still shows. */
    static View dialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
    }

    /** The window shown last: a popup's (a number pad) or a dialog's, above the activity's. */
    static View lastWindow() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> shown = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) shown.get(shown.size() - 1);
    }

    /** The first shown view of the class, or whose text starts with the prefix when one is given. */
    static <T extends View> T first(View view, Class<T> type, String prefix) {
        if (type.isInstance(view) && view.isShown()
                && (prefix == null || ((android.widget.TextView) view).getText().toString().startsWith(prefix))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) view).getChildAt(i), type, prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item of a list that shows the text starting with the prefix. */
    static void tapItem(StartDriver driver, View root, String prefix) throws Exception {
        View item = first(root, android.widget.TextView.class, prefix);
        while (!(item.getParent() instanceof android.widget.AbsListView)) {
            item = (View) item.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        driver.runUntil("", 1_000);
    }

    /** Taps, one after the other, the keys or buttons that show the texts. */
    static void press(StartDriver driver, View root, String... keys) throws Exception {
        for (String key : keys) {
            StartDriver.tap(StartDriver.find(root, key));
            driver.runUntil("", 300);
        }
        driver.runUntil("", 1_000);
    }
}
