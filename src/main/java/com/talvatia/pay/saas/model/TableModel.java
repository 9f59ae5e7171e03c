/*
 * Serializable per-table sales summary: table and area names, guest and order counts, discount,
 * refund and payment totals, average payment and goods sold.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

public class TableModel implements Serializable {
    public String tableTermName;
    public String areaName;
    public double tableAvgPayAmt;
    public long tableTotalGuestsCount;
    public long tableTotalOrderDisAmt;
    public long tableTotalRefundAmt;
    public long tableTotalPayAmt;
    public String tablefuiouid;

    public long totalOrderCount;//订单笔数
    public double goodsNumber;//销售商品

    @Override
    public int hashCode() {
        // Delegates to Object.hashCode; equals is not overridden either, so two instances match
        // only when they are the same object.
        return super.hashCode();
    }
}
