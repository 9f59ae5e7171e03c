package com.talvatia.pay.saas.mqtt;

/**
 * MQTT 消息的处理
 */
public interface MessageHandlerCallBack {
    /**
     * @param topicName 消息的主题（补发的消息为离线主机）
     * @param msg       消息内容（JSON）
     */
    void messageSuccess(String topicName, String msg);
}
