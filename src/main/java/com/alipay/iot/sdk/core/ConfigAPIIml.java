package com.alipay.iot.sdk.core;

import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.core.settings.SdkSettingPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the settings in the SDK preferences once they exist, in memory before that.
 */
public class ConfigAPIIml implements ConfigAPI {
    private final Map<String, String> memory = new ConcurrentHashMap<>();

    @Override
    public String getConfig(String key, String defaultValue) {
        SdkSettingPreferences preferences = SdkSettingPreferences.getInstance();
        if (preferences != null) {
            return preferences.get(key, defaultValue);
        }
        String value = memory.get(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public void setConfig(String key, String value) {
        SdkSettingPreferences preferences = SdkSettingPreferences.getInstance();
        if (preferences != null) {
            preferences.put(key, value);
        } else {
            memory.put(key, value);
        }
    }
}
