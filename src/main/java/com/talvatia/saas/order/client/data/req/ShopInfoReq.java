/*
 * Holds a store's setting for one discount kind as a String switch plus a BigDecimal value, both
 * null until set.
 */
package com.talvatia.saas.order.client.data.req;

import java.math.BigDecimal;

/**
 * 门店老弱优惠配置
 */
public class ShopInfoReq {
    private String isOldWeakDis;
    /**
     * BigDecimal keeps the configured value exact; no scale or range is enforced here.
     */
    private BigDecimal oldWeakDis;

    public String getIsOldWeakDis() {
        return isOldWeakDis;
    }

    public void setIsOldWeakDis(String isOldWeakDis) {
        this.isOldWeakDis = isOldWeakDis;
    }

    public BigDecimal getOldWeakDis() {
        return oldWeakDis;
    }

    public void setOldWeakDis(BigDecimal oldWeakDis) {
        this.oldWeakDis = oldWeakDis;
    }
}
