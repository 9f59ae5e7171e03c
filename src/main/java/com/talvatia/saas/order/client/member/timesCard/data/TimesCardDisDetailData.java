/*
 * Holds the result for one times card: identity, name, type and expiry text, a selected flag, a
 * limit flag, requireTimes, disTimes and totalTimes counts, the goods amount this card covers and
 * the goods with counts it relates to.
 */
package com.talvatia.saas.order.client.member.timesCard.data;

import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * 单张次卡的计算结果
 */
public class TimesCardDisDetailData {
    private long timesCardId;
    private String cardName;
    private String cardType;
    private String expTimeStr;
    /**
     * Starts as the string "0" rather than null, matching the coupon detail class.
     */
    private String hasSelected = "0";
    private String timesLimitFlag;
    /**
     * Three counts stored independently; nothing here keeps disTimes within requireTimes or
     * totalTimes.
     */
    private long requireTimes;
    private long disTimes;
    private long totalTimes;
    /**
     * Per-card amount; TimesCardDisData keeps its own total, which is not summed from these here.
     */
    private long cardDisGoodsAmt;
    /**
     * Starts empty; the getter returns this same list, so callers can fill it in place, while the
     * setter replaces it with the caller's list uncopied.
     */
    private List<GoodsDisTimes> goodsRelateList = new ArrayList<>();

    public long getTimesCardId() {
        return timesCardId;
    }

    public void setTimesCardId(long timesCardId) {
        this.timesCardId = timesCardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExpTimeStr() {
        return expTimeStr;
    }

    public void setExpTimeStr(String expTimeStr) {
        this.expTimeStr = expTimeStr;
    }

    public String getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(String hasSelected) {
        this.hasSelected = hasSelected;
    }

    public String getTimesLimitFlag() {
        return timesLimitFlag;
    }

    public void setTimesLimitFlag(String timesLimitFlag) {
        this.timesLimitFlag = timesLimitFlag;
    }

    public long getRequireTimes() {
        return requireTimes;
    }

    public void setRequireTimes(long requireTimes) {
        this.requireTimes = requireTimes;
    }

    public long getDisTimes() {
        return disTimes;
    }

    public void setDisTimes(long disTimes) {
        this.disTimes = disTimes;
    }

    public long getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(long totalTimes) {
        this.totalTimes = totalTimes;
    }

    public long getCardDisGoodsAmt() {
        return cardDisGoodsAmt;
    }

    public void setCardDisGoodsAmt(long cardDisGoodsAmt) {
        this.cardDisGoodsAmt = cardDisGoodsAmt;
    }

    public List<GoodsDisTimes> getGoodsRelateList() {
        return goodsRelateList;
    }

    public void setGoodsRelateList(List<GoodsDisTimes> goodsRelateList) {
        this.goodsRelateList = goodsRelateList;
    }
}
