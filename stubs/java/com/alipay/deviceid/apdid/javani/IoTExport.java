package com.alipay.deviceid.apdid.javani;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device-id native security engine (libIoTSdkJni), which this machine lacks.
 * Every event is answered with the engine's error reply: a 4-byte big-endian error code and
 * nothing more.
 */
public class IoTExport {
    /** Error code of the reply: no security engine on this device. */
    public static final int ERROR_NO_ENGINE = 404;

    public static byte[] scpSendEvent(String protocol, String properties, byte[] external, int timeoutMs) {
        return ByteBuffer.allocate(4).putInt(ERROR_NO_ENGINE).array();
    }
}
