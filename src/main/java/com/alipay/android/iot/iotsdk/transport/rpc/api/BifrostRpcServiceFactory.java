/*
 * Supplies one shared BifrostRpcService. The service is either set by the caller through
 * setBifrostRpcService or created on the first getInstance from a class loaded by name. If loading
 * or construction fails, callers get a no-op EmptyBifrostRpcService instead.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;

import java.util.Map;

/**
 * @Description: Factory to create BifrostRpcService.
 */
public class BifrostRpcServiceFactory {

    public static final String K_RPC_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.rpc.biz.BifrostRpcServiceImpl";

    public static final BifrostRpcService getInstance() {
        if (null != bifrostRpcService) {
            return bifrostRpcService;
        }
        
        synchronized (BifrostRpcService.class) {
            if (null == bifrostRpcService) {
                try {
                    // A failure returns the no-op service without caching it, so every later call
                    // tries the reflective load again.
                    Class<?> clazz = Class.forName(K_RPC_SERVICE_CLASS);
                    bifrostRpcService = (BifrostRpcService) clazz.newInstance();
                } catch (Throwable t) {
                    LogUtil.error("BifrostRpcService", "[getInstance] Exception: " + t.getClass());
                    return EmptyBifrostRpcService.getInstance();
                }
            }
        }
        return bifrostRpcService;
    }
    
    public static BifrostRpcService bifrostRpcService = null;
    
    /**
     * Sets the service instance to this factory. 
     * This method ensures that the user-provided service can be supplied to the sdk.
     */
    public static final void setBifrostRpcService(BifrostRpcService bifrostRpcService) {
        // Setting a service before the first getInstance means the reflective load never runs;
        // setting null makes the next getInstance load again.
        BifrostRpcServiceFactory.bifrostRpcService = bifrostRpcService;
    }
    
    public static class EmptyBifrostRpcService implements BifrostRpcService {
        public static EmptyBifrostRpcService ins = null;
        /**
         * Created lazily without a lock; every call after the first returns the same object.
         */
        public static final EmptyBifrostRpcService getInstance() {
            if (null != ins) {
                return ins;
            } else {
                ins = new EmptyBifrostRpcService();
                return ins;
            }
        }

		/**
		 * Both methods ignore their input, so callers can use this fallback without null checks.
		 */
		@Override
		public void setExtra(RpcExtrasInfo info) {
		}

        @Override
        public void setGlobalHeaders(Map<String, String> globalHeaders) {
        }
    }
}
