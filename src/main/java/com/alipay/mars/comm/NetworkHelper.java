/*
 * A lazily made, process-wide wrapper around TelephonyManager that gives the cell location and
 * phone type and registers phone state listeners. Each method copes with a device that has no
 * telephony service.
 */
package com.alipay.mars.comm;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The telephony side of the network monitor: cell location, phone type and phone state listening.
 */
public class NetworkHelper {
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetworkHelper sInstance;

    private final TelephonyManager telephonyManager;

    private NetworkHelper(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static NetworkHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetworkHelper.class) {
                if (sInstance == null) {
                    // The application context is kept when there is one, so the singleton holds no
                    // activity. Later calls ignore their context argument.
                    sInstance = new NetworkHelper(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing when there is no telephony service.
     */
    public void listenPhoneState(PhoneStateListener listener, int events) {
        if (telephonyManager != null) {
            telephonyManager.listen(listener, events);
        }
    }

    /**
     * The current cell location, or null without a telephony service or the location permission.
     */
    public CellLocation getCellLocation() {
        try {
            return telephonyManager == null ? null : telephonyManager.getCellLocation();
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getPhoneType() {
        // Without a telephony service this reports PHONE_TYPE_NONE rather than failing.
        return telephonyManager == null ? TelephonyManager.PHONE_TYPE_NONE : telephonyManager.getPhoneType();
    }
}
