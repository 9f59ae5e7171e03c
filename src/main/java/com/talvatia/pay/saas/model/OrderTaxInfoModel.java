/*
 * Holds an order's tax figures for one tax type, with a per-line breakdown in the nested
 * TaxDetailInfoModel list. Money values are longs; the rate and goods count are doubles. The class
 * only stores and returns values and computes nothing, so any agreement between the pre-tax, tax
 * and after-tax amounts is up to the code that fills them. Some values can be read but not set
 * here (taxOut, collectTax, taxRefundAmt). Others, such as regDiscTransAmt and several detail
 * amounts, can be set but not read.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class OrderTaxInfoModel extends BaseModel {
    private String taxTypeName;
    private long wipeZeroAmt;
    private long taxTypeId;
    private long taxAmount;
    private String taxType;
    /**
     * There is no setter, so this keeps whatever value the instance was built with, false by
     * default.
     */
    private boolean taxOut;
    private long preTaxAmt;
    private double taxRate;
    private List<TaxDetailInfoModel> taxDetailInfoList;
    /**
     * Boolean form kept next to the string isCollTax. Neither is set from the other in this class.
     */
    private boolean collectTax;
    private String taxRateCode;
    /**
     * String flag, kept apart from the boolean collectTax above.
     */
    private String isCollTax;
    private String subTxnType;
    private long afterTaxAmt;
    private long taxRefundAmt;
    private long regDiscTransAmt;

    public String getTaxTypeName() {
        return taxTypeName;
    }

    public void setTaxTypeName(String taxTypeName) {
        this.taxTypeName = taxTypeName;
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public long getTaxTypeId() {
        return taxTypeId;
    }

    public void setTaxTypeId(long taxTypeId) {
        this.taxTypeId = taxTypeId;
    }

    public long getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(long taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public boolean isTaxOut() {
        return taxOut;
    }

    public long getPreTaxAmt() {
        return preTaxAmt;
    }

    public void setPreTaxAmt(long preTaxAmt) {
        this.preTaxAmt = preTaxAmt;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public List<TaxDetailInfoModel> getTaxDetailInfoList() {
        return taxDetailInfoList;
    }

    public void setTaxDetailInfoList(List<TaxDetailInfoModel> taxDetailInfoList) {
        this.taxDetailInfoList = taxDetailInfoList;
    }

    public boolean isCollectTax() {
        return collectTax;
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

    public String getSubTxnType() {
        return subTxnType;
    }

    public void setSubTxnType(String subTxnType) {
        this.subTxnType = subTxnType;
    }

    public long getAfterTaxAmt() {
        return afterTaxAmt;
    }

    public void setAfterTaxAmt(long afterTaxAmt) {
        this.afterTaxAmt = afterTaxAmt;
    }

    public long getTaxRefundAmt() {
        return taxRefundAmt;
    }

    public void setRegDiscTransAmt(long regDiscTransAmt) {
        this.regDiscTransAmt = regDiscTransAmt;
    }

    public static class TaxDetailInfoModel extends BaseModel {
        private long detailNo;
        private String thirdDetailNo;
        private long goodsId;
        private String goodsName;
        private long preTaxAmt;
        /**
         * A double, so fractional quantities fit where the amounts are whole longs.
         */
        private double goodsNumber;
        private long taxAmount;
        private long freeTaxAmount;
        private long freeCalcTaxAmt;
        private long wipeZeroAmt;
        private long regDiscTransAmt;
        private long orgTaxAmount;
        private long extraTaxAmt;
        private String freeType;
        /**
         * A boxed Long, unlike the parent's long taxTypeId, so it can be null. getTaxTypeId
         * returns that null, and unboxing it into a long would throw a NullPointerException.
         */
        private Long taxTypeId;

        public void setDetailNo(long detailNo) {
            this.detailNo = detailNo;
        }

        public String getThirdDetailNo() {
            return thirdDetailNo;
        }

        public void setThirdDetailNo(String thirdDetailNo) {
            this.thirdDetailNo = thirdDetailNo;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public long getPreTaxAmt() {
            return preTaxAmt;
        }

        public void setPreTaxAmt(long preTaxAmt) {
            this.preTaxAmt = preTaxAmt;
        }

        public void setGoodsNumber(double goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public long getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(long taxAmount) {
            this.taxAmount = taxAmount;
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

        public void setWipeZeroAmt(long wipeZeroAmt) {
            this.wipeZeroAmt = wipeZeroAmt;
        }

        public void setRegDiscTransAmt(long regDiscTransAmt) {
            this.regDiscTransAmt = regDiscTransAmt;
        }

        public void setOrgTaxAmount(long orgTaxAmount) {
            this.orgTaxAmount = orgTaxAmount;
        }

        public void setExtraTaxAmt(long extraTaxAmt) {
            this.extraTaxAmt = extraTaxAmt;
        }

        public String getFreeType() {
            return freeType;
        }

        public void setFreeType(String freeType) {
            this.freeType = freeType;
        }

        public Long getTaxTypeId() {
            return taxTypeId;
        }

        public void setTaxTypeId(Long taxTypeId) {
            this.taxTypeId = taxTypeId;
        }
    }
}
