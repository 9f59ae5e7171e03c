/*
 * Carries a cashier's manual whole-order discount, which is either an amount off or a percentage
 * as picked by fullOrderDisType. It also carries optional limits on the discount and on the lowest
 * charge, and FullOrderDisReq holds it as cashierDisRequireData.
 */
package com.talvatia.saas.order.client.data.req;

/**
 * 收银员手动整单优惠
 */
public class CashierDisRequireData {
    private String disName;
    /** fullOrderDisType 0：减免金额 */
    private long disAmt;
    /** fullOrderDisType 1：折扣百分比 */
    private double disPrice;
    /**
     * Picks between disAmt and disPrice above. Because disPrice is a double, a value such as 0.1
     * is not exact, and BigDecimal.valueOf keeps its decimal text for exact totals.
     */
    private String fullOrderDisType;
    /** 01 限制最大折扣 */
    private String limitState;
    /**
     * Limit that goes with limitState 01 above. It is a primitive long, so it reads 0 when unset.
     */
    private long limitDis;
    /** 01 限制最低收费折扣 */
    private String lowestState;
    /**
     * A String, unlike the long limitDis. It may be null and has to be parsed before any
     * arithmetic, and text that is not a number will fail at that parse.
     */
    private String lowestDis;

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(long disAmt) {
        this.disAmt = disAmt;
    }

    public double getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }

    public String getFullOrderDisType() {
        return fullOrderDisType;
    }

    public void setFullOrderDisType(String fullOrderDisType) {
        this.fullOrderDisType = fullOrderDisType;
    }

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }

    public long getLimitDis() {
        return limitDis;
    }

    public void setLimitDis(long limitDis) {
        this.limitDis = limitDis;
    }

    public String getLowestState() {
        return lowestState;
    }

    public void setLowestState(String lowestState) {
        this.lowestState = lowestState;
    }

    public String getLowestDis() {
        return lowestDis;
    }

    public void setLowestDis(String lowestDis) {
        this.lowestDis = lowestDis;
    }
}
