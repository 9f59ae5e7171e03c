/*
 * Flag-and-field bundle describing an order to act on, built by one of four constructors that set
 * nothing, only the order number, the order and third-party numbers, or only fromType.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import java.util.ArrayList;
import java.util.List;

public class MqttOrderModel extends BaseModel {
    public boolean queryOrderDis;
    public boolean queryOrderPayData;
    public int fromType;
    public boolean saveNoCheck;
    public String orderNo;
    public String orderStatus;
    /**
     * Starts empty rather than null, so callers can add ids without a null check.
     */
    public List<String> mqttIdList = new ArrayList<>();
    public String isMealOrder;
    public String channelType;
    public String termId;
    public String mealCode;
    /**
     * The only flag that defaults to true; every other boolean in the class starts false.
     */
    public boolean saveData = true;
    public String thirdPtOrderBatchType;
    public boolean needCheckSync;
    public boolean updateTableCartList;
    public OrderModel queryOrderModel;
    public boolean needSendOrderCrtTm;
    public boolean isUpdateMealCode;
    public OrderTicketModel pendingPHTicketInfo;
    public String thirdOrderNo;

    public MqttOrderModel() {
    }

    public MqttOrderModel(String orderNo) {
        this.orderNo = orderNo;
    }

    public MqttOrderModel(String orderNo, String thirdOrderNo) {
        this.orderNo = orderNo;
        this.thirdOrderNo = thirdOrderNo;
    }

    public MqttOrderModel(int fromType) {
        this.fromType = fromType;
    }
}
