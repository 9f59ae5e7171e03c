/*
 * A small product snapshot: price, name, print id, goods id (set only) and a fixed-price flag. The
 * flag is a boolean here, whereas ProductModel keeps it as "1" text and converts it in
 * isFixedPriceGoods, so copying between the two needs that conversion.
 */
package com.talvatia.pay.saas.model;

public class ProductCacheModel extends BaseModel {
    private long goodsPrice;
    private String goodsName;
    private boolean fixedPriceGoods;
    private String printId;
    private long goodsId;

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(boolean fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public String getPrintId() {
        return printId;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
}
