package com.talvatia.pay.start;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.fragment.OrderListFragment;

import java.util.TimeZone;

/**
 * A cashier's steps for the order list's tests: orders paid in cash at the till, the order list from the
 * left menu, a search by number on its keypad, and the chosen order's actions.
 */
final class OrderListSteps {

    final StartDriver driver = new StartDriver();
    final Activity main;
    private final CheckoutSteps till;

    /** The till's clock runs in the shop's time zone (the app warns otherwise); the app starts and the boss logs in. */
    OrderListSteps(StandIns standIns) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone(standIns.saasServer.getData().shopInfo().get("timeZoneVal").getAsString()));
        driver.launch();
        main = driver.logIn("boss01", "123456");
        till = new CheckoutSteps(driver, main);
    }

    /** Sells the products, tendering 100.00 in cash. */
    void payInCash(String... products) throws Exception {
        for (String product : products) {
            till.tapProduct(product);
        }
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        View cash = till.payType("CASH");
        till.type(cash, "100");
        cash.findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 5_000);
    }

    /** Opens the order list from the left menu; returns its screen. */
    View openList() throws Exception {
        main.findViewById(R.id.orderListRb).performClick();
        driver.runUntil("", 5_000);
        return screen();
    }

    /** The order list's screen. */
    View screen() {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderListFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("the order list is not open");
    }

    /** The texts of the list's rows (the orders, the chosen order's information or lines), as scrolling shows them. */
    String rows(int list) {
        ListView view = screen().findViewById(list);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            texts.append(StartDriver.texts(view.getAdapter().getView(i, null, view)));
        }
        return texts.toString();
    }

    /** Types the order number on the search's keypad and confirms it. */
    void search(String orderNo) throws Exception {
        screen().findViewById(R.id.searchTv).performClick();
        driver.runUntil("", 1_000);
        View keys = CashierSteps.popup();
        for (char key : orderNo.toCharArray()) {
            CashierSteps.tap(driver, keys, String.valueOf(key));
        }
        CashierSteps.tap(driver, keys, "Confirm");
        driver.runUntil("", 3_000);
    }

    /** Taps one of the chosen order's actions; returns the dialog it opens. */
    View action(int id) throws Exception {
        screen().findViewById(id).performClick();
        driver.runUntil("", 3_000);
        return CashierSteps.dialog();
    }
}
