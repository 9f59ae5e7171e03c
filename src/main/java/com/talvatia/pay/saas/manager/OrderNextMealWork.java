/*
 * Assigns an order its next meal code and, on Philippine devices, its ticket serial number (SI).
 * The work is driven through onSyncWork, which the synchronous constructor leaves for the caller
 * to invoke, or through a background thread that the asynchronous constructor starts at once, with
 * the result posted to the main handler. onWork runs the SI step first, then fetches the meal code
 * and writes it back into the shared dataParams and orderModel. Errors travel as FyException and
 * are turned into an HttpStatus carrying the exception's code and message.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;

public class OrderNextMealWork {
    private static final String TAG = "OrderNextMealWork";
    private OrderMealCodeModel mealCodeModel;
    private boolean isUpdateMealCode;// 更新取餐码
    private OrderModel orderModel;// 更新订单
    private HttpParams dataParams;
    private HttpCallback httpCallback;//回调
    private String mealCode;

    /**
     * Filled by onTicketIndexWork, from a reserved ticket or a freshly issued one, before
     * getTicketParams sends it to the server.
     */
    private String orderIndex;// 票据序号 SI
    /**
     * Stays 0 until a version is known; getTicketParams then falls back to the current version for
     * the device MIN.
     */
    private long orderIndexVer;
    private boolean isSync;
    private MqttOrderModel mqttOrderModel;

    /**
     * 同步
     *
     * @param dataParams     所有参数均可，用来传mealCode给长连接
     * @param mealCodeModel  取餐码数据（为空无效）
     * @param orderModel     同步服务端 mealCode几台小票会到
     * @param isUpdateMealCode 更新取餐码时true，更新单号时false
     */
    public OrderNextMealWork(HttpParams dataParams, OrderMealCodeModel mealCodeModel,
                             OrderModel orderModel, boolean isUpdateMealCode,MqttOrderModel mqttOrderModel) {
        this.dataParams = dataParams;
        this.mealCodeModel = mealCodeModel;
        this.mqttOrderModel=mqttOrderModel;
        this.isSync = isUpdateMealCode;
        this.isUpdateMealCode = isUpdateMealCode;
        this.orderModel = orderModel;
        XLog.d(TAG + " 同步 mealCodeModel=" + mealCodeModel);
    }

    /**
     * 异步
     *
     * @param dataParams     所有参数均可，用来传mealCode给长连接
     * @param mealCodeModel  取餐码数据（为空无效）
     * @param orderModel     同步服务端 mealCode几台小票会到
     * @param updateMealCode 更新取餐码时true，更新单号时false
     * @param httpCallback   异步回调 主线程
     */
    public OrderNextMealWork(HttpParams dataParams, OrderMealCodeModel mealCodeModel,
                             OrderModel orderModel, boolean updateMealCode,MqttOrderModel mqttOrderModel,
                             HttpCallback httpCallback) {
        this.dataParams = dataParams;
        this.mealCodeModel = mealCodeModel;
        this.mqttOrderModel=mqttOrderModel;
        this.isUpdateMealCode = updateMealCode;
        this.orderModel = orderModel;
        this.httpCallback = httpCallback;

        XLog.d(TAG + " 异步 mealCodeModel=" + mealCodeModel);
        onAsyncWork();
    }

    /**
     * Without a callback, as with the synchronous constructor, results are dropped; otherwise the
     * response is posted to the handler from ActivityManager, so onResponse runs on that handler's
     * thread and not on the worker thread.
     */
    private void notifyResult(final HttpStatus httpStatus) {
        if (httpCallback == null) return;

        ActivityManager.getInstance().getHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        httpCallback.onResponse(httpStatus);
                    }
                });
    }

    /**
     * 获取同步成功对象
     */
    private HttpStatus getSuccessStatus() {
        HttpStatus status = new HttpStatus<>("000000", BaseLanguage.success);
        status.success = true;
        status.obj = "";

        return status;
    }

    /**
     * When preCheckSuccess holds, success is still delivered through the handler, never by an
     * inline call, so callers always receive the callback after the constructor returns.
     */
    private void onAsyncWork() {
        // 无需处理时直接返回成功
        if (preCheckSuccess()) {
            notifyResult(getSuccessStatus());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpStatus status = onSyncWork();

                notifyResult(status);
            }
        }).start();
    }

    /**
     * Blocks on network calls along some paths, so the synchronous constructor's caller should not
     * invoke it on the main thread.
     */
    public HttpStatus onSyncWork() {
        // 无需处理时直接返回成功
        if (preCheckSuccess()) return getSuccessStatus();

        HttpStatus status = null;
        try {
            status = onWork();
        } catch (FyException e) {
            XLog.e(TAG + " 处理异常", e);
            status = new HttpStatus<>(e.getCode(), e.getMessage());
        }

        return status;
    }

    /**
     * True when the device is not in the Philippines and no meal-code update is requested; for
     * example isCountryPH=false with isUpdateMealCode=false means there is nothing to do.
     */
    private boolean preCheckSuccess() {
        return !SettingConst.isCountryPH && !isUpdateMealCode;
    }

    private HttpStatus onWork() throws FyException {
        // 1. 菲律宾 更新单号
        if (SettingConst.isCountryPH) {
            onTicketIndexWork();
        }

        // 2. 更新取餐码时：获取下一个取餐码
        if (!isUpdateMealCode) {return getSuccessStatus();}
        HttpStatus status = getNextMealCode();
        if (!status.success) {
            throw new FyException(status.code, status.msg);
        }

        // 3. 包装更多的需要处理的逻辑
        mealCode = status.obj.toString();
        packageResult();

        return status;
    }

    /**
     * Requires a non-null mealCodeModel, since its order numbers are read before any check.
     */
    private void onTicketIndexWork() throws FyException {
        String ticketMin = getTicketMin();
        OrderTicketModel reservedTicket = PHOrderNumberReservationManager.find(ticketMin,
                mealCodeModel.getThirdOrderNo(), mealCodeModel.getOrderNo());
        // A reservation counts only when it carries a serial number; a found reservation with an
        // empty SI falls through to fresh generation.
        boolean reuseReservedTicket = reservedTicket != null && !TextUtils.isEmpty(reservedTicket.getSerNo());
        // An existing SI on the order is kept, unless a usable reservation exists, in which case
        // the reserved SI replaces it.
        if (orderModel != null && orderModel.getTicketInfo() != null
                && !TextUtils.isEmpty(orderModel.getTicketInfo().getSerNo())
                && !reuseReservedTicket) {
            return;
        }

        // Past the two checks below, an SI is generated only when the MQTT order's status is one
        // of canRefundStates; every other order returns here without a change.
        boolean isPendingRefundOrder = mqttOrderModel != null
                && DataConstants.OrderStatus.canRefundStates.contains(mqttOrderModel.orderStatus);
        if (!isPendingRefundOrder
                && orderModel != null && orderModel.isHeavyOrder() && orderModel.isCanPay()) {
            return;
        }
        if (!isPendingRefundOrder) {
            return;
        }

        if (TextUtils.isEmpty(ticketMin)) {
            XLog.d("【警告】菲律宾当前设备未配置 MIN，不生成 SI");
            return;
        }

        if (reuseReservedTicket) {
            orderIndex = reservedTicket.getSerNo();
            orderIndexVer = reservedTicket.getVer();
            XLog.d(TAG + " 复用订单创建前预留 SI orderNo=" + mealCodeModel.getOrderNo()
                    + " thirdOrderNo=" + mealCodeModel.getThirdOrderNo() + " SI=" + orderIndex);
        } else {
            HttpStatus status = getShopIndexCode();
            if (!status.success) {
                throw new FyException(status.code, status.msg);
            }

            orderIndex = status.obj.toString();
            orderIndexVer = ServerUtils.getTicketVer(ticketMin);
        }

        // The server is updated before any local state, so a failure throws with orderModel, the
        // binding and the reservation all left unchanged.
        HttpStatus updateStatus = HttpUtils.syncWithUri(HttpUri.UPDATE_ORDER_SER_NO, getTicketParams(orderIndex));
        if (!updateStatus.success) {
            throw new FyException(updateStatus.code, updateStatus.msg);
        }

        if (reuseReservedTicket) {
            OrderUtils.bindReservedOrderTicketId(mealCodeModel, orderIndex);
        }

        if(orderModel != null) {
            OrderTicketModel ticketInfo = orderModel.getTicketInfo();
            if (ticketInfo == null) {
                ticketInfo = new OrderTicketModel();
                orderModel.setTicketInfo(ticketInfo);
            }
            ticketInfo.setSerNo(orderIndex);
            ticketInfo.setMin(ticketMin);
            ticketInfo.setVer(orderIndexVer);
            // A ticket number is copied from the reservation only when the order has none, so an
            // existing number wins.
            if (reservedTicket != null && TextUtils.isEmpty(ticketInfo.getTicketNo())) {
                ticketInfo.setTicketNo(reservedTicket.getTicketNo());
            }
            if (mqttOrderModel != null && !TextUtils.isEmpty(ticketInfo.getTicketNo())) {
                // The MQTT model gets a new OrderTicketModel built from ticketInfo's JSON, and
                // only once a ticket number is present.
                mqttOrderModel.pendingPHTicketInfo = new OrderTicketModel(ticketInfo.toJSONObject());
            }
        }
        // Marks the reservation finished for this MIN and order pair; it is reached only after the
        // server update succeeds.
        PHOrderNumberReservationManager.complete(ticketMin, mealCodeModel.getThirdOrderNo(),
                mealCodeModel.getOrderNo());
    }

    /**
     * The new code is written out only when it differs from the one the order already holds; for
     * example an unchanged "A12" leaves dataParams and orderModel as they were.
     */
    private void packageResult() {
        if (!mealCode.equals(mealCodeModel.getMealCode())) {
            if (dataParams != null) {
                dataParams.put("mealCode", mealCode);
            }

            if (orderModel != null) {
                orderModel.setMealCode(mealCode);
            }
        }
    }

    private HttpParams getMealCodeParams() {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo", Long.valueOf(mealCodeModel.getOrderNo()));
        httpParams.put("thirdOrderNo", mealCodeModel.getThirdOrderNo());
        httpParams.put("mealCode", mealCodeModel.getMealCode());
        httpParams.put("orderPayMealCode", Boolean.valueOf(mealCodeModel.orderPayMealCode));
        httpParams.showDialog = false;

        httpParams.mustOffline();

        return httpParams;
    }

    private HttpParams getTicketParams(String serNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // 次序不可乱，老的sign次序
        httpParams.putSignParam("orderNo", "" + mealCodeModel.getOrderNo());
        httpParams.put("thirdOrderNo", mealCodeModel.getThirdOrderNo());
        httpParams.put("serNo", serNo);
        httpParams.put("ticketTerm", LMAppConfig.appSn);
        httpParams.put("ticketAppSn", LMAppConfig.appSn); // 票号序号所属终端
        httpParams.put("min", getTicketMin());
        // For example, orderIndexVer=0 makes this ask ServerUtils for the current version of the
        // device MIN, while a reserved version such as 5 is sent as it stands.
        httpParams.put("ver", Long.valueOf(orderIndexVer > 0 ? orderIndexVer : ServerUtils.getTicketVer(getTicketMin())));
        httpParams.showDialog = false;

        return httpParams;
    }

    /**
     * The isSync flag only changes the log text; the code itself always comes from OrderUtils and
     * always reports success.
     */
    private HttpStatus onServerMealCode(boolean isSync) {
        HttpStatus status = new HttpStatus<>("000000",
                I18nUtils.getString(R.string.huo_qu_qu_can_ma_cheng_gong_i));
        status.obj = OrderUtils.getNextMealCode(mealCodeModel);
        XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机")
                + " " + (isSync ? "同步" : "异步") + " getNextMealCode " + mealCodeModel + " 取餐码='" + status.obj + "'");
        status.success = true;

        return status;
    }

    public HttpStatus getNextMealCode() {
        // 副机连接离线主机时向主机获取，否则本地生成
        if (!OfflineUtils.isOfflineServer() && OfflineUtils.isConnectOffline()) {
            return HttpUtils.syncWithUri(HttpUri.OFFLINE_GET_NEXT_MEAL_CODE, getMealCodeParams());
        }

        return  onServerMealCode(true);
    }

    private HttpStatus onServerOrderIndex(boolean isSync) {
        HttpStatus status = new HttpStatus<>("000000",
                I18nUtils.getString(R.string.huo_qu_qu_can_ma_cheng_gong_i));
        // Generated locally from the order and the device MIN.
        status.obj = OrderUtils.getNextOrderTicketId(mealCodeModel, getTicketMin());
        XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机")
                + " " + (isSync ? "同步" : "异步") + " onServerOrderIndex min=" + getTicketMin()
                + " " + mealCodeModel + " 票据序号='" + status.obj + "'");
        status.success = true;

        return status;
    }

    private String getTicketMin() {
        return PhilippinesTransactionNumberManager.getCurrentDeviceMin();
    }

    /**
     * In the Philippines a configured MIN lets the device issue its own SI, taking priority over
     * the offline-host routes below.
     */
    private boolean shouldGenerateTicketLocally() {
        return SettingConst.isCountryPH && !TextUtils.isEmpty(getTicketMin());
    }

    public HttpStatus getShopIndexCode() {
        if (shouldGenerateTicketLocally()) {
            XLog.d(TAG + " 当前设备按 MIN 本地生成 SI min=" + getTicketMin());
            return onServerOrderIndex(true);
        }

        // 离线主机本地生成
        if (OfflineUtils.isOfflineServer()) {
            return onServerOrderIndex(true);
        }

        HttpStatus status = HttpUtils.syncWithUri(HttpUri.OFFLINE_GET_NEXT_ORDER_INDEX, getMealCodeParams());
        // A response code that is empty or one character long gets its message replaced with the
        // localized fu_ji_lian_jie_zhu_ji_bu_chang_tong text, while the code and success flag stay
        // as returned.
        if(TextUtils.isEmpty(status.code)
                || status.code.length() == 1) {
            status.msg = I18nUtils.getString(R.string.fu_ji_lian_jie_zhu_ji_bu_chang_tong);
        }
        return status;
    }
}
