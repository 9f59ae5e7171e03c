/*
 * Lists wholesale sale orders and hands each one to dialogs. The button opens the add-order dialog
 * with no order, a tap on a row opens the settle dialog, and a long press opens the add-order
 * dialog with that order. onResume calls loadOrders, which fetches page 1 with the shared filter
 * model. It then replaces the contents of orderList, the same list the adapter reads, and notifies
 * the adapter. loadOrders uses the adapter that initViews creates.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.WholesaleOrderListModel;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批发销售：批发销售单列表，新建或修改销售单，点击销售单进行结算。回到本页时刷新列表。
 */
public class WholesaleSaleActivity extends BaseActivity {

    /**
     * This one instance is passed to every list request; nothing here sets its fields, so it
     * carries the defaults it was created with.
     */
    private final WholesaleOrderFilterModel filterModel = new WholesaleOrderFilterModel();
    /**
     * This is both the adapter's backing list and the lookup for click positions; it is cleared
     * and refilled in place so the adapter keeps pointing at the same list.
     */
    private final List<WholesaleOrderModel> orderList = new ArrayList<>();
    private ArrayAdapter<WholesaleOrderModel> adapter;
    private ListView listView;
    private Button addOrderBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOrderBtn = new Button(this);
        rootLayout.addView(addOrderBtn);
        listView = new ListView(this);
        rootLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(I18nUtils.getString(EnumFunctionModel.WHOLESALE_SALE.getFunctionName()));
        addOrderBtn.setText(I18nUtils.getString(R.string.xin_zeng));
        // Passing null opens the dialog for a new order; the long-press handler passes an existing
        // order instead.
        addOrderBtn.setOnClickListener(v -> DialogUtils.showWholesaleAddSaleOrderDialog(this, null));
        // The two-line built-in row layout is used with text1 as the field id; getView then sets
        // both lines itself.
        adapter = new ArrayAdapter<WholesaleOrderModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, orderList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and fills text1 with the item's
                // toString, which the following lines overwrite.
                View view = super.getView(position, convertView, parent);
                // Line one shows the order number. Line two shows the customer name, two spaces,
                // then the amount run through StringHelp.formatSymbolMoneyFen.
                WholesaleOrderModel model = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(model.getOrderNo());
                ((TextView) view.findViewById(android.R.id.text2)).setText(model.getCustName() + "  " + StringHelp.formatSymbolMoneyFen(model.getOrderAmt()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        // Positions index orderList directly, which matches the rows because the adapter wraps
        // this same list.
        listView.setOnItemClickListener((parent, view, position, id) -> DialogUtils.showWholesaleOrderSettleDialog(this, orderList.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            DialogUtils.showWholesaleAddSaleOrderDialog(this, orderList.get(position));
            // Returning true marks the long press as consumed, so no ordinary item click follows
            // it.
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows orders saved or settled while this screen was in the
        // background.
        loadOrders();
    }

    /** Loads the list again; the order dialogs call it once they have saved or settled an order. */
    public void loadOrders() {
        // Page 1 is always requested, so only that page of results reaches the list.
        DataManager.getInstance().wholesaleSaleOrderList(filterModel, 1, new OnDataListener<WholesaleOrderListModel>() {
            @Override
            public void callBack(HttpStatus<WholesaleOrderListModel> status) {
                // On failure the list keeps its previous rows and the server message is toasted.
                if (!status.success) {
                    toast(status.msg);
                    return;
                }
                // Clear-then-add replaces the rows rather than appending, so repeated loads don't
                // duplicate orders.
                orderList.clear();
                orderList.addAll(status.obj.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
