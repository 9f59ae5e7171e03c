package com.alipay.iot.sdk.xconnect.ack;

/**
 * Answer to a discovery request.
 */
public interface DiscoveryAck extends IxpAck {
}
