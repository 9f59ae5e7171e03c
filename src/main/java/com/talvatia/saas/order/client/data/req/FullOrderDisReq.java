/*
 * Groups the two forms a whole-order discount request can take: a list of selected store discount
 * keys and one manual cashier discount. Both fields start null, so readers must handle either,
 * both or neither being present.
 */
package com.talvatia.saas.order.client.data.req;

import java.util.List;

/**
 * 整单优惠要求：折扣键位或手动优惠
 */
public class FullOrderDisReq {
    private List<FullOrderDisRequireData> fullOrderDisList;
    private CashierDisRequireData cashierDisRequireData;

    public List<FullOrderDisRequireData> getFullOrderDisList() {
        return fullOrderDisList;
    }

    public void setFullOrderDisList(List<FullOrderDisRequireData> fullOrderDisList) {
        this.fullOrderDisList = fullOrderDisList;
    }

    public CashierDisRequireData getCashierDisRequireData() {
        return cashierDisRequireData;
    }

    public void setCashierDisRequireData(CashierDisRequireData cashierDisRequireData) {
        this.cashierDisRequireData = cashierDisRequireData;
    }
}
