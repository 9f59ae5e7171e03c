/*
 * One line of a stock check: the goods name, the count before, and the difference as a number and
 * as text.
 */
package com.talvatia.pay.saas.model;

public class StrapInfoModel extends BaseModel {
    private double stockDif;
    private String goodsNameStr;
    private String beforeCountStr;
    /**
     * Kept apart from stockDif; nothing here derives one from the other.
     */
    private String stockDifStr;

    public double getStockDif() {
        return stockDif;
    }

    public String getGoodsNameStr() {
        return goodsNameStr;
    }

    public String getBeforeCountStr() {
        return beforeCountStr;
    }

    public String getStockDifStr() {
        return stockDifStr;
    }
}
