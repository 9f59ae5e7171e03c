/*
 * Shows held orders as a plain list; tapping a row closes the dialog and hands that order to the
 * callback so the caller can restore it. Each row is the order's short text, followed by its
 * pending remark when there is one. The caller's list is kept as passed, and list positions index
 * straight into it.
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
 * 挂单列表：点选挂单取回
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PendingOrderDialog extends FormDialog {

    private final List<DBOrderModel> orderModels;
    private Callback<DBOrderModel> callback;

    public PendingOrderDialog(Context context, List<DBOrderModel> orderModels) {
        super(context);
        // A null list becomes empty, so buildForm and the click handler can index it without null
        // checks; an empty list just shows no rows.
        this.orderModels = orderModels == null ? new ArrayList<>() : orderModels;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.qing_xuan_ze);
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<String> names = new ArrayList<>();
        for (DBOrderModel model : orderModels) {
            // TextUtils.isEmpty covers both null and "", so a missing remark adds nothing;
            // otherwise two spaces separate the short text from the remark.
            names.add(model.getSimpleString() + (TextUtils.isEmpty(model.getPendingRemark()) ? "" : "  " + model.getPendingRemark()));
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            dismiss();
            // The position indexes orderModels directly; this holds because names was built in the
            // same order, with one entry per order.
            if (callback != null) callback.onCallback(true, "", orderModels.get(position));
        });
        form.addCancel(v -> dismiss());
    }
}
