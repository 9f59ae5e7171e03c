/*
 * Represents one product line waiting to be served: the order and detail numbers, both plain and
 * third, plus the goods id, name and quantity. fromOrderProductModel copies the goods and detail
 * fields from an order line. It leaves waitTime, orderNo and thirdOrderNo at 0 or null, so callers
 * set them through the setters afterwards.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;

public class ProductWaitModel extends BaseModel {
    private long waitTime;
    private long orderNo;
    private String thirdOrderNo;
    private long detailNo;
    private String thirdDetailNo;
    public long goodsId;
    public String goodsName;
    public double goodsNumber;

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    /**
     * A dish waiting to be served, taken from its order line.
     */
    public static ProductWaitModel fromOrderProductModel(OrderProductModel product) {
        // A new model is built on each call; the source line is only read, never changed.
        ProductWaitModel model = new ProductWaitModel();
        model.goodsId = product.getGoodsId();
        model.goodsName = product.getGoodsName();
        model.goodsNumber = product.getGoodsNumber();
        model.detailNo = product.getDetailNo();
        model.thirdDetailNo = product.getThirdDetailNo();
        return model;
    }
}
