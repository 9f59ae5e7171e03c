/*
 * One count line in a cash inventory: a denomination's value, type and unit, the currency, and how
 * many pieces were counted.
 */
package com.talvatia.pay.saas.model;

import java.math.BigDecimal;

public class CashInventoryDetailModel extends BaseModel {
    /**
     * BigDecimal holds the face value without binary rounding.
     */
    private BigDecimal denominationValue;
    /**
     * Boxed Integer fields start null, unlike int; auto-unboxing an unset type or quantity throws
     * NullPointerException.
     */
    private Integer denominationType;
    private Integer quantity;
    private String currencyCode;
    private String denominationUnit;

    public BigDecimal getDenominationValue() {
        return denominationValue;
    }

    public void setDenominationValue(BigDecimal denominationValue) {
        this.denominationValue = denominationValue;
    }

    public Integer getDenominationType() {
        return denominationType;
    }

    public void setDenominationType(Integer denominationType) {
        this.denominationType = denominationType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * The currency code has a setter but no getter in this class.
     */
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
