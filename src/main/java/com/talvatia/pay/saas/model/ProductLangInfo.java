/*
 * Read-only translations for one goods id in one language: goods name, spec name and stock unit.
 */
package com.talvatia.pay.saas.model;

public class ProductLangInfo extends BaseModel {
    private long goodsId;
    private String lang;
    private String goodsName;
    private String specName;
    private String stockUnit;

    public long getGoodsId() {
        return goodsId;
    }

    public String getLang() {
        return lang;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecName() {
        return specName;
    }

    public String getStockUnit() {
        return stockUnit;
    }
}
