package com.talvatia.pay.saas.model;

public class MqttInfoModel extends BaseModel {
    private String json;

    public String getJson() {
        return json;
    }
}
