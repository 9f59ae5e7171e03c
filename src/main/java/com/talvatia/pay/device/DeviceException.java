package com.talvatia.pay.device;

// SKELETON
public class DeviceException extends Exception {
}
