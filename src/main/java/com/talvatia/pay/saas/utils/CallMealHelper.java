/*
 * Updates the stored call state of a pickup order through SqliteProductManager. Each helper loads
 * the order's record, or starts a new one with only the order number set, changes one field and
 * saves it back.
 */
package com.talvatia.pay.saas.utils;

import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CallMealStateModel;

import java.util.Collections;
import java.util.List;

/**
 * 取餐呼叫记录（与叫号弹窗共用本地的呼叫状态）
 */
public class CallMealHelper {

    private static CallMealStateModel findOrCreate(long orderNo) {
        // Looks up one order number; if several records come back, only the first is used.
        List<CallMealStateModel> list = SqliteProductManager.getInstance().findCallMealStateModelList(Collections.singletonList(orderNo));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        CallMealStateModel model = new CallMealStateModel();
        model.setOrderNo(orderNo);
        return model;
    }

    /**
     * 自动叫号后累加呼叫次数
     */
    public static void updateCallMealCount(long orderNo, int callCount) {
        CallMealStateModel model = findOrCreate(orderNo);
        // The passed count is added to the stored one, so callers pass the number of calls just
        // made, not a total.
        model.setCallCount(model.getCallCount() + callCount);
        SqliteProductManager.getInstance().saveOrUpdateCallStateModel(model);
    }

    /**
     * 订单已取餐
     */
    public static void pickUpCallMeal(long orderNo) {
        CallMealStateModel model = findOrCreate(orderNo);
        // Only the pickup flag changes; the call count is kept.
        model.setHasPickUp(true);
        SqliteProductManager.getInstance().saveOrUpdateCallStateModel(model);
    }
}
