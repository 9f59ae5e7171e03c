package com.talvatia.pay.saas.model;

public class ShopInfoModel extends BaseModel {
    private Long shopId;
    private String shopName;
    private String shopLogo;
    private String key;
    private String value;

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The text a choice list shows for this entry, and the value it stands for.
     */
    public void setKeyAndValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
