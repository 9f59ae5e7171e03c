package com.talvatia.pay.saas.model;

public class ShopInfoModel extends BaseModel {
    private long shopId;
    private String shopName;

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
