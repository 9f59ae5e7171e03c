/*
 * Sorts the active ConnectivityManager network into one of six int categories and splits mobile
 * networks by TelephonyManager subtype into 2G, 3G, 4G and 5G.
 */
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The category of the active network.
 */
public class NetworkUtils {
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_5G = 5;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No connectivity service, no active network, or one that is not connected all give
        // NETWORK_TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        // Any connection that is not mobile, Ethernet included, is reported as Wi-Fi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_TYPE_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_TYPE_5G;
            // Subtypes not listed, such as UMTS, HSPA or unknown ones, fall back to 3G. For
            // example, LTE gives 4 and GPRS gives 1.
            default:
                return NETWORK_TYPE_3G;
        }
    }

    /**
     * True when the device is on Wi-Fi rather than a mobile network.
     */
    public static boolean isWiFiMobileNetwork(Context context) {
        // This is therefore also true for any other non-mobile connection, as getNetworkType
        // reports those as Wi-Fi.
        return getNetworkType(context) == NETWORK_TYPE_WIFI;
    }
}
