package com.talvatia.saas.order.client.member.coupon.data;

import java.util.List;

/**
 * 会员持有的优惠券
 */
public class UserCouponInfo {
    private long mchntCouponId;
    private String verityCouponId;
    private String couponName;
    /** 01 代金券 02 折扣券 03 兑换券 04 满减券 05 商品券 */
    private String couponType;
    private String subFavbType;
    private String multiUse;
    /** 代金、满减金额或兑换价 */
    private long couponFee;
    /** 折扣百分比 */
    private double discount;
    /** 使用门槛金额 */
    private long disStartNum;
    private long maxDisAmt;
    private long totalSum;
    private int singleOrderUseSum;
    /** 适用商品，空为全部 */
    private List<Long> goodsIdList;
    private String expTimeStr;
    private String timeLimitStr;
    private int showSn;

    public long getMchntCouponId() {
        return mchntCouponId;
    }

    public void setMchntCouponId(long mchntCouponId) {
        this.mchntCouponId = mchntCouponId;
    }

    public String getVerityCouponId() {
        return verityCouponId;
    }

    public void setVerityCouponId(String verityCouponId) {
        this.verityCouponId = verityCouponId;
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

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public String getExpTimeStr() {
        return expTimeStr;
    }

    public void setExpTimeStr(String expTimeStr) {
        this.expTimeStr = expTimeStr;
    }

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
