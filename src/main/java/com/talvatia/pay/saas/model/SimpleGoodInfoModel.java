/*
 * Describes a goods entry by id, with a fractional count and an over-order flag.
 */
package com.talvatia.pay.saas.model;

public class SimpleGoodInfoModel extends BaseModel {
    private long goodsId;
    /**
     * A double, so counts such as 1.5 can be held.
     */
    private double transGoodsCount;
    private boolean overOrder;

    public long getGoodsId() {
        return goodsId;
    }

    public double getTransGoodsCount() {
        return transGoodsCount;
    }

    public boolean isOverOrder() {
        return overOrder;
    }
}
