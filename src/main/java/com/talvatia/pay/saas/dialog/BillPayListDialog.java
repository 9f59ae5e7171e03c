/*
 * Lets the cashier pick one payment of a multi-payment bill for refund. show stores the payments
 * and opens the dialog, and buildForm lists them. A row click either rejects a non-refundable
 * payment with a toast or closes the dialog and hands the payment to the listener.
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
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.activity.BaseActivity;

/**
 * 账单有多笔支付时选择要退款的支付记录
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BillPayListDialog extends FormDialogFragment {

    public interface OnPayRecordSelectListener {
        void onPayRecordSelect(OrderPayModel orderPayModel);
    }

    // Starts empty, so the plain show inherited from the base class builds an empty list.
    private List<OrderPayModel> payList = new ArrayList<>();
    private OnPayRecordSelectListener listener;

    public void setOnPayRecordSelectListener(OnPayRecordSelectListener listener) {
        this.listener = listener;
    }

    // Stores the list before calling show, so the form is built from it.
    public void show(BaseActivity activity, List<OrderPayModel> payList) {
        this.payList = payList;
        show(activity);
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (OrderPayModel pay : payList) {
            // Row text is the pay name, the amount formatted from fen, and the pay time, in list
            // order.
            names.add(pay.getPayName() + "  " + StringHelp.formatSymbolMoneyFen(pay.getRealPayAmt()) + "  " + pay.getPayTm());
        }
        // No choice mode is set; a pick is handled on item click, not through checked state.
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // names was built in payList order, so the clicked position indexes the same payment.
            OrderPayModel pay = payList.get(position);
            if (!pay.isCanRefund()) {
                // The toast shows only the pay name, and the dialog stays open.
                AppInfoUtils.toast(pay.getPayName());
                return;
            }
            // Dismisses before calling the listener, which then gets the chosen payment.
            dismiss();
            if (listener != null) listener.onPayRecordSelect(pay);
        });
        form.addCancel(v -> dismiss());
    }
}
