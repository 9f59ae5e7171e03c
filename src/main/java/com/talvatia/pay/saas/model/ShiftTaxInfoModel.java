/*
 * Holds one tax type's totals for a shift: the tax amount, the tax-free amount, the refunded tax
 * and how many records fall under it. Fields have getters only, so once the object is built its
 * values cannot be changed from outside.
 */
package com.talvatia.pay.saas.model;

public class ShiftTaxInfoModel extends BaseModel {
    private String taxType;
    private long totalTaxAmount;
    private long freeTaxAmount;
    private long totalTaxRefundAmt;
    private String taxTypeName;
    private long taxCount;

    public String getTaxType() {
        return taxType;
    }

    public long getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public long getFreeTaxAmount() {
        return freeTaxAmount;
    }

    public long getTotalTaxRefundAmt() {
        return totalTaxRefundAmt;
    }

    public String getTaxTypeName() {
        return taxTypeName;
    }

    /**
     * A count stored as a long, unlike the amount fields it sits beside.
     */
    public long getTaxCount() {
        return taxCount;
    }
}
