/*
 * Carries one exchange-buy promotion's result: its id and name, a total and a remaining count of
 * exchange goods, an exchanged amount and a Long-to-Long map, each set and read through plain
 * accessors with no checks.
 */
package com.talvatia.saas.order.client.itemDis.exchange;

import java.util.Map;

/**
 * 换购活动：可换购数量与已换购金额
 */
public class ExchangeBuyActivityData {
    private long promotionId;
    private String exchangeBuyName;
    private int totalExchangeGoodsNum;
    /**
     * Set independently of totalExchangeGoodsNum; nothing here keeps it at or below the total.
     */
    private int remainExchangeGoodsNum;
    private long totalExchangeAmt;
    /**
     * No default, so it is null until set; the getter returns the stored map itself and the setter
     * keeps the caller's map, so changes on either side show in this object.
     */
    private Map<Long, Long> exchangeGoodsMap;

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public String getExchangeBuyName() {
        return exchangeBuyName;
    }

    public void setExchangeBuyName(String exchangeBuyName) {
        this.exchangeBuyName = exchangeBuyName;
    }

    public int getTotalExchangeGoodsNum() {
        return totalExchangeGoodsNum;
    }

    public void setTotalExchangeGoodsNum(int totalExchangeGoodsNum) {
        this.totalExchangeGoodsNum = totalExchangeGoodsNum;
    }

    public int getRemainExchangeGoodsNum() {
        return remainExchangeGoodsNum;
    }

    public void setRemainExchangeGoodsNum(int remainExchangeGoodsNum) {
        this.remainExchangeGoodsNum = remainExchangeGoodsNum;
    }

    public long getTotalExchangeAmt() {
        return totalExchangeAmt;
    }

    public void setTotalExchangeAmt(long totalExchangeAmt) {
        this.totalExchangeAmt = totalExchangeAmt;
    }

    public Map<Long, Long> getExchangeGoodsMap() {
        return exchangeGoodsMap;
    }

    public void setExchangeGoodsMap(Map<Long, Long> exchangeGoodsMap) {
        this.exchangeGoodsMap = exchangeGoodsMap;
    }
}
