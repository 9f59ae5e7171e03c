/*
 * A read-only batch entry: an int dueDate and a current count kept as a String.
 */
package com.talvatia.pay.saas.model;

public class GoodsBatchModel extends BaseModel {
    private int dueDate;
    private String curCount;

    public int getDueDate() {
        return dueDate;
    }

    public String getCurCount() {
        return curCount;
    }
}
