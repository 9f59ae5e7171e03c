/*
 * Grid adapter that shows order products as CheckedTextViews with name and count, each cell's look
 * mirroring the model's checked field. The adapter never changes checked, so whoever changes it
 * must refresh the adapter for the cells to redraw.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量操作（等叫、起菜、补打、打包等）时选择订单商品的宫格：名称与数量，勾选状态取自 checked，点击由 GridView 处理
 */
public class SelectOrderProductAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as passed; setDataList replaces null with an empty list.
     */
    private List<CartProductModel> dataList = new ArrayList<>();

    public SelectOrderProductAdapter(Context context, String cartType) {
        this.context = context;
    }

    public void setDataList(List<CartProductModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CartProductModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView. A new cell gets center gravity, 8dp padding and an unchecked box
        // only once.
        CheckedTextView itemTv = (CheckedTextView) convertView;
        if (itemTv == null) {
            itemTv = new CheckedTextView(context);
            itemTv.setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
            itemTv.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        }
        CartProductModel model = getItem(position);
        // The name goes on the first line, and "x" plus the formatted count on the second.
        itemTv.setText(model.getProductModel().getGoodsNameMainLanguage() + "\nx" + StringHelp.formatDoubleCount(model.getCount()));
        itemTv.setChecked(model.checked);
        // The check mark and background are set again on every bind, so a recycled cell never
        // keeps another product's state.
        itemTv.setCheckMarkDrawable(model.checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        itemTv.setBackgroundResource(model.checked ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        return itemTv;
    }
}
