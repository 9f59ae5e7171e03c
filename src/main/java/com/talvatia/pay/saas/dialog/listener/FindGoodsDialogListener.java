/*
 * Callback interface with one method, which receives the chosen product model.
 */
package com.talvatia.pay.saas.dialog.listener;

import com.talvatia.pay.saas.model.ProductModel;

/**
 * 查找商品弹框选中商品的回调
 */
public interface FindGoodsDialogListener {
    void onGoodsSelected(ProductModel model);
}
