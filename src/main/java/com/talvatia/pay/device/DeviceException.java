/*
 * Checked exception for a failed device operation, carrying a message and an optional cause.
 */
package com.talvatia.pay.device;

/**
 * 设备操作失败
 */
public class DeviceException extends Exception {

    public DeviceException(String message) {
        super(message);
    }

    public DeviceException(String message, Throwable cause) {
        super(message, cause);
    }
}
