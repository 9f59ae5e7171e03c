package com.talvatia.pay.saas.model;

public class UserConsumeModel extends BaseModel {
    private long orderAmt;
    private long decutAmt;
    private String payType;
    private String payTimeStr;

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
}
