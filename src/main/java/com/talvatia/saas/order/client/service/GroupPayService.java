package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.*;
import com.talvatia.saas.order.client.data.*;
import com.talvatia.saas.order.client.groupon.*;
import java.util.*;

public class GroupPayService {
    public List<GroupPayDisInfo> initGrouponInfo(OrderDisReqData r) { return null; }
    public CheckGrouponDisResp checkGroupPayDis(OrderDisReqData r) { return null; }
}
