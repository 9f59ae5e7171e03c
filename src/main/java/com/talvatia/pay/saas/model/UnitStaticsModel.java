package com.talvatia.pay.saas.model;

public class UnitStaticsModel extends BaseModel {
    public String unitName;
    public long unitPrice;
    public double goodsNumber;
}
