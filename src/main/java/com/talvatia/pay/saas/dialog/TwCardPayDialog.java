/*
 * Takes the amount for this card payment, prefilled with the whole order amount, and lists the
 * card payment methods. Tapping a method checks the amount and hands it, with that method, to the
 * listener. Amounts are longs in fen, as the money formatters used here take them.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷卡支付（TWPay）：输入本次刷卡金额（不超过应付），选择实际的刷卡支付方式后回调
 */
public class TwCardPayDialog extends FormDialog {

    public interface OnTwPayListener {
        void onTwPaySuccess(long payAmt, PayTypeModel payType);
    }

    private final PayTypeModel payTypeModel;
    private final long orderAmt;
    private final OnTwPayListener listener;

    public TwCardPayDialog(PayTypeModel payTypeModel, long orderAmt, OnTwPayListener listener) {
        this.payTypeModel = payTypeModel;
        this.orderAmt = orderAmt;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return payTypeModel.getPayName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText amtEt = form.addNumberEdit(I18nUtils.getString(R.string.ying_fu_jin_e_b) + StringHelp.formatSymbolMoneyFen(orderAmt),
                StringHelp.formatMoneyFen(orderAmt), true);
        List<PayTypeModel> cardTypes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Methods are taken from the global pay type list when their name is in the TW third-party
        // list. The names list grows in step, so a tapped position indexes cardTypes directly.
        for (PayTypeModel model : DataManager.getInstance().getPayTypeList()) {
            if (DataConstants.DevicePayType.TW_PAY_TYPE_THIRD_LIST.contains(model.getPayName())) {
                cardTypes.add(model);
                names.add(model.getPayName());
            }
        }
        // If no method matches, the dialog's own payment type is the only option, so the list is
        // never empty.
        if (cardTypes.isEmpty()) {
            cardTypes.add(payTypeModel);
            names.add(payTypeModel.getPayName());
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            long amt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            // The amount must be from 1 to orderAmt inclusive. With orderAmt 5000, a value of 0 or
            // 5001 shows the amount due and keeps the dialog open.
            if (amt <= 0 || amt > orderAmt) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ying_fu_jin_e_b) + StringHelp.formatSymbolMoneyFen(orderAmt));
                return;
            }
            // The dialog closes before the listener runs, and only once the amount has passed the
            // check.
            dismiss();
            if (listener != null) listener.onTwPaySuccess(amt, cardTypes.get(position));
        });
        form.addCancel(v -> dismiss());
    }
}
