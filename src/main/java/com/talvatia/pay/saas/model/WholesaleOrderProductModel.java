/*
 * One goods line of a wholesale order. It is built through setters: unit type, confirmed count,
 * goods id, name and codes, stock and wholesale units, a unit conversion scale and cost price. The
 * counts, scale and cost are BigDecimal, so fractional quantities and prices keep exact values.
 * Only the confirmed count, goods id and name have getters.
 */
package com.talvatia.pay.saas.model;

import java.math.BigDecimal;

public class WholesaleOrderProductModel extends BaseModel {
    private String unitType;
    /**
     * Confirmed quantity of the line. It stays null until setCfmCount is called, so readers must
     * allow null.
     */
    private BigDecimal cfmCount;
    /** The line's goods at the till; the request names them by goodsId. */
    private transient ProductModel productModel;
    private String barCode;
    private long goodsId;
    private String goodsName;
    private String stockUnit;
    private String wholesaleUnit;
    private String articleNumber;
    /**
     * Conversion scale between the stock unit and the wholesale unit, held as BigDecimal so scales
     * such as 0.5 are exact.
     */
    private BigDecimal unitConvertScale;
    private BigDecimal costPrice;

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setCfmCount(BigDecimal cfmCount) {
        this.cfmCount = cfmCount;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public void setWholesaleUnit(String wholesaleUnit) {
        this.wholesaleUnit = wholesaleUnit;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setUnitConvertScale(BigDecimal unitConvertScale) {
        this.unitConvertScale = unitConvertScale;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public BigDecimal getCfmCount() {
        return cfmCount;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
