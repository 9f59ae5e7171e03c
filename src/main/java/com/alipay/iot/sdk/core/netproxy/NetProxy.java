package com.alipay.iot.sdk.core.netproxy;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Applies the network proxy of the SDK's json config ("proxyHost", "proxyPort") to this process.
 * Answers "0" when it is set, "102" when the host is missing, "103" for a port outside 1..65535.
 */
public class NetProxy {
    public static final String SUCCESS = "0";
    public static final String NO_HOST = "102";
    public static final String BAD_PORT = "103";

    private final Context context;

    public NetProxy(Context context) {
        this.context = context;
    }

    public String handlerNetProxy(JSONObject config) {
        String host = config.optString("proxyHost", "");
        if (TextUtils.isEmpty(host)) {
            return NO_HOST;
        }
        int port = config.optInt("proxyPort", -1);
        if (port < 1 || port > 65535) {
            return BAD_PORT;
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        return SUCCESS;
    }
}
