package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;

public class GroupOrderListModel extends BaseModel {
    public OrderModel orderList;
}
