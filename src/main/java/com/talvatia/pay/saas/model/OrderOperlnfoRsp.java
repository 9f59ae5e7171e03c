/*
 * Read-only operator summary: name, a count held as text and a total amount held as a long.
 */
package com.talvatia.pay.saas.model;

public class OrderOperlnfoRsp extends BaseModel {
    private String operName;
    private String count;
    private long totalAmt;

    public String getOperName() {
        return operName;
    }

    public String getCount() {
        return count;
    }

    public long getTotalAmt() {
        return totalAmt;
    }
}
