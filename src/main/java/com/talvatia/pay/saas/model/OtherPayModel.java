/*
 * Totals for one named payment method: amount, count and rate.
 */
package com.talvatia.pay.saas.model;

public class OtherPayModel extends BaseModel {
    public String payName;
    public long totalAmt;
    public long totalCount;
    public double totalRate;
}
