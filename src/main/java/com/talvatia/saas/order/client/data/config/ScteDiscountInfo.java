/*
 * Describes one store whole-order discount key: what it takes off, which goods, groups and member
 * levels it covers, and when it may be used. OrderDisReqData carries a list of these as
 * discountInfList, which its reset replaces with a new empty list. FullOrderDisRequireData repeats
 * many of the same field names and types for a selected key, so a change in one field's meaning
 * usually has to be made in both classes. This class only stores values, and every rule below is
 * applied by the code that reads it.
 */
package com.talvatia.saas.order.client.data.config;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 门店整单折扣键位配置
 */
public class ScteDiscountInfo {
    private long disId;
    /**
     * Amount off, held as a whole long. The disType comment above marks 01 and 03 as the
     * fixed-amount codes, which pair with this field, while disPrice goes with the by-proportion
     * codes.
     */
    private long disAmt;
    private String disName;
    private String disState;
    /** 01、03 固定金额 02、04 按比例 */
    private String disType;
    /**
     * Kept as BigDecimal so the rate stays exact. Compare rates with compareTo, because
     * BigDecimal.equals also compares scale, so 0.8 and 0.80 would count as different values.
     */
    private BigDecimal disPrice;
    /**
     * Primitive long, so it reads 0 when the source omits it, and 0 cannot be told apart from a
     * missing value.
     */
    private long useInitAmt;
    /**
     * A String switch. The two lists beside it hold goods ids excluded from the key and goods ids
     * that alone receive it. Neither list has an initializer, so either may be null.
     */
    private String isPartGoodsDiscount;
    private List<Long> unDiscountGoodsIdList;
    private List<Long> onlyDiscountGoodsIdList;
    /**
     * Group filtering sits next to the goods filtering. participateGroupList and
     * nonParticipateGroupList hold group ids and filterTypeGoodsList holds goods ids. Like every
     * list in this class, each is null until set and never an empty default.
     */
    private String isLimitType;
    private List<Long> participateGroupList;
    private List<Long> nonParticipateGroupList;
    private List<Long> filterTypeGoodsList;
    private String isAutoSelected;
    /**
     * Primitive long, so 0 is both the default and a possible stored value.
     */
    private long disGroup;
    private String vipLimitType;
    /**
     * Levels are held as Integer, while the id lists above hold Long.
     * Long.valueOf(1).equals(Integer.valueOf(1)) is false, so looking up a Long level in this list
     * will never match.
     */
    private List<Integer> limitLevelList;
    /**
     * The usage window is described several ways at once: String day-of-week and day-of-month
     * codes, hour strings, time strings, and Date bounds. Each has its own setter, and none
     * updates another, so setting startTime leaves startTm unchanged.
     */
    private String dayOfWeek;
    private String hasExpire;
    private String startHours;
    private String endHours;
    private String startTm;
    private String endTm;
    /**
     * Date is mutable, and the getter returns the stored instance. A caller that changes the
     * returned Date therefore changes this object too.
     */
    private Date startTime;
    private Date endTime;
    private String effectiveTime;
    private String isForever;
    private String isAvailableHoliday;
    private String timeRule;
    private String dayOfMonth;
    /**
     * Dates are kept as Strings, so matching them against a Date needs a text format the caller
     * agrees on. The list is null until set.
     */
    private List<String> pauseDateList;

    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(long disAmt) {
        this.disAmt = disAmt;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public String getDisState() {
        return disState;
    }

    public void setDisState(String disState) {
        this.disState = disState;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public BigDecimal getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(BigDecimal disPrice) {
        this.disPrice = disPrice;
    }

    public long getUseInitAmt() {
        return useInitAmt;
    }

    public void setUseInitAmt(long useInitAmt) {
        this.useInitAmt = useInitAmt;
    }

    public String getIsPartGoodsDiscount() {
        return isPartGoodsDiscount;
    }

    public void setIsPartGoodsDiscount(String isPartGoodsDiscount) {
        this.isPartGoodsDiscount = isPartGoodsDiscount;
    }

    public List<Long> getUnDiscountGoodsIdList() {
        return unDiscountGoodsIdList;
    }

    public void setUnDiscountGoodsIdList(List<Long> unDiscountGoodsIdList) {
        this.unDiscountGoodsIdList = unDiscountGoodsIdList;
    }

    public List<Long> getOnlyDiscountGoodsIdList() {
        return onlyDiscountGoodsIdList;
    }

    public void setOnlyDiscountGoodsIdList(List<Long> onlyDiscountGoodsIdList) {
        this.onlyDiscountGoodsIdList = onlyDiscountGoodsIdList;
    }

    public String getIsLimitType() {
        return isLimitType;
    }

    public void setIsLimitType(String isLimitType) {
        this.isLimitType = isLimitType;
    }

    public List<Long> getParticipateGroupList() {
        return participateGroupList;
    }

    public void setParticipateGroupList(List<Long> participateGroupList) {
        this.participateGroupList = participateGroupList;
    }

    public List<Long> getNonParticipateGroupList() {
        return nonParticipateGroupList;
    }

    public void setNonParticipateGroupList(List<Long> nonParticipateGroupList) {
        this.nonParticipateGroupList = nonParticipateGroupList;
    }

    public List<Long> getFilterTypeGoodsList() {
        return filterTypeGoodsList;
    }

    public void setFilterTypeGoodsList(List<Long> filterTypeGoodsList) {
        this.filterTypeGoodsList = filterTypeGoodsList;
    }

    public String getIsAutoSelected() {
        return isAutoSelected;
    }

    public void setIsAutoSelected(String isAutoSelected) {
        this.isAutoSelected = isAutoSelected;
    }

    public long getDisGroup() {
        return disGroup;
    }

    public void setDisGroup(long disGroup) {
        this.disGroup = disGroup;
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

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getHasExpire() {
        return hasExpire;
    }

    public void setHasExpire(String hasExpire) {
        this.hasExpire = hasExpire;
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

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public void setIsAvailableHoliday(String isAvailableHoliday) {
        this.isAvailableHoliday = isAvailableHoliday;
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
}
