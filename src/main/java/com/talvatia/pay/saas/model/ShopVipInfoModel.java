package com.talvatia.pay.saas.model;

public class ShopVipInfoModel extends BaseModel {
    private String queryLabelInfo;

    public String getQueryLabelInfo() {
        return queryLabelInfo;
    }
}
