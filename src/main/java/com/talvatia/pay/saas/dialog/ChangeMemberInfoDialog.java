/*
 * Edits a member's name, birthday and email. setModel must be called before the form is built,
 * since the title, the phone and level line, and the prefilled fields all come from the model.
 * Confirming copies the three fields into UpdateMemberInfoParams keyed by the model's phone and
 * submits them through DataManager. On success it closes and tells the listener which phone was
 * changed; on failure it shows the returned message and stays open.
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
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.VipLabelModel;
import com.talvatia.pay.saas.params.UpdateMemberInfoParams;

/**
 * 修改会员资料：姓名、生日、邮箱，提交后台后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ChangeMemberInfoDialog extends FormDialog {

    public interface OnCustomerListener {
        void onCustomerChanged(String phone);
    }

    public interface LabelSelectListener {
        void selectLabel(VipLabelModel vipLabelModel);
    }

    private CustomerModel model;
    private OnCustomerListener listener;

    public ChangeMemberInfoDialog(Context context) {
        super(context);
    }

    public void setListener(OnCustomerListener listener) {
        this.listener = listener;
    }

    public void setModel(CustomerModel model) {
        this.model = model;
    }

    @Override
    protected CharSequence getTitle() {
        return model.getShowName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(model.getPhone() + "  " + model.getLevelName());
        EditText nameEt = form.addEdit("Name", model.getShowName(), 0);
        EditText birthEt = form.addEdit("Birthday (yyyy-MM-dd)", model.getUserBirth(), 0);
        EditText emailEt = form.addEdit("Email", "", android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            UpdateMemberInfoParams params = new UpdateMemberInfoParams();
            // The phone comes from the model, not from an editable field, so it identifies the
            // member and cannot be changed in this dialog.
            params.phone = model.getPhone();
            params.userName = DialogForm.textOf(nameEt);
            params.userbirth = DialogForm.textOf(birthEt);
            params.email = DialogForm.textOf(emailEt);
            // The status callback decides the outcome: success closes the dialog, and any other
            // result leaves the entered values in place.
            DataManager.getInstance().applementMemInfo(params, "EMPTY", "EMPTY", status -> {
                if (status.success) {
                    dismiss();
                    // The listener receives the phone, which this edit cannot change, so the
                    // caller can reload the member by it.
                    if (listener != null) listener.onCustomerChanged(model.getPhone());
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }
}
