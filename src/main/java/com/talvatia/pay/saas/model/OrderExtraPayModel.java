/*
 * Totals for one extra pay type, able to nest sub-entries of the same type through
 * otherPaySubRspDataList.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class OrderExtraPayModel extends BaseModel {
    public String payType;
    public String payName;
    public long totalAmt;
    public long totalCount;
    public List<OrderExtraPayModel> otherPaySubRspDataList;
    public long totalYfkAmt;
    public long totalGiftAmt;
    private boolean empty;

    public boolean isEmpty() {
        return empty;
    }
}
