/*
 * Keeps the older constructor signature by passing all four arguments unchanged to
 * NewOrderLabelQueueTask, which does all the printing; this class adds no behaviour of its own.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;

import java.util.List;

/**
 * 旧版订单标签任务，按 {@link NewOrderLabelQueueTask} 的订单标签流程打印
 */
@Deprecated
public class OrderLabelQueueTask extends NewOrderLabelQueueTask {

    public OrderLabelQueueTask(boolean autoPrint, OrderModel orderModel, List<OrderProductModel> detailList, boolean checkGetLabel) {
        super(autoPrint, orderModel, detailList, checkGetLabel);
    }
}
