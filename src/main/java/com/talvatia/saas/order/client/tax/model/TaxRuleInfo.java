/*
 * Describes one tax rule as input: its name and kind, which goods it covers, when it is valid, how
 * results are rounded, whether it is collected, which lines are exempt and why, and its rate.
 * Apart from rowId, the two lists and the rate, every field is a String stored as given, so
 * parsing, defaults and validation all fall to the code that reads the rule. The lists and the
 * BigDecimal are null until set.
 */
package com.talvatia.saas.order.client.tax.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 税费规则
 */
public class TaxRuleInfo {
    private long rowId;
    private String serviceChargeName;
    private String allowDiscount;
    /**
     * chargeType and isUnitTax are plain strings with no allowed values fixed in this class.
     */
    private String chargeType;
    private String isUnitTax;
    /** 01 内含 02 外加 */
    private String taxType;
    private String limitGoods;
    /**
     * Paired with limitGoods; null until set, and the setter keeps the caller's list rather than a
     * copy.
     */
    private List<Long> goodsIdList;
    /**
     * The validity fields from hasExpire to isForever are kept as unparsed strings, so their date,
     * time and weekday formats are set only by whoever writes and reads them.
     */
    private String hasExpire;
    private String startTm;
    private String endTm;
    private String sellTime;
    private String dayOfWeek;
    private String isAvailableHoliday;
    private String isForever;
    /**
     * Rounding settings are strings here too; the same pair appears on the surcharge rule.
     */
    private String zeroWipingMethod;
    private String decimalNum;
    /**
     * A field of the same name and type appears on TaxInfo.
     */
    private String isCollTax;
    /** 免税的 thirdDetailNo */
    private List<String> freeTaxDetailNos;
    /** 01 外带免税 02 老弱免税 */
    private String taxExemptItems;
    private String taxRateCode;
    /**
     * Exact decimal rate, null until set, kept beside the separate taxRateCode string.
     */
    private BigDecimal taxRate;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getServiceChargeName() {
        return serviceChargeName;
    }

    public void setServiceChargeName(String serviceChargeName) {
        this.serviceChargeName = serviceChargeName;
    }

    public String getAllowDiscount() {
        return allowDiscount;
    }

    public void setAllowDiscount(String allowDiscount) {
        this.allowDiscount = allowDiscount;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getIsUnitTax() {
        return isUnitTax;
    }

    public void setIsUnitTax(String isUnitTax) {
        this.isUnitTax = isUnitTax;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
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

    public String getHasExpire() {
        return hasExpire;
    }

    public void setHasExpire(String hasExpire) {
        this.hasExpire = hasExpire;
    }

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public String getSellTime() {
        return sellTime;
    }

    public void setSellTime(String sellTime) {
        this.sellTime = sellTime;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public void setIsAvailableHoliday(String isAvailableHoliday) {
        this.isAvailableHoliday = isAvailableHoliday;
    }

    public String getIsForever() {
        return isForever;
    }

    public void setIsForever(String isForever) {
        this.isForever = isForever;
    }

    public String getZeroWipingMethod() {
        return zeroWipingMethod;
    }

    public void setZeroWipingMethod(String zeroWipingMethod) {
        this.zeroWipingMethod = zeroWipingMethod;
    }

    public String getDecimalNum() {
        return decimalNum;
    }

    public void setDecimalNum(String decimalNum) {
        this.decimalNum = decimalNum;
    }

    public String getIsCollTax() {
        return isCollTax;
    }

    public void setIsCollTax(String isCollTax) {
        this.isCollTax = isCollTax;
    }

    public List<String> getFreeTaxDetailNos() {
        return freeTaxDetailNos;
    }

    public void setFreeTaxDetailNos(List<String> freeTaxDetailNos) {
        this.freeTaxDetailNos = freeTaxDetailNos;
    }

    public String getTaxExemptItems() {
        return taxExemptItems;
    }

    public void setTaxExemptItems(String taxExemptItems) {
        this.taxExemptItems = taxExemptItems;
    }

    public String getTaxRateCode() {
        return taxRateCode;
    }

    public void setTaxRateCode(String taxRateCode) {
        this.taxRateCode = taxRateCode;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }
}
