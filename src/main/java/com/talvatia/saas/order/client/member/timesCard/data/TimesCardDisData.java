/*
 * Collects an order's times-card result: the goods amount the cards cover, per-card details split
 * into a main list and a disabled list, and the goods and counts each card deducted.
 */
package com.talvatia.saas.order.client.member.timesCard.data;

import com.talvatia.saas.order.client.data.DisTimesCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 次卡计算结果
 */
public class TimesCardDisData {
    /**
     * Set directly; it is not summed here from each detail's cardDisGoodsAmt.
     */
    private long timesCardDisGoodsAmt;
    /** 本单各次卡抵扣的商品与次数 */
    private List<DisTimesCardInfo> cardGoodsJsonList = new ArrayList<>();
    /**
     * All three lists start empty, not null, and the getters hand back the stored lists, so adding
     * to them fills this result in place.
     */
    private List<TimesCardDisDetailData> timesCardList = new ArrayList<>();
    private List<TimesCardDisDetailData> disableTimesCardList = new ArrayList<>();

    public long getTimesCardDisGoodsAmt() {
        return timesCardDisGoodsAmt;
    }

    public void setTimesCardDisGoodsAmt(long timesCardDisGoodsAmt) {
        this.timesCardDisGoodsAmt = timesCardDisGoodsAmt;
    }

    public List<DisTimesCardInfo> getCardGoodsJsonList() {
        return cardGoodsJsonList;
    }

    public void setCardGoodsJsonList(List<DisTimesCardInfo> cardGoodsJsonList) {
        this.cardGoodsJsonList = cardGoodsJsonList;
    }

    public List<TimesCardDisDetailData> getTimesCardList() {
        return timesCardList;
    }

    public void setTimesCardList(List<TimesCardDisDetailData> timesCardList) {
        this.timesCardList = timesCardList;
    }

    public List<TimesCardDisDetailData> getDisableTimesCardList() {
        return disableTimesCardList;
    }

    public void setDisableTimesCardList(List<TimesCardDisDetailData> disableTimesCardList) {
        this.disableTimesCardList = disableTimesCardList;
    }
}
