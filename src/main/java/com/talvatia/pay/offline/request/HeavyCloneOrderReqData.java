package com.talvatia.pay.offline.request;

import com.talvatia.pay.server.model.MealTableInfoModel;
import java.util.List;
import lombok.Data;

@Data
public class HeavyCloneOrderReqData extends TableBaseReqData {
    public List<MealTableInfoModel> tableInfoList;
}
