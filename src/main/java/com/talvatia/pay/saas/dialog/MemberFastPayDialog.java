/*
 * Shows the member's phone and balance and the amount due, and reports the choice to the callback
 * from onDismiss. Confirm sets goPay before dismissing, so the callback gets true. Cancel or any
 * other dismissal leaves goPay false. The order model is passed back unchanged as the callback's
 * third argument.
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
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;

/**
 * 会员快捷支付：显示会员余额与应付，"去支付"时回调 true，关闭时回调 false
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MemberFastPayDialog extends FormDialogFragment {

    private final OrderModel orderModel;
    private final MemberInfoModel memberInfoModel;
    private final long payAmt;
    private Callback callback;
    // Read in onDismiss; only the confirm button sets it.
    private boolean goPay;

    public MemberFastPayDialog(OrderModel orderModel, MemberInfoModel memberInfoModel, long payAmt) {
        this.orderModel = orderModel;
        this.memberInfoModel = memberInfoModel;
        this.payAmt = payAmt;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        // A null member gives an empty title, and buildForm then skips the phone and balance rows.
        return memberInfoModel == null ? "" : memberInfoModel.getUserName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (memberInfoModel != null) {
            form.addText(memberInfoModel.getPhone());
            form.addText(StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()));
        }
        form.addText(I18nUtils.getString(R.string.ying_fu_jin_e_b) + StringHelp.formatSymbolMoneyFen(payAmt));
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            goPay = true;
            dismiss();
        });
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so the callback fires whichever way the dialog was closed.
        if (callback != null) callback.onCallback(goPay, "", orderModel);
    }
}
