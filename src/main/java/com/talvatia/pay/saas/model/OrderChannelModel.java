/*
 * Read-only per-channel order totals: channel type and name, order count, and the received,
 * discount, order-discount and average amounts, each amount a long with no setter.
 */
package com.talvatia.pay.saas.model;

public class OrderChannelModel extends BaseModel {
    private String channelType;
    private long totalOrderDisAmt;
    private long totalCount;
    private long totalReceivedAmt;
    /**
     * Supplied as a field like the others; the class does not compute it from the totals.
     */
    private long avgOrderAmt;
    private long totalDiscountAmt;
    private String channelName;

    public String getChannelType() {
        return channelType;
    }

    public long getTotalOrderDisAmt() {
        return totalOrderDisAmt;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getTotalReceivedAmt() {
        return totalReceivedAmt;
    }

    public long getAvgOrderAmt() {
        return avgOrderAmt;
    }

    public long getTotalDiscountAmt() {
        return totalDiscountAmt;
    }

    public String getChannelName() {
        return channelName;
    }
}
