/*
 * A cashier configuration entry with content, type, name, id and source, plus a local flag for
 * whether it should be sent. toHttpParams copies five of these fields into request parameters. The
 * nested ConfigQueryRequest carries the keys of a query for configurations.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.http.HttpParams;

public class CashierConfigModel extends BaseModel {
    private String configContent;
    private String configType;
    private String configName;
    /**
     * Local flag only; toHttpParams does not add it to the parameters.
     */
    private boolean shouldSendConfig;
    private String configId;
    private String source;

    public String getConfigContent() {
        return configContent;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isShouldSendConfig() {
        return shouldSendConfig;
    }

    public void setShouldSendConfig(boolean shouldSendConfig) {
        this.shouldSendConfig = shouldSendConfig;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Writes the five values under keys that match the field names, including any that are null;
     * how HttpParams handles a null value is up to that class.
     */
    public void toHttpParams(HttpParams params) {
        params.put("configId", configId);
        params.put("configType", configType);
        params.put("configName", configName);
        params.put("configContent", configContent);
        params.put("source", source);
    }

    /**
     * Query keys: type and device serial can be set, but configId has only a getter, so this class
     * never assigns it.
     */
    public static class ConfigQueryRequest extends BaseModel {
        private String configType;
        private String queryAppSn;
        private String configId;

        public String getConfigType() {
            return configType;
        }

        public void setConfigType(String configType) {
            this.configType = configType;
        }

        public String getQueryAppSn() {
            return queryAppSn;
        }

        public void setQueryAppSn(String queryAppSn) {
            this.queryAppSn = queryAppSn;
        }

        public String getConfigId() {
            return configId;
        }
    }
}
