package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.params.DeskReserveAddNewParams;
import com.talvatia.pay.saas.params.DeskReserveAddParams;
import com.talvatia.pay.saas.params.DeskReserveListParams;
import com.talvatia.pay.saas.params.DeskReserveStatusParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements DataInterface {
    /**
     * 支付方式model的集合
     */
    private HashMap<String, PayTypeModel> payTypeModelMap = new HashMap<>();

    /**
     * 预定
     */
    public void deskReverveList(DeskReserveListParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableId", params.getTableId());
        HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.DESK_RESERVE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    List<DeskReserveModel> reserveModelList = new ArrayList<>();
                    try {
                        // A body that is not an array throws, and so does a non-object element,
                        // because optJSONObject returns null. The list built so far is still put
                        // into status.obj, but success is set to false.
                        JSONArray resultArray = (JSONArray) status.obj;
                        Gson gson = new Gson();
                        for (int i = 0; i < resultArray.length(); i++) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            reserveModelList.add(model);
                        }
                    } catch (Exception e) {
                        XLog.e("处理数据出错", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                    status.obj = reserveModelList;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取桌台预定列表
     */
    public void getTodayReserveList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        DeskReserveListParams params = new DeskReserveListParams();
        // A single page of up to 1000 reservations is requested; anything beyond that is not
        // fetched.
        params.setPageSize(1000);
        ArrayList<String> reserveList = new ArrayList<>();
        reserveList.add("00");
        reserveList.add("01");
        params.setReserveStateList(reserveList);
        // Both bounds use a day offset of 0.
        final String beginTime = CalendarUtils.getBeforeDate(0);
        final String endTime = CalendarUtils.getAfterDate(0);
        params.setBeginTime(beginTime);
        params.setEndTime(endTime);
        HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.DESK_RESERVE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    Map<String, List<DeskReserveModel>> reserveTableMap = new LinkedHashMap<>();
                    int currentCount = 0;
                    try {
                        JSONArray resultArray = (JSONArray) status.obj;
                        // The count includes state "00" entries that are skipped below, so the
                        // posted number can be larger than the number of grouped reservations.
                        currentCount = resultArray.length();
                        Gson gson = new Gson();
                        //今日的数据下标从最后开始处理
                        for (int i = resultArray.length() - 1; i >= 0; i--) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            // State "00" is requested but never grouped; it only adds to the
                            // count.
                            if ("00".equals(model.getReserveState())) {
                                continue;
                            }
                            List<DeskReserveModel.DeskReserveTableModel> reserveTables = model.getReserveTables();
                            if (reserveTables != null && !reserveTables.isEmpty()) {
                                for (DeskReserveModel.DeskReserveTableModel reserveTable : reserveTables) {
                                    String tableId = reserveTable.getTableId();
                                    List<DeskReserveModel> theReserveTableList = reserveTableMap.get(tableId);
                                    if (theReserveTableList == null) {
                                        theReserveTableList = new ArrayList<>(6);
                                        reserveTableMap.put(tableId, theReserveTableList);
                                    }
                                    theReserveTableList.add(model);
                                }
                            }
                        }
                        status.obj = reserveTableMap;
                    } catch (Exception e) {
                        status.msg = I18nUtils.getString(R.string.huo_qu_zhuo_tai_yu_ding_chu_li_cuo_wu);
                        XLog.e(status.msg, e);
                        status.success = false;
                    }
                    // The event and the table map are published even when parsing failed, so the
                    // map may be empty or partly filled.
                    BaseMessage baseMessage = new BaseMessage(93);
                    baseMessage.obj = currentCount;
                    EventBusHelp.post(baseMessage);
                    DeskStateManager.getInstance().setReserveTableMap(reserveTableMap);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 预定添加或者编辑
     */
    public void deskReverveAddOrUpdate(DeskReserveAddParams params, final OnDataListener onDataListener) {
        // The logged-in user model must be present here, or this call throws.
        params.setShopName(LoginCtrl.getInstance().getUserModel().getShopName());
        HttpUri httpUri;
        //预订编号大于0那么就是编辑
        if (params.getReserveNo() > 0) httpUri = HttpUri.DESK_EDIT_RESERVE;
        else httpUri = HttpUri.DESK_ADD_RESERVE;

        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        try {
            JSONObject jsonObject = new JSONObject(httpParams.getJSON());
            // tableId is added only when the serialized params lack it. If the JSON cannot be
            // parsed, the body stays as serialized.
            if (!jsonObject.has("tableId")) {
                jsonObject.put("tableId", params.getTableId());
            }
            httpParams.setJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse, so the two must stay paired.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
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

    /**
     * 新预定添加或者编辑
     */
    public void newDeskReserveAddOrUpdate(DeskReserveAddNewParams params, final OnDataListener onDataListener, boolean isEdit) {
        HttpUri httpUri;
        if (isEdit) {
            httpUri = HttpUri.DESK_EDIT_RESERVE_NEW;
        } else {
            httpUri = HttpUri.DESK_ADD_RESERVE_NEW;
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    List<DeskReserveModel> reserveModelList = new ArrayList<>();
                    try {
                        JSONArray resultArray = (JSONArray) status.obj;
                        Gson gson = new Gson();
                        for (int i = 0; i < resultArray.length(); i++) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            reserveModelList.add(model);
                        }
                    } catch (Exception e) {
                    }
                    status.obj = reserveModelList;
                }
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

    /**
     * 修改预定单状态
     */
    public void updateReserveOrder(long reserveNo, String reserveState, boolean isSendSms, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("reserveNo", reserveNo);
        params.put("reserveState", reserveState);
        params.put("isSendSms", isSendSms);
        // Only the number, the state and the SMS flag are sent, on the same endpoint as the
        // new-style edit.
        HttpUtils.asyncWithUri(HttpUri.DESK_EDIT_RESERVE_NEW, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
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

    /**
     * 预定状态修改
     */
    public void deskReverveUpdateStatus(DeskReserveStatusParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUri httpUri = HttpUri.DESK_EDIT_RESERVE_NEW;
        try {
            JSONObject jsonObject = new JSONObject(httpParams.getJSON());
            // Same rule as the add/edit call: tableId is filled in only when the serialized params
            // lack it.
            if (!jsonObject.has("tableId")) {
                jsonObject.put("tableId", params.getTableId());
            }
            httpParams.setJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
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

    public void createOrderWithThirderOrder(String thirdOrderNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("thirdOrderNo", thirdOrderNo);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SAVE_ORDER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // On success the local order found by third order number gets the server
                        // order number, is saved, and becomes status.obj. If no local order is
                        // found, obj is null and success stays true.
                        MealOrderInfoModel infoModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealOrderInfoModel.class);
                        OrderModel orderModel = SqliteProductManager.getInstance().findSimpleOrder(infoModel.getThirdOrderNo());
                        if (orderModel != null && infoModel != null) {
                            orderModel.setMealConfirmOffline(false);
                            orderModel.setCanChooseCustomDis(infoModel.isCanChooseCustomDis());
                            orderModel.setOrderNo(infoModel.getOrderNo());
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        }
                        // obj is replaced whether or not the local order was found.
                        status.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("createOrderWithThirderOrder 出错了", e);
                        status.msg = I18nUtils.getString(R.string.ding_dan_bao_cun_shi_bai_dqing_shao_hou_zai_shi);
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(status);
            }
        });
    }

    public void offlineSyncOrderNo(String thirdOrderNo, long orderNo, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("thirdOrderNo", thirdOrderNo);
        httpParams.put("orderNo", orderNo);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SYNC_ORDER_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void offlineTestState(final boolean showProgress, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.mustOffline();
        // Signing is turned off for this probe request.
        httpParams.enableSign = false;
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_TEST_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.jian_ce_zhong));
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed only if it was shown in onHttpStart.
                if (showProgress) ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        JSONObject jsonObject = (JSONObject) status.obj;
                        status.rspJSONObject.optBoolean("enableOffline");
                        // Missing keys are stored as empty strings. This runs in onResponse before
                        // the listener, so callers see the updated host values.
                        OfflineServerManager.getOfflineConfig().setHostAppSn(jsonObject.optString("appSn", ""));
                        OfflineServerManager.getOfflineConfig().setHostTermId(jsonObject.optString("termId", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) onDataListener.callBack(status);
            }
        });
    }

    /**
     * This is a blocking call and must not run on the UI thread. It also updates the shared
     * offline connection flag as a side effect.
     */
    public HttpStatus<List<String>> getOfflineNotifyMessageList(long reqTimeStamp) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("reqTimeStamp", reqTimeStamp);
        httpParams.mustOffline();
        httpParams.showLog = false;
        httpParams.longRequest = false;
        boolean oldEnable = OfflineUtils.isOfflineConnect();
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.OFFLINE_NOTIFY_MESSAGE, httpParams);
        boolean enable = OfflineUtils.isOfflineConnect();
        // If the connection flag turned true during this call and the call timed out, it stays
        // true. Otherwise it follows the call result, so any other failure marks the offline link
        // as down.
        if (oldEnable != enable && enable && status.isTimeOut()) {
            OfflineUtils.setOfflineConnect(enable);
        } else {
            OfflineUtils.setOfflineConnect(status.success);
        }
        if (status.success) {
            List<String> messageList = null;
            // A success with a null body gives a null list, not an empty one.
            if (status.obj != null) {
                JSONArray jsonArray = (JSONArray) status.obj;
                messageList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    messageList.add(jsonArray.optString(i));
                }
            }
            status.obj = messageList;
        }
        return status;
    }

    @Override
    public void saasCreateOrder(final OrderParams orderParams, final OnDataListener onDataListener) {
        //支付中的订单先查询支付状态
        if(orderParams.getOrderNo() > 0 && PayQueryManager.getInstance().isPaying()) {
            if(orderParams.showProgress)
                ActivityManager.getInstance().showDialog();
            // An order that already has a number while a payment is in progress is queried first.
            // Whatever the result, the paying flag is cleared.
            OrderPayManager.saasPayStateQuery("" + orderParams.getOrderNo(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    PayQueryManager.getInstance().setPaying(false);
                    boolean isHandledOrder = "300009".equals(status.code);
                    // A successful pay query is reported as failure code "120005", so the caller
                    // does not create the order again. Code "300009" is also treated as handled.
                    // Only other failures go on to create the order.
                    if (status.success) {
                        status.success = false;
                        status.code = "120005";
                        isHandledOrder = true;
                    }
                    if (isHandledOrder) {
                        if(orderParams.showProgress)
                            ActivityManager.getInstance().showDialog();
                        if (onDataListener != null)
                            onDataListener.callBack(status);
                        return;
                    }
                    saasCreateOrHandleOrder(orderParams, false, onDataListener);
                }
            });
        } else {
            saasCreateOrHandleOrder(orderParams, false, onDataListener);
        }
    }

    private void saasCreateOrHandleOrder(final OrderParams orderParams, final boolean handledOrder, OnDataListener onDataListener) {
        // The cashier id must be set on the params before getHttpParams, which takes it as its
        // argument.
        orderParams.setWorkCashierId(DeskActionWorkManager.getInstance().getOrderCashierId());
        HttpParams httpParams = HttpUtils.getHttpParams(orderParams.getWorkCashierId());
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
        // Orders with more than 500 detail lines are refused before any request is built; exactly
        // 500 still passes. The dialog is dismissed only when the caller showed one.
        if (orderParams.getDetailList().size() > 500) {
            if(orderParams.showProgress)
                ActivityManager.getInstance().dismissDialog();
            if (onDataListener != null) {
                onDataListener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.xia_dan_shang_pin_shu_liang_chao_guo_zui_da_xian_zhi)));
            }
            return;
        }
        // This is the default. Later steps only clear it, except the heavy branch, which sets it
        // to !needCommit.
        httpParams.offlineRequest = true;
        boolean isCashPledgeOrder = "00".equals(orderParams.getCashPledgeOrder());
        HttpUri finalHttpUri = HttpUri.SAAS_CREATE_ORDER;
        boolean heavyVersion = orderParams.isHeavy();
        if (orderParams.isPreOrder()) {
            //超重版本离线预订单
            finalHttpUri = HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE;
            httpParams.mustOffline();

            long tableDepositOrderNo = CartHelps.getTableDepositOrderNo(orderParams.getTableTalvatiaId());
            orderParams.setCashPledgeOrderNo(tableDepositOrderNo);
            // A deposit order number of 100 or less means no deposit. For example, 0 gives partPay
            // "" and 12345 gives "1".
            orderParams.setPartPay(tableDepositOrderNo <= 100 ? "" : "1");
        } else {
            boolean isPartPay = "1".equals(orderParams.getPartPay());
            //是否带会员优惠或团购支付数据
            boolean isOnlinePlaceOrder = orderParams.getPlaceOrderMemberDisReqData() != null
                    || orderParams.getGroupPayReqData() != null;
            boolean isOnlinePayMode = TextUtils.isEmpty(orderParams.getPayType()) || DataConstants.SSPayType.ONLINE_PAY_LIST.contains(orderParams.getPayType());

            //在线三方支付需要在线提交订单
            boolean isOnlineThirdPay = getInstance().onlineThirdPayType(orderParams.getPayType());
            boolean containOnlinePay = orderParams.mustOnline || isOnlineThirdPay
                    || ThirdOrderPayManager.getInstance().isThirdPayWork(orderParams.getPayType());

            boolean isOnlineScanPay = false;
            //POS支付或扫码列表支付需要在线提交
            if (!TextUtils.isEmpty(orderParams.getPayType()) && !payTypeModelMap.isEmpty()) {
                PayTypeModel typeModel = payTypeModelMap.get(orderParams.getPayType());
                if (typeModel != null) {
                    isOnlineScanPay = typeModel.isPosPay() || typeModel.isScanListPay();
                }
            }
            // Any single condition forces an online commit. With offline cash pay turned off in
            // the shop config, every non-heavy, non-pre-order order is committed online.
            boolean needCommit = !SSAppConfig.getShopConfig().isOfflineCashPay() || isPartPay
                    || isOnlinePlaceOrder || isOnlinePayMode || containOnlinePay
                    || orderParams.isPayDonePrintTicket() || orderParams.isPrintConfirmTicket()
                    || isOnlineScanPay;

            if (heavyVersion) {
                //超重版本，无需在线提交时走离线单
                finalHttpUri = HttpUri.SAAS_HEAVY_ORDER_MULTI_CREATE;
                httpParams.offlineRequest = !needCommit;
            } else {
                boolean isOfflineConnect = OfflineUtils.isConnectOffline();
                //需要线上提交的业务
                if (DataConstants.DevicePayType.MUST_ONLINE_PAY_LIST.contains(orderParams.getPayType())
                        || needCommit || !isOfflineConnect) {
                    //在线提交订单
                    finalHttpUri = HttpUri.SAAS_LIGHT_CREATE_ORDER;
                    httpParams.offlineRequest = false;
                }
                // Refund orders override the light/online URI picked just above, but only on the
                // non-heavy path.
                if (orderParams.refundGoods) {
                    finalHttpUri = HttpUri.SAAS_RETAIL_CREATE_REFUND_ORDER;
                    httpParams.offlineRequest = false;
                }
            }
        }
        // This runs after both branches, so a cash pledge order replaces any URI picked above, the
        // pre-order URI included, and is always sent online.
        if (isCashPledgeOrder) {
            finalHttpUri = HttpUri.SAAS_CREATE_ORDER;
            httpParams.offlineRequest = false;
        }
        // This is the final override, and it can only clear the flag. It applies even to
        // pre-orders that called mustOffline, so mustOnline or a lost offline connection always
        // sends the request online.
        if (orderParams.mustOnline || !OfflineUtils.isConnectOffline()) {
            httpParams.offlineRequest = false;
        }
        // Only heavy online submissions are checked here, after every override above has set
        // offlineRequest. An order number under 100 counts as not yet synced, so the request is
        // dropped and the listener gets an error before anything is sent.
        if (heavyVersion && !orderParams.isPreOrder()
                && !httpParams.offlineRequest && orderParams.getOrderNo() < 100) {
            //超重版本，未同步订单不允许提交
            XLog.d("DataManager " + orderParams.getThirdOrderNo() + " 订单未同步，请稍后再试!");
            onDataListener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.ding_dan_wei_tong_bu_dqing_shao_hou_zai_shi_i)));
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        // These three steps read the final offlineRequest and the URI chosen above, so they must
        // stay after all overrides. getBaseParamJSON runs last so that the fields changed by the
        // first two are serialized.
        CommissionDataManager.getInstance().formatOrderParams(orderParams, httpParams.offlineRequest);
        preparePHCreateOrderTicketInfo(orderParams, httpParams.offlineRequest);
        HttpUtils.getBaseParamJSON(httpParams, orderParams);
        sendCreateOrder(finalHttpUri, httpParams, orderParams, handledOrder, onDataListener);
    }

}
