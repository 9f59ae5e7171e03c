/*
 * Describes a single change of promotion on one item. detailNo and goodsId identify the item,
 * originalPromotionId holds the promotion being replaced and promotionId the new one, and notDis
 * instead asks for no promotion. OrderDisReqData holds one of these as appointPromotionReq, and
 * its reset sets it back to null.
 */
package com.talvatia.saas.order.client.data.req;

/**
 * 切换商品营销活动的请求
 */
public class AppointPromotionReq {
    private long detailNo;
    private long goodsId;
    private long originalPromotionId;
    private long promotionId;
    /** true 不参加活动 */
    private boolean notDis;

    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getOriginalPromotionId() {
        return originalPromotionId;
    }

    public void setOriginalPromotionId(long originalPromotionId) {
        this.originalPromotionId = originalPromotionId;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public boolean isNotDis() {
        return notDis;
    }

    public void setNotDis(boolean notDis) {
        this.notDis = notDis;
    }
}
