package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import java.util.List;

public class OrderPrintItemModel extends BaseModel {
    private List<GoodsPrintItemModel> goodsRecord;
    private String channel;
    private String actionType;
    private OrderModel order;

    public List<GoodsPrintItemModel> getGoodsRecord() {
        return goodsRecord;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public OrderModel getOrder() {
        return order;
    }
}
