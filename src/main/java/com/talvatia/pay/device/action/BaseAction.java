/*
 * Contract for a device connection: open, close, check readiness for tasks, report connection
 * type.
 */
package com.talvatia.pay.device.action;

import com.talvatia.pay.device.constants.DeviceConnectType;

/**
 * 一个设备的连接与状态
 */
public interface BaseAction {

    void open();

    void close();

    /**
     * 设备已连接，可以执行任务
     */
    boolean isCanTask();

    DeviceConnectType getDeviceConnectType();
}
