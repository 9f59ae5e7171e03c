/*
 * Carries the result of one surcharge: its id, name, type and flag strings, a total, and the
 * per-goods shares in detailList. The class computes nothing; totalAmt and detailList are set
 * separately, and no code here checks that the shares add up to the total.
 */
package com.talvatia.saas.order.client.surcharge.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加费结果
 */
public class SurchargeInfo {
    /**
     * Boxed, so it can be null, while the primitive tmpGoodsId and totalAmt read 0 until set.
     */
    private Long surchargeId;
    private String surchargeName;
    private String surchargeType;
    private String allowDiscount;
    private String isIncludeIncome;
    private long tmpGoodsId;
    private long totalAmt;
    /**
     * Starts as an empty list, so a fresh object never returns null here; the getter hands out
     * this same list and the setter keeps the passed reference, so outside changes show through.
     */
    private List<SurchargeDetailInfo> detailList = new ArrayList<>();

    public Long getSurchargeId() {
        return surchargeId;
    }

    public void setSurchargeId(Long surchargeId) {
        this.surchargeId = surchargeId;
    }

    public String getSurchargeName() {
        return surchargeName;
    }

    public void setSurchargeName(String surchargeName) {
        this.surchargeName = surchargeName;
    }

    public String getSurchargeType() {
        return surchargeType;
    }

    public void setSurchargeType(String surchargeType) {
        this.surchargeType = surchargeType;
    }

    public String getAllowDiscount() {
        return allowDiscount;
    }

    public void setAllowDiscount(String allowDiscount) {
        this.allowDiscount = allowDiscount;
    }

    public String getIsIncludeIncome() {
        return isIncludeIncome;
    }

    public void setIsIncludeIncome(String isIncludeIncome) {
        this.isIncludeIncome = isIncludeIncome;
    }

    public long getTmpGoodsId() {
        return tmpGoodsId;
    }

    public void setTmpGoodsId(long tmpGoodsId) {
        this.tmpGoodsId = tmpGoodsId;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    public List<SurchargeDetailInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<SurchargeDetailInfo> detailList) {
        this.detailList = detailList;
    }
}
