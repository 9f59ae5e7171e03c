/*
 * Holds one group-buy voucher line as a single mutable bean: identifying fields (ids, type,
 * channel, goods, coupon number), the per-order limit, and result fields for the deducted amount,
 * available count, maximum deductible amount and availability. The same instance serves as both
 * input and output, so a reused object keeps the results of an earlier calculation until they are
 * overwritten.
 */
package com.talvatia.saas.order.client.data;

/**
 * 团购券明细：请求带入张数，计算后回填抵扣金额与可用张数
 */
public class GroupPayDetail {
    private long disId;
    private long faceValue;
    private long actualReceipts;
    private String cashierDiscountName;
    private long cashierDiscountNum;
    /**
     * Unlike the other ids here, this one is a String, so it is null rather than 0 when unset.
     */
    private String cashierCouponId;
    private String groupPayType;
    private String groupPayChannel;
    private long metuanCouponId;
    private long goodsId;
    /** 2 商品券 3 一码多券 */
    private String dishGroupType;
    private long couponDiscountId;
    private int couponNo;
    /** 单笔订单限用张数，0 不限 */
    private int limitNum;
    /**
     * Defaults to false.
     */
    private boolean selected;
    /** 本明细抵扣的订单金额 */
    private long cashierDiscountAmt;
    /**
     * Both available figures start at 0 until something sets them.
     */
    private long availableDisCount;
    private long availableMaxDisAmt;
    /**
     * Starts true, unlike selected, so a detail counts as available until something sets it to
     * false.
     */
    private boolean available = true;

    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public long getActualReceipts() {
        return actualReceipts;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public String getCashierDiscountName() {
        return cashierDiscountName;
    }

    public void setCashierDiscountName(String cashierDiscountName) {
        this.cashierDiscountName = cashierDiscountName;
    }

    public long getCashierDiscountNum() {
        return cashierDiscountNum;
    }

    public void setCashierDiscountNum(long cashierDiscountNum) {
        this.cashierDiscountNum = cashierDiscountNum;
    }

    public String getCashierCouponId() {
        return cashierCouponId;
    }

    public void setCashierCouponId(String cashierCouponId) {
        this.cashierCouponId = cashierCouponId;
    }

    public String getGroupPayType() {
        return groupPayType;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public String getGroupPayChannel() {
        return groupPayChannel;
    }

    public void setGroupPayChannel(String groupPayChannel) {
        this.groupPayChannel = groupPayChannel;
    }

    public long getMetuanCouponId() {
        return metuanCouponId;
    }

    public void setMetuanCouponId(long metuanCouponId) {
        this.metuanCouponId = metuanCouponId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getDishGroupType() {
        return dishGroupType;
    }

    public void setDishGroupType(String dishGroupType) {
        this.dishGroupType = dishGroupType;
    }

    public long getCouponDiscountId() {
        return couponDiscountId;
    }

    public void setCouponDiscountId(long couponDiscountId) {
        this.couponDiscountId = couponDiscountId;
    }

    public int getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(int couponNo) {
        this.couponNo = couponNo;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getCashierDiscountAmt() {
        return cashierDiscountAmt;
    }

    public void setCashierDiscountAmt(long cashierDiscountAmt) {
        this.cashierDiscountAmt = cashierDiscountAmt;
    }

    public long getAvailableDisCount() {
        return availableDisCount;
    }

    public void setAvailableDisCount(long availableDisCount) {
        this.availableDisCount = availableDisCount;
    }

    public long getAvailableMaxDisAmt() {
        return availableMaxDisAmt;
    }

    public void setAvailableMaxDisAmt(long availableMaxDisAmt) {
        this.availableMaxDisAmt = availableMaxDisAmt;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
