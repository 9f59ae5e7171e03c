package com.talvatia.pay.device.usb;

// SKELETON
public class USBSupper {
}
