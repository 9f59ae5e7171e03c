package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.*;
import com.talvatia.saas.order.client.data.*;
import com.talvatia.saas.order.client.groupon.*;
import java.util.*;

public class FullOrderDisService {
    public OrderDisCalcRspData reFreshFullOrderDis(OrderDisReqData r) { return null; }
    public VerifyWholeDiscountRsp checkWholeOrderDis(OrderDisReqData r) { return null; }
}
