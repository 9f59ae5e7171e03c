/*
 * Backs a grid for choosing a cashier. getView shows each name in a padded, centred TextView and
 * highlights the one whose position equals selectIndex. The selection is only the index given
 * through setDataList or setSelectIndex, and the adapter never changes it on a tap.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CashierInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收银员的宫格：显示收银员名称，选中的高亮
 */
public class CashierListAdapter extends BaseAdapter {
    private final Context context;
    private List<CashierInfoModel> dataList = new ArrayList<>();
    /**
     * -1 matches no position, so nothing is highlighted; an index past the end behaves the same
     * way.
     */
    private int selectIndex = -1;

    public CashierListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Data and selection are set together so one refresh draws them consistently.
     */
    public void setDataList(List<CashierInfoModel> dataList, int selectIndex) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CashierInfoModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is always a TextView created below, so this cast holds.
        TextView itemTv = (TextView) convertView;
        if (itemTv == null) {
            itemTv = new TextView(context);
            itemTv.setGravity(Gravity.CENTER);
            // Converts 12dp to pixels; e.g. 12 × 2.0 = 24 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        // This is recomputed on every call, so a recycled view loses a highlight it showed for
        // another position.
        boolean selected = position == selectIndex;
        itemTv.setText(getItem(position).getCashierName());
        itemTv.setBackgroundResource(selected ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        itemTv.setTextColor(ContextCompat.getColor(context, selected ? R.color.style_color : R.color.black));
        return itemTv;
    }
}
