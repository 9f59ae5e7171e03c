/*
 * An order update message, type 1, telling the kitchen display which order changed by its order
 * number and third-party order number. The factories build it from an online order, an offline
 * order, or a finished dish. toJson adds the order fields, then lets BaseMsg add the common fields
 * and return the text. Equality and hash use only the two order numbers.
 */
package com.talvatia.pay.saas.model.kds;

import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * 订单更新消息：KDS 收到后重新拉取该订单
 */
public class KdsOrderMsg extends BaseMsg {
    /**
     * Passed to BaseMsg as the message type and written into the JSON.
     */
    public static final int TYPE_ORDER_UPDATE = 1;

    public long orderNo;
    public String thirdOrderNo;

    public KdsOrderMsg(long orderNo, String thirdOrderNo) {
        super(TYPE_ORDER_UPDATE);
        this.orderNo = orderNo;
        this.thirdOrderNo = thirdOrderNo;
    }

    /**
     * The online order wins when both are given. With both null the message carries order number 0
     * and a null third number.
     */
    public static KdsOrderMsg getOrderUpdateMsg(OrderModel onLineModel, MealOrderInfoModel offlineModel) {
        if (onLineModel != null) {
            return new KdsOrderMsg(onLineModel.getOrderNo(), onLineModel.getThirdOrderNo());
        }
        return offlineModel == null ? new KdsOrderMsg(0, null) : new KdsOrderMsg(offlineModel.orderNo, offlineModel.thirdOrderNo);
    }

    /**
     * Reads both numbers from the finished dish model, so a dish update targets its whole order.
     */
    public static KdsOrderMsg getOrderUpdateMsg(KDSFinshDishModel model) {
        return new KdsOrderMsg(model.getOrderNo(), model.getThirdOrderNo());
    }

    @Override
    public String toJson(JSONObject json) {
        // The order fields are put before calling super. If put fails, the stack trace is printed
        // and the base fields are still written and returned.
        try {
            json.put("orderNo", orderNo);
            json.put("thirdOrderNo", thirdOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toJson(json);
    }

    /** 队列里同一订单的更新只发一次 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KdsOrderMsg)) {
            return false;
        }
        KdsOrderMsg other = (KdsOrderMsg) o;
        // msgId and time are ignored. Two messages built at different times for order 12 with the
        // same third number are equal, and a null third number equals only another null.
        return orderNo == other.orderNo && Objects.equals(thirdOrderNo, other.thirdOrderNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal messages share a hash in sets
        // and maps.
        return Objects.hash(orderNo, thirdOrderNo);
    }
}
