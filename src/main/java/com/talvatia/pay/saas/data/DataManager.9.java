package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OrderNextMealWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.KeepWinePositionModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.params.KeepWineParams;
import com.talvatia.pay.saas.params.TakeWineParams;
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps server calls. Each method builds HttpParams, sends an asynchronous request and passes the
 * HttpStatus to an optional listener. A null listener is allowed everywhere here.
 */
public class DataManager implements DataInterface {

    /**
     * Requests a URL for a main-scan recharge. Optional fields are sent only when non-empty, and
     * orderAmt only when it is greater than zero.
     */
    public void createUrlForMainScan(CreateUrlForMainScanRechargeParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", params.openId);
        httpParams.put("preCardNo", params.preCardNo);
        httpParams.put("balance", params.balance);
        httpParams.showLog = true;
        if (params.orderAmt > 0) {
            httpParams.put("orderAmt", params.orderAmt);
        }
        httpParams.put("orderNo", params.orderNo);

        if (!TextUtils.isEmpty(params.promoterNo)) {
            httpParams.put("promoterNo", params.promoterNo);
        }

        if (!TextUtils.isEmpty(params.freePoint)) {
            httpParams.put("freePoint", params.freePoint);
        }

        if (!TextUtils.isEmpty(params.timesCardId)) {
            httpParams.put("timesCardId", params.timesCardId);
        }

        if (!TextUtils.isEmpty(params.userCardId)) {
            httpParams.put("userCardId", params.userCardId);
        }

        if (!TextUtils.isEmpty(params.free)) {
            httpParams.put("free", params.free);
        }

        if (!TextUtils.isEmpty(params.levelValue)) {
            httpParams.put("levelValue", params.levelValue);
        }

        if (!TextUtils.isEmpty(params.ruleId)) {
            httpParams.put("ruleId", params.ruleId);
        }
        httpParams.put("type", params.type);
        httpParams.put("shopName", params.shopName);
        HttpUtils.asyncWithUri(HttpUri.CREATE_URL_BY_MAIN_SCAN, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                String result = "";
                if (rsp.success) {
                    try {
                        JSONObject document = new JSONObject(rsp.obj.toString());
                        if (document.has("url")) {
                            String url = document.optString("url");
                            try {
                                // UTF-8 is a charset every Java platform must support, so the
                                // catch is not expected to run. If it did, the undecoded value
                                // would be kept.
                                url = URLDecoder.decode(url, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            result = url;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // An empty result covers a failed call, a missing url field and unparsable JSON
                // alike. All of them are reported as failure.
                if (TextUtils.isEmpty(result)) {
                    rsp.success = false;
                }
                // The listener always receives a String here: the decoded URL, or "" on failure.
                rsp.obj = result;
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 寄酒
     *
     * @param keepWineParams
     * @param onDataListener
     */
    public void keepWine(KeepWineParams keepWineParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, keepWineParams);
        HttpUtils.asyncWithUri(HttpUri.KEEP_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        WineStoreRecordModel wineStoreRecordModel = null;
                        // Only the first record of the array is used. An empty array yields a null
                        // obj while success stays true.
                        if (array.length() > 0) {
                            wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(0), WineStoreRecordModel.class);
                        }
                        rsp.obj = wineStoreRecordModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 获取出入库记录
     *
     * @param queryParams    客户信息
     * @param state          状态 0-表示全部，1-表示在库 2-表示过期 3-表示出库
     * @param onDataListener
     */
    public void getKeepWineRecords(final String queryParams, final int state, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryParams", queryParams);
        // State 0 and any unlisted value send no filter. State 3 filters on outOfStock only, so
        // both expired and unexpired records are included.
        switch (state) {
            //全部数据
            case 0: {
                break;
            }
            //在库
            case 1: {
                httpParams.put("outOfStock", false);
                httpParams.put("isExpired", false);
                break;
            }
            //过期
            case 2: {
                httpParams.put("isExpired", true);
                httpParams.put("outOfStock", false);
                break;
            }
            //出库
            case 3: {
                httpParams.put("outOfStock", true);
                break;
            }
        }
        HttpUtils.asyncWithUri(HttpUri.GET_KEEP_WINE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        List<WineStoreRecordModel> list = new ArrayList<WineStoreRecordModel>();
                        for (int i = 0; i < array.length(); i++) {
                            WineStoreRecordModel wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(i),
                                    WineStoreRecordModel.class);
                            list.add(wineStoreRecordModel);
                        }
                        rsp.obj = list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 加载酒柜数据
     *
     * @param onDataListener
     */
    public void loadKeepWinePositionList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The retail app reads wine positions from its own endpoint.
        HttpUri httpUri = SettingConst.isRetailApp ? HttpUri.RETAIL_GET_KEEP_WINE_POSITION : HttpUri.GET_KEEP_WINE_POSITION;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        List<KeepWinePositionModel> list = new ArrayList<KeepWinePositionModel>();
                        for (int i = 0; i < array.length(); i++) {
                            KeepWinePositionModel wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(i),
                                    KeepWinePositionModel.class);
                            list.add(wineStoreRecordModel);
                        }
                        rsp.obj = list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 出库
     */
    public void takeWine(TakeWineParams takeOutWinsParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, takeOutWinsParams);
        HttpUtils.asyncWithUri(HttpUri.TAKE_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 续期
     */
    public void changeExpiredTime(long keepNo, long renewalValues, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("renewalValues", renewalValues);
        httpParams.put("keepNo", keepNo);
        // The renewal type is always sent as the fixed value "01"; callers cannot choose another.
        httpParams.put("renewalType", "01");
        HttpUtils.asyncWithUri(HttpUri.CHANGE_EXPIRED_TIME_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 创建酒柜
     */
    public void createWinePlace(List<String> cabinetNameList, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("cabinetNameList", cabinetNameList);
        HttpUtils.asyncWithUri(HttpUri.CREATE_WINE_CABINET, httpParams, new HttpCallback() {


            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse after the listener has run.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    // On success the response is parsed into the cabinet list, and the listener
                    // receives that list.
                    rsp.obj = ObjectJsonMapper.parseJsonList(rsp.obj.toString(),
                            new TypeToken<List<KeepWinePositionModel>>() {
                            }
                    );
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 删除酒柜
     */
    public void deleteWinePlace(final int cabinetNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("cabinetNo", cabinetNo);
        HttpUtils.asyncWithUri(HttpUri.DETELE_WINE_CABINET, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    // On success the response is parsed into the cabinet list, and the listener
                    // receives that list.
                    rsp.obj = ObjectJsonMapper.parseJsonList(rsp.obj.toString(),
                            new TypeToken<List<KeepWinePositionModel>>() {
                            }
                    );
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNumber 手机号
     */
    public void getSmsCode(final String phoneNumber, final OnDataListener onDataListener) {
        // Defaults the send type to "normal".
        getSmsCode(phoneNumber, "normal", onDataListener);
    }

    public void getSmsCode(String phoneNumber, String sendType, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("phone", phoneNumber);
        httpParams.put("sendType", sendType);
        HttpUtils.asyncWithUri(HttpUri.GET_SMS_CODE, httpParams, new HttpCallback() {


            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param phoneNumber 手机号
     * @param smsCode     短信验证码
     */
    public void verifySmsCode(String phoneNumber, String smsCode, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("phone", phoneNumber);
        httpParams.put("smsCode", smsCode);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_SMS_CODE, httpParams, new HttpCallback() {


            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * web 主扫充值验证密码
     *
     * @param openId 会员 openId
     * @param userPw 会员密码
     */
    public void verifyCustomerPwd(String openId, String userPw, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        httpParams.put("verifyType", "pwd");
        httpParams.put("userPw", userPw);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_CUSTOMER_PWD, httpParams, new HttpCallback() {


            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                // Here the dialog is dismissed before the listener runs, unlike the cabinet calls.
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 查询订单
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfo(String orderNo, OnDataListener<OrderModel> onDataListener) {
        // Queries with the default flags of a fresh MqttOrderModel.
        getOrderInfo(new MqttOrderModel(orderNo), onDataListener);
    }

    public void getOrderInfo(OrderModel queryOrderModel, String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        mqttOrderModel.queryOrderModel = queryOrderModel;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    /**
     * 不保存的查询订单接口
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfoNoSave(String orderNo, OnDataListener<OrderModel> onDataListener) {
        // Passes no query model.
        getOrderInfoNoSave(null, orderNo, onDataListener);
    }

    public void getOrderInfoNoSave(OrderModel queryOrderModel, String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        mqttOrderModel.queryOrderModel = queryOrderModel;
        // Both save flags are cleared, so the fetched order is neither saved nor
        // saved-without-check.
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    public void queryDepositOrder(long orderNo, final OnDataListener<OrderModel> onDataListener) {
        String orderNoStr = String.valueOf(orderNo);
        // An invalid number returns without any request and without calling the listener, so
        // callers get no callback at all in that case.
        if (!OrderHelps.isVaildOrderNo(orderNoStr)) {
            return;
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNoStr);
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus rsp) {
                super.onParseRspData(rsp);
                if (rsp.success) {
                    // 解析订单信息，押金订单更新数据库
                    try {
                        String json = rsp.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json,
                                OrderModel.class);
                        // The model is filled in (package list flag, raw JSON, group children)
                        // before isDeposit is checked and before it is saved.
                        orderModel.setHasPckList(true);
                        orderModel.setJson(json);
                        orderModel.updateGroupChild();
                        // Only deposit orders are written to the database. Any other order is
                        // reported as failure with the same 300006 code used for unknown order
                        // numbers.
                        if (orderModel.isDeposit()) {
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel, false, false);
                            rsp.obj = orderModel;
                        } else {
                            rsp.success = false;
                            rsp.code = "300006";
                            rsp.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_dqing_shao_hou_zhong_shi_i);
                        }
                    } catch (Exception e) {
                        // Any parse or save error becomes a failure with code -100 and a generic
                        // message.
                        XLog.e("DataManager 押金订单解析失败", e);
                        rsp.success = false;
                        rsp.code = "-100";
                        rsp.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }
                }
            }

            @Override
            public void onResponse(final HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                // Error handling runs after the listener has seen the response, with false as its
                // second argument.
                ActivityManager.getInstance().handleHttpError(rsp, false);
            }
        });

    }

    /**
     * 保存不校验的查询订单接口
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfoSaveNoCheck(String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        // Saves without checking but not through the normal save flag.
        mqttOrderModel.saveNoCheck = true;
        mqttOrderModel.saveData = false;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    public void getOrderInfo(final MqttOrderModel mqttOrderModel, final OnDataListener<OrderModel> onDataListener) {
        // A null model or an order number that fails the validity check is answered at once with
        // code 300006 and no request is sent; the listener still gets exactly one callback.
        if (mqttOrderModel == null || !OrderHelps.isVaildOrderNo(mqttOrderModel.orderNo)) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai)));
            }
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        if (mqttOrderModel.needCheckSync) {
            params.put("needCheckSync", mqttOrderModel.needCheckSync);
        }
        boolean isFyOrderNo = OrderHelps.isFyOrderNo(mqttOrderModel.orderNo);

        // Numbers that are not recognised as Fy order numbers are treated as third-party numbers:
        // they go out as thirdOrderNo, the signed orderNo is the placeholder "0", the request is
        // forced offline, and the meal-code step is skipped.
        if (!isFyOrderNo) {
            params.put("thirdOrderNo", mqttOrderModel.orderNo);
            params.putSignParam("orderNo", "0");
            params.mustOffline();
            sendOrderInfo(HttpUri.SAAS_ORDER_INFO, params, mqttOrderModel, onDataListener);
        } else {
            params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            params.putSignParam("orderNo", mqttOrderModel.orderNo);
            params.put("thirdPtOrderBatchType", mqttOrderModel.thirdPtOrderBatchType);
            // Discount data is also requested whenever the language has been changed.
            if (mqttOrderModel.queryOrderDis || SettingConst.isChangeLanguage) {
                params.put("queryOrderDis", true);
            }
            if (mqttOrderModel.queryOrderPayData) {
                params.put("queryOrderPayData", "1");
            }

            // The caller's model is used only for the creation time (when needSendOrderCrtTm is
            // set) and for the credit-order flag.
            if (mqttOrderModel.queryOrderModel != null) {
                if (mqttOrderModel.needSendOrderCrtTm) {
                    params.put("orderCrtTm", mqttOrderModel.queryOrderModel.getCrtTmStr());
                }

                if (mqttOrderModel.queryOrderModel.isCreditOrder()) {
                    params.put("accountOrder", "1");
                }
            }

            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mqttOrderModel.orderNo);
            boolean isUpdateMealCode = CartHelps.isUpdatOrderMealCode(mqttOrderModel, orderModel);

            // 下一单流尝
            mqttOrderModel.queryOrderModel = orderModel;
            // If the number does not parse as a long, the meal-code model is built with 0 rather
            // than failing the query.
            long orderNo = 0;
            try {
                orderNo = Long.parseLong(mqttOrderModel.orderNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final OrderMealCodeModel mealCodeModel = new OrderMealCodeModel(orderNo);
            if (orderModel != null) {
                // Orders flagged to ignore their meal code keep no local code. Any non-empty code
                // returned by the meal-code step then counts as different and goes to the update
                // endpoint.
                if (!orderModel.isIgnoreMealCode()) {
                    mealCodeModel.setMealCode(orderModel.getMealCode());
                }
                mealCodeModel.setThirdOrderNo(orderModel.getThirdOrderNo());
            }
            mealCodeModel.orderPayMealCode = true;
            // The order-info request is chained inside this callback, so it is sent only after the
            // meal-code step has finished. The same params object carries into it.
            new OrderNextMealWork(params, mealCodeModel, orderModel, isUpdateMealCode, mqttOrderModel,
                    new HttpCallback() {
                        @Override
                        public void onHttpStart() {
                            super.onHttpStart();
                        }

                        @Override
                        public void onResponse(final HttpStatus mealCodeRsp) {

                            HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;
                            // In the PH build a failed meal-code step ends the query and the
                            // listener receives that failure. Elsewhere a failure falls through to
                            // a plain order-info request.
                            if (SettingConst.isCountryPH && !mealCodeRsp.success) {
                                if (onDataListener != null) {
                                    onDataListener.callBack(mealCodeRsp);
                                }
                                return;
                            }
                            if (mealCodeRsp.success) {
                                String mealCode = mealCodeRsp.obj.toString();
                                if (!TextUtils.isEmpty(mealCode)) {
                                    // A new non-empty meal code that differs from the local one
                                    // switches the request to the update-meal-code endpoint. An
                                    // equal or empty code keeps SAAS_ORDER_INFO.
                                    if (!mealCode.equals(mealCodeModel.getMealCode())) {
                                        httpUri = HttpUri.SAAS_ORDER_UPDATE_MEALCODE;
                                    }
                                }
                            }
                            // cloudPrintVer is added only on this Fy path, after the meal-code
                            // step.
                            params.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
                            sendOrderInfo(httpUri, params, mqttOrderModel, onDataListener);
                        }
                    }
            );
        }
    }

    /**
     * Blocking variant: it runs the meal-code step with onSyncWork and returns the result instead
     * of calling a listener. An invalid order number returns 300006 without a request.
     */
    public HttpStatus<OrderModel> getOrderInfo(final MqttOrderModel mqttOrderModel) {
        if (!OrderHelps.isVaildOrderNo(mqttOrderModel.orderNo)) {
            return new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai));
        }
        final HttpParams params = HttpUtils.getHttpParams();
        // mqttIdList is sent only when it has at least one entry.
        if (mqttOrderModel != null && mqttOrderModel.mqttIdList != null && mqttOrderModel.mqttIdList.size() > 0) {
            params.put("mqttIdList", mqttOrderModel.mqttIdList);
        }
        HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;

        boolean isFyOrderNo = OrderHelps.isFyOrderNo(mqttOrderModel.orderNo);

        if (!isFyOrderNo) {
            params.put("thirdOrderNo", mqttOrderModel.orderNo);
            params.mustOffline();
            return sendOrderInfo(httpUri, params, mqttOrderModel);
        } else {
            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mqttOrderModel.orderNo);
            boolean isUpdateMealCode = CartHelps.isUpdatOrderMealCode(mqttOrderModel, orderModel);
            // 下一单流尝
            params.putSignParam("orderNo", mqttOrderModel.orderNo);
            params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            mqttOrderModel.queryOrderModel = orderModel;

            final OrderMealCodeModel mealCodeModel = new OrderMealCodeModel(Long.parseLong(mqttOrderModel.orderNo));
            mealCodeModel.orderPayMealCode = true;
            if (orderModel != null) {
                if (!orderModel.isIgnoreMealCode()) {
                    mealCodeModel.setMealCode(orderModel.getMealCode());
                }
                mealCodeModel.setThirdOrderNo(orderModel.getThirdOrderNo());
            }

            OrderNextMealWork orderNextMealWork = new OrderNextMealWork(params, mealCodeModel, orderModel, isUpdateMealCode, mqttOrderModel);

            // This waits for the meal-code step. Its status decides which endpoint is used next
            // and, in the PH build, may be returned directly.
            HttpStatus rspStatus = orderNextMealWork.onSyncWork();

            if (SettingConst.isCountryPH && !rspStatus.success) {
                return rspStatus;
            }

            if (rspStatus.success) {
                String mealCode = rspStatus.obj.toString();
                if (!TextUtils.isEmpty(mealCode)) {
                    if (!mealCode.equals(mealCodeModel.getMealCode())) {
                        httpUri = HttpUri.SAAS_ORDER_UPDATE_MEALCODE;
                        // Unlike the callback variant, this adds the new code to the request as
                        // mealCode.
                        params.put("mealCode", mealCode);
                    }
                }
            }

            return sendOrderInfo(httpUri, params, mqttOrderModel);
        }
    }

    /**
     * 根据第三方订单号查询订单
     *
     * @param thirdOrderNo   第三方订单号
     * @param onDataListener 订单信息回调
     */
    public void queryThirdOrderInfo(String thirdOrderNo, final OnDataListener<OrderModel> onDataListener) {
        // Numbers that fail the third-party check are answered at once with 300006 and no request.
        if (!OrderHelps.isVaildThirdOrderNo(thirdOrderNo)) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai)));
            }
            return;
        }
        // A non-empty reconverted value means the input was a third-party number, and it is
        // queried by THIRD_ORDER_INFO. Otherwise the input itself is sent as the signed order
        // number on SAAS_ORDER_INFO.
        String fuOrderNo = ConstHelps.reconvertThirdOrderNo(thirdOrderNo);
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUri httpUri;
        MqttOrderModel mqttOrderModel = new MqttOrderModel();
        // Third-party lookups neither save nor save-without-check the result.
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        if (!TextUtils.isEmpty(fuOrderNo)) {
            httpParams.put("thirdOrderNo", fuOrderNo);
            httpUri = HttpUri.THIRD_ORDER_INFO;
            sendOrderInfo(httpUri, httpParams, mqttOrderModel, onDataListener);
        } else {
            httpUri = HttpUri.SAAS_ORDER_INFO;
            httpParams.putSignParam("orderNo", thirdOrderNo);
            httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            sendOrderInfo(httpUri, httpParams, mqttOrderModel, onDataListener);
        }
    }
}
