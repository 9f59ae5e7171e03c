/*
 * Holds the details of a temporary product entry: its name, price, barcode, pricing and weighing
 * flags, stock units and print id. Every field is a plain value with its own setter. Nothing here
 * checks one field against another, so a caller must keep them consistent.
 */
package com.talvatia.pay.saas.model;

public class TempProductRecordModel extends BaseModel {
    private String goodsName;
    /**
     * A long value, not a floating amount.
     */
    private long goodsPrice;
    private String barCode;
    /**
     * Independent flags; a record may have both, either or neither set.
     */
    private boolean fixedPriceGoods;
    private boolean weighGoods;
    /**
     * stockUnit and stockZhUnit are separate fields; setting one leaves the other unchanged.
     */
    private String stockUnit;
    private String printId;
    private String stockZhUnit;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(boolean fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public boolean isWeighGoods() {
        return weighGoods;
    }

    public void setWeighGoods(boolean weighGoods) {
        this.weighGoods = weighGoods;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public String getPrintId() {
        return printId;
    }

    public void setPrintId(String printId) {
        this.printId = printId;
    }

    /**
     * The only field that can be set but not read through this class.
     */
    public void setStockZhUnit(String stockZhUnit) {
        this.stockZhUnit = stockZhUnit;
    }
}
