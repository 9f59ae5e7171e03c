/*
 * Carries one coupon request as two long values, a coupon id and a requested count, through plain
 * getters and setters with no checks on either.
 */
package com.talvatia.saas.order.client.data;

/**
 * 会员要求使用的优惠券及张数
 */
public class DisCouponInfo {
    private long mchntCouponId;
    /**
     * Primitive long, so an unset count reads as 0, not null.
     */
    private long requireCouponSum;

    public long getMchntCouponId() {
        return mchntCouponId;
    }

    public void setMchntCouponId(long mchntCouponId) {
        this.mchntCouponId = mchntCouponId;
    }

    public long getRequireCouponSum() {
        return requireCouponSum;
    }

    public void setRequireCouponSum(long requireCouponSum) {
        this.requireCouponSum = requireCouponSum;
    }
}
