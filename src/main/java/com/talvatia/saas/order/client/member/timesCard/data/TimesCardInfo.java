/*
 * Describes a times card a member holds, as calculation input: identity, name, type and expiry
 * text, a limit flag, the total usable times, a needCaculator switch and the goods with counts it
 * can cover.
 */
package com.talvatia.saas.order.client.member.timesCard.data;

import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员持有的次卡
 */
public class TimesCardInfo {
    private long timesCardId;
    private String cardName;
    private String cardType;
    private String expTimeStr;
    /** 0 可选最大次数 */
    private String timesLimitFlag;
    /**
     * A primitive long, so it reads 0 until set and is never null.
     */
    private long totalUsableTimes;
    /**
     * Defaults to false until set.
     */
    private boolean needCaculator;
    /**
     * Starts as an empty list; the getter returns that same list.
     */
    private List<GoodsDisTimes> requireGoodsDisList = new ArrayList<>();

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

    public String getTimesLimitFlag() {
        return timesLimitFlag;
    }

    public void setTimesLimitFlag(String timesLimitFlag) {
        this.timesLimitFlag = timesLimitFlag;
    }

    /**
     * Boxes the primitive into a Long on each call, so the result is never null; compare results
     * with equals or after unboxing rather than with ==.
     */
    public Long getTotalUsableTimes() {
        return totalUsableTimes;
    }

    public void setTotalUsableTimes(long totalUsableTimes) {
        this.totalUsableTimes = totalUsableTimes;
    }

    public boolean isNeedCaculator() {
        return needCaculator;
    }

    public void setNeedCaculator(boolean needCaculator) {
        this.needCaculator = needCaculator;
    }

    public List<GoodsDisTimes> getRequireGoodsDisList() {
        return requireGoodsDisList;
    }

    public void setRequireGoodsDisList(List<GoodsDisTimes> requireGoodsDisList) {
        this.requireGoodsDisList = requireGoodsDisList;
    }
}
