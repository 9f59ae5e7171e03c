/*
 * Fetches the first page of purchase orders with a default filter and lists each one as number and
 * customer. Tapping an order closes the dialog and passes that order to the listener.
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
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import java.math.BigDecimal;

/**
 * 选择进货单：按默认筛选条件取进货单列表，点选后回调
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class WholesaleSelectPurchaseOrderDialog extends FormDialog {

    public interface OnSelectListener {
        void onSelect(WholesaleOrderModel orderModel);
    }

    private final OnSelectListener listener;

    public WholesaleSelectPurchaseOrderDialog(Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Cancel is added before loading, so the dialog can be closed while the request runs or
        // after it fails.
        form.addCancel(v -> dismiss());
        // Only page 1 is requested, with a new default filter; later pages are not loaded here.
        DataManager.getInstance().wholesalePurchaseOrderList(new WholesaleOrderFilterModel(), 1, status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<WholesaleOrderModel> orders = status.obj;
            List<String> names = new ArrayList<>();
            for (WholesaleOrderModel order : orders) names.add(order.getOrderNo() + "  " + order.getCustName());
            // The list is built inside the callback, and the captured orders list keeps positions
            // aligned with rows.
            ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (listener != null) listener.onSelect(orders.get(position));
            });
        });
    }
}
