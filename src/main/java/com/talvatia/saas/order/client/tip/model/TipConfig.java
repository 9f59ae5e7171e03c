/*
 * Holds the settings for a tip: how it is charged, its mode, whether cash change is allowed, its
 * tax base, a data string and several amounts. All values are stored as set and nothing is
 * calculated here.
 */
package com.talvatia.saas.order.client.tip.model;

/**
 * 小费规则
 */
public class TipConfig {
    /** 01 按规则 */
    private String chargeType;
    /** 01 固定金额 02 百分比 03 向上取整 */
    private String chargeMode;
    private String allowCashChange;
    /** 01 以税后金额为基准 */
    private String taxType;
    /**
     * A free-form string whose format this class does not define.
     */
    private String tipData;
    /**
     * Amounts are primitive longs that read 0 until set, so a zero limit or low amount cannot be
     * told from an unset one.
     */
    private long feeAmtLimit;
    private long userSpecifiedTipAmt;
    private long changeAmt;
    private long lowTipAmt;
    /**
     * The only field with a starting value: a new config allows the tip payment type until
     * setTipPayTypeAllowed(false) is called.
     */
    private boolean tipPayTypeAllowed = true;

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public String getAllowCashChange() {
        return allowCashChange;
    }

    public void setAllowCashChange(String allowCashChange) {
        this.allowCashChange = allowCashChange;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getTipData() {
        return tipData;
    }

    public void setTipData(String tipData) {
        this.tipData = tipData;
    }

    public long getFeeAmtLimit() {
        return feeAmtLimit;
    }

    public void setFeeAmtLimit(long feeAmtLimit) {
        this.feeAmtLimit = feeAmtLimit;
    }

    public long getUserSpecifiedTipAmt() {
        return userSpecifiedTipAmt;
    }

    public void setUserSpecifiedTipAmt(long userSpecifiedTipAmt) {
        this.userSpecifiedTipAmt = userSpecifiedTipAmt;
    }

    public long getChangeAmt() {
        return changeAmt;
    }

    public void setChangeAmt(long changeAmt) {
        this.changeAmt = changeAmt;
    }

    public long getLowTipAmt() {
        return lowTipAmt;
    }

    public void setLowTipAmt(long lowTipAmt) {
        this.lowTipAmt = lowTipAmt;
    }

    public boolean isTipPayTypeAllowed() {
        return tipPayTypeAllowed;
    }

    public void setTipPayTypeAllowed(boolean tipPayTypeAllowed) {
        this.tipPayTypeAllowed = tipPayTypeAllowed;
    }
}
