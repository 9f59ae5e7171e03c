package com.talvatia.pay.saas.model;

public class RemoveDetail extends BaseModel {
    public long detailNo;
    public String backNumber;
}
