package com.alipay.iotsdk.main.framework.api.service;

/**
 * A service that runs inside the SDK and is found by name.
 */
public interface LocalService {
}
