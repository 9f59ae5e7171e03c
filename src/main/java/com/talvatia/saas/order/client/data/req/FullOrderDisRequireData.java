/*
 * Represents one store discount key that has been selected for the order. It holds the key's
 * amount, rate, goods filters and usage window under the same field names and types as
 * ScteDiscountInfo. It covers only part of that class, and adds disNum, which starts at 1 rather
 * than 0. FullOrderDisReq holds a list of these as fullOrderDisList. The class only stores values,
 * so every check on the window or the goods lists happens in the code that reads it.
 */
package com.talvatia.saas.order.client.data.req;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 选中的折扣键位
 */
public class FullOrderDisRequireData {
    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long disId;
    private String disName;
    private String disState;
    /**
     * Same name and type as ScteDiscountInfo.disType, whose comment lists 01 and 03 as fixed
     * amount and 02 and 04 as by proportion. That split decides whether disAmt or disPrice is the
     * value that matters.
     */
    private String disType;
    private long useInitAmt;
    private long disAmt;
    /**
     * BigDecimal keeps the rate exact, but equals also compares scale, so 0.9 and 0.90 differ
     * under equals and match under compareTo.
     */
    private BigDecimal disPrice;
    private String isPartGoodsDiscount;
    /**
     * Both goods id lists are null until set, and no empty list is created by default.
     */
    private List<Long> unDiscountGoodsIdList;
    private List<Long> onlyDiscountGoodsIdList;
    /**
     * Starts at 1, so a key built without calling setDisNum counts once. A setting of 0 or a
     * negative value is not rejected here.
     */
    private int disNum = 1;
    /**
     * These window fields are independent copies with no link between them. The class has no
     * timeRule, dayOfMonth, pauseDateList or group lists, which ScteDiscountInfo does have.
     */
    private String dayOfWeek;
    private String startHours;
    private String endHours;
    private String startTm;
    private String endTm;
    /**
     * Both Date getters hand out the stored instance, so changing a returned Date alters this
     * object as well.
     */
    private Date startTime;
    private Date endTime;
    private String hasExpire;
    private String isForever;
    private String isAvailableHoliday;
    private String effectiveTime;

    public long getDisId() {
        return disId;
    }

    public void setDisId(long disId) {
        this.disId = disId;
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

    public long getUseInitAmt() {
        return useInitAmt;
    }

    public void setUseInitAmt(long useInitAmt) {
        this.useInitAmt = useInitAmt;
    }

    public long getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(long disAmt) {
        this.disAmt = disAmt;
    }

    public BigDecimal getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(BigDecimal disPrice) {
        this.disPrice = disPrice;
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

    public int getDisNum() {
        return disNum;
    }

    public void setDisNum(int disNum) {
        this.disNum = disNum;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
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

    public String getHasExpire() {
        return hasExpire;
    }

    public void setHasExpire(String hasExpire) {
        this.hasExpire = hasExpire;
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

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
