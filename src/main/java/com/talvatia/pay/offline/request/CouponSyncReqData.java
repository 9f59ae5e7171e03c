package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import java.util.List;
import lombok.Data;

@Data
public class CouponSyncReqData extends QueryOrderInfoReqData {
    public List<GroupPayModel> groupPayList;
}
