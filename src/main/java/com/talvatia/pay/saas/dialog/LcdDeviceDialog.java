/*
 * Reuses UsbDeviceSettingDialog with the fixed setting key L3_KXPDK, so the caller supplies only
 * the refresh listener.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.constants.SettingKey;

/**
 * 设置USB 客显屏
 */
public class LcdDeviceDialog extends UsbDeviceSettingDialog {

    public LcdDeviceDialog(OnRefreshDataListener refreshListener) {
        super(SettingKey.L3_KXPDK, refreshListener);
    }
}
