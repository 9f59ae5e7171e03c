/*
 * Plain data holder pairing a pay name with its count and amount.
 */
package com.talvatia.pay.saas.model;

public class TimeCardPayModel extends BaseModel {
    public String payName;
    public String payCount;
    public long payAmt;
}
