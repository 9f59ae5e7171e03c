/*
 * Stands in for the Adyen network payment type. Health check, payment, refund and detail each log
 * a warning and post error -100 to the main-thread handler, while polling and abort do nothing.
 * The static helpers supply key names, a terminal id built from serial number and key version, and
 * an empty config model.
 */
package com.talvatia.pay.saas.thirdPay.work;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.model.AdyenConfigModel;

/**
 * @desq Adyen 支付工作类 - 占位实现
 */
public class AdyenPayWork extends AbstractHttpPayWork {

    public static final String KEY_APP_SN = "appSn";
    public static final String KEY_CRYPTO_VERSION = "adyenCryptoVersion";
    public static final String KEY_KEY_VERSION = "keyVersion";
    public static final String KEY_CURRENCY = "currency";
    public static final String KEY_DEVICE_TYPE = "deviceType";

    /**
     * Joins the parts with a hyphen, e.g. "A1" and "2" give "A1-2". A null part becomes the text
     * "null" through string concatenation.
     */
    public static String createTerminalId(String appSn, String keyVersion) {
        return appSn + "-" + keyVersion;
    }

    /**
     * Ignores its argument and always returns two empty strings.
     */
    public static String[] getTerminalInfo(String terminalId) {
        return new String[]{"", ""};
    }

    public static AdyenConfigModel getModel() {
        return new AdyenConfigModel();
    }

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_ADYEN;
    }

    @Override
    protected void onWorkQueryPos() {
        XLog.w("AdyenPayWork Stub: onWorkQueryPos - not supported in this flavor");
        // Posting defers the callback, so the result reaches the listener on the main thread after
        // the calling go method has returned.
        handler.post(() -> notifyError("-100", "Adyen not supported in this flavor"));
    }

    @Override
    protected void onWorkQuery() {
    }

    @Override
    protected void onWorkPay() {
        XLog.w("AdyenPayWork Stub: onWorkPay - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Adyen not supported in this flavor"));
    }

    @Override
    protected void onWorkRefund() {
        XLog.w("AdyenPayWork Stub: onWorkRefund - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Adyen not supported in this flavor"));
    }

    @Override
    protected void onWorkDetail() {
        XLog.w("AdyenPayWork Stub: onWorkDetail - not supported in this flavor");
        handler.post(() -> notifyError("-100", "Adyen not supported in this flavor"));
    }

    public void goAbort() {
        XLog.w("AdyenPayWork Stub: goAbort - not supported in this flavor");
    }
}
