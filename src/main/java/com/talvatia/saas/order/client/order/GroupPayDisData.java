/*
 * Holds the group-buy voucher result: the order amount covered, the face value used and the list
 * of GroupPayDisInfo entries.
 */
package com.talvatia.saas.order.client.order;

import com.talvatia.saas.order.client.data.GroupPayDisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购券计算结果
 */
public class GroupPayDisData {
    /** 券抵扣的订单金额 */
    private long groupDisAmt;
    /** 使用的券面额合计 */
    private long totalFaceAmt;
    /**
     * Starts empty; the two totals above are not summed from it here, so whoever edits the list
     * must update them too.
     */
    private List<GroupPayDisInfo> groupPayDisList = new ArrayList<>();

    public long getGroupDisAmt() {
        return groupDisAmt;
    }

    public void setGroupDisAmt(long groupDisAmt) {
        this.groupDisAmt = groupDisAmt;
    }

    public long getTotalFaceAmt() {
        return totalFaceAmt;
    }

    public void setTotalFaceAmt(long totalFaceAmt) {
        this.totalFaceAmt = totalFaceAmt;
    }

    public List<GroupPayDisInfo> getGroupPayDisList() {
        return groupPayDisList;
    }

    public void setGroupPayDisList(List<GroupPayDisInfo> groupPayDisList) {
        this.groupPayDisList = groupPayDisList;
    }
}
