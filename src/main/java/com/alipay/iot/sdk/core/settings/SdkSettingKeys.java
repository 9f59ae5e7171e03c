/*
 * Names the tiny app download and install settings, each a key with a boolean default, and all
 * defaults are true here.
 */
package com.alipay.iot.sdk.core.settings;

/**
 * Keys of the SDK settings with their default values.
 */
public class SdkSettingKeys {
    public enum AppSetting {
        APP_AUTO_DOWNLOAD("tinyapp_auto_download", true),
        APP_AUTO_INSTALL("tinyapp_auto_install", true),
        UPDATE_AUTO_DOWNLOAD("update_tinyapp_auto_download", true),
        UPDATE_AUTO_INSTALL("update_tinyapp_auto_install", true);

        private final String key;
        private final boolean defaultValue;

        AppSetting(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns only the built-in default, not any stored value for the key.
         */
        public boolean getBool() {
            return defaultValue;
        }
    }
}
