package com.talvatia.pay.saas.model;

import java.math.BigDecimal;

public class CashInventoryDetailModel extends BaseModel {
    private BigDecimal denominationValue;
    private long denominationType;
    private int quantity;
    private String currencyCode;
    private String denominationUnit;

    public BigDecimal getDenominationValue() {
        return denominationValue;
    }

    public void setDenominationValue(BigDecimal denominationValue) {
        this.denominationValue = denominationValue;
    }

    public long getDenominationType() {
        return denominationType;
    }

    public void setDenominationType(long denominationType) {
        this.denominationType = denominationType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDenominationUnit() {
        return denominationUnit;
    }

    public void setDenominationUnit(String denominationUnit) {
        this.denominationUnit = denominationUnit;
    }
}
