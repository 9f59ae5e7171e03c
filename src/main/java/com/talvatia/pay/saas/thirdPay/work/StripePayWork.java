/*
 * Implements this payment type as a placeholder. Pay, refund, detail and POS query each log a
 * warning and post an error with code -100 to the handler. Device scanning reports an error to its
 * listener, and onWorkQuery does nothing. cancelScanDevice only logs a warning.
 * getConnectedReaderModel returns null, and getModel returns a new default config. Two static
 * helpers format a device as label(serial) and read the serial back out of such text.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.app.Activity;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.model.StripeConfigModel;
import com.talvatia.pay.saas.thirdPay.model.StripeDeviceModel;

import java.util.List;

public class StripePayWork extends AbstractHttpPayWork {
    public static final String KEY_CURRENCY = "currency";//货币

    public static final String KEY_LOCATION_ID = "locationId";//位置Id

    public interface OnScanDeviceListener {
        void onScanDevice(List<StripeDeviceModel> readers);
        void onScanError(String reason);
    }

    /**
     * A null label shows as Unknown and a null serial as empty, e.g. label A with serial 123 gives
     * A(123).
     */
    public static String getDeviceDisplayText(StripeDeviceModel device) {
        // Stripe not supported in this flavor - return simple format
        if(device == null) return "";
        return (device.getLabel() != null ? device.getLabel() : "Unknown")+"("+(device.getSerialNumber() != null ? device.getSerialNumber() : "")+")";
    }

    /**
     * Takes the text between the last '(' and the last ')', so A(b)(123) gives 123; text without
     * such a pair comes back unchanged.
     */
    public static String parseSerialFromDisplay(String displayText) {
        if(TextUtils.isEmpty(displayText)) return "";
        int openIndex = displayText.lastIndexOf('(');
        int closeIndex = displayText.lastIndexOf(')');
        if(openIndex >= 0 && closeIndex > openIndex) {
            displayText = displayText.substring(openIndex + 1, closeIndex);
        }
        return displayText;
    }

    // Stripe not supported in this flavor
    public static StripeConfigModel getModel() {
        return new StripeConfigModel();
    }

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_STRIPE;
    }

    @Override
    protected void onWorkQueryPos() {
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: onWorkQueryPos - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Stripe not supported in this flavor"));
    }

    @Override
    protected void onWorkQuery() {
        // Stripe not supported in this flavor
    }

    @Override
    protected void onWorkPay() {
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: onWorkPay - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Stripe not supported in this flavor"));
    }

    @Override
    protected void onWorkRefund() {
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: onWorkRefund - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Stripe not supported in this flavor"));
    }

    @Override
    protected void onWorkDetail() {
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: onWorkDetail - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Stripe not supported in this flavor"));
    }

    /**
     * 设备扫描
     */
    public void onScanDevice(Activity activity, ThirdPayMethod method, OnScanDeviceListener listener) {
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: onScanDevice - not supported in this flavor");
        // Without a listener nothing is reported.
        if(listener != null) {
            handler.post(() -> listener.onScanError("Stripe not supported in this flavor"));
        }
    }

    public void cancelScanDevice(){
        // Stripe not supported in this flavor
        XLog.w("StripePayWork Stub: cancelScanDevice - not supported in this flavor");
    }

    /**
     * No reader is ever connected in this class, so callers always get null.
     */
    public StripeDeviceModel getConnectedReaderModel() {
        return null;
    }
}
