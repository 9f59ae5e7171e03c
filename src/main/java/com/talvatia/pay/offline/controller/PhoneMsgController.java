package com.talvatia.pay.offline.controller;

import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.PushOrderInfoReqData;
import com.talvatia.pay.offline.response.BaseResponse;

/**
 * 手机推送的订单消息: an order pushed from a phone is handed to the till, which prints what the
 * message asks for.
 */
public class PhoneMsgController {

    public BaseResponse pushOrderInfo(PushOrderInfoReqData reqData) {
        BaseResponse rsp = new BaseResponse();
        try {
            OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().pushOrderInfo(reqData);
            rsp.success();
        } catch (FyException e) {
            rsp.setException(e);
        }
        return rsp;
    }
}
