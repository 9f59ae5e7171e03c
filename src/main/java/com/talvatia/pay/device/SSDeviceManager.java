package com.talvatia.pay.device;

// SKELETON
public class SSDeviceManager {
    public static SSDeviceManager getInstance() { return null; }
}
