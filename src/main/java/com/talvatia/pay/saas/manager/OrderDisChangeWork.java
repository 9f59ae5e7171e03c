/*
 * Refreshes the discount state of one dine-in order, queued either from a local order change or
 * from a pushed JSON message, and run on a worker thread. run first reloads the order from SQLite
 * and decides whether the server copy must be fetched. If the pay record is already known, it
 * saves the message's pay list instead. It then fetches the remote discount record, resolves
 * member info locally and then remotely, and writes a TableCacheModel plus a server-side discount
 * record. Steps share state through instance fields, so the call order inside run matters.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderDisModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles one order; orderNo, tableTalvatiaId and paySsn are fixed by the
 * constructor, and the other fields are filled in while run executes.
 */
public class OrderDisChangeWork implements Runnable {
    private static final String TAG = "OrderDisChangeWork";

    OrderModel orderModel;//数据库订单信息
    OrderDisModel orderDisModel;//远程优惠信息
    /**
     * Null when built from an OrderModel, in which case isNotifyPayDis returns false and
     * savePayList cannot find a pay list.
     */
    JSONObject jsonObject;

    long orderNo;

    String tableTalvatiaId;

    String paySsn;

    OnWorkInfoListener onWorkInfoListener;
    StringBuffer logInfo = new StringBuffer();
    MemberInfoModel memberInfoModel;
    /**
     * Set by checkOrderInfo; true means the order is fetched from the server and savePayList is
     * skipped, and it also suppresses OrderUtils.notifyOrderMessage at the end.
     */
    private boolean needQueryOrderInfo;

    /**
     * Always true for the OrderModel constructor; for the JSON constructor only when toObject is
     * "20", and when true the ORDER_DIS_CHANGE event is posted even if isNotifyPayDis is false.
     */
    private boolean queryOrderDisInfo;//查询订单优惠信息

    private boolean isNotify;

    /**
     * Only identifiers are copied; the passed OrderModel is not kept, and checkOrderInfo reloads
     * the order from SQLite by orderNo.
     */
    public OrderDisChangeWork(OrderModel orderModel, OnWorkInfoListener onWorkInfoListener) {
        this.queryOrderDisInfo = true;
        this.onWorkInfoListener = onWorkInfoListener;
        this.paySsn = orderModel.getPaySsn();
        this.tableTalvatiaId = orderModel.getTableTalvatiaId();
        this.orderNo = orderModel.getOrderNo();
        XLog.d("OrderDisChangeWork 【订单变化】，加入队列 orderModel=" + orderModel);
    }

    /**
     * @param jsonObject 从底层消息中转换过来的优惠信息
     */
    public OrderDisChangeWork(JSONObject jsonObject, OnWorkInfoListener onWorkInfoListener) {
        this.jsonObject = jsonObject;
        this.onWorkInfoListener = onWorkInfoListener;
        // optString and optLong return an empty string and 0 for missing keys, so a message
        // without orderNo is processed as order 0.
        this.paySsn = jsonObject.optString("paySsn");
        this.tableTalvatiaId = jsonObject.optString("tableTalvatiaId");
        this.orderNo = jsonObject.optLong("orderNo");
        if ("20".equals(jsonObject.optString("toObject"))) {
            this.queryOrderDisInfo = true;
        }

        XLog.d("OrderDisChangeWork [Mqtt的订单变化]，加入队列 jsonObject=" + jsonObject + " queryOrderDisInfo=" + queryOrderDisInfo);
    }

    @Override
    public void run() {
        // The listener gets onWorkStart before any step, and onWorkEnd after the catch, so it sees
        // both calls even when a step throws.
        onWorkInfoListener.onWorkStart(this);
        DeviceLogUtils.packageLogStart(logInfo,"重餐查询订单优惠信息orderNo=" + orderNo + " tableTalvatiaId=" + tableTalvatiaId + " queryOrderDisInfo=" + queryOrderDisInfo);
        try {
            // Must run first: it sets orderModel and needQueryOrderInfo, which every later step
            // reads.
            checkOrderInfo();
            DeviceLogUtils.packageLog(logInfo, " 检查支付记录paySsn=" + paySsn + " isOrderInfo=" + needQueryOrderInfo + " orderModel=" + orderModel);

            if (needQueryOrderInfo) {
                queryOrderInfo();
            } else {
                savePayList();
            }
            // A failed discount query throws, which skips the member lookup and the local update
            // for this run.
            queryOrderDisInfo();
            queryMemberInfo();
            DeviceLogUtils.packageLog(logInfo, "会员信息=" + memberInfoModel);

            updateLocalOrderDis();

        } catch (Exception e) {
            DeviceLogUtils.packageLog(logInfo, "执行队列任务执行失败 " + e.getMessage());
            XLog.e("OrderDisChangeWork 执行队列任务执行失败 orderNo=" + orderNo + " tableTalvatiaId=" + tableTalvatiaId + " 错误原因=" + e.getMessage(), e);
        }
        onWorkInfoListener.onWorkEnd(this);

        DeviceLogUtils.packageLogEnd(logInfo);
    }

    private void savePayList() {
        try {
            // A missing array or absent jsonObject fails inside this try and is only printed, so
            // run continues to the discount query.
            String payList = jsonObject.optJSONArray("orderPayDataList").toString();
            List<MealOrderPayModel> orderPayDataList = ObjectJsonMapper.parseJsonList(payList, new TypeToken<List<MealOrderPayModel>>() {
            });
            // orderModel is non-null here because needQueryOrderInfo is false only after a local
            // order with a matching pay record was found.
            ServerDBManager.getInstance().saveOrUpdateMealOrderPayList(orderModel.getThirdOrderNo(), orderPayDataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 检查订单信息
     */
    private void checkOrderInfo() {
        // Defaults to true and becomes false only when a local order exists with pay records, and
        // either it has no pending pay-later items or its pay-later list is empty, and one pay
        // record has the same paySsn.
        needQueryOrderInfo = true;
        orderModel = SqliteProductManager.getInstance().findOrder(orderNo + "");
        if (orderModel == null || orderModel.getPayRecordList().size() == 0) {
            return;
        }
        if (orderModel.hasBefourPayProduct() && !orderModel.getBefourNoPayDetailList().isEmpty()) {//有挂后付订单
            return;
        }
        for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
            if (orderPayModel.getPaySsn().equals(paySsn)) {
                needQueryOrderInfo = false;
                break;
            }
        }
    }

    private void queryOrderInfo() {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo + "");
        // On failure orderModel keeps the local copy, which may be null; on success the server
        // order replaces it and is stored as a temp order.
        mqttOrderModel.fromType = 2;
        mqttOrderModel.orderStatus = "01";
        HttpStatus status = DataManager.getInstance().getOrderInfo(mqttOrderModel);
        if (status.success) {
            orderModel = (OrderModel) status.obj;
            DeskStateManager.getInstance().saveTempOrder(orderModel);
        }
    }


    /**
     * 查询订单优惠信息
     */
    private void queryOrderDisInfo() throws Exception {
        HttpStatus orderDis = DataManager.getInstance().queryOrderDis(orderNo);

        // The server message becomes the exception text that run logs.
        if (!orderDis.success) {
            throw new Exception(orderDis.msg);
        } else {
            orderDisModel = (OrderDisModel) orderDis.obj;
            // Local member openId and pre-card number override the remote values only when they
            // are non-empty.
            if (orderModel != null) {//设置线上订单
                if (!TextUtils.isEmpty(orderModel.getMemberOpenId())) {
                    orderDisModel.setMemberOpenId(orderModel.getMemberOpenId());
                }
                if (!TextUtils.isEmpty(orderModel.getPreCardNo())) {
                    orderDisModel.setPreCardNo(orderModel.getPreCardNo());
                }

            }
        }
    }

    /**
     * 查询会员信息
     */
    private void queryMemberInfo() {
        if (orderDisModel == null || TextUtils.isEmpty(orderDisModel.getMemberOpenId())) {
            return;
        }

        MemberInfoModel memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(orderDisModel.getMemberOpenId(), orderNo);
        // A local member record counts only if its openId equals the discount's openId; otherwise
        // the server is asked.
        if (memberInfoModel != null && TextUtils.equals(memberInfoModel.getOpenId(), orderDisModel.getMemberOpenId())) {//已经存在存在
            this.memberInfoModel = memberInfoModel;
            return;
        }
        HttpStatus status = DataManager.getInstance().queryMemberInfo(orderModel, orderDisModel);
        if (!status.success) {//远程没数据
            // Falls back to whatever the local lookup returned, which may be null or a record with
            // another openId.
            this.memberInfoModel = memberInfoModel;
        } else {
            this.memberInfoModel = (MemberInfoModel) status.obj;
        }
    }

    private void updateLocalOrderDis() throws Exception {
        if (orderDisModel == null) {
            throw new Exception(I18nUtils.getString(R.string.ding_dan_you_hui_dui_xiang_wei_kong));
        }
        TableCacheModel tableCacheModel = new TableCacheModel();
        tableCacheModel.setOrderNo(orderNo);
        tableCacheModel.setOpenId(orderDisModel.getMemberOpenId());
        tableCacheModel.setTableTalvatiaId(tableTalvatiaId);
        if (orderModel != null) {
            tableCacheModel.setThirdOrderNo(orderModel.getThirdOrderNo());
            //更新内存订单信息
            DeskStateManager.getInstance().updateOrderModel(orderModel);
        }
        // Order matters: remote data is loaded into the cache first, then local time-card
        // selections may be restored, then updateJson runs.
        tableCacheModel.updateData(orderDisModel);
        keepLocalTimeCardDis(tableCacheModel);
        tableCacheModel.updateJson();
        DeviceLogUtils.packageLog(logInfo,"保存来自mqtt的优惠信息：" + tableCacheModel);

        //更新本地优惠
        SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(tableCacheModel);
        //保存订单优惠信息
        saveServerOrderDis(tableCacheModel);
        // Notification is sent only when the pay record was already local, so the order was not
        // refetched.
        if (!needQueryOrderInfo) {
            OrderUtils.notifyOrderMessage(orderModel);
        }
        // Example: a message whose matching pay record has secondOrderNo "77123456789" (11
        // characters) posts the event even when toObject is not "20".
        if (isNotifyPayDis() || queryOrderDisInfo) {
            ModelMessage modelMessage = new ModelMessage(MessageType.ORDER_DIS_CHANGE, tableCacheModel);
            EventBusHelp.post(modelMessage);
        }
    }

    /***
     * 保留本地已选优惠到优惠信息
     * @param tableCacheModel
     * @throws Exception
     */
    private void keepLocalTimeCardDis(TableCacheModel tableCacheModel) throws Exception {
        // Local selections are restored only when the remote record has no card discounts, the
        // order exists and is not cancelled, and the cache has a JSON object.
        if (orderDisModel.getCardDisList() != null && !orderDisModel.getCardDisList().isEmpty()) {
            return;
        }
        if (orderModel == null || orderModel.isCancelOrder()) {
            return;
        }
        if (tableCacheModel.getJsonObject() == null) {
            return;
        }
        // The previous cache row is looked up by table, order number and third order number before
        // the new row replaces it.
        TableCacheModel preCacheModel = SqliteProductManager.getInstance().findTableCacheModel(tableTalvatiaId, orderNo, tableCacheModel.getThirdOrderNo());
        boolean keep = tableCacheModel.keepTimeCardDis(preCacheModel);

        if (keep) {
            DeviceLogUtils.packageLog(logInfo,
                    "保留本地已选的次卡：" + tableCacheModel.getJsonObject().optJSONArray("selectTimeCardList") + " 并清空会员优惠信息");
        }
    }

    /***
     * 保存订单优惠数据
     */
    private void saveServerOrderDis(TableCacheModel tableCacheModel) {
        MealOrderDisModel mealOrderDisModel = new MealOrderDisModel();
        mealOrderDisModel.copyModel(tableCacheModel);
        // memberInfoModel may be null when the order has no member openId.
        mealOrderDisModel.copyMemberInfo(memberInfoModel);
        ServerDBManager.getInstance().saveOrUpdateOrderDisModel(mealOrderDisModel);
    }

    /***
     * 是否需要通知更新
     * @return
     */
    private boolean isNotifyPayDis() {
        // Only JSON-built tasks can return true; the decision uses the pay record in
        // orderPayDataList whose paySsn equals the message's paySsn.
        if (jsonObject == null) {
            return false;
        }
        try {
            String paySsn = jsonObject.optString("paySsn");
            JSONArray payArray = jsonObject.optJSONArray("orderPayDataList");
            if (payArray == null) {
                return false;
            }
            JSONObject payItem;
            String payStr = "", thirdNo = "";
            // When several records match, the last match wins; with no match both strings stay
            // empty and the result is false.
            for (int i = 0; i < payArray.length(); i++) {
                payItem = payArray.optJSONObject(i);
                if (paySsn.equals(payItem.optString("paySsn"))) {
                    payStr = payItem.optString("paySsn");
                    thirdNo = payItem.optString("secondOrderNo");
                }
            }
            if (payStr.startsWith("SCT")) {
                return true;
            }
            // Length must be exactly 11: "7712345" returns false while "88123456789" returns true.
            return (thirdNo.length() == 11 && (thirdNo.startsWith("77") || thirdNo.startsWith("88")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called from the worker thread around each run, with onWorkEnd always following onWorkStart.
     */
    public interface OnWorkInfoListener {
        void onWorkStart(OrderDisChangeWork orderDisChangeWork);

        void onWorkEnd(OrderDisChangeWork orderDisChangeWork);
    }
}
