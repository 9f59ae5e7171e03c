/*
 * Edits one deposit tier: minimum guests, maximum guests (0 for no upper limit) and a deposit
 * amount entered in yuan and stored in fen. Passing null creates a fresh model marked as new;
 * otherwise the given model is marked as edited and its values are pre-filled. Valid input is
 * written into the model, which is then returned through the callback.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.setting.ext.DepositListModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 押金档位：人数范围（上限 0 为不限）与押金金额；传入 null 为新增一档
 */
public class DepositEditAmtDialog extends FormDialog {

    private final DepositListModel model;
    private final Callback<DepositListModel> callback;

    public DepositEditAmtDialog(DepositListModel model, Callback<DepositListModel> callback) {
        this.model = model == null ? new DepositListModel() : model;
        // isEdit is set on the model itself, so the caller can tell from the returned object
        // whether to add a tier or replace one.
        this.model.isEdit = model != null;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e);
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText minEt = form.addNumberEdit("Min guests", model.isEdit ? String.valueOf(model.minGuests) : "", false);
        EditText maxEt = form.addNumberEdit("Max guests (0 = no limit)", model.isEdit ? String.valueOf(model.maxGuests) : "0", false);
        EditText amtEt = form.addNumberEdit(null, model.isEdit ? StringHelp.formatMoneyFen(model.depositAmt) : "", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            int min = (int) StringHelp.stringToLong(DialogForm.textOf(minEt));
            int max = (int) StringHelp.stringToLong(DialogForm.textOf(maxEt));
            long amt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            // The rules: min must be positive, a non-zero max must not be below min, and the
            // amount must be positive. For example, min 4 with max 2 is rejected, while min 4 with
            // max 0 is accepted as 4 or more guests.
            if (min <= 0 || (max > 0 && max < min) || amt <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            model.minGuests = min;
            model.maxGuests = max;
            model.depositAmt = amt;
            dismiss();
            if (callback != null) callback.onCallback(true, "", model);
        });
    }
}
