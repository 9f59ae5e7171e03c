/*
 * Describes one collision-meal goods offer: the goods and its special price, sell-copy bounds,
 * dine-in and take-out flags, the fixed-price flag, the groups of related entries, and its
 * validity window. Only fixedPriceGoods is derived: a String setter maps "1" to true and any other
 * value to false, and a boolean getter reads it back. All other members store and return values
 * unchanged.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.List;

/**
 * 撞餐商品配置：满足关联组后按规则明细定价
 */
public class CollisionGoodsConfig {
    private long goodsId;
    private String goodsName;
    private long collisionGoodsPrice;
    /**
     * Both copy counts are ints that read as 0 when unset; nothing here checks that
     * startSellCopies is not above limitedCopies.
     */
    private int startSellCopies;
    private int limitedCopies;
    private String eatInState;
    private String takeOut;
    /**
     * There is no boolean setter; the only way to set this flag is setIsFixedPriceGoods with a
     * String.
     */
    private boolean fixedPriceGoods;
    /**
     * Kept as the raw String code, unlike fixedPriceGoods, which is turned into a boolean.
     */
    private String isSupportWholesale;
    private String formulaType;
    /**
     * The outer list holds groups, and each inner list holds CollisionGoodsRelate entries; the
     * field is null until set, and nothing here combines the groups.
     */
    private List<List<CollisionGoodsRelate>> relateGroupList;
    /**
     * The validity fields are Strings only; unlike GoodsPromotionData, this class keeps no parsed
     * Date copies of them.
     */
    private String hasExpire;
    private String startTm;
    private String endTm;
    private String startHours;
    private String endHours;
    private String dayOfWeek;
    private String effectiveTime;
    private String isAvailableHoliday;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getCollisionGoodsPrice() {
        return collisionGoodsPrice;
    }

    public void setCollisionGoodsPrice(long collisionGoodsPrice) {
        this.collisionGoodsPrice = collisionGoodsPrice;
    }

    public int getStartSellCopies() {
        return startSellCopies;
    }

    public void setStartSellCopies(int startSellCopies) {
        this.startSellCopies = startSellCopies;
    }

    public int getLimitedCopies() {
        return limitedCopies;
    }

    public void setLimitedCopies(int limitedCopies) {
        this.limitedCopies = limitedCopies;
    }

    public String getEatInState() {
        return eatInState;
    }

    public void setEatInState(String eatInState) {
        this.eatInState = eatInState;
    }

    public String getTakeOut() {
        return takeOut;
    }

    public void setTakeOut(String takeOut) {
        this.takeOut = takeOut;
    }

    /**
     * Under JavaBeans naming, this boolean getter makes the readable property fixedPriceGoods,
     * while the String setter at the end of the class forms a separate write-only property named
     * isFixedPriceGoods.
     */
    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public String getIsSupportWholesale() {
        return isSupportWholesale;
    }

    public void setIsSupportWholesale(String isSupportWholesale) {
        this.isSupportWholesale = isSupportWholesale;
    }

    public String getFormulaType() {
        return formulaType;
    }

    public void setFormulaType(String formulaType) {
        this.formulaType = formulaType;
    }

    public List<List<CollisionGoodsRelate>> getRelateGroupList() {
        return relateGroupList;
    }

    public void setRelateGroupList(List<List<CollisionGoodsRelate>> relateGroupList) {
        this.relateGroupList = relateGroupList;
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

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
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

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public void setIsAvailableHoliday(String isAvailableHoliday) {
        this.isAvailableHoliday = isAvailableHoliday;
    }

    /**
     * "1" gives true; "0", "Y", "true" and null all give false, because "1".equals(null) returns
     * false without throwing.
     */
    public void setIsFixedPriceGoods(String isFixedPriceGoods) {
        this.fixedPriceGoods = "1".equals(isFixedPriceGoods);
    }
}
