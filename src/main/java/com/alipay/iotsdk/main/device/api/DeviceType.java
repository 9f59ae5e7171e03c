package com.alipay.iotsdk.main.device.api;

/**
 * The device platforms the SDK reads hardware ids from: each with its id, the product model it is
 * known by, and the text its build properties contain.
 */
public enum DeviceType {
    F1(1, "F1", "alipay_f1"),
    F4(2, "F4", "alipay_f4"),
    F6M(3, "F6M", "alipay_f6m"),
    MARIO(4, "MARIO", "mario"),
    SUNMI(5, "SUNMI", "sunmi"),
    QCOM_H(6, "QCOM_H", "msm"),
    QCOM(7, "QCOM", "qcom"),
    RK(8, "RK", "rk3"),
    MTK(9, "MTK", "mt6"),
    A20(10, "A20", "sun7i"),
    AWINNER(11, "AWINNER", "sun50i"),
    MSTAR(12, "MSTAR", "mstar");

    private final int id;
    private final String device;
    private final String platform;

    DeviceType(int id, String device, String platform) {
        this.id = id;
        this.device = device;
        this.platform = platform;
    }

    public int id() {
        return id;
    }

    public String device() {
        return device;
    }

    public String platform() {
        return platform;
    }
}
