/*
 * Posts a batch of abnormal orders: the message starts with an empty list under a fixed type code,
 * and the sender appends one OrderErrorModel per order.
 */
package com.talvatia.pay.saas.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常订单列表
 */
public class OrderErrorMessage extends BaseMessage {
    /**
     * Initialised here, so a new message never starts with a null list; because the field is
     * public, it can still be replaced.
     */
    public List<OrderErrorModel> list = new ArrayList<>();

    public OrderErrorMessage() {
        super(MessageType.ORDER_ERROR_LIST);
    }

    /**
     * A plain bean pairing an order number with its error type; both stay null until they are set.
     */
    public static class OrderErrorModel {
        private String orderNo;
        private String errorType;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getErrorType() {
            return errorType;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }
    }
}
