/*
 * Fills the More function grid from a SparseArray of EnumFunctionModel, one TextView per entry,
 * with the icon drawn above the translated name. Positions follow the SparseArray index order,
 * which is ascending key order. getItemId returns the key, so an id stays tied to its function
 * rather than to its slot.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * “更多”功能宫格：图标在上、名称在下，有角标数字时接在名称后；按 SparseArray 的顺序排列
 */
public class FuncMenuAdapter extends BaseAdapter {
    private final Context context;
    private SparseArray<EnumFunctionModel> dataList = new SparseArray<>();

    public FuncMenuAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(SparseArray<EnumFunctionModel> dataList) {
        this.dataList = dataList == null ? new SparseArray<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public EnumFunctionModel getItem(int position) {
        return dataList.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return dataList.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemTv = (TextView) convertView;
        if (itemTv == null) {
            itemTv = new TextView(context);
            itemTv.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        EnumFunctionModel model = getItem(position);
        String name = I18nUtils.getString(model.getFunctionName());
        // A non-empty red number is added in brackets, so a name Orders with 3 shows as Orders
        // (3). A null or empty number shows the name alone.
        itemTv.setText(TextUtils.isEmpty(model.getRedNumber()) ? name : name + " (" + model.getRedNumber() + ")");
        // Zero for left, right and bottom means no drawable there; only the top gets the icon.
        itemTv.setCompoundDrawablesWithIntrinsicBounds(0, model.getFunctionIcon(), 0, 0);
        return itemTv;
    }
}
