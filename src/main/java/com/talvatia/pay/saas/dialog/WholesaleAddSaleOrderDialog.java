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
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.math.BigDecimal;

/**
 * 批发销售单：新增或修改客户并保存；已有单据可审核或删除
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WholesaleAddSaleOrderDialog extends FormDialog {

    private final WholesaleOrderModel orderModel;

    public WholesaleAddSaleOrderDialog(Context context, WholesaleOrderModel orderModel) {
        super(context);
        this.orderModel = orderModel == null ? new WholesaleOrderModel() : orderModel;
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(orderModel.getOrderNo()) ? I18nUtils.getString(R.string.xin_zeng) : orderModel.getOrderNo();
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText custEt = form.addEdit("Customer", orderModel.getCustName(), 0);
        form.addCancel(v -> dismiss());
        if (!TextUtils.isEmpty(orderModel.getOrderNo())) {
            form.addButton("Delete", false, v -> DataManager.getInstance().deleteWholesaleSaleOrder(orderModel, this::onResult));
            form.addButton("Audit", false, v -> DataManager.getInstance().auditWholesaleSaleOrder(orderModel, this::onResult));
        }
        form.addConfirm(v -> {
            String custName = DialogForm.textOf(custEt);
            if (TextUtils.isEmpty(custName)) {
                AppInfoUtils.toast("Customer");
                return;
            }
            orderModel.setCustName(custName);
            DataManager.getInstance().addOrUpdateWholesaleSaleOrder(orderModel, this::onResult);
        });
    }

    private void onResult(com.talvatia.pay.http.HttpStatus status) {
        AppInfoUtils.toast(status.msg);
        if (status.success) dismiss();
    }
}
