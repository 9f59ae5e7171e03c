/*
 * Lets the user pick products of an order to split off, listing each by main-language name and
 * quantity with multiple choice. On confirm each checked OrderProductModel is wrapped in a new
 * CartProductModel. The resulting list goes to the listener after the dialog closes. The title and
 * order are fixed at construction, and the listener can be set at any time before confirm.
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
 * 选择要拆分的商品，回调生成的购物车商品
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OrderProductSelectCountDialog extends FormDialog {

    // Receives one cart product per checked order product, in the order that checkedPositions
    // yields them.
    public interface OnProductCountSelectListener {
        void onProductCountSelect(List<CartProductModel> changeProductList);
    }

    private final String title;
    private final OrderModel orderModel;
    private OnProductCountSelectListener listener;

    public OrderProductSelectCountDialog(String title, OrderModel orderModel) {
        this.title = title;
        this.orderModel = orderModel;
    }

    public void setOnProductCountSelectListener(OnProductCountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        // A null order gives an empty list, so confirm can only refuse with the 'please choose'
        // toast.
        List<OrderProductModel> products = orderModel == null ? new ArrayList<>() : orderModel.getDetailList();
        List<String> names = new ArrayList<>();
        for (OrderProductModel p : products) names.add(p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
                form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            List<OrderProductModel> selected = new ArrayList<>();
            for (int position : DialogForm.checkedPositions(listView)) selected.add(products.get(position));
            // With nothing checked, the dialog stays open, so the listener is never called with an
            // empty list.
            if (selected.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            dismiss();
            List<CartProductModel> carts = new ArrayList<>();
            // Each checked line is converted whole; this dialog offers no way to take only part of
            // a line's quantity.
            for (OrderProductModel p : selected) carts.add(new CartProductModel(p));
            if (listener != null) listener.onProductCountSelect(carts);
        });
    }
}
