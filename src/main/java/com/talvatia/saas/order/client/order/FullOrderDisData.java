/*
 * Holds the result for one cashier discount key: id, name and type, a part-goods flag string,
 * requested and actual counts, the discount amount, lastDisAmt, a cashier discount type and a
 * BigDecimal price.
 */
package com.talvatia.saas.order.client.order;

import java.math.BigDecimal;

/**
 * 折扣键位的计算结果
 */
public class FullOrderDisData {
    private long disId;
    private String disName;
    private String disType;
    /**
     * A string flag, not a boolean, so checks must compare its text.
     */
    private String isPartGoodsDiscount;
    private int disNum;
    /**
     * Separate from disNum; nothing here keeps it at or below disNum.
     */
    private int actualDisNum;
    private long disAmt;
    /**
     * Stored independently of disAmt; this class does not derive one from the other.
     */
    private long lastDisAmt;
    /**
     * Starts at 1 rather than 0, so an object whose type was never set still reports 1.
     */
    private int cashierDiscountType = 1;
    /**
     * No default, so it is null until set.
     */
    private BigDecimal disPrice;

    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public String getIsPartGoodsDiscount() {
        return isPartGoodsDiscount;
    }

    public void setIsPartGoodsDiscount(String isPartGoodsDiscount) {
        this.isPartGoodsDiscount = isPartGoodsDiscount;
    }

    public int getDisNum() {
        return disNum;
    }

    public void setDisNum(int disNum) {
        this.disNum = disNum;
    }

    public int getActualDisNum() {
        return actualDisNum;
    }

    public void setActualDisNum(int actualDisNum) {
        this.actualDisNum = actualDisNum;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(long disAmt) {
        this.disAmt = disAmt;
    }

    public long getLastDisAmt() {
        return lastDisAmt;
    }

    public void setLastDisAmt(long lastDisAmt) {
        this.lastDisAmt = lastDisAmt;
    }

    public int getCashierDiscountType() {
        return cashierDiscountType;
    }

    public void setCashierDiscountType(int cashierDiscountType) {
        this.cashierDiscountType = cashierDiscountType;
    }

    public BigDecimal getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(BigDecimal disPrice) {
        this.disPrice = disPrice;
    }
}
