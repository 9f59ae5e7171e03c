package com.alipay.iot.bpaas.api;

import com.alipay.iot.bpaas.api.ability.LocalHandlerLoader;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

/**
 * Direct calls into the BPaaS bundle loaded in this process, without a service in between.
 */
public class InnerApi {

    /**
     * Hands api, client and args to the loaded bundle; the bundle answers through callback. Without a
     * loaded bundle the callback gets 1001/E69020, and a throwing bundle gives 1001/E69021.
     */
    public static void invoke(String api, String client, Map<String, Object> args, BPaaSCallback callback) {
        InvocationHandler handler = LocalHandlerLoader.getInstance().handler;
        if (handler == null) {
            callback.onResponse(new BPaaSResponse(1001, "E69020", "bpaas bundle not loaded", null));
            return;
        }
        try {
            handler.invoke(null, null, new Object[]{"invoke", api, client, args, callback});
        } catch (Throwable e) {
            callback.onResponse(new BPaaSResponse(1001, "E69021", String.valueOf(e.getMessage()), null));
        }
    }
}
