/*
 * Lists booking orders on a screen built in code: a title bar, plus a ListView whose ArrayAdapter
 * wraps dataList. The title bar's back button asks the host Main2024Activity to hide this
 * fragment. refreshList queries page one through OrderListQueryTask with a reused params object,
 * and its callback refills dataList and notifies the adapter. Tapping a row posts a
 * CUSTOMER_ORDER_DETAIL EventBus message carrying that order's number.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.data.OrderListQueryTask;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订单列表（订单状态 88）。点击订单转到订单列表查看详情与操作。
 */
public class BookingOrderListFragment extends BaseFragment {
    /**
     * 订单状态：预订单
     */
    private static final String ORDER_STATE_BOOKING = "88";

    /**
     * One task and one params object are reused across refreshes. params.reset clears the previous
     * query each time.
     */
    private final OrderListQueryTask orderListQueryTask = new OrderListQueryTask();
    private final OrderQueryParams params = new OrderQueryParams();
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps pointing at the same list.
     */
    private final List<OrderModel> dataList = new ArrayList<>();
    private ArrayAdapter<OrderModel> adapter;

    @Override
    protected int contentViewId() {
        // Returning 0 makes BaseFragment call createContentView instead of inflating a layout.
        return 0;
    }

    @Override
    protected View createContentView(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        Button backBtn = new Button(context);
        backBtn.setText(I18nUtils.getString(R.string.fan_hui_shou_ye));
        // The cast needs the host to be Main2024Activity. Any other host throws ClassCastException
        // on tap.
        backBtn.setOnClickListener(v -> ((Main2024Activity) getMainActivity()).hideBookingOrderFragment());
        TextView titleTv = new TextView(context);
        titleTv.setText(I18nUtils.getString(R.string.yu_ding));
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(18);
        titleTv.setPadding(24, 0, 0, 0);
        titleLayout.addView(backBtn);
        titleLayout.addView(titleTv);
        rootLayout.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        // simple_list_item_2 supplies text1 and text2. The default text the adapter puts in text1
        // is overwritten in getView.
        adapter = new ArrayAdapter<OrderModel>(context, android.R.layout.simple_list_item_2, android.R.id.text1, dataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // text1 shows a localized prefix plus the order number. text2 shows the creation
                // time, four spaces, and getOrderDisAmt formatted by formatSymbolMoneyFen.
                OrderModel model = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(I18nUtils.getString(R.string.ding_dan_hao_b) + model.getOrderNoStr());
                ((TextView) view.findViewById(android.R.id.text2)).setText(model.getCrtTmStr() + "    " + StringHelp.formatSymbolMoneyFen(model.getOrderDisAmt()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        // 订单列表按订单号查询并显示详情
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BaseMessage message = new BaseMessage(MessageType.CUSTOMER_ORDER_DETAIL);
            // position indexes dataList directly, which lines up with the adapter because both use
            // the same list.
            message.obj = dataList.get(position).getOrderNoStr();
            EventBusHelp.post(message);
        });
        // Height 0 with weight 1 lets the list fill the space below the title bar.
        rootLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return rootLayout;
    }

    @Override
    protected void initView() {
        // The first query runs here because refreshList does nothing until the view exists.
        refreshList();
    }

    /**
     * 重新查询第一页预订单，视图未创建时在 initView 中查询
     */
    public void refreshList() {
        // Before the view exists, adapter is still null, so the call returns without querying.
        if (getView() == null) {
            return;
        }
        // Reset first so filters from a previous query do not linger. Then only page 1, the
        // booking state and query type 01 are set.
        params.reset();
        params.pageIndex = 1;
        params.orderStatus = ORDER_STATE_BOOKING;
        params.queryOrderListType = "01";
        // The progress dialog stays up until the callback dismisses it, on success or failure.
        ActivityManager.getInstance().showDialog();
        orderListQueryTask.query(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> response) {
                ActivityManager.getInstance().dismissDialog();
                // On failure the message is shown and the current list is left unchanged.
                if (!response.success) {
                    toast(response.msg);
                    return;
                }
                dataList.clear();
                // A null result list leaves the list empty.
                if (response.obj != null) {
                    dataList.addAll(response.obj);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
