package com.talvatia.pay.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** What a user of the settings screen does: opens a group of settings, scrolls to a setting, taps a text. */
final class SettingScreens {

    private SettingScreens() {
    }

    /** Opens the settings from the main screen's top bar and the group at the position; returns its settings list. */
    static ListView group(StartDriver driver, Activity main, int position) throws Exception {
        // the top bar drops a tap within 600 ms of the one before it on the till's clock, which a slow run advances little
        Activity setting = main;
        for (int tries = 0; tries < 3 && setting == main; tries++) {
            main.findViewById(R.id.settingBtn).performClick();
            setting = driver.runUntil("AppSettingActivity", 5_000);
        }
        driver.runUntil("", 500);
        List<ListView> lists = collect(setting.getWindow().getDecorView(), ListView.class, new ArrayList<>());
        lists.get(0).performItemClick(lists.get(0).getChildAt(position), position, position);
        driver.runUntil("", 300);
        return lists.get(1);
    }

    /** Scrolls the list to the row that shows the label and holds the view (any, for View.NO_ID), and returns it. */
    static View row(StartDriver driver, ListView list, String label, int id) throws Exception {
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            list.setSelection(position);
            driver.runUntil("", 50);
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child != null && StartDriver.texts(child).startsWith(label + "|") && (id == View.NO_ID || child.findViewById(id) != null)) {
                return child;
            }
        }
        throw new AssertionError(label + " is not in the list");
    }

    static <T extends View> List<T> collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Taps the shown text (a button, a list entry) that reads exactly the given words. */
    static void tap(View root, String text) {
        for (TextView view : collect(root, TextView.class, new ArrayList<>())) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                View item = view;
                while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
                    item = (View) item.getParent();
                }
                if (item.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) item.getParent();
                    int position = list.getPositionForView(item);
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                return;
            }
        }
        throw new AssertionError(text + " is not shown in " + StartDriver.texts(root));
    }

    /**
     * Taps a text with which the app ends its process to restart (System.exit); the end is caught here, the
     * app's activities being finished, so that the test can start the app again.
     */
    static void tapEndingTheApp(View root, String text) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(root, text);
            throw new AssertionError("The app did not end");
        } catch (SecurityException exit) {
            System.out.println("The app ended: " + exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
