/*
 * Gathers invoice details: an amount preset from the order's paid amount or the recharge's order
 * amount, plus payee, checker, drawer, tax code and tax rate prefilled from SharedPreferences. On
 * confirm the amount text is parsed from yuan to fen and must be positive. The dialog then closes
 * and passes the amount, with an OrderInvoiceParams built from all fields, to the listener. Call
 * setOrderModel or setRechargeModel before the form is built, otherwise the amount field starts
 * from 0 fen.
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
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.params.OrderInvoiceParams;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.model.RechargeModel;

/**
 * 开发票：开票金额与开票人信息（上次填写的值预填），确认后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OrderInvoiceDialog extends FormDialog {

    // Receives the confirmed amount in fen, the same value that is also stored in
    // param.invoiceAmt.
    public interface OnInvoiceDialogListener {
        void onInvoiceConfirm(long amount, OrderInvoiceParams param);
    }

    // Preset amount in fen; whichever of the two setters ran last decides it.
    private long amount;
    private OnInvoiceDialogListener listener;

    public OrderInvoiceDialog(Context context) {
        super(context);
    }

    public void setOrderModel(OrderModel orderModel) {
        this.amount = orderModel.getPayAmt();
    }

    public void setRechargeModel(RechargeModel model) {
        this.amount = model.getOrderAmt();
    }

    public void setOnConfirmListener(OnInvoiceDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Invoice";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // The amount is displayed by formatting fen and read back with yuanFormatFen, so the user
        // edits it in yuan.
        EditText amtEt = form.addNumberEdit("Amount", StringHelp.formatMoneyFen(amount), true);
        EditText cashierEt = form.addEdit("Payee", SharedPreferencesUtil.get("invoice_cashier", ""), 0);
        EditText checkerEt = form.addEdit("Checker", SharedPreferencesUtil.get("invoice_checker", ""), 0);
        EditText drawerEt = form.addEdit("Drawer", SharedPreferencesUtil.get("invoice_drawer", ""), 0);
        EditText codeEt = form.addEdit("Tax code", SharedPreferencesUtil.get("invoice_FySpbm", ""), 0);
        EditText rateEt = form.addEdit("Tax rate", SharedPreferencesUtil.get("invoice_rate", ""), 0);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            long amt = StringHelp.yuanFormatFen(DialogForm.textOf(amtEt));
            // A zero or negative amount is refused with a toast, and the dialog stays open.
            if (amt <= 0) {
                AppInfoUtils.toast("Amount");
                return;
            }
            OrderInvoiceParams params = new OrderInvoiceParams();
            params.invoiceAmt = amt;
            params.cashier = DialogForm.textOf(cashierEt);
            params.checker = DialogForm.textOf(checkerEt);
            params.drawer = DialogForm.textOf(drawerEt);
            params.invoiceFySpbm = DialogForm.textOf(codeEt);
            params.invoiceRate = DialogForm.textOf(rateEt);
            // Dismissed before notifying; apart from the amount, the fields go into the params as
            // entered, with no checks, so blank fields reach the listener as blank text.
            dismiss();
            if (listener != null) listener.onInvoiceConfirm(amt, params);
        });
    }
}
