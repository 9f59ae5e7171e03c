/*
 * Reuses the USB device setting dialog, bound to setting key L3_AISBSP, passing the refresh
 * listener through.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.setting.constants.SettingKey;

/**
 * 设置AI 识别商品的摄像头（USB）
 */
public class AiProductSettingDialog extends UsbDeviceSettingDialog {

    public AiProductSettingDialog(OnRefreshDataListener refreshListener) {
        super(SettingKey.L3_AISBSP, refreshListener);
    }
}
