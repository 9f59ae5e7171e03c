/*
 * Resets a member's payment password: shows the member's name and phone and two numeric password
 * fields that must match. Confirm sends the member's openId, phone and the new password; on
 * success the dialog closes and the listener is told, on failure the server message is toasted and
 * the form stays open.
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
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.params.FindVipPwdParams;
import android.text.InputType;

/**
 * 重置会员支付密码：校验后提交新密码，成功后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ForgetMemberPwdDialog extends FormDialog {

    public interface OnPwdModifySuccessListener {
        void onModifySuccess();
    }

    // Must be set before showing; buildForm and confirm read its name, phone and openId.
    private MemberInfoModel model;
    private OnPwdModifySuccessListener listener;

    public ForgetMemberPwdDialog(Context context) {
        super(context);
    }

    public void setModel(MemberInfoModel model) {
        this.model = model;
    }

    public void setListener(OnPwdModifySuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Reset member password";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(model.getUserName() + "  " + model.getPhone());
        // Numeric password variation gives a digit keypad with masked input, and addEdit keeps
        // these fields single-line.
        int pwdType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        EditText pwdEt = form.addEdit("New password", "", pwdType);
        EditText againEt = form.addEdit("Repeat", "", pwdType);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            String pwd = DialogForm.textOf(pwdEt);
            // Empty input or a mismatch between the two trimmed fields stops here with a toast,
            // before any request is made.
            if (TextUtils.isEmpty(pwd) || !pwd.equals(DialogForm.textOf(againEt))) {
                AppInfoUtils.toast("Repeat");
                return;
            }
            FindVipPwdParams params = new FindVipPwdParams();
            params.openId = model.getOpenId();
            params.phone = model.getPhone();
            params.newPwd = pwd;
            DataManager.getInstance().findNewPwd(params, status -> {
                if (status.success) {
                    dismiss();
                    if (listener != null) listener.onModifySuccess();
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
