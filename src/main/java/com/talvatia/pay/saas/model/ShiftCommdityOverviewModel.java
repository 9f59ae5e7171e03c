package com.talvatia.pay.saas.model;

public class ShiftCommdityOverviewModel extends BaseModel {
    private boolean canClick;
    private boolean show;
    private String title;
    private long orderDisAmt;
    private long orderCount;
    private long realAmt;
    private long disAmt;
    private long refundAmt;
    private boolean subtotal;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public ShiftCommdityOverviewModel() {
    }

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
