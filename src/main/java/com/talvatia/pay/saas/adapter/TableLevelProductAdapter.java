/*
 * Grid adapter for level products with two selection states kept side by side. multipleMode
 * decides at bind which one applies: selectList in multiple mode, selectIndex otherwise. Because
 * both are kept, switching modes restores the earlier state of the other.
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
import com.talvatia.pay.saas.model.LevelProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 开台选餐标：宫格显示餐标名。单选时按 selectIndex 高亮；多选模式下按 selectList 高亮，toggleSelect 切换一项。
 */
public class TableLevelProductAdapter extends BaseAdapter {
    private final Context context;
    private List<LevelProductModel> list = new ArrayList<>();
    private List<LevelProductModel> selectList = new ArrayList<>();
    private boolean multipleMode;
    /**
     * -1 matches no position, so nothing is highlighted in single mode until an index is set.
     */
    private int selectIndex = -1;

    public TableLevelProductAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<LevelProductModel> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        notifyDataSetChanged();
    }

    /**
     * 复制一份，之后由 toggleSelect 维护
     */
    public void setSelectList(List<LevelProductModel> selectList) {
        // Copied so that toggleSelect never changes the caller's list.
        this.selectList = selectList == null ? new ArrayList<>() : new ArrayList<>(selectList);
        notifyDataSetChanged();
    }

    public List<LevelProductModel> getSelectList() {
        // Returns the internal list; edits made through it show only after a refresh.
        return selectList;
    }

    public void toggleSelect(LevelProductModel product) {
        // remove returns false when the product is absent, and the product is then added. Matching
        // uses LevelProductModel's equals.
        if (!selectList.remove(product)) {
            selectList.add(product);
        }
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LevelProductModel getItem(int position) {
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
            itemTv.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        LevelProductModel model = getItem(position);
        // contains uses equals, so an equal model that is a different object still highlights.
        boolean selected = multipleMode ? selectList.contains(model) : position == selectIndex;
        itemTv.setText(model.getGoodsName());
        // Background and text color are set on every bind, so a recycled cell never keeps another
        // item's highlight.
        itemTv.setBackgroundResource(selected ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        itemTv.setTextColor(ContextCompat.getColor(context, selected ? R.color.style_color : R.color.black));
        return itemTv;
    }
}
