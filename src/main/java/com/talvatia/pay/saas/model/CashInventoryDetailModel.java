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

    public long getDenominationType() {
        return denominationType;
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
}
