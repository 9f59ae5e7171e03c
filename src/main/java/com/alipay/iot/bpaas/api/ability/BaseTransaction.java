/*
 * Base of a single api call. It holds the call's context, lifecycle, api name, client and
 * arguments, plus the callback that gets the answer until finish clears it.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.util.Map;

/**
 * One call of an api, run by TransactionManager; its answer goes to resultCallback.
 */
public abstract class BaseTransaction implements Runnable {
    public final String tag;
    public final Context context;
    public final AppLifecycle lifecycle;
    public final String api;
    public final String client;
    public final Map<String, Object> args;
    public BPaaSCallback resultCallback;

    public BaseTransaction(Context context, AppLifecycle lifecycle, String api, String client,
                           Map<String, Object> args, BPaaSCallback callback) {
        // Taken from the runtime class, so each subclass logs under its own simple name.
        this.tag = getClass().getSimpleName();
        this.context = context;
        this.lifecycle = lifecycle;
        this.api = api;
        this.client = client;
        this.args = args;
        this.resultCallback = callback;
    }

    public abstract void startTransaction();

    /**
     * Ends the transaction: no answer reaches the caller after this.
     */
    public void finish() {
        // Locks on the class, which every transaction shares, rather than on this instance.
        synchronized (BaseTransaction.class) {
            resultCallback = null;
        }
    }

    public static String toLogString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // The builder starts with "{", so a length above one means an entry is already
            // written. Keys a=1 and b=x give "{a=1, b=x}", and an empty bundle gives "{}".
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(key).append('=').append(bundle.get(key));
        }
        return builder.append('}').toString();
    }
}
