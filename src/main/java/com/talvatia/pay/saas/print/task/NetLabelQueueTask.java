/*
 * Prints order labels on networked label printers. For each such device held by DataManager, it
 * picks the order's products that are bound to that device and passes that subset to a
 * NewOrderLabelQueueTask built for the device. It then records the printed items against
 * printRecordId. Devices with no matching product are logged and skipped. When no product list is
 * given, the order's own detail list is used.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.print.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络（后厨）标签机打印：每台网络标签机只打印绑定给它的商品，用自己的标签尺寸和张数
 */
public class NetLabelQueueTask extends PrintQueueTask {
    private final OrderModel orderModel;
    private final List<OrderProductModel> products;
    /**
     * 打印记录ID，-1 表示不记录
     */
    private final long printRecordId;

    /**
     * 整单标签
     */
    public NetLabelQueueTask(OrderModel orderModel) {
        // A null product list makes work() fall back to the order's whole detail list, and -1 is
        // passed as the record id.
        this(orderModel, null, -1);
    }

    public NetLabelQueueTask(OrderModel orderModel, List<OrderProductModel> products) {
        this(orderModel, products, -1);
    }

    public NetLabelQueueTask(OrderModel orderModel, List<OrderProductModel> products, long printRecordId) {
        this.orderModel = orderModel;
        this.products = products;
        this.printRecordId = printRecordId;
    }

    @Override
    public void work() {
        if (orderModel == null) {
            return;
        }
        // An explicit list takes priority even when it is empty, since only null triggers the
        // fallback; an empty list prints nothing on any device.
        List<OrderProductModel> all = products != null ? products : orderModel.getDetailList();
        for (PrintDeviceModel device : DataManager.getInstance().getPrintNetLabelDeviceHash().values()) {
            List<OrderProductModel> list = new ArrayList<>();
            for (OrderProductModel product : all) {
                // Binding is checked per device and product, and the order's third-party flag is
                // part of that check.
                if (PrintUtils.isBindPrint(device, product, product.productModell, orderModel.isThirdOrder())) {
                    list.add(product);
                }
            }
            printLog("网络标签 device=" + device.getTmSerialNo() + " count=" + list.size());
            if (list.isEmpty()) {
                continue;
            }
            new NewOrderLabelQueueTask(device, orderModel, list, false).work();
            // Recording runs after printing for each device, with the same filtered list that was
            // printed.
            PrintUtils.updateGoodsItemRecord(device, list, printRecordId);
        }
    }
}
