/*
 * Abstract face of the IoT SDK: device identity, online state, signing for several payment modes,
 * transaction and event reports, and switching tiny command on or off. getInstance(Context) builds
 * one APIManagerImpl under double-checked locking. Every later call returns that same object,
 * whatever context it is given.
 */
package com.alipay.iot.sdk.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.core.APIManagerImpl;

import java.util.Map;

/**
 * The IoT SDK's api: device identity, signing and reports through the IoT service. getInstance(Context)
 * creates the one instance; getInstance() returns it, or null before that.
 */
public abstract class APIManager {

    public enum ChannelType {
        KD4,
        USB
    }

    /**
     * Each mode carries an int value from 1 to 8. Kinds come in pairs, where the NOAMOUNT value is
     * the base value plus one, for example FACE_TOKEN 5 and FACE_TOKEN_NOAMOUNT 6.
     */
    public enum PaymentMode {
        PAYMENT_QRCODE(1),
        PAYMENT_QRCODE_NOAMOUNT(2),
        DELEAGETED(3),
        DELEAGETED_NOAMOUNT(4),
        FACE_TOKEN(5),
        FACE_TOKEN_NOAMOUNT(6),
        RECEIVABLE_QRCODE(7),
        RECEIVABLE_QRCODE_NOAMOUNT(8);

        public final int value;

        PaymentMode(int value) {
            this.value = value;
        }
    }

    /**
     * Volatile so that the double-checked read outside the lock sees a fully built instance.
     */
    private static volatile APIManager sInstance;

    public static APIManager getInstance() {
        return sInstance;
    }

    public static APIManager getInstance(Context context) {
        // Unlocked fast path: once the instance is set, the context is not read at all.
        if (sInstance == null) {
            synchronized (APIManager.class) {
                // Checked again under the lock, since another thread may have created the instance
                // while this one waited.
                if (sInstance == null) {
                    // The application context is kept when there is one, so the singleton does not
                    // hold on to a shorter-lived context. A null context throws
                    // NullPointerException here.
                    sInstance = new APIManagerImpl(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public abstract void collectionReport(String eventId, String eventType, Map params);

    public abstract void disableTinyCommand(ChannelType type);

    public abstract void enableTinyCommand(ChannelType type);

    public abstract ConfigAPI getConfigAPI();

    public abstract String getDeviceId();

    public abstract String getDeviceSN();

    public abstract String getItemId();

    public abstract String getProductKey();

    public abstract String getSupplierId();

    public abstract void initialize(String productKey, InitFinishCallback callback);

    public abstract void initialize(String productKey, String jsonConfig, Bundle extra, InitFinishCallback callback);

    public abstract void initialize(String productKey, String jsonConfig, InitFinishCallback callback);

    public abstract boolean isOnline();

    public abstract boolean isServiceVersionSupport();

    public abstract boolean isSingleServiceMode();

    public abstract boolean reportTransactionData(String orderId, String amount, String payChannel, String tradeType);

    public abstract String securitySign(String s);

    public abstract String signWithDelegated(String params);

    public abstract String signWithDelegated(String params, String amount);

    public abstract String signWithDelegatedByAgreement(String agreementNo);

    public abstract String signWithDelegatedByAgreement(String params, String amount);

    public abstract String signWithFaceToken(String params);

    public abstract String signWithFaceToken(String params, String amount);

    public abstract String signWithPaymentQrcode(String params);

    public abstract String signWithPaymentQrcode(String rawData, String amount);

    public abstract String signWithReceivableQrcode(String rawData);

    public abstract String signWithReceivableQrcode(String rawData, String amount);
}
