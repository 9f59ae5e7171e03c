/*
 * Shows groups of order products in a ListView, one CheckedTextView per group. Each row's text is
 * the group's time followed by one line per product, and its check mark comes from the group's
 * checked flag.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.DishTimeProductListModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 按下单时间分组的订单商品：每组一行，下单时间加该组的商品与数量，勾选状态取自 checked，点击由 ListView 处理
 */
public class OrderProductTimeAdapter extends BaseAdapter {
    private final Context context;
    private List<DishTimeProductListModel> list = new ArrayList<>();

    public OrderProductTimeAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DishTimeProductListModel> list) {
        // A null list becomes empty; otherwise the caller's list is kept by reference.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DishTimeProductListModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView itemTv = (CheckedTextView) convertView;
        if (itemTv == null) {
            itemTv = new CheckedTextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        DishTimeProductListModel model = getItem(position);
        // A null dishTime gives no header text. For a time of 12:30 with two products, the text is
        // 12:30, then one line per product made of the name, two spaces, x and the formatted
        // count.
        StringBuilder text = new StringBuilder(model.dishTime == null ? "" : model.dishTime);
        // model.list must be non-null; an empty list leaves only the time line.
        for (OrderProductModel product : model.list) {
            text.append("\n").append(product.getGoodsNameMainLanguage())
                    .append("  x").append(StringHelp.formatDoubleCount(product.getGoodsNumber()));
        }
        itemTv.setText(text);
        itemTv.setChecked(model.checked);
        // Both the checked state and the drawable are set on every call, since a recycled view
        // still carries the previous group's mark.
        itemTv.setCheckMarkDrawable(model.checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return itemTv;
    }
}
