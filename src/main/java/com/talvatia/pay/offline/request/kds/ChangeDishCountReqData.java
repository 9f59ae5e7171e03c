package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.offline.request.QueryOrderInfoReqData;

/** A KDS sets the weighed count of one dish. */
public class ChangeDishCountReqData extends QueryOrderInfoReqData {
    public long detailNo;
    public String thirdDetailNo;
    public double goodsCount;
    public String tableTalvatiaId;
    public String tableTermName;
}
