package com.alipay.iot.bpaas.api.ability;

import java.util.concurrent.atomic.AtomicLong;

public class SessionIdGenerator {
    private static final AtomicLong COUNTER = new AtomicLong();

    /**
     * A session id unique in this process: appId, serviceId, the time and a running number.
     */
    public static String generate(String appId, String serviceId) {
        return appId + "_" + serviceId + "_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet();
    }
}
