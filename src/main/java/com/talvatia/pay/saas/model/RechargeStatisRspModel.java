/*
 * One row of recharge statistics per payment name: how many recharges and their total amount. Only
 * the name can be changed after loading.
 */
package com.talvatia.pay.saas.model;

public class RechargeStatisRspModel extends BaseModel {
    private String payName;
    private long totalCount;
    private long totalAmt;

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getTotalAmt() {
        return totalAmt;
    }
}
