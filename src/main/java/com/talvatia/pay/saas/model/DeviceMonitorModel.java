package com.talvatia.pay.saas.model;

public class DeviceMonitorModel extends BaseModel {
    private long updateTime;
    private String json;

    public long getUpdateTime() {
        return updateTime;
    }

    public String getJson() {
        return json;
    }
}
