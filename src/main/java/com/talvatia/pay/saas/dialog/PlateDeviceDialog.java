/*
 * Reuses the USB device settings dialog, binding it to the smart-plate recognition setting key and
 * passing the refresh listener through.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.constants.SettingKey;

/**
 * 设置智能餐盘识别设备（USB）
 */
public class PlateDeviceDialog extends UsbDeviceSettingDialog {

    public PlateDeviceDialog(OnRefreshDataListener refreshListener) {
        super(SettingKey.L3_USBZNCP, refreshListener);
    }
}
