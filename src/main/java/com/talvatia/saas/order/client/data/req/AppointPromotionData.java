/*
 * Pairs a goods id with the promotion id chosen for it. OrderDisReqData keeps a list of these as
 * appointPromotionList, which its reset does not clear. Both ids are primitive longs that read 0
 * when unset.
 */
package com.talvatia.saas.order.client.data.req;

/**
 * 指定商品使用的营销活动
 */
public class AppointPromotionData {
    private long goodsId;
    private long promotionId;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }
}
