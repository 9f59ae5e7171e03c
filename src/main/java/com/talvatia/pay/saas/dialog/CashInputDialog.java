/*
 * Takes the cash handed over for a payment. The amount due in fen, set through setPayAmt before
 * showing, is displayed and pre-filled in yuan. Confirming converts the entry back to fen and
 * passes it on only when it covers the amount due.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 现金实收：输入的金额（元）不少于应付时回调实收（分）
 */
public class CashInputDialog extends FormDialog {

    public interface CashInputListener {
        void onCashInput(long cashAmt);
    }

    private long payAmt;
    private CashInputListener listener;

    public CashInputDialog(Context context) {
        super(context);
    }

    public void setListener(CashInputListener listener) {
        this.listener = listener;
    }

    public void setPayAmt(long payAmt) {
        this.payAmt = payAmt;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.xian_jin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText("Amount due:" + StringHelp.formatSymbolMoneyFen(payAmt));
        EditText cashEt = form.addNumberEdit(null, StringHelp.formatMoneyFen(payAmt), true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long cash = StringHelp.yuanFormatFen(DialogForm.textOf(cashEt));
            // An underpayment keeps the dialog open. For example, with 1050 fen due and "10.00"
            // entered, 1000 < 1050, so a toast repeats the amount due. An equal or larger amount
            // is accepted and passed on unchanged.
            if (cash < payAmt) {
                AppInfoUtils.toast("Amount due:" + StringHelp.formatSymbolMoneyFen(payAmt));
                return;
            }
            dismiss();
            if (listener != null) listener.onCashInput(cash);
        });
    }
}
