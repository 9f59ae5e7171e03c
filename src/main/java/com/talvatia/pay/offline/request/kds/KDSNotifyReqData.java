package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.QueryOrderInfoReqData;

/** A KDS calls an order's meal code. */
public class KDSNotifyReqData extends QueryOrderInfoReqData {
    public String mealCode;
}
