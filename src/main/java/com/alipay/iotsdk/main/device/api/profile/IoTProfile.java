package com.alipay.iotsdk.main.device.api.profile;

import org.json.JSONObject;

/**
 * Reads the IoT profile: a json object, or "KEY=value" pairs split by ';', '&' or new lines.
 */
public class IoTProfile {
    /**
     * The value of key in profile, or null when it is not there.
     */
    public static String getKeyValue(String profile, String key) {
        if (profile == null || key == null) {
            return null;
        }
        String text = profile.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                return json.has(key) ? json.optString(key) : null;
            } catch (Exception e) {
                return null;
            }
        }
        for (String pair : text.split("[;&\\n]")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
