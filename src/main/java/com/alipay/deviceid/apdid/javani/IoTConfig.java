package com.alipay.deviceid.apdid.javani;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device-id configuration pushed to the device, by key.
 */
public class IoTConfig {
    private static final IoTConfig INSTANCE = new IoTConfig();

    private final Map<String, String> config = new ConcurrentHashMap<>();

    public static IoTConfig getInstance() {
        return INSTANCE;
    }

    public void setConfig(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    /**
     * The value of a dynamic-detect switch as a number; 0 when it is unset or not a number.
     */
    public int getDynamicDetectConfigInt(String key) {
        String value = config.get(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
