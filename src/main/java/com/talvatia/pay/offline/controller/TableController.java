/*
 * Exposes table operations to the HTTP handlers, handing each request object to MealTableService
 * and wrapping the outcome in a BaseResponse through one shared helper.
 */
package com.talvatia.pay.offline.controller;

import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyOpenTableReqData;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.request.TableDepositOrderReqData;
import com.talvatia.pay.offline.response.BaseResponse;
import com.talvatia.pay.offline.service.MealTableService;

/**
 * 桌台相关操作: each call runs the table service and answers with its result or its error.
 */
public class TableController {
    /**
     * Obtained when the controller is constructed; TableControllerAdapter creates a single
     * controller, so every table route uses this one reference.
     */
    private MealTableService tableService = MealTableService.getInstance();

    /**
     * Lets each service method, including ones that throw FyException, be passed as a method
     * reference to respond.
     */
    private interface Action<T> {
        Object run(T reqData) throws FyException;
    }

    /**
     * On success the service result is given to success(...); a FyException is stored with
     * setException instead, so a response object comes back either way, while any other exception
     * reaches the caller.
     */
    private static <T> BaseResponse respond(T reqData, Action<T> action) {
        BaseResponse rsp = new BaseResponse();
        try {
            rsp.success(action.run(reqData));
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }

    public BaseResponse openTable(HeavyOpenTableReqData reqData) {
        return respond(reqData, tableService::openTable);
    }

    public BaseResponse batchOpenTable(HeavyBatchOpenTableReqData reqData) {
        return respond(reqData, tableService::batchOpenTable);
    }

    public BaseResponse cleanTable(TableBaseReqData reqData) {
        return respond(reqData, tableService::cleanTable);
    }

    public BaseResponse getTableTermStateList(TableBaseReqData reqData) {
        return respond(reqData, tableService::getTableTermStateList);
    }

    public BaseResponse getSubTableInfo(SubTableInfoReqData reqData) {
        return respond(reqData, tableService::getSubTableInfo);
    }

    public BaseResponse saveDepositOrderNo(TableDepositOrderReqData reqData) {
        return respond(reqData, tableService::saveDepositOrderNo);
    }

    /**
     * Takes the same TableDepositOrderReqData type as saveDepositOrderNo but delegates to a
     * different service method.
     */
    public BaseResponse saveCouponInfo(TableDepositOrderReqData reqData) {
        return respond(reqData, tableService::saveCouponInfo);
    }
}
