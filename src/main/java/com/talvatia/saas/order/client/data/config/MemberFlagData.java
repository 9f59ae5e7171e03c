/*
 * Groups the member discount switches as String flags, plus a nested WechatAliCouponConfig for
 * finer coupon stacking switches, and stores them without parsing them. OrderDisReqData carries
 * one of these as memberFlagData, so every flag reaches the discount calculation only through
 * whoever fills and reads that field.
 */
package com.talvatia.saas.order.client.data.config;

/**
 * 会员优惠开关
 */
public class MemberFlagData {
    /**
     * Every flag in this class is a String with no initializer, so an unset flag is null rather
     * than any off code. Comparisons should be written null-safe, for example by calling equals on
     * the constant instead of on the field. This flag sits next to wechatAliCouponConfig, whose
     * class comment describes it as the switches for combining those coupons with member
     * discounts.
     */
    private String wechatAliCouponFlag;
    private String extraDecutFlag;
    private String balanceCouponFlag;
    private String memberPriceFlag;
    private String memberDayFlag;
    private String memberFlag;
    private String singleShareDiscount;
    private String memberShareDiscount;
    private String shopIsMemberDiscount;
    private String exclusiveLevelDiscount;
    private String balanceShareDiscount;
    private String balanceSingleDiscount;
    /**
     * Null until its setter runs. A reader that drills into it for a single stacking flag needs a
     * null check first, even when wechatAliCouponFlag itself is set, because setting one field
     * does not create the other.
     */
    private WechatAliCouponConfig wechatAliCouponConfig;

    public String getWechatAliCouponFlag() {
        return wechatAliCouponFlag;
    }

    public void setWechatAliCouponFlag(String wechatAliCouponFlag) {
        this.wechatAliCouponFlag = wechatAliCouponFlag;
    }

    public String getExtraDecutFlag() {
        return extraDecutFlag;
    }

    public void setExtraDecutFlag(String extraDecutFlag) {
        this.extraDecutFlag = extraDecutFlag;
    }

    public String getBalanceCouponFlag() {
        return balanceCouponFlag;
    }

    public void setBalanceCouponFlag(String balanceCouponFlag) {
        this.balanceCouponFlag = balanceCouponFlag;
    }

    public String getMemberPriceFlag() {
        return memberPriceFlag;
    }

    public void setMemberPriceFlag(String memberPriceFlag) {
        this.memberPriceFlag = memberPriceFlag;
    }

    public String getMemberDayFlag() {
        return memberDayFlag;
    }

    public void setMemberDayFlag(String memberDayFlag) {
        this.memberDayFlag = memberDayFlag;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
    }

    public String getSingleShareDiscount() {
        return singleShareDiscount;
    }

    public void setSingleShareDiscount(String singleShareDiscount) {
        this.singleShareDiscount = singleShareDiscount;
    }

    public String getMemberShareDiscount() {
        return memberShareDiscount;
    }

    public void setMemberShareDiscount(String memberShareDiscount) {
        this.memberShareDiscount = memberShareDiscount;
    }

    public String getShopIsMemberDiscount() {
        return shopIsMemberDiscount;
    }

    public void setShopIsMemberDiscount(String shopIsMemberDiscount) {
        this.shopIsMemberDiscount = shopIsMemberDiscount;
    }

    public String getExclusiveLevelDiscount() {
        return exclusiveLevelDiscount;
    }

    public void setExclusiveLevelDiscount(String exclusiveLevelDiscount) {
        this.exclusiveLevelDiscount = exclusiveLevelDiscount;
    }

    public String getBalanceShareDiscount() {
        return balanceShareDiscount;
    }

    public void setBalanceShareDiscount(String balanceShareDiscount) {
        this.balanceShareDiscount = balanceShareDiscount;
    }

    public String getBalanceSingleDiscount() {
        return balanceSingleDiscount;
    }

    public void setBalanceSingleDiscount(String balanceSingleDiscount) {
        this.balanceSingleDiscount = balanceSingleDiscount;
    }

    public WechatAliCouponConfig getWechatAliCouponConfig() {
        return wechatAliCouponConfig;
    }

    public void setWechatAliCouponConfig(WechatAliCouponConfig wechatAliCouponConfig) {
        this.wechatAliCouponConfig = wechatAliCouponConfig;
    }
}
