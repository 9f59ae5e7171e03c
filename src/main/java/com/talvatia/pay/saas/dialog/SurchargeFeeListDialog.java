/*
 * Lists surcharges as a name plus a formatted total and reports the tapped one to the listener.
 * The list starts as the one given to the constructor. refreshData swaps in the surcharge list of
 * AppCalcManager's latest calculation when there is one and, once the form is built, rewrites the
 * adapter rows. Clicks index list by position, so the rows must be built from the same list, which
 * names does.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;

/**
 * 附加费列表：点选查看明细
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SurchargeFeeListDialog extends FormDialog {

    public interface OnItemClickListener {
        void onItemClick(SurchargeInfo surchargeInfo);
    }

    // Replaced by refreshData; a null list shows no rows.
    private List<SurchargeInfo> list;
    private OnItemClickListener listener;
    // Null until buildForm runs, in which case refreshData only updates the data.
    private ListView listView;

    public SurchargeFeeListDialog(Context context, List<SurchargeInfo> list) {
        super(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Surcharges";
    }

    /** Shows the surcharges of the latest calculation. */
    public void refreshData() {
        OrderDisCalcRspData rsp = AppCalcManager.getInstance().getOrderDisCalcRspData();
        // Keeps the current list when there is no calculation or it carries no surcharge list.
        if (rsp != null && rsp.getSurchargeList() != null) {
            list = rsp.getSurchargeList();
        }
        if (listView != null) {
            // Assumes the adapter installed by addList is an ArrayAdapter of strings.
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) listView.getAdapter();
            adapter.clear();
            adapter.addAll(names());
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Each row is the surcharge name, two spaces, then its total amount formatted by
        // StringHelp.formatSymbolMoneyFen.
        if (list != null) for (SurchargeInfo o : list) names.add(o.getSurchargeName() + "  " + StringHelp.formatSymbolMoneyFen(o.getTotalAmt()));
        return names;
    }

    @Override
    protected void buildForm(DialogForm form) {
        listView = form.addList(names(), ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads list at click time, which matches the rows as long as both were refreshed
            // together.
            Object item = list.get(position);
            dismiss();
            if (listener != null) listener.onItemClick((SurchargeInfo) item);
        });
        form.addCancel(v -> dismiss());
    }
}
