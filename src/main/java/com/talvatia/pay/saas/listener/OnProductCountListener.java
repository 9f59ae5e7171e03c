/*
 * Reports whether a product stock sync succeeded, with a message.
 */
package com.talvatia.pay.saas.listener;

/**
 * 商品数量（库存）同步结果
 */
public interface OnProductCountListener {
    void onProductCountChange(boolean success, String msg);
}
