/*
 * Lets the user pick which order lines go to the newly added tables. It shows the target table
 * names, then every order product with its count, all checked at first. Confirm wraps each checked
 * product in a new CartProductModel and passes the list to the callback. Cancel reports failure
 * with the cancel text and a null result.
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
import com.talvatia.pay.saas.model.DeskInfoModel;

/**
 * 加台时选择要分到新桌台的订单商品（默认全选）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UnionProductListDialog extends FormDialog {

    private final String busiType;
    private final OrderModel orderModel;
    private final List<DeskInfoModel> deskInfoModels;
    private final Callback<List<CartProductModel>> callback;

    public UnionProductListDialog(String busiType, OrderModel orderModel, List<DeskInfoModel> deskInfoModels, Callback<List<CartProductModel>> callback) {
        this.busiType = busiType;
        this.orderModel = orderModel;
        this.deskInfoModels = deskInfoModels;
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        StringBuilder desks = new StringBuilder();
        // Table names are joined with spaces, and the trailing space is trimmed.
        for (DeskInfoModel desk : deskInfoModels) desks.append(desk.getTableNm()).append(' ');
        form.addText(desks.toString().trim());
        List<OrderProductModel> products = orderModel.getDetailList();
        List<String> names = new ArrayList<>();
        for (OrderProductModel p : products) names.add(p.getGoodsNameMainLanguage() + " x" + StringHelp.formatDoubleCount(p.getGoodsNumber()));
        ListView listView = form.addList(names, ListView.CHOICE_MODE_MULTIPLE);
        // Every line starts checked, so confirming at once moves the whole order.
        for (int i = 0; i < products.size(); i++) listView.setItemChecked(i, true);
        form.addCancel(v -> {
            dismiss();
            if (callback != null) callback.onCallback(false, com.talvatia.pay.baselibrary.BaseLanguage.cancel, null);
        });
        form.addConfirm(v -> {
            List<CartProductModel> carts = new ArrayList<>();
            // Checked positions index products in list order. No rule here rejects an empty
            // selection.
            for (int position : DialogForm.checkedPositions(listView)) carts.add(new CartProductModel(products.get(position)));
            // The dialog closes before the callback receives the carts.
            dismiss();
            if (callback != null) callback.onCallback(true, busiType, carts);
        });
    }
}
