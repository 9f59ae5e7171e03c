/*
 * Shows a fixed list of strings as plain text rows, each a TextView made in code and reused by the
 * list view.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 八达通卡上的优惠：每条优惠一行文字
 */
public class OctopusDiscountAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;

    public OctopusDiscountAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is kept as given and is not null-checked, so callers must pass a non-null list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemTv = (TextView) convertView;
        if (itemTv == null) {
            itemTv = new TextView(context);
            // Converts 10dp to pixels; at density 1.5 this is 15 px of padding on every side. It
            // is set only when the view is first made.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        itemTv.setText(getItem(position));
        return itemTv;
    }
}
