/*
 * Parses incoming MQTT push messages and routes each one, by its "toObject" code, to a handler
 * that updates local products, desks, orders, printing, logs or settings. handleJSON(String)
 * parses the text and applies the message to TimeZoneUtils. handleJSON(String, JSONObject) then
 * chooses an age limit, drops stale messages after acknowledging them, and dispatches through a
 * switch; codes with no case of their own go to OrderManager. Many handlers finish with
 * mqttUpdateSuccess, which reports the message's mqttId through DataManager, but several branches
 * return without it. The only instance state is orderChangeWork, which serves every "08" message.
 */
package com.talvatia.pay.saas.mqtt;

import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FULog;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.DBMemberModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.NetPrintStatusManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PHResetCounterShiftManager;
import com.talvatia.pay.saas.manager.PingIpManager;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.manager.TableCanvasManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.NoticeMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttInfoModel;
import com.talvatia.pay.saas.model.NotifyDeskModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.model.ShopQueuePrintModel;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.server.model.MealOrderDisModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MqttDefaultHandler implements MessageHandlerCallBack, AppConst.MqttMessageType {

    private static final String TAG = "MqttDefaultHandler";

    /**
     * mqtt消息默认超时时间（6分钟）
     **/
    private final static long MQTT_TIME_OUT = 1000 * 60 * 6;
    /**
     * 配置mqtt的通知聚餐超时间隔
     **/
    private final static long MQTT_HEARY_TIME_OUT = 1000 * 60 * 3;
    /**
     * 微信支付和支付宝订单消息的超时时间（24小时）
     */
    private final static long MQTT_MAX_TIME_OUT = 1000 * 60 * 60 * 24;

    /**
     * One instance is created per handler and reused for every "08" message that phoneMsg passes
     * on.
     */
    MqttOrderChangeWork orderChangeWork = new MqttOrderChangeWork();

    /**
     * The toObject argument is ignored; routing uses the "toObject" field inside msg instead.
     */
    @Override
    public void messageSuccess(String toObject, String msg) {
        handleJSON(msg);
    }


    /**
     * If parsing fails, the exception is only printed and json stays null. The method then
     * returns, and no mqttId is acknowledged because none could be read.
     */
    public void handleJSON(String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            Log.d(TAG, "mqtt 数据解析失败");
            return;
        }


        // Runs on the parsed message before any routing, so whatever TimeZoneUtils takes from it
        // is in place before the handlers run.
        TimeZoneUtils.workTimeZoneByJson(json, null, null, false);

        handleJSON(msg, json);
    }

    /**
     * Entry point for callers that already hold the parsed JSON. Unlike the String overload, it
     * does not call TimeZoneUtils.
     */
    public void handleJSON(String msg, JSONObject json) {
        String toObject = json.optString("toObject");
        String channelType = json.optString("channelType");
        String warningType = json.optString("warningType");
        // The value is compared as a string. optString renders a numeric 1 as "1", so both the
        // number and the text form mark a meal order.
        boolean isMealOrder = "1".equals(json.optString("isMealOrder"));


        // A missing or empty toObject becomes "00". No case matches "00", so these messages reach
        // orderHandler through the default branch.
        if (TextUtils.isEmpty(toObject)) {
            toObject = "00";
        }

        // Age limit in milliseconds. The default is 6 minutes (360000). A "00" message with no
        // warningType, not a meal order, on a third-party or mini-app channel gets 24 hours. A
        // "00" meal order gets 3 minutes.
        long maxTimeOut = MQTT_TIME_OUT;
        if ("00".equals(toObject) && TextUtils.isEmpty(warningType)) {
            if (!isMealOrder &&
                    (DataConstants.ChannelType.ThridChannels.contains(channelType)
                            || DataConstants.ChannelType.FyMinApp.contains(channelType))) {
                //微信或者支付宝
                maxTimeOut = MQTT_MAX_TIME_OUT;
            }

        }

        // This check runs after the channel check, but that check already excludes meal orders, so
        // the two never conflict.
        if ("00".equals(toObject) && isMealOrder) {
            maxTimeOut = MQTT_HEARY_TIME_OUT;
        }

        // 超时的通知直接回复并过滤，不再处理
        long mqttSendTime = json.optLong("mqttSendTime", 0);
        if (mqttSendTime > 0) {
            long subTime = System.currentTimeMillis() - mqttSendTime;
            if (subTime > maxTimeOut) {
                XLog.d("mqtt消息超时，过滤该消息：" + json + " maxTime=" + maxTimeOut);
                // A stale message is still acknowledged, so its mqttId is reported just as if it
                // had been handled.
                mqttUpdateSuccess(json);
                return;
            }

        }

        // "01" and "02" are ignored without acknowledgement. Each other case either handles and
        // acknowledges the message itself or leaves it unacknowledged.
        switch (toObject) {
            case "01":
            case "02":
                break;
            case "03":
                //商品数量变动
                if (!AppWorkManager.getInstance().addMqttCountJSON(msg)) {
                    updateProductCount(false, msg, json);
                }
                break;
            case "22":
                //商品限售数量变动
                updateProductCount(true, msg, json);
                break;
            case "32":
                //同步最新的印模id
                updateTemplateId(json);
                break;
            // Only an offline server queues the message with OrderDisManager, but every device
            // acknowledges it.
            case "20":
                if (OfflineUtils.isOfflineServer()){
                    OrderDisManager.getInstance().addWork(json);
                }
                mqttUpdateSuccess(json);
                break;
            // This branch stores the order data but never calls mqttUpdateSuccess.
            case "ORDER_DIS":
                orderDisChange(json);
                break;
            case "04":
                stockNotifyList(json);
                break;
            case "05":
                //桌台状态变化
                deskChange(json);
                break;
            case "06":
                //同步更新商品列表
                startSyncProduct(json);
                break;
            case "07":
                //同步更新打印机列表
                startSyncPrintList(json);
                break;
            case "33":
                //同步门店信息
                DataManager.getInstance().syncShopInfo(false, null);
                break;
            case "08":
                phoneMsg(json);
                break;
            case "09":
                //远程指令
                doAction(json);
                break;
            case "35":
                amPayInfo(toObject, json);
                break;
            case "34":
                //充值打印
                memberCharge(json);
                break;
            case "37":
                //门店资料修改
                shopChangeData(json);
                break;
            case "10":
                //预订通知
                deskReserveHandle(json);
                break;
            case "11":
                msgNotify(json);
                break;
            case "12":
                msgPayRepeat(json);
                break;
            case "16":
                //顾客呼叫
                customerCall(json);
                break;
            case "41":
                updateCloudPrintState(json);
                break;
            case "13":
                // 新增桌台
                subNewDesk(json);
                break;
            case "43":
                // 排队小票打印
                printShopQueueTicket(json);
                break;
            case "44":
                // 配置变化刷新
                handleConfigChange(json);
                break;
            case "46":
                wxOrderPayHandle(json);
                break;
            case "48":
                // A missing counter number is passed as -1. The message is acknowledged once start
                // returns.
                PHResetCounterShiftManager.start(json.optLong("resetCounterNo", -1)
                        , json.optLong("zCounterNo", -1));
                mqttUpdateSuccess(json);
                break;
            case "24":
                // Network settings are reloaded, and shop info is synced in the callback whatever
                // the status. This branch is not acknowledged.
                AppSettingManager.getInstance().loadNetSetting(new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        // 更新门店信息
                        DataManager.getInstance().syncShopInfo(false, null);
                    }
                });
                break;

            case "15":
                // 更新预约订单缓存
                DataManager.getInstance().getTodayReserveList(null);
                break;

            case "18":
                loadKDSInfo();
                break;
            case "23":
                //切换离线主机
                changeLocalServer(json);
                break;
            // Same as "20": only an offline server queues the work, and every device acknowledges.
            case "17":
                if (OfflineUtils.isOfflineServer()){
                    OrderDisManager.getInstance().addWork(json);
                }
                mqttUpdateSuccess(json);
                break;
            default:
                // 默认的订单通知
                orderHandler(json);
                break;
        }
    }


    /**
     * 微信订单锁单/解锁处理
     */
    private void wxOrderPayHandle(JSONObject json) {
        // oprType "0" locks the order, "1" or "2" unlocks it, and any other value changes nothing
        // but is still acknowledged. A missing orderNo is read as 0. If anything here throws, the
        // error is logged and no acknowledgement is sent.
        try {
            long orderNo = json.optLong("orderNo", 0);
            String thirdOrderNo = json.optString("thirdOrderNo", "");
            String oprType = json.optString("oprType", "");
            XLog.d("MqttDefaultHandler wxOrderPayHandle orderNo=" + orderNo + " thirdOrderNo=" + thirdOrderNo + " oprType=" + oprType);

            if ("0".equals(oprType)) {
                OrderUtils.wxOrderLock(orderNo, thirdOrderNo);
            } else if ("1".equals(oprType) || "2".equals(oprType)) {
                OrderUtils.wxOrderUnlock(orderNo, thirdOrderNo);
            }

            mqttUpdateSuccess(json);
        } catch (Exception e) {
            XLog.e("MqttDefaultHandler wxOrderPayHandle error", e);
        }

    }

    /**
     * 接收到mqtt通知的排队信息，打印排队小票
     *
     * @param json
     */
    private void printShopQueueTicket(JSONObject json) {
        // Every ticket field is copied as a string, and absent keys become "". The acknowledgement
        // runs only if printShopSortTicket does not throw.
        try {
            ShopQueuePrintModel ticketModel = new ShopQueuePrintModel();
            ticketModel.setQueueSetName(json.optString("queueSetName"));
            ticketModel.setQueueCd(json.optString("queueCd"));
            ticketModel.setGuestsNum(json.optString("guestsNum"));
            ticketModel.setQueueNum(json.optString("queueNum"));
            ticketModel.setQrCode(json.optString("qrCode"));
            ticketModel.setYdCodeUrl(json.optString("ydCodeUrl"));

            XLog.i("MqttDefaultHandler 发起排队信息打印=" + ticketModel);


            PrintManager.getInstance().printShopSortTicket(ticketModel);
            mqttUpdateSuccess(json);
        } catch (Exception e) {
            XLog.e("MqttDefaultHandler printShopSortTicket error", e);
            e.printStackTrace();
        }
    }

    /**
     * 更新商品数量或限售数量
     *
     * @param isLimit 是否是限额 mqtt
     * @param msg
     * @param json
     */
    private void updateProductCount(boolean isLimit, String msg, JSONObject json) {
        // The raw text is cleaned by updateErrorJson and parsed again. If that parse fails, the
        // already parsed message is used instead, so the update still goes ahead.
        String newMsg = ObjectJsonMapper.updateErrorJson(msg);
        JSONObject newJsonObject = null;

        try {
            newJsonObject = new JSONObject(newMsg);
        } catch (Exception e) {
            newJsonObject = json;
        }

        // The map is keyed by goodsId, so a repeated goodsId keeps only its last count. Example:
        // two entries for goodsId 5 with counts 2 and 3 give {5: 3.0}. A missing count field gives
        // NaN from optDouble.
        Map<Long, Double> countMap = new HashMap<>();
        JSONArray array = newJsonObject.optJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            JSONObject goods = array.optJSONObject(i);
            double stockCount;
            if (isLimit) {
                stockCount = goods.optDouble("saleCopiesLimit");
            } else {
                stockCount = goods.optDouble("goodsCount");
            }
            countMap.put(goods.optLong("goodsId"), stockCount);
        }


        // Both lists are built from the same key iteration, so counts.get(i) always belongs to
        // productIDList.get(i).
        List<Long> productIDList = new ArrayList<>(countMap.keySet());
        List<Double> counts = new ArrayList<>(productIDList.size());
        for (Long aLong : productIDList) {
            counts.add(countMap.get(aLong));
        }


        // The limit path receives the map. The normal path receives the two parallel lists.
        if (isLimit) {
            // 限售更新
            SqliteProductManager.getInstance().updateProductLimitCount(productIDList, countMap);
        } else {
            // 普通接口更新
            SqliteProductManager.getInstance().updateProductCount(productIDList, counts);
        }


        // The event is posted after the database update and carries the same parallel lists. The
        // acknowledgement uses the original json's mqttId, even when the cleaned copy was parsed.
        EventBusHelp.post(new ProductCountMessage(isLimit, productIDList, counts));
        mqttUpdateSuccess(json);

    }

    /**
     * 库存通知订单列表
     *
     * @param json
     */
    private void stockNotifyList(JSONObject json) {
        // optJSONArray yields null when "list" is absent, and that null is passed on as is. The
        // acknowledgement is skipped if mqttStockOrders throws.
        try {
            JSONArray data = json.optJSONArray("list");
            DataManager.getInstance().mqttStockOrders(data);
            mqttUpdateSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mqtt回调状态，表示该条mqtt消息执行情况
     *
     * @param json
     */
    public void mqttUpdateSuccess(JSONObject json) {
        // The mqttId is read as a string, so a missing id becomes "". No callback is supplied.
        String mqttId = json.optString("mqttId");
        DataManager.getInstance().mqttUpdateMsgState(mqttId, null);
    }

    /**
     * 处理订单逻辑
     *
     * @param json
     */
    private void orderHandler(JSONObject json) {
        OrderManager.getInstance().handler(json);
    }

    /**
     * True only for a boolean true or the string "true" in "from_offline". It marks messages that
     * came from the offline host rather than the cloud.
     */
    private boolean isOffline(JSONObject mqttJOSN) {
        return mqttJOSN.optBoolean("from_offline");
    }

    /**
     * 桌台状态变化通知
     *
     * @param json
     */
    private void deskChange(JSONObject json) {
        // Cloud messages are ignored unless this device is the offline server. That early return
        // also skips the acknowledgement.
        boolean isOffline = isOffline(json);
        if (!isOffline && !OfflineUtils.isOfflineServer()) {
            return;
        }
        String tableTalvatiaId = json.optString("tableTalvatiaId");
        // A table id of "0" refreshes every desk: offline-origin messages force the refresh, while
        // cloud messages use the ordinary refresh.
        if ("0".equals(tableTalvatiaId)) {
            if (isOffline) {
                DeskStateManager.getInstance().refreshAllDeskMust(false);
            } else
                DeskStateManager.getInstance().refreshAllDesk(false, true);
        } else {
            String tableState = json.optString("tableState");
            String seatingNo = json.optString("seatingNo", "");
            String oprType = json.optString("openTableChannelType");
            String cashierId = json.optString("openCashierId");

            // When the desk is not in the local database, no local state is changed.
            // updateDeskModel and the acknowledgement still run.
            DeskInfoModel localDeskInfo = SqliteProductManager.getInstance().findDeskInfo(tableTalvatiaId);
            if (localDeskInfo != null) {
                // 清空 重量商品缓存
                CartHelps.autoClearPeedingHeavyProducts(localDeskInfo);
                // State "00" clears the desk. If an order is cached under the desk's actionId,
                // that actionId is passed to insertOrderNo before reset wipes the desk.
                if ("00".equals(tableState)) {
                    OrderModel cacheOrder = SqliteProductManager.getInstance().findSimpleOrder(localDeskInfo.getActionId());
                    if (cacheOrder != null) {
                        OrderManager.getInstance().insertOrderNo(cacheOrder.getActionId());
                    }
                    localDeskInfo.reset();
                } else {
                    // A cloud "01" for a desk that already has an order, with the same non-empty
                    // seatingNo, repeats the current state. It returns without saving or
                    // acknowledging. Example: local seatingNo "A1" with an order, plus an incoming
                    // "01" with "A1", is skipped.
                    if (!isOffline
                            && !TextUtils.isEmpty(seatingNo)
                            && seatingNo.equals(localDeskInfo.getSeatingNo())
                            && localDeskInfo.isOrderStatus()
                            && "01".equals(tableState)
                    ) {
                        return;
                    }

                    // Opening ("01") resets the desk, then sets the new state, the open time
                    // (now), the cashier, and clears the heavy-product cache for the desk's
                    // termId. Other states change only tableState.
                    if ("01".equals(tableState)) {
                        localDeskInfo.reset();
                        localDeskInfo.setTableState(tableState);
                        localDeskInfo.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
                        localDeskInfo.setOpenCashierId(cashierId);
                        TableCacheManager.getInstance().clearHeavyCache(localDeskInfo.getTermId());
                    } else {
                        localDeskInfo.setTableState(tableState);
                    }
                    localDeskInfo.setSeatingNo(seatingNo);
                    // guestsCount and tableRemarks are applied only when their keys are present,
                    // so absent fields keep their local values.
                    if (json.has("guestsCount"))
                        localDeskInfo.setCurSeatNum(json.optLong("guestsCount"));
                    if (json.has("tableRemarks"))
                        localDeskInfo.setTableRemarks(json.optString("tableRemarks"));
                }

                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(localDeskInfo);
                // A cloud change reaching the offline server is mirrored into the offline database
                // together with "commissionCalcList", which may be null.
                if (!isOffline && OfflineUtils.isOfflineServer()) {
                    JSONArray calcList = json.optJSONArray("commissionCalcList");
                    OrderUtils.onlineTableSync(localDeskInfo, calcList);
                }

                // The table QR code is printed only for cloud messages from a pad channel, and
                // only when the ticket configuration enables it.
                if (!isOffline
                        && AppConst.OpenTableChannelType.PadList.contains(oprType)
                        && SSAppConfig.getTicketConfig().isOpenPadTablePrintQrCode()
                ) {
                    // 平板开台时自动打印桌台二维码
                    PrintManager.getInstance().printTableQrCode(localDeskInfo);
                }

            }
            DeskStateManager.getInstance().updateDeskModel(localDeskInfo);

        }

        mqttUpdateSuccess(json);
    }


    /**
     * 新增桌台
     *
     * @param json
     */
    private void subNewDesk(JSONObject json) {
        // The table id comes from "termId". A new desk is inserted, after reset, only when the id
        // is non-empty, not "0" and not already stored. The message is acknowledged in every case.
        String tableTalvatiaId = json.optString("termId");
        if (!TextUtils.isEmpty(tableTalvatiaId)
                && !"0".equals(tableTalvatiaId)
        ) {
            DeskInfoModel localDeskInfo = SqliteProductManager.getInstance().findDeskInfo(tableTalvatiaId);
            if (localDeskInfo == null) {
                DeskInfoModel newModel = ObjectJsonMapper.parseJsonObject(json.toString(), DeskInfoModel.class);
                newModel.reset();
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(newModel);
            }
        }
        mqttUpdateSuccess(json);
    }

    private void startSyncProduct(JSONObject json) {
        // The message is acknowledged as soon as mqttUpdateProduct returns.
        ProductSyncManager.getInstance().mqttUpdateProduct(json.optString("goodsOptionType"));
        mqttUpdateSuccess(json);
    }

    private void startSyncPrintList(final JSONObject json) {
        // 更新打印机
        DataManager.getInstance().loadNetPrintAndPdTypes(new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    NetPrintStatusManager.getInstance().sendPingCheckMsg();
                    mqttUpdateSuccess(json);
                }
            }
        });

    }

    /**
     * Only "TABLE_CANVAS" triggers a reload. Other config types are acknowledged with no action.
     */
    private void handleConfigChange(JSONObject json) {
        String configType = json.optString("configType");
        String configId = json.optString("configId");
        XLog.d("MqttDefaultHandler handleConfigChange configType=" + configType + " configId=" + configId);
        if ("TABLE_CANVAS".equals(configType)) {
            TableCanvasManager.getInstance().loadTableConfigFromServer(configId, null);
        }
        mqttUpdateSuccess(json);
    }

    private void doAction(JSONObject json) {
        // A missing actionType is read as -1. The message is acknowledged at the end unless a ping
        // branch returns early.
        int actionType = json.optInt("actionType", -1);
        switch (actionType) {
            case AppConst.MqttRemoteType.PING_NETWORK:
                boolean startPing = json.optBoolean("startPing");
                // Starting while a ping already runs, or stopping when none runs, returns at once
                // and skips the acknowledgement.
                if (startPing) {
                    if (PingIpManager.getInstance().isRuning()) {
                        return;
                    }
                    // pingDuration defaults to 0, and an empty host falls back to
                    // LMAppConfig.PING_HOST.
                    long duration = json.optLong("pingDuration", 0);
                    String ping = json.optString("pingHost");
                    if (TextUtils.isEmpty(ping)) {
                        ping = LMAppConfig.PING_HOST;
                    }
                    PingIpManager.getInstance().startPing(ping, duration);
                } else {
                    if (!PingIpManager.getInstance().isRuning()) {
                        return;
                    }
                    PingIpManager.getInstance().stopPing(true);
                }
                break;
            case AppConst.MqttRemoteType.UPLOAD_LOG_ZIP:
                //远程上传文件
                String fileType = json.optString("fileType", "");
                XLog.d("MqttDefaultHandler Mqtt消息，上传日志文件 fileType=" + fileType);
                // fileType "02" uploads the zipped logs. Any other value, including an empty one,
                // uploads the regular logs.
                if ("02".equals(fileType)) {
                    DataManager.getInstance().appZLogUpload(null);
                } else {
                    DataManager.getInstance().appLogUpload(null);
                }

                break;
            case AppConst.MqttRemoteType.LOGOUT:
                //远程注销退出
                ActivityManager.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XLog.d("MqttDefaultHandler Mqtt消息，远程注销退出");
                        LoginCtrl.getInstance().logoutAccount("MQTT远程注销", new Runnable() {
                            @Override
                            public void run() {
                                //清空商品列表、桌台信息与订单信息 然后退出APP
                                ProductSyncManager.getInstance().clearData();
                                SqliteProductManager.getInstance().clearDeskData();
                                SqliteProductManager.getInstance().clearOtherData();
                                SqliteProductManager.getInstance().clearPrintData();
                                ActivityManager.getInstance().exitApp();
                            }
                        });
                    }
                }, 1000);
                break;
            case AppConst.MqttRemoteType.UPLOAD_HTTP_ACTION_ZIP:
                //远程上传接口统计
                XLog.d("MqttDefaultHandler Mqtt消息，上传接口统计");
                DataManager.getInstance().appHttpStatisticalUpload(null);
                break;
            case AppConst.MqttRemoteType.SERVER_RESTART:
                //远程重启
                if (OfflineUtils.isOfflineServer()) {
                    XLog.d("MqttDefaultHandler Mqtt消息，离线主机重启");
                    OfflineServerManager.getInstance().restart();
                }
                break;
            case AppConst.MqttRemoteType.DELETE_LOG_LIST:
                //远程删除日志
                XLog.d("MqttDefaultHandler Mqtt消息，远程删除日志文件");
                FULog.deleteAllLog();
                break;
            case AppConst.MqttRemoteType.REFRESH_TABLE_ORDER_LIST:
                //远程刷新本地的桌台信息
                XLog.d("MqttDefaultHandler Mqtt消息，远程刷新本地的桌台信息");
                // The refresh is posted to the ActivityManager handler rather than run on the MQTT
                // callback thread.
                ActivityManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTableOrderList();
                    }
                });
                break;
            case AppConst.MqttRemoteType.REFRESH_TABLE_INFO:
                // 清除指定桌台的本地订单数据
                String tableTalvatiaId = json.optString("tableTalvatiaId");
                // Only an offline server with a non-empty table id acts. It clears that table's
                // order data by table id and thirdOrderNo. A positive orderNo is then passed as a
                // string to insertOrderNo.
                if (OfflineUtils.isOfflineServer() && !TextUtils.isEmpty(tableTalvatiaId)) {
                    MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(tableTalvatiaId);
                    if (tableModel != null) {
                        XLog.d("MqttDefaultHandler Mqtt消息，远程删除本地的订单信息 tableTalvatiaId=" + tableTalvatiaId
                                + " thirdOrderNo=" + tableModel.getThirdOrderNo());
                        ServerDBManager.getInstance().clearOrderData(tableModel.getTableTalvatiaId(), tableModel.getThirdOrderNo());
                        if (tableModel.getOrderNo() > 0) {
                            OrderManager.getInstance().insertOrderNo("" + tableModel.getOrderNo());
                        }

                    }

                }
                break;
            case AppConst.MqttRemoteType.REFRESH_ORDER_INFO:
                // 清除指定订单数据
                String orderNo = json.optString("orderNo");
                String thirdOrderNo = json.optString("thirdOrderNo");
                // The lookup uses only thirdOrderNo, and the clear passes a null table id. As
                // above, a positive stored orderNo goes to insertOrderNo.
                if (OfflineUtils.isOfflineServer() && !TextUtils.isEmpty(thirdOrderNo)) {
                    XLog.d("MqttDefaultHandler Mqtt消息，远程删除本地的订单信息 thirdOrderNo=" + thirdOrderNo);
                    MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(thirdOrderNo);
                    if (orderInfoModel != null) {
                        ServerDBManager.getInstance().clearOrderData(null, thirdOrderNo);
                        if (orderInfoModel.getOrderNo() > 0) {
                            OrderManager.getInstance().insertOrderNo("" + orderInfoModel.getOrderNo());
                        }
                    }

                }
                break;
            case AppConst.MqttRemoteType.AMT_LOG_ENABLE:
                // 开启金额计算器日志
                XLog.d("MqttDefaultHandler Mqtt消息，[[✅✅✅️]金额日志开启");
                AppCalcManager.getInstance().setEnableLog(true);
                break;
            case AppConst.MqttRemoteType.AMT_LOG_DISABLE:
                // 关闭金额计算器日志
                XLog.d("MqttDefaultHandler Mqtt消息，[⚠️⚠️⚠️]金额日志关闭");
                AppCalcManager.getInstance().setEnableLog(false);
                break;
            case AppConst.MqttRemoteType.REFRESH_PAY_BUTTONS:
                // 刷新第三方支付按钮显示
                if (!LoginCtrl.getInstance().isLogin() || LoginCtrl.getInstance().getUserModel() == null) {
                    XLog.w("MqttDefaultHandler Mqtt消息，支付按钮刷新已忽略：当前未登录");
                    break;
                }
                XLog.d("MqttDefaultHandler Mqtt消息，刷新第三方支付按钮配置");
                ThirdPayButtonManager.getInstance().refresh(LoginCtrl.getInstance().getUserModel());
                break;

            case AppConst.MqttRemoteType.CHECK_VERSION:
                // 远程检查版本更新
                XLog.d("MqttDefaultHandler Mqtt消息，远程检查版本更新");
                // The version query is posted to the ActivityManager handler.
                ActivityManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ApkUpdateManager.getInstance().queryNewAppVersion(false, true);
                    }
                });
                break;
            default:
                break;

        }
        mqttUpdateSuccess(json);

    }

    /**
     * 刷新本地的列表订单数据
     */
    private void refreshTableOrderList() {
        // On the offline server, all server order data and temporary orders are cleared before
        // desk states are pushed back to the offline store. Other devices only refresh all desks.
        if (OfflineUtils.isOfflineServer()) {
            XLog.d("MqttDefaultHandler refreshTableOrderList 主机远程刷新本地所有的桌台和订单信息");
            ServerDBManager.getInstance().clearOrderData();
            DeskStateManager.getInstance().clearTempOrderList();
            DeskStateManager.getInstance().syncDeskStateToOffline(true, null);
        } else {
            DeskStateManager.getInstance().refreshAllDesk(false);
        }

    }

    private void deskReserveHandle(final JSONObject json) {

        // "02" speaks a cancellation, "00" speaks a new reservation, and any other state is
        // silent. The list event is always posted, and the message is never acknowledged.
        String reserveState = json.optString("reserveState");
        if ("02".equalsIgnoreCase(reserveState)) {
            VoiceSpeaker.getInstance().speakCancelReserveOrder();
        } else if ("00".equalsIgnoreCase(reserveState)) {
            VoiceSpeaker.getInstance().speakNewReserveOrder();
        }
        EventBusHelp.post(new BaseMessage(MessageType.RESERVE_DESK_LIST));
    }

    /**
     * 公告通知，消息内容为URL编码
     */
    private void msgNotify(JSONObject json) {
        NoticeMessage noticeMessage = new NoticeMessage();
        String noticeMsg;
        // The notice text is URL-decoded as UTF-8, so "%20" and "+" both become spaces. If
        // decoding fails, the method returns and nothing is posted.
        try {
            noticeMsg = URLDecoder.decode(json.optString("noticeMsg"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        noticeMessage.setNoticeMsg(noticeMsg);
        noticeMessage.setNoticeType(json.optString("noticeType"));
        noticeMessage.setNoticeId(json.optLong("noticeId"));
        EventBusHelp.post(noticeMessage);
    }

    /**
     * 重复支付提示
     */
    private void msgPayRepeat(JSONObject json) {
        // The text is shown as received, with an empty type and id 0. Nothing is acknowledged.
        NoticeMessage noticeMessage = new NoticeMessage();
        String msg = json.optString("msg");
        noticeMessage.setNoticeMsg(msg);
        noticeMessage.setNoticeType("");
        noticeMessage.setNoticeId(0L);
        EventBusHelp.post(noticeMessage);
    }

    /**
     * 顾客呼叫服务，仅处理 contentType 为 01 的呼叫
     */
    private void customerCall(JSONObject json) {
        String tableTalvatiaId = json.optString("tableTalvatiaId");
        String tableName = json.optString("tableName");
        String contentType = json.optString("contentType");
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return;
        }
        // Only contentType "01" produces text. Any other type, or an empty tableTalvatiaId, returns
        // without notifying or speaking.
        String content = "01".equals(contentType)
                ? String.format(I18nUtils.getString(R.string.zhuo_tai_msnhu_jiao_fu_wu_dqing_li_ji_chu_li_i), tableName) : "";
        if (TextUtils.isEmpty(content)) {
            return;
        }
        NotifyDeskModel notifyDeskModel = new NotifyDeskModel();
        notifyDeskModel.setTableTalvatiaId(tableTalvatiaId);
        notifyDeskModel.setTableName(tableName);
        notifyDeskModel.setContentType(contentType);
        // A missing mqttSendTime is stored as 0.
        notifyDeskModel.setMqttSendTime(json.optLong("mqttSendTime"));
        DeskStateManager.getInstance().applyDeskNotify(notifyDeskModel);
        VoiceSpeaker.getInstance().speakCustomerCall(tableName);
    }

    /**
     * Passes the parsed message to the shared orderChangeWork. Nothing in this method acknowledges
     * it.
     */
    public void phoneMsg(JSONObject json) {
        orderChangeWork.handleJSON(json);
    }

    /**
     * 保存收款消息到本地，并回复mqtt
     *
     * @param
     */
    private void amPayInfo(final String toObject, JSONObject json) {
        try {
            String msg = json.toString();
            // mqttId is read as a long here, while mqttUpdateSuccess reads it as a string. If
            // saving fails, the error is printed and the message is still acknowledged.
            MqttInfoModel model = new MqttInfoModel(toObject, json.optLong("mqttId"), json.optString("orderNo"), msg);
            SqliteProductManager.getInstance().saveOrUpdateMqttModel(model);
        } catch (Exception e){
            e.printStackTrace();
        }
        mqttUpdateSuccess(json);
    }

    /**
     * 充值打印
     */
    private void memberCharge(JSONObject json) {
        // parseWithJSON fills the model from the message. The acknowledgement follows the print
        // call.
        RechargePrintModel rechargePrintModel = new RechargePrintModel();
        rechargePrintModel.parseWithJSON(json);

        PrintManager.getInstance().printRechargeInfo(rechargePrintModel);
        mqttUpdateSuccess(json);
    }

    /**
     * 门店资料修改通知
     */
    private void shopChangeData(JSONObject json) {

        // An empty optionType returns at once. Only "01", "02" and "07" trigger a reload, and no
        // path acknowledges the message.
        String optionType = json.optString("optionType");
        if (TextUtils.isEmpty(optionType)) {
            return;
        }
        switch (optionType) {
            case "01":
                // 收银员工信息修改
                DataManager.getInstance().shopMechanicList(false, "01", null);
                break;
            case "02":
                //重新拉取券信息
                DataManager.getInstance().shopGroupCouponData(false, null);
                break;
            case "07":
                String thirdPayId = json.optString("thirdPayId");
                // The payment parameters for thirdPayId are fetched with no callback.
                OrderPayManager.getThirdPosPayParams(thirdPayId, null);
                break;
        }
    }

    /**
     * 更新印模ID
     *
     * @param json
     */
    private void updateTemplateId(JSONObject json) {
        String isEnableTemplate = json.optString("isEnableTemplate");
        String templateId = json.optString("templateId");
        String templateType = json.optString("templateType");
        String delStatus =json.optString("delStatus");
        // Only templateId, templateType and isEnableTemplate are passed on. The message is not
        // acknowledged.
        TemplateUtils.mqttRefreshTemplate(templateId, templateType,isEnableTemplate);
    }

    /**
     * 更新云打印记录状态
     *
     * @param json
     */
    private void updateCloudPrintState(JSONObject json) {
        try {
            String uuid = json.optString("uuid");
            String mqttMsg = json.optString("msg");
            // An empty uuid returns without updating. A uuid that is not numeric makes parseInt
            // throw, and the exception is caught and logged.
            if (TextUtils.isEmpty(uuid)) return;
            // When the message carries no text, a localized print-failure message is stored
            // instead.
            PrintUtils.updatePrintRecord(6, TextUtils.isEmpty(mqttMsg) ? I18nUtils.getString(R.string.da_yin_shi_bai_dqing_jian_cha_da_yin_ji_zhuang_tai) : mqttMsg, Integer.parseInt(uuid));
        } catch (Exception e) {
            com.talvatia.pay.device.utils.Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 切换离线主机
     *
     * @param json
     */
    private void changeLocalServer(JSONObject json) {
        // The acknowledgement is sent first, so it goes out on every path, including the early
        // returns below.
        mqttUpdateSuccess(json);
        String newServerDevice = json.optString("newAppSn");
        String defaultId = json.optString("defaultTermId");
        String serverIp = json.optString("serverIp");
        // If this device is named as the new host, it restarts its offline server only when that
        // server is not running, then returns.
        if (TextUtils.equals(newServerDevice, LMAppConfig.appSn)) {
            if (!OfflineUtils.isOfflineServerRunning()) {
                OfflineServerManager.getInstance().restart();
            }
            return;
        }
        // Without a server IP, nothing else changes.
        if (TextUtils.isEmpty(serverIp)) {
            return;
        }
        XLog.d("【Mqtt通知主机变化】新的主机appSn=" + newServerDevice + " serverIp=" + serverIp + " defaultTermId=" + defaultId);
        // The new host address is saved, then the local offline server and notify server are
        // stopped. If this device is still an offline server afterwards, its offline orders are
        // uploaded immediately.
        OfflineUtils.saveOfflineHost(false, serverIp);
        OfflineServerManager.getInstance().stopServer();
        NotifyOrderManager.getInstance().stopServer();
        if (OfflineUtils.isOfflineServer()) {
            // 立即上传本地离线订单
            OfflineSyncManager.getInstance().nowSyncOfflineOrders();
        }

        // The default term id is applied after 2000 ms, and only if a user model exists at that
        // moment.
        ActivityManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LoginCtrl.getInstance().getUserModel() != null) {
                    LoginCtrl.getInstance().getUserModel().setDefaultTermId(defaultId);
                }
            }
        }, 2000);

    }

    /**
     * 加载Kds信息
     */
    private void loadKDSInfo() {
        DataManager.getInstance().kdsGetKdsInfoList(null);
    }

    /**
     * mqtt新增订单，保存到本地做缓存
     *
     * @param json
     */
    private void orderDisChange(JSONObject json) {
        // Each element of "data" is parsed and copied into a TableCacheModel. The loop reuses the
        // json variable, so after it json points at the last element. Nothing is acknowledged.
        JSONArray array = json.optJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            json = array.optJSONObject(i);
            MealOrderDisModel info = new MealOrderDisModel();
            info.parseWithJSON(json);
            TableCacheModel model = new TableCacheModel();
            model.setOrderNo(info.getOrderNo());
            model.setThirdOrderNo(info.getThirdOrderNo());
            model.setOpenId(info.getOpenId());
            model.setTableTalvatiaId(info.getTableTalvatiaId());
            model.setPhone(info.getPhone());
            model.setJson(info.getJson());
            SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(model);

            // 顾客列表
            if (!TextUtils.isEmpty(info.getOpenId()) && !TextUtils.isEmpty(info.getMemberJson())) {
                DBMemberModel memberModel = new DBMemberModel();
                memberModel.setOpenId(info.getOpenId());
                memberModel.setOrderNo(info.getOrderNo());
                memberModel.setJson(info.getMemberJson());
                SqliteProductManager.getInstance().saveOrUpdateMemberModel(memberModel);
            }

        }
    }
}
