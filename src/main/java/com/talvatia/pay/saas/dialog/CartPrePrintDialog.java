/*
 * Lets the cashier choose which products of an order go to a kitchen pre-print. Every line starts
 * checked. Confirming narrows the order's detail list to the checked lines, prints it as a heavy
 * or light order, and reports three things to the listener: that printing happened, the order's
 * heavy flag, and whether any line was left out. Cancel prints nothing and reports false for both
 * the print flag and the change flag.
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
import com.talvatia.pay.saas.print.PrintManager;

/**
 * 购物车预打：勾选要先送厨房打印的新加商品，打印后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CartPrePrintDialog extends FormDialog {

    // Fired on both exit paths; hadPrint is false only on cancel.
    public interface OnCartPrePrintListener {
        void onCartPrePrint(boolean hadPrint, boolean isHeavyOrder, boolean hadProductChange);
    }

    private final OrderModel orderModel;
    private final OnCartPrePrintListener listener;

    public CartPrePrintDialog(OrderModel orderModel, OnCartPrePrintListener listener) {
        this.orderModel = orderModel;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // A copy of the detail list is taken so that list positions still map to products after
        // setDetailList replaces the order's list on confirm.
        List<OrderProductModel> products = new ArrayList<>(orderModel.getDetailList());
        List<String> names = new ArrayList<>();
        for (OrderProductModel p : products) names.add(p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Pre-checks every row, so the default is to print everything.
        for (int i = 0; i < products.size(); i++) listView.setItemChecked(i, true);
        form.addCancel(v -> {
            dismiss();
            if (listener != null) listener.onCartPrePrint(false, orderModel.isHeavyOrder(), false);
        });
        form.addConfirm(v -> {
            List<OrderProductModel> selected = new ArrayList<>();
            for (int position : DialogForm.checkedPositions(listView)) selected.add(products.get(position));
            // With nothing checked, the dialog stays open and shows a prompt instead of printing
            // an empty order.
            if (selected.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze));
                return;
            }
            // This replaces the order's detail list, so the caller's OrderModel keeps only the
            // selected lines after confirming.
            orderModel.setDetailList(selected);
            if (orderModel.isHeavyOrder()) {
                PrintManager.getInstance().printHeavyOrder(orderModel);
            } else {
                PrintManager.getInstance().printLightOrder(orderModel, true, true);
            }
            dismiss();
            // hadProductChange compares counts. For example, 3 of 5 lines checked gives true, and
            // all 5 checked gives false.
            if (listener != null) listener.onCartPrePrint(true, orderModel.isHeavyOrder(), selected.size() != products.size());
        });
    }
}
