/*
 * Collects the outcome of member discounts: two type codes plus one result object each for
 * coupons, member discounts, points and times cards. All four result objects are created with the
 * instance, so every getter returns a non-null value unless a setter has passed null.
 */
package com.talvatia.saas.order.client.data;

import com.talvatia.saas.order.client.member.MemberDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.integral.IntegralDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;

/**
 * 会员优惠计算结果
 */
public class OrderMemberDisData {
    /** 01 积分 02 优惠券 03 会员等级 04 会员价 05 会员日 */
    private String discountType = "00";
    /**
     * Like discountType, starts as "00", which is outside the listed codes, and keeps that value
     * until a setter replaces it; the two codes are set independently.
     */
    private String discountTypeExtra = "00";
    /**
     * Built eagerly, so a result without any member discount still carries empty sub-results
     * rather than nulls.
     */
    private CouponDisData couponDisData = new CouponDisData();
    private MemberDisData memberDisData = new MemberDisData();
    private IntegralDisData integralDisData = new IntegralDisData();
    private TimesCardDisData timesCardDisData = new TimesCardDisData();

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountTypeExtra() {
        return discountTypeExtra;
    }

    public void setDiscountTypeExtra(String discountTypeExtra) {
        this.discountTypeExtra = discountTypeExtra;
    }

    public CouponDisData getCouponDisData() {
        return couponDisData;
    }

    public void setCouponDisData(CouponDisData couponDisData) {
        this.couponDisData = couponDisData;
    }

    public MemberDisData getMemberDisData() {
        return memberDisData;
    }

    public void setMemberDisData(MemberDisData memberDisData) {
        this.memberDisData = memberDisData;
    }

    public IntegralDisData getIntegralDisData() {
        return integralDisData;
    }

    public void setIntegralDisData(IntegralDisData integralDisData) {
        this.integralDisData = integralDisData;
    }

    public TimesCardDisData getTimesCardDisData() {
        return timesCardDisData;
    }

    public void setTimesCardDisData(TimesCardDisData timesCardDisData) {
        this.timesCardDisData = timesCardDisData;
    }
}
