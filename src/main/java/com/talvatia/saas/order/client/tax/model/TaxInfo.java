/*
 * Holds the outcome of one tax type: its id, inclusive or add-on kind, name, rate and collection
 * flag, the amounts before, of and after tax, a zero-wiping amount, and the goods and per-line
 * details it covers. Values are only stored; this class does no arithmetic, so afterTaxAmt is not
 * derived from preTaxAmt and taxAmount here.
 */
package com.talvatia.saas.order.client.tax.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 税费结果
 */
public class TaxInfo {
    private long taxTypeId;
    /** 01 内含 02 外加 */
    private String taxType;
    private String taxTypeName;
    /**
     * Exact decimal rate, null until set; taxRateCode is a separate string kept alongside it.
     */
    private BigDecimal taxRate;
    private String taxRateCode;
    private String isCollTax;
    /**
     * Each amount is a primitive long and reads 0 until set, so an unset amount cannot be told
     * from a zero one.
     */
    private long preTaxAmt;
    private long taxAmount;
    private long orgTaxAmount;
    private long afterTaxAmt;
    private long wipeZeroAmt;
    /**
     * Neither list has a default; both are null until set, and each setter keeps the reference it
     * is given, so a caller's later changes to the list show here.
     */
    private List<Long> goodsIdList;
    private List<TaxDetailInfo> taxDetailInfoList;

    public long getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getTaxTypeName() {
        return taxTypeName;
    }

    public void setTaxTypeName(String taxTypeName) {
        this.taxTypeName = taxTypeName;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxRateCode() {
        return taxRateCode;
    }

    public void setTaxRateCode(String taxRateCode) {
        this.taxRateCode = taxRateCode;
    }

    public String getIsCollTax() {
        return isCollTax;
    }

    public void setIsCollTax(String isCollTax) {
        this.isCollTax = isCollTax;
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

    public long getAfterTaxAmt() {
        return afterTaxAmt;
    }

    public void setAfterTaxAmt(long afterTaxAmt) {
        this.afterTaxAmt = afterTaxAmt;
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public List<TaxDetailInfo> getTaxDetailInfoList() {
        return taxDetailInfoList;
    }

    public void setTaxDetailInfoList(List<TaxDetailInfo> taxDetailInfoList) {
        this.taxDetailInfoList = taxDetailInfoList;
    }
}
