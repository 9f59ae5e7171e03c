/*
 * Base ListView adapter that keeps its own copy of the data; getView looks up the item and hands
 * it to the subclass's getItemView.
 */
package com.talvatia.pay.saas.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：setData 时复制一份数据，调用方之后改动自己的列表不会让显示中的列表变化，
 * 直到下一次 setData。子类在 getItemView 中绑定每一行。
 */
public abstract class StableListAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<>();

    public void setData(List<? extends T> dataList) {
        // A shallow copy: the list is new but the item objects are shared, so edits to an item
        // still show on the next redraw.
        items = dataList == null ? new ArrayList<>() : new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, getItem(position), convertView, parent);
    }

    protected abstract View getItemView(int index, T item, View convertView, ViewGroup parent);
}
