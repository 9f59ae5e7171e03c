/*
 * Loads deposit orders from DataManager, limited to one table when a DeskInfoModel has been set.
 * Each order is listed by creation time, table name and displayed paid amount. Tapping an entry
 * closes this dialog and opens the refund-deposit dialog for that order. Both the title and the
 * table filter read deskInfoModel as it stands when the form is built.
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
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.db.params.OrderQueryParams;

/**
 * 押金单列表（可按桌台筛选），点选押金单进入退押金
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OrderDepositListDialog extends FormDialog {

    // Optional table filter; null queries deposit orders of all tables and shows the generic
    // title.
    private DeskInfoModel deskInfoModel;

    public OrderDepositListDialog(Context context) {
        super(context);
    }

    public void setDeskInfoModel(DeskInfoModel deskInfoModel) {
        this.deskInfoModel = deskInfoModel;
    }

    @Override
    protected CharSequence getTitle() {
        return deskInfoModel == null ? I18nUtils.getString(R.string.qing_xuan_ze) : deskInfoModel.getTableNm();
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addCancel(v -> dismiss());
        OrderQueryParams params = new OrderQueryParams();
        params.queryCashPledgeOrder = "1";
        if (deskInfoModel != null) params.tableTalvatiaId = deskInfoModel.getTermId();
        // The list is added only when the asynchronous query succeeds; on failure or a null result
        // the status message is toasted and the form keeps just its cancel button.
        DataManager.getInstance().getOrderList(params, status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<OrderModel> orders = status.obj;
            List<String> names = new ArrayList<>();
            for (OrderModel order : orders) {
                names.add(order.getCrtTmStr() + "  " + order.getTableTermName() + "  " + StringHelp.formatSymbolMoneyFen(order.displayPayAmt()));
            }
            ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // Positions map straight into orders because names was built in the same order,
                // with one entry per order.
                dismiss();
                DialogUtils.showRefundDepositAmtDialog(orders.get(position), null);
            });
        });
    }
}
