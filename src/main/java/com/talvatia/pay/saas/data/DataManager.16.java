package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.params.RufendSmallOrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager implements DataInterface{
    /**
     * 获取批量支付列表
     *
     * @param orderModel
     * @param onDataListener
     */
    public void getOrderPayList(
            final boolean showProgress,
            final OrderModel orderModel,
            String paySsn,
            final OnDataListener onDataListener) {
        // showProgress guards both showDialog and dismissDialog, so the two stay paired.
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNoStr());
        // paySsn is optional; empty or null sends no filter.
        if (!TextUtils.isEmpty(paySsn)) {
            params.put("paySsn", paySsn);
        }
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_PAY_LIST, params,
                new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if(httpStatus.success) {
                    try {
                        // The success payload is expected to be a JSONArray. A failed cast or bad
                        // json is caught and reported as a failure with the generic message.
                        JSONArray payList = (JSONArray) httpStatus.obj;
                        orderModel.parsePayList(payList);
                        JSONObject orderJson = new JSONObject(orderModel.getJson());
                        // The pay list is written into the stored json under "orderPayList" so the
                        // saved order carries the list just parsed.
                        orderJson.put("orderPayList", payList);
                        orderModel.setJsonNoParse(orderJson.toString());
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // obj is replaced so the listener receives the updated OrderModel rather
                        // than the raw array.
                        httpStatus.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("DataManager getOrderPayList 异常错误",e);
                        httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus result) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**
     * 获取批量支付列表，同步请求,并写入数据库
     *
     * @param orderModel
     */
    public HttpStatus getOrderPayList(final OrderModel orderModel) {
        // Blocking variant that sends no paySsn. It handles the response the same way and returns
        // the status with obj set to the order on success.
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNoStr());
        HttpStatus result = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_PAY_LIST, params);
        if (result.success) {
            try {
                JSONArray payList = (JSONArray) result.obj;
                orderModel.parsePayList(payList);
                JSONObject orderJson = new JSONObject(orderModel.getJson());
                orderJson.put("orderPayList", payList);
                orderModel.setJsonNoParse(orderJson.toString());
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                result.obj = orderModel;
            } catch (Exception e) {
                XLog.e("DataManager getOrderPayList 异常错误",e);
                result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                result.success = false;
            }
        }
        return result;
    }

    /**
     * 更新支付的押金支持状态，并保存返回的订单
     *
     * @param orderNo
     * @param paySsn
     * @param supportDeposit
     * @param onDataListener
     */
    public void orderUpdateDeposit(String orderNo, String paySsn, boolean supportDeposit, final OnDataListener<OrderModel> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("thirdOrderNo", orderNo);
        params.put("paySsn", paySsn);
        params.put("supportDeposit", supportDeposit);
        params.mustOffline();
        // Sends thirdOrderNo unsigned and supportDeposit as a boolean.
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_PAY_UPDATE_DEPOSIT, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (result.success) {
                    // The response is parsed into a new OrderModel that keeps the raw json and is
                    // saved. The listener gets this new model, not any model the caller holds.
                    String json = result.obj.toString();
                    OrderModel orderM = ObjectJsonMapper.parseJsonObject(json,
                            OrderModel.class);
                    orderM.setJson(json);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderM);
                    result.obj = orderM;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**
     * Blocking variant: signed orderNo, supportDeposit sent as "1"/"0". It returns the raw status
     * without parsing or saving the order.
     */
    public HttpStatus orderUpdateDeposit(long orderNo, String paySsn, boolean supportDeposit) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("paySsn", paySsn);
        params.put("supportDeposit", supportDeposit ? "1" : "0");
        HttpStatus result = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_PAY_UPDATE_DEPOSIT, params);
        return result;
    }


    /**
     * 保存订单支付记录到本地服务器数据库
     *
     * @param orderM
     */
    private void savePayrecord(OrderModel orderM) {
        // Pay records are stored only for heavy, not fully paid orders with at least one record,
        // and only when running as the offline server.
        if (orderM.isHeavyOrder()
                && orderM.getPayRecordList().size() > 0  && orderM.isNotPay()
                && OfflineUtils.isOfflineServer()) {//未支付全部单， 并且是本地服务器才存储支付记录
            try {
                // Each OrderPayModel is copied into a MealOrderPayModel for the server database.
                List<MealOrderPayModel> models = new ArrayList(orderM.getPayRecordList().size());
                for (OrderPayModel model : orderM.getPayRecordList()) {
                    models.add(CopyBeanUtils.copyMealPayOrderModel(model));
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderPayList(orderM.getThirdOrderNo(), models);
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller cannot tell whether the
                // records were stored.
                e.printStackTrace();
            }
        }
    }

    /************************
     *
     * 取消订单，按渠道和取消类型选择接口
     *
     * @param cancelType
     * @param orderModel
     * @param remarkBean
     * @param onDataListener
     ************************/
    @Override
    public void orderCancel(final DataConstants.CancelType cancelType, final OrderModel orderModel,
                            AppRemarkDialog.AppRemarkBean remarkBean,
                            final OnDataListener onDataListener) {
        // Heavy orders cancelled with OrderCancel go to deskCancel and skip all routing below.
        // OrderCancel.equals(null) is false, so a null cancelType falls through to the return
        // below, and the listener is then never called.
        if (DataConstants.CancelType.OrderCancel.equals(cancelType)
                && orderModel.isHeavyOrder()) {
            getInstance().deskCancel(orderModel, remarkBean, onDataListener);
            return;
        }
        String url = null;
        HttpUri baseUrl = null;
        String cancelRemark = "";
        if (cancelType == null) {
            return;
        }
        HttpParams params;
        // 返回数据为完整订单时，用返回的json更新订单
        boolean isCompleteModel;
        if (remarkBean != null) {
            cancelRemark = remarkBean.remark;
        }
        String channelType = orderModel.getChannelType();

        // "01" and FyMinApp channels use the default params and base address (url stays null). All
        // other channels are treated as third-party platforms and use the scan-app address and its
        // base params.
        if ("01".equals(channelType)
                || DataConstants.ChannelType.FyMinApp.contains(channelType)) {//自有渠道
            params = HttpUtils.getHttpParams();
            if (DataConstants.ChannelType.FyMinApp.contains(channelType)
                    && orderModel.isXiaoChengXuApplyRefund()) {//小程序申请退款
                isCompleteModel = true;
                params.putSignParam("orderNo", "" + orderModel.getOrderNo());
                params.put("refundSsn", orderModel.getOrderRefundApply().getRefundSsn());
                params.put("refundAmt", orderModel.getOrderRefundApply().getApplyRefundAmt());
                baseUrl = HttpUri.REFUND_APPROVAL;
                switch (cancelType) {
                    case OrderCancel:
                        break;
                    case CancelReject:
                        params.put("refuseReason", remarkBean.remark);
                        params.put("approvalState", "0");
                        break;
                    case CancelAgree:
                        params.put("approvalState", "1");
                        break;
                }
            } else {
                switch (cancelType) {
                    case OrderCancel:
                        baseUrl = HttpUri.SAAS_ORDER_CANCEL;
                        // With a valid order number the request is signed and the response is a
                        // full order. Otherwise orderNo is "0", thirdOrderNo identifies the order,
                        // and offlineRequest selects the field-copy path in the callback.
                        if(orderModel.isVaildOrderNo()) {
                            isCompleteModel = true;
                            params.putSignParam("orderNo", "" + orderModel.getOrderNo());
                        }else {
                            //订单号无效时按离线请求处理
                            isCompleteModel = false;
                            params.put("orderNo", "0");
                            params.put("thirdOrderNo", orderModel.getThirdOrderNo());
                            params.offlineRequest = true;
                        }
                        break;
                    case ExpressCancel:
                        isCompleteModel = false;
                        baseUrl = HttpUri.SCANAPP_ORDER_COURIER_CANCEL;
                        params.put("orderNo", "" + orderModel.getOrderNo());
                        break;
                    // Any other cancel type leaves baseUrl null and ends at the
                    // unsupported-operation check.
                    default:
                        isCompleteModel = false;
                        break;
                }
            }

        } else {//三方平台订单（外卖）
            // isCompleteModel defaults to false here and each channel may override it; "09" keeps
            // the default.
            url = LMAppConfig.getScanAppUrl();
            params = HttpUtils.getScanAppBaseParams();
            isCompleteModel = false;
            params.put("orderNo", "" + orderModel.getOrderNo());
            // Channel codes pick per-platform endpoints. A cancel type with no case in a channel
            // leaves baseUrl null, so "03" and "04" support only OrderCancel.
            switch (channelType) {
                case "02":
                    isCompleteModel = true;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.ELE_ORDER_CANCEL;
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.ELE_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.ELE_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "03":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.MT_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "04":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.JBP_ORDER_CANCEL;
                            break;

                    }
                    break;
                case "05":
                case "06":
                    isCompleteModel = true;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.FM_ORDER_CANCEL;
                            params.put("orderStatus", "00");
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.FM_ORDER_CANCEL_REJECT;
                            params.put("type", "2");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.FM_ORDER_CANCEL_REJECT;
                            params.put("type", "1");
                            break;
                    }
                    break;
                case "09":
                    switch (cancelType) {
                        case OrderCancel:
                            // orderState "02" selects the _WITH_02 endpoint with reasonCodes
                            // "502", any other state "507". The same pattern is repeated for "14",
                            // "15" and "16".
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.DOUYIN_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.DOUYIN_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.DOUYIN_CANCEL_REJECT;
                            params.put("reasonCodes", "103");

                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.DOUYIN_CANCEL_AGREE;

                            break;
                    }
                    break;
                case "14":
                    isCompleteModel = true;
                    // reasonId 6 is sent for every cancel type on this channel, as it is for "17",
                    // "18" and "19".
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.AM_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.AM_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.AM_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.AM_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "15":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.DOUYIN_HOUR_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.DOUYIN_HOUR_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.DOUYIN_HOUR_CANCEL_REJECT;
                            params.put("reasonCodes", "103");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.DOUYIN_HOUR_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "18":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.KT_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.KT_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.KT_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "19":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.ELE_LS_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.ELE_LS_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.ELE_LS_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "16":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.JD_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.JD_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.JD_CANCEL_REJECT;
                            params.put("reasonCodes", "103");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.JD_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "17":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.MTSG_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.MTSG_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.MTSG_ORDER_CANCEL;
                            break;
                    }
                    break;
                default: {
                    isCompleteModel = false;
                    // Unlisted channels pass their own code as orderChannelType to the common
                    // endpoints.
                    params.put("orderChannelType", channelType);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.COMMON_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.COMMON_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.COMMON_ORDER_REFUSE;
                            } else {
                                baseUrl = HttpUri.COMMON_ORDER_CANCEL;
                            }
                            break;
                    }
                    break;
                }
            }
        }

        // remarkBean.remark may be null. It is turned into "" so cancelReason is always sent as a
        // string and the isEmpty check in the callback gets a value.
        if (cancelRemark == null) {
            cancelRemark = "";
        }

        // No endpoint was chosen for this channel and cancel type. No request is sent; the
        // listener gets a fresh HttpStatus with only the "unsupported operation" message set.
        if (baseUrl == null) {
            HttpStatus result = new HttpStatus();
            result.msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            if (onDataListener != null) {
                onDataListener.callBack(result);
            }
            return;
        }
        // Added after routing so every branch sends cancelReason, the refund-approval branch
        // included.
        params.put("cancelReason", cancelRemark);
        // Final copies so the anonymous callback can capture them.
        final HttpParams finalParams = params;
        final boolean finalIsCompleteModel = isCompleteModel;
        final String finalCancelRemark = cancelRemark;
        HttpUtils.asyncWithUri(url, baseUrl, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (!result.success) {
                    if (onDataListener != null) {
                        onDataListener.callBack(result);
                    }
                    return;
                }
                try {
                    JSONObject orderdata = (JSONObject) result.obj;
                    String json = orderdata.toString();
                    // Offline request (invalid order number): the whole response json is stored,
                    // but only update time, express state, cancel reason and order state are
                    // copied onto the existing model. Its other fields are kept.
                    if (finalParams.offlineRequest) {
                        OrderModel orderM = ObjectJsonMapper.parseJsonObject(json,
                                OrderModel.class);
                        orderModel.setJson(json);
                        orderModel.setRecUpdTm(orderM.getRecUpdTm());
                        orderModel.setExpressState(orderM.getExpressState());
                        orderModel.setOrderCancelReason(orderM.getOrderCancelReason());
                        orderModel.setRecUpdTm(orderM.getRecUpdTm());
                        orderModel.setOrderState(orderM.getOrderState());
                        orderModel.updateGroupChild();
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    } else {
                        // Only complete-order responses replace the stored json. Otherwise the
                        // json is kept and just the fields below are patched. orderState is always
                        // set, and becomes "" if the response lacks it.
                        if (finalIsCompleteModel) {
                            orderModel.setJson(json);
                        }
                        orderModel.setOrderState(orderdata.optString("orderState"));
                        if (orderdata.has("expressState")) {
                            orderModel.setExpressState(orderdata.optString("expressState"));
                        }
                        if (orderdata.has("recUpdTm")) {
                            orderModel.setRecUpdTm(orderdata.optString("recUpdTm"));
                        }
                        // A cancel reason from the server wins. The local remark is used only when
                        // the server sends none and the remark is not empty.
                        if (orderdata.has("orderCancelReason")) {
                            orderModel.setOrderCancelReason(orderdata.optString("orderCancelReason"));
                        } else if (!TextUtils.isEmpty(finalCancelRemark)) {
                            orderModel.setOrderCancelReason(finalCancelRemark);
                        }
                        orderModel.updateGroupChild();
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        //退款单打印退单
                        if (orderModel.isRefundOrder()) {
                            PrintManager.getInstance().printRefundTicket(orderModel, true);
                            if (orderModel.isThirdOrder()) {
                                //大单打印退单
                                PrintManager.getInstance().printHeavyOrder("501111", orderModel, true);
                            } else {
                                OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr());
                            }
                        } else {
                            OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr());
                        }
                    }
                    // On success the listener receives the same orderModel instance that was
                    // passed in, now updated. Any exception, such as obj not being a JSONObject,
                    // turns the result into a failure with the generic error message.
                    result.obj = orderModel;
                } catch (Exception e) {
                    XLog.e("DataManager orderCancel 异常错误",e);
                    result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    result.success = false;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**************************
     * 充值会员发票
     *
     *************************/
    public void rechargeVipInvoice(HttpParams params, final OnDataListener listener) {
        // Dismisses a dialog the caller may have shown; no dialog is shown here.
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_INVOCICING, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                boolean isSuccess = result.success;
                if (listener != null) {
                    listener.callBack(result);
                }
            }
        });
    }

    /*****************************
     *
     * 小程序退款审核
     *
     ****************************/
    public void refundApproval(RufendSmallOrderParams smallOrderParams, OnDataListener listener) {
        // Request params are built from the bean as JSON.
        HttpParams params = HttpUtils.getHttpParamJSON(smallOrderParams);
        HttpUtils.asyncWithUri(HttpUri.REFUND_APPROVAL, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (result.success) {
                    String json = result.obj.toString();
                    result.obj = result;
                }
                if (listener != null) {
                    listener.callBack(result);
                }
            }
        });
    }
}
