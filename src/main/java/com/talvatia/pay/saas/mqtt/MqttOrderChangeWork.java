/*
 * Handles ordering-device MQTT messages on the offline server cashier: handleJSON parses the
 * wrapper's "text" field and acts only on type 1. Messages with a taskId go to the
 * TableTaskManager queue; the rest run through printTicket. printTicket resolves the order number,
 * collects the detail numbers, and for ticket types 08 and 11 moves or merges tables in both the
 * server store (ServerDBManager) and the local desk store (SqliteProductManager,
 * DeskStateManager). It then prints either straight from embedded printJson or, after fetching the
 * order with DataManager.getOrderInfo, from the callback. The class holds no fields, so calls
 * share nothing but these stores and managers.
 */
package com.talvatia.pay.saas.mqtt;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.task.TableTask;
import com.talvatia.pay.saas.task.TableTaskManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【处理点餐宝其它消息】
 */
public class MqttOrderChangeWork {

    /**
     * 处理点餐宝的消息
     *
     * @param tpmsJson
     */
    public void handleJSON(final JSONObject tpmsJson) {
        // Terminals that are not the offline server return here before parsing anything;
        // workOrderData repeats the same check.
        if (!OfflineUtils.isOfflineServer()) {
            XLog.d("非主收银机，不处理点餐宝数据数据");
            return;
        }
        // optString yields "" for a missing "text", and new JSONObject("") throws JSONException,
        // which the catch below logs.
        String tpmstext = tpmsJson.optString("text");
        try {
            JSONObject jsonObject = new JSONObject(tpmstext);
            // optInt gives 0 when "type" is absent, so such messages fall through with no action.
            int type = jsonObject.optInt("type");
            if (type == 1) {//打印小票
                // A message that was queued is not printed here; only messages without a taskId
                // reach printTicket directly.
                final boolean otherApp = submitTableTask(tpmsJson, jsonObject);
                if (!otherApp) {
                    printTicket(jsonObject);
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing and from printTicket, including a failed printJson parse,
            // end up here and are only logged.
            XLog.e("处理异常了", e);
        }
    }

    /**
     * 尝试将 MQTT 消息提交到 {@link TableTaskManager}。
     * <p>
     * 仅当消息携带 {@code taskId} 时启用；否则立即执行。
     *
     * @param tpmsJson 原始 MQTT 包装对象（含 mqttSendTime）
     * @param info     业务 JSON 体
     * @return 是否已提交任务队列
     */
    private boolean submitTableTask(JSONObject tpmsJson, JSONObject info) {
        String taskId = info.optString("taskId");
        // optString returns "" for a missing key, so an absent or empty taskId means the message
        // is processed at once.
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }
        TableTask task = new TableTask();
        task.taskId = taskId;
        task.ticketType = info.optString("ticketType");
        // The send time is read from the outer wrapper, not from the business body; opt returns
        // the raw value, possibly null, and normalizeSendTime converts it.
        task.sendTm = TableTaskManager.normalizeSendTime(tpmsJson.opt("mqttSendTime"));
        // A missing "ts" gives a timeout of 0.
        task.timeoutSeconds = info.optInt("ts", 0);
        // The whole business body is kept on the task, so every field stays available to the
        // queue.
        task.info = info;
        XLog.d("点餐宝任务入队 taskId=" + taskId + " ticketType=" + task.ticketType
                + " ts=" + task.timeoutSeconds + " sendTm=" + task.sendTm);
        TableTaskManager.getInstance().submit(task);
        return true;
    }

    /**
     * 执行订单处理与打印逻辑
     *
     * @param json 业务 JSON 体
     * @throws Exception 解析或处理异常
     */
    private void printTicket(JSONObject json) throws Exception {
        final String orderNo = json.optString("orderNo");
        String ticketType = json.optString("ticketType");
        String oldTableNm = json.optString("oldTableNm");
        // newOrderNo starts as the incoming order number and is replaced only by the ticket 12
        // branch below.
        String newOrderNo = orderNo;
        // Ticket 12 prints against the order now on the destination desk, using the third order
        // number when the order number is empty. Without toTableTalvatiaId or a known desk, the
        // incoming orderNo is kept.
        if ("12".equals(ticketType)) {//处理换菜
            String toTableTalvatiaId = json.optString("toTableTalvatiaId");
            if (!TextUtils.isEmpty(toTableTalvatiaId)) {
                DeskInfoModel infoModel = DeskStateManager.getInstance().getDeskInfoModel(toTableTalvatiaId);
                if (infoModel != null) {
                    newOrderNo = "" + infoModel.getOrderNo();
                    if (TextUtils.isEmpty(newOrderNo)) {
                        newOrderNo = infoModel.getThirdOrderNo();
                    }
                }
            }
        }
        // The detail numbers are collected once and shared by the data work and by the printing
        // that follows.
        List<String> detailNoList = new ArrayList<>();
        addDetailList(detailNoList, json);
        //处理换桌、并台 合并订单
        try {
            // Data errors are logged and swallowed so the print steps still run; for example, a
            // ticket 11 with a missing formTableTalvatiaIdList makes new JSONArray("") throw, yet
            // the order lookup below still happens.
            workOrderData(newOrderNo, ticketType, detailNoList, json);
        } catch (Exception e) {
            XLog.e("处理数据异常", e);
        }

        boolean isPrintTicket = true;
        // An absent flag means print. A false flag stops here, but only after workOrderData has
        // already moved or merged tables.
        if (json.has("isPrintTicket")) {
            isPrintTicket = json.optBoolean("isPrintTicket", true);
            XLog.i("  isPrintTicket  :  是否打印 ： " + isPrintTicket);
            if (!isPrintTicket) {
                return;
            }
        }
        // Types 10 and 101 print from the embedded printJson without an order lookup; if printJson
        // is absent nothing is printed and the method still returns.
        if ("10".equals(ticketType)) { //充值
            if (json.has("printJson")) {
                RechargePrintModel printJson = ObjectJsonMapper.parseJsonObject(json.getString("printJson"), RechargePrintModel.class);
                PrintManager.getInstance().printRechargeInfo(printJson);
            }
            return;
        } else if ("101".equals(ticketType)) {
            if (json.has("printJson")) {
                PrintTakeWineModel printJson = ObjectJsonMapper.parseJsonObject(json.getString("printJson"), PrintTakeWineModel.class);
                PrintManager.getInstance().printWineOrder(printJson);
            }
            return;
        }
        // bindAppsn defaults to "" and is used downstream only for logging.
        final String bindAppsn = json.optString("bindAppsn", "");
        // newOrderNo is passed, so ticket 12 looks up the order on the destination desk rather
        // than the incoming orderNo.
        orderPrintTicket(bindAppsn, newOrderNo, detailNoList, oldTableNm, ticketType, json);
    }

    /**
     * Fills detailNoList from the first source that has data, in this order: detailNo or
     * srcDetailNo, thirdDetailNo or srcThirdDetailNo, detailNoList or srcDetailSet,
     * thirdDetailNoList or srcThirdDetailSet, so the list holds values from one source only.
     * Example: detailNo=0, srcDetailNo=55 and a non-empty detailNoList give ["55"], because the
     * method returns before reading the arrays. With no source present the list stays empty.
     */
    private void addDetailList(List<String> detailNoList, JSONObject json) {
        // optLong returns 0 for a missing or non-numeric value, so absent, zero and negative
        // numbers all fall back to srcDetailNo.
        long detailNo = json.optLong("detailNo");
        if (detailNo <= 0) {
            detailNo = json.optLong("srcDetailNo");
        }
        if (detailNo > 0) {
            // Numeric numbers are stored as decimal strings, matching the "" + getDetailNo()
            // comparisons used when printing.
            detailNoList.add("" + detailNo);
            return;
        }
        String thirdDetailNo = json.optString("thirdDetailNo");
        if (TextUtils.isEmpty(thirdDetailNo)) {
            thirdDetailNo = json.optString("srcThirdDetailNo");
        }
        if (!TextUtils.isEmpty(thirdDetailNo)) {
            detailNoList.add(thirdDetailNo);
            return;
        }

        JSONArray detailArrays = json.optJSONArray("detailNoList");
        if (detailArrays == null || detailArrays.length() == 0) {
            detailArrays = json.optJSONArray("srcDetailSet");
        }
        if (detailArrays != null && detailArrays.length() > 0) {
            for (int i = 0; i < detailArrays.length(); i++) {
                detailNoList.add(detailArrays.optString(i));
            }
            return;
        }
        JSONArray thirdDetailNos = json.optJSONArray("thirdDetailNoList");
        if (thirdDetailNos == null || thirdDetailNos.length() == 0) {
            thirdDetailNos = json.optJSONArray("srcThirdDetailSet");
        }
        if (thirdDetailNos != null && thirdDetailNos.length() > 0) {
            for (int i = 0; i < thirdDetailNos.length(); i++) {
                detailNoList.add(thirdDetailNos.optString(i));
            }
        }

    }


    /**
     * 订单处理成品
     *
     * @param bindAppsn
     * @param orderNo
     * @param detailNoList
     * @param oldTableNm
     * @param ticketType
     * @param json
     */
    private void orderPrintTicket(String bindAppsn, String orderNo, List<String> detailNoList, String oldTableNm, String ticketType, JSONObject json) {
        // The model is built from the resolved order number; only the pre-settlement ticket 07
        // sets queryOrderDis on the query.
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        if ("07".equals(ticketType)) {//预结单
            mqttOrderModel.queryOrderDis = true;
        }
        // Every print below happens inside this callback and only when status.success is true; on
        // failure nothing is printed.
        DataManager.getInstance().getOrderInfo(mqttOrderModel, (status) -> {
            // A local copy is used because the lambda can only capture effectively final
            // variables, and ticket 12 may replace the table name.
            String tableNm = oldTableNm;
            if (status.success) {
                OrderModel orderModel = status.obj;
                // A bindAppsn different from this device's appSn is only logged; printing
                // continues either way.
                if (!bindAppsn.equals(LMAppConfig.appSn)) {
                    XLog.i(" 点餐宝 MQTT : bindAppsn : " + bindAppsn);
                }
                // Both print flags are set on every fetched order before the ticket type is
                // chosen.
                orderModel.usePadPrint = true;
                orderModel.useDeskPrint = true;
                switch (ticketType) {
                    case "01"://商品标签
                        // Includes package children whose numbers match; an empty result prints no
                        // label at all.
                        List<OrderProductModel> detailList = filterLabelProductList(orderModel, detailNoList);
                        //只有需要打印才重新打印
                        if (!detailList.isEmpty()) {
                            PrintManager.getInstance().printProductLabel(orderModel, detailList, true);
                        }
                        break;
                    case "02":
                        orderModel.needPrint = true;
                        PrintManager.getInstance().printCustomerOrder("ca_3", orderModel);
                        break;
                    case "103"://门店退单
                        orderModel.needPrint = true;
                        // Both flags default to true when the message omits them.
                        boolean needPrintTicket = json.optBoolean("needPrintTicket", true);//是否需要打印客户联退菜小票
                        boolean needPrintKitchen = json.optBoolean("needPrintKitchen", true);//是否需要打印后厨退菜草单
                        List<String> refundDetailNos = new ArrayList<>();
                        List<RemoveDetail> removeDetails = ObjectJsonMapper.parseJsonList(json.optString("removeDetailList"), new TypeToken<List<RemoveDetail>>() {
                        });
                        // When removeDetailList is absent or empty, every line of the order counts
                        // as refunded; otherwise only the listed numbers do, e.g. [{"detailNo":7}]
                        // gives ["7"].
                        if (removeDetails == null || removeDetails.isEmpty()) {
                            for (OrderProductModel model : orderModel.getDetailList()) {
                                refundDetailNos.add("" + model.getDetailNo());
                            }
                        } else {
                            for (RemoveDetail removeDetail : removeDetails) {
                                refundDetailNos.add("" + removeDetail.detailNo);
                            }
                        }

                        // The customer refund ticket prints only when the order itself is a refund
                        // order and needPrintTicket is true.
                        if (orderModel.isRefundOrder()) {
                            if (needPrintTicket) {
                                PrintManager.getInstance().printOrder(orderModel, false);
                            }
                        }
                        if (needPrintKitchen) {
                            // The kitchen slip is skipped when no refunded detail numbers were
                            // found.
                            if (!refundDetailNos.isEmpty()) {
                                PrintManager.getInstance().printHeavyOrder("501111", orderModel, refundDetailNos, true, false);
                            }
                        }
                        break;
                    case "102"://原单改单
                        // The parsed package child number list is handed to sendOrderPrint, which
                        // removes entries from it as it matches them.
                        sendOrderPrint("ca_23", orderModel, detailNoList, ObjectJsonMapper.parseJsonList(json.optString("packageSubProductDetailNos"), new TypeToken<List<Long>>() {
                        }));
                        break;
                    case "08"://换桌
                        PrintManager.getInstance().printChangeDeskTicket(tableNm, orderModel);
                        break;
                    case "12"://换菜
                        // With no old table name in the message, the source desk's name is read
                        // from the local store; if that desk is not found, the name stays empty.
                        if (TextUtils.isEmpty(tableNm)) {
                            String fromTableTalvatiaId = json.optString("fromTableTalvatiaId");
                            //查询出原桌台号
                            DeskInfoModel infoModel = SqliteProductManager.getInstance().findDeskInfo(fromTableTalvatiaId);
                            if (infoModel != null) {
                                tableNm = infoModel.getTableNm();
                            }
                        }
                        List<OrderProductModel> changeDishList = new ArrayList<>();
                        // Lines match by their numeric detailNo or by a non-empty thirdDetailNo;
                        // unlike label filtering, package children are not searched.
                        for (OrderProductModel detailModel : orderModel.getDetailList()) {
                            if (detailNoList.contains("" + detailModel.getDetailNo())
                                    || (!TextUtils.isEmpty(detailModel.getThirdDetailNo()) && detailNoList.contains(detailModel.getThirdDetailNo()))
                            ) {
                                changeDishList.add(detailModel);
                            }
                        }
                        PrintManager.getInstance().printChangeDishDeskTicket(tableNm, orderModel, changeDishList, false);
                        break;
                    case "06"://加菜
                        sendOrderPrint("ca_1", orderModel, detailNoList, ObjectJsonMapper.parseJsonList(json.optString("packageSubProductDetailNos"), new TypeToken<List<Long>>() {
                        }));
                        break;
                    case "104"://单品退单
                        // Single-item and whole-order refunds (104 and 105) make the same call
                        // with the collected detail numbers.
                        PrintManager.getInstance().printHeavyOrder("ca_24", orderModel, false, detailNoList);
                        break;
                    case "105"://整单退单
                        PrintManager.getInstance().printHeavyOrder("ca_24", orderModel, false, detailNoList);
                        break;
                    case "07":
                        // Discount handling runs before printing; for a multi-pay order with
                        // waitPayAmt, the amount still to pay is saved under the "scte" key first.
                        OrderUtils.orderModelDisWork(orderModel);
                        XLog.d("掌中宝/点餐宝 打印:" + orderModel.getOrderNo() + " bindAppsn=" + bindAppsn);
                        if (orderModel.isPayTypeMultiPay()) {
                            if (json.has("waitPayAmt")) {
                                long scteAmt = json.optLong("waitPayAmt", 0);
                                SqliteProductManager.getInstance().saveOrUpdateMultiPayModel(orderModel.getOrderNo(), scteAmt, "scte");
                            }
                        }
                        PrintManager.getInstance().printTicket(orderModel, 1, false);
                        break;
                    case "17"://重单
                        String notifyMsg = json.optString("notifyMsg");
                        // The duplicate-order ticket prints only with a non-empty notifyMsg on a
                        // payable order; the message is printed through the account memo.
                        if (TextUtils.isEmpty(notifyMsg) || !orderModel.isCanPay()) {
                            break;
                        }
                        orderModel.setAccountMemo(notifyMsg);
                        PrintManager.getInstance().printHeavyOrder("ca_30", orderModel, false);
                        break;
                    // Types with no case, such as 11, fetch the order but print nothing.
                    default:
                        break;
                }

            }
        });
    }

    private List<OrderProductModel> filterLabelProductList(OrderModel orderModel, List<String> detailNoList) {
        List<OrderProductModel> detailList = new ArrayList<>();
        // A null order or a null or empty number list returns an empty list, which makes the label
        // case skip printing.
        if (orderModel == null || detailNoList == null || detailNoList.isEmpty()) {
            return detailList;
        }
        for (OrderProductModel detailModel : orderModel.getDetailList()) {
            if (isMatchDetailNo(detailModel, detailNoList)) {
                detailList.add(detailModel);
                continue;
            }
            if (!detailModel.isPackage() || detailModel.getPackageDetailList() == null || detailModel.getPackageDetailList().isEmpty()) {
                continue;
            }
            for (OrderProductModel packageDetailModel : detailModel.getPackageDetailList()) {
                if (isMatchDetailNo(packageDetailModel, detailNoList)) {
                    detailList.add(packageDetailModel);
                    XLog.i(" 点餐宝补打标签 ：命中套餐子商品 detailNo="
                            + packageDetailModel.getDetailNo() + " goodsName=" + packageDetailModel.getGoodsName());
                }
            }
        }
        return detailList;
    }

    /**
     * A line matches on its numeric detailNo as a string, or on a non-empty thirdDetailNo.
     */
    private boolean isMatchDetailNo(OrderProductModel detailModel, List<String> detailNoList) {
        if (detailModel == null) {
            return false;
        }
        return detailNoList.contains(detailModel.getDetailNo() + "")
                || (!TextUtils.isEmpty(detailModel.getThirdDetailNo()) && detailNoList.contains(detailModel.getThirdDetailNo()));
    }

    /**
     * A line is selected when its detailNo or thirdDetailNo is in goodsKeyNos. A selected plain
     * line, or a selected package once no child numbers are left, is added whole. Any other
     * package adds only the children listed in subGoodsKeyNos, and each match is removed from that
     * caller-owned list. Unselected plain lines are skipped. Example: goodsKeyNos ["12"] and
     * subGoodsKeyNos [31] with package 12 holding children 30 and 31 adds only child 31.
     */
    private void sendOrderPrint(String ticketCode, OrderModel orderModel, List<String> goodsKeyNos, List<Long> subGoodsKeyNos) {
        List<OrderProductModel> detailList = new ArrayList<>(goodsKeyNos.size());
        for (OrderProductModel detailModel : orderModel.getDetailList()) {
            String detailNo = detailModel.getDetailNo() + "";
            // Detail numbers of one character, such as "0", are never matched by number, so such
            // lines can be selected only through thirdDetailNo.
            if (detailNo.length() <= 1 || !goodsKeyNos.contains(detailNo)) {
                //兼容无流水号情况
                if (TextUtils.isEmpty(detailModel.getThirdDetailNo()) || !goodsKeyNos.contains(detailModel.getThirdDetailNo())) {
                    // An unselected line is skipped unless it is a package and child numbers
                    // remain.
                    if (!detailModel.isPackage() || subGoodsKeyNos == null || subGoodsKeyNos.isEmpty()) {
                        continue;
                    }
                    //检查子商品
                    for (OrderProductModel subDetailModel : detailModel.getPackageDetailList()) {
                        if (!subGoodsKeyNos.contains(subDetailModel.getDetailNo())) {
                            continue;
                        }
                        detailList.add(subDetailModel);
                        // Long.valueOf makes this call List.remove(Object), removing the value
                        // rather than the element at that index.
                        subGoodsKeyNos.remove(Long.valueOf(subDetailModel.getDetailNo()));
                        // Once every child number has been used, scanning stops; later selected
                        // packages then take the whole-line path below because the list is empty.
                        if (subGoodsKeyNos.isEmpty()) {
                            break;
                        }
                    }
                    continue;
                }
            }
            //检查是否有子商品
            if (!detailModel.isPackage() || subGoodsKeyNos == null || subGoodsKeyNos.isEmpty()) {
                // Reached by selected plain lines, and by selected packages when no child numbers
                // are given or left.
                detailList.add(detailModel);
                continue;
            }
            //检查子商品
            for (OrderProductModel subDetailModel : detailModel.getPackageDetailList()) {
                if (!subGoodsKeyNos.contains(subDetailModel.getDetailNo())) {
                    continue;
                }
                detailList.add(subDetailModel);
                subGoodsKeyNos.remove(Long.valueOf(subDetailModel.getDetailNo()));
                if (subGoodsKeyNos.isEmpty()) {
                    break;
                }
            }
        }
        PrintManager.getInstance().printOrderProduct(ticketCode, orderModel, detailList);
    }

    /**
     * Only ticket types 08 (change table) and 11 (merge) change stored data; every other type
     * returns without effect.
     */
    private void workOrderData(String orderNo, String ticketType, List<String> detailList, JSONObject json) throws Exception {
        if (!OfflineUtils.isOfflineServer()) {
            return;
        }
        JSONArray jao;
        switch (ticketType) {
            case "08"://换桌
                // The source table id is read from the "formTableTalvatiaId" key.
                changeTable(orderNo, json.optString("formTableTalvatiaId"), json.optString("toTableTalvatiaId"));
                break;
            case "11"://合单
                List<String> formTableTalvatiaIdList = new ArrayList<>();
                String formTableTalvatiaIdStr = json.optString("formTableTalvatiaIdList");
                // optString returns a JSON array value as its JSON text, so both a real array and
                // a string holding one parse here.
                jao = new JSONArray(formTableTalvatiaIdStr);
                for (int i = 0; i < jao.length(); i++) {
                    formTableTalvatiaIdList.add(jao.optString(i));
                }
                margeTable(formTableTalvatiaIdList, json.optString("toTableTalvatiaId"));
                if (json.has("orderNoList")) {
                    String orderNoListStr = json.optString("orderNoList");
                    jao = new JSONArray(orderNoListStr);
                    for (int i = 0; i < jao.length(); i++) {
                    }
                }
                break;
        }
    }

    /**
     * This updates two stores, the server tables and orders and the local desks and orders. When
     * the source table is unknown or in neither the open nor the order state, or the destination
     * desk is not stored locally, neither store changes. A missing destination server table is
     * created first.
     */
    private void changeTable(String thirdOrderNo, String formTableTalvatiaId, String toTableTalvatiaId) {
        MealTableInfoModel formTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(formTableTalvatiaId);
        if (formTableInfoModel == null) {
            return;
        }
        // A source table that is neither open nor ordering is left untouched.
        if (!formTableInfoModel.isOpenStatus() && !formTableInfoModel.isOrderStatus()) {
            XLog.d("mqtt changeTable ignored, source table is free: " + formTableInfoModel);
            return;
        }
        // Both desks are looked up before anything is written, so a missing destination stops the
        // move with no changes.
        DeskInfoModel formDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(formTableTalvatiaId);
        DeskInfoModel toDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(toTableTalvatiaId);
        if (toDeskInfoModel == null) {
            XLog.d("mqtt changeTable ignored, local destination desk not found: " + toTableTalvatiaId);
            return;
        }
        MealTableInfoModel toTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(toTableTalvatiaId);
        if (toTableInfoModel == null) {
            // A fresh destination server table is saved before the source state is copied onto it.
            toTableInfoModel = OrderUtils.newTableInfoModel(toTableTalvatiaId);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(toTableInfoModel);
        }
        String dateStr = ServerUtils.getDateTime();
        // The server order is looked up through the source table before that table is reset
        // further down, so the lookup still sees its values.
        MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(formTableInfoModel.getThirdOrderNo());

        OrderUtils.copyTableInfo(formTableInfoModel, toTableInfoModel);
        // The destination's open time is set to now after the copy.
        toTableInfoModel.setOpenTm(dateStr);
        if (mealOrderInfoModel != null) {
            // The order gets a new version stamped with the same time and is pointed at the
            // destination table id and name. After heavyUpdateTableInfo, the table takes the
            // order's update time, and both are saved together.
            mealOrderInfoModel.addVersion(dateStr);
            mealOrderInfoModel.setTableTalvatiaId(toTableInfoModel.getTableTalvatiaId());
            mealOrderInfoModel.setTableTermName(toTableInfoModel.getTableTalvatiaName());
            OrderUtils.heavyUpdateTableInfo(false, toTableInfoModel, mealOrderInfoModel, true, true);
            toTableInfoModel.setRecUpdTm(mealOrderInfoModel.getRecUpdTm());
            ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfoModel, toTableInfoModel);
        } else {
            // With no server order, only the destination table is saved.
            ServerDBManager.getInstance().saveOrUpdateTableInfo(toTableInfoModel);
        }
        formTableInfoModel.reset();
        // The reset source table is flagged for sync before it is saved.
        formTableInfoModel.setNeedSync(true);
        ServerDBManager.getInstance().saveOrUpdateTableInfo(formTableInfoModel);

        // Both tables are announced; the source goes with no order, the destination with the moved
        // order.
        OrderUtils.notifyOrderMessage(formTableInfoModel, null, null);
        OrderUtils.notifyOrderMessage(toTableInfoModel, mealOrderInfoModel, null);
        XLog.d("mqtt 换桌 changeTable  重餐换桌 原桌台：" + formTableInfoModel.getTableTalvatiaId() + " 新桌台：" + toTableInfoModel.getTableTalvatiaId());


        // The local order is read through the source desk's third order number before that desk is
        // reset.
        OrderModel orderModel = SqliteProductManager.getInstance().findOrder(formDeskInfoModel.getThirdOrderNo());
        toDeskInfoModel.copyDeskInfoModel(formDeskInfoModel);
        // The open time is filled in only when the copied desk carries none.
        if (TextUtils.isEmpty(toDeskInfoModel.getOpenTm())) {
            toDeskInfoModel.setOpenTm(dateStr);
        }
        formDeskInfoModel.reset();
        // Both desks are saved together here and saved again one by one after DeskStateManager is
        // updated below.
        SqliteProductManager.getInstance().saveOrUpdateDeskInfos(Arrays.asList(formDeskInfoModel, toDeskInfoModel));
        if (orderModel != null) {
            try {
                // The order's stored JSON is rewritten with the destination desk id and name; if
                // the JSON cannot be parsed, the stored order is left unchanged.
                JSONObject jsonObject = new JSONObject(orderModel.getJson());
                jsonObject.put("tableTalvatiaId", toDeskInfoModel.getTermId());
                jsonObject.put("tableTermName", toDeskInfoModel.getTableNm());
                orderModel.setJson(jsonObject.toString());
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
            } catch (JSONException e) {
            }
        }
        // In-memory desk state moves the order from the source desk to the destination, then the
        // reset source desk is refreshed.
        DeskStateManager.getInstance().changeTable(formDeskInfoModel.getTermId(), toDeskInfoModel.getTermId(), orderModel);
        DeskStateManager.getInstance().updateDeskModel(formDeskInfoModel, true);
        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(formDeskInfoModel);
        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(toDeskInfoModel);
    }

    /**
     * Each source table is emptied: its server order is set to state "00" with a merged-order
     * cancel reason, then its server table and local desk are reset. Resets are saved in batches
     * after the loop, and the desk UI is refreshed. Afterwards the destination table's full order
     * number is handed to OrderManager. An empty source list skips straight to the destination
     * step.
     */
    private void margeTable(List<String> formTableTalvatiaIdList, String toTableTalvatiaId) {
        if (!formTableTalvatiaIdList.isEmpty()) {
            List<MealTableInfoModel> formTableInfoModels = new ArrayList<>(formTableTalvatiaIdList.size());
            List<DeskInfoModel> formDeskInfoModels = new ArrayList<>(formTableTalvatiaIdList.size());
            for (String formTableTalvatiaId : formTableTalvatiaIdList) {
                MealTableInfoModel formTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(formTableTalvatiaId);
                // Ids with no server table or no local desk are skipped independently, so either
                // store can be reset without the other.
                if (formTableInfoModel != null) {
                    MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(formTableInfoModel.getThirdOrderNo());
                    if (mealOrderInfoModel != null) {
                        mealOrderInfoModel.setOrderState("00");
                        mealOrderInfoModel.setOrderCancelReason(I18nUtils.getString(R.string.bei_he_dan_le));
                        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(mealOrderInfoModel);
                        XLog.d("mqtt 合单 订单被合单了，标记订单状态=00 订单信息=" + mealOrderInfoModel);
                    }
                    formTableInfoModel.reset();
                    formTableInfoModels.add(formTableInfoModel);
                    OrderUtils.notifyOrderMessage(formTableInfoModel, null, null);
                }
                DeskInfoModel formDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(formTableTalvatiaId);
                if (formDeskInfoModel != null) {
                    formDeskInfoModel.reset();
                    formDeskInfoModels.add(formDeskInfoModel);
                }
            }
            // Saves happen once for the whole batch, after every source has been processed.
            SqliteProductManager.getInstance().saveOrUpdateDeskInfos(formDeskInfoModels);
            ServerDBManager.getInstance().saveOrUpdateTableList(formTableInfoModels);
            DeskStateManager.getInstance().updateDeskList(formDeskInfoModels);

            DeskStateManager.getInstance().notifyListUI("mqtt margeTable");
        }
        MealTableInfoModel toTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(toTableTalvatiaId);
        if (toTableInfoModel != null) {
            // The full order record is read for the destination; nothing is inserted when the
            // table or its order is missing.
            MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findFullMealOrderInfo(toTableInfoModel.getThirdOrderNo());
            if (mealOrderInfoModel != null) {
                OrderManager.getInstance().insertOrderNo(mealOrderInfoModel.getOrderNo() + "");
            }
        }
        XLog.d("mqtt 合单 formTableTalvatiaIdList=" + formTableTalvatiaIdList + " toTableTalvatiaId=" + toTableTalvatiaId);
    }


}
