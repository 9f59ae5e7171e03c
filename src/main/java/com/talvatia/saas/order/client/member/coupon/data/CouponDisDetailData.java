package com.talvatia.saas.order.client.member.coupon.data;

/**
 * 单张优惠券的计算结果
 */
public class CouponDisDetailData {
    private long mchntCouponId;
    private String couponName;
    /** 01 代金券 02 折扣券 03 兑换券 04 满减券 05 商品券 */
    private String couponType;
    private String subFavbType;
    private String multiUse;
    private String hasSelected = "0";
    private String limitUseCode;
    private String limitUseMsg;
    private long couponDisAmt;
    private long maxDisAmt;
    private long fixedPrice;
    private double discount;
    private long disStartNum;
    private long requireCouponSum;
    private long disSum;
    private long totalSum;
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

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public long getDisStartNum() {
        return disStartNum;
    }

    public void setDisStartNum(long disStartNum) {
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
