/*
 * Holds one quantity tier of a collision rule, giving either a fixed price or a discount rate for
 * that count and pointing back to its rule group through ruleGroupId; it has getters and setters
 * only and no logic.
 */
package com.talvatia.saas.order.client.data.collision;

import java.math.BigDecimal;

/**
 * 撞餐规则明细：件数对应的价格或折扣率
 */
public class CollisionGoodsRuleDetail {
    private long rowId;
    private long ruleGroupId;
    private int quantity;
    /**
     * Boxed Long, so it can be null. The primitive fields here read 0 when unset, so only this
     * field can show that no value was given.
     */
    private Long price;
    private BigDecimal discountRate;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getRuleGroupId() {
        return ruleGroupId;
    }

    public void setRuleGroupId(long ruleGroupId) {
        this.ruleGroupId = ruleGroupId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public BigDecimal getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(BigDecimal discountRate) {
        this.discountRate = discountRate;
    }
}
