package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.*;
import com.talvatia.saas.order.client.data.*;
import com.talvatia.saas.order.client.groupon.*;
import java.util.*;

public class MemberDisService {
    public OrderMemberDisData queryMemberDis(OrderDisReqData r) { return null; }
    public OrderMemberDisData calcMemberDis(OrderDisReqData r) { return null; }
}
