/*
 * Sets up the generic USB device picker for the electronic scale setting key. All behaviour comes
 * from the base class.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.constants.SettingKey;

/**
 * 设置USB 电子秤
 */
public class WeightDeviceDialog extends UsbDeviceSettingDialog {

    public WeightDeviceDialog(OnRefreshDataListener refreshListener) {
        super(SettingKey.L3_USBDZC, refreshListener);
    }
}
