package com.pax.poscomm.config;

import android.content.Context;

/**
 * Settings of a connection to the terminal: the context, and for a serial link its port and baud
 * rate.
 */
public class CommCfg {
    private final Context context;
    private final String serialPort;
    private final int baudRate;

    public CommCfg(Context context, String serialPort, int baudRate) {
        this.context = context;
        this.serialPort = serialPort;
        this.baudRate = baudRate;
    }

    public Context getContext() {
        return context;
    }

    public String getSerialPort() {
        return serialPort;
    }

    public int getBaudRate() {
        return baudRate;
    }

    @Override
    public String toString() {
        return "CommCfg{serialPort=" + serialPort + ", baudRate=" + baudRate + "}";
    }
}
