package com.talvatia.pay.saas.model;

import java.util.List;

public class ServiceChargeModel extends BaseModel {
    private String goodsScope;
    private ZZUnknown chargeGoodsList;
    private ZZUnknown chargeTypeList;
    private String hasBlackGoods;
    private List<Long> chargeBlackGoodsList;
    private String goodsSelectType;
    private String feeType;
    private boolean befourAmt;
    private double chargeScale;
    private String chargeType;
    private String zeroWipingMethod;
    private String decimalNum;
    private long serviceId;
    private String serviceChargeName;
    private String allowDiscount;
    private boolean isUnitTax;
    private String taxType;
    private boolean hasExpire;
    private String startTm;
    private String endTm;
    private String sellTime;
    private long[] dayOfWeek;
    private boolean isAvailableHoliday;
    private boolean isForever;
    private String isCollTax;
    private String subTxnType;
    private boolean taxFeeType;
    private TaxDataInfo taxDataInfo;
    private boolean productTypeMode;

    public String getGoodsScope() {
        return goodsScope;
    }

    public void setGoodsScope(String goodsScope) {
        this.goodsScope = goodsScope;
    }

    public ZZUnknown getChargeGoodsList() {
        return chargeGoodsList;
    }

    public ZZUnknown getChargeTypeList() {
        return chargeTypeList;
    }

    public String isHasBlackGoods() {
        return hasBlackGoods;
    }

    public void setHasBlackGoods(String hasBlackGoods) {
        this.hasBlackGoods = hasBlackGoods;
    }

    public List<Long> getChargeBlackGoodsList() {
        return chargeBlackGoodsList;
    }

    public void setGoodsSelectType(String goodsSelectType) {
        this.goodsSelectType = goodsSelectType;
    }

    public String getFeeType() {
        return feeType;
    }

    public boolean isBefourAmt() {
        return befourAmt;
    }

    public double getChargeScale() {
        return chargeScale;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getZeroWipingMethod() {
        return zeroWipingMethod;
    }

    public String getDecimalNum() {
        return decimalNum;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getServiceChargeName() {
        return serviceChargeName;
    }

    public String getAllowDiscount() {
        return allowDiscount;
    }

    public boolean getIsUnitTax() {
        return isUnitTax;
    }

    public String getTaxType() {
        return taxType;
    }

    public boolean getHasExpire() {
        return hasExpire;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getSellTime() {
        return sellTime;
    }

    public long[] getDayOfWeek() {
        return dayOfWeek;
    }

    public boolean getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public boolean getIsForever() {
        return isForever;
    }

    public String getIsCollTax() {
        return isCollTax;
    }

    public String getSubTxnType() {
        return subTxnType;
    }

    public boolean isTaxFeeType() {
        return taxFeeType;
    }

    public TaxDataInfo getTaxDataInfo() {
        return taxDataInfo;
    }

    public boolean isProductTypeMode() {
        return productTypeMode;
    }

    public static class TaxDataInfo extends BaseModel {
    }
}
