/*
 * Follows a product data sync through its start, its progress with a title and message, and its
 * end result.
 */
package com.talvatia.pay.saas.listener;

/**
 * 商品（数据）同步过程
 */
public interface OnSyncProductListener {
    void onSyncProductStart();

    void onSyncProductProgress(float progress, String title, String msg);

    void onSyncProductEnd(boolean success, String msg);
}
