/*
 * Asks the implementer to reload its data after something has changed.
 */
package com.talvatia.pay.saas.listener;

/**
 * 数据变化后刷新
 */
public interface OnRefreshDataListener {
    void onRefreshData();
}
