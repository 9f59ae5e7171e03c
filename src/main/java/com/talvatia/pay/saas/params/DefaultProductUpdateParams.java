package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.DeskInfoModel;

public class DefaultProductUpdateParams extends BaseParams {
    public Callback callback;
    public OrderModel orderModel;
    public int changeType;
    public DeskInfoModel deskInfoModel;
    public String addProductParams;

    public DefaultProductUpdateParams(int changeType, DeskInfoModel deskInfoModel, OrderModel orderModel) {
        this.changeType = changeType;
        this.deskInfoModel = deskInfoModel;
        this.orderModel = orderModel;
    }
}
