/*
 * Holds a print record for an order with ObjectBox relations: a to-many link to goods print items
 * and a to-one link to the order print model, plus channel, action type, order numbers, creation
 * time and id.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

public class OrderPrintItemModel extends BaseModel {
    /**
     * ToMany and ToOne are ObjectBox relation types; the class itself never creates them, and the
     * order relation has only a getter.
     */
    private ToMany<GoodsPrintItemModel> goodsRecord;
    private String channel;
    private String actionType;
    private ToOne<OrderPrintModel> order;
    private String thirdOrderNo;
    private long orderNo;
    private long crtTime;
    /**
     * id has a setter and starts at 0 from either constructor.
     */
    private long id;

    public ToMany<GoodsPrintItemModel> getGoodsRecord() {
        return goodsRecord;
    }

    public void setGoodsRecord(ToMany<GoodsPrintItemModel> goodsRecord) {
        this.goodsRecord = goodsRecord;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public ToOne<OrderPrintModel> getOrder() {
        return order;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public long getCrtTime() {
        return crtTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public OrderPrintItemModel() {
    }

    /**
     * Copies the order number and third-party order number from orderModel and stamps crtTime with
     * the current epoch milliseconds; channel and actionType are left for their setters.
     */
    public OrderPrintItemModel(OrderModel orderModel, OrderProductModel productModel) {
        this.orderNo = orderModel.getOrderNo();
        this.thirdOrderNo = orderModel.getThirdOrderNo();
        this.crtTime = System.currentTimeMillis();
    }
}
