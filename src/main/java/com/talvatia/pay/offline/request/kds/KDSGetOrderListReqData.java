package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.BaseReqData;

import java.util.List;

/** A KDS asks for its orders; with orderNos only those orders (order or third-party numbers). */
public class KDSGetOrderListReqData extends BaseReqData {
    public List<String> orderNos;
}
