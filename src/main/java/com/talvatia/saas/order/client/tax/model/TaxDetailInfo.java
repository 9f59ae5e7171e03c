/*
 * Records one goods line's part of a tax: three line identifiers, goods id, name and quantity,
 * then a set of tax amounts and an optional tax type id. Every field is stored as set; the class
 * holds no rule linking the amounts, so any relation between taxAmount, orgTaxAmount, calcTaxAmt
 * and the free amounts is kept by the code that fills it.
 */
package com.talvatia.saas.order.client.tax.model;

/**
 * 商品的税额明细
 */
public class TaxDetailInfo {
    /**
     * Three separate identifiers, a numeric detailNo and two string forms, each set on its own
     * with nothing tying them together.
     */
    private long detailNo;
    private String thirdDetailNo;
    private String lightThirdDetailNo;
    private long goodsId;
    private String goodsName;
    /**
     * Quantity as a double, so fractional amounts such as 0.5 are kept.
     */
    private double goodsNumber;
    private long preTaxAmt;
    private long taxAmount;
    private long orgTaxAmount;
    private long calcTaxAmt;
    /**
     * Separate fields from taxAmount and calcTaxAmt, so a line can carry both the charged and the
     * free figures at once.
     */
    private long freeTaxAmount;
    private long freeCalcTaxAmt;
    private long wipeZeroAmt;
    private long regDiscTransAmt;
    private long extraTaxAmt;
    /**
     * Free-form text, null until set; nothing here requires it to be filled when the free amounts
     * are non-zero.
     */
    private String freeReason;
    /**
     * Boxed Long, so a detail can lack a tax type, unlike TaxInfo where taxTypeId is a primitive
     * that reads 0.
     */
    private Long taxTypeId;

    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public String getLightThirdDetailNo() {
        return lightThirdDetailNo;
    }

    public void setLightThirdDetailNo(String lightThirdDetailNo) {
        this.lightThirdDetailNo = lightThirdDetailNo;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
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

    public long getPreTaxAmt() {
        return preTaxAmt;
    }

    public void setPreTaxAmt(long preTaxAmt) {
        this.preTaxAmt = preTaxAmt;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(long taxAmount) {
        this.taxAmount = taxAmount;
    }

    public long getOrgTaxAmount() {
        return orgTaxAmount;
    }

    public void setOrgTaxAmount(long orgTaxAmount) {
        this.orgTaxAmount = orgTaxAmount;
    }

    public long getCalcTaxAmt() {
        return calcTaxAmt;
    }

    public void setCalcTaxAmt(long calcTaxAmt) {
        this.calcTaxAmt = calcTaxAmt;
    }

    public long getFreeTaxAmount() {
        return freeTaxAmount;
    }

    public void setFreeTaxAmount(long freeTaxAmount) {
        this.freeTaxAmount = freeTaxAmount;
    }

    public long getFreeCalcTaxAmt() {
        return freeCalcTaxAmt;
    }

    public void setFreeCalcTaxAmt(long freeCalcTaxAmt) {
        this.freeCalcTaxAmt = freeCalcTaxAmt;
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public long getRegDiscTransAmt() {
        return regDiscTransAmt;
    }

    public void setRegDiscTransAmt(long regDiscTransAmt) {
        this.regDiscTransAmt = regDiscTransAmt;
    }

    public long getExtraTaxAmt() {
        return extraTaxAmt;
    }

    public void setExtraTaxAmt(long extraTaxAmt) {
        this.extraTaxAmt = extraTaxAmt;
    }

    public String getFreeReason() {
        return freeReason;
    }

    public void setFreeReason(String freeReason) {
        this.freeReason = freeReason;
    }

    public Long getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(Long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }
}
