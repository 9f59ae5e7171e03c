/*
 * Prompts for a numeric password, optionally showing the member's name and phone above the field.
 * A non-empty entry is passed to the listener after the dialog closes. The cancel button uses
 * cancel() while confirm uses dismiss(), so only cancelling counts as a cancel.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 密码输入（会员支付密码等），确定时回调输入的密码；取消走 OnCancelListener
 */
public class PasswordDialog extends FormDialog {

    public interface OnPwdListener {
        void passwordCallback(String passWord);
    }

    private OnPwdListener listener;
    /**
     * Optional; when set before the form is built, its name and phone appear as a header line.
     */
    private MemberInfoModel customerModel;

    public PasswordDialog(Context context) {
        super(context);
    }

    public void setListener(OnPwdListener listener) {
        this.listener = listener;
    }

    public void setCustomerModel(MemberInfoModel customerModel) {
        this.customerModel = customerModel;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_mi_ma);
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (customerModel != null) {
            form.addText(customerModel.getUserName() + "  " + customerModel.getPhone());
        }
        // The number class with the password variation gives a digit keypad and masked input.
        EditText pwdEt = form.addEdit(null, "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        form.addCancel(v -> cancel());
        form.addConfirm(v -> {
            String pwd = DialogForm.textOf(pwdEt);
            // An empty entry is refused with the title as the hint, and the dialog stays open.
            if (TextUtils.isEmpty(pwd)) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            dismiss();
            if (listener != null) listener.passwordCallback(pwd);
        });
    }
}
