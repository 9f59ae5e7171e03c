/*
 * Tracks the cellular link for the process through one lazily built instance: it records the
 * serving cell ID, the signal level and the LTE RSRP and RSSNR, which the getters return. init
 * must run first, since it stores the context, gets the network helper and, when
 * CHANGE_NETWORK_STATE is granted, registers a network callback. When that callback sees the
 * network type change to 1, 2 or 4, or the receiver created in init reports a SIM state change,
 * the cell ID is reread and a signal-strength listener is registered once. That listener then
 * keeps the signal fields current, and stop unregisters only the network callback.
 */
package com.alipay.mars.comm;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alipay.mobile.common.adapter.BifrostRigorousNetworkConnReceiver;
import com.alipay.mobile.common.transport.utils.BifrostLogCatUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.SignalStrengthUtils;

public class NetworkMonitorHandler {
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    public static final String TAG = "NetworkMonitorHandler";
    public ConnectivityManager mConnectivityManager;
    public Context mContext;
    public NetworkHelper mNetworkHelper;
    public BroadcastReceiver mNetworkStatReceiver;
    public SimListener mSimListener;
    /**
     * Last values written by the listener and updateCidState; all four stay 0 until first written.
     */
    public long strength = 0;
    public int lteRssnr = 0;
    public int lteRsrp = 0;
    public int cid = 0;

    public final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Starts at 0, so the first available network with a nonzero type is handled.
        public int lastNetworkCategory = 0;

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            int networkType = NetworkUtils.getNetworkType(mContext);
            BifrostLogCatUtil.info(TAG, "onAvailable Category: " + networkType);
            // Acts only when the type changes, so repeated onAvailable calls for the same kind of
            // network do nothing; the new type is remembered even when it is not 1, 2 or 4.
            if (networkType != lastNetworkCategory) {
                if (networkType == 1
                        || networkType == 2
                        || networkType == 4) {
                    updateCidState();
                    checkAndReportSimState(true);
                }
                lastNetworkCategory = networkType;
            }
        }
    };

    public class NetworkStatReceiver extends BifrostRigorousNetworkConnReceiver {
        public NetworkStatReceiver(Context context) {
            super(context);
        }

        @Override
        public void onReceivee(Context context, Intent intent) {}

        @Override
        public void onReceiveSimChange(Context context, Intent intent) {
            if (ACTION_SIM_STATE_CHANGED.equals(intent.getAction())) {
                updateCidState();
                checkAndReportSimState(true);
            }
        }
    }

    public class SimListener extends PhoneStateListener {
        private SimListener() {
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The level is stored before the checks below, so it still updates without location
            // permission or on Wi-Fi, while the LTE fields then keep their last readings.
            strength = signalStrength.getLevel();

            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                BifrostLogCatUtil.error(TAG, "ACCESS_COARSE_LOCATION not granted");
                return;
            }

            if (NetworkUtils.isWiFiMobileNetwork(mContext)) {
                return;
            }

            int lteRssnrValue = SignalStrengthUtils.getLteRssnr(signalStrength);
            // From Android R on, readings under 100 are scaled by ten before the shared division;
            // for example 25 becomes 250 and then 25, while on older versions 25 becomes 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (lteRssnrValue < 100) {
                    lteRssnrValue = lteRssnrValue * 10;
                }
            }
            // Any negative reading, including the -1 given when the reflective call fails, is
            // stored as -1.
            lteRssnr = (lteRssnrValue >= 0) ? lteRssnrValue / 10 : -1;

            lteRsrp = SignalStrengthUtils.getLteRsrp(signalStrength);
        }
    }

    /**
     * Registers at most one listener for the life of the instance, since mSimListener is never
     * cleared.
     */
    private void enableListener() {
        if (mSimListener == null) {
            BifrostLogCatUtil.info(TAG, "enableListener new");
            mSimListener = new SimListener();
            mNetworkHelper.listenPhoneState(mSimListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    public int getNetworkCid() {
        return cid;
    }

    public int getNetworkRsrp() {
        return lteRsrp;
    }

    public int getNetworkRssnr() {
        return lteRssnr;
    }

    public long getStrength() {
        return strength;
    }

    public void init(Context context) {
        BifrostLogCatUtil.info(TAG, "init ");

        this.mContext = context;
        this.mConnectivityManager = this.mContext.getSystemService(ConnectivityManager.class);

        this.mNetworkHelper = NetworkHelper.getInstance(mContext);
        this.mNetworkStatReceiver = new NetworkStatReceiver(mContext);

        // Without this permission no callback is registered, so onAvailable never fires and only
        // the SIM change path can refresh the cell ID.
        if (this.mContext.checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mConnectivityManager.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback);
        }
    }

    private void updateCidState() {
        try {
            // CDMA phones give the base station ID and every other phone type is read as GSM; a
            // null location leaves cid unchanged, and any exception is logged while cid keeps its
            // old value.
            CellLocation cellLocation = mNetworkHelper.getCellLocation();
            if (cellLocation != null) {
                if (mNetworkHelper.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    cid = ((CdmaCellLocation) cellLocation).getBaseStationId();
                } else {
                    cid = ((GsmCellLocation) cellLocation).getCid();
                }
            }
        } catch (Exception e) {
            BifrostLogCatUtil.info(TAG, "crash stack: " + e.getMessage());
        }
    }

    /**
     * The flag only gates registering the listener; false does nothing.
     */
    public void checkAndReportSimState(boolean start) {
        if (start) {
            enableListener();
        }
    }

    public void stop() {
        BifrostLogCatUtil.info(TAG, "stop: ");
        try {
            // Unregistering a callback that init never registered, as when the permission was
            // missing, throws IllegalArgumentException, which is logged here.
            this.mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } catch (IllegalArgumentException e) {
            BifrostLogCatUtil.info(TAG, "callback not registered: " + e.getMessage());
        }
    }

    public static class NetworkMonitorHandlerHolder {
        /**
         * The holder class is initialized on the first getInstance call, giving a lazily created
         * instance without explicit locking.
         */
        public static final NetworkMonitorHandler instance = new NetworkMonitorHandler();
    }

    private NetworkMonitorHandler() {
    }

    public static NetworkMonitorHandler getInstance() {
        return NetworkMonitorHandlerHolder.instance;
    }
}
