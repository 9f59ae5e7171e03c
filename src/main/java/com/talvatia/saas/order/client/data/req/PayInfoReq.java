/*
 * Carries the payment method being checked plus flags telling which discount kinds the order
 * already uses, all set by the caller through plain setters. Nothing here validates or links the
 * fields. Every flag is a primitive boolean, so any flag never set reads false.
 */
package com.talvatia.saas.order.client.data.req;

/**
 * 校验支付方式时的支付信息
 */
public class PayInfoReq {
    /** YFK 储值 GROUP_PAY 团购 OTHER_PAY 其他 */
    private String payType;
    /**
     * Free display text, separate from payType; null until set.
     */
    private String payName;
    /**
     * Each of these seven flags marks one discount kind already on the order; they are
     * independent, so any mix of true values can be sent.
     */
    private boolean hasCouponDis;
    private boolean hasIntegerDis;
    private boolean hasMemberDayDis;
    private boolean hasMemberLevelDis;
    private boolean hasMemberPriceDis;
    private boolean hasFullOrderDis;
    private boolean hasTimesCardDis;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * Getters are named isHas..., so JavaBeans introspection exposes the property as hasCouponDis;
     * the same pattern holds for the other six flags.
     */
    public boolean isHasCouponDis() {
        return hasCouponDis;
    }

    public void setHasCouponDis(boolean hasCouponDis) {
        this.hasCouponDis = hasCouponDis;
    }

    public boolean isHasIntegerDis() {
        return hasIntegerDis;
    }

    public void setHasIntegerDis(boolean hasIntegerDis) {
        this.hasIntegerDis = hasIntegerDis;
    }

    public boolean isHasMemberDayDis() {
        return hasMemberDayDis;
    }

    public void setHasMemberDayDis(boolean hasMemberDayDis) {
        this.hasMemberDayDis = hasMemberDayDis;
    }

    public boolean isHasMemberLevelDis() {
        return hasMemberLevelDis;
    }

    public void setHasMemberLevelDis(boolean hasMemberLevelDis) {
        this.hasMemberLevelDis = hasMemberLevelDis;
    }

    public boolean isHasMemberPriceDis() {
        return hasMemberPriceDis;
    }

    public void setHasMemberPriceDis(boolean hasMemberPriceDis) {
        this.hasMemberPriceDis = hasMemberPriceDis;
    }

    public boolean isHasFullOrderDis() {
        return hasFullOrderDis;
    }

    public void setHasFullOrderDis(boolean hasFullOrderDis) {
        this.hasFullOrderDis = hasFullOrderDis;
    }

    public boolean isHasTimesCardDis() {
        return hasTimesCardDis;
    }

    public void setHasTimesCardDis(boolean hasTimesCardDis) {
        this.hasTimesCardDis = hasTimesCardDis;
    }
}
