/*
 * Watches four secure settings plus Wi-Fi and connectivity broadcasts, and turns each relevant
 * change into a call to the ApdidManager state listener. initialize stores the context and builds
 * the single instance. Its constructor registers a content observer and a broadcast receiver, both
 * kept in static fields. Both callbacks lead into notifyChanged, which does nothing while no
 * context has been stored.
 */
package com.alipay.deviceid.apdid.netcache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alipay.deviceid.apdid.manager.ApdidManager;
import com.alipay.deviceid.tool.logger.Logger;

public class DeviceStateMonitor {
	public static final String TAG = "b";

	public static ConnectionReceiver connectionReceiver;
	public static SettingsObserver settingsObserver;
	public static DeviceStateMonitor instance;
	public static Context appContext;

	/**
	 * All registrations share one try block, so a failure on any of them is logged and skips the
	 * ones after it.
	 */
	public DeviceStateMonitor(Context context) {
		try {
			settingsObserver = new SettingsObserver();
			// notifyDescendants is true, so changes to URIs beneath each setting also trigger
			// onChange.
			context.getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("accessibility_enabled"), true,
					settingsObserver);
			context.getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("install_non_market_apps"), true,
					settingsObserver);
			context.getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("development_settings_enabled"),
					true, settingsObserver);
			context.getContentResolver().registerContentObserver(
					Settings.Secure.getUriFor("adb_enabled"), true,
					settingsObserver);

			IntentFilter settingsFilter = new IntentFilter();
			settingsFilter.addAction("android.net.wifi.STATE_CHANGE");
			settingsFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
			settingsFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			connectionReceiver = new ConnectionReceiver();
			context.registerReceiver(connectionReceiver, settingsFilter);
		} catch (Throwable th) {
			Logger.e(th);
		}
	}

	/**
	 * Relies on initialize having set appContext; callbacks that arrive while it is null are
	 * dropped.
	 */
	public static void notifyChanged() {
		Context context = appContext;
		if (context != null) {
			ApdidManager.getInstance(context).stateListener
					.onStateChanged();
		}
	}

	public final class SettingsObserver extends ContentObserver {
		public SettingsObserver() {
			// Binding the handler to the main looper delivers onChange on the main thread,
			// whichever thread builds the observer.
			super(new Handler(Looper.getMainLooper()));
		}

		@Override
		public final void onChange(boolean selfChange) {
			super.onChange(selfChange);
			DeviceStateMonitor.notifyChanged();
		}
	}

	/**
	 * 
	 * 监听网络连接的情况
	 * 
	 */
	public final class ConnectionReceiver extends BroadcastReceiver {
		public ConnectionReceiver() {
		}

		@Override
		public final void onReceive(Context paramContext, Intent intent) {
			if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent
					.getAction())) {
				// Values 0 and 1 are WifiManager's disabling and disabled states; because the
				// default is also 0, an intent without the extra notifies too.
				int wifiState = intent.getIntExtra("wifi_state", 0);
				if (wifiState == 0 || wifiState == 1) {
					DeviceStateMonitor.notifyChanged();
				}
			}
			if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
				// Any non-null network info triggers a notification, whatever its state.
				NetworkInfo networkInfo = intent
						.getParcelableExtra("networkInfo");
				if (networkInfo != null) {
					networkInfo.getState();
					NetworkInfo.State state = NetworkInfo.State.CONNECTED;
					DeviceStateMonitor.notifyChanged();
				}
			}
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent
					.getAction())) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra("networkInfo");
				if (networkInfo != null) {
					// Notifies when the network is connected and available on type 1 (wifi) or 0
					// (mobile), and whenever it is not connected or not available. A connected
					// network of any other type does not notify.
					if ((NetworkInfo.State.CONNECTED == networkInfo.getState()) && (networkInfo
							.isAvailable())) {
						if ((networkInfo.getType() == 1) || (networkInfo.getType() == 0)) {
							DeviceStateMonitor.notifyChanged();
							return;
						}
					} else {
						DeviceStateMonitor.notifyChanged();
					}
				}
			}
		}
	}

	/**
	 * Double-checked locking creates the instance once, but appContext is overwritten on every
	 * call, so notifications use the latest context passed in.
	 */
	public static void initialize(Context context) {
		appContext = context;
		if (instance == null)
			synchronized (DeviceStateMonitor.class) {
				if (instance == null)
					instance = new DeviceStateMonitor(context);
			}
	}
}
