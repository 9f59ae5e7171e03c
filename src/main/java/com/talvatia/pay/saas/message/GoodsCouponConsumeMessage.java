/*
 * Carries the order that a goods-coupon consumption produced, under a fixed type code.
 */
package com.talvatia.pay.saas.message;

import com.talvatia.pay.saas.jarmodel.OrderModel;

/**
 * 商品券核销成功
 */
public class GoodsCouponConsumeMessage extends BaseMessage {
    public OrderModel orderModel;

    public GoodsCouponConsumeMessage(OrderModel orderModel) {
        super(MessageType.GOODS_COUPON_CONSUME_SUCCESS);
        // The order is stored by reference, so receivers see any later changes to that object.
        this.orderModel = orderModel;
    }
}
