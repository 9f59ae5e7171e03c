package com.talvatia.pay.saas.model;

public class SurchargeConfigModel extends BaseModel {
    private boolean allowCashChange;
    private boolean percentMode;
    private long effectiveChargeScale;
    private boolean fixedAmtMode;
    private String subFeeType;
    private long defAmt;
    private String chargeScale;
    private String chargeType;
    private String goodsScope;
    private String zeroWipingMethod;
    private String decimalNum;
    private long serviceId;
    private String scopeType;
    private boolean includeIncome;

    public boolean isAllowCashChange() {
        return allowCashChange;
    }

    public boolean isPercentMode() {
        return percentMode;
    }

    public long getEffectiveChargeScale() {
        return effectiveChargeScale;
    }

    public boolean isFixedAmtMode() {
        return fixedAmtMode;
    }

    public String getSubFeeType() {
        return subFeeType;
    }

    public long getDefAmt() {
        return defAmt;
    }

    public String getChargeScale() {
        return chargeScale;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getGoodsScope() {
        return goodsScope;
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

    public String getScopeType() {
        return scopeType;
    }

    public boolean isIncludeIncome() {
        return includeIncome;
    }
}
