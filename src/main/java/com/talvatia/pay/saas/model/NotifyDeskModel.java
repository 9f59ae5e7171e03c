/*
 * Carries a table notification: MQTT send time, table name, table id and a content type.
 */
package com.talvatia.pay.saas.model;

public class NotifyDeskModel extends BaseModel {
    private long mqttSendTime;
    private String tableName;
    private String tableTalvatiaId;
    private String contentType;

    public long getMqttSendTime() {
        return mqttSendTime;
    }

    public void setMqttSendTime(long mqttSendTime) {
        this.mqttSendTime = mqttSendTime;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableTalvatiaId() {
        return tableTalvatiaId;
    }

    public void setTableTalvatiaId(String tableTalvatiaId) {
        this.tableTalvatiaId = tableTalvatiaId;
    }

    /**
     * Write-only here: no getter in the class reads contentType back.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
