package com.talvatia.pay.saas.model;

public class SingleRechargeModel extends BaseModel {
    public String mchntOrderNo;
    public String openId;
    public String payTime;
}
