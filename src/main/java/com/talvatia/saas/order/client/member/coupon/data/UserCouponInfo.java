/*
 * Describes a coupon a member holds: identity and type codes, the amounts each coupon kind reads
 * (fee, discount, piece count, threshold, fixed price, cap), totalSum and singleOrderUseSum, the
 * goods it applies to, a time-limit string and a display sequence number.
 */
package com.talvatia.saas.order.client.member.coupon.data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 会员持有的优惠券
 */
public class UserCouponInfo {
    private long mchntCouponId;
    private String couponName;
    /** 00 满减 02 单品兑换 03 阶梯 04 第N件 05 买赠，其余为折扣券 */
    private String couponType;
    /** 第N件券：01 单品 02 整单 03 一口价 */
    private String subFavbType;
    /**
     * Kept as a string flag; its values are not checked here.
     */
    private String multiUse;
    /** 满减、阶梯券的减免金额 */
    private long couponFee;
    /** 折扣百分比 */
    private BigDecimal discount;
    /** 第N件券的件数 */
    private double disStartNum;
    /** 使用门槛金额 */
    private long disStartAmt;
    /** 兑换价、一口价 */
    private long fixedPrice;
    /**
     * Only a stored value; no code here applies it to couponFee or to a discount result.
     */
    private long maxDisAmt;
    private long totalSum;
    /**
     * An int while totalSum is a long; the two are set independently.
     */
    private int singleOrderUseSum;
    /** 适用商品，空为全部 */
    private List<Long> goodsIdList;
    private String timeLimitStr;
    /**
     * A primitive int, so coupons whose value was never set all read 0.
     */
    private int showSn;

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

    public long getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(long couponFee) {
        this.couponFee = couponFee;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * Returns a double, so a fractional piece count passes through unchanged.
     */
    public double getDisStartNum() {
        return disStartNum;
    }

    public void setDisStartNum(double disStartNum) {
        this.disStartNum = disStartNum;
    }

    public long getDisStartAmt() {
        return disStartAmt;
    }

    public void setDisStartAmt(long disStartAmt) {
        this.disStartAmt = disStartAmt;
    }

    public long getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(long fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public long getMaxDisAmt() {
        return maxDisAmt;
    }

    public void setMaxDisAmt(long maxDisAmt) {
        this.maxDisAmt = maxDisAmt;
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

    /**
     * Returns the stored list itself, so edits by a caller change this coupon; with no default it
     * is null until set, and the field note covers only the empty case, so callers must handle
     * null separately.
     */
    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    /**
     * A free-form string; nothing here parses it.
     */
    public String getTimeLimitStr() {
        return timeLimitStr;
    }

    public void setTimeLimitStr(String timeLimitStr) {
        this.timeLimitStr = timeLimitStr;
    }

    public int getShowSn() {
        return showSn;
    }

    public void setShowSn(int showSn) {
        this.showSn = showSn;
    }
}
