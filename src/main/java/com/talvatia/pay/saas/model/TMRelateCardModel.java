package com.talvatia.pay.saas.model;

public class TMRelateCardModel extends BaseModel {
    public boolean select;
    public String selectNum;
    public long defaultTimes;
    public String goodsName;
    public long realPrice;
}
