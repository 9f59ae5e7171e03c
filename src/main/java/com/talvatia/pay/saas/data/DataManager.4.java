package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderNextMealWork;
import com.talvatia.pay.saas.manager.PHOrderNumberReservationManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.vipModels.PointModel;
import com.talvatia.pay.saas.params.OrderConfirmPrintParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.vip.CountPointParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class DataManager implements DataInterface {
    /**
     * 菲律宾：支付/结账时本机补齐 MIN、SI 和 Transaction Number，并预留这组编号。
     */
    private void preparePHCreateOrderTicketInfo(OrderParams info, boolean isOfflineRequest) {
        // Numbers are only made at real payment or checkout. Pre-orders, print-confirm tickets, an
        // empty or online-wait pay type, and heavy orders with partPay "1" keep their ticketInfo
        // untouched.
        if (!SettingConst.isCountryPH
                || info.isPreOrder()
                || info.isPrintConfirmTicket()
                || TextUtils.isEmpty(info.getPayType())
                || DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(info.getPayType())
                || (info.isHeavy() && "1".equals(info.getPartPay()))) {
            return;
        }

        // 1. 读取当前设备绑定的 MIN（没绑定就不生成）
        String min = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        // Without a bound MIN no SI or transaction number is made, and ticketInfo is not created.
        if (TextUtils.isEmpty(min)) {
            XLog.w("DataManager 菲律宾当前设备未配置 MIN，不生成 SI 和 Transaction Number");
            return;
        }

        // 2. 获取或创建 ticketInfo
        OrderTicketModel ticketInfo = info.getTicketInfo();
        // Attached to the params first so every later step writes into the order being sent.
        if (ticketInfo == null) {
            ticketInfo = new OrderTicketModel();
            info.setTicketInfo(ticketInfo);
        }

        // 3. 重试时复用已预留的编号
        OrderTicketModel existingReservation =
                PHOrderNumberReservationManager.find(min, info.getThirdOrderNo(), info.getOrderNo());
        // Values already on ticketInfo win over the reservation. SI and version are copied
        // together and only when SI is empty; the transaction number is filled on its own.
        if (existingReservation != null) {
            if (TextUtils.isEmpty(ticketInfo.getSerNo())) {
                ticketInfo.setSerNo(existingReservation.getSerNo());
                ticketInfo.setVer(existingReservation.getVer());
            }
            if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
                ticketInfo.setTicketNo(existingReservation.getTicketNo());
            }
            XLog.d("DataManager 菲律宾订单重试复用待确认编号 thirdOrderNo=" + info.getThirdOrderNo()
                    + " SI=" + ticketInfo.getSerNo() + " TransactionNo=" + ticketInfo.getTicketNo());
        }

        // 4. 统一设置 MIN 为当前设备的 MIN
        ticketInfo.setMin(min);

        // 5. 离线请求时，本机生成本地序列号
        if (isOfflineRequest
                && (!info.isHeavy() || info.getOrderNo() > 0)
                && TextUtils.isEmpty(ticketInfo.getSerNo())) {
            // Reached only offline with no SI yet. A heavy order also needs a server order number
            // above 0; a non-heavy order always qualifies.
            String localSerNo = ServerUtils.getNextTicketId(min);
            // An empty local SI leaves both SI and version unset. The version is read for the same
            // MIN right after the SI so they match.
            if (!TextUtils.isEmpty(localSerNo)) {
                ticketInfo.setSerNo(localSerNo);
                ticketInfo.setVer(ServerUtils.getTicketVer(min));
                XLog.d("DataManager 菲律宾离线支付完成，本机生成 SI min=" + min
                        + " serNo=" + localSerNo + " isHeavy=" + info.isHeavy()
                        + " orderNo=" + info.getOrderNo());
            }
        }

        // 6. 尚无 Transaction Number 时本机生成
        if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
            // Skipped when a reservation or the caller already supplied a transaction number, so a
            // retry does not take a fresh one.
            String transactionNo = PhilippinesTransactionNumberManager.nextTransactionNo();
            if (!TextUtils.isEmpty(transactionNo)) {
                ticketInfo.setTicketNo(transactionNo);
                XLog.d("DataManager 菲律宾支付/结账，本机生成 Transaction Number min=" + min
                        + " transNo=" + transactionNo + " offlineRequest=" + isOfflineRequest);
            }
        }

        // Reserve always runs once a MIN exists, even if no number was produced. It uses the same
        // min, thirdOrderNo and orderNo key that find reads above, so a retried payment gets back
        // this set instead of consuming new numbers.
        PHOrderNumberReservationManager.reserve(min, info.getThirdOrderNo(), info.getOrderNo(), ticketInfo);
    }

    /**
     * 保证金补单
     */
    public void orderAutoBindDeposit(OrderModel localOrder, OnDataListener onDataListener) {
        long orderNo = 0;
        String talvatiaId = localOrder.getTableTalvatiaId();
        if (localOrder.isHeavyOrder() && localOrder.isCanPay() && !localOrder.isProductMultiPay()) {
            orderNo = CartHelps.getTableDepositOrderNo(talvatiaId);
        }
        // Numbers below 100 count as no deposit order, including the initial 0 when the order does
        // not qualify.
        if (orderNo < 100) {
            return;
        }
        orderBindDeposit(localOrder.getOrderNo(), orderNo, talvatiaId, onDataListener);
    }

    /**
     * 保证金绑定
     */
    public void orderBindDeposit(long orderNo, long depositOrderNo, String talvatiaId, OnDataListener onDataListener) {
        // An order number below 100 means the order does not exist yet; the listener gets a
        // failure and no request is sent.
        if (orderNo < 100) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_dqing_shao_hou_zhong_shi_i)));
            }
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        // orderNo is signed while the deposit order number is sent unsigned.
        params.putSignParam("orderNo", orderNo + "");
        params.put("cashPledgeOrderNo", depositOrderNo + "");
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_BIND_DEPOSIT, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                OrderModel orderModel = null;
                try {
                    if (status.success) {
                        // The stored deposit number is cleared before parsing, so an exception
                        // below still leaves it cleared.
                        CartHelps.resetTableDepositOrderNo(talvatiaId);
                        String json = status.obj.toString();
                        String result = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                        orderModel = ObjectJsonMapper.parseJsonObject(result, OrderModel.class);
                        orderModel.setJson(result);
                        // 存储订单 更新内存 推送
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(orderModel);
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } else {
                        // "120003" also clears the stored deposit number; any other failure keeps
                        // it for another attempt.
                        if ("120003".equals(status.code)) {
                            CartHelps.resetTableDepositOrderNo(talvatiaId);
                        }
                    }
                    // Replaces the raw response with the parsed model, or null when the request
                    // failed.
                    status.obj = orderModel;
                } catch (Exception e) {
                    // Any exception in the sync, parse, save or notify chain turns the status into
                    // a failure; steps already done are not undone.
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.bang_ding_ya_jin_yi_chang_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 完成订单
     */
    public void orderPayTypeMultiComplete(boolean isShow, OrderModel orderModel, long wipeZeroAmt, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNo() + "");
        params.put("wipeZeroAmt", wipeZeroAmt);

        // A temporary meal code is requested only for non-heavy orders that have none yet.
        boolean createTempMealCode = !orderModel.isHeavyOrder() && TextUtils.isEmpty(orderModel.getMealCode());

        // The dialog is shown again in onHttpStart of the completion request; both are closed by a
        // single dismiss.
        if(isShow) {
            ActivityManager.getInstance().showDialog();
        }
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderModel.getOrderNoStr());
        mqttOrderModel.orderStatus = "05";
        OrderMealCodeModel nextMealCodeModel = new OrderMealCodeModel(orderModel.getOrderNo());
        // 菲律宾结账前本地生成 Transaction Number
        preparePHHeavyCompleteTransactionNo(orderModel);
        // The completion request waits for the meal-code step. If that fails, completion is still
        // sent, just without mealCode.
        new OrderNextMealWork(params, nextMealCodeModel, orderModel, createTempMealCode, mqttOrderModel, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String mealCode = status.obj.toString();
                    params.put("mealCode", mealCode);
                    orderModel.setMealCode(mealCode);
                }
                sendOrderDone(isShow, orderModel, params, onDataListener);
            }
        });
    }

    /**
     * 菲律宾重餐结账：本地补齐 MIN 并生成 Transaction Number。
     */
    private void preparePHHeavyCompleteTransactionNo(OrderModel orderModel) {
        if (!SettingConst.isCountryPH || orderModel == null || !orderModel.isHeavyOrder()) {
            return;
        }
        String min = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        if (TextUtils.isEmpty(min)) {
            XLog.w("DataManager 菲律宾重餐结账未配置 MIN，不生成 SI 和 Transaction Number");
            return;
        }
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        if (ticketInfo == null) {
            ticketInfo = new OrderTicketModel();
            orderModel.setTicketInfo(ticketInfo);
        }
        // An existing MIN is kept here, while the pay path always overwrites it with the current
        // device MIN.
        if (TextUtils.isEmpty(ticketInfo.getMin())) {
            ticketInfo.setMin(min);
        }
        // Only the transaction number is generated and nothing is reserved, so a retry reuses it
        // only if this same orderModel still holds it.
        if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
            String transactionNo = PhilippinesTransactionNumberManager.nextTransactionNo();
            if (!TextUtils.isEmpty(transactionNo)) {
                ticketInfo.setTicketNo(transactionNo);
                XLog.d("DataManager 菲律宾重餐结账，本机生成 Transaction Number min=" + min
                        + " transNo=" + transactionNo);
            }
        }
    }

    /**
     * 发送完成订单请求
     */
    private void sendOrderDone(boolean isShow, OrderModel orderModel, HttpParams params, OnDataListener onDataListener) {
        params.put("supportManMultiComplete", "1");
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_COMPLETE, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                try {
                    if (status.success) {
                        // The meal code is marked used only after the server confirms completion,
                        // and only for non-heavy orders.
                        if (!orderModel.isHeavyOrder() && !TextUtils.isEmpty(orderModel.getMealCode())) {
                            useMealCode(orderModel.getOrderNoStr(), orderModel.getMealCode());
                        }
                        if (SettingConst.isCountryPH && orderModel.getTicketInfo() != null) {
                            // The response object must be a JSONObject here. The local ticket
                            // numbers are merged in so parseOrderInfo stores them with the order.
                            JSONObject rspJSONObject = (JSONObject) status.obj;
                            rspJSONObject.put("ticketInfo", orderModel.getTicketInfo().toJSONObject());
                            status.obj = rspJSONObject;
                        }
                        MqttOrderModel mqttOrderModel = new MqttOrderModel(2);
                        mqttOrderModel.queryOrderModel = orderModel;
                        mqttOrderModel.updateTableCartList = true;
                        parseOrderInfo(mqttOrderModel, status);
                        // 结账完成后登记 Transaction Number
                        if (SettingConst.isCountryPH && orderModel.getTicketInfo() != null
                                && !TextUtils.isEmpty(orderModel.getTicketInfo().getTicketNo())) {
                            // The number is queued only after the server accepted the checkout and
                            // the response parsed. It uses the MIN stored on the ticket, which may
                            // differ from the current device's.
                            PhilippinesTransactionNumberManager.enqueue(
                                    orderModel.getOrderNoStr(),
                                    orderModel.getTicketInfo().getTicketNo(),
                                    "CREATE",
                                    orderModel.getTicketInfo().getMin());
                        }
                    }
                } catch (Exception e) {
                    // A parsing or local failure reports failure even though the server has
                    // already completed the order.
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.wan_cheng_ding_dan_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // A heavy order answered with "999999" moves to the must-sync call without
                // dismissing the dialog here; that call dismisses it and reports to the listener.
                if (orderModel.isHeavyOrder() && "999999".equals(status.code)) {
                    // 重餐结账需两端数据同步，转为同步状态变更
                    DataManager.getInstance().orderMustSyncChange(isShow, orderModel.getOrderNo(), orderModel.getThirdOrderNo(), onDataListener);
                } else {
                    if(isShow) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void orderMustSyncChange(boolean isShow, long orderNo, String thirdOrderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("thirdOrderNo", thirdOrderNo);
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_ORDER_MUST_SYNC_CHANGE, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // 无论结果如何都按“订单正在同步”失败返回
                status.success = false;
                // The code is forced to "999999" and passed straight to the listener, so this
                // never loops back into sendOrderDone's branch.
                status.code = "999999";
                status.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_zheng_zai_tong_bu_dqing_fan_hui_zhuo_tai_zhong_shi_i);
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 打印加菜单
     */
    public void orderConfirmPrint(boolean isShow, OrderModel orderModel, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderModel.getOrderNo());
        params.put("thirdOrderNo", orderModel.getThirdOrderNo());
        params.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        List<String> thirdDetailNoList = new ArrayList<>();
        // Only the details not yet paid are sent, identified by their thirdDetailNo.
        for (OrderProductModel productModel : orderModel.getBefourNoPayDetailList()) {
            thirdDetailNoList.add(productModel.getThirdDetailNo());
        }
        params.put("thirdDetailList", thirdDetailNoList);
        params.mustOffline();// 加菜单必须同步离线订单
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_CONFIRM_PRINT, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                try {
                    if (status.success) {
                        String json = status.obj.toString();
                        String result = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                        // This local model shadows the parameter, so saving and printing use the
                        // server's returned order.
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(result, OrderModel.class);
                        orderModel.setJson(result);
                        // 存储订单 更新内存 推送
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        OrderManager.getInstance().notifyOrder(orderModel);

                        // Printing comes after save and notify; if it throws, the status reports
                        // failure although the order is already stored.
                        PrintManager.getInstance().printHeavyOrder(orderModel);
                    }
                } catch (Exception e) {
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.ding_dan_da_yin_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    public void updateOrderInfo(boolean isShow, OrderParams orderParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getBaseParamJSON(orderParams);
        params.mustOffline();// 重餐订单更新必须同步离线订单
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_UPDATE_DETAIL_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);

            }

            @Override
            public void onResponse(HttpStatus status) {
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 餐饮服务订单 已接单操作 且菜品未打印 （打印加菜单）
     */
    public HttpStatus orderOnlineConfirmPrint(MealOrderInfoModel orderModel, List<String> thirdDetailNOList) {
        OrderConfirmPrintParams params = new OrderConfirmPrintParams();
        params.setOrderNo(orderModel.getOrderNo());
        for (MealOrderProductModel productModel : orderModel.getDetailList()) {
            // Only details whose thirdDetailNo is in the given list are sent; an empty list sends
            // no details.
            if (thirdDetailNOList.contains(productModel.getThirdDetailNo())) {
                OrderConfirmPrintParams.DishDetailParams detailInfo = new OrderConfirmPrintParams.DishDetailParams();
                detailInfo.setDetailNo(productModel.getDetailNo());
                detailInfo.setThirdDetailNo(productModel.getThirdDetailNo());
                detailInfo.setDishState(productModel.getDishState());
                detailInfo.setGoodsId(productModel.getGoodsId());
                detailInfo.setGoodsNumber(productModel.getGoodsNumber());
                detailInfo.setDetailModel(productModel.getDetailModel());
                params.getDetailList().add(detailInfo);
            }
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, params);
        // Blocks until the response arrives; status.obj is left as the request layer set it.
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_CONFIRM_PRINT, httpParams);
        return status;
    }

    /**
     * 同步桌台订单信息
     */
    public void sendSyncTableInfo(final OrderParams orderParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.getBaseParamJSON(params, orderParams);
        params.mustOffline();// 同步离线订单
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SEND_SYNC_TABLE_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                OrderModel orderModel = null;
                try {
                    if (status.success) {
                        orderModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), OrderModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.tong_bu_ding_dan_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
                // obj ends as the parsed model, or null on failure or exception.
                status.obj = orderModel;
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 订单增加会员积分
     */
    public HttpStatus countOrderPoint(CountPointParams info) {
        HttpParams params = HttpUtils.getHttpParams();
        // openId, orderNo and tmTalvatiaId are signed; the remaining fields are sent unsigned.
        params.putSignParam("openId", info.openId);
        params.putSignParam("orderNo", info.orderNo + "");
        params.put("paySsn", info.paySsn);
        params.put("preCardNo", info.preCardNo);
        params.put("payAmt", info.payAmt + "");
        // 查询优惠券
        params.put("needQueryCoupon", "1");
        // 返回预存余额
        params.put("needQueryBalance", "1");
        // Mixed-payment fields are sent only when a mixed pay type is present.
        if (!TextUtils.isEmpty(info.mixedPayType)) {
            // 组合支付补充参数 混合支付类型
            params.put("mixedPayType", info.mixedPayType);
            // 混合支付金额
            params.put("mixedPayAmt", info.mixedPayAmt + "");
        }
        params.putSignParam("tmTalvatiaId", info.tmTalvatiaId);
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRINT_ORDER_ADD_VIP_POINT, params);
        PointModel pointModel = null;
        // The point model is read from rspJSONObject, not status.obj, and stays null on failure or
        // when there is no JSON.
        if (status.success) {
            JSONObject rspJSONObject = status.rspJSONObject;
            if (rspJSONObject != null) {
                pointModel = ObjectJsonMapper.parseJsonObject(rspJSONObject.toString(), PointModel.class);
            }
        }
        status.obj = pointModel;
        return status;
    }
}
