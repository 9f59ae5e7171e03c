/*
 * Groups the voucher lines of one group-buy pay type with their deduction total. The total is a
 * stored field, not computed from groupPayDetailList, so whoever changes the list must also set
 * the total to match.
 */
package com.talvatia.saas.order.client.data;

import java.util.List;

/**
 * 一种团购支付方式的计算结果
 */
public class GroupPayDisInfo {
    private String groupPayType;
    /** 本支付方式的券抵扣金额 */
    private long totalDisAmt;
    /**
     * Null until set, and held by reference.
     */
    private List<GroupPayDetail> groupPayDetailList;

    public String getGroupPayType() {
        return groupPayType;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public long getTotalDisAmt() {
        return totalDisAmt;
    }

    public void setTotalDisAmt(long totalDisAmt) {
        this.totalDisAmt = totalDisAmt;
    }

    public List<GroupPayDetail> getGroupPayDetailList() {
        return groupPayDetailList;
    }

    public void setGroupPayDetailList(List<GroupPayDetail> groupPayDetailList) {
        this.groupPayDetailList = groupPayDetailList;
    }
}
