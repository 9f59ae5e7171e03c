/*
 * Read-only deposit settings: a deposit amount and two time values as longs, plus a charge type
 * string, with no setters.
 */
package com.talvatia.pay.saas.model;

public class DepositConfigModel extends BaseModel {
    private long befDiningEnd;
    private long diningTime;
    private String chargeType;
    private long depositAmt;

    public long getBefDiningEnd() {
        return befDiningEnd;
    }

    public long getDiningTime() {
        return diningTime;
    }

    public String getChargeType() {
        return chargeType;
    }

    public long getDepositAmt() {
        return depositAmt;
    }
}
