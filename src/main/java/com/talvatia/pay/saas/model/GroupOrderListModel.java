package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import java.util.ArrayList;
import java.util.List;

public class GroupOrderListModel extends BaseModel {
    public List<OrderModel> orderList = new ArrayList<>();

    /**
     * The orders of a group order: the group's own order first, then each member's order.
     */
    public GroupOrderListModel(OrderModel orderModel) {
        orderList.add(orderModel);
        if (orderModel.getPtOrderList() != null) {
            orderList.addAll(orderModel.getPtOrderList());
        }
    }
}
