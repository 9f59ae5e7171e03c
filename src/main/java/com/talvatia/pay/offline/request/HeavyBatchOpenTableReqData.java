package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class HeavyBatchOpenTableReqData extends TableBaseReqData {
    public List<HeavyOpenTableReqData> openTableList;
    public String actionType;
}
