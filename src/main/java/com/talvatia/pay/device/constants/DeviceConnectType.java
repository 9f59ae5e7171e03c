package com.talvatia.pay.device.constants;

/**
 * 设备连接方式
 */
public enum DeviceConnectType {
    USB, IN_DEVICE, NETWORK, BLTTOCH
}
