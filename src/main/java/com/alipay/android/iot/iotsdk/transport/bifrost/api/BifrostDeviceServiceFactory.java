/*
 * Provides one shared BifrostDeviceService, built by reflection from the class named in
 * K_SERVICE_CLASS, using double-checked locking on the volatile singletion field; when that class
 * can't be loaded or built, the caller gets a no-op EmptyDeviceService instead.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;

public class BifrostDeviceServiceFactory
{
	public static final String K_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.bifrost.biz.BifrostDeviceServiceImpl";
	public static volatile BifrostDeviceService singletion = null;

	public static final BifrostDeviceService getInstance() {
		if (singletion != null) {
			return singletion;
		}
		synchronized(BifrostDeviceService.class) {
			if (singletion != null) {
				return singletion;
			}
			try {
				BifrostDeviceService service = (BifrostDeviceService) Class.forName(K_SERVICE_CLASS).newInstance();
				singletion = service;
				return service;
			} catch (Throwable e) {
				LogUtil.error("BifrostDeviceServiceFactory", "[getInstance] Exception: "+e.getClass());
			}

			// The fallback is not stored in singletion, so every later call tries the reflective
			// load again; EmptyDeviceService returns null from sign and getDeviceName and false
			// from initDeviceName.
			return new EmptyDeviceService();
		}
	}

	public static class EmptyDeviceService implements BifrostDeviceService
	{
		public String sign(String deviceName) {
			return null;
		}

		public String getDeviceName() {
			return null;
		}

		public boolean initDeviceName(BifrostDeviceCallback callback) {
			return false;
		}
	}
}
