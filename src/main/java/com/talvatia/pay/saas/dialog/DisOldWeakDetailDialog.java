/*
 * Shows a form with the guest count and a multiple-choice list of diners, each row pre-checked
 * from the diner's selected flag. Confirm parses the count, writes the count and each diner's
 * checked state back into the passed model, then dismisses and hands the same model to the
 * listener. Cancel only dismisses.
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
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;

/**
 * 陪伴老弱优惠：就餐人数与就餐人信息（勾选享受优惠的人），确认后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DisOldWeakDetailDialog extends FormDialog {

    public interface OnConfirmListener {
        void onConfirm(OldWeakInfoModel model);
    }

    // Edited in place on confirm; the caller sees the changes through its own reference.
    private final OldWeakInfoModel model;
    private OnConfirmListener listener;

    public DisOldWeakDetailDialog(Context context, OldWeakInfoModel model) {
        super(context);
        this.model = model;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Senior / disability discount";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText guestEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu), String.valueOf(model.getGuestCount()), false);
        // A null diner list becomes a local empty list, so the form shows no rows and nothing is
        // written back to the model.
        List<OldWeakInfoModel.OldWeakUserInfoModel> users = model.getUserInfoList() == null ? new ArrayList<>() : model.getUserInfoList();
        List<String> names = new ArrayList<>();
        for (OldWeakInfoModel.OldWeakUserInfoModel user : users) names.add(user.getDinerName() + "  " + user.getDinerType() + "  " + user.getIdNumber());
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Row i mirrors diner i, so list positions and the users list stay aligned.
        for (int i = 0; i < users.size(); i++) listView.setItemChecked(i, users.get(i).isSelected());
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long guests = StringHelp.stringToLong(DialogForm.textOf(guestEt));
            // Zero, negative or an unparseable count yields this branch, shows the count prompt as
            // a toast and keeps the dialog open with the model untouched.
            if (guests <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu));
                return;
            }
            List<Integer> checked = DialogForm.checkedPositions(listView);
            // Every diner is rewritten, so unchecking a row clears that diner's flag.
            for (int i = 0; i < users.size(); i++) users.get(i).setSelected(checked.contains(i));
            model.setGuestCount(guests);
            // Dismisses before the callback, so the listener runs with the dialog already closing.
            dismiss();
            if (listener != null) listener.onConfirm(model);
        });
    }
}
