/*
 * Tells receivers which local goods data to refresh; the count flag and the list flag are
 * independent of each other.
 */
package com.talvatia.pay.saas.message;

/**
 * 本地商品更新：库存数量、商品列表
 */
public class ProductUpdateMessage extends BaseMessage {
    public boolean updateGoodsCount;
    public boolean updateGoodsList;

    /** 全量更新 */
    public ProductUpdateMessage() {
        // Sets both flags to true; passing (true, false) instead would ask for a count refresh
        // only.
        this(true, true);
    }

    public ProductUpdateMessage(boolean updateGoodsCount, boolean updateGoodsList) {
        super(MessageType.UPDATE_PRODUCT);
        this.updateGoodsCount = updateGoodsCount;
        this.updateGoodsList = updateGoodsList;
    }

    @Override
    public String toString() {
        return super.toString() + " updateGoodsCount=" + updateGoodsCount + " updateGoodsList=" + updateGoodsList;
    }
}
