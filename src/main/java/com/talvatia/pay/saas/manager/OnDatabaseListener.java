/*
 * Callback that receives a meal order changed in the local server database.
 */
package com.talvatia.pay.saas.manager;

import com.talvatia.pay.server.model.MealOrderInfoModel;

/**
 * 本地服务数据库中的订单变化
 */
public interface OnDatabaseListener {
    void onOrderUpdate(MealOrderInfoModel orderModel);
}
