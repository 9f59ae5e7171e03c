package com.talvatia.pay.offline.request.kds;

import com.talvatia.pay.kds.DishOperateModel;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;

import java.util.List;

/** A KDS takes back the finished state of the listed dishes. */
public class KDSCancelDishStausReqData extends QueryOrderInfoReqData {
    public List<DishOperateModel> dishOperateList;
    public boolean isNoticeDCB;
}
