package com.talvatia.pay.saas.model;

public class PromoterModel extends BaseModel {
    public String promoterName;
    public String promoterNo;
}
