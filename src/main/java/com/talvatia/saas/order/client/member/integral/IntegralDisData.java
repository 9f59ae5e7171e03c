/*
 * Holds a points-offset result as two longs, the offset amount and integralDisItg, each 0 until
 * set.
 */
package com.talvatia.saas.order.client.member.integral;

/**
 * 积分抵现结果
 */
public class IntegralDisData {
    private long integralDisAmt;
    /**
     * Independent of the amount; no conversion between the two lives here.
     */
    private long integralDisItg;

    public long getIntegralDisAmt() {
        return integralDisAmt;
    }

    public void setIntegralDisAmt(long integralDisAmt) {
        this.integralDisAmt = integralDisAmt;
    }

    public long getIntegralDisItg() {
        return integralDisItg;
    }

    public void setIntegralDisItg(long integralDisItg) {
        this.integralDisItg = integralDisItg;
    }
}
