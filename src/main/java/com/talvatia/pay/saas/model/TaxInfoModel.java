/*
 * Holds tax totals for one tax type. The refund and total tax amounts are doubles, while the
 * tax-free amount is a long.
 */
package com.talvatia.pay.saas.model;

public class TaxInfoModel extends BaseModel {
    private double totalGoodsTaxRefundAmt;
    private String taxType;
    private double totalTaxAmount;
    /**
     * A long, unlike the two other amounts here, which are doubles.
     */
    private long freeTaxAmount;

    public double getTotalGoodsTaxRefundAmt() {
        return totalGoodsTaxRefundAmt;
    }

    public String getTaxType() {
        return taxType;
    }

    public double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public long getFreeTaxAmount() {
        return freeTaxAmount;
    }
}
