/*
 * Reports a list row click with its position and the adapter.
 */
package com.talvatia.pay.saas.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 列表项点击
 */
public interface OnItemClickListener {
    void onItemClick(int position, RecyclerView.Adapter adapter);
}
