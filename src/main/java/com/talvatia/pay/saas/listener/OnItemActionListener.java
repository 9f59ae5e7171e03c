/*
 * Reports which child view was acted on, with its row model and position.
 */
package com.talvatia.pay.saas.listener;

/**
 * 列表项内某个控件的操作
 */
public interface OnItemActionListener<T> {
    void onItemAction(int viewId, T model, int position);
}
