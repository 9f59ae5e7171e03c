/*
 * Read-only record of one consumption by a member: order and deducted amounts as longs, pay type
 * and time text, an extra deduction type with its amount, shop, and state and type texts. There
 * are getters and no setters, so the values must be filled by something outside this class.
 * Callers only read them.
 */
package com.talvatia.pay.saas.model;

public class UserConsumeModel extends BaseModel {
    private long orderAmt;
    private long decutAmt;
    private String payType;
    private String payTimeStr;
    private long decutTypeExtraAmt;
    private String decutType;
    private String decutTypeExtra;
    private String shopName;
    private String payStateTxt;
    private String consumTypeTxt;

    public long getOrderAmt() {
        return orderAmt;
    }

    public long getDecutAmt() {
        return decutAmt;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public long getDecutTypeExtraAmt() {
        return decutTypeExtraAmt;
    }

    public String getDecutType() {
        return decutType;
    }

    public String getDecutTypeExtra() {
        return decutTypeExtra;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPayStateTxt() {
        return payStateTxt;
    }

    public String getconsumTypeTxt() {
        return consumTypeTxt;
    }
}
