/*
 * Declares the callbacks that the offline service calls on its host for table reservations, order
 * sync, group coupons, KDS printing, voice and device status. Most methods return an HttpStatus
 * typed by the model they produce (MealOrderInfoModel, OrderModel, DeskInfoModel or a list of
 * GroupPayModel), so a caller gets its result from that wrapper. Only pushOrderInfo and
 * confirmOrderPrint declare the checked FyException; every other method declares none. Several
 * operations come as overloads (onSyncTableOrder, syncGroupCoupon, couponConsume) that accept
 * either loose arguments or a request object.
 */
package com.talvatia.pay.offline.config;

import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData;
import com.talvatia.pay.offline.request.PushOrderInfoReqData;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.kds.KDSNoticeParams;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealTableInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 离线服务的数据回调
 */
public interface OnOfflineDataCallback {
    //获取桌台预订状态
    Map<String, DeskStateModel> getReserveModelMap();

    //初始化是是否同步订单
    void notifySyncOrder(boolean isSyncOrder);

    /**
     * 上传打印数据
     */
    void sendPrintInfo(List<KDSPrintModel> kdsPrintModels);
    /**
     * Returns nothing, so the caller gets no result or status back for the KDSNoticeParams it
     * passes on.
     */
    void sendMessageToDCB(KDSNoticeParams kdsNoticeParams);

    /**
     * Reports a KDS device status as flags: upOrDown and isCache are booleans, connectType is free
     * text and saasID is a long like the saasId of changeWeightDishCount.
     */
    void kdsDeviceConnectStatus(boolean upOrDown, boolean isCache, String connectType, long saasID);

    /**
     * 每桌商品数量记录 转台时用到
     *
     * @param tableId 原桌或转台目标桌
     */
    HashMap<Long, Double> getTableDefProductCountMap(String tableId);

    /**
     * 接收语音
     */
    void playVoice(String message, OrderModel model);

    /**
     * 推送订单信息
     *
     * @param reqData data
     * @throws FyException
     */
    void pushOrderInfo(PushOrderInfoReqData reqData) throws FyException;

    /**
     * 订单处理
     */
    void orderHandle(String orderNo, String phone);


    /**
     * Returns HttpParams, and the hasToken flag is the only input that varies them.
     */
    HttpParams getSpParams(boolean hasToken);

    /**
     * 修改称重菜数量
     */
    HttpStatus<OrderModel> changeWeightDishCount(long saasId, String orderInfoId, long orderInfoCode, String productId, double weight, String unitType, String productCode);

    /**
     * Receives a whole batch of order numbers in one call rather than one number per call.
     */
    void onOrderQueryList(List<String> orderNoList);

    /**
     * 服务费操作
     */
    boolean onRefreshServiceFree(MealOrderInfoModel orderInfoModel);

    //同步订单
    HttpStatus<MealOrderInfoModel> heavyOfflineSyncData(MealOrderInfoModel orderInfoModel);

    //退定金
    HttpStatus<MealOrderInfoModel> onRefundOrderDepositAmt(String tableId, MealOrderInfoModel orderInfoModel, List<MealOrderProductModel> addProductList);

    //获取子桌台信息
    HttpStatus<DeskInfoModel> getSubTableInfo(SubTableInfoReqData reqData);

    //同步桌台订单
    HttpStatus<MealOrderInfoModel> onSyncTableOrder(MealTableInfoModel model);

    // 同步桌台订单
    HttpStatus<MealOrderInfoModel> onSyncTableOrder(OrderCreateReqData createReqData);

    // 桌台线上状态
    HttpStatus<DeskInfoModel> onOnlineTableState(String tableId, long dinnerDate);

    //保存订单信息
    HttpStatus<MealOrderInfoModel> onSaveOrderInfo(QueryOrderInfoReqData queryReqData);

    //断网是操作 线上订单查询
    HttpStatus<MealOrderInfoModel> offlineSendOnlineOrderInfo(QueryOrderInfoReqData queryReqData);

    //反结账
    HttpStatus<MealOrderInfoModel> onAntiCheckouted(TableBaseReqData reqData);

    /**
     * Takes an OrderPayChangeDepositReqData and answers, like the other order calls here, with an
     * HttpStatus around a MealOrderInfoModel.
     */
    HttpStatus<MealOrderInfoModel> onUpdatePaySupportDeposit(OrderPayChangeDepositReqData reqData);

    // 订单会员变更
    HttpStatus<MealOrderInfoModel> orderMemberChangeWork(OrderMemberChangeReqData reqData);

    // 团购券同步
    HttpStatus<MealOrderInfoModel> syncGroupCoupon(String groupNo, MealOrderInfoModel model, boolean isOrder, boolean isCheckOut);

    /**
     * Overload keyed by a single couponCode instead of a groupNo, and without the isCheckOut flag
     * of the four-argument form.
     */
    HttpStatus<MealOrderInfoModel> syncGroupCoupon(String couponCode, MealOrderInfoModel model, boolean isOrder);

    /**
     * Overload that takes all of its input bundled in one CouponSyncReqData.
     */
    HttpStatus<MealOrderInfoModel> syncGroupCoupon(CouponSyncReqData reqData);

    //  订单税金校验
    HttpStatus<MealOrderInfoModel> orderTaxCheckWork(MealOrderInfoModel model, OrderConfirmVerityReqData reqData);
    /**
     * 团购券退款
     */
    HttpStatus<MealOrderInfoModel> couponRefund(GroupRefundCouponReqData reqData);

    /**
     * 团购券校验 核销
     */
    HttpStatus<List<GroupPayModel>> couponConsume(GroupCouponCodeReqData groupCouponCodeReqData);
    /**
     * Overload for one nested GroupCouponInfoReq entry rather than the whole
     * GroupCouponCodeReqData, with the same list-of-GroupPayModel result.
     */
    HttpStatus<List<GroupPayModel>> couponConsume(GroupCouponCodeReqData.GroupCouponInfoReq reqData);

    /**
     * 确认订单打印
     */
    HttpStatus<MealOrderInfoModel> confirmOrderPrint(HeavyConfirmPrintReqData reqData) throws FyException;



    /**
     * 并台，翻台接口回调出去
     */
    HttpStatus unionTableAction(HeavyUnionTableReqData reqData);


    /**
     * 重量菜 完成出餐
     */
    HttpStatus<OrderModel> finshDish(HeavyDishFinishReqData reqData);


    /**
     * 重量菜 取消出餐
     */
    HttpStatus<OrderModel> cancelFinshDish(HeavyDishFinishReqData reqData);

    /**
     * 重量菜 改变订单完成状态
     */
    HttpStatus<OrderModel> changeOrderState(String orderId, String productId, String status);

    /**
     * 组装打印数据
     */
    String buildDishPrintJson(List<KDSPrintModel> kdsPrintModels);

    /**
     * Carries only the order id, so no order data arrives with this notice.
     */
    void onMqttOrderChange(String orderId);

}
