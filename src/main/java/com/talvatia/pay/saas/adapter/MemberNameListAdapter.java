/*
 * Lets the user pick one member from those matched by a phone number tail, one CheckedTextView row
 * per phone number. The selection is a single index held here. setDataList resets it to 0,
 * setSelectIndex moves it and redraws, and getSelectModel returns the model at it. The adapter
 * sets no click handling, so the owner must call setSelectIndex from its item click.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按手机尾号查到的多个会员：每行一个手机号，单选
 */
public class MemberNameListAdapter extends BaseAdapter {
    private final Context context;
    private List<QueryShortPhoneVipInfoModel> dataList = new ArrayList<>();
    /**
     * Stays 0 for an empty list. getSelectModel checks the range, so that case returns null.
     */
    private int selectIndex = 0;

    public MemberNameListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 新的列表默认选中第一个
     */
    public void setDataList(List<QueryShortPhoneVipInfoModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.selectIndex = 0;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * 列表为空时返回 null
     */
    public QueryShortPhoneVipInfoModel getSelectModel() {
        // Any index outside 0 to size-1, such as -1 passed to setSelectIndex, also yields null.
        return selectIndex >= 0 && selectIndex < dataList.size() ? dataList.get(selectIndex) : null;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public QueryShortPhoneVipInfoModel getItem(int position) {
        return dataList.get(position);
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
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            itemTv.setPadding(padding, padding, padding, padding);
        }
        itemTv.setText(getItem(position).phone);
        // Checked state and mark image follow selectIndex on every bind, so recycled rows do not
        // keep an old mark.
        itemTv.setChecked(position == selectIndex);
        itemTv.setCheckMarkDrawable(position == selectIndex ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        return itemTv;
    }
}
