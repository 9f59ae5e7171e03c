/*
 * Holds one member coupon as plain data: its name, fee, expiry and time-limit text, identifiers,
 * type flags, a discount and the UserCouponInfo object it comes with. Only totalSum can be changed
 * through a method. Every other field is exposed by a getter alone.
 */
package com.talvatia.pay.saas.jarmodel.member;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.saas.order.client.member.coupon.data.UserCouponInfo;

public class MemberCouponInfo extends BaseModel {
    private long totalSum;
    private String couponName;
    private long couponFee;
    private String expTimeStr;
    private String verityCouponId;
    private String mchntCouponId;
    private String favbType;
    private String multiUse;
    /**
     * The coupon object from the order client library, carried next to the flattened fields above.
     * No code in this class assigns it, so it can be null.
     */
    private UserCouponInfo jarCouponModel;
    private String timeLimitStr;
    private long discount;

    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public String getCouponName() {
        return couponName;
    }

    public long getCouponFee() {
        return couponFee;
    }

    public String getExpTimeStr() {
        return expTimeStr;
    }

    public String getVerityCouponId() {
        return verityCouponId;
    }

    public String getMchntCouponId() {
        return mchntCouponId;
    }

    public String getFavbType() {
        return favbType;
    }

    public String getMultiUse() {
        return multiUse;
    }

    public UserCouponInfo getJarCouponModel() {
        return jarCouponModel;
    }

    public String getTimeLimitStr() {
        return timeLimitStr;
    }

    public long getDiscount() {
        return discount;
    }
}
