/*
 * Registers a member from a phone number and an optional name through DataManager, and passes the
 * phone back to the listener only after the backend reports success. A failed registration toasts
 * the message and keeps the dialog open so the user can try again.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.params.RegsiterFMACustomerParams;
import android.text.InputType;

/**
 * 注册 FMA 会员：手机号、姓名，注册成功后回调手机号
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RegsiterFMACustomerDialog extends FormDialog {

    public interface OnCustomerListener {
        void doCustomerComplete(String phone);
    }

    private OnCustomerListener listener;

    public RegsiterFMACustomerDialog(Context context) {
        super(context);
    }

    public void setOnRegsiterCustomerListener(OnCustomerListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.xin_zeng_hui_yuan);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Uses the phone keyboard input type; beyond being non-empty, the number gets no format
        // check.
        EditText phoneEt = form.addEdit("Phone", "", InputType.TYPE_CLASS_PHONE);
        EditText nameEt = form.addEdit("Name", "", 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String phone = DialogForm.textOf(phoneEt);
            // An empty phone stops before any request is made; the name may be empty.
            if (TextUtils.isEmpty(phone)) {
                AppInfoUtils.toast("Phone");
                return;
            }
            RegsiterFMACustomerParams params = new RegsiterFMACustomerParams();
            params.mobile = phone;
            params.name = DialogForm.textOf(nameEt);
            // The phone captured above, not the field's current text, goes to the listener, so
            // edits made while the request is pending do not change it.
            DataManager.getInstance().regsiterFMACustomer(params, status -> {
                if (status.success) {
                    dismiss();
                    if (listener != null) listener.doCustomerComplete(phone);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
