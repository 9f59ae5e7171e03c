package com.talvatia.pay.offline.service;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.OfflineMessageReqData;
import com.talvatia.pay.offline.request.OrderListQueryReqData;
import com.talvatia.pay.offline.request.OrderSyncInfoReqData;
import com.talvatia.pay.offline.request.OrderUseMealCodeReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.utils.Logger;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.server.model.MealOrderDisModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.server.model.OfflineMessageModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: the instance is created eagerly when the class loads, and every caller
 * shares it.
 */
public class MealOrderService {

    private static MealOrderService service = new MealOrderService();

    public static MealOrderService getInstance() {
        return service;
    }

    public List<Object> offlineNotifyMessage(OfflineMessageReqData reqData) throws FyException {
        String appSn = reqData.getAppSn();
        // Requests made from a pad are matched against the pad's appSn instead of the caller's own
        // appSn.
        if (reqData.isOprByPad()) {
            appSn = reqData.getPadAppSn();
        }
        // Stays an empty list when nothing is found, so callers never receive null.
        List<Object> messageList = new LinkedList<>();
        List<OfflineMessageModel> list = ServerDBManager.getInstance().findOfflineMessageList(reqData.getReqTimeStamp(), appSn);
        if (list != null && list.size() > 0) {
            messageList = new ArrayList<>(list.size());
            for (OfflineMessageModel message : list) {
                Map<String, Object> body = message.getResponse();
                // Messages with no stored response body are skipped rather than added as null
                // entries.
                if (body != null) {
                    messageList.add(body);
                }

            }
        }
        // All discount records are wrapped into one extra message after the stored ones, tagged
        // with toObject ORDER_DIS and from_offline so the receiver can tell them apart.
        List<MealOrderDisModel> disList = ServerDBManager.getInstance().findOrderDisList(reqData.getReqTimeStamp(), appSn);
        if (disList != null && disList.size() > 0) {
            Map<String, Object> body = new HashMap<>();
            body.put("toObject", "ORDER_DIS");
            body.put("from_offline", true);
            body.put("data", disList);
            messageList.add(body);
        }
        return messageList;
    }

    /**
     * 获取下一个和订单相关的票据序号
     *
     * @throws FyException
     */
    public String getNextOrderIndex(OrderUseMealCodeReqData reqData) throws FyException {
        // This check runs before any ticket number is taken, so no sequence number is used on
        // failure.
        if (SettingConst.isCountryPH) {
            throw new FyException(I18nUtils.getString(R.string.dang_qian_she_bei_wei_pei_zhi_mindbu_neng_sheng_cheng_si));
        }
        OrderMealCodeModel model = new OrderMealCodeModel(reqData.getOrderNo(), reqData.getThirdOrderNo(), reqData.getMealCode());
        String nextNo = OrderUtils.getNextOrderTicketId(model);
        XLog.d(reqData.getAppSn() + " getNextOrderIndex " + reqData.getOrderNo() + " 获取票据序号：" + nextNo);
        ServerUtils.reqeustLog(reqData, "getNextOrderIndex " + reqData.getOrderNo() + " 获取票据序号 " + nextNo);
        return nextNo;
    }

    public String getNextMealCode(OrderUseMealCodeReqData reqData) throws FyException {
        OrderMealCodeModel model = new OrderMealCodeModel(reqData.getOrderNo(), reqData.getThirdOrderNo(), reqData.getMealCode());
        // Unlike the ticket index, a meal code also depends on the pay flag and the prefix from
        // the request.
        model.orderPayMealCode = reqData.isOrderPayMealCode();
        model.prefix = reqData.getPrefix();
        String nextNo = OrderUtils.getNextMealCode(model);
        XLog.d(reqData.getAppSn() + " getNextMealCode " + reqData.getOrderNo() + " 获取取餐码：" + nextNo);
        ServerUtils.reqeustLog(reqData, "getNextMealCode " + reqData.getOrderNo() + " 获取取餐码 " + nextNo);
        return nextNo;
    }

    public boolean useMealCode(OrderUseMealCodeReqData reqData) throws FyException {
        // Any failure surfaces only as FyException; a normal return is always true.
        OrderUtils.useMealCode(reqData.getOrderNo(), reqData.getThirdOrderNo(), reqData.getMealCode());
        ServerUtils.reqeustLog(reqData, "useMealCode" + reqData.getOrderNo() + " 销毁取餐码 " + reqData.getMealCode());
        return true;
    }

    /**
     * 上传订单数据
     *
     * @throws FyException
     */
    public MealOrderInfoModel offlineSaveOrderInfo(QueryOrderInfoReqData reqData) throws FyException {
        if (TextUtils.isEmpty(reqData.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel model = ServerDBManager.getInstance().findFullMealOrderInfo(reqData.getThirdOrderNo());
        if (model == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        return model;
    }

    /**
     * 收银同步订单号到服务器
     *
     * @throws FyException
     */
    public boolean offlineOrderNoSync(QueryOrderInfoReqData reqData) throws FyException {
        // Order numbers below 100 are rejected here, and on the stored order they are the only
        // ones this method overwrites.
        if (reqData.getOrderNo() < 100) {
            throw new FyException(I18nUtils.getString(R.string.fu_wu_qi_ding_dan_hao_yi_chang));
        }
        if (TextUtils.isEmpty(reqData.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel model = ServerDBManager.getInstance().findFullMealOrderInfo(reqData.getThirdOrderNo());
        if (model == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        // An order number of 100 or more that is already stored is never replaced; the incoming
        // number is only logged.
        if (model.getOrderNo() < 100) {
            model.setOrderNo(reqData.getOrderNo());
            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(model);
        } else {
            ServerUtils.reqeustLog(reqData, "offlineOrderNoSync " + reqData.getOrderNo() + " 关联 " + reqData.getThirdOrderNo());
        }
        return true;
    }

    /**
     * 订单更变了，探测不到的时候，通知同步信息
     *
     * @throws FyException
     */
    public boolean orderMustSyncChange(QueryOrderInfoReqData reqData) throws FyException {
        // This lookup may not load details, so the detail list is null-checked below.
        MealOrderInfoModel model = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (model == null) {
            throw new FyException("300006", reqData.getThirdOrderNo() + I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        MealTableInfoModel tableInfo = ServerDBManager.getInstance().findMealTableInfo(model.getTableTalvatiaId());
        // Only a heavy-mode order whose table exists locally is flagged; anything else gets the
        // same "order does not exist" error as a missing order.
        if (tableInfo != null && model.isHeavy()) {
            if (model.getDetailList() != null) {
                for (MealOrderProductModel detail : model.getDetailList()) {
                    // Each detail's version is bumped, then the order's, and both the order and
                    // its table are marked for sync before the sync is triggered.
                    detail.addVersion(null);
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(model.getDetailList());
            }
            model.addVersion(null);
            model.setNeedSync(true);
            tableInfo.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
            OrderUtils.notifyOffineOrderSync(true);
            return true;
        }
        throw new FyException("300006", reqData.getThirdOrderNo() + I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
    }

    /**
     * 收银同步订单详情到服务器
     *
     * @throws FyException
     */
    public boolean offlineOrderInfoSync(OrderSyncInfoReqData reqData) throws FyException {
        if (TextUtils.isEmpty(reqData.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        // The order is stored with needSync set to false, so this save does not queue the order
        // for another sync.
        reqData.setNeedSync(false);
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(reqData, true);
        return true;
    }

    /**
     * 根据订单号搜索订单
     *
     * @throws FyException
     */
    public MealOrderInfoModel forwordQueryOrderByNo(QueryOrderInfoReqData request) throws FyException {
        // The appSn is cleared before delegating, so a forwarded query runs without the caller's
        // appSn.
        request.setAppSn(null);
        return queryOrderByNo(request);
    }

    /**
     * 根据订单号搜索订单
     * <p>
     * 重餐订单会检测并矫正本地桌台的同步状态，需要时先同步再返回
     *
     * @throws FyException
     */
    public MealOrderInfoModel queryOrderByNo(QueryOrderInfoReqData request) throws FyException {
        if (TextUtils.isEmpty(request.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel infoModel = ServerDBManager.getInstance().findMealOrderInfo(request.getThirdOrderNo());
        if (infoModel == null) {
            throw new FyException("300006", request.getThirdOrderNo() + I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        ServerUtils.reqeustLog(request, "queryOrderByNo 获取订单详情 " + request.getThirdOrderNo());
        // 重餐模式，检测同步
        if (infoModel.isHeavy()) {
            // 查询本地台位
            MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(infoModel.getTableTalvatiaId());
            if (tableInfoModel != null) {
                // Correction runs only while the table is not already flagged; a flagged table
                // goes straight to the sync step.
                if (!tableInfoModel.isNeedSync()) {
                    if (tableInfoModel.getThirdOrderNo().equals(infoModel.getThirdOrderNo())) {
                        // The table still points at this order, but the order can no longer be
                        // paid, so the table is reset and flagged.
                        if (!infoModel.isCanPay()) {
                            tableInfoModel.reset();
                            Logger.e("queryOrderByNo 数据矫正发现桌台需要同步，订单状态是=" + infoModel.getOrderState() + "，但是桌台状态是=" + tableInfoModel.getTableState() + "，thirdOrderNo= " + request.getThirdOrderNo());
                            tableInfoModel.setNeedSync(true);
                            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                        } else {
                            // 判断收银下单是否已同步
                            if (infoModel.getOrderNo() >= 100) {
                                boolean hasNullDetail = false;
                                for (MealOrderProductModel detail : infoModel.getDetailList()) {
                                    if (detail.getDetailNo() < 100) {
                                        hasNullDetail = true;
                                        break;
                                    }
                                }
                                if (hasNullDetail) {
                                    Logger.e("queryOrderByNo 数据矫正发现桌台需要同步，有商品的detailNo < 100，thirdOrderNo= " + request.getThirdOrderNo());
                                    tableInfoModel.setNeedSync(true);
                                    ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                                }
                            } else {
                                Logger.e("queryOrderByNo 数据矫正发现桌台需要同步，orderNo < 100，thirdOrderNo= " + request.getThirdOrderNo());
                                tableInfoModel.setNeedSync(true);
                                ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                            }
                        }
                    } else {
                        // 矫正数据
                        if (!tableInfoModel.isOrderStatus() && infoModel.isCanPay()) {
                            Logger.e("queryOrderByNo 数据矫正，桌台状态=" + tableInfoModel.getTableState() + "，但是订单已经是下单状态，标记桌台为02状态，thirdOrderNo= " + request.getThirdOrderNo() + " tableInfoModel=" + tableInfoModel);
                            OrderUtils.copyTableInfo(tableInfoModel, infoModel);
                            tableInfoModel.setNeedSync(true);
                            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                        }
                    }
                }
                // 同步
                if (request.isNeedCheckSync() && tableInfoModel.isNeedSync()) {
                    HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onSyncTableOrder(tableInfoModel);
                    if (status != null && status.success && status.obj != null) {
                        return ((MealOrderInfoModel) status.obj);
                    }
                } else {
                    return infoModel;
                }
            }
        }
        return infoModel;
    }

    /**
     * 获取订单分页列表
     *
     * @throws FyException
     */
    public List<MealOrderInfoModel> queryOrderList(OrderListQueryReqData reqData) throws FyException {
        // Any phone filter returns an empty list without querying the database.
        if (!TextUtils.isEmpty(reqData.getPhone())) {
            return new ArrayList<>(0);
        }

        boolean isStateCoalition = "8".equals(reqData.getOrderStateCoalition());

        String[] orderStates = null;
        // Coalition state "8" or the light more-pay flag narrows the filter to "01". Otherwise
        // "05" is widened to "05" and "06", any other non-empty state is used as given, and an
        // empty state leaves orderStates null.
        if (isStateCoalition || "1".equals(reqData.getQueryLightMorePayOrder())) {
            orderStates = new String[]{
                    "01"
            };
        } else if ("05".equals(reqData.getOrderState())) {
            orderStates = new String[]{
                    "05",
                    "06"
            };
        } else if (!TextUtils.isEmpty(reqData.getOrderState())) {
            orderStates = new String[1];
            orderStates[0] = reqData.getOrderState();
        }
        String[] thirdOrderNos = null;
        if (!TextUtils.isEmpty(reqData.getPaySsn())) {
            thirdOrderNos = ServerDBManager.getInstance().findThirdOrderNoByPaySsn(reqData.getPaySsn());
            // When no order maps to the pay serial, the serial itself is tried as a third-party
            // order number.
            if (thirdOrderNos.length < 1) {
                thirdOrderNos = new String[]{reqData.getPaySsn()};
            }
        }
        List<MealOrderInfoModel> models = ServerDBManager.getInstance().findMealOrderList(reqData, orderStates, thirdOrderNos);
        // A null result becomes an empty list, so the log and the caller always get a list.
        if (models == null) {
            models = new ArrayList<>(0);
        }
        ServerUtils.reqeustLog(reqData, "queryOrderList startIndex=" + reqData.getStartIndex() + " pageSize=" + reqData.getPageSize() + " onlyNeedSync=" + reqData.isOnlyNeedSync() + " size=" + models.size());
        return models;
    }
}
