/*
 * Turns each kitchen-display request into a call on the KDS data service singleton and wraps the
 * outcome in a BaseResponse. A returned value becomes success data, a FyException becomes the
 * response's exception, and any other Exception becomes an error message. Two calls skip that
 * wrapper: the order list returns whatever the service gives, and the weighed-dish count returns
 * the service's own BaseResponse. The handler classes call these methods once they have parsed the
 * request body.
 */
package com.talvatia.pay.offline.controller;

import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.kds.BatchUpdateDishStateReqData;
import com.talvatia.pay.offline.request.kds.ChangeDishCountReqData;
import com.talvatia.pay.offline.request.kds.HandleMsgReqData;
import com.talvatia.pay.offline.request.kds.KDSCancelDishStausReqData;
import com.talvatia.pay.offline.request.kds.KDSDishStateReqData;
import com.talvatia.pay.offline.request.kds.KDSGetOrderListReqData;
import com.talvatia.pay.offline.request.kds.KDSInfoReqData;
import com.talvatia.pay.offline.request.kds.KDSNotifyReqData;
import com.talvatia.pay.offline.response.BaseResponse;
import com.talvatia.pay.offline.service.KDSDataService;

/**
 * 厨显(KDS)的请求: each call runs the KDS data service and answers with its result or its error.
 */
public class KDSDataController {

    /**
     * Lets each endpoint hand respond() its service call as a lambda. The throws clause lets
     * checked service exceptions reach respond's catch blocks, so no endpoint needs its own.
     */
    private interface Action<T> {
        Object run(T reqData) throws Exception;
    }

    /**
     * Builds a fresh BaseResponse for every call. String.valueOf turns a null exception message
     * into the text "null", so an exception without a message still yields an error rather than an
     * empty one. Errors that are not Exceptions are not caught and leave the method.
     */
    private static <T> BaseResponse respond(T reqData, Action<T> action) {
        BaseResponse rsp = new BaseResponse();
        try {
            rsp.success(action.run(reqData));
        } catch (FyException e) {
            rsp.setException(e);
        } catch (Exception e) {
            rsp.error(String.valueOf(e.getMessage()));
        }
        return rsp;
    }

    /**
     * Looked up on every call, not held in a field, so each request uses whatever getInstance()
     * returns at that moment.
     */
    private static KDSDataService service() {
        return KDSDataService.getInstance();
    }

    public BaseResponse kdsServerInfo(KDSInfoReqData reqData) {
        return respond(reqData, r -> service().kdsServerInfo(r));
    }

    public BaseResponse getKdsBindProducts(BaseReqData reqData) {
        return respond(reqData, r -> service().getKdsBindProducts(r));
    }

    /**
     * The request data is accepted but not passed on, because the service call takes no arguments.
     * The product-type, language and table-state calls below do the same.
     */
    public BaseResponse getALlProduct(BaseReqData reqData) {
        return respond(reqData, r -> service().getALlProduct());
    }

    public BaseResponse getProductTypeData(BaseReqData reqData) {
        return respond(reqData, r -> service().getProductTypeData());
    }

    public BaseResponse getLanguageData(BaseReqData reqData) {
        return respond(reqData, r -> service().getLanguageData());
    }

    public BaseResponse loadTableTermStateList(BaseReqData reqData) {
        return respond(reqData, r -> service().loadTableTermStateList());
    }

    /**
     * The service call returns nothing, so the lambda returns null and a normal return answers
     * success(null).
     */
    public BaseResponse handleMsg(HandleMsgReqData reqData) {
        return respond(reqData, r -> {
            service().handleMsg(r);
            return null;
        });
    }

    /** The service answers the list itself: its own response, or the body it already wrote for the whole list. */
    public Object getKDSOrderList(KDSGetOrderListReqData reqData) {
        return service().getKDSOrderListResponse(reqData);
    }

    public BaseResponse queryOrderByNo(QueryOrderInfoReqData reqData) {
        return respond(reqData, r -> service().queryOrderByNo(r));
    }

    public BaseResponse completeOrder(QueryOrderInfoReqData reqData) {
        return respond(reqData, r -> service().completeOrder(r));
    }

    public BaseResponse changeOrderState(QueryOrderInfoReqData reqData) {
        return respond(reqData, r -> service().changeOrderState(r));
    }

    /**
     * Like handleMsg, this void service call is answered with success(null) when it returns
     * normally.
     */
    public BaseResponse notifyOrderModel(KDSNotifyReqData reqData) {
        return respond(reqData, r -> {
            service().notifyOrderModel(r);
            return null;
        });
    }

    /**
     * Passes false as the service's second argument; what that flag selects is decided inside the
     * service.
     */
    public BaseResponse updateDishFinishState(KDSDishStateReqData reqData) {
        return respond(reqData, r -> service().updateDishFinishState(r, false));
    }

    public BaseResponse updateBatchKDSDishFinishState(BatchUpdateDishStateReqData reqData) {
        return respond(reqData, r -> service().updateBatchKDSDishFinishState(r));
    }

    public BaseResponse cancelDishState(KDSCancelDishStausReqData reqData) {
        return respond(reqData, r -> service().cancelDishState(r));
    }

    public BaseResponse reprintDishTicket(KDSDishStateReqData reqData) {
        return respond(reqData, r -> service().reprintDishTicket(r));
    }

    /**
     * Not wrapped in respond(): the service builds the BaseResponse itself. Any exception it
     * throws leaves this method and reaches the calling handler.
     */
    public BaseResponse changeWeightDishCount(ChangeDishCountReqData reqData) {
        return service().changeWeightDishCount(reqData);
    }
}
