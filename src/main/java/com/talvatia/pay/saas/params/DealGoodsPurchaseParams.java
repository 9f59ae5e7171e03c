package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class DealGoodsPurchaseParams extends BaseParams {
    public String purchaseOrderNo;
    public String orderCancelReason;
    public String partPurchase;
    public String orderState;
    public long cfmOrderCount;
    public long orderAmt;
    public List<String> detailList;

    public static class DealGoodsDetail extends BaseModel {
    }
}
