package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server calls for refunds and related order actions. Each asynchronous method reports to its
 * listener at most once per request.
 */
public class DataManager implements DataInterface {

    /**
     * Only the order number is signed, and paySsn travels unsigned. No dialog is shown. The
     * listener may be null.
     */
    public void errorOrderRefundAmt(OrderModel orderNo,String  transactionId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo.getOrderNo() + "");
        httpParams.put("paySsn", transactionId);
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_ERROR_ORDER_REFUND, httpParams,
                        new HttpCallback() {

                            @Override
                            public void onResponse(HttpStatus status) {
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }


    /**
     * Refund entry point that requires menu verification first. The listener is required here,
     * because it is called without a null check.
     */
    public void orderRefundAmt(final RufendOrderParams params, final OnDataListener onDataListener) {
        // 密码验证
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.RefundOrderAmt, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean isVerify, String errorMsg, VerifyMenuModel model) {
                if (isVerify) {
                    String payKey =  params.orderModel.getPayType();
                    // A specific pay record overrides the order's own pay type, and its
                    // third-party serial is passed as transactionId below.
                    if (params.orderPayModel != null){
                        payKey = params.orderPayModel.getPayType();
                    }
                    ThirdPayEnum payEnum = null;
                    if (LMAppConfig.THIRD_PAY) {
                        payEnum = ThirdPayEnum.getThirdPayEnumWithName(ConstHelps.getPayTypeStr(payKey));
                    }
                    // The configured third-party lookup wins. The POS pay-type lookup is tried
                    // only when that finds nothing and the caller asked for checkPosRefund.
                    if ((payEnum==null) && (params.checkPosRefund)) {
                        payEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(payKey);
                    }
                    if (payEnum != null) {//交易记录是第三方支付的 需要走第三方退款
                        ThirdPayParams psParams = new ThirdPayParams(payEnum, params.refundAmt, params.orderModel);
                        if (null != params.orderPayModel){
                            psParams.transactionId = params.orderPayModel.getThirdPaySsn();
                        }
                        ThirdOrderPayManager.getInstance().goRefund(ActivityManager
                                .getInstance().getCurrentActivity(), psParams, new OnThirdPayListener() {
                            @Override
                            public void onPayResult(ThirdPayAction action, ThirdPayEnum
                                    payEnum, HttpStatus status) {
                                if (status.success) {
                                    // The device-side third-party refund runs first. The server
                                    // refund is recorded only after it succeeds. On failure the
                                    // third-party status goes straight to the listener and the
                                    // server is never called.
                                    orderRefundAmtNoVerify(params, onDataListener);
                                } else {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
                    } else {
                        orderRefundAmtNoVerify(params, onDataListener);
                    }
                } else {
                    // A failed verification is reported with code "-2" and the verifier's message,
                    // and no refund is attempted.
                    HttpStatus httpStatus = new HttpStatus("-2", errorMsg);
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Routing: deposit-product refunds and pending orders with several payments leave here for
     * their own endpoints. Everything else uses the single refund or, for a parent order that is
     * pending or not paid successfully, the multi-order refund.
     */
    public void orderRefundAmtNoVerify(RufendOrderParams params,
                                       final OnDataListener onDataListener) {

        if (params.isRefundDepositProduct) {
            orderProductRefundAmt(params, onDataListener);
            return;
        }

        if (params.orderModel != null && params.orderModel.isCanPay()) {//小票挂单 走混合支付退款
            if (params.orderModel.isMorePayList()) {
                orderMultiPayRefundAmt(params, onDataListener);
                return;
            }
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + params.orderNo);
        HttpUri uri = HttpUri.SAAS_ORDER_REFUND;

        if (params.orderModel != null) {
            if (params.orderModel.isParentOrder()) {
                if (params.orderModel.isCanPay() || params.orderModel.isPayNotSuccess()) {// 改成多笔退款接口
                    uri = HttpUri.SAAS_MULIT_ORDER_REFUND;
                }
            }
        }

        if (uri == null) {
            HttpStatus status = new HttpStatus();
            status.msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            if (onDataListener != null) {
                onDataListener.callBack(status);
            }
            return;
        }
        //如果没有批量退款，才走前端的退款逻辑
        if (params.batchRefundList.isEmpty()) {
            httpParams.put("isOnlyRefund", Boolean.toString(params.isOnlyRefund));
        } else {
            try {
                httpParams.put("batchRefundList", new JSONArray(ObjectJsonMapper.toJson(params.batchRefundList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        httpParams.put("refundAmt", params.refundAmt);
        httpParams.put("aggregationCoupon", "1");
        httpParams.put("cancelReason", params.cancelReason);
        httpParams.put("needAudit", params.needAudit);
        httpParams.put("supportMultiRefund", params.supportMultiRefund);//已是用新版还是旧版
        httpParams.put("posRefundDone",params.posRefundDone);//是否posSdk退款成功
        // Both print flags may add their code. When neither is set, an empty list is sent.
        List<String> printTypeList = new ArrayList<String>();
        if (params.isPrintBackTicket) {
            printTypeList.add("2");
        }
        if (params.isPrintTicket) {
            printTypeList.add("99");
        }

        httpParams.put("canBackStock", Boolean.toString(params.canBackStock));
        httpParams.put("printTypeList", printTypeList);
        // Detail numbers are collected before the request because the callback uses them for the
        // back ticket.
        final List<String> detailNoList = new ArrayList<String>();
        if (params.removeDetailList.size() > 0) {//为外卖的退款接口
            try {
                httpParams.put("removeDetailList",
                        new JSONArray(ObjectJsonMapper.toJson(params.removeDetailList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (RemoveDetail r : params.removeDetailList) {
                detailNoList.add(r.detailNo + "");
            }
        } else if (params.orderModel != null) {
            for (OrderProductModel m : params.orderModel.getDetailList()) {
                detailNoList.add(m.getDetailNo() + "");
            }
        }

        HttpUtils.asyncWithUri(null, uri,
                httpParams, new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onResponse(HttpStatus status) {
                        // The dialog is dismissed before any processing, so it closes even when
                        // parsing throws.
                        ActivityManager.getInstance().dismissDialog();
                        if (status.success) {
                            try {
                                String json = status.obj.toString();
                                OrderModel orderModel = params.orderModel;
                                // A deposit order frees its table's deposit order number, unless
                                // the refund is made by reserve.
                                if (orderModel.isDeposit() && !params.isRefundByReserve) {
                                    CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                                }
                                // For a pending order, the response json is passed through
                                // offlineOrderChange with "99" before parsing, so the local copy
                                // records the refund.
                                if(orderModel.isCanPay()){//退款成功，判断是否挂单，挂单情况 本地记录退款记录
                                    json = offlineOrderChange(orderModel.getOrderNo(), "99", json, null);
                                }

                                OrderModel model = ObjectJsonMapper.parseJsonObject(json,
                                        OrderModel.class);
                                model.setHasPckList(true);
                                model.setJson(json);


                                // The Philippine flow needs a ticket number on every refund. A
                                // missing ticketInfo or ticketNo in the response is first filled
                                // from the original order, and then a new transaction number
                                // replaces it. The json is rewritten so that the sync, the print
                                // trail and the saved order all carry the new number. If
                                // nextTransactionNo is empty, nothing is queued and the response
                                // json is kept as it came.
                                if(SettingConst.isCountryPH){//菲律宾 退款和触发退款需要走流水
                                    if (orderModel.getTicketInfo() != null) {
                                        if (model.getTicketInfo() == null) {//退款时，为了能够上送订单流水号,先从原来的订单中拿
                                            model.setTicketInfo(new OrderTicketModel(orderModel.getTicketInfo().toJSONObject()));
                                        } else if (TextUtils.isEmpty(model.getTicketInfo().getTicketNo())) {
                                            model.getTicketInfo().setTicketNo(orderModel.getTicketInfo().getTicketNo());
                                        }
                                    }
                                    if (model.getTicketInfo() != null) {
                                        String saasTransactionNo=PhilippinesTransactionNumberManager.nextTransactionNo();
                                        if (!TextUtils.isEmpty(saasTransactionNo)) {
                                            model.getTicketInfo().setTicketNo(saasTransactionNo);
                                            PhilippinesTransactionNumberManager.enqueue(model.getOrderNoStr(),saasTransactionNo,"REFUND");
                                            //更新数据库的订单信息
                                            JSONObject orderJson = new JSONObject(json);
                                            orderJson.put("ticketInfo", model.getTicketInfo().toJSONObject());
                                            json = orderJson.toString();
                                            model.setJson(json);
                                            PrintUtils.appendPHRefundTrailRecord(model);
                                        }
                                    }
                                }

                                // This must run after the Philippine rewrite so the synced json
                                // holds the new ticket number.
                                OfflineSyncManager.getInstance().responseOrderInfoSync(json);

                                AppWorkManager.getInstance().openCashBox(model);
                                // The caller's orderModel is updated in place so that screens
                                // holding it see the new state, refund amount and reason without
                                // reloading.
                                orderModel.setOrderState(model.getOrderState());
                                orderModel.setRefundAmt(model.getRefundAmt());// 更新退款金额
                                orderModel.setOrderCancelReason(model.getOrderCancelReason());
                                orderModel.setRecUpdTm(model.getRecUpdTm());
                                orderModel.setJson(json);
                                model.needPrint = true;
                                VoiceSpeaker.getInstance().speakRefundAmt(params.refundAmt);
                                if (model.isRefundOrder() && params.isPrintTicket) {//非作废 需要打印
                                    PrintManager.getInstance().printOrder(model, false);
                                }

                                // A back ticket needs detail numbers. These come from
                                // removeDetailList when present, otherwise from every detail of
                                // the order.
                                if (params.isPrintBackTicket && !detailNoList.isEmpty()) {
                                    PrintManager.getInstance().printHeavyOrder("501111", model, detailNoList, true, false);
                                }
                                SqliteProductManager.getInstance().saveOrUpdatePrintState(new PrintStateModel(orderModel.getOrderNoStr(), 3, "2"));
                                SqliteProductManager.getInstance().saveOrUpdatePrintState(new PrintStateModel(orderModel.getOrderNoStr(), 4, "2"));
                                SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                // On success the listener receives the parsed OrderModel in place
                                // of the raw response. Any exception in this block turns the
                                // status into a failure with a generic message, but the listener
                                // is still called.
                                status.obj = model;

                            } catch (Exception e) {
                                XLog.e("DataManager orderRefundAmtNoVerify 异常错误", e);
                                status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                status.success = false;
                            }
                        } else {
                            // Even when the refund fails with code "300001", the table's deposit
                            // order number is reset, as on success.
                            if ("300001".equals(status.code)) {
                                OrderModel orderModel = params.orderModel;
                                if (orderModel != null && orderModel.isDeposit()) {
                                    CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                                }
                            }
                        }

                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
    }

    /**
     * 混合支付退款
     */
    public void orderMultiPayRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + params.orderNo);
        httpParams.put("refundAmt", params.refundAmt);
        httpParams.put("cancelReason", params.cancelReason);
        httpParams.put("isCaclBalGoods", params.isCaclBalGoods);
        httpParams.put("refundAccountPay", params.refundAccountPay);
        // If the batch list cannot be converted, the request is sent without it.
        try {
            httpParams.put("batchRefundList",
                    new JSONArray(ObjectJsonMapper.toJson(params.batchRefundList)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_MULTI_REFUND;
        // refundYfkFee switches to a different endpoint with the same parameters.
        if (params.refundYfkFee) {//如果是有优续扣费 退款接口不一致
            httpUri = HttpUri.SAAS_HEAVY_ORDER_REFUND_YFK;
        }
        HttpUtils
                .asyncWithUri(httpUri, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(params
                                                .getPayTypeList(null));
                                        String json = status.obj.toString();
                                        json = offlineOrderChange(params.orderModel.getOrderNo(),
                                                "01", json, null);

                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);

                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        savePayrecord(model);
                                        status.obj = model;
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                } else {
                                    // "ODD200001" means the server may no longer hold the order.
                                    // The local order is uploaded again with "01", and the failure
                                    // is still reported.
                                    if ("ODD200001".equals(status.code)) {// 有可能服务端已经删除
                                        // 重新上传
                                        offlineSendOnlineOrderInfo(params.orderModel.getOrderNo(), "01");
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * 退款提交退茶位，不走计算金额，直接走退款金额
     */
    public void orderProductRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        final OrderModel orderModel = params.orderModel;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        httpParams.put("refundAmt", params.refundAmt);
        if (!TextUtils.isEmpty(params.refundCashPledgePaySsn)) {
            httpParams.put("refundCashPledgePaySsn", params.refundCashPledgePaySsn);
        }
        if (params.removeDetailList != null) {
            List<Long> deatailList = new ArrayList<Long>();
            for (RemoveDetail r : params.removeDetailList) {
                deatailList.add(r.detailNo);
            }
            httpParams.put("detailNoList", deatailList);
        }
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_PRODUCT_AMT_REFUND, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(orderModel);
                                        String json = status.obj.toString();
                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);
                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        status.obj = model;
                                        // The deposit ticket prints from the server's returned
                                        // order, not the caller's copy.
                                        if (params.isPrintDepositTicket) {
                                            PrintManager.getInstance().printRefundDepositProduct(model);
                                        }
                                        if (orderModel != null) {
                                            orderModel.setJson(json);
                                        }
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * 按商品合计退款金额，选一笔足以覆盖该金额的支付记录，同步走多笔退款接口
     */
    public HttpStatus<MealOrderInfoModel> orderProductRefundAmt(String orderNo, MealOrderInfoModel orderModel, List<MealOrderProductModel> productModels) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        long refundAmt = 0;
        if (productModels != null) {
            List<Long> deatailList = new ArrayList<Long>();
            for (MealOrderProductModel r : productModels) {
                deatailList.add(r.getDetailNo());
                refundAmt += r.getTotalCashierAmt();
            }
        }
        httpParams.put("refundAmt", refundAmt);
        List<RufendOrderParams.BackPartDishesReq> batchRefundList = new ArrayList<>(5);
        MealOrderPayModel payModel = null;
        if (!TextUtils.isEmpty(orderNo)) {
            for (MealOrderPayModel model : orderModel.getOrderPayList()) {
                // The orderNo argument is matched against a pay record's paySsn and is not used as
                // the order number. The signed orderNo always comes from orderModel. When no
                // record matches this paySsn, the loop below falls back to the first record with
                // enough realPayAmt.
                if (model.getRealPayAmt() >= refundAmt && orderNo.equals(model.getPaySsn())) {//重下单的订单 获取第一笔退款的交易
                    payModel = model;
                    break;
                }
            }
        }
        if (payModel == null) {
            for (MealOrderPayModel model : orderModel.getOrderPayList()) {
                if (model.getRealPayAmt() >= refundAmt) {
                    payModel = model;
                    break;
                }
            }
        }
        if (payModel != null) {
            RufendOrderParams.BackPartDishesReq backReq = new RufendOrderParams.BackPartDishesReq(payModel.getPaySsn(), payModel.getPayType(), refundAmt, payModel.getPayBatchNo());
            // canRefundAmt is the whole realPayAmt of the chosen record, while the requested
            // amount is the product total. For example, 800 is refunded from a payment of 1000.
            backReq.canRefundAmt = payModel.getRealPayAmt();
            batchRefundList.add(backReq);
        }
        if (batchRefundList.isEmpty()) {
            return new HttpStatus<>("-100", I18nUtils.getString(R.string.mei_you_fu_he_tui_kuan_de_zhi_fu_ji_lu_i));
        }
        try {
            httpParams.put("batchRefundList",
                    new JSONArray(ObjectJsonMapper.toJson(batchRefundList)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_REFUND, httpParams);
        if (status.success) {
            status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealOrderInfoModel.class);
        }
        return status;
    }

    /**
     * 汇聚订单的部分退款
     */
    public void orderHeavyProductRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        final OrderModel orderModel = params.orderModel;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        if (!TextUtils.isEmpty(params.refundCashPledgePaySsn)) {
            httpParams.put("paySsn", params.refundCashPledgePaySsn);
        }

        httpParams.mustOffline();
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_PRODUCT_AMT_REFUND, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(orderModel);
                                        String json = status.obj.toString();
                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);
                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        // Only a heavy order that is still pending is pushed as a
                                        // notification, because a successful refund changes its
                                        // state to refunded.
                                        if (model.isHeavyOrder() && model.isCanPay()) {//汇聚才需要退款
                                            //因为退款成功，就是已退款的状态 所以需要推送通知
                                            OrderManager.getInstance().notifyOrder(model);
                                        }
                                        status.obj = model;
                                        if (params.isPrintDepositTicket) {
                                            PrintManager.getInstance().printRefundDepositProduct(model);
                                        }
                                        if (orderModel != null) {
                                            orderModel.setJson(json);
                                        }
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * Shows the dialog for the request and forwards the status unchanged. The listener may be
     * null.
     */
    public void aoMiPrepareOrder(String orderNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        HttpUtils
                .asyncWithUri(HttpUri.AM_PREPARE_ORDER, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

}
