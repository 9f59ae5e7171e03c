/*
 * Pairs one goods item with two counts, disTimes and canUseTimes, both zero until set.
 */
package com.talvatia.saas.order.client.data.resp;

/**
 * 次卡可抵扣的商品及次数
 */
public class GoodsDisTimes {
    private long goodsId;
    /**
     * Stored alongside goodsId with no rule linking the two; the same field name appears on cart
     * lines in ItemDisDetailData.
     */
    private long relateGoodsId;
    private String goodsName;
    private int disTimes;
    /**
     * A long while disTimes is an int, so the two counts have different ranges, and comparing them
     * widens disTimes to long.
     */
    private long canUseTimes;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getRelateGoodsId() {
        return relateGoodsId;
    }

    public void setRelateGoodsId(long relateGoodsId) {
        this.relateGoodsId = relateGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getDisTimes() {
        return disTimes;
    }

    public void setDisTimes(int disTimes) {
        this.disTimes = disTimes;
    }

    public long getCanUseTimes() {
        return canUseTimes;
    }

    public void setCanUseTimes(long canUseTimes) {
        this.canUseTimes = canUseTimes;
    }
}
