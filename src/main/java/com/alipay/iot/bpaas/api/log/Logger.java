package com.alipay.iot.bpaas.api.log;

/**
 * Log sink that a BPaaS caller may hand in; the SDK then writes its log lines through it.
 */
public interface Logger {
    int info(String tag, String msg);

    int debug(String tag, String msg);

    int error(String tag, String msg);

    int warn(String tag, String msg);

    int verbose(String tag, String msg);
}
