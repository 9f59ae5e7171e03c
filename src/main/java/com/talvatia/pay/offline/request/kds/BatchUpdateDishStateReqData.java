package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.BaseReqData;

import java.util.List;

/** Several orders' dish-state changes in one request. */
public class BatchUpdateDishStateReqData extends BaseReqData {
    public List<KDSDishStateReqData> finshReqDataList;
}
