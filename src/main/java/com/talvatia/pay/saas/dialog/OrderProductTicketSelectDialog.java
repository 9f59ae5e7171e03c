/*
 * Lists an order's products by main-language name and quantity, with all rows checked at the
 * start, and collects the checked ones on confirm. Where they go depends on whether a listener has
 * been set. Confirm with nothing checked is refused, and the dialog stays open.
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
 * 选择订单商品补打小票（默认全选）：有监听时回调所选商品，否则直接打印
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OrderProductTicketSelectDialog extends FormDialog {

    public interface OnOrderProductSelectListener {
        /**
         * Receives only the checked products, never an empty list.
         */
        void onProductListSelect(List<OrderProductModel> dataList);
    }

    // Read both for the rows and for the print call, so it must be set before the form is built.
    private OrderModel orderModel;
    private OnOrderProductSelectListener listener;

    public OrderProductTicketSelectDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnOrderProductSelectListener listener) {
        this.listener = listener;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // A null order leaves an empty list, so confirm can't pass the empty-selection check.
        List<OrderProductModel> products = orderModel == null ? new ArrayList<>() : orderModel.getDetailList();
        List<String> names = new ArrayList<>();
        for (OrderProductModel p : products) names.add(p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Rows start checked, so confirming right away covers the whole order.
        for (int i = 0; i < products.size(); i++) listView.setItemChecked(i, true);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<OrderProductModel> selected = new ArrayList<>();
            for (int position : DialogForm.checkedPositions(listView)) selected.add(products.get(position));
            if (selected.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            // The dialog is dismissed first in both branches, so neither the listener nor the
            // print call can rely on it still showing.
            dismiss();
            // 没有监听时直接补打所选商品的小票
            if (listener != null) listener.onProductListSelect(selected);
            else com.talvatia.pay.saas.print.PrintManager.getInstance().printOrderProduct("ca_1", orderModel, selected);
        });
    }
}
