package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.PreOrderDayStatModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each call builds HttpParams and posts asynchronously. The response is parsed into models in
 * onParseRspData, and the HttpStatus is handed to the listener in onResponse.
 */
public class DataManager implements DataInterface {

    /**
     * Created once when the class loads.
     */
    private static final DataManager instance = new DataManager();

    /**
     * 订单查询
     */
    public void getOrderList(final OrderQueryParams queryParams, String showTips, final OnDataListener<List<OrderModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams(showTips);

        // 账单查询、外卖预订单或按订单号列表查询时，不设置默认查询日期段
        boolean queryByPage = "account".equals(queryParams.payType) || queryParams.onlyQueryChargeOffOrder;
        // A non-empty orderNoList counts as a pre-order query here, so it also skips the default
        // date range.
        boolean queryTakeoutPreOrder = "1".equals(queryParams.queryTakeoutPreOrder)
                || (queryParams.orderNoList != null && !queryParams.orderNoList.isEmpty());
        // The default range applies only when neither flag is set and either bound is empty. It
        // overwrites both bounds: the end is today 23:59:59 and the start is 30 days earlier at
        // 00:00:00, so the window covers 31 calendar days. The date, coalition, phone, orderNo,
        // mealCode and tableTalvatiaId fields are read with length() and must not be null.
        if (!queryByPage && !queryTakeoutPreOrder && (queryParams.queryDateStart.length() < 1 || queryParams.queryDateEnd.length() < 1)) {
            Calendar c = Calendar.getInstance();
            queryParams.queryDateEnd = DateFormatCacher.getYYYY_MM_dd().format(c.getTime()) + " 23:59:59";
            c.add(Calendar.DAY_OF_MONTH, -30);
            queryParams.queryDateStart = DateFormatCacher.getYYYY_MM_dd().format(c.getTime()) + " 00:00:00";
        }
        // Both bounds are sent or neither; a range with only one bound is dropped.
        if (queryParams.queryDateStart.length() > 0 && queryParams.queryDateEnd.length() > 0) {
            params.put("queryDateStart", queryParams.queryDateStart);
            params.put("queryDateEnd", queryParams.queryDateEnd);
        }
        if (queryParams.orderStateCoalition.length() > 0) {
            params.put("orderStateCoalition", queryParams.orderStateCoalition);
        }
        if (!TextUtils.isEmpty(queryParams.orderStatus)) {
            params.put("orderState", queryParams.orderStatus);
        }
        if (!TextUtils.isEmpty(queryParams.queryRefundApply)) {
            params.put("queryRefundApply", queryParams.queryRefundApply);
        }

        if (!TextUtils.isEmpty(queryParams.queryDateType)) {
            params.put("queryDateType", queryParams.queryDateType);
        }
        // phone=手机号, orderNo=订单号, mealCode=取餐码
        if (queryParams.phone.length() > 0) {
            params.put("phone", queryParams.phone);
        }
        if (!TextUtils.isEmpty(queryParams.paySsn)) {
            params.put("paySsn", queryParams.paySsn);
        }
        if (queryParams.orderNo.length() > 0) {
            params.put("orderNo", queryParams.orderNo);
        }
        if (queryParams.mealCode.length() > 0) {
            params.put("mealCode", queryParams.mealCode);
        }
        if (queryParams.tableTalvatiaId.length() > 0) {
            params.put("tableTalvatiaId", queryParams.tableTalvatiaId);
        }
        if (!TextUtils.isEmpty(queryParams.orderType)) {
            params.put("orderType", queryParams.orderType);
        }
        if (!TextUtils.isEmpty(queryParams.searchCashierId)) {// 按收银员查询
            params.put("searchCashierId", queryParams.searchCashierId);
        }
        if (!TextUtils.isEmpty(queryParams.selectChannelType)) {
            params.put("selectChannelType", queryParams.selectChannelType);
        }
        if (!TextUtils.isEmpty(queryParams.queryLightMorePayOrder)) {
            params.put("queryLightMorePayOrder", queryParams.queryLightMorePayOrder);
        }
        if (!TextUtils.isEmpty(queryParams.queryTakeoutPreOrder)) {
            params.put("queryTakeoutPreOrder", queryParams.queryTakeoutPreOrder);
        }
        if (queryParams.orderNoList != null && !queryParams.orderNoList.isEmpty()) {
            params.put("orderNoList", queryParams.orderNoList);
        }
        params.put("selectDetails", queryParams.selectDetails);
        params.put("unhideAccountType", Boolean.toString(queryParams.unhideAccountType));
        // hideSubOrder is always the inverse of unhideAccountType. unhideAccountType itself is
        // sent as the string "true" or "false".
        if (queryParams.unhideAccountType) {
            params.put("hideSubOrder", false);
        } else {
            params.put("hideSubOrder", true);
        }

        params.put("onlyQueryChargeOffOrder", Boolean.toString(queryParams.onlyQueryChargeOffOrder));
        params.put("payType", queryParams.payType);
        params.put("accountMemo", queryParams.accountMemo);
        params.put("queryCashPledgeOrder", queryParams.queryCashPledgeOrder);
        // pageIndex is 1-based: pageIndex 3 with pageSize 20 gives startIndex 40.
        params.put("startIndex", (queryParams.pageIndex - 1) * queryParams.pageSize);
        params.put("pageSize", queryParams.pageSize);
        params.put("queryOrderListType", queryParams.queryOrderListType);// 订单列表类型
        params.put("needAudit", LoginCtrl.getInstance().getUserModel().isOrderRefundAudit());// 退款/撤单是否需要审核
        params.readTimeOut = 50;
        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // On failure obj is left as the HTTP layer set it, and onResponse still forwards
                // the status.
                if (!httpStatus.success) {
                    return;
                }
                List<OrderModel> orderModels = new ArrayList<>();
                queryParams.queryCashPledgeOrder.length();
                try {
                    JSONArray jsonArray = (JSONArray) httpStatus.obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        String orderModelRepr = itemObj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderModelRepr, OrderModel.class);
                        // Parsed list entries are marked as having no package list, and the raw
                        // item JSON is kept on the model.
                        orderModel.setHasPckList(false);
                        orderModel.setJson(orderModelRepr);
                        // This runs only while connected to KDS and only for orders that need
                        // detail. It looks up the local copy by actionId and starts a detail load
                        // keyed by the local order number. The load is not awaited, and the list
                        // still holds the server model.
                        if (OfflineServerManager.getInstance().isConnectKDS()
                                && orderModel.isNeedLoadOrderDetial()) {
                            OrderModel existOrder = SqliteProductManager.getInstance()
                                    .findOrder(orderModel.getActionId());
                            // KDS 有下发菜品列表才加载
                            if (existOrder != null && existOrder.isHasPckList()) {
                                DataManager.getInstance().loadOrderInfoForKDS(existOrder.getOrderNoStr());
                            }
                        }
                        orderModels.add(orderModel);
                    }
                } catch (Exception e) {
                    XLog.e("DataManager 订单列表失败", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                // obj is always replaced with a List once the response was successful, even after
                // a parse error. In that case the listener gets success=false with the orders
                // parsed before the failing item.
                httpStatus.obj = orderModels;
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
     * offline订单查询
     */
    public void getOfflineOrderList(OrderQueryParams queryParams, int startIndex, int pageSize, boolean onlyNeedSync, final OnDataListener<List<OrderModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.mustOffline();
        params.put("queryDateStart", queryParams.queryDateStart);
        params.put("queryDateEnd", queryParams.queryDateEnd);
        params.put("orderStateCoalition", queryParams.orderStateCoalition);
        params.put("orderState", queryParams.orderStatus);
        params.put("orderNo", queryParams.orderNo);
        params.put("mealCode", queryParams.mealCode);
        params.put("tableTalvatiaId", queryParams.tableTalvatiaId);
        params.put("searchCashierId", queryParams.searchCashierId);
        params.put("selectChannelType", queryParams.selectChannelType);
        params.put("orderType", queryParams.orderType);
        params.put("payType", queryParams.payType);
        params.put("paySsn", queryParams.paySsn);
        params.put("phone", queryParams.phone);
        params.put("queryLightMorePayOrder", queryParams.queryLightMorePayOrder);

        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("onlyNeedSync", onlyNeedSync);// 是否仅需云同步的订单

        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_LIST, params, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                List<OrderModel> orderModels = new ArrayList<>();
                try {
                    JSONArray jsonArray = (JSONArray) httpStatus.obj;
                    // A null array yields an empty list instead of a failure.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        String orderModelRepr = itemObj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderModelRepr, OrderModel.class);
                        orderModel.setHasPckList(false);
                        orderModel.setJson(orderModelRepr);

                        // A missing offlineSyncState reads as 0, which marks the order as
                        // meal-confirmed offline. An order failing isVaildOrderNo is marked the
                        // same way whatever its sync state.
                        int offlineSyncState = itemObj.optInt("offlineSyncState");
                        orderModel.setMealConfirmOffline(offlineSyncState < 21 || !orderModel.isVaildOrderNo());

                        orderModels.add(orderModel);
                    }
                } catch (Exception e) {
                    XLog.e("DataManager getOfflineOrderList parse error", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                httpStatus.obj = orderModels;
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
     * Queries without a channel filter.
     */
    public void queryPreOrderByDay(final OnDataListener<List<PreOrderDayStatModel>> onDataListener) {
        queryPreOrderByDay(null, onDataListener);
    }

    public void queryPreOrderByDay(List<String> channelTypeList, final OnDataListener<List<PreOrderDayStatModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        // The channel filter is sent only when non-empty; null or empty queries all channels.
        if (channelTypeList != null && !channelTypeList.isEmpty()) {
            params.put("channelTypeList", channelTypeList);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_PRE_ORDER_BY_DAY, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                try {
                    JSONArray itemArray = DataManager.this.getPreOrderDayStatArray(httpStatus);
                    TypeToken<List<PreOrderDayStatModel>> typeToken = new TypeToken<List<PreOrderDayStatModel>>() {
                    };
                    List<PreOrderDayStatModel> modelList = ObjectJsonMapper.parseJsonList(itemArray.toString(), typeToken);
                    // A null parse result becomes an empty list, so on success the listener always
                    // receives a List.
                    httpStatus.obj = modelList == null ? new ArrayList<PreOrderDayStatModel>() : modelList;
                } catch (Exception e) {
                    XLog.e("DataManager 预订单按日查询解析失败", e);
                    httpStatus.success = false;
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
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
     * Lookup order: obj as an array, then keys inside obj, then keys in the whole response. It
     * never returns null, so a response with no recognised array gives an empty list rather than
     * an error.
     */
    private JSONArray getPreOrderDayStatArray(HttpStatus httpStatus) {
        if (httpStatus.obj instanceof JSONArray) {
            return (JSONArray) httpStatus.obj;
        }
        if (httpStatus.obj instanceof JSONObject) {
            JSONArray itemArray = getPreOrderDayStatArray((JSONObject) httpStatus.obj);
            if (itemArray != null) {
                return itemArray;
            }
        }
        if (httpStatus.rspJSONObject != null) {
            JSONArray itemArray = getPreOrderDayStatArray(httpStatus.rspJSONObject);
            if (itemArray != null) {
                return itemArray;
            }
        }
        return new JSONArray();
    }

    /**
     * Keys are tried as orderParamRes, then orderParamResList, then data; returns null when none
     * is an array.
     */
    private JSONArray getPreOrderDayStatArray(JSONObject rspObject) {
        JSONArray itemArray = rspObject.optJSONArray("orderParamRes");
        if (itemArray != null) {
            return itemArray;
        }
        itemArray = rspObject.optJSONArray("orderParamResList");
        if (itemArray != null) {
            return itemArray;
        }
        return rspObject.optJSONArray("data");
    }

    /**
     * 验签，更新账户备注
     */
    public void orderUpdateAccountMemo(final String orderNo, String accountMemo, final OnDataListener onDataListener) {

        HttpParams params = HttpUtils.getHttpParams();
        // orderNo goes through putSignParam, while accountMemo is added as a plain parameter.
        params.putSignParam("orderNo", orderNo);
        params.put("accountMemo", accountMemo);

        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_UPDATE_ACCOUNT_MEMO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse, so the two calls must stay
                // paired.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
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

    /**
     * Uses the scan-app base URL and base params instead of the default ones.
     */
    public void getMqttNoSendOrder(final OnDataListener<List<String>> onDataListener) {
        HttpParams params = HttpUtils.getScanAppBaseParams();
        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.SAAS_MQTT_NO_SEND_ORDER, params, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                List<String> orderNoList = new ArrayList<>();
                try {
                    // Re-parsing obj's string form accepts either a JSONArray or its text. A null
                    // obj throws here and is reported as a failure with an empty list.
                    String jsonStr = httpStatus.obj.toString();
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        orderNoList.add(jsonArray.optString(i));
                    }
                } catch (Exception e) {
                    XLog.e("DataManager getMqttNoSendOrder失败", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                httpStatus.obj = orderNoList;
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void thirdOrderPushList(final OnDataListener<List<String>> onDataListener) {

        // When logged out this returns without calling the listener.
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        HttpParams params = HttpUtils.getScanAppBaseParams();

        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.THIRD_ORDER_PUSH_LIST, params, new
                HttpCallback() {

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (!httpStatus.success) {
                            return;
                        }
                        List<String> orderNoList = new ArrayList<>();
                        try {
                            String jsonStr = httpStatus.obj.toString();
                            JSONArray jsonArray = new JSONArray(jsonStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                orderNoList.add(jsonArray.optString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                            httpStatus.success = false;
                        }
                        httpStatus.obj = orderNoList;
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public void mqttSendSuccess(String orderNo, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getScanAppBaseParams();
        params.put("orderNo", orderNo);
        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.SAAS_MQTT_SEND_SUCCESS, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Arrays.asList alone returns a fixed-size list, and the filter in the list overload removes
     * elements through its iterator, which would throw UnsupportedOperationException on such a
     * list. An empty or null id returns without calling the listener.
     */
    public void mqttUpdateMsgState(String mqttId, final OnDataListener onDataListener) {
        if (TextUtils.isEmpty(mqttId)) {
            return;
        }
        // 可修改的列表，过滤时需要删除元素
        mqttUpdateMsgState(new ArrayList<>(Arrays.asList(mqttId)), onDataListener);
    }

    /**
     * 过滤无效的 mqttId 后更新消息状态
     */
    public void mqttUpdateMsgState(List<String> mqttIdList, final OnDataListener onDataListener) {
        if (mqttIdList == null || mqttIdList.isEmpty()) {
            return;
        }
        // 过滤掉错误数据
        Iterator<String> mqttIds = mqttIdList.iterator();
        while (mqttIds.hasNext()) {
            String data = mqttIds.next();
            if ("-99".equals(data) || TextUtils.isEmpty(data) || "0".equals(data)) {
                mqttIds.remove();
            }
        }
        if (mqttIdList.size() < 1) {
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("mqttIdList", mqttIdList);
        // Runs without a progress dialog.
        params.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.MQTT_UPDATE_MSG_STATE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void useMealCode(String orderNoStr, String mealCode) {
        // A null or non-numeric orderNoStr throws NumberFormatException before either branch runs.
        long orderNo = Long.parseLong(orderNoStr);
        // The request goes to the offline host only when this device is not the offline server and
        // is connected to it. Otherwise the meal code is consumed locally. No callback is passed,
        // so the result is not reported.
        if (!OfflineUtils.isOfflineServer() && OfflineUtils.isConnectOffline()) {
            HttpParams params = HttpUtils.getHttpParams();
            params.put("orderNo", orderNo);
            params.put("mealCode", mealCode);
            params.showDialog = false;
            params.mustOffline();// 离线服务器操作
            HttpUtils.asyncWithUri(HttpUri.OFFLINE_USE_MEAL_CODE, params, null);
        } else {
            XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机") + " 销毁 useMealCode " + orderNo + " mealCode=‘" + mealCode + "'");
            OrderUtils.useMealCode(orderNo, null, mealCode);
        }
    }

    /**
     * Same as the two-argument form but also carries thirdOrderNo. The other form omits it
     * remotely and passes null locally.
     */
    public void useMealCode(String orderNoStr, String thirdOrderNo, String mealCode) {
        long orderNo = Long.parseLong(orderNoStr);
        if (!OfflineUtils.isOfflineServer() && OfflineUtils.isConnectOffline()) {
            HttpParams params = HttpUtils.getHttpParams();
            params.put("orderNo", orderNo);
            params.put("mealCode", mealCode);
            params.put("thirdOrderNo", thirdOrderNo);
            params.showDialog = false;
            params.mustOffline();// 离线服务器操作
            HttpUtils.asyncWithUri(HttpUri.OFFLINE_USE_MEAL_CODE, params, null);
        } else {
            XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机") + " 销毁 useMealCode " + orderNo + " mealCode=‘" + mealCode + "'");
            OrderUtils.useMealCode(orderNo, thirdOrderNo, mealCode);
        }
    }

    /**
     * 订单处理（不自动打印）
     */
    @Override
    public void orderHandle(OrderModel model, String type, OnDataListener onDataListener) {
        orderHandle(model, false, type, onDataListener);
    }
}
