/*
 * Describes one recharge record. Payment identity, time and amounts are public fields, while the
 * pay-type text, the state text and the success flag can only be read.
 */
package com.talvatia.pay.saas.model;

public class SingleRechargeModel extends BaseModel {
    public String mchntOrderNo;
    public String openId;
    public String payTime;
    public long orderAmt;
    public long refundAmt;
    public String refundPayType;
    private String payTypeTxt;
    private String payStateTxt;
    private boolean paySuccess;

    public String getPayTypeTxt() {
        return payTypeTxt;
    }

    public String getPayStateTxt() {
        return payStateTxt;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
