/*
 * Describes one shop fee charge: its description, month, amount, whether it was paid and its order
 * number.
 */
package com.talvatia.pay.saas.model;

public class ShopFeeModel extends BaseModel {
    private String mchntChargeDesc;
    private String chargeMonth;
    private long mchntChargeAmt;
    private boolean paySuccess;
    private String orderNo;

    public String getMchntChargeDesc() {
        return mchntChargeDesc;
    }

    public String getChargeMonth() {
        return chargeMonth;
    }

    public long getMchntChargeAmt() {
        return mchntChargeAmt;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * orderNo is the only field here that callers can change.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
