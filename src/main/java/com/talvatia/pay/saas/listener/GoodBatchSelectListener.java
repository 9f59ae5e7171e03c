/*
 * Reports a tap on a cart item's batch, passing the product and its batch view.
 */
package com.talvatia.pay.saas.listener;

import android.widget.TextView;

import com.talvatia.pay.saas.model.ProductModel;

/**
 * 购物车中点击商品批次
 */
public interface GoodBatchSelectListener {
    void goodsBatchSelect(ProductModel productModel, TextView batchView);
}
