package com.talvatia.pay.saas.model.refund;

import com.talvatia.pay.saas.model.OrderPayGroupModel;

public class RefundTitleModel extends RefundBaseModel {
    private OrderPayGroupModel model;

    public OrderPayGroupModel getModel() {
        return model;
    }

    public RefundTitleModel(OrderPayGroupModel model) {
        this.model = model;
    }

    @Override
    public int getType() {
        return 0;
    }
}
