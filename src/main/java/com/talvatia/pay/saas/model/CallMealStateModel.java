/*
 * Tracks meal calling for one order: the order, its number, whether it was picked up and how many
 * times it was called. All four are independent get/set pairs, so orderNo is not read from
 * orderModel and callers keep the two consistent.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;

public class CallMealStateModel extends BaseModel {
    private OrderModel orderModel;
    /**
     * Boxed, so it can be null, while callCount starts at 0.
     */
    private Long orderNo;
    private boolean hasPickUp;
    private long callCount;

    public OrderModel getOrderModel() {
        return orderModel;
    }

    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
    }

    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isHasPickUp() {
        return hasPickUp;
    }

    public void setHasPickUp(boolean hasPickUp) {
        this.hasPickUp = hasPickUp;
    }

    public long getCallCount() {
        return callCount;
    }

    public void setCallCount(long callCount) {
        this.callCount = callCount;
    }
}
