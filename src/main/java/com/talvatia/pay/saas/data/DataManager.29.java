package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.constants.AiCompanyType;
import com.talvatia.pay.device.product.match.BaseMatchService;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.model.AppNewVersionModel;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.FyMessageModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.TableReserveModel;
import com.talvatia.pay.saas.model.UnicomPointModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel;
import com.talvatia.pay.saas.params.FyMessageParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the server calls for points payment, offline order sync, notices, coupon packages and app
 * versions. The async methods report through onDataListener when one is given. The sync methods
 * return the HttpStatus directly.
 */
public class DataManager implements DataInterface {


    /**
     * Set by a successful unicomPointQuery and cleared by a successful unicomPointCancel.
     */
    private UnicomPointModel unicomPointModel = null;

    /**
     * 获取联通积分信息
     *
     * @param payType           支付类型
     * @param unicomPointModel  积分对象model
     */
    public void unicomPointQuery(String payType, UnicomPointModel unicomPointModel, List<CartProductModel> data, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType", payType);

        final HttpUri httpUri;
        // A non-empty mobile selects the mobile endpoint. Otherwise the barcode endpoint is used.
        // The signed mobile parameter is sent in both cases, as an empty string on the barcode
        // path.
        if (!TextUtils.isEmpty(unicomPointModel.mobile)) {
            httpParams.putSignParam("mobile", unicomPointModel.mobile);
            httpUri = HttpUri.PAY_UNICOM_POINT_QUERY;
        } else {
            httpParams.putSignParam("mobile", "");
            httpParams.put("barcode", unicomPointModel.barcode);
            httpUri = HttpUri.PAY_UNICOM_POINT_QUERY_BARCODE;
        }
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("orderNo", unicomPointModel.orderNo);
        httpParams.put("orderPrice", unicomPointModel.orderPrice);
        //push json
        try {
            JSONArray _p_jsonArray = new JSONArray();
            // If building the goods JSON throws, including when data or a product is null, the
            // method returns with no request and onDataListener is never called.
            for (CartProductModel cartProductModel : data) {
                JSONObject _p_jsonObject = new JSONObject();
                ProductModel _p = cartProductModel.getProductModel();
                _p_jsonObject.put("goodId", "" + _p.getGoodsId());
                _p_jsonObject.put("goodName", _p.getProductSpecName());
                _p_jsonObject.put("goodPrice", "" + _p.getCashierDisAmt());
                _p_jsonArray.put(_p_jsonObject);
            }

            httpParams.put("goodsJSON", _p_jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The dialog is dismissed before the success check, so it also closes on failure.
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    JSONObject jsonObject = (JSONObject) httpStatus.obj;
                    // Missing fields come back as empty strings or 0 from optString and optLong,
                    // so a sparse response still overwrites every field.
                    unicomPointModel.token = jsonObject.optString("token");
                    unicomPointModel.isMem = jsonObject.optString("isMem");
                    unicomPointModel.unionId = jsonObject.optString("unionId");

                    unicomPointModel.kvalue = jsonObject.optLong("kvalue");
                    unicomPointModel.orderKVal = jsonObject.optLong("orderKVal");
                    unicomPointModel.orderKAmt = jsonObject.optLong("orderKAmt");

                    unicomPointModel.memName = jsonObject.optString("memName");
                    unicomPointModel.memId = jsonObject.optString("memId");

                    // The caller's model is changed in place and also cached here, so the later
                    // register, confirm and cancel calls can reuse its unionId and token.
                    DataManager.this.unicomPointModel = unicomPointModel;
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });


    }

    public void unicomPointRegister(UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mobile", unicomPointModel.mobile);
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("unionId", unicomPointModel.unionId);
        httpParams.put("token", unicomPointModel.token);
        // checkCode is sent only when an SMS code was entered. Unlike query and confirm, no dialog
        // is shown.
        if (!TextUtils.isEmpty(unicomPointModel.smsCode)) {
            httpParams.put("checkCode", unicomPointModel.smsCode);
        }


        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_REGISTER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                boolean isSuccess = httpStatus.success;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 联通提交支付
     */
    public void unicomPointConfirm(String payType, UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType",payType);
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("orderNo", unicomPointModel.orderNo);
        httpParams.put("unionId", unicomPointModel.unionId);
        httpParams.put("token", unicomPointModel.token);
        // orderKVal comes from the query response and is sent under the key k.
        httpParams.put("k", unicomPointModel.orderKVal);

        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_CONFIRM, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                boolean isSuccess = httpStatus.success;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    /**
     * 联通取消支付
     */
    public void unicomPointCancel(String payType, UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType",payType);
        httpParams.put("shopName",unicomPointModel.shopName);
        httpParams.put("orderNo",unicomPointModel.orderNo);
        httpParams.put("unionId",unicomPointModel.unionId);
        httpParams.put("token",unicomPointModel.token);


        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_CANCEL, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // Only a successful cancel clears the cached model. A failed cancel leaves it in
                // place.
                if(httpStatus.success){
                    DataManager.this.unicomPointModel = null;
                }

                if(onDataListener != null){
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }
    /**
     * 保存离线订单
     */
    public HttpStatus<MealOrderInfoModel> saveOfflineOrder(MealOrderInfoModel orderInfoModel) {
        // An empty meal time defaults to the creation time before serialization.
        if (TextUtils.isEmpty(orderInfoModel.getMealTm())) {
            orderInfoModel.setMealTm(orderInfoModel.getCrtTm());
        }
        TableReserveModel tableReserveModel = null;
        // Only heavy orders pick up a table reservation number. The reservation is cleared further
        // down, and only after the server reports success.
        if (orderInfoModel.isHeavy()) {
            tableReserveModel = ServerDBManager.getInstance().findTableReserve(orderInfoModel.getTableTalvatiaId());
            if (tableReserveModel != null) {
                orderInfoModel.setReserveNo(tableReserveModel.getReserveNo());
            }
        }
        if (orderInfoModel.getTicketInfo() != null) {
            // min is copied from the login ticket data only when the order's own min is empty and
            // that data exists. Otherwise it stays empty before the version is derived.
            if (TextUtils.isEmpty(orderInfoModel.getTicketInfo().getMin())) {
                if (LoginCtrl.getInstance().getTicketInfoData() != null) {
                    orderInfoModel.getTicketInfo().setMin(LoginCtrl.getInstance().getTicketInfoData().getMin());
                }
            }
            // The ticket version is never lowered. With a current ver of 5 and a derived version
            // of 3, ver stays 5. With a derived version of 8, ver becomes 8.
            final long ticketVer = ServerUtils.getTicketVer(orderInfoModel.getTicketInfo().getMin());
            orderInfoModel.getTicketInfo().setVer(Math.max(orderInfoModel.getTicketInfo().getVer(), ticketVer));
        }
        final HttpParams httpParams = HttpUtils.getHttpParams(orderInfoModel.getCashierId());
        httpParams.put("preCalGoodsPayAmtSwitch", "1");
        httpParams.put("transTmTalvatiaId", orderInfoModel.getTmTalvatiaId());
        httpParams.put("specialMchntType", LoginCtrl.getInstance().getUserModel().getSpecialMchntType());
        httpParams.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
        long tipAmtBack = 0L;
        // Only the first GOODS_SERVICE_TIP line counts. Its goods price is sent as serviceTip only
        // when it is above zero.
        if (orderInfoModel.getDetailList() != null) {
            for (MealOrderProductModel productModel : orderInfoModel.getDetailList()) {
                if ("GOODS_SERVICE_TIP".equals(productModel.getDetailType())) {
                    tipAmtBack = productModel.getGoodsPrice();
                    break;
                }
            }
        }
        if (tipAmtBack > 0L) {
            httpParams.put("serviceTip", tipAmtBack);
        }
        //提成参数格式化
        CommissionDataManager.getInstance().formatOrderParams(orderInfoModel.getCommissionCalcList(), false);

        HttpUtils.getHttpParamJSON(httpParams, orderInfoModel);
        httpParams.showDialog = false;
        // The request body was already built from the model, so the server gets the defaulted meal
        // time while the caller's model is left with an empty one. Keep this reset after
        // getHttpParamJSON, and keep the default at the top before it.
        orderInfoModel.setMealTm("");

        final HttpUri url = HttpUri.SAVE_OFFLINE_ORDER;
        // The result is used directly, so this waits for the server response.
        final HttpStatus<MealOrderInfoModel> httpStatus = HttpUtils.syncWithUri(url, httpParams);
        if (httpStatus.success) {
            try {
                MealOrderInfoModel _m = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
                httpStatus.obj = _m;
                // The queue entry is added only for the PH country setting, a parsed result and a
                // non-empty ticket number. It uses the server's order number, not the local one.
                if (SettingConst.isCountryPH && _m != null && orderInfoModel.getTicketInfo() != null) {
                    if (!TextUtils.isEmpty(orderInfoModel.getTicketInfo().getTicketNo())) {
                        PhilippinesTransactionNumberManager.enqueue(String.valueOf(_m.getOrderNo()), orderInfoModel.getTicketInfo().getTicketNo(), "CREATE", orderInfoModel.getTicketInfo().getMin());
                    }
                }
                if (tableReserveModel != null) {
                    ServerDBManager.getInstance().clearTableReserve(tableReserveModel);
                }
                // An order number of 0 means the server has just assigned one. The third-party
                // order number is mapped to the server's number.
                if (orderInfoModel.getOrderNo() == 0L && _m != null) {
                    com.talvatia.pay.device.utils.PrintUtils.saveModelOrderNo(orderInfoModel.getThirdOrderNo(), _m.getOrderNo());
                }
            } catch (Exception e) {
                XLog.e("保存离线订单数据异常了", e);
                httpStatus.success = false;
                httpStatus.obj = null;
            }

        }

        return httpStatus;
    }


    /**
     * 二开订单异动请求
     */
    public String offlineOrderChange(long orderNo, String orderState, String orderInfo, MealOrderInfoModel orderInfoModel) {
        // On the offline server a model takes precedence over the orderInfo string. An empty
        // string is returned unchanged, without a sync.
        if (OfflineUtils.isOfflineServer()) {
            if (orderInfoModel != null) {
                return OfflineSyncManager.getInstance().responseOrderInfoSync(orderInfoModel, false);
            }

            if (TextUtils.isEmpty(orderInfo)) {
                return orderInfo;
            }
            return OfflineSyncManager.getInstance().responseOrderInfoSync(orderInfo);
        }

        // Elsewhere the upload is fire-and-forget and the caller always gets back the orderInfo it
        // passed in.
        offlineSendOnlineOrderInfo(orderNo, orderState);
        return orderInfo;
    }

    /**
     * 离线到在线，上传订单信息
     *
     * @param orderNo    订单号
     * @param orderState 订单状态
     */
    public void offlineSendOnlineOrderInfo(long orderNo, String orderState) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo", orderNo);
        httpParams.put("orderState", orderState);

        httpParams.mustOffline();
        // With a null callback no result of this upload reaches the caller.
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SEND_ONLINE_ORDER_INFO, httpParams, null);
    }

    /**
     * 二开订单数据同步到服务器
     */
    public HttpStatus<MealOrderInfoModel> heavyOfflineSyncData(OrderParams orderParams) {
        CommissionDataManager.getInstance().formatOrderParams(orderParams, false);
        final HttpParams httpParams = HttpUtils.getHttpParams(orderParams.getWorkCashierId());
        httpParams.put("isNotPrintOrder", true);

        HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParams.showDialog = false;
        final HttpStatus<MealOrderInfoModel> httpStatus = HttpUtils.syncWithUri(HttpUri.HEAVY_OFFLINE_SYNC_DATA, httpParams);
        MealOrderInfoModel resultModel = null;
        if (httpStatus.success) {
            try {
                if (httpStatus.obj != null) {
                    MealOrderInfoModel _m = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
                    resultModel = _m;
                    // 订单号小于100的结果不返回
                    if (_m != null && _m.getOrderNo() < 100) {
                        resultModel = null;
                    }
                    if (resultModel != null && orderParams.getOrderNo() == 0L) {
                        com.talvatia.pay.device.utils.PrintUtils.saveModelOrderNo(orderParams.getThirdOrderNo(), resultModel.getOrderNo());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // obj is always replaced. It holds the parsed model only when parsing succeeded and the
        // order number is 100 or more. On a parse exception it is null while success stays true.
        httpStatus.obj = resultModel;

        return httpStatus;
    }

    /**
     * 二开同步用餐人数到账单
     */
    public HttpStatus heavyOfflineSyncData(MealOrderInfoModel orderInfoModel) {
        // Order numbers below 100 never reach the server. A local success status is returned,
        // matching the filter in the OrderParams overload.
        if (orderInfoModel.getOrderNo() < 100) {
            return new HttpStatus("000000", BaseLanguage.success);
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("guestsCount", orderInfoModel.getGuestsCount());
        final String openCashierId = orderInfoModel.getOpenCashierId();
        // Falls back to cashierId when no open cashier is recorded.
        httpParams.put("openCashierId", TextUtils.isEmpty(openCashierId) ? orderInfoModel.getCashierId() : openCashierId);
        httpParams.put("tableRemarks", orderInfoModel.getTableRemarks());
        // The buffet limits and hasNormalStandard are sent only when non-empty, so a blank value
        // does not overwrite the server's.
        if (!TextUtils.isEmpty(orderInfoModel.getBuffetStartTimeLimit())) {
            httpParams.put("buffetStartTimeLimit", orderInfoModel.getBuffetStartTimeLimit());
        }
        if (!TextUtils.isEmpty(orderInfoModel.getBuffetEndTimeLimit())) {
            httpParams.put("buffetEndTimeLimit", orderInfoModel.getBuffetEndTimeLimit());
        }
        if (!TextUtils.isEmpty(orderInfoModel.getHasNormalStandard())) {
            httpParams.put("hasNormalStandard", orderInfoModel.getHasNormalStandard());
        }
        httpParams.putSignParam("orderNo", "" + orderInfoModel.getOrderNo());
        httpParams.showDialog = false;
        final HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.HEAVY_UPDATE_OPEN_CASHIER_ID, httpParams);
        // The response body is dropped, so callers only see success and message.
        httpStatus.obj = null;

        return httpStatus;
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(FyMessageParams fyMessageParams, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParamJSON(fyMessageParams);
        httpParams.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.QUERY_NOTICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A parse failure keeps success true but leaves obj null, so listeners must check
                // obj as well as success.
                if (httpStatus.success) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<FyMessageModel>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.obj = null;
                    }
                }

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 读取消息列表
     */
    public void readMessageList(Set<Long> ids, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("noticeIdList", ids);
        httpParams.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.READ_NOTICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 券包查询接口
     */
    public void getVipCouponPkgList(MemberInfoModel memberModel, String exchangeChannel, OnDataListener<List<VipOrderProductModel.VipCouponPkgModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, memberModel, false);
        httpParams.put("exchangeType", exchangeChannel);

        HttpUtils.asyncWithUri(HttpUri.GET_COUPON_PACK_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<VipOrderProductModel.VipCouponPkgModel>>() {
                    });
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void appVerisonUpdate(boolean showProgress, OnDataListener onDataListener) {
        HttpParams httpParams = ApkUpdateManager.getInstance().getParams();
        httpParams.longRequest = false;
        // Read before the request so the result can carry the same producer value that was sent.
        final String companyType = httpParams.get("deviceProducer");
        HttpUtils.asyncWithUri(LMAppConfig.getCloudConfigUrl(), HttpUri.APP_VERSION_UPDATE, httpParams, new HttpCallback() {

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
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppVersionModel versionModel = new AppVersionModel();
                        // A success with no body still yields an empty AppVersionModel, without
                        // companyType or applicationId.
                        if (httpStatus.obj != null) {
                            versionModel.parseWithJSON((JSONObject) httpStatus.obj);
                            versionModel.companyType = companyType;
                            versionModel.applicationId = CustomApplicaiton.applicaiton.getPackageName();
                        } else {
                            httpStatus.obj = null;
                        }
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryNewAppVersion(boolean showProgress, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        // Only one page of one entry is requested, so at most the first uploaded file is parsed.
        httpParams.put("deviceType", "01");
        httpParams.put("versionType", ApkUpdateManager.getVersionType());
        httpParams.put("pageNum", "1");
        httpParams.put("pageSize", "1");
        httpParams.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.QUERY_NEW_APP_VERSION, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppNewVersionModel versionModel = null;
                        if (httpStatus.obj != null) {
                            final JSONObject jsonObject = (JSONObject) httpStatus.obj;
                            final JSONArray uploadFileList = jsonObject.optJSONArray("uploadFileList");
                            if (uploadFileList != null && uploadFileList.length() > 0) {
                                versionModel = new AppNewVersionModel();
                                versionModel.parseWithJSON(uploadFileList.optJSONObject(0));
                            }
                        }
                        // An empty or missing uploadFileList gives success with a null obj.
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 查询附属应用
     */
    public void getAppAttched(boolean showProgress, AiCompanyType companyType, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getMD5HttpParams();
        httpParams.put("deviceType", "61");
        httpParams.put("deviceProducer", companyType.getType());
        httpParams.put("applicationId", CustomApplicaiton.applicaiton.getPackageName());
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.GET_ATTACHED_APP, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppVersionModel versionModel = new AppVersionModel();
                        if (httpStatus.obj != null) {
                            // This response is expected as an array. Any other type throws and is
                            // reported as the generic version failure.
                            final JSONArray jsonArray = (JSONArray) httpStatus.obj;
                            // An empty array gives success with an empty AppVersionModel, without
                            // companyType or applicationId.
                            if (jsonArray.length() > 0) {
                                versionModel = new AppVersionModel();
                                versionModel.parseWithJSON(jsonArray.optJSONObject(0));
                                versionModel.companyType = ApkUpdateManager.getDeviceProducer();
                                versionModel.applicationId = BaseMatchService.getMatchAiPackage(companyType.getType());
                            }
                        } else {
                            // A missing body is reported as a failure with its own message, unlike
                            // an empty array.
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.cha_jian_an_zhuang_bao_bu_cun_zai_dqing_lian_xi_hou_tai_ren_yuan_i);
                        }
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


}
