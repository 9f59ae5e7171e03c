/*
 * Describes one surcharge rule as input: its type, which price it is based on, a rate or fixed
 * amount chosen by percentMode, an optional manual amount, rounding settings and an optional goods
 * restriction. All fields are plain stored values; the class chooses nothing itself and leaves
 * each reading of them to its callers.
 */
package com.talvatia.saas.order.client.surcharge.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 附加费规则
 */
public class SurchargeRuleInfo {
    private long rowId;
    private String surchargeName;
    /** CUS_SURCHARGE 附加费 CUS_PACKING_FEE 打包费 CUS_SERVICE_FEE 服务费 */
    private String surchargeType;
    /** 计费基数：01 折后价 02 原价 03 实收价 */
    private String chargeType;
    /**
     * Per the percentMode comment, this rate applies when percentMode is true; it stays null until
     * set, and BigDecimal keeps it free of binary rounding.
     */
    private BigDecimal chargeRate;
    /**
     * The fixed amount used when percentMode is false; as a primitive it reads 0 rather than null
     * when unset.
     */
    private long chargeAmt;
    /**
     * Boxed, so null can mark that no manual amount was given, which chargeAmt cannot express.
     */
    private Long manualAmt;
    /** true 按比例 chargeRate，false 固定金额 chargeAmt */
    private boolean percentMode;
    /**
     * The decimal count and zeroWipingMethod are kept as strings; no parsing or range check
     * happens here.
     */
    private String decimalNum;
    private String allowDiscount;
    private String isIncludeIncome;
    private String limitGoods;
    /**
     * Paired with limitGoods; the list has no default, so it is null until setGoodsIdList is
     * called, and the setter keeps the caller's list.
     */
    private List<Long> goodsIdList;
    private String zeroWipingMethod;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getSurchargeName() {
        return surchargeName;
    }

    public void setSurchargeName(String surchargeName) {
        this.surchargeName = surchargeName;
    }

    public String getSurchargeType() {
        return surchargeType;
    }

    public void setSurchargeType(String surchargeType) {
        this.surchargeType = surchargeType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public BigDecimal getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(BigDecimal chargeRate) {
        this.chargeRate = chargeRate;
    }

    public long getChargeAmt() {
        return chargeAmt;
    }

    public void setChargeAmt(long chargeAmt) {
        this.chargeAmt = chargeAmt;
    }

    public Long getManualAmt() {
        return manualAmt;
    }

    public void setManualAmt(Long manualAmt) {
        this.manualAmt = manualAmt;
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public void setPercentMode(boolean percentMode) {
        this.percentMode = percentMode;
    }

    public String getDecimalNum() {
        return decimalNum;
    }

    public void setDecimalNum(String decimalNum) {
        this.decimalNum = decimalNum;
    }

    public String getAllowDiscount() {
        return allowDiscount;
    }

    public void setAllowDiscount(String allowDiscount) {
        this.allowDiscount = allowDiscount;
    }

    public String getIsIncludeIncome() {
        return isIncludeIncome;
    }

    public void setIsIncludeIncome(String isIncludeIncome) {
        this.isIncludeIncome = isIncludeIncome;
    }

    public String getLimitGoods() {
        return limitGoods;
    }

    public void setLimitGoods(String limitGoods) {
        this.limitGoods = limitGoods;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public String getZeroWipingMethod() {
        return zeroWipingMethod;
    }

    public void setZeroWipingMethod(String zeroWipingMethod) {
        this.zeroWipingMethod = zeroWipingMethod;
    }
}
