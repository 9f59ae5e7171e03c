/*
 * Carries one times-card request: the card id, the total times asked for, and a per-goods split of
 * those times as a list of GoodsDisTimes. Nothing here checks that the per-goods entries add up to
 * requireTimes, so whoever fills the object must keep them consistent.
 */
package com.talvatia.saas.order.client.data;

import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员要求使用的次卡：次数及按商品分配的次数
 */
public class DisTimesCardInfo {
    private long timesCardId;
    private long requireTimes;
    /**
     * Starts as an empty ArrayList, so a fresh object never returns null here; the setter replaces
     * it with the caller's reference, which may be null.
     */
    private List<GoodsDisTimes> requireGoodsDisList = new ArrayList<>();

    public long getTimesCardId() {
        return timesCardId;
    }

    public void setTimesCardId(long timesCardId) {
        this.timesCardId = timesCardId;
    }

    public long getRequireTimes() {
        return requireTimes;
    }

    public void setRequireTimes(long requireTimes) {
        this.requireTimes = requireTimes;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this object.
     */
    public List<GoodsDisTimes> getRequireGoodsDisList() {
        return requireGoodsDisList;
    }

    public void setRequireGoodsDisList(List<GoodsDisTimes> requireGoodsDisList) {
        this.requireGoodsDisList = requireGoodsDisList;
    }
}
