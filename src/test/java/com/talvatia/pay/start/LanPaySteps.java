package com.talvatia.pay.start;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What a cashier does to pay through the shop's LAN terminal: sets the payment device up, checks out with it. */
class LanPaySteps {

    private final StartDriver driver;
    private final Activity main;
    final CheckoutSteps checkout;

    LanPaySteps(StartDriver driver, Activity main) {
        this.driver = driver;
        this.main = main;
        checkout = new CheckoutSteps(driver, main);
    }

    /** The newest window on the screen. */
    static View newest() throws Exception {
        List<View> windows = CheckoutSteps.windows();
        return windows.get(windows.size() - 1);
    }

    /**
     * In the register settings, sets the payment device up: its model (when given), the shop's pay type it
     * takes and its address (when given), and saves; then goes back to the main screen.
     */
    void setUpPaymentDevice(String model, String payType, String ip) throws Exception {
        View dialog = openPaymentDevice(model, payType);
        if (ip != null) {
            typeIp(dialog, ip);
        }
        saveAndGoBack(dialog);
    }

    /** Opens the register settings' payment device dialog and picks the device model (unless null) and the pay type. */
    private View openPaymentDevice(String model, String payType) throws Exception {
        SettingScreens.row(driver, SettingScreens.group(driver, main, 1), "Payment device", View.NO_ID).performClick();
        driver.runUntil("", 1_000);
        View dialog = newest();
        if (model != null) {
            choose(dialog.findViewById(R.id.deviceModelTv), model);
        }
        choose(dialog.findViewById(R.id.payTypeTv), payType);
        return dialog;
    }

    /** Types the terminal's IP in the dialog the IP field opens. */
    private void typeIp(View dialog, String ip) throws Exception {
        dialog.findViewById(R.id.ipTv).performClick();
        driver.runUntil("", 500);
        View host = newest();
        SettingScreens.collect(host, EditText.class, new ArrayList<>()).get(0).setText(ip);
        SettingScreens.tap(host, "Confirm");
        driver.runUntil("", 500);
    }

    /** Saves the payment device and goes back to the main screen. */
    private void saveAndGoBack(View dialog) throws Exception {
        dialog.findViewById(R.id.saveBtn).performClick();
        driver.runUntil("", 3_000);
        driver.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.runUntil("Main2024Activity", 5_000);
        driver.runUntil("", 2_000);
    }

    /** Taps the field and picks the entry of that text in the list it opens. */
    private void choose(View field, String entry) throws Exception {
        field.performClick();
        driver.runUntil("", 500);
        SettingScreens.tap(newest(), entry);
        driver.runUntil("", 500);
    }

    /** Puts the product in the cart, checks out with the pay type (its id) and confirms the amount. */
    void checkOut(String product, String payId) throws Exception {
        checkout.tapProduct(product);
        main.findViewById(R.id.payOrderBtn).performClick();
        driver.runUntil("", 3_000);
        checkout.payType(payId).findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 3_000);
    }

    /** The order of that number, as the SaaS stand-in holds it. */
    static JsonObject order(StandIns standIns, String orderNo) {
        return standIns.saasServer.getData().orders(order -> orderNo.equals(order.get("orderNoStr").getAsString())).get(0);
    }

    /** From the order list, finds the order by its number and refunds it whole; then goes back to the cashier. */
    void refund(String orderNo) throws Exception {
        main.findViewById(R.id.orderListRb).performClick();
        driver.runUntil("", 5_000);
        main.findViewById(R.id.searchTv).performClick();
        driver.runUntil("", 1_000);
        View keys = CashierSteps.popup();
        for (char key : orderNo.toCharArray()) {
            CashierSteps.tap(driver, keys, String.valueOf(key));
        }
        CashierSteps.tap(driver, keys, "Confirm");
        driver.runUntil("", 3_000);
        main.findViewById(R.id.orderRefundTv).performClick();
        for (long end = System.currentTimeMillis() + 10_000; newest().findViewById(R.id.confirmBtn) == null && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        newest().findViewById(R.id.confirmBtn).performClick();
        driver.runUntil("", 8_000);
        main.findViewById(R.id.cashierRb).performClick();
        driver.runUntil("", 3_000);
    }

    /**
     * In the register settings, sets a LAN terminal up with its account and password and taps its test payment
     * before saving; gives the test's answer as the till shows it (waiting for it as long as the pay work may query).
     */
    String setUpAndTestPaymentDevice(String model, String payType, String ip, String account, String password) throws Exception {
        View dialog = openPaymentDevice(model, payType);
        typeIp(dialog, ip);
        ((EditText) dialog.findViewById(R.id.accountEt)).setText(account);
        ((EditText) dialog.findViewById(R.id.passwordEt)).setText(password);
        ShadowToast.reset();
        dialog.findViewById(R.id.testPayBtn).performClick();
        for (long end = System.currentTimeMillis() + 25_000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; ) {
            driver.runUntil("", 500);
        }
        String answer = ShadowToast.getTextOfLatestToast();
        saveAndGoBack(dialog);
        return answer;
    }

    /**
     * In the register settings, sets a serial payment device up: its model, the shop's pay type it takes and its
     * serial port (from the till's list) and its baud rate, and saves; then goes back to the main screen.
     */
    void setUpSerialPaymentDevice(String model, String payType, String serialPath, String baudRate) throws Exception {
        View dialog = openPaymentDevice(model, payType);
        choose(dialog.findViewById(R.id.serialTv), serialPath);
        choose(dialog.findViewById(R.id.baudRateTv), baudRate);
        saveAndGoBack(dialog);
    }

    /** Sets the payment device up as the other setUpPaymentDevice does, with its API key typed in before the save. */
    void setUpPaymentDevice(String model, String payType, String ip, String apiKey) throws Exception {
        View dialog = openPaymentDevice(model, payType);
        ((EditText) dialog.findViewById(R.id.apiKeyEt)).setText(apiKey);
        typeIp(dialog, ip);
        saveAndGoBack(dialog);
    }
}
