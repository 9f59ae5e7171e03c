/*
 * A fixed-type status message whose single flag is true when connected and false otherwise.
 */
package com.talvatia.pay.saas.message;

/**
 * MQTT 连接（订阅）状态
 */
public class MqttStatusMessage extends BaseMessage {
    public boolean connected;

    public MqttStatusMessage(boolean connected) {
        super(MessageType.MQTT_STATUS);
        this.connected = connected;
    }
}
