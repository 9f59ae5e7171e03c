/*
 * Describes one goods-level promotion as a flat mutable bean: which goods it covers, how the
 * discount is expressed, gift and exchange goods, whether it stacks with coupon and member
 * discounts, per-cashier limits, and the dates, hours and weekdays when it applies. Every member
 * only stores or returns a value; no rule is evaluated, and no field is derived from another, so
 * consistency between paired fields is left to whoever fills the object. Tiered steps sit in the
 * nested Stair type, which repeats the pair disStartNumber and goodsDiscount found at the top
 * level.
 */
package com.talvatia.saas.order.client.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 单品营销活动
 */
public class GoodsPromotionData {
    /**
     * Boxed Long, unlike the other ids, so it is null until set; unboxing it into a long while
     * null throws NullPointerException.
     */
    private Long promotionId;
    private String promotionGroup;
    private String promotionMemo;
    /** 01 买N件打折 02 买赠 03 打折 04 一口价 07 组合 10 立减 */
    private String promotionType;
    private String discountType;
    /**
     * Both a single goodsId and goodsIdList are kept side by side; the primitive id reads as 0
     * when unset, while the list stays null until set.
     */
    private long goodsId;
    private List<Long> goodsIdList;
    /** 换购商品ID -> 换购价 */
    private Map<Long, Long> exchangeGoodsMap;
    /**
     * disStartAmt is a long, while disStartNumber is a BigDecimal and so can hold a fractional
     * quantity such as 1.5.
     */
    private long disStartAmt;
    private BigDecimal disStartNumber;
    /** 折扣百分比，100 为不打折 */
    private BigDecimal goodsDiscount;
    private long goodsDisAmt;
    /**
     * The gift goods id reads as 0 when unset, and the gift quantity below is a BigDecimal that
     * stays null until set.
     */
    private long giftGoodsId;
    private BigDecimal giftGoodsNumber;
    /** 1 每满 disStartNumber 件重复享受 */
    private String everyType;
    /**
     * Defaults to 0; nothing in this class orders promotions by it.
     */
    private int priority;
    private String vipLimitType;
    /**
     * Elements are boxed Integer, so comparing one with an int level unboxes it and a null element
     * throws NullPointerException.
     */
    private List<Integer> limitLevelList;
    /**
     * These flags are raw Strings and are not turned into booleans here, so callers compare the
     * codes themselves.
     */
    private String canEnjoyCouponDis;
    private String canEnjoyMemberDis;
    private String isAllGoods;
    private String effectiveTime;
    private String isForever;
    private String hasExpire;
    /**
     * The String and Date forms of the start and end times are stored independently; setting one
     * does not update the other.
     */
    private String startTm;
    private Date startTmDate;
    private String endTm;
    private Date endTmDate;
    private String startHours;
    private String endHours;
    /**
     * The array and the String form of the weekdays are two separate fields that are never
     * synchronised; the array setter stores the caller's array without copying it.
     */
    private long[] dayOfWeekArray;
    private String dayOfWeek;
    /**
     * Date is mutable and the getter returns the same instance, so changing the returned object
     * changes this promotion.
     */
    private Date recUpdTm;
    private String isAvailableHoliday;
    private String favRule;
    private String cashierLimitFlag;
    /**
     * An int that reads as 0 when unset; it is stored separately from cashierLimitFlag, and
     * nothing here links the two.
     */
    private int cashierLimitTimes;
    private String timeRule;
    private String dayOfMonth;
    /**
     * Pause dates are kept as plain Strings; no format is checked.
     */
    private List<String> pauseDateList;
    private String favGoodsType;
    private String favGiftWay;
    private String favActivityType;
    /**
     * disPayNumber is a BigDecimal that stays null until set, while disReduceAmt is a long that
     * reads as 0.
     */
    private BigDecimal disPayNumber;
    private long disReduceAmt;
    /** 阶梯：买满件数对应的折扣 */
    private List<Stair> stairList;

    public Long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Long promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionGroup() {
        return promotionGroup;
    }

    public void setPromotionGroup(String promotionGroup) {
        this.promotionGroup = promotionGroup;
    }

    public String getPromotionMemo() {
        return promotionMemo;
    }

    public void setPromotionMemo(String promotionMemo) {
        this.promotionMemo = promotionMemo;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public void setGoodsIdList(List<Long> goodsIdList) {
        this.goodsIdList = goodsIdList;
    }

    public Map<Long, Long> getExchangeGoodsMap() {
        return exchangeGoodsMap;
    }

    public void setExchangeGoodsMap(Map<Long, Long> exchangeGoodsMap) {
        this.exchangeGoodsMap = exchangeGoodsMap;
    }

    public long getDisStartAmt() {
        return disStartAmt;
    }

    public void setDisStartAmt(long disStartAmt) {
        this.disStartAmt = disStartAmt;
    }

    public BigDecimal getDisStartNumber() {
        return disStartNumber;
    }

    public void setDisStartNumber(BigDecimal disStartNumber) {
        this.disStartNumber = disStartNumber;
    }

    public BigDecimal getGoodsDiscount() {
        return goodsDiscount;
    }

    public void setGoodsDiscount(BigDecimal goodsDiscount) {
        this.goodsDiscount = goodsDiscount;
    }

    public long getGoodsDisAmt() {
        return goodsDisAmt;
    }

    public void setGoodsDisAmt(long goodsDisAmt) {
        this.goodsDisAmt = goodsDisAmt;
    }

    public long getGiftGoodsId() {
        return giftGoodsId;
    }

    public void setGiftGoodsId(long giftGoodsId) {
        this.giftGoodsId = giftGoodsId;
    }

    public BigDecimal getGiftGoodsNumber() {
        return giftGoodsNumber;
    }

    public void setGiftGoodsNumber(BigDecimal giftGoodsNumber) {
        this.giftGoodsNumber = giftGoodsNumber;
    }

    public String getEveryType() {
        return everyType;
    }

    public void setEveryType(String everyType) {
        this.everyType = everyType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getVipLimitType() {
        return vipLimitType;
    }

    public void setVipLimitType(String vipLimitType) {
        this.vipLimitType = vipLimitType;
    }

    public List<Integer> getLimitLevelList() {
        return limitLevelList;
    }

    public void setLimitLevelList(List<Integer> limitLevelList) {
        this.limitLevelList = limitLevelList;
    }

    public String getCanEnjoyCouponDis() {
        return canEnjoyCouponDis;
    }

    public void setCanEnjoyCouponDis(String canEnjoyCouponDis) {
        this.canEnjoyCouponDis = canEnjoyCouponDis;
    }

    public String getCanEnjoyMemberDis() {
        return canEnjoyMemberDis;
    }

    public void setCanEnjoyMemberDis(String canEnjoyMemberDis) {
        this.canEnjoyMemberDis = canEnjoyMemberDis;
    }

    public String getIsAllGoods() {
        return isAllGoods;
    }

    public void setIsAllGoods(String isAllGoods) {
        this.isAllGoods = isAllGoods;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getIsForever() {
        return isForever;
    }

    public void setIsForever(String isForever) {
        this.isForever = isForever;
    }

    public String getHasExpire() {
        return hasExpire;
    }

    public void setHasExpire(String hasExpire) {
        this.hasExpire = hasExpire;
    }

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public Date getStartTmDate() {
        return startTmDate;
    }

    public void setStartTmDate(Date startTmDate) {
        this.startTmDate = startTmDate;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public Date getEndTmDate() {
        return endTmDate;
    }

    public void setEndTmDate(Date endTmDate) {
        this.endTmDate = endTmDate;
    }

    public String getStartHours() {
        return startHours;
    }

    public void setStartHours(String startHours) {
        this.startHours = startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    public void setEndHours(String endHours) {
        this.endHours = endHours;
    }

    public long[] getDayOfWeekArray() {
        return dayOfWeekArray;
    }

    public void setDayOfWeekArray(long[] dayOfWeekArray) {
        this.dayOfWeekArray = dayOfWeekArray;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public Date getRecUpdTm() {
        return recUpdTm;
    }

    public void setRecUpdTm(Date recUpdTm) {
        this.recUpdTm = recUpdTm;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public void setIsAvailableHoliday(String isAvailableHoliday) {
        this.isAvailableHoliday = isAvailableHoliday;
    }

    public String getFavRule() {
        return favRule;
    }

    public void setFavRule(String favRule) {
        this.favRule = favRule;
    }

    public String getCashierLimitFlag() {
        return cashierLimitFlag;
    }

    public void setCashierLimitFlag(String cashierLimitFlag) {
        this.cashierLimitFlag = cashierLimitFlag;
    }

    public int getCashierLimitTimes() {
        return cashierLimitTimes;
    }

    public void setCashierLimitTimes(int cashierLimitTimes) {
        this.cashierLimitTimes = cashierLimitTimes;
    }

    public String getTimeRule() {
        return timeRule;
    }

    public void setTimeRule(String timeRule) {
        this.timeRule = timeRule;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public List<String> getPauseDateList() {
        return pauseDateList;
    }

    public void setPauseDateList(List<String> pauseDateList) {
        this.pauseDateList = pauseDateList;
    }

    public String getFavGoodsType() {
        return favGoodsType;
    }

    public void setFavGoodsType(String favGoodsType) {
        this.favGoodsType = favGoodsType;
    }

    public String getFavGiftWay() {
        return favGiftWay;
    }

    public void setFavGiftWay(String favGiftWay) {
        this.favGiftWay = favGiftWay;
    }

    public String getFavActivityType() {
        return favActivityType;
    }

    public void setFavActivityType(String favActivityType) {
        this.favActivityType = favActivityType;
    }

    public BigDecimal getDisPayNumber() {
        return disPayNumber;
    }

    public void setDisPayNumber(BigDecimal disPayNumber) {
        this.disPayNumber = disPayNumber;
    }

    public long getDisReduceAmt() {
        return disReduceAmt;
    }

    public void setDisReduceAmt(long disReduceAmt) {
        this.disReduceAmt = disReduceAmt;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<Stair> getStairList() {
        return stairList;
    }

    public void setStairList(List<Stair> stairList) {
        this.stairList = stairList;
    }

    /**
     * 阶梯折扣的一级
     */
    public static class Stair {
        private BigDecimal disStartNumber;
        private BigDecimal goodsDiscount;

        public BigDecimal getDisStartNumber() {
            return disStartNumber;
        }

        public void setDisStartNumber(BigDecimal disStartNumber) {
            this.disStartNumber = disStartNumber;
        }

        public BigDecimal getGoodsDiscount() {
            return goodsDiscount;
        }

        public void setGoodsDiscount(BigDecimal goodsDiscount) {
            this.goodsDiscount = goodsDiscount;
        }
    }
}
