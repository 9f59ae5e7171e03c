/*
 * Registers a broadcast receiver for connectivity changes and tells the listener only when the
 * connected state differs from the last one seen. startDetection records the current state before
 * registering, so a broadcast that arrives with no real change is not reported. Start and stop are
 * synchronized and guarded by the registered flag, so a repeated start or stop does nothing.
 */
package com.alipay.iot.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity and tells its listener each time the network comes or goes.
 */
public class NetworkDetector {

    public interface NetworkStateListener {
        void onNetworkChanged(boolean isConnected);
    }

    private final Context context;
    private NetworkStateListener listener;
    private boolean registered;
    private Boolean lastState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The broadcast's extras are ignored; the state is read again from ConnectivityManager
            // on every broadcast.
            boolean connected = isNetworkAvailable(context);
            if (lastState == null || lastState != connected) {
                lastState = connected;
                // The listener is read once, so a concurrent setNetworkStateListener(null) cannot
                // slip in between the null check and the call.
                NetworkStateListener l = listener;
                if (l != null) {
                    l.onNetworkChanged(connected);
                }
            }
        }
    };

    public NetworkDetector(Context context) {
        // The application context is kept when one exists, so the registered receiver does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setNetworkStateListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public synchronized void startDetection() {
        if (!registered) {
            lastState = isNetworkAvailable(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public synchronized void stopDetection() {
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
