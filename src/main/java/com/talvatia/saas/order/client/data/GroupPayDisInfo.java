package com.talvatia.saas.order.client.data;

import java.util.List;

/**
 * 一种团购支付方式的计算结果
 */
public class GroupPayDisInfo {
    private String groupPayType;
    private String groupPayName;
    private String uuid;
    private long totalDisAmt;
    private List<GroupPayDetail> groupPayDetailList;

    public String getGroupPayType() {
        return groupPayType;
    }

    public void setGroupPayType(String groupPayType) {
        this.groupPayType = groupPayType;
    }

    public String getGroupPayName() {
        return groupPayName;
    }

    public void setGroupPayName(String groupPayName) {
        this.groupPayName = groupPayName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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
