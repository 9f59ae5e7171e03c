/*
 * Data holder for one times-card or card recharge record, with order, member, payment and state
 * fields. The first group is public and writable. The last three values are private and can only
 * be read through getters.
 */
package com.talvatia.pay.saas.model;

public class TimesCardRechargeModel extends BaseModel {
    public String cardName;
    public String vipName;
    public String promoterNo;
    public String freeAmt;
    public long orderAmt;
    public boolean isTimesCard;
    public String mchntOrderNo;
    public String phone;
    public String payType;
    public String payTime;
    public String payState;
    /**
     * Private with only a getter, so callers can read this flag but not set it.
     */
    private boolean success;
    private String payTypeTxt;
    private String orderSourceTxt;

    public boolean isSuccess() {
        return success;
    }

    public String getPayTypeTxt() {
        return payTypeTxt;
    }

    public String getOrderSourceTxt() {
        return orderSourceTxt;
    }
}
