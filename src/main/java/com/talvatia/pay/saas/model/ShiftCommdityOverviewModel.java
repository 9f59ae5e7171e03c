/*
 * One row of the shift goods overview: a title with an order count and amounts for real takings,
 * discounts and refunds, plus flags for subtotal rows, visibility and clickability. Only canClick
 * and show can change after construction.
 */
package com.talvatia.pay.saas.model;

public class ShiftCommdityOverviewModel extends BaseModel {
    private boolean canClick;
    private boolean show;
    private String title;
    private long orderCount;
    private long realAmt;
    private boolean subtotal;
    private long orderDisAmt;
    private long disAmt;
    private long refundAmt;

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public long getOrderCount() {
        return orderCount;
    }

    public long getRealAmt() {
        return realAmt;
    }

    public boolean isSubtotal() {
        return subtotal;
    }

    public long getOrderDisAmt() {
        return orderDisAmt;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    /**
     * Leaves every field at its default: a null title, zero counts and amounts, and all flags
     * false.
     */
    public ShiftCommdityOverviewModel() {
    }

    /**
     * orderDisAmt comes before orderCount in the parameters, unlike the field order, so swapped
     * arguments still compile but mix up the values. canClick and show start false and are set
     * through their setters.
     */
    public ShiftCommdityOverviewModel(String title, long orderDisAmt, long orderCount, long realAmt, long disAmt, long refundAmt, boolean subtotal) {
        this.title = title;
        this.orderDisAmt = orderDisAmt;
        this.orderCount = orderCount;
        this.realAmt = realAmt;
        this.disAmt = disAmt;
        this.refundAmt = refundAmt;
        this.subtotal = subtotal;
    }
}
