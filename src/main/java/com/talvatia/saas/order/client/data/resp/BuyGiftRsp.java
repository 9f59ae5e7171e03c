/*
 * Wraps at most one gift line in a nested GiftInfo that names the goods, the quantity and the
 * promotion behind it.
 */
package com.talvatia.saas.order.client.data.resp;

/**
 * 买赠计算结果
 */
public class BuyGiftRsp {
    /**
     * Null until setGiftInfo is called, so a caller must check it before reading the gift.
     */
    private GiftInfo giftInfo;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * 需要加入购物车的赠品
     */
    public static class GiftInfo {
        private long giftGoodId;
        /**
         * A double, like goodsNumber on a cart line, so fractional gift quantities can be carried;
         * both ids default to 0.
         */
        private double giftNum;
        private long promotionId;

        public long getGiftGoodId() {
            return giftGoodId;
        }

        public void setGiftGoodId(long giftGoodId) {
            this.giftGoodId = giftGoodId;
        }

        public double getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(double giftNum) {
            this.giftNum = giftNum;
        }

        public long getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(long promotionId) {
            this.promotionId = promotionId;
        }
    }
}
