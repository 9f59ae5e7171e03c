/*
 * Holds the result for one coupon: many fields share names with UserCouponInfo's holder-side data,
 * and it adds a selected flag, a limit code with its message, the discount this coupon yields, and
 * the requireCouponSum and disSum values. Each accessor only reads or writes its field.
 */
package com.talvatia.saas.order.client.member.coupon.data;

import java.math.BigDecimal;

/**
 * 单张优惠券的计算结果
 */
public class CouponDisDetailData {
    private long mchntCouponId;
    private String couponName;
    /** 00 满减 02 单品兑换 03 阶梯 04 第N件 05 买赠，其余为折扣券 */
    private String couponType;
    /**
     * Codes for the Nth-piece coupon are listed on UserCouponInfo's field of the same name.
     */
    private String subFavbType;
    private String multiUse;
    /**
     * Starts as the string "0" rather than null, so a detail built without setting it still holds
     * a value.
     */
    private String hasSelected = "0";
    /**
     * Code and message are separate strings; nothing here keeps them in step, so set both
     * together.
     */
    private String limitUseCode;
    private String limitUseMsg;
    private long couponDisAmt;
    /**
     * Held alongside couponDisAmt; this class does not clamp the discount to this cap, so any
     * limit must be applied before setting it.
     */
    private long maxDisAmt;
    private long fixedPrice;
    /**
     * The only object-typed number, with no default, so it stays null until set and arithmetic on
     * it needs a null check.
     */
    private BigDecimal discount;
    /**
     * A double, so piece counts may be fractional; turning it into a whole count needs an explicit
     * rounding choice.
     */
    private double disStartNum;
    private long requireCouponSum;
    private long disSum;
    private long totalSum;
    /**
     * An int while totalSum is a long; assigning from long values needs a cast.
     */
    private int singleOrderUseSum;

    public long getMchntCouponId() {
        return mchntCouponId;
    }

    public void setMchntCouponId(long mchntCouponId) {
        this.mchntCouponId = mchntCouponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getSubFavbType() {
        return subFavbType;
    }

    public void setSubFavbType(String subFavbType) {
        this.subFavbType = subFavbType;
    }

    public String getMultiUse() {
        return multiUse;
    }

    public void setMultiUse(String multiUse) {
        this.multiUse = multiUse;
    }

    public String getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(String hasSelected) {
        this.hasSelected = hasSelected;
    }

    public String getLimitUseCode() {
        return limitUseCode;
    }

    public void setLimitUseCode(String limitUseCode) {
        this.limitUseCode = limitUseCode;
    }

    public String getLimitUseMsg() {
        return limitUseMsg;
    }

    public void setLimitUseMsg(String limitUseMsg) {
        this.limitUseMsg = limitUseMsg;
    }

    public long getCouponDisAmt() {
        return couponDisAmt;
    }

    public void setCouponDisAmt(long couponDisAmt) {
        this.couponDisAmt = couponDisAmt;
    }

    public long getMaxDisAmt() {
        return maxDisAmt;
    }

    public void setMaxDisAmt(long maxDisAmt) {
        this.maxDisAmt = maxDisAmt;
    }

    public long getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(long fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public double getDisStartNum() {
        return disStartNum;
    }

    public void setDisStartNum(double disStartNum) {
        this.disStartNum = disStartNum;
    }

    public long getRequireCouponSum() {
        return requireCouponSum;
    }

    public void setRequireCouponSum(long requireCouponSum) {
        this.requireCouponSum = requireCouponSum;
    }

    public long getDisSum() {
        return disSum;
    }

    public void setDisSum(long disSum) {
        this.disSum = disSum;
    }

    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public int getSingleOrderUseSum() {
        return singleOrderUseSum;
    }

    public void setSingleOrderUseSum(int singleOrderUseSum) {
        this.singleOrderUseSum = singleOrderUseSum;
    }
}
