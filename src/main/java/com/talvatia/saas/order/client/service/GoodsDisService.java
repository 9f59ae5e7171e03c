package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.*;
import com.talvatia.saas.order.client.data.*;
import com.talvatia.saas.order.client.groupon.*;
import java.util.*;

public class GoodsDisService {
    public OrderDisCalcRspData calcGoodsDis(OrderDisReqData r) { return null; }
    public BuyGiftRsp calcBuyGiftPromotion(OrderDisReqData r) { return null; }
    public BuyGiftRsp appointPromotionBuyGiftProcess(OrderDisReqData r) { return null; }
    public List<GoodsPromotionData> getCanPromotionListByGoodsId(OrderDisReqData r) { return null; }
}
