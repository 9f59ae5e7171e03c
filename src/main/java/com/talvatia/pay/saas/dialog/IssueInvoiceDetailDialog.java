/*
 * Shows a read-only summary of a RechargeModel: member name and phone, merchant order number, pay
 * time and pay name, and the order amount in fen formatted with a currency symbol. Its only button
 * closes it.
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
import com.talvatia.pay.saas.model.RechargeModel;

/**
 * 充值开票详情
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class IssueInvoiceDetailDialog extends FormDialog {

    private RechargeModel model;

    public IssueInvoiceDetailDialog(Context context) {
        super(context);
    }

    // Must be called before the form is built, because buildForm reads model without a null check.
    public void setData(RechargeModel model) {
        this.model = model;
    }

    @Override
    protected CharSequence getTitle() {
        return "Invoice";
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(model.getMemberName() + "  " + model.getPhone());
        form.addText(model.getMchntOrderNo());
        form.addText(model.getPayTimeStr() + "  " + model.getPayName());
        form.addText(StringHelp.formatSymbolMoneyFen(model.getOrderAmt()));
        form.addConfirm(v -> dismiss());
    }
}
