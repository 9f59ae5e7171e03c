/*
 * Lists template names in a ListView, indenting each row by its level and making level 0 rows
 * bold. selectIndex picks the one highlighted row, and getSelectModel returns that row's model.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.DataLevelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票模板类型列表：level 0 为分组标题（加粗，不可选），其余为模板类型，缩进显示，选中的高亮
 */
public class PrintTemplateNameAdapter extends BaseAdapter {
    private final Context context;
    private List<DataLevelModel> dataList = new ArrayList<>();
    /**
     * -1 means no selection.
     */
    private int selectIndex = -1;

    public PrintTemplateNameAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<DataLevelModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public DataLevelModel getSelectModel() {
        // Requires a selection inside the list: with selectIndex at -1 or past the end, List.get
        // throws IndexOutOfBoundsException.
        return dataList.get(selectIndex);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DataLevelModel getItem(int position) {
        return dataList.get(position);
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
        }
        DataLevelModel model = getItem(position);
        // Left padding grows with level: at 10dp and density 2, level 0 gets 20 px and level 1
        // gets 40 px, while the other sides stay at 20 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        itemTv.setPadding(padding * (model.getLevel() + 1), padding, padding, padding);
        itemTv.setText(model.getName());
        itemTv.setTypeface(model.getLevel() == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        boolean selected = position == selectIndex;
        // Colours are set on every call so a recycled view does not keep another row's highlight.
        itemTv.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.setting_item_selected : R.color.white));
        itemTv.setTextColor(ContextCompat.getColor(context, selected ? R.color.style_color : R.color.black));
        return itemTv;
    }
}
