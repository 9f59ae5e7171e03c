/*
 * Maps the SDK's status codes to log-friendly text: 0 means success and -201 to -203 are service
 * failures; any other code comes back as "unknown error" plus the number, e.g. -1 gives "unknown
 * error -1".
 */
package com.alipay.iot.sdk.utils;

/**
 * Readable text of the IoT SDK's error codes.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_SERVICE_NOT_INSTALLED = -201;
    public static final int ERROR_SERVICE_NOT_CONNECTED = -202;
    public static final int ERROR_NOT_INITIALIZED = -203;

    public static String getReadableErrorMessage(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case ERROR_SERVICE_NOT_INSTALLED:
                return "IoT service (com.alipay.iot.service) is not installed";
            case ERROR_SERVICE_NOT_CONNECTED:
                return "IoT service is not connected";
            case ERROR_NOT_INITIALIZED:
                return "IoT SDK is not initialized";
            default:
                return "unknown error " + code;
        }
    }
}
