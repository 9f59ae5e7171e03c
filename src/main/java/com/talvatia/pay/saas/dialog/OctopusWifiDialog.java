/*
 * Collects a Wi-Fi SSID and password, prefilled from SharedPreferences, and pushes them to the
 * reader through OctopusPayWork.wifiConfig. The pair is saved and the dialog closed only when that
 * call reports success. On failure the status message is toasted and the dialog stays open for
 * another try.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.work.OctopusPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

/**
 * 八达通读卡器 WiFi 设置：SSID 与密码下发给读卡器，成功后保存
 */
public class OctopusWifiDialog extends FormDialog {

    @Override
    protected CharSequence getTitle() {
        return "Wi-Fi";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText ssidEt = form.addEdit("SSID", SharedPreferencesUtil.get(OctopusPayWork.SP_KEY_WIFI_SSID, ""), 0);
        EditText pinEt = form.addEdit("Password", SharedPreferencesUtil.get(OctopusPayWork.SP_KEY_WIFI_PIN, ""), 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String ssid = DialogForm.textOf(ssidEt);
            String pin = DialogForm.textOf(pinEt);
            // An empty SSID is refused before any call to the reader, while an empty password is
            // allowed through.
            if (TextUtils.isEmpty(ssid)) {
                AppInfoUtils.toast("SSID");
                return;
            }
            new OctopusPayWork().wifiConfig(getActivity(), ssid, pin, (payAction, payType, status) -> {
                if (status.success) {
                    // Saving only inside the success branch means the values prefilled next time
                    // are ones the reader accepted.
                    SharedPreferencesUtil.put(OctopusPayWork.SP_KEY_WIFI_SSID, ssid);
                    SharedPreferencesUtil.put(OctopusPayWork.SP_KEY_WIFI_PIN, pin);
                    dismiss();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
