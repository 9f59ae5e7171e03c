package com.talvatia.pay.device.ext;

// SKELETON
public class ReadDeviceInfoAction {
}
