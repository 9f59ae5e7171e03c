package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

public class OrderPrintItemModel extends BaseModel {
    private ToMany<GoodsPrintItemModel> goodsRecord;
    private String channel;
    private String actionType;
    private ToOne<OrderModel> order;
    private long id;
    private long orderNo;
    private String thirdOrderNo;
    private long crtTime;

    public ToMany<GoodsPrintItemModel> getGoodsRecord() {
        return goodsRecord;
    }

    public void setGoodsRecord(ToMany<GoodsPrintItemModel> goodsRecord) {
        this.goodsRecord = goodsRecord;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public ToOne<OrderModel> getOrder() {
        return order;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public OrderPrintItemModel() {
    }

    public OrderPrintItemModel(OrderModel orderModel, OrderProductModel productModel) {
        this.orderNo = orderModel.getOrderNo();
        this.thirdOrderNo = orderModel.getThirdOrderNo();
        this.crtTime = System.currentTimeMillis();
    }
}
