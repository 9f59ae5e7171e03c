/*
 * Params describing one cashier discount or coupon applied to an order. They hold its id, name,
 * amount, count, type codes, partial-goods flag, face value, amount actually received, coupon and
 * group-pay details, and a goods id. Only some fields have getters, while the coupon and group-pay
 * fields are write-only here. cashierDiscountName has no setter, so it can only come from a
 * constructor.
 */
package com.talvatia.pay.saas.params;

public class DiscountParams extends BaseParams {
    private String cashierDiscountName;
    private long cashierDiscountId;
    private long cashierDiscountAmt;
    private long cashierDiscountNum;
    private String isPartGoodsDiscount;
    /**
     * The discount type is an int, while customDiscountType is a string code.
     */
    private int cashierDiscountType;
    private String customDiscountType;
    private String dishGroupType;
    /**
     * faceValue and actualReceipts have setters but no getters in this class.
     */
    private long faceValue;
    private long actualReceipts;
    private String cashierCouponId;
    private String groupPayType;
    private String groupPayChannel;
    private long metuanCouponId;
    private long goodsId;
    private long couponDiscountId;

    public String getCashierDiscountName() {
        return cashierDiscountName;
    }

    public long getCashierDiscountId() {
        return cashierDiscountId;
    }

    public void setCashierDiscountId(long cashierDiscountId) {
        this.cashierDiscountId = cashierDiscountId;
    }

    public long getCashierDiscountAmt() {
        return cashierDiscountAmt;
    }

    public void setCashierDiscountAmt(long cashierDiscountAmt) {
        this.cashierDiscountAmt = cashierDiscountAmt;
    }

    public long getCashierDiscountNum() {
        return cashierDiscountNum;
    }

    public void setCashierDiscountNum(long cashierDiscountNum) {
        this.cashierDiscountNum = cashierDiscountNum;
    }

    public String getIsPartGoodsDiscount() {
        return isPartGoodsDiscount;
    }

    public void setIsPartGoodsDiscount(String isPartGoodsDiscount) {
        this.isPartGoodsDiscount = isPartGoodsDiscount;
    }

    public int getCashierDiscountType() {
        return cashierDiscountType;
    }

    public void setCashierDiscountType(int cashierDiscountType) {
        this.cashierDiscountType = cashierDiscountType;
    }

    public void setCustomDiscountType(String customDiscountType) {
        this.customDiscountType = customDiscountType;
    }

    public String getDishGroupType() {
        return dishGroupType;
    }

    public void setDishGroupType(String dishGroupType) {
        this.dishGroupType = dishGroupType;
    }

    public void setFaceValue(long faceValue) {
        this.faceValue = faceValue;
    }

    public void setActualReceipts(long actualReceipts) {
        this.actualReceipts = actualReceipts;
    }

    public void setCashierCouponId(String cashierCouponId) {
        this.cashierCouponId = cashierCouponId;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public void setGroupPayChannel(String groupPayChannel) {
        this.groupPayChannel = groupPayChannel;
    }

    public void setMetuanCouponId(long metuanCouponId) {
        this.metuanCouponId = metuanCouponId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setCouponDiscountId(long couponDiscountId) {
        this.couponDiscountId = couponDiscountId;
    }

    /**
     * Leaves every field at its default, with null strings and 0 numbers, including the name.
     */
    public DiscountParams() {
    }

    /**
     * Sets only the id and name; the amount and count stay 0.
     */
    public DiscountParams(long cashierDiscountId, String cashierDiscountName) {
        this.cashierDiscountId = cashierDiscountId;
        this.cashierDiscountName = cashierDiscountName;
    }

    public DiscountParams(long cashierDiscountId, String cashierDiscountName, long cashierDiscountAmt, long cashierDiscountNum) {
        // Chains to the two-argument constructor for id and name, then adds the amount and count.
        this(cashierDiscountId, cashierDiscountName);
        this.cashierDiscountAmt = cashierDiscountAmt;
        this.cashierDiscountNum = cashierDiscountNum;
    }
}
