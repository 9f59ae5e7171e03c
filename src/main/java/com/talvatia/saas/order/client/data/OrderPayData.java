/*
 * Holds one payment record for an order: the paid and refunded amounts, name, state, type, and two
 * deposit flags. Plain getters and setters only.
 */
package com.talvatia.saas.order.client.data;

/**
 * 订单已支付记录
 */
public class OrderPayData {
    /**
     * Both amounts start at 0 and are kept apart: a record with payAmt 500 and refundAmt 200
     * stores both values, not a net 300, because nothing here nets one against the other.
     */
    private long payAmt;
    private long refundAmt;
    private String payName;
    private String payState;
    private String payType;
    /** 押金是否抵扣应付 */
    private boolean supportDeposit;
    /** 押金支付 */
    private boolean cashPledgePay;

    public long getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(long payAmt) {
        this.payAmt = payAmt;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public void setRefundAmt(long refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The boolean getters use the is prefix, so under JavaBeans naming the readable properties are
     * supportDeposit and cashPledgePay.
     */
    public boolean isSupportDeposit() {
        return supportDeposit;
    }

    public void setSupportDeposit(boolean supportDeposit) {
        this.supportDeposit = supportDeposit;
    }

    public boolean isCashPledgePay() {
        return cashPledgePay;
    }

    public void setCashPledgePay(boolean cashPledgePay) {
        this.cashPledgePay = cashPledgePay;
    }
}
