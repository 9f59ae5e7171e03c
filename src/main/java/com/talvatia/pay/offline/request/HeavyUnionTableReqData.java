package com.talvatia.pay.offline.request;

import com.talvatia.pay.saas.model.DeskInfoModel;
import java.util.List;
import lombok.Data;

@Data
public class HeavyUnionTableReqData extends TableBaseReqData {
    public String actionType;
    public List<DeskInfoModel> tableList;
    public List<OrderCreateReqData.ProductParam> detailList;
}
