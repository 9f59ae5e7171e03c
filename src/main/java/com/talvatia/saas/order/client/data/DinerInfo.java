/*
 * A plain bean of get and set pairs that carries one diner's identity and discount terms, plus the
 * amounts filled back after the calculation. No method holds any logic; limitGoods defaults to "0"
 * and deductFreeIncTax to true.
 */
package com.talvatia.saas.order.client.data;

import java.util.List;

/**
 * 老弱等特殊就餐人：计算前带入折扣率与适用商品，计算后回填其分摊的含税、税额、免税金额
 */
public class DinerInfo {
    private String dinerName;
    private String idNumber;
    private String childName;
    private String childBirth;
    /** 01 老人 02 残疾 03 其他（不扣减免税额） */
    private String dinerType;
    /**
     * Kept as text rather than a number.
     */
    private String disRate;
    private String tinNumber;
    /** 0 全部商品，1 只含 goodsIdList */
    private String limitGoods = "0";
    /**
     * Read together with limitGoods "1"; it stays null until set.
     */
    private List<Long> goodsIdList;
    /**
     * Defaults to true; the dinerType note marks type 03 as not deducting the free-tax amount.
     */
    private boolean deductFreeIncTax = true;
    /**
     * This and the four amounts below are long values that stay 0 until the calculation fills them
     * in.
     */
    private long taxIncAmt;
    private long taxAmt;
    private long taxExcAmt;
    private long netSalesAmt;
    private long freeTaxAmt;

    public String getDinerName() {
        return dinerName;
    }

    public void setDinerName(String dinerName) {
        this.dinerName = dinerName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildBirth() {
        return childBirth;
    }

    public void setChildBirth(String childBirth) {
        this.childBirth = childBirth;
    }

    public String getDinerType() {
        return dinerType;
    }

    public void setDinerType(String dinerType) {
        this.dinerType = dinerType;
    }

    public String getDisRate() {
        return disRate;
    }

    public void setDisRate(String disRate) {
        this.disRate = disRate;
    }

    public String getTinNumber() {
        return tinNumber;
    }

    public void setTinNumber(String tinNumber) {
        this.tinNumber = tinNumber;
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

    public boolean isDeductFreeIncTax() {
        return deductFreeIncTax;
    }

    public void setDeductFreeIncTax(boolean deductFreeIncTax) {
        this.deductFreeIncTax = deductFreeIncTax;
    }

    public long getTaxIncAmt() {
        return taxIncAmt;
    }

    public void setTaxIncAmt(long taxIncAmt) {
        this.taxIncAmt = taxIncAmt;
    }

    public long getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(long taxAmt) {
        this.taxAmt = taxAmt;
    }

    public long getTaxExcAmt() {
        return taxExcAmt;
    }

    public void setTaxExcAmt(long taxExcAmt) {
        this.taxExcAmt = taxExcAmt;
    }

    public long getNetSalesAmt() {
        return netSalesAmt;
    }

    public void setNetSalesAmt(long netSalesAmt) {
        this.netSalesAmt = netSalesAmt;
    }

    public long getFreeTaxAmt() {
        return freeTaxAmt;
    }

    public void setFreeTaxAmt(long freeTaxAmt) {
        this.freeTaxAmt = freeTaxAmt;
    }
}
