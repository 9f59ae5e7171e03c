/*
 * Edits the host address that an offline secondary device connects to, prefilled from OfflineUtils
 * and written back through OfflineUtils.saveOfflineHost on confirm.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.OfflineUtils;

/**
 * 离线副机连接的主机地址；保存后由关闭监听刷新调用方
 */
public class OffineHostDialog extends FormDialog {

    private final boolean fromSetting;

    public OffineHostDialog(boolean fromSetting) {
        this.fromSetting = fromSetting;
        // When opened from outside settings, the dialog can't be dismissed by back or by an
        // outside touch and gets no cancel button, so the user must enter a host.
        setCancelable(fromSetting);
    }

    @Override
    protected CharSequence getTitle() {
        return "Offline host address";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText hostEt = form.addEdit(null, OfflineUtils.getOfflineHost(), 0);
        if (fromSetting) form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String host = DialogForm.textOf(hostEt);
            // An empty host is refused with the title as the toast, and the dialog stays open.
            if (TextUtils.isEmpty(host)) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            OfflineUtils.saveOfflineHost(false, host);
            dismiss();
        });
    }
}
