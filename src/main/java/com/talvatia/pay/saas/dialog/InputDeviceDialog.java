package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnRefreshDataListener;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * 网络设备地址输入：直接回调输入值，或保存到设置项 / 打印机的 IP 后刷新
 */
public class InputDeviceDialog extends FormDialog {

    private final String title;
    private final String value;
    private Callback callback;
    private SettingKey settingKey;
    private PrintDeviceModel printDeviceModel;
    private OnRefreshDataListener refreshListener;

    public InputDeviceDialog(String title, String value, Callback callback) {
        this.title = title;
        this.value = value;
        this.callback = callback;
    }

    public InputDeviceDialog(SettingKey settingKey, OnRefreshDataListener refreshListener) {
        this.settingKey = settingKey;
        this.title = settingKey.title;
        this.value = AppSettingConfig.valueToString(AppSettingConfig.getItemByUuid(netKey(settingKey)));
        this.refreshListener = refreshListener;
    }

    public InputDeviceDialog(PrintDeviceModel model, OnRefreshDataListener refreshListener) {
        this.printDeviceModel = model;
        this.title = model.getTmNameCn();
        this.value = model.getPrintIp();
        this.refreshListener = refreshListener;
    }

    /**
     * 设备项对应的网络地址设置项
     */
    private static SettingKey netKey(SettingKey key) {
        switch (key) {
            case L3_XPDYJ:
                return SettingKey.L3_WLDYJ;
            case L3_WMXPDYJ:
                return SettingKey.L3_WMWLDYJ;
            case L3_WDXPDYJ:
                return SettingKey.L3_WDWLDYJ;
            case L3_PDDXPDYJ:
                return SettingKey.L3_PDDWLDYJ;
            case L3_BQDYJ:
                return SettingKey.L3_WLBQJ;
            case L3_TMC:
                return SettingKey.L3_WLTMC;
            default:
                return key;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText ipEt = form.addEdit(null, value, 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String ip = DialogForm.textOf(ipEt);
            if (TextUtils.isEmpty(ip)) {
                AppInfoUtils.toast(title);
                return;
            }
            dismiss();
            if (settingKey != null) {
                SettingKey netKey = netKey(settingKey);
                if (netKey != settingKey) {
                    AppSettingConfig.putData(settingKey, DeviceConnectType.NETWORK.getValue());
                }
                AppSettingConfig.putData(netKey, ip);
            } else if (printDeviceModel != null) {
                printDeviceModel.setPrintIp(ip);
            }
            if (callback != null) callback.onCallback(true, "", ip);
            if (refreshListener != null) refreshListener.onRefreshData();
        });
    }
}
