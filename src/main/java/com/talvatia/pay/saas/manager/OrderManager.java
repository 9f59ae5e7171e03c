/*
 * Queues order numbers from MQTT messages, local checkouts and saved error records, and fetches
 * each order's details one at a time on a background "syncOrder" thread. Incoming entries merge
 * into orderNoList by order number and status, then sendMsgStartQuery posts a start message.
 * syncQueryOrder reads the head, calls DataManager.getOrderInfo, marks the entry's MQTT ids
 * consumed, notifies listeners and posts an OrderStatusMessage, or saves an error record on
 * failure, and keeps going through nextQuery until the queue is empty. setEnableSync arms
 * self-repeating timers for refund prompts, error-order replay and overdue dish calls, while the
 * remaining members keep per-order state: listened ids, ignored numbers, one-shot print flags,
 * temp orders and the last paid order.
 */
package com.talvatia.pay.saas.manager;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderCreditPayDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.OrderErrorMessage;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.model.ErrorOrderInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.ProductWaitModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

//同步订单信息
public class OrderManager {
    private final static String TAG = "OrderManager";

    /**
     * 3 * 60 * 1000 = 180,000 ms. This is the delay for the wait-pay message, which is armed
     * whenever the query queue runs empty.
     */
    private static final long TIME_UPDATE_SPACE_WAIT_PAY = 3 * 60 * 1000;
    /**
     * 60,000 ms. Both the no-order timer and the dish-call timer in sendCallOrderTimeProductMsg
     * use this delay.
     */
    private static final long TIME_UPDATE_SPACE_SYNC_NO_ORDER = 60 * 1000;

    /**
     * Message codes for the syncOrder handler. Each send*Msg method posts its code only when no
     * copy is already pending, so at most one of each is queued at a time.
     */
    private static final int MSG_START_QUERY_ORDER = 1;
    private static final int MSG_SYNC_WAIT_PAY = 2;
    private static final int MSG_SYNC_NO_ORDER = 3;
    //确认退款单
    private static final int MSG_REFUND_ORDER_CONFIRM = 4;
    //同步异常单
    private static final int MSG_ERROR_MAKEUP_ORDER_INFO = 5;
    //叫送订单出餐
    private static final int MSG_CALL_ORDER_TIME_PRODUC = 6;

    /**
     * Bound to the looper of the "syncOrder" HandlerThread, so queued queries and timed jobs all
     * run one after another on that single thread rather than on the caller's thread.
     */
    private Handler handler;
    private Logger Log = XLog.tag("OrderManager").build();
    /**
     * Created eagerly when the class loads, which also starts the background thread in the
     * constructor.
     */
    private static OrderManager instance = new OrderManager();
    /**
     * Set just before a fetch and cleared only by nextQuery. While it is true, an arriving start
     * message does nothing but run the timeout check.
     */
    private boolean isQueryingOrder = false;
    private long startQueryOrderTime;//当前订单开始查询的时间
    /**
     * The entry being fetched. It is reassigned from the head on each pass and is not cleared
     * after the fetch finishes.
     */
    private MqttOrderModel curOrderNo = null;

    /**
     * Queue of orders to query. A query takes the entry at index 0 into curOrderNo; a channel "01"
     * entry added while it runs goes in front of it.
     */
    private Vector<MqttOrderModel> orderNoList = new Vector<>();
    /**
     * Gates refundOrderConfirm and makeupErrorOrderInfo. Switching it off empties the query queue.
     */
    private boolean enableSync;
    /**
     * Order numbers and third-party order numbers whose fetched details notifyOrder forwards to
     * onOrderListener. A null or empty list means nothing is forwarded.
     */
    private List<String> listenerOrderIds;
    private OnOrderListener onOrderListener;
    private OnOrderNotifyListener onOrderNotifyListener;

    /**
     * 忽略的订单号
     */
    private ArrayList<String> ignoreOrderNoList = new ArrayList<>(10);

    public static OrderManager getInstance() {
        return instance;
    }

    /**
     * Starts the background thread and routes each message code to its job. Every job runs on that
     * thread, so the jobs never overlap one another.
     */
    private OrderManager() {
        HandlerThread thread = new HandlerThread("syncOrder");
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_QUERY_ORDER:
                        syncQueryOrder(true);
                        break;
                    case MSG_SYNC_NO_ORDER:
                        syncNoOrder();
                        break;
                    case MSG_SYNC_WAIT_PAY:
                        syncWaitPayOrder();
                        break;
                    case MSG_REFUND_ORDER_CONFIRM:
                        refundOrderConfirm();
                        break;
                    case MSG_ERROR_MAKEUP_ORDER_INFO:
                        makeupErrorOrderInfo();
                        break;
                    case MSG_CALL_ORDER_TIME_PRODUC:
                        orderWaitProductCall();
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run. This Handler is
                // not subclassed, so nothing further happens.
                return false;
            }
        });
    }

    /**
     * Returns false, after forwarding the JSON to the MQTT default handler's mqttUpdateSuccess,
     * only when this device is not the offline server, the message lacks from_offline=true and
     * isMealOrder is "1". For example, {isMealOrder:"1"} arriving on a non-server device is
     * forwarded and never queued. Every other message returns true.
     */
    private boolean isCanHandler(JSONObject json) {
        boolean isOffCallBack = json.optBoolean("from_offline");
        String isMealOrder = json.optString("isMealOrder");
        boolean isMeal = "1".equals(isMealOrder);
        if (!OfflineUtils.isOfflineServer() && !isOffCallBack && isMeal) {
            XLog.d("副机接收到数据，由主机处理转发给副机,数据内容：" + json);
            MQTTManager.getInstance().getDefaultHandler().mqttUpdateSuccess(json);
            return false;
        }
        return true;
    }

    //处理指定订单
    public void handler(JSONObject json) {
        if (!isCanHandler(json)) {
            return;
        }
        //订单告警
        String warningType = json.optString("warningType");
        String mealCode = json.optString("mealCode");
        String orderNo = json.has("orderNo") ? json.optString("orderNo") : "";
        if (!TextUtils.isEmpty(warningType)) {
            warnOrder(warningType, json);
        }
        // The local lookup runs before the empty-number check, so it is also made with an empty
        // order number.
        OrderModel order = SqliteProductManager.getInstance().findOrder(orderNo);
        if ("01".equals(warningType)
                && order != null && order.isMtMinPayOrder()) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        insertOrderNo(orderNo, json.optString("mqttId"), json.optString("orderSt"), mealCode, json.optString("isMealOrder"), json.optString("channelType"), json.optString("tmTalvatiaId"));
    }

    //处理订单列表
    public void handlerList(List<JSONObject> list) {
        if (list.isEmpty()) {
            return;
        }

        Map<String, List<String>> map = new HashMap<>(list.size());
        Map<String, String> statusMap = new HashMap<>(list.size());
        Map<String, String> isMealOrderMap = new HashMap<>(list.size());
        Map<String, String> channelTypeMap = new HashMap<>(list.size());
        Map<String, String> termIdMap = new HashMap<>(list.size());
        Map<String, String> mealCodeMap = new HashMap<>(list.size());
        for (JSONObject json : list) {
            // An entry rejected by isCanHandler is forwarded; the rest of the batch is still queued.
            if (!isCanHandler(json)) {
                continue;
            }
            // The null fallback lets a message without orderNo be skipped before it creates a map
            // entry.
            String orderNo = json.optString("orderNo", null);
            String orderSt = json.optString("orderSt", "");
            String isMealOrder = json.optString("isMealOrder");
            String channelType = json.optString("channelType", null);
            String termId = json.optString("tmTalvatiaId");
            String mealCode = json.optString("mealCode");
            String mqttId;//mqtt
            if (orderNo == null) {
                continue;
            }
            String warningType = json.optString("warningType");
            //订单告警
            if (!TextUtils.isEmpty(warningType)) {
                warnOrder(warningType, json);
            }
            // A missing id becomes null and an empty one is not collected, but the order still
            // gets its entry in map.
            mqttId = json.optString("mqttId", null);
            List<String> mqttIds = map.get(orderNo);
            if (mqttIds == null) {
                mqttIds = new ArrayList<>(6);
                map.put(orderNo, mqttIds);
            }
            if (!TextUtils.isEmpty(mqttId)) {
                mqttIds.add(mqttId);
            }
            statusMap.put(orderNo, orderSt);
            if (!TextUtils.isEmpty(isMealOrder)) {
                isMealOrderMap.put(orderNo, isMealOrder);
            }

            if (!TextUtils.isEmpty(channelType)) {
                channelTypeMap.put(orderNo, channelType);
            }

            if (!TextUtils.isEmpty(termId)) {
                termIdMap.put(orderNo, termId);
            }

            if (!TextUtils.isEmpty(mealCode)) {
                mealCodeMap.put(orderNo, mealCode);
            }
        }

        for (String key : map.keySet()) {
            addOrderToList(key, map.get(key), statusMap.get(key), mealCodeMap.get(key), isMealOrderMap.get(key), channelTypeMap.get(key), termIdMap.get(key));
        }
        sendMsgStartQuery();
    }

    /**
     * "01" and "02" only play voice prompts. "03" rebuilds the error list from errorOrderList,
     * sets errorCount to its size and posts it on EventBus. Any other value is ignored. For
     * heavy-business users, each error entry whose errorType is not "01" is also passed to
     * errorOrderToMultiPay with its number parsed as a long. A parse failure is caught for that
     * item alone.
     */
    public void warnOrder(String warningType, JSONObject json) {
        switch (warningType) {
            case "01":
                //未配送订单
                VoiceSpeaker.getInstance().speakExpressNotOrder();
                break;
            case "02":
                //有菜品需要确认
                VoiceSpeaker.getInstance().speakOrderProductNotConfirm();
                break;
            case "03":
                //异常订单
                OrderErrorMessage msg = new OrderErrorMessage();
                JSONArray array = json.optJSONArray("errorOrderList");
                msg.list = new ArrayList<>(array.length());
                boolean isHeavy = LoginCtrl.getInstance().getUserModel().isHeavyBusi();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    OrderErrorMessage.OrderErrorModel model = new OrderErrorMessage.OrderErrorModel();
                    model.setOrderNo(item.optString("orderNo"));
                    model.setErrorType(item.optString("errorType"));
                    msg.list.add(model);
                    // 更新多人餐收款异常
                    if (isHeavy) {
                        try {
                            if (!"01".equals(model.getErrorType())) {
                                DataManager.getInstance().errorOrderToMultiPay(Long.parseLong(model.getOrderNo()), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                errorCount = msg.list.size();
                EventBusHelp.post(msg);
        }
    }

    //点单后添加队列同步
    public void insertOrderNoSuccess(OrderModel model) {
        String orderNo = model.getOrderNoStr();
        String orderState = model.getMultiTotalPayAmt() > 0 ? model.getOrderState() : "05";
        insertOrderNo(orderNo, "-99", orderState, model.getMealCode(),
                model.getIsMealOrder(), model.getChannelType(), model.getTmTalvatiaId());
        //副机收款后同步订单状态给主机
        if (DBConstHelps.isIsOfflineMode() && OfflineUtils.isOfflineConnect() && !OfflineUtils.isOfflineServer()
                && !TextUtils.isEmpty(orderNo) && OrderHelps.isFyOrderNo(orderNo)) {
            try {
                DataManager.getInstance().offlineSendOnlineOrderInfo(Long.parseLong(orderNo), orderState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses an empty mqtt id and an empty status. Such an entry merges only with another entry
     * whose status is also empty.
     */
    public void insertOrderNo(String orderNo) {
        insertOrderNo(orderNo, "", "");
    }


    //单个添加订单号处理并开启查询
    public void insertOrderNo(String orderNo, String mqttId, String orderStatus) {
        // Null meal code, meal flag and channel leave those fields unchanged when the entry
        // already exists.
        insertOrderNo(orderNo, mqttId, orderStatus, null, null, null, "");
    }

    /**
     * The entry is added before the start message is posted, so the query that follows can already
     * see it.
     */
    public void insertOrderNo(String orderNo, String mqttId, String orderStatus, String mealCode, String isMealOrder, String channelType, String termId) {
        Log.i("追加查询订单号：" + orderNo + " mqttId:" + mqttId + logMsgWithOrderInfo());
        addOrderToList(orderNo, mqttId, orderStatus, mealCode, isMealOrder, channelType, termId);
        sendMsgStartQuery();
    }


    //批量添加订单号处理并开启查询
    public synchronized void insertOrderNos(Collection<String> orderNos) {
        if (orderNos.size() > 0) {
            Log.i("追加查询订单号列表：" + orderNos + logMsgWithOrderInfo());
            for (String orderNo : orderNos) {
                addOrderToList(orderNo, "", "", "", null, null, "");
            }
            sendMsgStartQuery();
        }
    }

    /**
     * The elapsed time and current order number appear only while a query is running and an entry
     * is selected.
     */
    private String logMsgWithOrderInfo() {
        String msg = new StringBuilder(" 【启用自动查询：")
                .append(enableSync)
                .append(" 是否查询中：")
                .append(isQueryingOrder)
                .append(" 待查询订单数量：")
                .append(orderNoList.size())
                .append((isQueryingOrder && curOrderNo != null)
                        ? (" 正在查询订单（已耗时：" + (System.currentTimeMillis() - startQueryOrderTime) + "）：" + curOrderNo.orderNo) : "")
                .append("】")
                .toString();
        return msg;
    }

    //处理订单号添加到列表
    private synchronized void addOrderToList(String orderNo, List<String> mqttIds, String orderStatus, String mealCode, String isMealOrder, String channelType, String termId) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        // A null status throws inside the scan. The scan's catch turns that into null, so such an
        // order always gets a new entry.
        MqttOrderModel mattOrder = getMqttOrderModel(orderNo, orderStatus);
        if (mattOrder == null) {
            mattOrder = new MqttOrderModel(orderNo);
            mattOrder.fromType = 2;
            mattOrder.orderStatus = orderStatus;
            //渠道类型为01的订单插到队首优先处理
            if (orderNoList.size() > 0 && "01".equals(channelType)) {
                orderNoList.add(0, mattOrder);
            } else {
                orderNoList.add(mattOrder);
            }
        }

        if (mqttIds != null && mqttIds.size() > 0) {
            mattOrder.mqttIdList.addAll(mqttIds);
        }

        if (!TextUtils.isEmpty(isMealOrder)) {
            mattOrder.isMealOrder = isMealOrder;
        }

        if (!TextUtils.isEmpty(channelType)) {
            mattOrder.channelType = channelType;
        }

        if (!TextUtils.isEmpty(termId)) {
            mattOrder.termId = termId;
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            mattOrder.orderStatus = orderStatus;
        }
        if (!TextUtils.isEmpty(mealCode)) {
            mattOrder.mealCode = mealCode;
        }
        try {
            // The 50 ms sleep happens while the lock is held. A batch of 20 numbers passed to
            // insertOrderNos therefore blocks its caller for at least one second.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single id in a list and turns null into "". That means even an id-less insert adds
     * an empty string to the entry's mqttIdList.
     */
    private void addOrderToList(String orderNo, String mqttId, String orderStatus, String mealCode, String isMealOrder, String channelType, String termId) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        addOrderToList(orderNo, Arrays.asList(mqttId == null ? "" : mqttId), orderStatus, mealCode, isMealOrder, channelType, termId);
    }

    /**
     * A linear scan that returns the first match on both number and status. Any exception during
     * the scan gives null, which makes the caller add a new entry.
     */
    private MqttOrderModel getMqttOrderModel(String orderNo, String orderStatus) {
        try {
            for (MqttOrderModel order : orderNoList) {
                if (order.orderNo.equals(orderNo) && orderStatus.equals(order.orderStatus)) {
                    return order;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Removes every queued entry for the order whose status appears in orderStatus, and returns
     * their MQTT ids. For example, with A/"01"[m1], A/"02"[m2] and A/"05" queued, a call with
     * ["01","02"] leaves only A/"05" and returns [m1, m2]. An empty order number returns null. If
     * an exception occurs partway through, the ids collected so far are returned.
     */
    private List<String> removeMattOrderModelAndReturnMqttIds(String orderNo, List<String> orderStatus) {
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            for (Iterator<MqttOrderModel> it = orderNoList.iterator(); it.hasNext(); ) {
                MqttOrderModel order = it.next();
                if (order.orderNo.equals(orderNo) && orderStatus.contains(order.orderStatus)) {
                    if (order.mqttIdList.size() > 0) {
                        list.addAll(order.mqttIdList);
                    }
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //订单查询超时
    private boolean isQueryTimeout() {
        // The 60 s limit is measured from startQueryOrderTime. On expiry the queried entry is
        // dropped without saving an error record.
        if ((System.currentTimeMillis() - startQueryOrderTime) > 1000 * 60) {
            Log.e("【预警提示】订单数据请求超时没有回调" + logMsgWithOrderInfo());
            removeFirst();
            nextQuery();
            return true;
        }
        return false;
    }


    //处理步骤1
    private void sendMsgStartQuery() {
        if (isQueryingOrder) {
            //订单查询最多60s，超时由查询线程在 syncQueryOrder 中判断
            handler.sendEmptyMessage(MSG_START_QUERY_ORDER);
            return;
        }
        if (handler.hasMessages(MSG_START_QUERY_ORDER)) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_START_QUERY_ORDER, 100);
    }

    //处理步骤2
    private void syncQueryOrder(boolean isFirst) {
        if (orderNoList.isEmpty()) {
            sendWaitPayMsg();

            return;
        }

        if (isQueryingOrder) {//查询中超时
            isQueryTimeout();
            return;
        }

        isQueryingOrder = true;

        try {
            // The head is read, not removed. It leaves the queue through the status-based removal
            // on success, through removeFirst (which removes curOrderNo itself) on failure, or
            // through the ignore branch.
            curOrderNo = orderNoList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (curOrderNo == null) {
            nextQuery();
            return;
        }
        try {
            // An ignored order is removed only for its current status. Its MQTT ids are marked
            // consumed with no order data, and no fetch is made.
            if (ignoreOrderNoList.contains(curOrderNo.orderNo)) {
                //主动放弃查询该订单
                Log.d("忽略订单号 ：" + curOrderNo.orderNo + " 查询");
                List<String> mqttId = removeMattOrderModelAndReturnMqttIds(curOrderNo.orderNo, Arrays.asList(curOrderNo.orderStatus));
                DataManager.getInstance().mqttUpdateMsgState(mqttId, null);
                //将消息号标记已消费
                nextQuery();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timeout clock starts here, just before the fetch, and nextQuery resets it to zero.
        startQueryOrderTime = System.currentTimeMillis();
        // The call returns its result directly. On success, obj holds the fetched OrderModel.
        HttpStatus httpStatus = DataManager.getInstance().getOrderInfo(curOrderNo);
        if (httpStatus.success) {
            Log.i("订单信息获取成功：" + curOrderNo);
            OrderModel orderModel = (OrderModel) httpStatus.obj;
            // Also removes queued entries of this order whose status equals the state just
            // fetched, because that update is already covered by this result. Entries with any
            // other status stay queued.
            List<String> mqttId = removeMattOrderModelAndReturnMqttIds(curOrderNo.orderNo, Arrays.asList(curOrderNo.orderStatus, orderModel.getOrderState()));
            DataManager.getInstance().mqttUpdateMsgState(mqttId, null);
            // Consumers are told in a fixed order: PayQueryManager first, then the order listener,
            // then EventBus subscribers.
            PayQueryManager.getInstance().notifyQueryInfo(orderModel);
            //回调订单信息给监听者
            notifyOrder(orderModel);
            EventBusHelp.post(new OrderStatusMessage(orderModel));

            //判断是否需要关联打印订单
            if (!OfflineUtils.isOfflineServer() && orderModel.getOrderNo() > 100 && curOrderNo.orderNo.equals(orderModel.getThirdOrderNo())) {
                PrintUtils.saveModelOrderNo(orderModel.getThirdOrderNo(), orderModel.getOrderNo());
            }
        } else {
            Log.e("订单信息获取失败：" + curOrderNo + " " + httpStatus.msg);
            //查询订单异常，本地创建记录用于再次查询
            try {
                if (curOrderNo != null) {
                    //错误码300006直接移除异常记录，其余错误缓存待再次查询
                    if ("300006".equals(httpStatus.code)) {
                        SqliteProductManager.getInstance().deleteErrorInfoById(curOrderNo.orderNo);
                    } else {
                        // The saved record is re-queued by makeupErrorOrderInfo every 20 s while
                        // sync is enabled.
                        saveQueryErrorOrder();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure drops only the queried entry. Other queued entries of the same order stay
            // and are queried in turn.
            removeFirst();
        }
        nextQuery();
    }

    /**
     * 对外通知订单信息
     *
     * @param orderModel
     */
    public void notifyOrder(OrderModel orderModel) {
        if (orderModel == null) {
            return;
        }
        if (onOrderListener != null && listenerOrderIds != null && listenerOrderIds.size() != 0
                && ((orderModel.isVaildOrderNo()
                && listenerOrderIds.contains(orderModel.getOrderNoStr()))
                || (!TextUtils.isEmpty(orderModel.getThirdOrderNo())
                && listenerOrderIds.contains(orderModel.getThirdOrderNo())))) {//订单信息
            onOrderListener.onOrderInfo(orderModel);
        }
    }

    /**
     * The order number becomes the record's action id. The offline flag is the inverse of
     * isFyOrderNo. MQTT ids are joined with ArrayUtils.listToString, and makeupErrorOrderInfo
     * splits them again with stringToList.
     */
    private void saveQueryErrorOrder() {
        if (curOrderNo != null && !TextUtils.isEmpty(curOrderNo.orderNo)) {
            //插入用与重新再次查询
            ErrorOrderInfoModel errorOrderInfo = new ErrorOrderInfoModel();
            errorOrderInfo.setActionId(curOrderNo.orderNo);
            errorOrderInfo.setOfflineOrder(!OrderHelps.isFyOrderNo(errorOrderInfo.getActionId()));
            errorOrderInfo.setChannelType(curOrderNo.channelType);
            errorOrderInfo.setIsMealOrder(curOrderNo.isMealOrder);
            errorOrderInfo.setOrderStatus(curOrderNo.orderStatus);
            errorOrderInfo.setMqttId(ArrayUtils.listToString(curOrderNo.mqttIdList));
            SqliteProductManager.getInstance().saveOrUpdateErrorOrderInfo(errorOrderInfo);
        }
    }

    /**
     * Removes curOrderNo as an object rather than index 0. A channel "01" entry inserted at the
     * front during the fetch therefore stays queued as the new head.
     */
    private void removeFirst() {
        try {
            orderNoList.remove(curOrderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag and timer are cleared before re-entering syncQueryOrder, so the next pass selects a
     * new entry instead of taking the timeout branch.
     */
    private void nextQuery() {
        startQueryOrderTime = 0;
        isQueryingOrder = false;
        Log.i("执行下一个订单查询" + logMsgWithOrderInfo());
        syncQueryOrder(false);
    }

    /**
     * Three minutes later query the status of the order
     */
    public void sendWaitPayMsg() {
        // While a copy is pending, a further call neither adds another copy nor pushes the
        // existing one later.
        if (!handler.hasMessages(MSG_SYNC_WAIT_PAY)) {
            handler.sendEmptyMessageDelayed(MSG_SYNC_WAIT_PAY, TIME_UPDATE_SPACE_WAIT_PAY);
        }
    }

    /**
     * A minute later query the status of the order
     */
    public void sendNoOrderMsg() {
        if (!handler.hasMessages(MSG_SYNC_NO_ORDER)) {
            handler.sendEmptyMessageDelayed(MSG_SYNC_NO_ORDER, TIME_UPDATE_SPACE_SYNC_NO_ORDER);
        }
    }

    /**
     * Thirty seconds later confirm the refund orders
     */
    public void sendRefundConfirmMsg() {
        if (!handler.hasMessages(MSG_REFUND_ORDER_CONFIRM)) {
            // 30 * 1000 = 30,000 ms before the refund check runs.
            handler.sendEmptyMessageDelayed(MSG_REFUND_ORDER_CONFIRM, 30 * 1000);
        }
    }

    /**
     * 同步异常单
     */
    public void sendErrorMakeupMsg() {
        if (!handler.hasMessages(MSG_ERROR_MAKEUP_ORDER_INFO)) {
            // 20 * 1000 = 20,000 ms between error-record replays.
            handler.sendEmptyMessageDelayed(MSG_ERROR_MAKEUP_ORDER_INFO, 20 * 1000);
        }
    }

    public void sendCallOrderTimeProductMsg() {
        if (!handler.hasMessages(MSG_CALL_ORDER_TIME_PRODUC)) {
            // Reuses the 60 s no-order interval for the overdue-dish check.
            handler.sendEmptyMessageDelayed(MSG_CALL_ORDER_TIME_PRODUC, TIME_UPDATE_SPACE_SYNC_NO_ORDER);
        }
    }

    /**
     * Does nothing when the value is unchanged, and passes the new value on to OfflineSyncManager.
     * Enabling arms all five timers. Disabling empties the query queue but leaves pending messages
     * in place. The refund and replay jobs then return early, while orderWaitProductCall has no
     * enableSync check.
     */
    public void setEnableSync(boolean enableSync) {
        if (this.enableSync == enableSync) {
            return;
        }
        this.enableSync = enableSync;
        OfflineSyncManager.getInstance().setEnableSync(enableSync);
        if (enableSync) {
            sendWaitPayMsg();
            sendNoOrderMsg();
            sendRefundConfirmMsg();
            sendErrorMakeupMsg();
            sendCallOrderTimeProductMsg();
        } else {
            orderNoList.clear();
        }
    }

    /**
     * 确认退款单
     * 定时查询退款单，有退款就语音提示
     */
    private void refundOrderConfirm() {
        if (!enableSync) {
            return;
        }
        long[] ids = SqliteProductManager.getInstance().getRefundOrderConfirmIds();
        if (ids != null && ids.length > 0) {
            VoiceSpeaker.getInstance().speakRefundConfirmOrder();
            sendRefundConfirmMsg();
        }
    }


    /**
     * Removes any pending duplicate of its own message, then re-queues every stored error record
     * with its saved ids, status, meal flag and channel. It posts a start message whether or not
     * records were found, then re-arms itself 20 s later.
     */
    private void makeupErrorOrderInfo() {
        if (!enableSync) {
            return;
        }
        handler.removeMessages(MSG_ERROR_MAKEUP_ORDER_INFO);
        List<ErrorOrderInfoModel> list = SqliteProductManager.getInstance().getErrorOrderInfoList();
        final int count = list != null ? list.size() : 0;
        Log.i("开始同步异常订单数量：" + count + logMsgWithOrderInfo());
        if (count > 0) {
            List<String> strs = new ArrayList<>(list.size());
            for (ErrorOrderInfoModel item : list) {
                strs.add(item.getActionId() + "");
                addOrderToList(item.getActionId(), ArrayUtils.stringToList(item.getMqttId()), item.getOrderStatus(), null, item.getIsMealOrder(), item.getChannelType(), "");
            }
            Log.i("异常订单：" + strs.size() + " 待同步 " + strs.toString());
            //如果存在异常单就同步数据
            sendMsgStartQuery();
        } else {
            sendMsgStartQuery();
        }
        sendErrorMakeupMsg();
    }

    @Deprecated
    public void syncWaitPayOrder() {
    }

    @Deprecated
    private void syncNoOrder() {

    }

    /**
     * Fetches pending third-party order numbers asynchronously and batch-queues them in the
     * callback. A failed or empty result queues nothing.
     */
    public void pushThirdOrders() {
        DataManager.getInstance().thirdOrderPushList(new OnDataListener<List<String>>() {

            @Override
            public void callBack(HttpStatus<List<String>> data) {
                if (data.success && data.obj != null && data.obj.size() > 0) {
                    insertOrderNos(data.obj);
                }
            }
        });
    }

    //region 大餐厅下单

    public void addWaitProductList(boolean isPaySucc, OrderModel orderModel) {
        if (orderModel == null || !orderModel.isHeavyOrder()) {
            return;
        }
        try {
            updateWaitProductList(isPaySucc, orderModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleted or hurried dishes lose their waiting record. A dish that belongs to this terminal,
     * is marked isDishWaitTime and has a non-empty goodsBasket gets a record due at creation time
     * plus goodsBasket minutes. For example, created 12:00:00 with goodsBasket "15" gives 900,000
     * ms later, 12:15:00. A value that does not parse, or a value of zero, is skipped. An existing
     * record is left as it is.
     */
    private void updateWaitProductList(boolean isPaySucc, OrderModel orderModel) {
        String termId = LoginCtrl.getInstance().getUserModel().getTermId();
        List<OrderProductModel> detailList = orderModel.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            for (OrderProductModel p : detailList) {
                //菜品已删除或已催菜则移除等待记录
                if (p.isDelete() || p.isDishHurried()) {
                    SqliteProductManager.getInstance().deleteWaitProductByProductId(p.getDetailNo(), p.getThirdDetailNo());
                    continue;
                }

                if (p.getDishTalvatiaId().equals(termId)//该菜品属于该机器的业务
                        && p.isDishWaitTime()//待送达属于超时出餐
                        && !TextUtils.isEmpty(p.getGoodsBasket())) {//出餐时间不能为空
                    int outTimeMindTuter = 0;
                    try {
                        outTimeMindTuter = Integer.parseInt(p.getGoodsBasket());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (outTimeMindTuter > 0) {//出餐时间大于0分钟才放入缓存
                            long id = SqliteProductManager.getInstance().findProductWaitIdByDetailNo(p.getDetailNo(), p.getThirdDetailNo());
                            if (id <= 0) {
                                Date dishDate = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(p.getDishCrtTm());
                                ProductWaitModel waitModel = ProductWaitModel.fromOrderProductModel(p);
                                waitModel.setOrderNo(orderModel.getOrderNo());
                                waitModel.setThirdOrderNo(orderModel.getThirdOrderNo());
                                // 60 * 1000L keeps the multiplication in long arithmetic, so large
                                // minute values cannot overflow int.
                                waitModel.setWaitTime(dishDate.getTime() + outTimeMindTuter * 60 * 1000L);
                                SqliteProductManager.getInstance().saveOrUpdateWaitProductModel(waitModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects records whose due time has passed and groups them by order, keyed by the order
     * number when it exceeds 100 and otherwise by the third-party number. The LinkedHashMap keeps
     * first-seen order. A group whose order is not stored locally has its waiting records deleted.
     * Otherwise, details numbered above 100 go to callHurryDish(true) and the rest to
     * callHurryDish(false). The check re-arms every 60 s in all cases.
     */
    public void orderWaitProductCall() {
        long[] list = SqliteProductManager.getInstance().getProductWaitIds();
        if (list != null && list.length > 0) {
            Map<String, List<ProductWaitModel>> map = new LinkedHashMap<>();
            for (long id : list) {
                ProductWaitModel p = SqliteProductManager.getInstance().findProductWaitById(id);
                if (p != null && p.getWaitTime() <= System.currentTimeMillis()) {
                    String key;
                    if (p.getOrderNo() > 100) {
                        key = "" + p.getOrderNo();
                    } else {
                        key = p.getThirdOrderNo();
                    }
                    List<ProductWaitModel> subList = map.get(key);
                    if (subList == null) {
                        subList = new ArrayList<>(10);
                        map.put(key, subList);
                    }
                    subList.add(p);
                }
            }
            if (map.size() > 0) {
                for (String key : map.keySet()) {
                    OrderModel order = SqliteProductManager.getInstance().findOrder(key);
                    List<ProductWaitModel> pList = map.get(key);
                    if (order == null) {
                        //删除所有
                        for (ProductWaitModel pw : pList) {
                            SqliteProductManager.getInstance().deleteProductWaitByOrderNo(pw.getOrderNo(), pw.getThirdOrderNo());
                        }
                    } else {
                        List<ProductWaitModel> hurryList = new ArrayList<>(pList.size());
                        List<ProductWaitModel> otherList = new ArrayList<>(pList.size());
                        for (ProductWaitModel pw : pList) {
                            if (pw.getDetailNo() > 100) {
                                hurryList.add(pw);
                            } else {
                                otherList.add(pw);
                            }
                        }

                        if (hurryList.size() > 0) {
                            DataManager.getInstance().callHurryDish(true, order, hurryList);
                        }
                        //超时出餐
                        if (otherList.size() > 0) {
                            DataManager.getInstance().callHurryDish(false, order, otherList);
                        }
                    }
                }
            }
        }
        sendCallOrderTimeProductMsg();
    }


    //endregion

    //region 订单信息监测

    /**
     * 将需要监听查询的订单ID存储
     *
     * @param listenerOrderId
     * @param thirdOrderNo
     */
    public void setListenerOrderId(String listenerOrderId, String thirdOrderNo) {
        // Replaces the whole list. Only values at least six characters long are kept, so for
        // example ("123", "ABCDEFG") leaves ["ABCDEFG"]. If both values are too short, the empty
        // list makes notifyOrder forward nothing.
        listenerOrderIds = new ArrayList<>(2);
        if (listenerOrderId != null && listenerOrderId.length() >= 6) {
            listenerOrderIds.add(listenerOrderId);
        }
        if (thirdOrderNo != null && thirdOrderNo.length() >= 6) {
            listenerOrderIds.add(thirdOrderNo);
        }
    }

    /**
     * 将需要监听查询的订单ID存储
     *
     * @param listenerOrderIds
     */
    public void setListenerOrderId(List<String> listenerOrderIds) {
        // The field holds the caller's own list, so later changes made by the caller are seen
        // here. A null or empty list clears listening.
        if (listenerOrderIds != null && listenerOrderIds.size() > 0) {
            this.listenerOrderIds = listenerOrderIds;
        } else {
            this.listenerOrderIds = null;
        }
    }

    public boolean isListenerThirdOrderNo(String thirdOrderNo) {
        // Checks against all listened ids, including plain order numbers, not only third-party
        // numbers.
        if (listenerOrderIds != null) {
            return listenerOrderIds.contains(thirdOrderNo);
        }
        return false;
    }

    /**
     * Null clears listening. Otherwise, the third-party number and any valid order number are
     * listened to. When neither exists, the empty list clears listening through
     * setListenerOrderId.
     */
    public void setListenerOrderModel(OrderModel order) {
        if (order == null) {
            listenerOrderIds = null;
        } else {
            List<String> thirdOrders = new ArrayList<>(2);
            if (!TextUtils.isEmpty(order.getThirdOrderNo())) {
                thirdOrders.add(order.getThirdOrderNo());
            }
            if (order.isVaildOrderNo()) {
                thirdOrders.add(order.getOrderNoStr());
            }
            setListenerOrderId(thirdOrders);
        }
    }

    public void removeListenerOrderId() {
        listenerOrderIds = null;
    }

    /**
     * 订单信息获取监听
     */
    public interface OnOrderListener {
        void onOrderInfo(OrderModel orderModel);
    }

    /**
     * 设置订单信息回调的全局监听器 该回调在接收到查询订单信息后立刻回调
     *
     * @param listener 回调监听器
     */
    public void setOnOrderListener(OnOrderListener listener) {
        // Only one listener is kept: a new one replaces the old, and null removes it.
        XLog.d("OrderManager listenerOrderIds=" + listenerOrderIds + " onOrderListener=" + listener);
        this.onOrderListener = listener;
    }

    public interface OnOrderNotifyListener {
        void onNOtifyOrderInfo(OrderModel orderModel);
    }

    /**
     * 设置订单信息通知的全局监听器
     *
     * @param listener 回调监听器
     */
    public void setOnOrderNotifyListener(OnOrderNotifyListener listener) {
        this.onOrderNotifyListener = listener;
    }
    //endregion

    //region
    public void clearListenerInfo() {
        // Resets the listened ids together with both listeners.
        listenerOrderIds = null;
        onOrderListener = null;
        onOrderNotifyListener = null;
    }

    /**
     * 收款
     */
    public void creditOrderPay(final BaseActivity activity, OrderModel orderModel, final OrderCreditPayDialog.OnCreditPayListener onPayListener) {
        ActivityManager.getInstance().showDialog();
        final String orderNo = orderModel.getOrderNoStr();
        DataManager.getInstance().getOrderInfoSaveNoCheck(orderNo, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> data) {
                ActivityManager.getInstance().dismissDialog();
                String msg = data.msg;
                if (data.success) {
                    OrderModel order = data.obj;
                    if (order.isCreditPayWait()) {
                        SqliteProductManager.getInstance().deletePrintState(order.getActionId(), 0);
                        order.setOrderState("01");
                        order.setThirdOrderNo("");//清除第三方订单号
                        for (OrderProductModel p : order.getDetailList()) {
                            p.setDetailPayState("0");
                        }
                        DialogUtils.showOrderCreditPayDialog(order, activity, onPayListener);
                        return;
                    } else {
                        msg = I18nUtils.getString(R.string.hangbill_status_error);
                    }
                }
                activity.toast(msg);
            }
        });
    }

    /**
     * Resets the given objects in place, without refetching them or checking their state first,
     * and leaves the details' pay states unchanged.
     */
    public void creditOrderListPay(final BaseActivity activity, List<OrderModel> orders, final OrderCreditPayDialog.OnCreditPayListener onPayListener) {
        if (orders == null || orders.size() < 1) {
            return;
        }
        for (OrderModel order : orders) {
            SqliteProductManager.getInstance().deletePrintState(order.getActionId(), 0);
            order.setOrderState("01");
            order.setThirdOrderNo("");
        }
        DialogUtils.showOrderListCreditPayDialog(orders, activity, onPayListener);
    }

    /**
     * 增加忽略的订单号
     */
    public void addIgnoreOrderNo(String orderNo) {
        try {
            // The list is not synchronized. It is read on the query thread in syncQueryOrder.
            this.ignoreOrderNoList.add(orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除不在查询的忽略订单号
     */
    public void removeIgnoreOrderNo(String orderNo) {
        try {
            this.ignoreOrderNoList.remove(orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 异常单

    int errorCount = 0;

    /**
     * Overrides the count that warnOrder sets from each "03" warning.
     */
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getErrorCount() {
        return errorCount;
    }
    //endregion

    //region 打印状态处理

    HashMap<String, Boolean> printTicketMap = new HashMap<>(20);
    /**
     * One-shot flags keyed by action id for ticket and invoice printing. Each is removed the first
     * time it is read.
     */
    HashMap<String, Boolean> printInvoiceMap = new HashMap<>(20);

    /**
     * 保存订单打印状态
     *
     * @param order
     */
    public void saveOrderPrintState(OrderModel order, boolean isPrintInvoice, boolean isPrintTicket) {
        if (order == null) {
            return;
        }
        printTicketMap.put(order.getActionId(), isPrintTicket);
        printInvoiceMap.put(order.getActionId(), isPrintInvoice);
    }

    /**
     * Defaults to true for an empty id or an id with no saved flag. A saved flag is returned once
     * and then removed. For example, after saving false, the first call returns false and the next
     * returns true.
     */
    public boolean isPrintTicket(String actionId) {
        if (TextUtils.isEmpty(actionId)) {
            return true;
        }
        if (!printTicketMap.containsKey(actionId)) {
            return true;
        }
        boolean isPrint = Boolean.TRUE.equals(printTicketMap.get(actionId));
        printTicketMap.remove(actionId);
        return isPrint;
    }

    public boolean isPrintInvoice(String actionId) {
        //没找到默认打印
        if (!printInvoiceMap.containsKey(actionId)) {
            return true;
        }
        boolean isPrint = Boolean.TRUE.equals(printInvoiceMap.get(actionId));
        printInvoiceMap.remove(actionId);
        return isPrint;
    }


    //endregion

    //region 暂存订单处理

    HashMap<Long, OrderModel> tempOrderInfoMap = new HashMap<>(20);

    /**
     * Keyed by the numeric order number, so an order with the same number replaces the earlier
     * one.
     */
    public void putTempOrder(OrderModel order) {
        tempOrderInfoMap.put(order.getOrderNo(), order);
    }

    public boolean hasTempOrder(long orderNo) {
        return tempOrderInfoMap.containsKey(orderNo);
    }
    //endregion

    //  region 最后一次支付订单

    OrderModel lastPayOrder;

    /**
     * Serves the in-memory copy first and otherwise parses the JSON saved under "lastOrderJson",
     * reattaching the raw JSON to the parsed order. Missing JSON or a parse failure returns null
     * and leaves the cache empty, so the next call tries again.
     */
    public OrderModel getLastPayOrder() {
        if (lastPayOrder != null) {
            return lastPayOrder;
        }
        String json = SharedPreferencesUtil.getBigValue("lastOrderJson", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            lastPayOrder = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
            lastPayOrder.setJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastPayOrder;
    }

    /**
     * Null, heavy orders, orders with a channel other than "01" and orders from another terminal
     * are ignored.
     */
    public void putLastPayOrder(OrderModel lastPayOrder, boolean isPost) {
        if (lastPayOrder == null) {
            return;
        }
        //包含正餐单不处理
        if (lastPayOrder.isHeavyOrder()) {
            return;
        }
        //只记录渠道类型为01的订单
        if (!"01".equals(lastPayOrder.getChannelType())) {
            return;
        }
        //非本机订单不处理
        if (!TextUtils.equals(lastPayOrder.getTmTalvatiaId(), LoginCtrl.getInstance().getUserModel().getTermId())) {
            return;
        }
        // Kept both in memory and in preferences. The LAST_ORDER_CHANGE message is posted only when
        // isPost is true.
        this.lastPayOrder = lastPayOrder;
        SharedPreferencesUtil.putBigValue("lastOrderJson", lastPayOrder.getJson(), true);
        XLog.i("putLastPayOrder 更新订单=" + lastPayOrder + " notify=" + isPost);
        if (isPost) {
            EventBusHelp.post(new BaseMessage(MessageType.LAST_ORDER_CHANGE));
        }
    }

    public void saveOfflineOrder(OrderModel offlineOrder) {
        // Compares only against the in-memory copy, without loading from preferences, and a match
        // always posts the change message.
        if (lastPayOrder != null && lastPayOrder.getThirdOrderNo().equals(offlineOrder.getThirdOrderNo())) {
            putLastPayOrder(offlineOrder, true);
        }
    }

    /**
     * 最后一笔支付订单信息
     */
    public CharSequence getLastOrderInfoStr() {
        OrderModel lastOrder = getLastPayOrder();
        if (lastOrder != null && SSAppConfig.getProductConfig().isShowLastOrderInfo()) {//显示上一笔订单信息
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(I18nUtils.getString(R.string.nshang_yi_bi_zhang_dan));
            if (lastOrder.isVaildOrderNo()) {
                builder.append(I18nUtils.getString(R.string.nding_dan_hao_b) + lastOrder.getOrderNo());
            } else {
                builder.append(I18nUtils.getString(R.string.nding_dan_liu_shui_hao_bn) + lastOrder.getThirdOrderNo());
            }
            if (lastOrder.getPayRecordList().isEmpty()) {
                builder.append(I18nUtils.getString(R.string.nbi_zhong_b) + ConstHelps.getPayTypeStr(lastOrder.getPayType()));
                builder.append(I18nUtils.getString(R.string.nying_shou_b) + StringHelp.formatSymbolMoneyFen(lastOrder.getPayAmt()));
                //记录了收款而且大于0
                if (lastOrder.getCashReceivedAmt() > 0) {
                    builder.append(I18nUtils.getString(R.string.nshou_kuan_b) + StringHelp.formatSymbolMoneyFen(lastOrder.getCashReceivedAmt()));
                    builder.append(I18nUtils.getString(R.string.nzhao_ling_b));
                    StringHelp.hignStr(builder, StringHelp.formatSymbolMoneyFen(lastOrder.getChangeAmt()), Color.RED);
                }
            } else {
                for (OrderPayModel p : lastOrder.getPayRecordList()) {
                    builder.append(I18nUtils.getString(R.string.nbi_zhong_b) + p.getPayName());
                }
                builder.append(I18nUtils.getString(R.string.nshou_kuan_b) + StringHelp.formatSymbolMoneyFen(lastOrder.getPayAmt()));
            }
            return builder;
        }
        return "";
    }
    //endregion

}
