package com.talvatia.pay.saas.model;

public class CartCouponModel extends BaseModel {
    private String showStr;
    public int maxDisNum;
    public String list;

    public String getShowStr() {
        return showStr;
    }
}
