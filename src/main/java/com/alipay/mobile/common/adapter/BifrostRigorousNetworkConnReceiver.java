package com.alipay.mobile.common.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers itself for connectivity and SIM state broadcasts when made. A SIM change goes to
 * onReceiveSimChange; a connectivity change goes to onReceivee only when the connected state really
 * changed, so repeated broadcasts of the same state are dropped.
 */
public abstract class BifrostRigorousNetworkConnReceiver extends BroadcastReceiver {
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    private final Context context;
    private Boolean lastConnected;

    public BifrostRigorousNetworkConnReceiver(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ACTION_SIM_STATE_CHANGED);
        context.registerReceiver(this, filter);
    }

    public abstract void onReceivee(Context context, Intent intent);

    public abstract void onReceiveSimChange(Context context, Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
            onReceiveSimChange(context, intent);
            return;
        }
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (lastConnected == null || lastConnected != connected) {
            lastConnected = connected;
            onReceivee(context, intent);
        }
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }
}
