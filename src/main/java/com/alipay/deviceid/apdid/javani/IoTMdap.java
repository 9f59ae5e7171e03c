/*
 * A singleton that turns the device-id code's behaviour reports into log lines through Logger:
 * dynamic detection at info level, and behaviour and scp results at error level.
 */
package com.alipay.deviceid.apdid.javani;

import com.alipay.deviceid.apdid.config.BehaviorType;
import com.alipay.deviceid.tool.logger.Logger;

import java.util.Map;

/**
 * Behaviour reports of the device-id code, written to its log.
 */
public class IoTMdap {
    private static final String TAG = "IoTMdap";
    private static final IoTMdap INSTANCE = new IoTMdap();

    public static IoTMdap getInstance() {
        return INSTANCE;
    }

    /**
     * detectInfo is printed with the map's own toString, so a null map shows as null.
     */
    public void onDynamicDetect(String mode, String cmd, String trace, Map<String, String> detectInfo) {
        Logger.i(TAG, "dynamicDetect mode=" + mode + ", cmd=" + cmd + ", trace=" + trace + ", info=" + detectInfo);
    }

    public void onMdapFull(BehaviorType type, String source, String message) {
        Logger.e(TAG, "behavior " + type + " from " + source + ": " + message);
    }

    public void reportScpResult(String action, String protocol, String result) {
        Logger.e(TAG, "scp " + action + " protocol=" + protocol + ", result=" + result);
    }
}
