package com.alipay.iotsdk.component.dist.biz.model;

/**
 * One item of the device base information that a distribution task pushes.
 */
public class DeviceBaseInfoModel {
    public String key;
    public String value;
}
