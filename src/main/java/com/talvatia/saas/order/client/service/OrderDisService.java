package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.*;
import com.talvatia.saas.order.client.data.*;
import com.talvatia.saas.order.client.groupon.*;
import java.util.*;

public class OrderDisService {
    public OrderDisCalcRspData calcOrderDis(OrderDisReqData r) { return null; }
    public long calcWipeZeroDisAmt(UserRequireDisData u, long t) { return 0; }
    public CheckPayTypeRsp checkPay(OrderDisReqData r) { return null; }
}
