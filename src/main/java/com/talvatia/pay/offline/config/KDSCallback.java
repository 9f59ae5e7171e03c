package com.talvatia.pay.offline.config;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;

/**
 * Base of the kitchen-display side of the offline callback. Saving, syncing and looking up the
 * cloud's orders and tables is the till's own callback's work, so here they answer that they are not
 * served.
 */
public abstract class KDSCallback implements OnOfflineDataCallback {
    private static final String NOT_SERVED = "-100000";

    @Override
    public HttpStatus<DeskInfoModel> onOnlineTableState(String tableId, long dinnerDate) {
        return new HttpStatus<>(NOT_SERVED, "onOnlineTableState");
    }

    @Override
    public HttpStatus<MealOrderInfoModel> onSaveOrderInfo(QueryOrderInfoReqData queryReqData) {
        return new HttpStatus<>(NOT_SERVED, "onSaveOrderInfo");
    }

    @Override
    public HttpStatus<MealOrderInfoModel> onSyncTableOrder(OrderCreateReqData createReqData) {
        return new HttpStatus<>(NOT_SERVED, "onSyncTableOrder");
    }

    @Override
    public HttpStatus<MealOrderInfoModel> offlineSendOnlineOrderInfo(QueryOrderInfoReqData queryReqData) {
        return new HttpStatus<>(NOT_SERVED, "offlineSendOnlineOrderInfo");
    }
}
