package com.talvatia.pay.saas.model;

import com.talvatia.saas.order.client.data.GroupPayDetail;

public class OrderGroupListModel extends BaseModel {
    public GroupPayDetail payDetail;
    public int icon;
    public String payName;
    public String couponCount;
    public long totalDisAmt;
}
