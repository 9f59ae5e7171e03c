/*
 * Receives the result of a USB permission request for the given device.
 */
package com.talvatia.pay.device.listener;

import android.hardware.usb.UsbDevice;

/**
 * USB 权限申请结果
 */
public interface OnUsbPermissionCallback {

    void onUsbPermissionEvent(UsbDevice device, boolean isPermission);
}
