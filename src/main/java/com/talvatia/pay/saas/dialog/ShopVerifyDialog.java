/*
 * Asks for a cashier ID, prefilled with the logged-in cashier, and a password, then checks them
 * through verifyOtherCashierPwd. Cancel sends the listener false with "cancel", and a successful
 * check sends true with "suc", each along with the action that was set. A failed check only shows
 * the server message and leaves the dialog open for another try.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 权限操作的授权验证：输入有权限的收银员账号与密码，后台校验通过后回调成功
 */
public class ShopVerifyDialog extends FormDialog {

    /**
     * Not used in the check itself; it is only handed back to the listener with the result.
     */
    private VerifyMenuModel action;
    private OnVerifyActionListener listener;

    public ShopVerifyDialog(Context context) {
        super(context);
    }

    public void setAction(VerifyMenuModel action) {
        this.action = action;
    }

    public void setOnVerifyActionListener(OnVerifyActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_mi_ma);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Prefilled but editable, so another cashier's ID can be entered.
        EditText cashierEt = form.addEdit("ID", LoginCtrl.getInstance().getUserModel().getCashierId(), 0);
        EditText pwdEt = form.addEdit(null, "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addCancel(v -> {
            dismiss();
            if (listener != null) listener.onVerifyAction(false, "cancel", action);
        });
        form.addConfirm(v -> {
            String pwd = DialogForm.textOf(pwdEt);
            if (TextUtils.isEmpty(pwd)) {
                // The title text doubles as the empty-password prompt; the ID field is not checked
                // for emptiness.
                AppInfoUtils.toast(getTitle());
                return;
            }
            DataManager.getInstance().verifyOtherCashierPwd(DialogForm.textOf(cashierEt), pwd, status -> {
                if (status.success) {
                    // Dismissed only on success; on failure the fields stay filled for a retry.
                    dismiss();
                    if (listener != null) listener.onVerifyAction(true, "suc", action);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
