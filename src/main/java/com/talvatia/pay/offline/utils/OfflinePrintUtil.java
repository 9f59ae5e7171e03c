package com.talvatia.pay.offline.utils;

import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;

import java.util.List;

/**
 * Print records for what another terminal ordered through the offline server, kept like the
 * till's own records so that the print-record list shows them.
 */
public class OfflinePrintUtil {

    /** The order and dishes are read as the till's order models, the same way its answers are. */
    public static void saveOfflinePrintRecord(MealOrderInfoModel order, List<MealOrderProductModel> detailList,
                                              String source, String actionName) {
        if (order == null || detailList == null || detailList.isEmpty()) {
            return;
        }
        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(order), OrderModel.class);
        List<OrderProductModel> products = ObjectJsonMapper.parseJsonList(ObjectJsonMapper.toJson(detailList),
                new TypeToken<List<OrderProductModel>>() {
                });
        PrintUtils.addOrderPrintItemRecord(TicketHelps.getPrintDeviceMap(orderModel), orderModel, products, false, false, actionName);
        Logger.d(source + " " + actionName + " 打印记录 " + order.getThirdOrderNo() + " 商品数：" + products.size());
    }
}
