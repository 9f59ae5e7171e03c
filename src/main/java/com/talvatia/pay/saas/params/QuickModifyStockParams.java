/*
 * Holds one product's id, name and stock count, all set once in the constructor; the count is kept
 * as a string.
 */
package com.talvatia.pay.saas.params;

public class QuickModifyStockParams extends BaseParams {
    private long goodsId;
    private String goodsCount;
    private String goodsName;

    public QuickModifyStockParams(long goodsId, String goodsCount, String goodsName) {
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.goodsName = goodsName;
    }
}
