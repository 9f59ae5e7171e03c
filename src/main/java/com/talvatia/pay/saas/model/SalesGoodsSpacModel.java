/*
 * One sales-statistics line for a goods spec: quantities and amounts for sold, free and returned
 * goods, tax figures, and the type lists it is grouped under. Most fields are public and written
 * directly. clone returns a new instance of the same type, so a line can be copied before it is
 * changed.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class SalesGoodsSpacModel extends BaseModel implements Cloneable {
    public String detailType;
    public boolean isStatis;
    public double goodsNumber;
    public double totalGoodsPrice;
    public double freeGoodsNumber;
    public double backGoodsNumber;
    /**
     * freeGoodsPrice, backGoodsPrice and freeTaxAmount are long while the other amounts are
     * double, so sums that mix them are widened to double.
     */
    public long freeGoodsPrice;
    public long backGoodsPrice;
    private List<String> spacList;
    public List<ProductTypeModel> financeTypeModels;
    public List<ProductTypeModel> productTypeModels;
    public String goodsName;
    public String specGroup;
    public String goodsId;
    public double totalOriginalPrice;
    public String specDescList;
    public boolean isfinancialGroup;
    public String stockZhUnit;
    public double totalTaxAmount;
    public List<TaxInfoModel> taxInfoList;
    public double outTaxAmount;
    public String groupDescList;
    public long freeTaxAmount;
    public double unTaxAmount;
    public String financeDescList;
    public String serviceChargeId;
    // Set once the tax adjustment is in the prices; clones made by the filters carry it along.
    public transient boolean taxAdjusted;

    public List<String> getSpacList() {
        return spacList;
    }

    public String getSpecDescList() {
        return specDescList;
    }

    @Override
    public SalesGoodsSpacModel clone() {
        try {
            // The result is cast back to this type, so callers get a SalesGoodsSpacModel without
            // casting.
            return (SalesGoodsSpacModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Wrapped in an unchecked exception so callers need no try/catch; the class implements
            // Cloneable, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
