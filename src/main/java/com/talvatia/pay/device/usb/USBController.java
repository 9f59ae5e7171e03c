package com.talvatia.pay.device.usb;

// SKELETON
public class USBController {
    public static USBController getInstance() { return null; }
}
