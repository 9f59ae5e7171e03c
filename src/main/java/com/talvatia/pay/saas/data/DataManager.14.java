package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.manager.OrderNextMealWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;
import org.json.JSONObject;

/**
 * 请求处理单例
 */
public class DataManager implements DataInterface {

    /**
     * Builds the request for one order action from the channelType and dealType codes. It runs
     * OrderNextMealWork first and sends the action only if that step succeeds. Both codes must be
     * non-null, because equals and switch are called on them directly.
     */
    public void orderHandle(final OrderModel orderModel, boolean autoPrint, final String dealType, final OnDataListener onDataListener) {
        boolean isNeedMealCode = false;
        String url = null;
        HttpUri httpUri = null;
        HttpParams httpParams;
        String channelType = orderModel.getChannelType();
        // Channel "01" signs orderNo. Only dealType "03" has a URI here; every other action on
        // this channel ends at the null-URI check.
        if (channelType.equals("01")) {
            httpParams = HttpUtils.getHttpParams();
            httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
            // Orders with an invalid number are sent as offline requests keyed by thirdOrderNo.
            // The same flag later skips offlineOrderChange.
            if (!orderModel.isVaildOrderNo()) {//无效订单号需要离线订单接单
                httpParams.offlineRequest = true;
                httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
            }
            if (dealType.equals("03")) {//完单
                httpUri = HttpUri.SAAS_ORDER_FINISH;
            }
        } else if (DataConstants.ChannelType.FyMinApp.contains(channelType)) {
            httpParams = HttpUtils.getHttpParams();
            httpParams.put("orderNo", "" + orderModel.getOrderNo());
            if (dealType.equals("03")) {//完单
                httpUri = HttpUri.SCANAPP_ORDER_FINISH;
            } else {
                httpParams.put("dealType", dealType);
                httpUri = HttpUri.SCANAPP_ORDER_DEAL;
                // 接单时没有取餐码需要先生成取餐码
                if ("01".equals(dealType) && TextUtils.isEmpty(orderModel.getMealCode())) {
                    isNeedMealCode = true;
                }
            }
        } else {
            // Only this branch sets url; for the two branches above it stays null.
            url = LMAppConfig.getScanAppUrl();
            httpParams = HttpUtils.getScanAppBaseParams();
            httpParams.put("orderNo", "" + orderModel.getOrderNo());
            // Each channel maps only the dealType codes listed. Any other code leaves httpUri
            // null. "04" (备餐) exists only for channel "14".
            switch (channelType) {
                case "02":
                    //饿了么
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.ELE_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.ELE_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.ELE_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.ELE_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "03":
                    //美团
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.MT_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.MT_ORDER_CALL_COURIER;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.MT_ORDER_CONFIRM_FINISH;
                            break;
                    }
                    break;
                case "04":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.JBP_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.JBP_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.JBP_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.JBP_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                // "05" and "06" accept any dealType and pass it through as a parameter.
                case "05":
                case "06":
                    httpParams.put("dealType", dealType);
                    httpUri = HttpUri.FM_ORDER_DEAL;
                    break;
                case "09":
                    //抖音做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.DOUYIN_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.DOUYIN_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.DOUYIN_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.DOUYIN_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "14":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.AM_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.AM_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.AM_ORDER_COMPLETED;
                            break;
                        case "04"://备餐
                            httpUri = HttpUri.AM_PREPARE_ORDER;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.AM_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "15":
                    //抖音小时达做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_SELF_FINFISH;
                            // The extra status parameter is sent only for channel "15" self-pickup
                            // finish.
                            httpParams.put("status", "200");
                            break;
                        case "1002"://出餐
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "16":
                    //京东做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.JD_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.JD_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.JD_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.JD_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                //美团闪购
                case "17":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.MTSG_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.MTSG_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.MTSG_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.MTSG_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "18":
                    //快团接单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.KT_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.KT_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.KT_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.KT_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "19":
                    // 饿了么零售接单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.ELE_LS_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.ELE_LS_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.ELE_LS_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.ELE_LS_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                default:
                    // Unlisted channels use the common endpoints and identify themselves through
                    // orderChannelType.
                    httpParams.put("orderChannelType", channelType);
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.COMMON_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.COMMON_ORDER_CALL_COURIER;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.COMMON_ORDER_FINISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.COMMON_ORDER_OUT_FOOD;
                            break;
                    }
            }
        }
        // Pairs of channel and dealType that no branch maps end here. Nothing is sent and the
        // print state is left unchanged.
        if (httpUri == null) {
            new HttpStatus().msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            return;
        }
        // For accepting, the print state is marked "2" and saved before any request goes out. A
        // second automatic accept for the same order is then stopped by the isCanPrint check, even
        // if the first request later fails.
        if ("01".equals(dealType)) {
            PrintStateModel printState = SqliteProductManager.getInstance().findPrintState("" + orderModel.getOrderNo(), 100);
            if (autoPrint && !PrintStateModel.isCanPrint(printState)) {
                XLog.i("自动接单已拦截，防止重复发起接单操作");
                return;
            }
            printState.setState("2");
            SqliteProductManager.getInstance().saveOrUpdatePrintState(printState);
        }

        // These models are inputs to OrderNextMealWork; isNeedMealCode is true only for FyMinApp
        // accepts with no meal code yet.
        OrderMealCodeModel modelCode = new OrderMealCodeModel(orderModel.getOrderNo());
        modelCode.orderPayMealCode = true;
        MqttOrderModel mqttModel = new MqttOrderModel(orderModel.getOrderNoStr());
        mqttModel.orderStatus = orderModel.getOrderState();

        // url, httpUri and httpParams are reassigned above, so final copies are needed for the
        // anonymous callback to capture them.
        final String finalUrl = url;
        final HttpUri finalHttpUri = httpUri;
        final HttpParams finalParams = httpParams;
        // The same httpParams object is passed on to sendOrderHandler, which later reads
        // "mealCode" from it. If OrderNextMealWork fails, its status goes straight to the listener
        // and the action request is never sent.
        new OrderNextMealWork(httpParams, modelCode, orderModel, isNeedMealCode, mqttModel, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    sendOrderHandler(finalUrl, finalHttpUri, finalParams, autoPrint, orderModel, dealType, onDataListener);
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    /**
     * Sends the action request, then updates the model, the local database, voice and printing
     * from the reply. The loading dialog is shown and dismissed only for manual actions (autoPrint
     * false).
     */
    private void sendOrderHandler(String finalUrl, HttpUri finalHttpUri, HttpParams finalParams, boolean autoPrint, OrderModel orderModel, String dealType, OnDataListener<OrderModel> onDataListener) {
        HttpUtils.asyncWithUri(finalUrl, finalHttpUri, finalParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (!autoPrint) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                boolean isAcceptOrder = "01".equals(dealType);
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        String expressState = jsonObject.optString("expressState");
                        String orderState = jsonObject.optString("orderState");
                        // optString returns "" for a missing key, so the model's orderState is
                        // overwritten even when the response omits it. ftfPayReceiptStatus, by
                        // contrast, is set only when present.
                        orderModel.setOrderState(orderState);
                        String ftfPayReceiptStatus = jsonObject.optString("ftfPayReceiptStatus");
                        if (!TextUtils.isEmpty(ftfPayReceiptStatus)) {
                            orderModel.setFtfPayReceiptStatus(ftfPayReceiptStatus);
                        }

                        SqliteProductManager.getInstance().refreshOrderAutoGetModel(orderModel);
                        JSONObject updateObject = null;
                        //解析json
                        switch (dealType) {
                            case "01":
                                // The meal code sent in the request is marked used. The model then
                                // takes the response's mealCode, which is "" if the response has
                                // none.
                                String mealCode = finalParams.get("mealCode");
                                if (!TextUtils.isEmpty(mealCode)) {
                                    useMealCode(orderModel.getOrderNoStr(), mealCode);
                                }
                                //接单后需要更新取餐码
                                orderModel.setMealCode(jsonObject.optString("mealCode"));
                                // If the stored json cannot be parsed, updateObject stays null and
                                // the json is left as it was.
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("mealCode", orderModel.getMealCode());
                                } catch (Exception e) {
                                }
                                break;
                            case "02":
                                // A missing expressState after calling a courier is stored as "0".
                                if (TextUtils.isEmpty(expressState)) {
                                    expressState = "0";
                                }
                                orderModel.setExpressState(expressState);
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("expressState", expressState);
                                } catch (Exception e) {
                                }
                                break;
                            // Marking food as out always sets outUserId to "1", whatever the
                            // response contains.
                            case "1002":
                                orderModel.setOutUserId("1");
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("outUserId", orderModel.getOutUserId());
                                } catch (Exception e) {
                                }
                                break;
                            // Finishing updates only finshTm on the model. updateObject stays
                            // null, so orderState and ftfPayReceiptStatus are not written back
                            // into the stored json for this action.
                            case "03":
                                String finshTm = jsonObject.optString("finshTm");
                                if (!TextUtils.isEmpty(finshTm)) {
                                    orderModel.setFinshTm(finshTm);
                                }
                                break;
                        }
                        // State fields are merged into the json only when one of the dealType
                        // branches rebuilt updateObject.
                        if (updateObject != null) {
                            if (!TextUtils.isEmpty(orderState)) {
                                updateObject.put("orderState", orderState);
                            }
                            if (!TextUtils.isEmpty(ftfPayReceiptStatus)) {
                                updateObject.put("ftfPayReceiptStatus", ftfPayReceiptStatus);
                            }
                            orderModel.setJsonNoParse(updateObject.toString());
                        }
                        orderModel.updateGroupChild();
                        // Only accepting announces and prints the order. needPrint is set before
                        // printOrder and printHeavyOrder run.
                        if (isAcceptOrder) {
                            //播报
                            VoiceSpeaker.getInstance().newAutoGetOrder(orderModel);
                            //打印
                            orderModel.needPrint = true;
                            PrintManager.getInstance().printOrder(orderModel, autoPrint);
                            PrintManager.getInstance().printHeavyOrder(orderModel, autoPrint);
                        }
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        try {
                            // Orders flagged offlineRequest (invalid order number on channel "01")
                            // skip offlineOrderChange. payInfoModel may be null here and is still
                            // passed on. Exceptions in this block are only printed and do not fail
                            // the response.
                            if (!finalParams.offlineRequest) {
                                MealOrderInfoModel payInfoModel = ObjectJsonMapper.parseJsonObject(orderModel.getJson(), MealOrderInfoModel.class);
                                if (payInfoModel != null) {
                                    //更新订单信息的状态
                                    payInfoModel.setOrderState(orderModel.getOrderState());
                                    payInfoModel.setMealCode(orderModel.getMealCode());
                                    payInfoModel.setExpressState(orderModel.getExpressState());
                                }
                                offlineOrderChange(orderModel.getOrderNo(), orderModel.getOrderState(), null, payInfoModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The listener receives the updated OrderModel as obj, not the raw
                        // response.
                        httpStatus.obj = orderModel;
                        // The status event is posted only for automatic accepts.
                        if (isAcceptOrder && autoPrint) {
                            EventBusHelp.post(new OrderStatusMessage(orderModel));
                        }
                    } catch (Exception e) {
                        XLog.e("DataManager sendOrderHandler 异常错误", e);
                        httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        httpStatus.success = false;
                    }
                } else {
                    // A failed automatic accept is announced and saved as an auto-get record.
                    // Manual failures are only reported to the listener.
                    if (autoPrint && isAcceptOrder) {
                        //自动接单失败，保存记录
                        VoiceSpeaker.getInstance().speakExpressNotOrder();
                        SqliteProductManager.getInstance().saveOrUpdateOrderAutoGetModel(orderModel);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (!autoPrint) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

}
