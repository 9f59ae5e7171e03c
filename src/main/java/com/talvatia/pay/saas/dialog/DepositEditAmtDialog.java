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
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.setting.ext.DepositListModel;

/**
 * 修改押金项金额，回调修改后的押金项
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DepositEditAmtDialog extends FormDialog {

    private final DepositListModel model;
    private final Callback callback;

    public DepositEditAmtDialog(DepositListModel model, Callback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_shu_ru_ya_jin_jin_e);
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText amtEt = form.addNumberEdit(null, "", true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long amt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            if (amt <= 0) {
                AppInfoUtils.toast(getTitle());
                return;
            }
            dismiss();
            if (callback != null) callback.onCallback(true, String.valueOf(amt), model);
        });
    }
}
