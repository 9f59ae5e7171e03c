/*
 * Stores a JSON string with an id and the time it was recorded.
 */
package com.talvatia.pay.saas.model;

public class DeviceMonitorModel extends BaseModel {
    private long updateTime;
    private String json;
    private long id;

    public long getUpdateTime() {
        return updateTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DeviceMonitorModel() {
    }

    /**
     * Stamps updateTime with the current time in milliseconds. The no-argument constructor leaves
     * it at 0, and setJson does not change it.
     */
    public DeviceMonitorModel(String json) {
        this.json = json;
        this.updateTime = System.currentTimeMillis();
    }
}
