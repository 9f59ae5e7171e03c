/*
 * Lists device connection kinds. Each has the int stored in settings and an English title for
 * display.
 */
package com.talvatia.pay.device.constants;

/**
 * 设备连接方式，value 为设置中保存的值
 */
public enum DeviceConnectType {
    IN_DEVICE(0, "Built-in"),
    USB(1, "USB"),
    NETWORK(2, "Network"),
    BLTTOCH(3, "Bluetooth");

    private final int value;
    private final String title;

    DeviceConnectType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
