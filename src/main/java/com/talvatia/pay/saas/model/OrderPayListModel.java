package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;

public class OrderPayListModel extends BaseModel {
    public String payName;
    public long totalAmt;
    public GroupPayModel groupPayList;
    public boolean isCoupon;
    public OrderPayModel payList;
    public OrderPayModel mainPayModel;
}
