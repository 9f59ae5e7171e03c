/*
 * Settles a wholesale sales order. The title shows the order number, customer and amount. The
 * amount and discount fields appear at once, but the pay-type list is fetched and added to the
 * form only if that request succeeds. Tapping a pay type reads both fields, requires a positive
 * amount and submits the settlement. On success the dialog closes and the activity's orders are
 * reloaded.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.WholesaleSaleActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.math.BigDecimal;

/**
 * 批发销售单结算：选择批发支付方式，输入实收与优惠金额后提交
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WholesaleOrderSettleDialog extends FormDialog {

    private final WholesaleOrderModel orderModel;

    public WholesaleOrderSettleDialog(Context context, WholesaleOrderModel orderModel) {
        super(context);
        this.orderModel = orderModel;
    }

    @Override
    protected CharSequence getTitle() {
        return orderModel.getOrderNo() + "  " + orderModel.getCustName() + "  " + StringHelp.formatSymbolMoneyFen(orderModel.getOrderAmt());
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText payEt = form.addNumberEdit("Amount", "", true);
        EditText freeEt = form.addNumberEdit("Discount", "0", true);
        form.addCancel(v -> dismiss());
        // Until this callback runs there are no pay types to tap. On failure the message is shown
        // and no list is added.
        DataManager.getInstance().getWholesalePayTypeList(status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<PayTypeModel> payTypes = status.obj;
            List<String> names = new ArrayList<>();
            for (PayTypeModel payType : payTypes) names.add(payType.getPayName());
            ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // Both fields go through yuanFormatFen into BigDecimal. Only the amount must be
                // above zero; the discount is not checked here.
                BigDecimal pay = new BigDecimal(StringHelp.yuanFormatFen(DialogForm.textOf(payEt)));
                BigDecimal free = new BigDecimal(StringHelp.yuanFormatFen(DialogForm.textOf(freeEt)));
                if (pay.signum() <= 0) {
                    AppInfoUtils.toast("Amount");
                    return;
                }
                DataManager.getInstance().settlementWholesaleSalesOrder(orderModel, pay, free, payTypes.get(position), "", result -> {
                    AppInfoUtils.toast(result.msg);
                    // A failed settlement shows its message and leaves the dialog open to try
                    // again.
                    if (result.success) {
                        dismiss();
                        if (getActivity() instanceof WholesaleSaleActivity) ((WholesaleSaleActivity) getActivity()).loadOrders();
                    }
                });
            });
        });
    }
}
