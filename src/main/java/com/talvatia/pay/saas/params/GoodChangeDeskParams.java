package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class GoodChangeDeskParams extends BaseParams {
    public String tableTalvatiaId;
    public String newTableTalvatiaId;
    public String orderNo;
    public String thirdOrderNo;
    public List<String> detailList;
    public OrderReq orderReq;

    public static class OrderReq extends BaseModel {
    }
}
