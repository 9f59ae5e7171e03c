package com.alipay.iot.sdk.xconnect.ack;

/**
 * Answer to a service registration.
 */
public interface RegisterServiceAck extends IxpAck {
}
