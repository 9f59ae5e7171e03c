/*
 * Runs one light-meal order task. It fetches the order from the server. When the order can no
 * longer be paid, it also reverses checkout on the server and reads the previous pending cache. In
 * both cases it then loads member info and writes the order and its discounts to local storage as
 * the pending light-table order. Steps run in a fixed order inside run, each replacing or filling
 * fields that later steps read (orderModel, orderDisModel, lastPendingCacheModel,
 * memberInfoModel), and a failing server step throws, skipping the rest. The listener is told when
 * the task starts and gets the final HttpStatus when it ends.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class LightOrderAntiCheckWork implements Runnable {

    private final static String TAG = "OrderDisChangeWork";

    long orderNo;
    HttpStatus httpStatus = new HttpStatus();
    OrderModel orderModel;
    OrderDisModel orderDisModel;
    TableCacheModel lastPendingCacheModel;//上一次挂单缓存信息
    StringBuffer logInfo = new StringBuffer();
    MemberInfoModel memberInfoModel;
    List<GroupPayModel> groupPayList;
    OnWorkInfoListener onWorkInfoListener;

    public LightOrderAntiCheckWork(OrderModel orderModel, OnWorkInfoListener onWorkInfoListener) {
        this.onWorkInfoListener = onWorkInfoListener;
        this.orderModel = orderModel;
        this.orderNo = orderModel.getOrderNo();
        // Snapshot of the caller's group payments; it is not refreshed when queryOrderInfo
        // replaces orderModel, and saveOrderDisInfo stores this list.
        groupPayList = new ArrayList<>(orderModel.getGroupUuidPayMap().values());
    }

    @Override
    public void run() {
        onWorkInfoListener.onWorkStart(this);

        // Decided from the model passed in, before any server fetch replaces it.
        boolean isAntiChecked = !orderModel.isCanPay();

        DeviceLogUtils.packageLogStart(logInfo, "开始执行轻餐" + (isAntiChecked ? "反结账任务" : "待支付查询") + " orderNo=" + orderModel + " isAntiChecked=" + isAntiChecked);
        try {
            // An exception from any step lands in the catch below, so success is only set once
            // every step has finished; on failure the message is the task-specific failure text
            // with the cause appended.
            queryOrderInfo();
            if (isAntiChecked) {
                antiCheckOrderInfo();
                loadLastPendingCache();
            }
            queryMemberInfo();
            saveOrderInfo();
            httpStatus.msg = I18nUtils.getString(R.string.chu_li_cheng_gong_dqing_ji_xu_zai_shou_yin_tai_zhi_fu_i);
            httpStatus.success = true;
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logInfo, " 错误原因=" + e.getMessage());
            XLog.e(TAG + " 执行队列任务执行失败 orderNo=" + orderNo + " 错误原因=" + e.getMessage(), e);
            httpStatus.msg = I18nUtils.getString(isAntiChecked ? R.string.qing_can_fan_jie_zhang_shi_bai : R.string.qing_can_cha_xun_shi_bai) + "(" + e.getMessage() + ")";
        }
        // The listener receives the status before the log block is closed.
        onWorkInfoListener.onWorkEnd(this, httpStatus);
        DeviceLogUtils.packageLogEnd(logInfo);
    }


    private void queryOrderInfo() throws Exception {
        // Payment data and discount data are requested in the same fetch, so orderDisModel comes
        // from this call.
        MqttOrderModel mqtt = new MqttOrderModel(orderNo + "");
        mqtt.queryOrderPayData = true;
        mqtt.queryOrderDis = true;
        HttpStatus status = DataManager.getInstance().getOrderInfoWithNo(mqtt);
        if (!status.success) {
            throw new Exception(status.msg);
        }
        orderModel = (OrderModel) status.obj;
        orderDisModel = orderModel.getOrderDisModel();
    }


    private void antiCheckOrderInfo() throws Exception {
        // Replaces orderModel with the server's reversed order while keeping orderDisModel from
        // the earlier query.
        HttpStatus status = DataManager.getInstance().antiCheckoutWithLight(orderNo);
        if (!status.success) {
            throw new Exception(status.msg);
        }
        orderModel = (OrderModel) status.obj;
    }

    /**
     * Fetches the discounts alone and replaces orderDisModel with the result.
     */
    private void queryOrderDisInfo() throws Exception {
        HttpStatus status = DataManager.getInstance().queryOrderDis(orderNo);
        if (!status.success) {
            throw new Exception(status.msg);
        }
        orderDisModel = (OrderDisModel) status.obj;
    }

    private void loadLastPendingCache() {
        // Runs before saveOrderInfo, so it reads the pending light-table record as it stood before
        // this task writes its own; the cache is taken only when that record has this order
        // number, else the field stays null.
        DBOrderModel lastPendingOrderModel = SqliteProductManager.getInstance().getPendingOrderModel("lightTable");
        if (lastPendingOrderModel != null && lastPendingOrderModel.getOrderNo() == orderNo) {
            lastPendingCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, lastPendingOrderModel.getId(), lastPendingOrderModel.getThirdOrderNo());
        }
    }

    private void queryMemberInfo() {
        // No member lookup happens without a discount model and a member open id; a failed server
        // query falls back to the locally stored member for that open id and order rather than
        // failing the task.
        if (orderDisModel == null) return;
        if (TextUtils.isEmpty(orderDisModel.getMemberOpenId())) {
            return;
        }
        HttpStatus status = DataManager.getInstance().queryMemberInfo(orderModel, orderDisModel);
        if (!status.success) {
            memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(orderDisModel.getMemberOpenId(), orderNo);
        } else {
            memberInfoModel = (MemberInfoModel) status.obj;
            DeviceLogUtils.packageLog(logInfo, "查询会员详情=" + memberInfoModel);
        }
    }


    private void saveOrderInfo() throws Exception {
        DBOrderModel dbOrderModel = new DBOrderModel();
        dbOrderModel.setType(1);
        // Stored under the fixed table id lightTable, the same key loadLastPendingCache reads.
        dbOrderModel.setTableTermId("lightTable");
        dbOrderModel.setMealCode(orderModel.getMealCode());
        dbOrderModel.setLightTableName(orderModel.getTableTermName());
        dbOrderModel.setLightTableId(orderModel.getTableTalvatiaId());

        dbOrderModel.setOrderNo(orderModel.getOrderNo());
        dbOrderModel.setThirdOrderNo(orderModel.getThirdOrderNo());
        dbOrderModel.setCashierMemo(orderModel.getUserMemo());
        dbOrderModel.setGuestsCount(orderModel.getGuestsCount());
        dbOrderModel.setProductSize(orderModel.getDetailList().size());
        dbOrderModel.setTotalCount(orderModel.getProductCount());

        OrderParams params = new OrderParams();

        // Each order line is converted to request form, and the whole params object is kept as
        // JSON on the pending record.
        for (OrderProductModel model : orderModel.getDetailList()) {
            OrderParams.ProductParam pp = CartHelps.cartProductToParam(model);
            params.detailList.add(pp);
        }
        params.setUserMemo(orderModel.getUserMemo());
        params.setCashierDisAmt(orderModel.getCashierDisAmt());
        params.setCashReceivedAmt(orderModel.getCashReceivedAmt());
        params.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(orderModel.getCommissionCalcList()));
        dbOrderModel.setJson(ObjectJsonMapper.getGson().toJson(params));

        // The pending record is saved before saveOrderDisInfo, which keys the discount cache by
        // this record's id.
        SqliteProductManager.getInstance().saveOrUpdatePendingOrder(dbOrderModel);
        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
        DeviceLogUtils.packageLog(logInfo, "保存轻餐反结账信息=" + dbOrderModel);

        saveOrderDisInfo(dbOrderModel);
    }


    private void saveOrderDisInfo(DBOrderModel dbOrderModel) throws Exception {
        TableCacheModel cacheModel = new TableCacheModel();
        cacheModel.setHeavy(false);
        // Keyed by the pending record's id, not by the server order number.
        cacheModel.setOrderNo(dbOrderModel.getId());
        if (memberInfoModel != null) {
            cacheModel.setOpenId(memberInfoModel.getOpenId());
            cacheModel.setPhone(memberInfoModel.getPhone());
        }
        if (orderDisModel != null) {
            cacheModel.updateData(orderDisModel);
            DeviceLogUtils.packageLog(logInfo, "服务端次卡抵扣条数=" + (orderDisModel.getCardDisList() != null ? orderDisModel.getCardDisList().size() : 0));
            // When the server returns no time-card deductions, the earlier selection is carried
            // over: first from the pending cache loaded before the save, otherwise from the cache
            // found by the server order number and third-party order number.
            if (orderDisModel.getCardDisList() == null || orderDisModel.getCardDisList().isEmpty()) {
                //轻餐没有已选次卡 保留上次挂单选中次卡
                TableCacheModel lastCache = lastPendingCacheModel;
                if (lastCache == null) {
                    lastCache = SqliteProductManager.getInstance().findTableCacheModel(null, this.orderNo, orderModel.getThirdOrderNo());
                }

                if (cacheModel.keepTimeCardDis(lastCache)) {
                    DeviceLogUtils.packageLog(logInfo, "反结账保留已选的次卡：" + cacheModel.getJsonObject().optJSONArray("selectTimeCardList"));
                } else {
                    DeviceLogUtils.packageLog(logInfo, "反结账未取到已选次卡 挂单缓存=" + (lastPendingCacheModel == null ? "null" : lastPendingCacheModel.getJson()) + " 订单缓存=" + (lastCache == null ? "null" : lastCache.getJson()));
                }
            }
        }
        // Group payments come from the constructor snapshot; updateJson is called after every
        // update and before the save.
        cacheModel.updateGroupList(groupPayList);
        cacheModel.updateJson();
        SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(cacheModel);
        DeviceLogUtils.packageLog(logInfo, "保存优惠信息=" + cacheModel);
    }


    /**
     * Callbacks around run: onWorkStart comes first, and onWorkEnd receives the final status on
     * both success and failure.
     */
    public interface OnWorkInfoListener {

        void onWorkStart(LightOrderAntiCheckWork lightOrderAntiCheckWork);

        void onWorkEnd(LightOrderAntiCheckWork lightOrderAntiCheckWork, HttpStatus httpStatus);
    }


}
