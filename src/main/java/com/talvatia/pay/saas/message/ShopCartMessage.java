/*
 * Describes one cart change: the constructor sets the scene and the goods, while index and isClear
 * keep their defaults (0 and false) until the sender assigns them.
 */
package com.talvatia.pay.saas.message;

import com.talvatia.pay.saas.model.ProductModel;

/**
 * 购物车变化，sceneType 为购物车场景，productModel 为变化的商品（为空时整体刷新）
 */
public class ShopCartMessage extends BaseMessage {
    public int sceneType;
    public ProductModel productModel;
    public int index;
    public boolean isClear;

    public ShopCartMessage(int sceneType, ProductModel productModel) {
        super(MessageType.SHOP_CART);
        this.sceneType = sceneType;
        this.productModel = productModel;
    }

    @Override
    public String toString() {
        // Leaves out productModel, so the log line shows only the scalar fields.
        return super.toString() + " sceneType=" + sceneType + " index=" + index + " isClear=" + isClear;
    }
}
