/*
 * Contract for a device that can open a cash drawer.
 */
package com.talvatia.pay.device.action;

/**
 * 能开钱箱的设备
 */
public interface FUCashBoxAction {

    void openCashBox();
}
