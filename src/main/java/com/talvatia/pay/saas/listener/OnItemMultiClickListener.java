/*
 * Reports row clicks with the position and adapter, and long presses with the position only.
 */
package com.talvatia.pay.saas.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 列表项点击与长按
 */
public interface OnItemMultiClickListener {
    void onItemClick(int position, RecyclerView.Adapter adapter);

    void onItemLongClick(int position);
}
