/*
 * Carries identifiers and status strings for one order: an action id, an MQTT id, a status, a
 * meal-order marker and a channel type, plus an offline flag.
 */
package com.talvatia.pay.saas.model;

public class ErrorOrderInfoModel extends BaseModel {
    private String actionId;
    private String mqttId;
    private String orderStatus;
    /**
     * Kept as a String rather than a boolean, so callers compare text values.
     */
    private String isMealOrder;
    private String channelType;
    /**
     * Has a setter but no getter in this class.
     */
    private boolean offlineOrder;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getMqttId() {
        return mqttId;
    }

    public void setMqttId(String mqttId) {
        this.mqttId = mqttId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getIsMealOrder() {
        return isMealOrder;
    }

    public void setIsMealOrder(String isMealOrder) {
        this.isMealOrder = isMealOrder;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }
}
