/*
 * Holds one goods line's share of a surcharge: the line's identifiers, its quantity and three
 * surcharge amounts, each stored as given by its setter with no checks or derived values.
 */
package com.talvatia.saas.order.client.surcharge.model;

/**
 * 商品分摊的附加费
 */
public class SurchargeDetailInfo {
    private String thirdDetailNo;
    private String goodsName;
    /**
     * A double, so fractional quantities are kept; it plays no part in the amounts below.
     */
    private double goodsNumber;
    /**
     * The three amounts are independent fields; nothing here derives surchargeAmt from the other
     * two or keeps them in step.
     */
    private long orgSurchargeAmt;
    private long disSurchargeAmt;
    private long surchargeAmt;

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public long getOrgSurchargeAmt() {
        return orgSurchargeAmt;
    }

    public void setOrgSurchargeAmt(long orgSurchargeAmt) {
        this.orgSurchargeAmt = orgSurchargeAmt;
    }

    public long getDisSurchargeAmt() {
        return disSurchargeAmt;
    }

    public void setDisSurchargeAmt(long disSurchargeAmt) {
        this.disSurchargeAmt = disSurchargeAmt;
    }

    public long getSurchargeAmt() {
        return surchargeAmt;
    }

    public void setSurchargeAmt(long surchargeAmt) {
        this.surchargeAmt = surchargeAmt;
    }
}
