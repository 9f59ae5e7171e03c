package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;

public class RefundProductModel extends RefundBaseModel {
    private OrderProductModel model;
    private OrderPayModel orderPayModel;
    public String check;
    private String count;

    public OrderProductModel getModel() {
        return model;
    }

    public OrderPayModel getOrderPayModel() {
        return orderPayModel;
    }

    public String getCount() {
        return count;
    }
}
