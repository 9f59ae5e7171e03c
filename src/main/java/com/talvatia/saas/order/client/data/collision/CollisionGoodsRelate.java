/*
 * Holds one related-range entry of a collision-meal group together with its price type, rule group
 * id and rule details, as a plain bean with no logic.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.List;

/**
 * 撞餐关联：范围内（商品或分类）有商品时命中
 */
public class CollisionGoodsRelate {
    /**
     * Both ids are primitive longs that read as 0 when unset.
     */
    private long rowId;
    private long goodsId;
    /** 01 商品 02 分类 */
    private String rangeType;
    /**
     * A single long whatever rangeType says, so the same number can name either a goods item or a
     * category, depending on that code.
     */
    private long rangeId;
    private String priceType;
    /**
     * Stored next to ruleDetailList, but nothing here links the detail entries to this group id.
     */
    private long ruleGroupId;
    /**
     * Null until set, and held by reference.
     */
    private List<CollisionGoodsRuleDetail> ruleDetailList;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public long getRangeId() {
        return rangeId;
    }

    public void setRangeId(long rangeId) {
        this.rangeId = rangeId;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public long getRuleGroupId() {
        return ruleGroupId;
    }

    public void setRuleGroupId(long ruleGroupId) {
        this.ruleGroupId = ruleGroupId;
    }

    public List<CollisionGoodsRuleDetail> getRuleDetailList() {
        return ruleDetailList;
    }

    public void setRuleDetailList(List<CollisionGoodsRuleDetail> ruleDetailList) {
        this.ruleDetailList = ruleDetailList;
    }
}
