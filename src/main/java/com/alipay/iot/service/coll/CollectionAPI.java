package com.alipay.iot.service.coll;

/**
 * Data collection part of the IoT service.
 */
public interface CollectionAPI {
}
