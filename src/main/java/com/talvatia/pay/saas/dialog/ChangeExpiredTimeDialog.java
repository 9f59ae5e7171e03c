/*
 * Renews a stored item, identified by keepNo, by a number of days. setData supplies the record
 * number and its current expiry text, which is shown above the days field. Confirming parses the
 * days, rejects anything not positive, and sends the request through DataManager. The dialog
 * closes and notifies the listener only when the response reports success; otherwise it stays open
 * and shows the returned message.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.EditText;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * 存酒续期：输入续存天数，提交后回调
 */
public class ChangeExpiredTimeDialog extends FormDialog {

    public interface OnExpiredListener {
        void onExpiredChanged();
    }

    private long keepNo;
    private String expireTime;
    private OnExpiredListener listener;

    public ChangeExpiredTimeDialog(Context context) {
        super(context);
    }

    public void setData(long keepNo, String expireTime) {
        this.keepNo = keepNo;
        this.expireTime = expireTime;
    }

    public void setListener(OnExpiredListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Renew storage";
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (expireTime != null) form.addText(expireTime);
        EditText daysEt = form.addNumberEdit("Days", "", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long days;
            // Blank or non-numeric input becomes 0, so it is rejected by the same check as "0" or
            // a negative count.
            try {
                days = Long.parseLong(DialogForm.textOf(daysEt));
            } catch (NumberFormatException e) {
                days = 0;
            }
            if (days <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            // The dialog stays open until this callback reports back, so a failed renewal keeps
            // the entered days for another try.
            DataManager.getInstance().changeExpiredTime(keepNo, days, status -> {
                if (status.success) {
                    dismiss();
                    if (listener != null) listener.onExpiredChanged();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
