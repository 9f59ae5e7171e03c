/*
 * Signals a new order by carrying its model under a fixed type code.
 */
package com.talvatia.pay.saas.message;

import com.talvatia.pay.saas.jarmodel.OrderModel;

/**
 * 订单状态变化（新订单）
 */
public class OrderStatusMessage extends BaseMessage {
    public OrderModel model;

    public OrderStatusMessage(OrderModel model) {
        super(MessageType.NEW_ORDER);
        this.model = model;
    }
}
