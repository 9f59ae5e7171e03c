/*
 * Declares the Adyen NFC type as an SDK-based work that does nothing. Its setup hooks are empty,
 * connecting returns -1 and no transaction runs. A payment request reports error -100 straight
 * away.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.app.Activity;
import android.content.Context;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;

public class AdyenNFCPayWork extends AbstractSdkPayWork {


    public void prepare(Activity activity) {
    }

    public void warmUp(Context context) {
    }

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_ADYEN;
    }

    @Override
    protected void initSdk(Context context) {
        // No-op
    }

    @Override
    protected int connectSdk() {
        // No-op
        return -1;
    }

    @Override
    protected void disconnectSdk() {
        // No-op
    }

    @Override
    protected HttpStatus doTransaction() {
        return null;
    }

    @Override
    protected boolean isTransactionSuccess(HttpStatus httpStatus) {
        return false;
    }

    @Override
    protected String getErrorMessage(HttpStatus httpStatus) {
        return "Adyen NFC not supported in this flavor";
    }

    @Override
    public void onWorkPay() {
        // Reports synchronously rather than posting to the handler. The base notifyError then
        // releases the listener.
        notifyError("-100", "Adyen NFC not supported in this flavor");
    }
    
    // Whether the Adyen NFC app is installed; always false here
    public static boolean isAdyenNfcAppInstalled(Context context) {
        return false;
    }
}
