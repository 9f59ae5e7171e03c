package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.utils.StringUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.ProductDiscountParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Issues the cashier's network calls. On success, each call parses the response into models,
 * updates local order and desk state where needed, and hands the status to an optional listener.
 */
public class DataManager implements DataInterface {

    /**
     * 查询商户订单预留字段
     */
    public void queryMchntReserveFieldsBack(String openId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        HttpUtils.asyncWithUri(HttpUri.QUERY_MCHNT_RESERVE_FIELDS_BACK, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // On a parse failure the status keeps success true and obj keeps the raw
                    // response.
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<MemberRmkValue>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void exchangePoint(HttpParams httpParams, OnDataListener onDataListener) {
        // The caller's params are sent as given, with nothing added here.
        HttpUri httpUri = HttpUri.MEMBER_POINT_EXCHANGE;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 商户会员卡列表
     */
    @Override
    public void getMerCardList(String emptyFlag, MemberInfoModel memberInfoModel, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // cardType is sent only when a flag is given. An empty or null flag queries without it.
        if (!TextUtils.isEmpty(emptyFlag)) {
            httpParams.put("cardType", emptyFlag);
        }
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, false);
        HttpUtils.asyncWithUri(HttpUri.GET_MER_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {

                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // The dialog is closed on every response. A parse failure leaves success
                        // true with the raw response in obj.
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<TMCardModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 选卡时 会员选卡页面 加载计次卡的列表
     */
    @Override
    public void loadTimesCardList(OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.LOAD_USER_TIMES_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // Same handling as the card list: the dialog always closes, and a parse
                        // failure leaves the raw response in obj.
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<TMCardModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    @Override
    public void loadShopPromoterList(OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.GET_SHOP_PROMOTER_LIST;
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // This parse has no try/catch in this method.
                    List<PromoterModel> models = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<PromoterModel>>() {
                    });
                    for (PromoterModel model : models) {
                        // Each promoter gets its name and number through setKeyAndValue before the
                        // list is returned.
                        model.setKeyAndValue(model.promoterName, model.promoterNo);
                    }
                    httpStatus.obj = models;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Copies only the non-empty local POS fields, so empty values are left out of the request
     * rather than sent blank.
     */
    private void packageLocalPosParams(BaseVipChargeParams baseParams,
                                       HttpParams httpParams) {
        if (!TextUtils.isEmpty(baseParams.payWay)) {
            httpParams.put("payWay", baseParams.payWay);
        }
        if (!TextUtils.isEmpty(baseParams.payChannel)) {
            httpParams.put("payChannel", baseParams.payChannel);
        }
        if (!TextUtils.isEmpty(baseParams.thirdMchntId)) {
            httpParams.put("thirdMchntId", baseParams.thirdMchntId);
        }
        if (!TextUtils.isEmpty(baseParams.thirdChannelSsn)) {
            httpParams.put("thirdChannelSsn", baseParams.thirdChannelSsn);
        }
    }

    @Override
    public void rechagrePay(BaseVipChargeParams.VipChargeParams params, OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.RECHARGE_PAY;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("ruleId", String.valueOf(params.ruleId));
        httpParams.put("balance", Long.valueOf(params.balance));
        if (!TextUtils.isEmpty(params.phone)) {
            httpParams.put("phone", params.phone);
        }
        if (!TextUtils.isEmpty(params.barCode)) {
            httpParams.put("barCode", params.barCode);
        }
        if (!TextUtils.isEmpty(params.payType)) {
            httpParams.put("payType", params.payType);
        }
        if (!TextUtils.isEmpty(params.selectMerType)) {
            httpParams.put("selectMerType", params.selectMerType);
        }
        if (!TextUtils.isEmpty(params.remark)) {
            httpParams.put("rechargeRemark", params.remark);
        }
        // chargeAmt, freePoint and freeAmt are sent only when above zero, so zero or negative
        // values leave the field out entirely.
        if (params.chargeAmt > 0) {
            httpParams.put("chargeAmt", Long.valueOf(params.chargeAmt));
        }
        if (params.freePoint > 0) {
            httpParams.put("freePoint", Long.valueOf(params.freePoint));
        }
        if (params.freeAmt > 0) {
            httpParams.put("freeAmt", Long.valueOf(params.freeAmt));
        }
        if (!TextUtils.isEmpty(params.assistMealIdCard)) {
            httpParams.put("assistMealIdCard", params.assistMealIdCard);
        }
        if (!TextUtils.isEmpty(params.assistMealName)) {
            httpParams.put("assistMealName", params.assistMealName);
        }
        if (!TextUtils.isEmpty(params.specialOrderType)) {
            httpParams.put("specialOrderType", params.specialOrderType);
        }
        // promoterNo, mchntOrderNo and terminal are always sent, even when empty.
        httpParams.put("promoterNo", params.promoterNo);
        httpParams.putSignParam("mchntOrderNo", params.mchntOrderNo);
        httpParams.put("terminal", params.terminal);
        HttpUtils.packageMemberParams(httpParams, params, true);
        packageLocalPosParams(params, httpParams);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The dialog is closed only on success. On failure it stays open for the listener
                // to handle.
                if (httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void rechargeQuery(String orderNo, BaseVipChargeParams params, OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.RECHARGE_QUERY;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mchntOrderNo", orderNo);
        HttpUtils.packageMemberParams(httpParams, params, true);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // As with the recharge call, the dialog is closed only on success.
                if (httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void orderDiscuontProduct(boolean showDialog, OrderModel finalOrderModel, ProductDiscountParams productDiscountParams, OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DISCOUNT_GOODS;
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.addOfflineOrderParams(httpParams, finalOrderModel);

        HttpUtils.getHttpParamJSON(httpParams, productDiscountParams);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog is shown only when showDialog is set, and onResponse closes it under
                // the same flag, so the two stay paired.
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                // On success, the desk state and the local order table are both updated from the
                // returned order before the listener sees it.
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                            // The caller's model also gets the server json, so the object it holds
                            // matches the response.
                            finalOrderModel.setJson(json);
                        }
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        // An order flagged by isErrorAmt is refreshed once more after it has been
                        // saved.
                        if (orderModel.isErrorAmt()) {
                            refreshErrorOrder(orderModel, null);
                        }
                    } catch (Exception e) {
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /**
     * Wraps a single cart line into a one-item detail list. The cart count becomes goodsNumber,
     * and the line's extra prices and discount reason are carried over.
     */
    @Override
    public void orderUpdateCountProduct(OrderModel model, CartProductModel cartProductModel,
                                        OnDataListener<OrderModel> onDataListener) {
        ProductDiscountParams productDiscountParams = new ProductDiscountParams();
        OrderParams.ProductParam productParam = new OrderParams.ProductParam();
        OrderProductModel orderProductModel = cartProductModel.getOrderProductModel();
        productParam.thirdDetailNo = orderProductModel.getThirdDetailNo();
        productParam.detailNo = orderProductModel.getDetailNo();
        productParam.goodsNumber = cartProductModel.getCount();

        productParam.goodsExtraPrice = orderProductModel.getGoodsExtraPrice();
        productParam.goodsExtraDisPrice = orderProductModel.getGoodsExtraDisPrice();
        productParam.setDisDiscountReason(orderProductModel.getDisDiscountReason());

        productDiscountParams.setOrderNo(model.getOrderNo());
        productDiscountParams.setThirdOrderNo(model.getThirdOrderNo());
        productDiscountParams.detailList.add(productParam);

        // Union-table orders also merge the line's union details into the same product param.
        if (model.isUnionTable()) {
            CartHelps.unionProductList(cartProductModel.getUnionDetailList(), productParam);
        }
        // Whether the line is an unconfirmed weighed dish comes from the order product and decides
        // the auto-print below.
        orderUpdateCountProduct(model, productDiscountParams,
                orderProductModel.isWeighNoConfirm(), onDataListener);
    }

    @Override
    public void orderUpdateCountProduct(OrderModel model, ProductDiscountParams orderParams, boolean weighNoConfirm,
                                        OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_COUNT;
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("orderNo", orderParams.getOrderNo() + "");
        httpParams.put("thirdOrderNo", orderParams.getThirdOrderNo());

        // The offline order fields are added before the JSON body is built, and the returned
        // params are the ones sent.
        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParamJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                        }
                        OrderManager.getInstance().notifyOrder(orderModel);

                        DeskStateManager.getInstance().saveTempOrder(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        if (orderModel.isErrorAmt()) {
                            refreshErrorOrder(orderModel, null);
                        }
                        // Only orders with an unconfirmed weighed dish are printed, and only while
                        // the ticket config does not set isPrintBackNoConfirmWeightDish. The
                        // actionId of every detail in the request goes in as a supply id.
                        if (weighNoConfirm && !SSAppConfig.getTicketConfig().isPrintBackNoConfirmWeightDish()) {
                            //                            称重商品未确认 自动打印小票
                            List<String> supplyIds = new ArrayList<>();
                            for (OrderParams.ProductParam param : orderParams.detailList) {
                                supplyIds.add(param.getActionId());
                            }
                            PrintManager.getInstance().printHeavyOrder(
                                    "ca_24", orderModel,
                                    false, supplyIds
                            );
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {

                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void orderUpdateProductInfo(OrderModel model, OrderParams.ProductParam productParam, OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_INFO;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", model.getOrderNo() + "");
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        ProductDiscountParams orderParams = new ProductDiscountParams();
        // Sends a one-item detail list built from the given product param, under the order's
        // numbers.
        orderParams.detailList.add(productParam);
        orderParams.setOrderNo(model.getOrderNo());
        orderParams.setThirdOrderNo(model.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParamJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                        }
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        // The notify is sent after the order is saved locally.
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } catch (Exception e) {
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public HttpStatus<OrderModel> orderUpdateCountProduct(DeskInfoModel deskInfoModel, OrderModel model,
                                                          ProductDiscountParams orderParams, boolean weighNoConfirm) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_COUNT;
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("orderNo", orderParams.getOrderNo() + "");
        httpParams.put("thirdOrderNo", orderParams.getThirdOrderNo());

        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        // This overload blocks until the request completes and returns the status itself rather
        // than using a listener. On success, obj is replaced by the parsed OrderModel.
        HttpStatus<OrderModel> httpStatus = HttpUtils.syncWithUri(httpUri, httpParamJSON);

        if (httpStatus.success) {
            ActivityManager.getInstance().dismissDialog();
            if (httpStatus.success) {
                try {
                    String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    if (orderModel != null) {
                        orderModel.setJson(json);

                        // With no desk passed in, the desk is looked up by the order's table id.
                        // In both branches the desk amount is set to the order's cashierDisAmt and
                        // saved.
                        if (deskInfoModel == null) {
                            deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        } else {
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        }
                        if (weighNoConfirm && !SSAppConfig.getTicketConfig().isPrintBackNoConfirmWeightDish()) {
                            //                            称重商品未确认 自动打印小票
                            List<String> supplyIds = new ArrayList<>();
                            for (OrderParams.ProductParam param : orderParams.detailList) {
                                supplyIds.add(param.getActionId());
                            }
                            PrintManager.getInstance().printHeavyOrder(
                                    "ca_24", orderModel,
                                    false, supplyIds
                            );
                        }
                    }
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    httpStatus.obj = orderModel;
                } catch (Exception e) {
                    XLog.e("修改数量 订单修改商品信息失败 " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return httpStatus;
    }

    @Override
    public void cgbPayScancode(String payType, String orderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("payType", payType);
        params.putSignParam("orderNo", orderNo);
        HttpUri httpUri = HttpUri.CGB_PAY_SCANCODE;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // A response body that is not a JSONObject ends up in the catch and turns
                        // into a failure with the data-error message. A missing payUrl gives an
                        // empty string, since optString never returns null.
                        httpStatus.obj = ((JSONObject) httpStatus.obj).optString("payUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void icbcPayScancode(String orderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo);
        HttpUri httpUri = HttpUri.ICBC_PAY_SCANCODE;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // Same handling as the CGB call: a non-JSONObject body becomes a failure
                        // with the data-error message, and a missing payUrl becomes an empty
                        // string.
                        httpStatus.obj = ((JSONObject) httpStatus.obj).optString("payUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    @Override
    public void fyPayScancode(String orderNo, boolean isOrderQrCode, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo);
        // The cp flag is "1" for an order QR code and "0" otherwise.
        params.put("cp", isOrderQrCode ? "1" : "0");
        HttpUri httpUri = HttpUri.ORDER_QRCODE_URL;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // The URL text is passed through unicodeToChinese before it goes to the
                        // listener. A failure here is reported as a data error.
                        httpStatus.obj = StringUtils.unicodeToChinese(httpStatus.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    /**
     * Builds the pay request for an order. It changes the pay type on the model passed in, so the
     * caller's OrderModel keeps the rewritten value after this returns. secondOrderNo and
     * partPayAmt are sent only when partPayAmt is above zero.
     */
    private HttpParams xmfPayParams(OrderModel model, long partPayAmt) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", model.getOrderNoStr());

        // For an Hzg merchant, an empty pay type becomes "scte". This runs before the DIGICCY
        // check, so a type defaulted here never takes the isDcPay path.
        if (TextUtils.isEmpty(model.getPayType())) {
            if (LoginCtrl.getInstance().getUserModel().isMerTypeHzg()) {
                model.setPayType("scte");
            }
        }
        // For an Hzg merchant, DIGICCY goes out as isDcPay "01" with an empty payType, and the
        // model's pay type is cleared. A later call on the same model then hits the empty-type
        // branch above and gets "scte".
        if ("DIGICCY".equals(model.getPayType())) {
            if (LoginCtrl.getInstance().getUserModel().isMerTypeHzg()) {
                params.put("isDcPay", "01");
                model.setPayType("");
            }
        }
        params.put("payType", model.getPayType());

        params.put("selectMerType", model.payChannel);
        if (partPayAmt > 0) {
            params.put("secondOrderNo", model.secondOrderNo);
            params.put("partPayAmt", Long.valueOf(partPayAmt));
        }
        OrderDisCalcRspData orderDisCalcRspData =
                AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData != null && orderDisCalcRspData.getTipAmt() > 0) {
            // Partial payments cap the tip at the part being paid. For example, tip 500 and
            // partPayAmt 300 send serviceTip 300; with partPayAmt 0 the full 500 is sent.
            params.put("serviceTip", Long.valueOf(partPayAmt > 0 ? Math.min(orderDisCalcRspData.getTipAmt(), partPayAmt) : orderDisCalcRspData.getTipAmt()));
        }
        return params;
    }

}
