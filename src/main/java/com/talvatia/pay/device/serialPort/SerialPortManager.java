package com.talvatia.pay.device.serialPort;

// SKELETON
public class SerialPortManager {
    public static SerialPortManager getInstance() { return null; }
}
