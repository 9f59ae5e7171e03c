/*
 * Callback pair reporting whether the MQTT connection and the subscription succeeded, each with a
 * message.
 */
package com.talvatia.pay.saas.mqtt;

/**
 * MQTT 连接与订阅的结果
 */
public interface OnConnectListener {
    void onMqttConnect(boolean success, String msg);

    void onMqttSubscribe(boolean success, String msg);
}
