/*
 * A read-only payment entry: a pay name, a serial string and an amount as a long.
 */
package com.talvatia.pay.saas.model;

public class ErrorRelateOrderModel extends BaseModel {
    private String payName;
    private String paySsn;
    private long payAmt;

    public String getPayName() {
        return payName;
    }

    public String getPaySsn() {
        return paySsn;
    }

    public long getPayAmt() {
        return payAmt;
    }
}
