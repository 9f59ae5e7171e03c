/*
 * Applies one sell-out value and one sale-copies limit to every listed goods id, under a fixed
 * type code.
 */
package com.talvatia.pay.saas.message;

import java.util.List;

/**
 * 商品售罄状态变化
 */
public class ProductSellStatusMessage extends BaseMessage {
    public List<Long> goodIds;
    /**
     * Kept as the text the sender passes; it is not parsed here.
     */
    public String sellOut;
    public double saleCopiesLimit;

    public ProductSellStatusMessage(List<Long> goodIds, String sellOut, double saleCopiesLimit) {
        super(MessageType.UPDATE_SELL_OUY_PRODUCT);
        this.goodIds = goodIds;
        this.sellOut = sellOut;
        this.saleCopiesLimit = saleCopiesLimit;
    }
}
