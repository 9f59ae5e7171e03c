package com.talvatia.pay.device.label.company;

// SKELETON
public class BluetoothLabelPrint {
}
