/*
 * Passes back a confirmed cart product together with its cart index.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.model.CartProductModel;

/**
 * 商品详情确认加入购物车
 */
public interface OnCartProductListener {
    void onConfirmCartProduct(int cartIndex, CartProductModel model);
}
