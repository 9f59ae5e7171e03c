/*
 * Shows one text field prefilled with value and, on confirm, closes and hands the non-empty text
 * to the Callback as its third argument with success true. An empty entry shows the title as a
 * toast and keeps the dialog open. Cancel closes without calling back.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * 支付终端地址输入（IP 或 IP:端口），确定时回调
 */
public class InputHostDialog extends FormDialog {

    private final String title;
    private final String value;
    private final Callback callback;

    public InputHostDialog(String title, String value, Callback callback) {
        this.title = title;
        this.value = value;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText hostEt = form.addEdit(null, value, 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String host = DialogForm.textOf(hostEt);
            if (TextUtils.isEmpty(host)) {
                AppInfoUtils.toast(title);
                return;
            }
            dismiss();
            if (callback != null) callback.onCallback(true, "", host);
        });
    }
}
