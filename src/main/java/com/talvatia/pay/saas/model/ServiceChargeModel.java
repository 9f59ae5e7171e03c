/*
 * Describes one service charge rule: which goods or types it applies to and which are excluded,
 * how the fee is figured and rounded, when it is valid, and how it is taxed. parseWithJSON fills
 * the model by handing the JSON object to the inherited fillWithJSON. Several yes/no settings are
 * stored as strings; the two boolean readers here treat only the exact text "1" as true, while the
 * other getters return the raw string for callers to interpret. Free types are a list of codes
 * that hasEatTypeFreeType and hasPersonFreeType look up.
 */
package com.talvatia.pay.saas.model;

import java.util.List;
import org.json.JSONObject;

public class ServiceChargeModel extends BaseModel {
    private String goodsScope;
    /**
     * The id lists may be null; their getters return the stored list itself, so a caller's changes
     * show up in this model.
     */
    private List<Long> chargeGoodsList;
    private List<Long> chargeTypeList;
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
    private String isUnitTax;
    private String taxType;
    private String hasExpire;
    private String startTm;
    private String endTm;
    private String sellTime;
    /**
     * getDayOfWeek returns this same array, not a copy.
     */
    private long[] dayOfWeek;
    private String isAvailableHoliday;
    private String isForever;
    private String isCollTax;
    private String subTxnType;
    private boolean taxFeeType;
    private TaxDataInfo taxDataInfo;
    private boolean productTypeMode;
    private List<String> freeTypeList;
    private String allowCashChange;

    public String getGoodsScope() {
        return goodsScope;
    }

    /**
     * Stored as given, with no check against a fixed set of values.
     */
    public void setGoodsScope(String goodsScope) {
        this.goodsScope = goodsScope;
    }

    public List<Long> getChargeGoodsList() {
        return chargeGoodsList;
    }

    public List<Long> getChargeTypeList() {
        return chargeTypeList;
    }

    /**
     * Stored as given; isHasBlackGoods reads it back and treats only "1" as true.
     */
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

    public void setFeeType(String feeType) {
        this.feeType = feeType;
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

    public String getIsUnitTax() {
        return isUnitTax;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getHasExpire() {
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

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public String getIsForever() {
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

    public String getAllowCashChange() {
        return allowCashChange;
    }

    public void setAllowCashChange(String allowCashChange) {
        this.allowCashChange = allowCashChange;
    }

    public void parseWithJSON(JSONObject json) {
        // Only delegates to the inherited fillWithJSON, so the model holds whatever that method
        // sets.
        fillWithJSON(json);
    }

    /**
     * Take-away orders are free of the charge (free type "01").
     */
    public boolean hasEatTypeFreeType() {
        // A null list means no free types, so the check returns false instead of throwing.
        return freeTypeList != null && freeTypeList.contains("01");
    }

    /**
     * Old and weak diners are free of the charge (free type "02").
     */
    public boolean hasPersonFreeType() {
        // Follows the same null rule as hasEatTypeFreeType; both can be true at once when the list
        // holds both codes.
        return freeTypeList != null && freeTypeList.contains("02");
    }

    protected boolean canEqual(Object o) {
        // Accepts any ServiceChargeModel or subclass instance; null gives false through
        // instanceof.
        return o instanceof ServiceChargeModel;
    }

    public boolean isAllowCashChange() {
        // Only the exact string "1" counts; null, "0", " 1" or "true" all give false.
        return "1".equals(allowCashChange);
    }

    public boolean isHasBlackGoods() {
        // The same exact-"1" rule as isAllowCashChange; a null hasBlackGoods gives false.
        return "1".equals(hasBlackGoods);
    }

    /**
     * Tax settings attached to a charge: a general rate and code, a pick-up rate and code, and a
     * take-out rate without a code of its own, all public and written directly.
     */
    public static class TaxDataInfo extends BaseModel {
        public double takeOutTaxRate;
        public double taxRate;
        public String taxCode;
        public String pickUpTaxCode;
        public double pickUpTaxRate;
    }
}
