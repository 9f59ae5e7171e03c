/*
 * Wraps a JSON payload together with a target, an mqttId and an order number; id stays 0 until
 * setId is called.
 */
package com.talvatia.pay.saas.model;

public class MqttInfoModel extends BaseModel {
    private String json;
    private long id;
    private String toObject;
    private long mqttId;
    private String orderNo;
    private long crtTime;

    public String getJson() {
        return json;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MqttInfoModel() {
    }

    public MqttInfoModel(String toObject, long mqttId, String orderNo, String json) {
        this.toObject = toObject;
        this.mqttId = mqttId;
        this.orderNo = orderNo;
        this.json = json;
        // Creation time is stamped here in epoch milliseconds; the no-argument constructor leaves
        // it at 0.
        this.crtTime = System.currentTimeMillis();
    }
}
