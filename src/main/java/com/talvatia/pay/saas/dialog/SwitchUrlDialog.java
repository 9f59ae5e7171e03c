/*
 * Edits the cloud config URL, prefilled from LMAppConfig. Confirm rejects an empty entry;
 * otherwise it stores the URL in shared preferences, resets LMAppConfig's URL info, dismisses the
 * dialog and passes the new URL to the listener.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * 切换云参地址：保存后清除地址信息，回调新地址
 */
public class SwitchUrlDialog extends FormDialog {

    public interface OnSwitchListener {
        void onSwitch(String url);
    }

    private OnSwitchListener listener;

    public SwitchUrlDialog(Context context) {
        super(context);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Server address";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText urlEt = form.addEdit(null, LMAppConfig.getCloudConfigUrl(), 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String url = DialogForm.textOf(urlEt);
            // Only emptiness is checked; any other text is saved as entered.
            if (TextUtils.isEmpty(url)) {
                // The title doubles as the empty-input prompt.
                AppInfoUtils.toast(getTitle());
                return;
            }
            // 云参地址保存后清除已拉取的地址信息，下次登录重新拉取
            SharedPreferencesUtil.put("lm_cloudConfigUrl", url);
            LMAppConfig.resetUrlInfo();
            dismiss();
            if (listener != null) listener.onSwitch(url);
        });
    }
}
