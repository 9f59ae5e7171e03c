package com.talvatia.saas.order.client.order;

import com.talvatia.saas.order.client.data.GroupPayDisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购券计算结果
 */
public class GroupPayDisData {
    private long groupDisAmt;
    private List<GroupPayDisInfo> groupPayDisList = new ArrayList<>();

    public long getGroupDisAmt() {
        return groupDisAmt;
    }

    public void setGroupDisAmt(long groupDisAmt) {
        this.groupDisAmt = groupDisAmt;
    }

    public List<GroupPayDisInfo> getGroupPayDisList() {
        return groupPayDisList;
    }

    public void setGroupPayDisList(List<GroupPayDisInfo> groupPayDisList) {
        this.groupPayDisList = groupPayDisList;
    }
}
