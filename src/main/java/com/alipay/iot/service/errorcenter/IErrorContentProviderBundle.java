package com.alipay.iot.service.errorcenter;

/**
 * Provider of the error content that the IoT service shows.
 */
public interface IErrorContentProviderBundle {
}
