package com.talvatia.pay.saas.params;

public class DiscountParams extends BaseParams {
    private String cashierDiscountName;
    private long cashierDiscountId;
    private long cashierDiscountAmt;
    private long cashierDiscountNum;
    private boolean isPartGoodsDiscount;
    private int cashierDiscountType;
    private String customDiscountType;
    private String dishGroupType;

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

    public boolean getIsPartGoodsDiscount() {
        return isPartGoodsDiscount;
    }

    public void setIsPartGoodsDiscount(boolean isPartGoodsDiscount) {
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
}
