/*
 * Read-only discount totals for goods: count, amount and refunded amount as longs, with a discount
 * name and a custom type string.
 */
package com.talvatia.pay.saas.model;

public class GoodsDisStatisModel extends BaseModel {
    private long totalDisNum;
    private long totalDisAmt;
    private String cashierDiscountName;
    private String customDiscountType;
    private long refundTotalDisAmt;

    public long getTotalDisNum() {
        return totalDisNum;
    }

    public long getTotalDisAmt() {
        return totalDisAmt;
    }

    public String getCashierDiscountName() {
        return cashierDiscountName;
    }

    /**
     * The only setter in this class, so the name is the one value callers can replace.
     */
    public void setCashierDiscountName(String cashierDiscountName) {
        this.cashierDiscountName = cashierDiscountName;
    }

    public String getCustomDiscountType() {
        return customDiscountType;
    }

    public long getRefundTotalDisAmt() {
        return refundTotalDisAmt;
    }
}
