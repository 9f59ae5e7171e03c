package com.talvatia.pay.device.serialPort.work;

// SKELETON
public class SerialPortWork {
}
