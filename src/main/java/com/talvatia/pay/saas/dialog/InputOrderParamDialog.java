/*
 * Asks for the guest count and, when type is 0, also a meal number, then reports both to the
 * listener after closing. Any type other than 0 shows only the guest field, and the meal code is
 * reported as empty.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 下单参数：type 0 输入取餐号与就餐人数，type 1 只输入就餐人数
 */
public class InputOrderParamDialog extends FormDialog {

    public interface OnInputParamsListener {
        void onInputParams(boolean isMeal, long guestsCount, String mealCode, DeskInfoModel deskInfoModel);
    }

    private final int type;
    private final OnInputParamsListener listener;

    public InputOrderParamDialog(int type, OnInputParamsListener listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu);
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText mealEt = type == 0 ? form.addEdit("Meal number", "", 0) : null;
        EditText guestEt = form.addNumberEdit(I18nUtils.getString(R.string.qing_shu_ru_jiu_can_ren_shu), "1", false);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // A count that parses to zero or less keeps the dialog open with the title as the
            // toast; the prefilled "1" passes.
            long guests = StringHelp.stringToLong(DialogForm.textOf(guestEt));
            if (guests <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            String mealCode = mealEt == null ? "" : DialogForm.textOf(mealEt);
            dismiss();
            // isMeal is true only when a meal number was typed; the desk argument is always null
            // here.
            if (listener != null) listener.onInputParams(!TextUtils.isEmpty(mealCode), guests, mealCode, null);
        });
    }
}
