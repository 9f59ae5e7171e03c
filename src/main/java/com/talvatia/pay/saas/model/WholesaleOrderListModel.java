/*
 * One page of wholesale orders, with the page's orders and a total count. Both can be set.
 */
package com.talvatia.pay.saas.model;

import java.util.List;

public class WholesaleOrderListModel extends BaseModel {
    private List<WholesaleOrderModel> data;
    private int totalCount;

    public List<WholesaleOrderModel> getData() {
        return data;
    }

    public void setData(List<WholesaleOrderModel> data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
