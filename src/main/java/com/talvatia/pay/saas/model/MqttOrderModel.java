package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import java.util.List;

public class MqttOrderModel extends BaseModel {
    public boolean queryOrderDis;
    public boolean queryOrderPayData;
    public int fromType;
    public boolean saveNoCheck;
    public String orderNo;
    public String orderStatus;
    public List<String> mqttIdList;
    public String isMealOrder;
    public String channelType;
    public String termId;
    public String mealCode;
    public boolean saveData;
    public String thirdPtOrderBatchType;
    public boolean needCheckSync;
    public boolean updateTableCartList;
    public String queryOrderModel;
    public String needSendOrderCrtTm;
    public boolean isUpdateMealCode;
    public OrderTicketModel pendingPHTicketInfo;
}
