/*
 * ListView adapter that lists what a split product yields, one row per formula with name and
 * quantity. Each quantity is the formula's output per unit times the parent count. setParentCount
 * does not refresh, so set the count before setData or refresh after setting it.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.model.SplitFormulaModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车里拆分商品展开后的产出：每个产出商品一行，数量为单位产出乘以购物车数量
 */
public class SplitProductAdapter extends BaseAdapter {
    private final Context context;
    private List<SplitFormulaModel> dataList = new ArrayList<>();
    /**
     * Defaults to 0, so every quantity shows 0 until it is set.
     */
    private double parentCount;

    public SplitProductAdapter(Context context) {
        this.context = context;
    }

    public void setParentCount(double parentCount) {
        this.parentCount = parentCount;
    }

    public void setData(List<SplitFormulaModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SplitFormulaModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is built once, with the name weighted to fill and the quantity wrapping its
        // content. Reused rows are filled by child index.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
        }
        SplitFormulaModel model = getItem(position);
        ((TextView) row.getChildAt(0)).setText(model.getProductGoodsName());
        ((TextView) row.getChildAt(1)).setText(StringHelp.formatDoubleCount(model.getProductGoodsOutput() * parentCount)
                + StringHelp.getUnitName(model.getPgUnit()));
        return row;
    }
}
