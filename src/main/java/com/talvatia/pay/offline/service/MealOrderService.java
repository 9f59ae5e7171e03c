/*
 * Carries out order operations for quick orders and for table-service orders (those where isHeavy
 * holds). Each public method takes a request object, reads and writes order, line, spec, discount,
 * pay and table rows through ServerDBManager, and returns the resulting order, a list or a flag.
 * Methods such as addDishes, hurryDish and removeDishes share one path: look the order up, run
 * OrderUtils.checkOrder, stamp a version, change lines, derive the table with
 * heavyUpdateTableInfo, save order and table together, then notify through
 * OrderUtils.notifyOrderMessage. Remote work such as syncs, refunds and coupon consumption goes
 * through the callback from OfflineServerManager's config, and a failed HttpStatus becomes an
 * FyException. The private heavyProductList builds and saves new lines for the create, add-dish,
 * confirm and coupon flows.
 */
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
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.GroupRefundCouponReqData;
import com.talvatia.pay.offline.request.HeavyAddProductReqData;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyChangeTableReqData;
import com.talvatia.pay.offline.request.HeavyCloneOrderReqData;
import com.talvatia.pay.offline.request.HeavyConfirmPrintReqData;
import com.talvatia.pay.offline.request.HeavyDishChangeCountReqData;
import com.talvatia.pay.offline.request.HeavyDishConfirmReqData;
import com.talvatia.pay.offline.request.HeavyDishDiscountReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyDishHurryReqData;
import com.talvatia.pay.offline.request.HeavyDishMoveReqData;
import com.talvatia.pay.offline.request.HeavyDishRemoveReqData;
import com.talvatia.pay.offline.request.HeavyDishSplitReqData;
import com.talvatia.pay.offline.request.HeavyMergeOrderReqData;
import com.talvatia.pay.offline.request.HeavyOrderCancelReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.HeavyUpdateProductFreeTaxInfoReqData;
import com.talvatia.pay.offline.request.HeavyUpdateTableReqData;
import com.talvatia.pay.offline.request.OrderCancelReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderDiscountReqData;
import com.talvatia.pay.offline.request.OrderMemberChangeReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.request.OrderPayChangeDepositReqData;
import com.talvatia.pay.offline.request.OrderPayReqData;
import com.talvatia.pay.offline.request.OrderRefundReqData;
import com.talvatia.pay.offline.request.TableBaseReqData;
import com.talvatia.pay.offline.request.UpdateDishPrintReqData;
import com.talvatia.pay.offline.response.OrderPayRspData;
import com.talvatia.pay.offline.response.TableMoveDishRspData;
import com.talvatia.pay.offline.utils.OfflinePrintUtil;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.server.model.MealOrderDiscountModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Process-wide singleton: the instance is created eagerly when the class loads, and every caller
 * shares it.
 *
 * 订单相关处理
 *
 * Order-side operations for table (heavy meal) orders. Every public method reads the current rows,
 * changes them in memory, saves them, and then notifies. A change to the lines of an existing order
 * looks up the order by third order number, checks it against the request, and saves the changed
 * lines before the order with its table.
 */
public class MealOrderService {

    /**
     * The class's only field. It holds no per-request data, so callers share nothing through this
     * object beyond the database and utility singletons it calls.
     */
    private static MealOrderService service = new MealOrderService();

    public static MealOrderService getInstance() {
        return service;
    }

    /**
     * Gathers the push payloads waiting for one device after the request timestamp. First comes
     * the response map of each stored offline message, skipping null bodies. Then, if any
     * order-discount rows match, one extra map is added, holding toObject "ORDER_DIS",
     * from_offline true and the whole discount list as data. The result is never null: with
     * nothing stored it is the empty LinkedList created below.
     */
    public List<Object> offlineNotifyMessage(OfflineMessageReqData reqData) throws FyException {
        String appSn = reqData.getAppSn();
        // A request made from a pad is keyed by the pad's serial, so both lookups below return
        // that pad's messages rather than those of the host serial.
        if (reqData.isOprByPad()) {
            appSn = reqData.getPadAppSn();
        }
        List<Object> messageList = new LinkedList<>();
        List<OfflineMessageModel> list = ServerDBManager.getInstance().findOfflineMessageList(reqData.getReqTimeStamp(), appSn);
        if (list != null && list.size() > 0) {
            // The empty LinkedList is replaced by an ArrayList sized to the message count. The
            // discount entry added further down may make it one element longer, and the ArrayList
            // grows to hold it.
            messageList = new ArrayList<>(list.size());
            for (OfflineMessageModel message : list) {
                Map<String, Object> body = message.getResponse();
                if (body != null) {
                    messageList.add(body);
                }

            }
        }
        // Discount rows are bundled into one message entry, not one per row, so a client receives
        // the whole list under a single toObject key. When both queries return nothing, the caller
        // gets an empty list.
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
        // Under SettingConst.isCountryPH the method throws before any index is produced.
        // confirmOrder likewise skips createTicketInfo under the same flag, so in that
        // configuration this method never yields a ticket index.
        if (SettingConst.isCountryPH) {
            throw new FyException(I18nUtils.getString(R.string.dang_qian_she_bei_wei_pei_zhi_mindbu_neng_sheng_cheng_si));
        }
        // The model bundles order number, third order number and meal code, and
        // OrderUtils.getNextOrderTicketId derives the next index from it. The value goes to both
        // XLog and the request log before it is returned, so a generated index can be traced per
        // device.
        OrderMealCodeModel model = new OrderMealCodeModel(reqData.getOrderNo(), reqData.getThirdOrderNo(), reqData.getMealCode());
        String nextNo = OrderUtils.getNextOrderTicketId(model);
        XLog.d(reqData.getAppSn() + " getNextOrderIndex " + reqData.getOrderNo() + " 获取票据序号：" + nextNo);
        ServerUtils.reqeustLog(reqData, "getNextOrderIndex " + reqData.getOrderNo() + " 获取票据序号 " + nextNo);
        return nextNo;
    }

    /**
     * Works like getNextOrderIndex but produces a meal code. It also copies the request's
     * orderPayMealCode flag and prefix into the model before OrderUtils.getNextMealCode runs. It
     * has no country guard, so it works in every configuration.
     */
    public String getNextMealCode(OrderUseMealCodeReqData reqData) throws FyException {
        OrderMealCodeModel model = new OrderMealCodeModel(reqData.getOrderNo(), reqData.getThirdOrderNo(), reqData.getMealCode());
        model.orderPayMealCode = reqData.isOrderPayMealCode();
        model.prefix = reqData.getPrefix();
        String nextNo = OrderUtils.getNextMealCode(model);
        XLog.d(reqData.getAppSn() + " getNextMealCode " + reqData.getOrderNo() + " 获取取餐码：" + nextNo);
        ServerUtils.reqeustLog(reqData, "getNextMealCode " + reqData.getOrderNo() + " 获取取餐码 " + nextNo);
        return nextNo;
    }

    /**
     * Passes order number, third order number and meal code to OrderUtils.useMealCode and then
     * logs the consumed code. The method can only return true; any failure reaches the caller as
     * an FyException thrown by that call.
     */
    public boolean useMealCode(OrderUseMealCodeReqData reqData) throws FyException {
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
        // A blank third order number is refused before the database is touched. The lookup that
        // follows uses findFullMealOrderInfo, as offlineOrderNoSync does, rather than the
        // findMealOrderInfo used by the methods that change orders.
        if (TextUtils.isEmpty(reqData.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel model = ServerDBManager.getInstance().findFullMealOrderInfo(reqData.getThirdOrderNo());
        // A missing order and a blank number both throw code "300006", each with its own message,
        // so callers can only tell them apart by the text.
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
        // The incoming order number must be 100 or more. For example 0 or 99 is refused here,
        // before the third order number is even checked.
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
        // Only a stored number below 100 is replaced. Example: stored 0 with request 5012 becomes
        // 5012 and is saved, while a stored 4800 stays 4800 and the request is only written to the
        // log. The method returns true in both cases.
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
        // Forces a heavy order and its table to be pushed again. Each line and the order get a new
        // version, order and table are flagged needSync and saved together, and offline sync is
        // triggered. A missing order, a missing table row and a non-heavy order all end in the
        // same "300006" not-found error.
        MealOrderInfoModel model = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (model == null) {
            throw new FyException("300006", reqData.getThirdOrderNo() + I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        MealTableInfoModel tableInfo = ServerDBManager.getInstance().findMealTableInfo(model.getTableTalvatiaId());
        if (tableInfo != null && model.isHeavy()) {
            if (model.getDetailList() != null) {
                for (MealOrderProductModel detail : model.getDetailList()) {
                    // addVersion is passed null as its time argument for every line. The lines are
                    // saved on their own before saveOrUpdateHeavyOrder writes the order and table
                    // rows.
                    detail.addVersion(null);
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(model.getDetailList());
            }
            model.addVersion(null);
            model.setNeedSync(true);
            tableInfo.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateHeavyOrder(model, tableInfo);
            // The sync trigger comes after the save, so the needSync flags set above are already
            // in the database when it runs. The method then returns true; every other path ends in
            // the throw below.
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
        // appSn is set to null on the caller's request object before delegating, so queryOrderByNo
        // runs without the device serial and the caller's object stays changed afterwards. Many of
        // the line-changing methods return their result through this method.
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
        // Reads the order by third order number. Only heavy orders go on to the table check below:
        // an inconsistent table is flagged needSync and saved before any sync is tried. Other
        // orders are returned just as read.
        MealOrderInfoModel infoModel = ServerDBManager.getInstance().findMealOrderInfo(request.getThirdOrderNo());
        if (infoModel == null) {
            throw new FyException("300006", request.getThirdOrderNo() + I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        ServerUtils.reqeustLog(request, "queryOrderByNo 获取订单详情 " + request.getThirdOrderNo());
        // 重餐模式，检测同步
        if (infoModel.isHeavy()) {
            // 查询本地台位
            MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(infoModel.getTableTalvatiaId());
            // With no table row, none of the checks run and the order is returned unchanged at the
            // end of the method.
            if (tableInfoModel != null) {
                // The corrections run only on a table that is not yet flagged. A table already
                // flagged needSync skips straight to the sync step.
                if (!tableInfoModel.isNeedSync()) {
                    // The table still points at this order. If the order can no longer be paid,
                    // the table is reset and flagged. If it can still be paid, the table is
                    // flagged when the order number or any line's detail number is below 100.
                    if (tableInfoModel.getThirdOrderNo().equals(infoModel.getThirdOrderNo())) {
                        // isCanPay false while the table still holds this order: reset() clears
                        // the table before it is flagged and saved, so the sync step below
                        // rewrites it from scratch.
                        if (!infoModel.isCanPay()) {
                            tableInfoModel.reset();
                            Logger.e("queryOrderByNo 数据矫正发现桌台需要同步，订单状态是=" + infoModel.getOrderState() + "，但是桌台状态是=" + tableInfoModel.getTableState() + "，thirdOrderNo= " + request.getThirdOrderNo());
                            tableInfoModel.setNeedSync(true);
                            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                        } else {
                            // 判断收银下单是否已同步
                            if (infoModel.getOrderNo() >= 100) {
                                // The loop stops at the first line whose detailNo is below 100.
                                // For example, detailNos 501, 37, 620 set hasNullDetail at the
                                // second line and never look at the third. This scan assumes
                                // getDetailList is not null.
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
                                // An order number below 100 flags the table straight away, without
                                // scanning the lines.
                                Logger.e("queryOrderByNo 数据矫正发现桌台需要同步，orderNo < 100，thirdOrderNo= " + request.getThirdOrderNo());
                                tableInfoModel.setNeedSync(true);
                                ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                            }
                        }
                    } else {
                        // 矫正数据
                        if (!tableInfoModel.isOrderStatus() && infoModel.isCanPay()) {
                            // Reached when the table points at a different order or at none. Only
                            // when the table is not in order status and this order can still be
                            // paid is the table overwritten from the order with copyTableInfo,
                            // flagged and saved.
                            Logger.e("queryOrderByNo 数据矫正，桌台状态=" + tableInfoModel.getTableState() + "，但是订单已经是下单状态，标记桌台为02状态，thirdOrderNo= " + request.getThirdOrderNo() + " tableInfoModel=" + tableInfoModel);
                            OrderUtils.copyTableInfo(tableInfoModel, infoModel);
                            tableInfoModel.setNeedSync(true);
                            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                        }
                    }
                }
                // 同步
                if (request.isNeedCheckSync() && tableInfoModel.isNeedSync()) {
                    // Runs only when the request asks for a sync check and the table is flagged. A
                    // successful result with a non-null obj replaces the local order; a failed or
                    // empty result falls through and returns the local order. Without the
                    // sync-check flag, the local order is returned even if the table was flagged
                    // just above.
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
        // Any phone filter returns an empty list at once; no database query is made for it.
        if (!TextUtils.isEmpty(reqData.getPhone())) {
            return new ArrayList<>(0);
        }

        // Example: coalition "8" or queryLightMorePayOrder "1" narrows the filter to state "01".
        // Otherwise orderState "05" widens it to "05" and "06", and any other non-empty orderState
        // is used alone. With none of these, orderStates stays null and no state filter is
        // applied.
        boolean isStateCoalition = "8".equals(reqData.getOrderStateCoalition());

        String[] orderStates = null;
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
            // A pay serial is first mapped to the third order numbers it paid. If none match, the
            // serial itself is tried as a third order number. The returned array's length is read
            // directly, so findThirdOrderNoByPaySsn has to return a non-null array.
            thirdOrderNos = ServerDBManager.getInstance().findThirdOrderNoByPaySsn(reqData.getPaySsn());
            if (thirdOrderNos.length < 1) {
                thirdOrderNos = new String[]{reqData.getPaySsn()};
            }
        }
        // A null result from the database becomes an empty list, so the size in the log line and
        // the caller never see null.
        List<MealOrderInfoModel> models = ServerDBManager.getInstance().findMealOrderList(reqData, orderStates, thirdOrderNos);
        if (models == null) {
            models = new ArrayList<>(0);
        }
        ServerUtils.reqeustLog(reqData, "queryOrderList startIndex=" + reqData.getStartIndex() + " pageSize=" + reqData.getPageSize() + " onlyNeedSync=" + reqData.isOnlyNeedSync() + " size=" + models.size());
        return models;
    }

    /**
     * 彩云下单 生成订单
     */
    public MealOrderInfoModel createOrder(OrderCreateReqData req) throws FyException {

        // A request with a parent order number is refused before anything is cleared or built.
        if (!TextUtils.isEmpty(req.getParentOrderNo())) {
            throw new FyException(I18nUtils.getString(R.string.li_xian_mo_shi_bu_zhi_chi_duo_ci_zhi_fu_ding_dan));
        }
        // The request's third order number is used here as given, possibly blank. A generated
        // number for a blank one is only written onto the order after the payment branch below.
        ServerDBManager.getInstance().clearOrderData(req.getThirdOrderNo());
        String dateTime = ServerUtils.getDateTime();
        MealOrderInfoModel orderInfoModel = OrderUtils.OrderReqDataToOrderInfoModel(req, dateTime);
        orderInfoModel.setOrderTaxInfoList(req.getOrderTaxInfoList());
        orderInfoModel.setDinerList(req.getDinerList()); //食客信息
        String tmpThirdOrderNo = orderInfoModel.getThirdOrderNo();
        // A blank number gets a generated one, held in tmpThirdOrderNo. The discount rows and the
        // order itself are tagged with this value, while lines are tagged from the order after it
        // has been set.
        if (TextUtils.isEmpty(tmpThirdOrderNo)) {
            tmpThirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.light_order), orderInfoModel.getTmTalvatiaId());
        }
        boolean isPay = false;
        boolean needNotify = false;
        // A pay type that is present and not in ONLINE_WAIT_PAY_LIST counts as paid at creation.
        // The order gets a meal code if it has none and is not a meal order, state "05" or "03"
        // depending on the shop's auto-complete setting, needSync, pay time, cashier and the
        // request's order number. Otherwise it is state "01" with meal code and pay type blank.
        if (!TextUtils.isEmpty(req.getPayType()) && !DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(req.getPayType())) {
            //下单时已支付
            if (TextUtils.isEmpty(orderInfoModel.getMealCode()) && !req.isMealOrder()) {
                orderInfoModel.setMealCode(ServerUtils.getNextMealCode());
            }
            if (SSAppConfig.getShopConfig().isCashierAutoComplete()) {
                orderInfoModel.setOrderState("05");
            } else {
                orderInfoModel.setOrderState("03");
            }
            isPay = true;
            needNotify = true;
            orderInfoModel.setNeedSync(true);
            orderInfoModel.setPayTm(dateTime);
            orderInfoModel.setPayCashierId(req.getCashierId());
            orderInfoModel.setOrderNo(req.getOrderNo());
            orderInfoModel.setCommissionCalcList(OrderUtils.checkCommissionCalcList(req.getCommissionCalcList(), orderInfoModel.getThirdOrderNo()));
        } else {
            orderInfoModel.setOrderState("01");
            orderInfoModel.setMealCode("");
            orderInfoModel.setPayType("");
        }
        orderInfoModel.setThirdOrderNo(tmpThirdOrderNo);
        // cashierDisAmt adds up each cashier discount's amount, and disName joins the names,
        // adding " X n" for counts above 1. Example: (A, count 1) and (B, count 3) give "A B X 3 "
        // with a trailing space.
        long cashierDisAmt = 0L;
        List<MealOrderDiscountModel> cashierDisList = new ArrayList<>(20);
        // The list is attached to the order before it is filled, so the cashier and group entries
        // added below show up on the order with no further setter call.
        orderInfoModel.setCashierDisList(cashierDisList);

        if (req.getCashierDisList() != null && req.getCashierDisList().size() > 0) {
            StringBuffer disName = new StringBuffer("");
            for (OrderDiscountReqData pReq : req.getCashierDisList()) {
                MealOrderDiscountModel model = OrderUtils.discountReqDataToDiscountModel(pReq);
                model.setThirdOrderNo(tmpThirdOrderNo);
                cashierDisList.add(model);
                cashierDisAmt += model.getCashierDiscountAmt();
                disName.append(pReq.getCashierDiscountName());
                if (pReq.getCashierDiscountNum() > 1) {
                    disName.append(" X ").append(pReq.getCashierDiscountNum());
                }
                disName.append(" ");
            }
            orderInfoModel.setCashierDisName(disName.toString());
        }
        //面对面群支付
        if (req.getGroupPayReqData() != null) {
            // Group-pay entries join the same discount list but do not add to cashierDisAmt. Their
            // face value times count replaces payAmt only when it is larger. Example: 5000 × 3 =
            // 15000 lifts a payAmt of 12000 to 15000 and leaves 20000 alone.
            long groupAmt = 0L;
            for (OrderDiscountReqData pReq : req.getGroupPayReqData().getCashierDisList()) { // 群支付
                MealOrderDiscountModel model = OrderUtils.discountReqDataToDiscountModel(pReq);
                model.setThirdOrderNo(tmpThirdOrderNo);
                cashierDisList.add(model);
                groupAmt += (model.getFaceValue() * model.getCashierDiscountNum());
            }
            if (groupAmt > orderInfoModel.getPayAmt()) {
                orderInfoModel.setPayAmt(groupAmt);
            }
        }

        // All discount rows, cashier and group alike, are saved in one call under the final third
        // order number before any line is processed.
        ServerDBManager.getInstance().saveOrUpdateMealOrderDiscountList(tmpThirdOrderNo, cashierDisList);

        // Set here to the cashier discount total. When the request has lines, this value is
        // overwritten further down by the computed fullDisAmt.
        orderInfoModel.setFullOrderDisAmt(cashierDisAmt);
        long singleDisAmt = 0L;
        long totalDisAmt = 0L;
        List<OrderCreateReqData.ProductParam> detailList = req.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            List<MealOrderProductModel> orderProductModels = new ArrayList<>(detailList.size());
            for (int i = 0; i < detailList.size(); i++) {
                OrderCreateReqData.ProductParam productParam = detailList.get(i);
                ProductModel product;
                // goodsId 0 marks an ad-hoc line: a ProductModel is built from the request's name,
                // cashier price and points instead of being read from the product table. A
                // non-zero id that the product table does not return ends the call with an
                // exception.
                if (productParam.getGoodsId() == 0) {
                    product = new ProductModel();
                    product.setGoodsName(productParam.getGoodsName());
                    product.setDiscountPrice(productParam.getCashierDisPrice());
                    product.setMemberPrice(productParam.getCashierDisPrice());
                    product.setMemberPoints(productParam.getGoodsMemberPoints());
                } else {
                    product = SqliteProductManager.getInstance().findProduct(productParam.getGoodsId());
                }
                if (product == null) {
                    throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_bu_cun_zai));
                }
                MealOrderProductModel orderProductModel = OrderUtils.productReqDataToOrderProductModel(productParam, product);
                orderProductModel.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
                orderProductModel.setShopId(req.getShopId());
                orderProductModel.setDishTalvatiaId(req.getTmTalvatiaId());
                orderProductModel.setAddDishChannel(orderInfoModel.getChannelType());
                // A detail number sent in the request is kept; a blank one is generated. Created
                // and updated times both take the order's creation time.
                String detailNo = orderProductModel.getThirdDetailNo();
                if (TextUtils.isEmpty(detailNo)) {
                    detailNo = ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.qing_can_chuang_jian_ding_dan_1), orderProductModel.getDishTalvatiaId());
                }
                orderProductModel.setThirdDetailNo(detailNo);
                orderProductModel.setDishCrtTm(dateTime);
                orderProductModel.setDishUpdTm(dateTime);
                //套餐
                if (product.isPackage()) {
                    // Package line. Its children come from the request's option list. Each child
                    // gets a generated detail number and package flag "2", and its thirdOrderNo is
                    // set to the parent line's detail number rather than to the order's number.
                    product.parsePckJSON(false);
                    orderProductModel.setIsPackageGoods("1");
                    List<MealOrderProductModel> packageList = OrderUtils.pkgProductReqDataToOrderProductList(productParam.getPkgOptionGoodsList(), product);
                    long originalPrice = 0L;
                    for (MealOrderProductModel model : packageList) {
                        model.setThirdDetailNo(ServerUtils.nextThirdDetailNo(orderProductModel.getThirdDetailNo() + I18nUtils.getString(R.string.tao_can_zi_shang_pin_1), orderProductModel.getDishTalvatiaId()));
                        model.setThirdOrderNo(orderProductModel.getThirdDetailNo());
                        model.setIsPackageGoods("2");
                        model.setShopId(req.getShopId());
                        model.setDishCashierId(req.getCashierId());
                        model.setDishTalvatiaId(req.getTmTalvatiaId());
                        model.setAddDishChannel(orderInfoModel.getChannelType());
                        // addAmt adds up this child's spec extra prices. The child's original
                        // amount is goodsTotalAmt(disPrice + addAmt, packageNumber), and here it
                        // only feeds the log line below.
                        long addAmt = 0L;
                        List<MealOrderSpecModel> specs = model.getPkgSpecList();
                        if (specs != null) {
                            for (MealOrderSpecModel specModel : specs) {
                                specModel.linkOrderProductModel(model);
                                addAmt += specModel.getDetailExtraPrice();
                            }
                        }
                        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specs);
                        originalPrice = originalPrice + AmtHelps.goodsTotalAmt(model.getGoodsDisPrice() + addAmt, model.getPackageNumber());
                        // The child's quantity is recomputed by pkgProductTotalCount from the
                        // parent quantity, the child's copies and its package number. This happens
                        // after the original amount was taken from the unscaled packageNumber.
                        model.setGoodsNumber(AmtHelps.pkgProductTotalCount(orderProductModel.getGoodsNumber(), model.getPkgGoodsCopies(), model.getPackageNumber()));//套餐子商品真实份数
                    }
                    Logger.d(orderProductModel.getGoodsName() + " 套餐原单价:" + originalPrice + " 套餐出售单价:" + orderProductModel.getCashierDisPrice() + " 共优惠总金额：" + AmtHelps.goodsTotalAmt(originalPrice - orderProductModel.getCashierDisPrice(), orderProductModel.getGoodsNumber()));

                    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(packageList);
                    orderProductModel.setPackageDetailList(packageList);
                    AmtHelps.goodsTotalAmt(orderProductModel.getCashierDisPrice(), orderProductModel.getGoodsNumber());
                } else {
                    List<MealOrderSpecModel> specs = OrderUtils.getOrderSpecList(productParam, orderProductModel, product);
                    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specs);
                    orderProductModel.setSpecList(specs);

                    AmtHelps.goodsTotalAmt((orderProductModel.getGoodsBasePrice() + orderProductModel.getSpecExtraPrice()), orderProductModel.getGoodsNumber());
                }
                // totalDisAmt adds each line's total discount, and singleDisAmt adds only the part
                // above its cashier amount. Example: lines (totalDis 300, totalCashier 100) and
                // (200, 200) give totalDisAmt 500 and singleDisAmt 200 + 0 = 200.
                totalDisAmt += orderProductModel.getTotalDisAmt();
                singleDisAmt = singleDisAmt + (orderProductModel.getTotalDisAmt() - orderProductModel.getTotalCashierAmt());
                orderProductModels.add(orderProductModel);
            }

            // Whatever is left after single-item discounts and the order's cashierDisAmt counts as
            // the full-order discount. Example: 500 − 200 − 120 = 180 when cashierDisAmt is 120.
            // This replaces the cashier total set earlier.
            long fullDisAmt = (totalDisAmt - singleDisAmt - orderInfoModel.getCashierDisAmt());
            orderInfoModel.setDetailList(orderProductModels);
            orderInfoModel.setOrderAmt(0L);
            orderInfoModel.setOrderDisAmt(totalDisAmt);
            orderInfoModel.setFullOrderDisAmt(fullDisAmt);
            orderInfoModel.setSingleGoodsDisAmt(singleDisAmt);
            orderInfoModel.setCashReceivedAmt(req.getCashReceivedAmt());
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductModels);
            // Offline sync and heavyProductsPaySuccess run only for an order paid at creation, and
            // only inside this branch. A paid order with no lines is saved without either call.
            if (isPay) {
                OrderUtils.notifyOffineOrderSync(false);
                OrderUtils.heavyProductsPaySuccess(orderInfoModel, orderProductModels);
            }
        }
        // The order row is written after its lines, specs and discounts. Notification and print
        // data follow, and a notification is sent only when the order was paid at creation.
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        if (needNotify) {
            OrderUtils.notifyOrderMessage(null, orderInfoModel, null);
        }
        // This runs after the save. The per-line tax amounts and PH discount data it sets reach
        // the caller on the returned object, but this method does not write them to the database.
        handleOfflineOrderPrintData(orderInfoModel);
        ServerUtils.reqeustLog(req, "createOrder  轻餐创建订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }



    /**
     * 完成订单
     */
    public MealOrderInfoModel completeOrder(QueryOrderInfoReqData req) throws FyException {

        // Only state "03" can be completed. It moves to "05" with finish and update times,
        // needSync, and a notification carrying the request. Any other state, including an already
        // finished "05", throws.
        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        if (!"03".equals(orderInfoModel.getOrderState())) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_zhuang_tai_bu_zheng_que));
        }

        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setFinshTm(dateStr);
        orderInfoModel.setRecUpdTm(dateStr);
        orderInfoModel.setNeedSync(true);
        orderInfoModel.setOrderState("05");
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        OrderUtils.notifyOrderMessage(null, orderInfoModel, req);
        ServerUtils.reqeustLog(req, "completeOrder  轻餐完成订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }


    /**
     * 彩云 支付订单
     */
    public OrderPayRspData goPay(OrderPayReqData req) throws FyException {

        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        // Payment is accepted only from state "01"; every other state throws with code "-100000"
        // before any field changes.
        if (!"01".equals(orderInfoModel.getOrderState())) {
            throw new FyException("-100000", I18nUtils.getString(R.string.ding_dan_zhuang_tai_bu_fu));
        }
        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setTmTalvatiaId(req.getTmTalvatiaId());
        orderInfoModel.setRecUpdTm(dateStr);
        orderInfoModel.setPayTm(dateStr);
        orderInfoModel.setPayCashierId(req.getCashierId());
        // Cash received is copied only for the CASH pay type; other pay types keep whatever
        // cashReceivedAmt the order already had.
        if ("CASH".equals(req.getPayType())) {
            orderInfoModel.setCashReceivedAmt(req.getCashReceivedAmt());
        }
        orderInfoModel.setPayType(req.getPayType());

        // The version stamp uses the same timestamp as payTm and recUpdTm, so all three match on
        // the saved row.
        orderInfoModel.addVersion(dateStr);
        boolean needNotify = true;
        // A heavy order finishes at "05" and its table is derived, flagged, saved and notified
        // together with the order. needNotify is then cleared so the order-only notification below
        // does not fire a second time. Other orders go to "05" or "03" depending on the shop
        // setting and get a meal code if they lack one.
        if (orderInfoModel.isHeavy()) {
            //重餐支付直接完成
            orderInfoModel.setOrderState("05");
            orderInfoModel.setFinshTm(dateStr);
            orderInfoModel.setNeedSync(true);
            // The table is derived from the order with a null table argument. The returned row is
            // flagged and saved before the order row itself is written.
            MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
            tableInfoModel.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
            OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, req);
            needNotify = false;
        } else {
            if (SSAppConfig.getShopConfig().isCashierAutoComplete()) {
                orderInfoModel.setOrderState("05");
                orderInfoModel.setFinshTm(dateStr);
            } else {
                orderInfoModel.setOrderState("03");
            }
            orderInfoModel.setNeedSync(true);
            if (TextUtils.isEmpty(orderInfoModel.getMealCode())) {
                orderInfoModel.setMealCode(ServerUtils.getNextMealCode());
            }
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        // heavyProductsPaySuccess runs after the order save for both heavy and other orders, and
        // gets the order's current lines.
        OrderUtils.heavyProductsPaySuccess(orderInfoModel, orderInfoModel.getDetailList());
        OrderPayRspData rspData = new OrderPayRspData();
        // The response carries only pay state "00"; a caller that needs the changed order has to
        // query it separately.
        rspData.setPayState("00");
        if (needNotify) {
            OrderUtils.notifyOrderMessage(null, orderInfoModel, req);
        }
        ServerUtils.reqeustLog(req, "goPay  支付订单 " + orderInfoModel.getThirdOrderNo());
        return rspData;
    }

    /**
     * 彩云 退单 可选退款
     */
    @Deprecated
    public MealOrderInfoModel refund(OrderRefundReqData req) throws FyException {
        // Marks the order "99" with refund time, reason and amount. With a non-empty detail-number
        // list only the listed lines are marked refunded with dishState "0"; otherwise all lines
        // are. Unlike goPay and cancelOrder, it writes no request log and sends no notification.
        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        String dateStr = ServerUtils.getDateTime();
        orderInfoModel.setRefundTm(dateStr);
        orderInfoModel.setRecUpdTm(dateStr);
        orderInfoModel.setOrderState("99");
        orderInfoModel.setOrderCancelReason(req.getCancelReason());
        orderInfoModel.setRefundAmt(req.getRefundAmt());
        orderInfoModel.setNeedSync(true);
        // hasDetail picks between a partial and a full line refund. Example: list [D2] on lines
        // D1, D2, D3 marks only D2, but the order becomes "99" either way.
        boolean hasDetail = req.getThirdDetailNoList() != null && req.getThirdDetailNoList().size() > 0;
        List<MealOrderProductModel> orderProductModels = new ArrayList<>(orderInfoModel.getDetailList().size());
        for (MealOrderProductModel product : orderInfoModel.getDetailList()) {
            if (hasDetail && !req.getThirdDetailNoList().contains(product.getThirdDetailNo())) {
                continue;
            }
            product.setDishUpdTm(dateStr);
            product.setDishCancelReason(req.getCancelReason());
            product.setDishState("0");
            product.setDishRefundTm(dateStr);
            orderProductModels.add(product);
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductModels);
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        return orderInfoModel;
    }

    /**
     * 彩云 结帐前退单 订单状态变00已取消
     */
    public MealOrderInfoModel cancelOrder(OrderCancelReqData req) throws FyException {
        if (TextUtils.isEmpty(req.getThirdOrderNo())) {
            throw new FyException("300006", I18nUtils.getString(R.string.di_san_fang_ding_dan_hao_wei_kong_le));
        }
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
        }
        // The order goes to "00" with pay type and extra pay type blank, and needSync is set
        // false, so this method does not queue the cancellation for sync.
        String datetime = ServerUtils.getDateTime();
        orderInfoModel.addVersion(datetime);
        orderInfoModel.setTmTalvatiaId(req.getTmTalvatiaId());
        orderInfoModel.setOrderState("00");
        orderInfoModel.setOrderCancelReason(req.getCancelReason());
        orderInfoModel.setNeedSync(false);
        orderInfoModel.setPayType("");
        orderInfoModel.setPayTypeExtra("");
        // Each line takes the cancel reason and the same request id the order received above.
        // Lines are saved before the order row.
        for (MealOrderProductModel product : orderInfoModel.getDetailList()) {
            product.setDishCancelReason(req.getCancelReason());
            product.setDishTalvatiaId(req.getTmTalvatiaId());
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderInfoModel.getDetailList());
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
        ServerUtils.reqeustLog(req, "cancelOrder  取消订单 " + orderInfoModel.getThirdOrderNo());
        return orderInfoModel;
    }

    /**
     * 更新菜品打印状态
     */
    public MealOrderInfoModel updateDishPrintState(UpdateDishPrintReqData req) throws FyException {
        // With no detail list the call is a plain re-query and nothing is written.
        if(req.getThirdDetailList() == null || req.getThirdDetailList().size() < 1){
            return forwordQueryOrderByNo(req);
        }
        ServerUtils.reqeustLog(req, "更新菜品打印状态 " + req.getThirdDetailList());
        // Only the listed lines are loaded. The order row is read separately and passed to
        // OrderUtils.isOnlyUpdate.
        List<MealOrderProductModel> orderProducts = ServerDBManager.getInstance().findMealOrderProductList(req.getThirdOrderNo(), req.getThirdDetailList(), false);
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(req.getThirdOrderNo());
        OrderUtils.isOnlyUpdate(orderInfoModel);
        // Matching lines get print state "1" and are saved. The order and table rows are left as
        // they are, and the result is read again through forwordQueryOrderByNo.
        if (orderProducts != null && orderProducts.size() > 0) {
            ServerUtils.getDateTime();
            for (MealOrderProductModel product : orderProducts) {
                product.setDishPrintState("1");
            }
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProducts);
        }
        return forwordQueryOrderByNo(req);
    }


    /**
     * 重餐预下单
     */
    public MealOrderInfoModel preAddHeavyMealOrder(OrderCreateReqData req) throws FyException {
        MealTableInfoModel tableInfoModel = null;
        // A table row is optional: without one, the order is built from the request alone. With
        // one, it must not be in order status and must be in table state "01", otherwise code
        // "600002" is thrown. A table in any other state is first passed to
        // onlineUpdateTableState.
        tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(req.getTableTalvatiaId());
        if (tableInfoModel != null) {
            if (tableInfoModel.isOrderStatus()) {
                //在线开台 桌台已下单 要先支付
                throw new FyException("600002", I18nUtils.getString(R.string.qing_zhong_xin_shua_xin_zhuo_tai_zhuang_tai));
            }
            if (!"01".equals(tableInfoModel.getTableState())) {
                //桌台状态不是已开台
                OrderUtils.onlineUpdateTableState(tableInfoModel);//以防万一 更新一下台桌状态
                throw new FyException("600002", I18nUtils.getString(R.string.qing_zhong_xin_shua_xin_zhuo_tai_zhuang_tai));
            }
        }
        String timeStr = ServerUtils.getDateTime();
        MealOrderInfoModel orderInfoModel = OrderUtils.OrderReqDataToOrderInfoModel(req, timeStr);
        orderInfoModel.setIsMealOrder("1");
        orderInfoModel.setNeedSync(false);//重餐预添加不用同步服务器 支付才同步
        orderInfoModel.setOrderState("88");
        String thirdOrderNo = orderInfoModel.getThirdOrderNo();
        if (TextUtils.isEmpty(thirdOrderNo)) {
            thirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.zhong_can_yu_xia_dan), orderInfoModel.getTmTalvatiaId());
        }
        orderInfoModel.setThirdOrderNo(thirdOrderNo);
        orderInfoModel.setOrderNo(0L);
        // Opening cashier and open time come from the table. The buffet start limit falls back to
        // the table's open time only when the request left it blank. Union-table fields are copied
        // only when the table is a union table.
        if (tableInfoModel != null) {
            orderInfoModel.setOpenCashierId(tableInfoModel.getOpenCashierId());
            orderInfoModel.setOpenTableTmStr(tableInfoModel.getOpenTm());
            if (TextUtils.isEmpty(orderInfoModel.getBuffetStartTimeLimit())) {
                orderInfoModel.setBuffetStartTimeLimit(tableInfoModel.getOpenTm());
            }
            if (tableInfoModel.isUnionTable()) {
                orderInfoModel.setUnionTableOrder(tableInfoModel.getHasUnion());
                orderInfoModel.setUnionTableName(tableInfoModel.getUnionTableName());
            }
        }
        // The opening cashier falls back to the request's cashier when the table gave none or
        // there was no table row.
        if (TextUtils.isEmpty(orderInfoModel.getOpenCashierId())) {
            orderInfoModel.setOpenCashierId(req.getCashierId());
        }
        // updateTableCommissionCalcList gets the table's seating number and the new order number
        // before the request's own commission list is checked. The combined list is then read back
        // from the database onto the order.
        if (tableInfoModel != null) {
            OrderUtils.updateTableCommissionCalcList(tableInfoModel.getSeatingNo(), orderInfoModel.getThirdOrderNo());
        }

        OrderUtils.checkCommissionCalcList(req.getCommissionCalcList(), orderInfoModel.getThirdOrderNo());

        // heavyProductList builds and saves the lines with saveFlag true, and also places the
        // request's tax list on the order.
        List<MealOrderProductModel> orderProductModels = heavyProductList(I18nUtils.getString(R.string.zhong_can_yu_xia_dan), true, orderInfoModel, req.detailList,req);
        orderInfoModel.setDetailList(orderProductModels);
        orderInfoModel.setCommissionCalcList(ServerDBManager.getInstance().findOrderCommissionList(orderInfoModel.getThirdOrderNo()));
        // The table is derived after the lines are attached, so it reflects them. Order and table
        // are saved together, then notified. A print record is then kept, but only on a server
        // build and only for requests from another device.
        MealTableInfoModel updTableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, true, true);
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderInfoModel, updTableInfoModel);
        OrderUtils.notifyOrderMessage(updTableInfoModel, orderInfoModel, req);
        ServerUtils.reqeustLog(req, "preAddHeavyMealOrder  重餐预下单 " + orderInfoModel.getThirdOrderNo());
        saveOfflinePrintRecord(orderInfoModel, orderProductModels, I18nUtils.getString(R.string.order), req.getAppSn());
        return orderInfoModel;
    }


    /**
     * Returns null for an unknown order. When a table id is given and that table is flagged
     * needSync, a small create request is passed to onSyncTableOrder; it carries table, order
     * number, the print-confirm flag, and lock and settle-list flags from the local order. A
     * successful non-null result replaces the local order; otherwise the local order is returned
     * and the failure is logged.
     */
    public MealOrderInfoModel syncOrderForPrintPreTicket(String thirdOrderNo,
                                                         String tableTalvatiaId) {
        MealOrderInfoModel order = ServerDBManager.getInstance()
                .findMealOrderInfo(thirdOrderNo);
        MealTableInfoModel table = null;
        if (order == null) {
            return null;
        }
        if (!android.text.TextUtils.isEmpty(tableTalvatiaId)) {
            table = ServerDBManager.getInstance().findMealTableInfo(tableTalvatiaId);
        }
        // 如果门店桌台信息需要同步SAAS，先同步台卡
        if (table != null && table.isNeedSync()) {
            OrderCreateReqData req = new OrderCreateReqData();
            req.setTableTalvatiaId(tableTalvatiaId);
            req.setThirdOrderNo(thirdOrderNo);
            req.setPrintConfirmTicket(true);
            req.setIsOrderLocked(order.getIsOrderLocked());
            req.setIsPrintSettleList(order.getIsPrintSettleList());
            HttpStatus result = OfflineServerManager
                    .getOfflineConfig().getOnOfflineDataCallback()
                    .onSyncTableOrder(req);
            if (result != null && result.success && result.obj != null) {
                XLog.d("syncOrderForPrintPreTicket 同步成功 thirdOrderNo="
                        + thirdOrderNo + " orderNo="
                        + ((MealOrderInfoModel) result.obj).getOrderNo());
                return (MealOrderInfoModel) result.obj;
            } else {
                XLog.e("syncOrderForPrintPreTicket 同步失败，返回本地订单 thirdOrderNo="
                        + thirdOrderNo + " msg="
                        + (result == null ? "" : result.msg));
            }
        }
        return order;
    }


    /**
     * Hands the whole change to the callback. On success result.obj is returned, so a success with
     * a null obj returns null. result itself is read without a null check, so the callback has to
     * return a status object.
     */
    public MealOrderInfoModel orderMemberChange(OrderMemberChangeReqData dataReqData) throws FyException {

        HttpStatus result =
                OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().orderMemberChangeWork(dataReqData);
        if (result.success) {
            return (MealOrderInfoModel) result.obj;
        } else {
            throw new FyException(result.code, result.msg);
        }
    }


    /**
     * The stored order is checked by the callback's orderTaxCheckWork. On success the answer is a
     * fresh queryOrderByNo, which may also correct and sync the table as described there.
     */
    public MealOrderInfoModel checkOrderInfo(OrderConfirmVerityReqData data) throws FyException {

        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(data.getThirdOrderNo());
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        HttpStatus result = OfflineServerManager.getOfflineConfig().
                getOnOfflineDataCallback().orderTaxCheckWork(order, data);
        if (!result.success) {
            throw new FyException(result.code, result.msg);
        }
        return queryOrderByNo(data);
    }

    /**
     * One timestamp serves as update, finish, pay and version time for the whole confirmation, so
     * all of them match on the saved order.
     */
    public MealOrderInfoModel confirmOrder(OrderCreateReqData data) throws FyException {

        String datetime = ServerUtils.getDateTime();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        // The PH ticket data is merged. A missing local ticket is taken whole. Otherwise the
        // serial number with its version, and the MIN, are filled only when still empty locally. A
        // non-empty ticket number from the request replaces the local one.
        if (SettingConst.isCountryPH && data.getTicketInfo() != null) {
            OrderTicketModel reqTicketInfo = data.getTicketInfo();
            // 此处单据保存信息
            if (order.getTicketInfo() == null) {
                order.setTicketInfo(reqTicketInfo);
            } else {
                if (TextUtils.isEmpty(order.getTicketInfo().getSerNo()) && !TextUtils.isEmpty(reqTicketInfo.getSerNo())) {
                    order.getTicketInfo().setSerNo(reqTicketInfo.getSerNo());
                    order.getTicketInfo().setVer(reqTicketInfo.getVer());
                }
                if (TextUtils.isEmpty(order.getTicketInfo().getMin()) && !TextUtils.isEmpty(reqTicketInfo.getMin())) {
                    order.getTicketInfo().setMin(reqTicketInfo.getMin());
                }
                if (!TextUtils.isEmpty(reqTicketInfo.getTicketNo())) {
                    order.getTicketInfo().setTicketNo(reqTicketInfo.getTicketNo());
                }
            }
        }
        // 只为订单中尚不存在的明细构建商品
        Set<String> orderThirdDetailNos = new HashSet<String>();
        // Request lines whose third detail number is already on the order are skipped, so
        // confirming lines that were added earlier does not duplicate them. Blank numbers are
        // never put in the set, so request lines with a blank or null number are always built.
        if (order.getDetailList() != null) {
            for (MealOrderProductModel detailModel : order.getDetailList()) {
                if (!TextUtils.isEmpty(detailModel.getThirdDetailNo())) {
                    orderThirdDetailNos.add(detailModel.getThirdDetailNo());
                }
            }
        }
        List<OrderCreateReqData.ProductParam> details = new ArrayList<OrderCreateReqData.ProductParam>();
        if (data.detailList != null) {
            for (OrderCreateReqData.ProductParam orderProduct : data.detailList) {
                if (!orderThirdDetailNos.contains(orderProduct.getThirdDetailNo())) {
                    details.add(orderProduct);
                }
            }
        }
        if (!details.isEmpty()) {
            List<MealOrderProductModel> productList = heavyProductList(
                    I18nUtils.getString(R.string.zhong_can_que_ren_ding_dan), true, order, details, data);
            // New lines are appended to the order's existing list, which must therefore be
            // non-null whenever the request brings new lines.
            order.getDetailList().addAll(productList);
        }
        // Per-line precalculated amounts, tax rate strings and fees are copied onto the matching
        // lines first, so the recalculation that follows uses them.
        updateOrderPreCalculatedGoodsPayAmt(data, order);
        OrderUtils.isEatingOrder(order);
        OrderUtils.calcOrderProductAmt(order);
        // orderDisAmt keeps the cashierDisAmt produced by the recalculation before the request's
        // value overwrites it a few lines down. The settle-list branch uses it to restore an
        // undiscounted total.
        long orderDisAmt = order.getCashierDisAmt();
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
        order.setRecUpdTm(datetime);
        // 确认下单时间作为完成时间
        order.setFinshTm(datetime);
        order.setPayTm(datetime);
        order.setOrderTaxInfoList(data.getOrderTaxInfoList());
        order.setDinerList(data.getDinerList()); //设置用餐用户列表
        order.setIsOrderLocked(data.getIsOrderLocked());
        order.setIsPrintSettleList(data.getIsPrintSettleList());
        order.setCashierDiscount(data.getCashierDiscount());
        order.setCashierDisAmt(data.getCashierDisAmt());
        // 确认来源
        order.setMealConfirmChannel(data.getChannelType());
        order.setCashierId(data.getCashierId());
        // 设置是否由Pad端确认
        if (data.isOprByPad()) {
            order.setIsPadConfirm("1");
        } else {
            order.setIsPadConfirm("0");
        }
        // The extra payment fields are kept only for a positive extra amount; zero or a negative
        // amount clears both.
        if (data.getPayAmtExtra() > 0L) {
            order.setPayTypeExtra(data.getPayTypeExtra());
            order.setPayAmtExtra(data.getPayAmtExtra());
        } else {
            order.setPayTypeExtra("");
            order.setPayAmtExtra(0L);
        }
        // payAmt and cashReceivedAmt both take the request's cashierDisAmt. The group-pay loop
        // below may still raise payAmt.
        order.setPayAmt(data.getCashierDisAmt());
        order.setCashReceivedAmt(data.getCashierDisAmt());// 实收金额
        order.setWipeZeroAmt(data.getWipeZeroAmt());// 抹零金额
        order.setTmTalvatiaId(data.getTmTalvatiaId());
        if (!TextUtils.isEmpty(data.getUserMemo())) {
            order.setUserMemo(data.getUserMemo());
        }
        // 调整订单版本
        order.addVersion(datetime);
        // The discount name is built as in createOrder: for example, (A, 1) and (B, 2) give "A B X
        // 2 ". The list is attached to the order before it is filled.
        List<MealOrderDiscountModel> confirmOrderDisList = new ArrayList<MealOrderDiscountModel>(20);
        order.setCashierDisList(confirmOrderDisList);
        long groupDiscountAmt = 0L;
        if (data.getCashierDisList() != null && data.getCashierDisList().size() > 0) {
            StringBuffer discountName = new StringBuffer("");
            for (OrderDiscountReqData orderDiscountReqData : data.getCashierDisList()) {
                MealOrderDiscountModel orderDiscountModel = OrderUtils.discountReqDataToDiscountModel(orderDiscountReqData);
                orderDiscountModel.setThirdOrderNo(order.getThirdOrderNo());
                confirmOrderDisList.add(orderDiscountModel);
                discountName.append(orderDiscountReqData.getCashierDiscountName());
                if (orderDiscountReqData.getCashierDiscountNum() > 1) {
                    discountName.append(" X ").append(orderDiscountReqData.getCashierDiscountNum());
                }
                discountName.append(" ");
            }
            order.setCashierDisName(discountName.toString());
        }
        // Group entries add face value times count. Example: two coupons at 3000 give 6000, which
        // replaces a payAmt of 5000 and leaves 8000 alone.
        if (data.getGroupPayReqData() != null) {
            for (OrderDiscountReqData orderDiscountReqData : data.getGroupPayReqData().getCashierDisList()) {
                MealOrderDiscountModel orderDiscountModel = OrderUtils.discountReqDataToDiscountModel(orderDiscountReqData);
                orderDiscountModel.setThirdOrderNo(order.getThirdOrderNo());
                confirmOrderDisList.add(orderDiscountModel);
                groupDiscountAmt += orderDiscountModel.getFaceValue() * orderDiscountModel.getCashierDiscountNum();
            }
            // 实收金额小于团购金额时自动更正实收金额
            if (groupDiscountAmt > order.getPayAmt()) {
                order.setPayAmt(groupDiscountAmt);
            }
        }
        // 离线确认
        order.setMealConfirmOffline(true);
        // 清空支付方式
        order.setPayType("");
        // The old state is kept before the confirmation forces "01". The branches below compare
        // against it and may move the order on to "05".
        String payFrontState = order.getOrderState();
        order.setOrderState("01");//先更新状态，update表状态
        // 确认时打印结算单
        if (data.isPrintConfirmTicket() && "1".equals(data.getIsPrintSettleList())) {
            // 原状态为结算前且无优惠：恢复为无折扣
            if ("01".equals(payFrontState) && confirmOrderDisList.size() == 0 && order.getCashierDiscount() != 100.0) {
                // 先查单独折扣表中是否有数据
                List<MealOrderDiscountModel> checkDiscountList = ServerDBManager.getInstance()
                        .findMealOrderDiscountList(order.getThirdOrderNo());
                // Reached when printing the settle list on a confirmation of an order already in
                // "01", with no discounts in this request and a cashierDiscount other than 100.
                // Only if the discount table holds no rows is the order reset to discount 100 with
                // the recalculated amount as both cashierDisAmt and payAmt. If rows exist, nothing
                // is saved in this branch.
                if (checkDiscountList == null || checkDiscountList.size() <= 0) {
                    order.setCashierDiscount(100.0);
                    order.setCashierDisAmt(orderDisAmt);
                    order.setPayAmt(orderDisAmt);
                    ServerDBManager.getInstance()
                            .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
                }
            } else {
                // 保存折扣明细
                ServerDBManager.getInstance()
                        .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
            }
        } else {
            // Without a settle-list print, a present pay type outside ONLINE_WAIT_PAY_LIST
            // finishes the order at "05". It flags sync, creates ticket info unless the PH flag is
            // set, takes cash received for CASH, and marks each line paid "1". The discount list
            // is saved in both cases.
            if (!TextUtils.isEmpty(data.getPayType())
                    && !DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(data.getPayType())) {
                order.setOrderState("05");
                order.setPayCashierId(data.getCashierId());
                order.setNeedSync(true);
                // 无需等待结算单同步，下单时生成单据号
                if (!SettingConst.isCountryPH) {
                    order.createTicketInfo(OrderUtils.getNextOrderTicketId(new OrderMealCodeModel(order.getOrderNo(), order.getThirdOrderNo()), ""));
                }
                // 现金支付：设置实收现金
                if ("CASH".equals(data.getPayType())) {
                    order.setCashReceivedAmt(data.getCashReceivedAmt());
                }
                order.setPayType(data.getPayType());
                for (MealOrderProductModel detailModel : order.getDetailList()) {
                    detailModel.setDishPayState("1");
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
            }
            // 保存折扣明细
            ServerDBManager.getInstance()
                    .saveOrUpdateMealOrderDiscountList(order.getThirdOrderNo(), confirmOrderDisList);
        }

        // The full-order discount is recalculated only after payAmt, the discounts and the state
        // are final.
        OrderUtils.calcFullOrderDisAmt(order);
        // The table is read by the order's table id and derived from the order. Its orderDisAmt
        // takes the order's cashierDisAmt before both rows are saved.
        MealTableInfoModel table = ServerDBManager.getInstance().findMealTableInfo(order.getTableTalvatiaId());
        table = OrderUtils.heavyUpdateTableInfo(false, table, order, false, false);
        table.setOrderDisAmt(order.getCashierDisAmt());
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        OrderUtils.notifyOrderMessage(table, order, data);

        ServerUtils.reqeustLog(data,
                "confirmOrder  重餐确认下单 "
                        + order.getThirdOrderNo() + " 订单状态：" + order.getOrderState());
        // 生成离线订单打印数据
        handleOfflineOrderPrintData(order);
        // 离线模式支付同步
        if (order.isPayDone()) {
            // Offline sync is triggered only when isPayDone holds for the saved order, after the
            // notification and print-data steps.
            OrderUtils.notifyOffineOrderSync(true);
        }
        return order;
    }

    public MealOrderInfoModel updateOrderInfo(OrderCreateReqData data) throws FyException {
        ServerUtils.getDateTime();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        // Only billItemList is taken from each request line, matched by third detail number. All
        // of the order's lines are then saved, matched or not, and the order is notified.
        if (data.getDetailList() != null && !data.getDetailList().isEmpty()) {
            for (OrderCreateReqData.ProductParam productReq : data.getDetailList()) {
                for (MealOrderProductModel detail : order.getDetailList()) {
                    if (detail.getThirdDetailNo().equals(productReq.getThirdDetailNo())) {
                        detail.setBillItemList(productReq.getBillItemList());
                        break;
                    }
                }
            }
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(order.getDetailList());
        ServerUtils.reqeustLog(data,
                "updateOrderInfo  重餐修改订单信息 " + order.getThirdOrderNo());
        OrderUtils.notifyOrderMessage(null, order, data);
        return order;
    }

    /**
     * 离线订单生成打印数据
     */
    private void handleOfflineOrderPrintData(MealOrderInfoModel order) {
        // For each line, the tax detail rows of each included tax entry (one that is not tax-out)
        // are searched for the line's third detail number. The first match within an entry adds
        // its pre-tax, free-calc-tax and free-tax amounts. The search over entries stops after the
        // first entry that gives a positive pre-tax or free-calc total.
        if (order.getOrderTaxInfoList() != null && !order.getOrderTaxInfoList().isEmpty()
                && order.getDetailList() != null && !order.getDetailList().isEmpty()) {
            for (MealOrderProductModel orderProduct : order.getDetailList()) {
                long preTaxAmt = 0L;
                long freeCalcTaxAmt = 0L;
                long freeInTaxAmount = 0L;
                for (OrderTaxInfoModel orderTaxInfo : order.getOrderTaxInfoList()) {
                    if (!orderTaxInfo.isTaxOut() && orderTaxInfo.getTaxDetailInfoList() != null
                            && !orderTaxInfo.getTaxDetailInfoList().isEmpty()) {
                        for (OrderTaxInfoModel.TaxDetailInfoModel taxDetailInfo : orderTaxInfo.getTaxDetailInfoList()) {
                            if (TextUtils.equals(taxDetailInfo.getThirdDetailNo(),
                                    orderProduct.getThirdDetailNo())) {
                                preTaxAmt += taxDetailInfo.getPreTaxAmt();
                                freeCalcTaxAmt += taxDetailInfo.getFreeCalcTaxAmt();
                                freeInTaxAmount += taxDetailInfo.getFreeTaxAmount();
                                break;
                            }
                        }
                        // Example: entry T1 matches with pre 0 and free-calc 0, and entry T2
                        // matches with pre 900. T1 adds zeros and the search goes on; T2 adds 900
                        // and ends it. The line gets preTaxAmt 900.
                        if (preTaxAmt > 0 || freeCalcTaxAmt > 0) {
                            break;
                        }
                    }
                }
                // With a non-empty tax list, all three values are written on each line, replacing
                // earlier values, and they are 0 when no entry matched.
                orderProduct.preTaxAmt = preTaxAmt;
                orderProduct.freeCalcTaxAmt = freeCalcTaxAmt;
                orderProduct.freeInTaxAmount = freeInTaxAmount;
            }
        }
        // Under the PH flag, a separate discount object with the order number and a copy of the
        // cashier discount list is attached, whether or not tax data exists.
        if (SettingConst.isCountryPH) {
            OrderDisModel orderDisModel = new OrderDisModel();
            orderDisModel.setOrderNo(order.getOrderNo());
            orderDisModel.setCashierDisList(OrderUtils.copyCashierOrderDisList(order.getCashierDisList()));
            order.setOrderDisData(orderDisModel);
        }
    }

    /**
     * Copies, per matching third detail number, the precalculated pay amount, tax rate strings,
     * service charge id, service, pack and extra fees, and the include-income flag from the
     * request onto the stored line. Request lines with no match are ignored. Nothing is saved
     * here; confirmOrder saves the lines after recalculating.
     */
    private static void updateOrderPreCalculatedGoodsPayAmt(OrderCreateReqData data, MealOrderInfoModel order) {
        if (order.getDetailList() != null && !order.getDetailList().isEmpty() && data.detailList != null && !data.detailList.isEmpty()) {
            for (OrderCreateReqData.ProductParam productParam : data.detailList) {
                for (MealOrderProductModel detailModel : order.getDetailList()) {
                    if (TextUtils.equals(detailModel.getThirdDetailNo(), productParam.getThirdDetailNo())) {
                        detailModel.setPreCalculatedGoodsPayAmt(productParam.getPreCalculatedGoodsPayAmt());
                        detailModel.setInvolvedTaxRateStr(productParam.getInvolvedTaxRateStr());
                        detailModel.setFreeTaxRateStr(productParam.getFreeTaxRateStr());
                        detailModel.setServiceChargeId(productParam.getServiceChargeId());
                        detailModel.setServiceFee(productParam.getServiceFee());
                        detailModel.setPackFee(productParam.getPackFee());
                        detailModel.setExtraFee(productParam.getExtraFee());
                        detailModel.setIsIncludeIncome(productParam.getIsIncludeIncome());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 确认出票
     */
    public MealOrderInfoModel confirmOrderPrint(HeavyConfirmPrintReqData req) throws FyException {
        // The returned order comes from queryOrderByNo after the callback, so it may also carry
        // the table check and sync done there.
        OfflineServerManager.getOfflineConfig()
                .getOnOfflineDataCallback().confirmOrderPrint(req);
        return queryOrderByNo(req);
    }

    public MealOrderInfoModel addDishes(HeavyAddProductReqData data) throws FyException {

        String datetime = ServerUtils.getDateTime();
        // time anchors the total for each addDishesCostLog call. Each call returns its own
        // timestamp, which the next call uses as the start of its segment.
        long time = System.currentTimeMillis();
        MealOrderInfoModel order = ServerDBManager
                .getInstance().findMealOrderInfo(data.getThirdOrderNo());
        long t1 = addDishesCostLog("查询订单", time, time, data.getThirdOrderNo());
        // 订单不存在
        if (order == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        // checkOrder runs on the request and the stored order before any field is changed, so a
        // throw there leaves the stored rows untouched.
        OrderUtils.checkOrder(data, order);

        // 调整订单版本
        order.addVersion(datetime);
        // Adding lines puts the order back to state "88" with needSync false. The memo is
        // replaced, and becomes blank when the request has none.
        order.setNeedSync(false);
        // 订单加菜状态
        order.setOrderState("88");
        order.setUserMemo(TextUtils.isEmpty(data.getUserMemo()) ? "" : data.getUserMemo());
        // The request's commission rows are checked against this order, and the full commission
        // list is then read back from the database.
        OrderUtils.checkCommissionCalcList(data.getCommissionCalcList(), order.getThirdOrderNo());
        order.setCommissionCalcList(ServerDBManager.getInstance().findOrderCommissionList(order.getThirdOrderNo()));
        long t2 = addDishesCostLog("订单校验", time, t1, data.getThirdOrderNo());

        // 获取添加商品
        List<MealOrderProductModel> addProductList = heavyProductList(
                I18nUtils.getString(R.string.zhong_can_jia_cai), true, order, data.detailList, data);
        // New lines are appended in memory after heavyProductList has saved them, so the table
        // derived below sees both old and new lines. An empty request list yields null here and
        // would fail at addAll.
        order.getDetailList().addAll(addProductList);
        long t3 = addDishesCostLog("商品构建", time, t2, data.getThirdOrderNo());

        // 更新订单以及餐桌
        MealTableInfoModel mealTable = OrderUtils.heavyUpdateTableInfo(false, null, order, true, true);
        long t4 = addDishesCostLog("更新桌台信息", time, t3, data.getThirdOrderNo());
        // Order and table are saved before the coupon refresh. The order returned by
        // orderChangeUpdateCoupon replaces the local one for the notification and the return
        // value.
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, mealTable);
        long t5 = addDishesCostLog("保存订单桌台", time, t4, data.getThirdOrderNo());
        // 优惠券处理
        order = OrderUtils.orderChangeUpdateCoupon("ca_10", order, false, true);
        long t6 = addDishesCostLog("券处理", time, t5, data.getThirdOrderNo());
        // 通知订单变更
        OrderUtils.notifyOrderMessage(mealTable, order, data);

        long t7 = addDishesCostLog("订单通知", time, t6, data.getThirdOrderNo());
        // The print record written after this covers only the added lines, not the whole order.
        ServerUtils.reqeustLog(data, "addDishes  重餐加菜 "
                + order.getThirdOrderNo() + " 订单状态：" + order.getOrderState());
        // 保存离线打印记录
        saveOfflinePrintRecord(order, addProductList, I18nUtils.getString(R.string.jia_cai), data.getAppSn());
        addDishesCostLog("尾部打印记录", time, t7, data.getThirdOrderNo());
        return order;
    }

    /**
     * Logs the segment time (now minus previousTime) and the total (now minus totalStartTime) and
     * returns now. Example: start 1000, previous 1040, now 1065 logs 25 ms and 65 ms and returns
     * 1065.
     */
    private long addDishesCostLog(String step, long totalStartTime, long previousTime, String thirdOrderNo) {
        long currentTime = System.currentTimeMillis();
        XLog.d("addDishes打点 " + thirdOrderNo + " " + step +
                " 段耗时=" + (currentTime - previousTime) + "ms" + " 总耗时=" + (currentTime - totalStartTime) + "ms");
        return currentTime;
    }

    /**
     * 将下单商品参数转换为订单明细（含套餐子商品、规格）并保存
     */
    private List<MealOrderProductModel> heavyProductList(String label, boolean saveFlag, MealOrderInfoModel orderInfoModel,
            List<OrderCreateReqData.ProductParam> paramList, BaseReqData reqData) throws FyException {
        // The request's tax list replaces the order's when the request is an OrderCreateReqData or
        // a HeavyAddProductReqData, even when that list is null.
        if (reqData instanceof OrderCreateReqData) {
            orderInfoModel.setOrderTaxInfoList(((OrderCreateReqData) reqData).getOrderTaxInfoList());
        }
        if (reqData instanceof HeavyAddProductReqData) {
            orderInfoModel.setOrderTaxInfoList(((HeavyAddProductReqData) reqData).getOrderTaxInfoList());
        }
        List<MealOrderProductModel> productModelList;
        // A null or empty param list gives null, not an empty list, and nothing is saved. Callers
        // that addAll the result need at least one line.
        if (paramList != null && paramList.size() > 0) {
            productModelList = new ArrayList<>(paramList.size());
            List<DetailStandardModel> standardList = new ArrayList<>(paramList.size());
            for (int i = 0; i < paramList.size(); i++) {
                OrderCreateReqData.ProductParam param = paramList.get(i);
                // Lines carrying standard data are collected and converted together after the
                // loop; all other lines are built one by one here.
                if (param.getDetailStandardData() != null) {
                    standardList.add(param.getDetailStandardData());
                } else {
                    ProductModel productModel;
                    if (param.getGoodsId() == 0L) {
                        //没有商品ID时按传入的信息构造商品
                        productModel = new ProductModel();
                        productModel.setGoodsName(param.getGoodsName());
                        productModel.setDiscountPrice(param.getCashierDisPrice());
                        productModel.setMemberPrice(param.getCashierDisPrice());
                        productModel.setMemberPoints(param.getGoodsMemberPoints());
                    } else {
                        productModel = SqliteProductManager.getInstance().findProduct(param.getGoodsId());
                    }
                    if (productModel == null) {
                        throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_bu_cun_zai));
                    }
                    MealOrderProductModel detailModel = OrderUtils.productReqDataToOrderProductModel(param, productModel);
                    detailModel.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
                    // orderProductModelAddReqData is applied both to the line and, further down,
                    // to each package child, with the same request.
                    OrderUtils.orderProductModelAddReqData(detailModel, reqData);
                    String thirdDetailNo = detailModel.getThirdDetailNo();
                    if (TextUtils.isEmpty(thirdDetailNo)) {
                        thirdDetailNo = ServerUtils.nextThirdDetailNo(orderInfoModel.getThirdOrderNo() + " " + label,
                                detailModel.getDishTalvatiaId());
                    }
                    detailModel.setThirdDetailNo(thirdDetailNo);
                    // Created and updated times take the order's recUpdTm as it stands when the
                    // call is made, so callers set that time first.
                    detailModel.setDishCrtTm(orderInfoModel.getRecUpdTm());
                    detailModel.setDishUpdTm(orderInfoModel.getRecUpdTm());
                    // A package line parses its package JSON, is flagged "1", and gets children
                    // built from the request's options. Each child is given a generated number and
                    // its parent's number as thirdOrderNo, as in createOrder.
                    if (productModel.isPackage()) {
                        productModel.parsePckJSON(false);
                        detailModel.setIsPackageGoods("1");
                        List<MealOrderProductModel> pkgProductList = OrderUtils.pkgProductReqDataToOrderProductList(param.getPkgOptionGoodsList(),
                                productModel);
                        //套餐子商品原价合计
                        long pkgOriginalAmt = 0L;
                        for (MealOrderProductModel pkgProduct : pkgProductList) {
                            pkgProduct.setThirdDetailNo(ServerUtils.nextThirdDetailNo(detailModel.getThirdDetailNo() + " " + label
                                    + I18nUtils.getString(R.string.tao_can_zi_shang_pin), detailModel.getDishTalvatiaId()));
                            // Children point at the parent line through thirdOrderNo, which holds
                            // the parent's detail number rather than the order's number.
                            pkgProduct.setThirdOrderNo(detailModel.getThirdDetailNo());
                            pkgProduct.setIsPackageGoods("2");
                            OrderUtils.orderProductModelAddReqData(pkgProduct, reqData);
                            List<MealOrderSpecModel> pkgSpecList = pkgProduct.getPkgSpecList();
                            // specExtraAmt adds up a child's spec extra prices and is 0 without
                            // specs. Example: specs 200 and 300 with disPrice 1500 and
                            // packageNumber 2 add goodsTotalAmt(2000, 2) to pkgOriginalAmt, which
                            // only feeds the log.
                            long specExtraAmt;
                            if (pkgSpecList != null && pkgSpecList.size() > 0) {
                                specExtraAmt = 0L;
                                for (MealOrderSpecModel specModel : pkgSpecList) {
                                    specModel.linkOrderProductModel(pkgProduct);
                                    specExtraAmt += specModel.getDetailExtraPrice();
                                }
                                ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(pkgSpecList);
                            } else {
                                specExtraAmt = 0L;
                            }
                            pkgOriginalAmt += AmtHelps.goodsTotalAmt(pkgProduct.getGoodsDisPrice() + specExtraAmt, pkgProduct.getPackageNumber());
                            pkgProduct.setGoodsNumber(AmtHelps.pkgProductTotalCount(detailModel.getGoodsNumber(),
                                    pkgProduct.getPkgGoodsCopies(), pkgProduct.getPackageNumber()));
                        }
                        Logger.d(detailModel.getGoodsName() + " \u5957\u9910\u539f\u5355\u4ef7:" + pkgOriginalAmt
                                + " \u5957\u9910\u51fa\u552e\u5355\u4ef7:" + detailModel.getCashierDisPrice()
                                + " \u5171\u4f18\u60e0\u603b\u91d1\u989d\uff1a"
                                + AmtHelps.goodsTotalAmt(pkgOriginalAmt - detailModel.getCashierDisPrice(), detailModel.getGoodsNumber()));
                        // Children are saved with the caller's saveFlag before their parent. The
                        // parent is saved with the other top-level lines at the end.
                        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(saveFlag, pkgProductList);
                        detailModel.setPackageDetailList(pkgProductList);
                    } else {
                        List<MealOrderSpecModel> orderSpecList = OrderUtils.getOrderSpecList(param, detailModel, productModel);
                        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(orderSpecList);
                        detailModel.setSpecList(orderSpecList);
                    }
                    productModelList.add(detailModel);
                }
            }
            // Lines converted from standard data are placed at the front of the result, ahead of
            // the lines built one by one, and all of them are saved in one call.
            productModelList.addAll(0, OrderUtils.detailStandardListToModelList(orderInfoModel, standardList, orderInfoModel.getRecUpdTm()));
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(saveFlag, productModelList);
        } else {
            productModelList = null;
        }
        return productModelList;
    }

    /**
     * 修改桌台信息
     */
    public MealOrderInfoModel modifyOrderBaseInfo(HeavyUpdateTableReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = db.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        // A table for which canOpen holds is refused with "600002", as is a missing table row just
        // above.
        if (tableInfoModel.canOpen()) {
            throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_bu_fu));
        }
        MealOrderInfoModel orderInfoModel;
        String dateTime = ServerUtils.getDateTime();
        // A table with no order (not in order status, or no order number) gets only its own fields
        // updated, is flagged, saved and notified, and the method returns null.
        if (!tableInfoModel.isOrderStatus() || TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            ServerUtils.reqeustLog(reqData, "modifyOrderBaseInfo  修改订单信息(开台未下单) " + reqData.getTableTalvatiaId());
            tableInfoModel.setGuestsCount(reqData.getGuestsCount());
            tableInfoModel.setOpenCashierId(reqData.getOpenCashierId());
            tableInfoModel.setTableRemarks(reqData.getTableRemarks());
            tableInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
            tableInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
            tableInfoModel.setNeedSync(true);

            db.saveOrUpdateTableInfo(tableInfoModel);
            OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
            return null;
        }

        ServerUtils.reqeustLog(reqData, "modifyOrderBaseInfo  修改订单信息 " + tableInfoModel.getThirdOrderNo());
        // With an order, the order is read with the true flag and saved straight back with true
        // before anything changes. The edits below are later written through
        // saveOrUpdateHeavyOrder.
        orderInfoModel = db.findMealOrderInfo(tableInfoModel.getThirdOrderNo(), true);
        db.saveOrUpdateMealOrderInfo(orderInfoModel, true);

        orderInfoModel.setOpenCashierId(reqData.getOpenCashierId());
        orderInfoModel.setTableRemarks(reqData.getTableRemarks());
        if (!TextUtils.isEmpty(reqData.getHasNormalStandard())) {
            orderInfoModel.setHasNormalStandard(reqData.getHasNormalStandard());
        }

        tableInfoModel.setTableRemarks(reqData.getTableRemarks());
        // The guest count changes only when the request's value is zero or more. The lock and
        // settle-list flags change only when the request sends a non-empty value.
        if (reqData.getGuestsCount() >= 0) {
            orderInfoModel.setGuestsCount(reqData.getGuestsCount());
        }
        if (!TextUtils.isEmpty(reqData.getIsOrderLocked())) {
            orderInfoModel.setIsOrderLocked(reqData.getIsOrderLocked());
        }
        if (!TextUtils.isEmpty(reqData.getIsPrintSettleList())) {
            orderInfoModel.setIsPrintSettleList(reqData.getIsPrintSettleList());
        }

        // The edited order is pushed through heavyOfflineSyncData before it is saved locally. On
        // failure the method throws, and the edits below are never saved.
        HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().heavyOfflineSyncData(orderInfoModel);
        if (!status.success) {
            throw new FyException(status.code, status.msg);
        }
        // Only after a successful push is the version bumped and the table derived, flagged and
        // saved. The return value is read back from the database.
        orderInfoModel.addVersion(dateTime);
        tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, true, true);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
        return db.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
    }

    /**
     * 重餐撤单，有支付记录的订单不允许撤单
     */
    public MealOrderInfoModel cancelHeavyMealOrder(HeavyOrderCancelReqData reqData) throws FyException {
        ServerDBManager dbManager = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = dbManager.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        // A table for which canOpen holds is refused with "600002" before any order is read.
        if (tableInfoModel.canOpen()) {
            throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_bu_fu));
        }
        MealOrderInfoModel orderInfoModel = null;
        MealOrderInfoModel resultModel = null;
        // Whether to notify is taken from the table's union state before this method resets or
        // derives the table.
        boolean noMessage = tableInfoModel.isUnionTable();
        String dateTime = ServerUtils.getDateTime();
        // For a table with an order, any amount already paid blocks the cancel. Otherwise the
        // order becomes "00" with channel "01", a new version and needSync false, and each line is
        // stamped with the reason and passed to updateProductInfo.
        if (!TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            orderInfoModel = dbManager.findMealOrderInfo(tableInfoModel.getThirdOrderNo());
            if (orderInfoModel.getTotalPayAmt() > 0) {
                throw new FyException(I18nUtils.getString(R.string.zhuo_tai_you_zhi_fu_ji_lu_dqing_xian_tui_kuan_hou_zai_che_dan_i));
            }
            ServerUtils.reqeustLog(reqData, "cancelHeavyMealOrder  重餐撤单 " + orderInfoModel.getThirdOrderNo());
            orderInfoModel.setOrderCancelReason(reqData.getCancelReason());
            orderInfoModel.setOrderState("00");
            orderInfoModel.setMealConfirmChannel("01");
            orderInfoModel.addVersion(dateTime);
            orderInfoModel.setNeedSync(false);
            List<MealOrderProductModel> list = new LinkedList<>();
            // The save list starts with the top-level lines, and package children are appended, so
            // both levels are written in one call. Children get the reason but no new version.
            list.addAll(orderInfoModel.getDetailList());
            for (MealOrderProductModel orderProduct : orderInfoModel.getDetailList()) {
                orderProduct.setDishCancelReason(reqData.getCancelReason());
                orderProduct.addVersion(dateTime);
                OrderUtils.updateProductInfo(reqData, orderProduct);
                if (orderProduct.isPackage() && orderProduct.getPackageDetailList() != null) {
                    //套餐子商品也设置取消原因
                    for (MealOrderProductModel product : orderProduct.getPackageDetailList()) {
                        product.setDishCancelReason(reqData.getCancelReason());
                    }
                    list.addAll(orderProduct.getPackageDetailList());
                }
            }
            dbManager.saveOrUpdateMealOrderProductList(list);
            tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, false, false);
            resultModel = dbManager.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
        } else {
            //开台未下单，解除拼台后重置桌台
            OrderUtils.clearUnionTableList(tableInfoModel);
            ServerUtils.reqeustLog(reqData, "cancelHeavyMealOrder 重餐撤单(开台未下单) " + reqData.getTableTalvatiaId());
            // Table without an order: union links are cleared and the table reset; no order row is
            // touched.
            tableInfoModel.reset();
        }
        // The table is flagged for sync in both branches and saved together with the order, which
        // is null in the no-order branch.
        tableInfoModel.setNeedSync(true);
        dbManager.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        if (!noMessage) {
            //拼台时不发送通知
            OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        }
        return resultModel;
    }

    /**
     * 重餐强制撤单
     */
    public MealOrderInfoModel offlineCancelHeavyMealOrder(HeavyOrderCancelReqData reqData) throws FyException {
        // Same flow as cancelHeavyMealOrder, but without the canOpen and paid-amount checks. It
        // also writes the request's id onto the order, lines and children, leaves the table with
        // needSync false, notifies without the order, and keeps a print record of the lines.
        ServerDBManager dbManager = ServerDBManager.getInstance();
        MealTableInfoModel tableInfoModel = dbManager.findMealTableInfo(reqData.getTableTalvatiaId());
        if (tableInfoModel == null) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_bu_cun_zai));
        }
        MealOrderInfoModel orderInfoModel = null;
        MealOrderInfoModel resultModel = null;
        boolean noMessage = tableInfoModel.isUnionTable();
        String dateTime = ServerUtils.getDateTime();
        if (!TextUtils.isEmpty(tableInfoModel.getThirdOrderNo())) {
            orderInfoModel = dbManager.findMealOrderInfo(tableInfoModel.getThirdOrderNo());
            ServerUtils.reqeustLog(reqData, "offlineCancelHeavyMealOrder  重餐强制撤单 " + orderInfoModel.getThirdOrderNo());
            orderInfoModel.setOrderCancelReason(reqData.getCancelReason());
            orderInfoModel.setOrderState("00");
            orderInfoModel.setMealConfirmChannel("01");
            orderInfoModel.addVersion(dateTime);
            orderInfoModel.setTmTalvatiaId(reqData.getTmTalvatiaId());
            orderInfoModel.setNeedSync(false);
            List<MealOrderProductModel> list = new LinkedList<>();
            list.addAll(orderInfoModel.getDetailList());
            for (MealOrderProductModel orderProduct : orderInfoModel.getDetailList()) {
                orderProduct.setDishCancelReason(reqData.getCancelReason());
                orderProduct.addVersion(dateTime);
                // The detail's dishTalvatiaId is replaced with the request's tmTalvatiaId. The same is
                // done for package children.
                orderProduct.setDishTalvatiaId(reqData.getTmTalvatiaId());
                OrderUtils.updateProductInfo(reqData, orderProduct);
                if (orderProduct.isPackage() && orderProduct.getPackageDetailList() != null) {
                    //套餐子商品也设置取消原因
                    for (MealOrderProductModel product : orderProduct.getPackageDetailList()) {
                        product.setDishCancelReason(reqData.getCancelReason());
                        product.setDishTalvatiaId(reqData.getTmTalvatiaId());
                    }
                    list.addAll(orderProduct.getPackageDetailList());
                }
            }
            dbManager.saveOrUpdateMealOrderProductList(list);
            tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, tableInfoModel, orderInfoModel, false, false);
            resultModel = dbManager.findMealOrderInfo(orderInfoModel.getThirdOrderNo());
        } else {
            //开台未下单，解除拼台后重置桌台
            ServerUtils.reqeustLog(reqData, "offlineCancelHeavyMealOrder  重餐强制撤单(开台未下单) " + reqData.getTableTalvatiaId());
            OrderUtils.clearUnionTableList(tableInfoModel);
            tableInfoModel.reset();
        }
        // needSync is false here, where cancelHeavyMealOrder sets it true for the same table.
        tableInfoModel.setNeedSync(false);
        dbManager.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        if (!noMessage) {
            //拼台时不发送通知
            OrderUtils.notifyOrderMessage(tableInfoModel, null, reqData);
        }
        // A print record is kept only when an order existed, and it covers the order's top-level
        // lines.
        if (orderInfoModel != null) {
            saveOfflinePrintRecord(orderInfoModel, orderInfoModel.getDetailList(), I18nUtils.getString(R.string.che_dan), reqData.getAppSn());
        }
        return resultModel;
    }

    /**
     * 催菜
     */
    public MealOrderInfoModel hurryDish(HeavyDishHurryReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        OrderUtils.checkOrder(reqData, orderInfoModel);
        ServerUtils.reqeustLog(reqData, "hurryDish  重餐催菜 " + reqData.getThirdOrderNo() + " " + reqData.getHurryThirdDetailList());
        // Only lines listed in the request are changed; a listed number that is not on the order
        // is skipped without error.
        List<MealOrderProductModel> list = new ArrayList<>(reqData.getHurryThirdDetailList().size());
        for (MealOrderProductModel detailModel : orderInfoModel.getDetailList()) {
            if (!reqData.getHurryThirdDetailList().contains(detailModel.getThirdDetailNo())) {
                //只处理传过来的明细
                continue;
            }
            // A line waiting to be called gets its call time set to the same moment as the hurry.
            if (detailModel.isWaitCallDish()) {
                detailModel.setDetailCallTm(dateTime);
            }
            // Action "ca_23" sets the hurried flag to "4" without a hurry time. Any other action
            // sets "1" and stamps the time.
            if ("ca_23".equals(reqData.getActonType())) {
                detailModel.setDishHasHurried("4");
            } else {
                detailModel.setDishHasHurried("1");
                detailModel.setDishHurriedTm(dateTime);
            }
            OrderUtils.updateProductInfo(reqData, detailModel);
            // The two-argument addVersion is used here, with false, as in the serve and unserve
            // methods.
            detailModel.addVersion(false, dateTime);
            detailModel.setDishUpdTm(dateTime);
            list.add(detailModel);
        }

        orderInfoModel.addVersion(dateTime);
        db.saveOrUpdateMealOrderProductList(list);
        // The table is derived from the order and flagged, then saved with the order. A print
        // record of the hurried lines follows the notification.
        MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        saveOfflinePrintRecord(orderInfoModel, list, I18nUtils.getString(R.string.cui_cai), reqData.getAppSn());
        return orderInfoModel;
    }

    /**
     * 重餐取消预结
     */
    public MealOrderInfoModel cancelPrePrint(TableBaseReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        OrderUtils.checkOrder(reqData, orderInfoModel);
        ServerUtils.reqeustLog(reqData, "cancelPrePrint  重餐取消预结 " + reqData.getThirdOrderNo());
        // Settle-list flag "0" is set on the order and copied to its table row when one exists.
        // There is no version bump and no line change, and the table may be null when order and
        // table are saved.
        orderInfoModel.setIsPrintSettleList("0");
        orderInfoModel.setRecUpdTm(dateTime);
        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(orderInfoModel.getTableTalvatiaId());
        if (tableInfoModel != null) {
            tableInfoModel.setIsPrintSettleList(orderInfoModel.getIsPrintSettleList());
            tableInfoModel.setRecUpdTm(orderInfoModel.getRecUpdTm());
        }
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(null, orderInfoModel, reqData);
        return orderInfoModel;
    }

    /**
     * 重餐待支付订单押金退款
     */
    public MealOrderInfoModel refundDishDepositAmt(QueryOrderInfoReqData reqData) throws FyException {
        ServerDBManager db = ServerDBManager.getInstance();
        MealOrderInfoModel orderInfoModel = db.findMealOrderInfo(reqData.getThirdOrderNo());
        if (orderInfoModel == null) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }
        String dateTime = ServerUtils.getDateTime();
        // checkOrder is skipped when this instance is the center server and runs otherwise.
        boolean isCenterServer = OfflineServerManager.getInstance().isCenterServer();
        if (!isCenterServer) {
            OrderUtils.checkOrder(reqData, orderInfoModel);
        }
        ServerUtils.reqeustLog(reqData, "refundDishAmt  重餐待支付 押金退款 " + reqData.getThirdOrderNo());
        List<MealOrderProductModel> list = new ArrayList<>(5);
        long depositAmt = 0;
        // Deleted and non-deposit lines are skipped. Each deposit line is marked refunded with
        // dishState "0" and its cashier amount added. Example: deposit lines of 2000 and 500 give
        // depositAmt 2500.
        for (MealOrderProductModel detailModel : orderInfoModel.getDetailList()) {
            if (detailModel.isDelete() || !detailModel.isDepositProduct()) {
                continue;
            }
            OrderUtils.updateProductInfo(reqData, detailModel);
            detailModel.addVersion(false, dateTime);
            detailModel.setDishUpdTm(dateTime);
            detailModel.setDishRefundTm(dateTime);
            detailModel.setDishState("0");
            list.add(detailModel);
            depositAmt += detailModel.getTotalCashierAmt();
        }
        // With no deposit line there is nothing to refund, and the error is thrown before any
        // write.
        if (list.isEmpty()) {
            throw new FyException(I18nUtils.getString(R.string.wu_ya_jin_ke_tui_dqing_shao_hou_zai_shi));
        }
        String msg = null;
        // Money goes back through the callback only when the order has payments totalling at least
        // the deposit. Example: paid 2000 against a deposit of 2500 skips the call, and only the
        // lines change.
        if (!orderInfoModel.getOrderPayList().isEmpty() && orderInfoModel.getTotalPayAmt() >= depositAmt) {
            HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onRefundOrderDepositAmt(reqData.getPaySsn(), orderInfoModel, list);
            // A failed refund call does not stop the local save. The lines are still marked, order
            // and table saved and notified, and only then is the built message thrown.
            if (!status.success) {
                msg = I18nUtils.getString(R.string.tui_ya_jin_cheng_gong_djin_e_tui_kuan_yi_chang_dqing_shou_dong_tui_kuan) + status.msg + "）";
            } else {
                //保存最新的支付流水
                MealOrderInfoModel payInfoModel = (MealOrderInfoModel) status.obj;
                // On success, the pay list returned by the callback replaces the local one and is
                // saved at once.
                if (payInfoModel != null) {
                    orderInfoModel.setOrderPayList(payInfoModel.getOrderPayList());
                    db.saveOrUpdateMealOrderPayList(orderInfoModel.getThirdOrderNo(), orderInfoModel.getOrderPayList());
                }
            }
        }

        orderInfoModel.addVersion(dateTime);
        db.saveOrUpdateMealOrderProductList(list);
        MealTableInfoModel tableInfoModel = OrderUtils.heavyUpdateTableInfo(false, null, orderInfoModel, false, false);
        tableInfoModel.setNeedSync(true);
        db.saveOrUpdateHeavyOrder(orderInfoModel, tableInfoModel);

        OrderUtils.notifyOrderMessage(tableInfoModel, orderInfoModel, reqData);
        if (!TextUtils.isEmpty(msg)) {
            throw new FyException(msg);
        }
        return orderInfoModel;
    }
	/**
	 * 重餐上菜
	 *
	 * @param reqData 上菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel updateDishFinishState(HeavyDishFinishReqData reqData) throws FyException {
		// Marks listed lines, or package children, as served. Each gets finish flag "1", the serve
		// time and a new line version, then lines and order with table are saved and notified. A
		// number that matches nothing is ignored.
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		final String updateTime = ServerUtils.getDateTime();
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "updateDishFinishState  重餐已上菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getFinishThirdDetailList());
		// The request's own list is shrunk as matches are found, so each number is served once and
		// the loops end early when it empties. The caller's list is left empty or holding only
		// unmatched numbers.
		List<String> finished_thirdDetailList = reqData
				.getFinishThirdDetailList();
		List<MealOrderProductModel> updateMealOrderProducts = new ArrayList<>(finished_thirdDetailList.size());
		for (MealOrderProductModel productModel : mealOrderInfo
				.getDetailList()) {
			if (finished_thirdDetailList
					.contains(productModel.getThirdDetailNo())) {
				// An empty hurried flag becomes "0", so a line marked served here ends up with a
				// hurried value.
				if (TextUtils.isEmpty(productModel.getDishHasHurried())) {
					productModel.setDishHasHurried("0");
				}
				productModel.setDishHasFinish("1");
				productModel.setDishServedTm(updateTime);
				OrderUtils.updateProductInfo(reqData, productModel);
				productModel.addVersion(false, updateTime);
				updateMealOrderProducts.add(productModel);
				finished_thirdDetailList.remove(productModel
						.getThirdDetailNo());
			} else if (productModel.getPackageDetailList() != null
					&& !finished_thirdDetailList.isEmpty()) {
				// Package children are searched only when the parent did not match and numbers
				// remain. Children also get their created time reset to the serve time.
				for (MealOrderProductModel packageDetai : productModel.getPackageDetailList()) {
					if (finished_thirdDetailList
							.contains(packageDetai.getThirdDetailNo())) {
						if (TextUtils.isEmpty(packageDetai.getDishHasHurried())) {
							packageDetai.setDishHasHurried("0");
						}
						packageDetai.setDishHasFinish("1");
						packageDetai.setDishServedTm(updateTime);
						OrderUtils.updateProductInfo(reqData, packageDetai);
						packageDetai.setDishCrtTm(updateTime);
						packageDetai.addVersion(false, updateTime);
						updateMealOrderProducts.add(packageDetai);
						finished_thirdDetailList.remove(packageDetai.getThirdDetailNo());
						if (finished_thirdDetailList.isEmpty()) {
							break;
						}
					}
				}
			}
			if (finished_thirdDetailList.isEmpty()) {
				break;
			}
		}
		// The order version is bumped after the lines change. Lines are saved before the table is
		// derived, flagged and saved with the order.
		mealOrderInfo.addVersion(updateTime);
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				updateMealOrderProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, false, false);
		tableInfo.setNeedSync(true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return mealOrderInfo;
	}

	/**
	 * 重餐取消上菜
	 *
	 * @param reqData 上菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel cancelDishFinishState(HeavyDishFinishReqData reqData) throws FyException {
		// Undoes serving for the listed lines or package children. Lines that are not in served
		// state are ignored, and when nothing qualifies, nothing is written.
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		final String updateTime = ServerUtils.getDateTime();
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "cancelDishFinishState  重餐取消已上菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getFinishThirdDetailList());
		List<String> finished_thirdDetailList = reqData
				.getFinishThirdDetailList();
		// An empty or null list returns the stored order without any write.
		if (finished_thirdDetailList == null || finished_thirdDetailList.isEmpty()) {
			ServerUtils.reqeustLog(reqData, "cancelDishFinishState  明细列表为空，无需还原 "
					+ reqData.getThirdOrderNo());
			return mealOrderInfo;
		}
		List<MealOrderProductModel> updateMealOrderProducts = new ArrayList<>(finished_thirdDetailList.size());
		for (MealOrderProductModel productModel : mealOrderInfo
				.getDetailList()) {
			if (finished_thirdDetailList
					.contains(productModel.getThirdDetailNo())) {
				// A matched number is removed from the list even when its line is not served, so
				// it is not looked for again among package children. Only served lines are reset
				// and saved.
				finished_thirdDetailList.remove(productModel
						.getThirdDetailNo());
				if (productModel.isFinshStateDish()) {
					resetDishFinishState(reqData, productModel, false, updateTime);
					updateMealOrderProducts.add(productModel);
				}
			} else if (productModel.getPackageDetailList() != null
					&& !finished_thirdDetailList.isEmpty()) {
				for (MealOrderProductModel packageDetai : productModel.getPackageDetailList()) {
					if (finished_thirdDetailList
							.contains(packageDetai.getThirdDetailNo())) {
						finished_thirdDetailList.remove(packageDetai.getThirdDetailNo());
						if (packageDetai.isFinshStateDish()) {
							resetDishFinishState(reqData, packageDetai, false, updateTime);
							updateMealOrderProducts.add(packageDetai);
						}
						if (finished_thirdDetailList.isEmpty()) {
							break;
						}
					}
				}
			}
			if (finished_thirdDetailList.isEmpty()) {
				break;
			}
		}
		// If no matched line was served, nothing is written and the order is returned as read.
		if (updateMealOrderProducts.isEmpty()) {
			ServerUtils.reqeustLog(reqData, "cancelDishFinishState  无已上菜的菜品需要还原 "
					+ reqData.getThirdOrderNo());
			return mealOrderInfo;
		}
		mealOrderInfo.addVersion(updateTime);
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				updateMealOrderProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, false, false);
		tableInfo.setNeedSync(true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return mealOrderInfo;
	}

	/**
	 * Sets finish flag "0", clears the served time, applies the request info, and bumps the line
	 * version with the given flag and time. Both callers pass false and save the lines themselves.
	 */
	private void resetDishFinishState(HeavyDishFinishReqData reqData, MealOrderProductModel productModel, boolean intoDatabase, String updateTime) {
		productModel.setDishHasFinish("0");
		productModel.setDishServedTm("");// 上菜时间 取消上菜 必须同步清空上菜时间
		OrderUtils.updateProductInfo(reqData, productModel);
		productModel.addVersion(intoDatabase, updateTime);
	}

	/**
	 * 商品退菜
	 *
	 * @param reqData 退菜参数
	 * @return 订单详情
	 *
	 * @throws FyException fy exception
	 */
	public MealOrderInfoModel removeDishes(HeavyDishRemoveReqData reqData)
			throws FyException {
		// Refunds lines of an order. A removal list refunds each listed line whole. Otherwise one
		// line is refunded by backNumber, splitting it when only part is taken back. The result is
		// read again after saving, coupon update, notification and print record.
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "removeDishes  重餐退菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getRemoveThirdDetailList());

		// The order version and cashier are set before the lines are examined, so a throw from
		// checkOrderProductModel leaves these changes in memory only.
		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.setCashierId(reqData.getCashierId());
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> refundProducts = new LinkedList<>();
		LinkedList<MealOrderSpecModel> updateSpecs = new LinkedList<>();
		// A non-empty removal list means whole-line refunds of the listed lines. Otherwise the
		// single thirdDetailNo from the request is handled with backNumber.
		final boolean isRefundBatch = reqData.getRemoveThirdDetailList() != null
				&& reqData.getRemoveThirdDetailList().size() > 0;
		String dishCashierId;
		// The line's cashier is the request's dishCashierId when given, otherwise its cashierId.
		if (!TextUtils.isEmpty(reqData.getDishCashierId())) {// 优先使用菜品操作员
			dishCashierId = reqData.getDishCashierId();
		} else {
			dishCashierId = reqData.getCashierId();
		}
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {// 标记退菜
			if (isRefundBatch) {
				if(reqData.getRemoveThirdDetailList().contains(productModel.getThirdDetailNo())){
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setDishState("0");
					productModel.setDishRefundTm(updateTime);
					productModel.setDishCancelReason(reqData.getCancelReason());// 退菜原因
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					productModel.setDishCashierId(dishCashierId);
					refundProducts.add(productModel);
				}
				// In batch mode each line takes this continue, so the single-line path below is
				// not reached.
				continue;
			}
			if (reqData.getThirdDetailNo().equals(productModel.getThirdDetailNo())) {
				OrderUtils.checkOrderProductModel(productModel);
				double backNumber;
				if (reqData.getBackNumber() > productModel.getGoodsNumber()) {
					backNumber = productModel.getGoodsNumber();
				} else {
					backNumber = reqData.getBackNumber();
				}
				if (backNumber <= 0) {
					break;
				}
				// Partial refund, for example a line of 5 with back 2. A fresh copy is read from
				// the database and set to 2, marked refunded with extra prices cleared, and given
				// a new number and specs by newProductSpec. The original drops to 3 and its
				// package children are rescaled.
				if (productModel.getGoodsNumber() != backNumber) {
					MealOrderProductModel refundProduct = ServerDBManager.getInstance().findMealOrderProductInfo(
							mealOrderInfo.getThirdOrderNo(),
							productModel.getThirdDetailNo());
					refundProduct.setGoodsNumber(backNumber);
					refundProduct.setDishCancelReason(reqData.getCancelReason());
					refundProduct.setDishState("0");
					refundProduct.setDishUpdTm(updateTime);
					refundProduct.setDishCrtTm(updateTime);
					// 退菜后，当前商品的优惠清空
					refundProduct.setGoodsExtraPrice(0L);
					refundProduct.setDishRefundTm(updateTime);
					refundProduct.setGoodsExtraDisPrice(0L);
					// The refunded copy is cut loose from the table id and union details. The
					// remaining line keeps them and, on a union table, takes the request's union
					// details.
					refundProduct.setTableId(0L);
					refundProduct.setUnionDetailList(null);//退菜明细不参与桌位拼台
					OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(), mealOrderInfo, refundProduct,
							refundProducts, updateSpecs);
					OrderUtils.updateProductInfo(reqData, refundProduct);
					refundProducts.add(refundProduct);
					// 旧菜品数量
					productModel.setGoodsNumber(productModel.getGoodsNumber() - backNumber);
					OrderUtils.updatePackageChildNumber(mealOrderInfo, productModel, refundProducts);
					productModel.addVersion(updateTime);
					if (mealOrderInfo.isUnionTable()) {
						productModel.setUnionDetailList(OrderUtils.unionDetailToList(reqData.getUnionDetailList()));
					}
					OrderUtils.updateProductInfo(reqData, productModel);
					refundProducts.add(productModel);
				} else {
					// Whole refund, for example a line of 2 with back 2 or more. The line itself
					// is marked refunded with time, reason, version and cashier.
					productModel.setDishState("0");
					productModel.setDishRefundTm(updateTime);
					productModel.setDishCancelReason(reqData.getCancelReason());
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					productModel.setDishCashierId(dishCashierId);
				}
				refundProducts.add(productModel);
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(
				updateSpecs);
		// The table is derived only after lines and specs are saved. Coupons are then updated with
		// action "501113", the change is notified, a print record kept, and the order read again.
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("501113", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		saveOfflinePrintRecord(mealOrderInfo, refundProducts, I18nUtils.getString(R.string.tui_cai), reqData.getAppSn());
		return forwordQueryOrderByNo(reqData);
	}

	/**
	 * 删除已下单菜品
	 *
	 * @param reqData
	 *            删除请求参数
	 * @return 订单详情
	 * @throws FyException
	 *             fyException
	 */
	public MealOrderInfoModel deleteDishes(HeavyDishRemoveReqData reqData) throws FyException {
		// Deletes listed lines and their package children from the database instead of marking
		// them. Locked orders and lines that are both isBefourPay and isDishPay are refused.
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		// When isWxOrderLocked reports true for the order's numbers, code "030010" is thrown
		// before checkOrder runs.
		if (OrderUtils.isWxOrderLocked(mealOrderInfo.getOrderNo(), mealOrderInfo.getThirdOrderNo())) {
			throw new FyException("030010", I18nUtils.getString(R.string.ding_dan_zheng_zai_zhi_fu_zhong_dqing_shao_hou_zai_shi));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "deleteDishes  重餐删除菜 "
				+ reqData.getThirdOrderNo() + " "
				+ reqData.getRemoveThirdDetailList());

		String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.setCashierId(reqData.getCashierId());
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> deleteProducts = new LinkedList<>();
		// Only batch mode deletes. With no removal list, deleteProducts stays empty, yet the order
		// is still saved, notified and read again.
		boolean deleteBatch = reqData.getRemoveThirdDetailList() != null && reqData.getRemoveThirdDetailList().size() > 0;
		if (deleteBatch) {
			for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {// 标记删除
				// A line matches by a positive detailNo found in getRemoveDetailList, or by its
				// third detail number in the third-number list. getRemoveDetailList is read
				// whenever the third-number list is non-empty, so it must not be null then.
				if ((productModel.getDetailNo() > 0L && reqData.getRemoveDetailList().contains(productModel.getDetailNo()))
						|| (!TextUtils.isEmpty(productModel.getThirdDetailNo()) && reqData.getRemoveThirdDetailList()
						.contains(productModel.getThirdDetailNo()))) {
					// One blocked line fails the whole request before any row is deleted.
					if (productModel.isBefourPay() && productModel.isDishPay()) {
						throw new FyException("030010",
								I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
					}
					deleteProducts.add(productModel);
					// Package children are deleted together with their parent.
					if(productModel.getPackageDetailList() != null) {
						deleteProducts.addAll(productModel.getPackageDetailList());
					}
				}
			}
		}
		// Rows are removed outright here, whereas removeDishes keeps them and sets dishState "0".
		ServerDBManager.getInstance().deleteMealOrderProductList(deleteProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("501113", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		saveOfflinePrintRecord(mealOrderInfo, deleteProducts, I18nUtils.getString(R.string.tui_cai), reqData.getAppSn());
		return forwordQueryOrderByNo(reqData);
	}
	
	/**
	 * 商品变更数量
	 *
	 * @param reqData
	 *            参数
	 * @return mealorderinfo
	 * @throws FyException
	 *             fyexception
	 */
	public MealOrderInfoModel changeDishCount(HeavyDishChangeCountReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "changeDishCount  重餐修改商品数量 "
				+ reqData.getThirdOrderNo() + " ");

		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		// Each stored line is compared with each request line. A match takes extra price, extra
		// discount price, quantity, discount reason and union details from the request. Every
		// request line needs a third detail number, since equals is called on it.
		List<MealOrderProductModel> refundProducts = new ArrayList<>(reqData.getDetailList().size());
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {
			for (OrderCreateReqData.ProductParam detail : reqData.getDetailList()) {
				if (detail.getThirdDetailNo().equals(productModel.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setGoodsExtraPrice(detail.getGoodsExtraPrice());
					productModel.setGoodsExtraDisPrice(detail.getGoodsExtraDisPrice());
					productModel.setGoodsNumber(detail.getGoodsNumber());
					productModel.setDisDiscountReason(detail.getDisDiscountReason());
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					productModel.setUnionDetailList(OrderUtils.unionDetailToList(detail.getUnionDetailList()));
					refundProducts.add(productModel);
				}
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		// Coupons are updated with action "ca_9" after order and table are saved; the result is
		// then read again.
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_9", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return forwordQueryOrderByNo(reqData);
	}
	
	/**
	 * 商品变更价格等信息
	 *
	 * @param reqData
	 *            参数
	 * @return mealorderinfo
	 * @throws FyException
	 *             fyexception
	 */
	public MealOrderInfoModel changeDishInfo(HeavyDishChangeCountReqData reqData) throws FyException {
		MealOrderInfoModel mealOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(
				reqData.getThirdOrderNo());
		if (mealOrderInfo == null) {
			throw new FyException("300006",
					I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(reqData, mealOrderInfo);
		ServerUtils.reqeustLog(reqData, "changeDishInfo  重餐修改商品信息 "
				+ reqData.getThirdOrderNo() + " ");

		final String updateTime = ServerUtils.getDateTime();
		mealOrderInfo.addVersion(updateTime);// 主单版本自增
		List<MealOrderProductModel> refundProducts = new ArrayList<>(reqData.getDetailList().size());
		// Matches lines the same way as changeDishCount, but copies name, prices, quantity and the
		// fixed-price flag, plus the min-cost flag when it is non-empty. Union details are left
		// unchanged.
		for (MealOrderProductModel productModel : mealOrderInfo.getDetailList()) {
			for (OrderCreateReqData.ProductParam detail : reqData.getDetailList()) {
				if (detail.getThirdDetailNo().equals(productModel.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.setGoodsName(detail.getGoodsName());
					productModel.setGoodsPrice(detail.getGoodsPrice());
					productModel.setCashierDisPrice(detail.getCashierDisPrice());
					productModel.setGoodsExtraPrice(detail.getGoodsExtraPrice());
					productModel.setGoodsExtraDisPrice(detail.getGoodsExtraDisPrice());
					productModel.setGoodsNumber(detail.getGoodsNumber());
					productModel.setIsFixedPriceGoods(detail.getIsFixedPriceGoods());
					if (!TextUtils.isEmpty(detail.getCancelMinCostFlag())) {
						productModel.setCancelMinCostFlag(detail.getCancelMinCostFlag());
					}
					productModel.addVersion(updateTime);
					OrderUtils.updateProductInfo(reqData, productModel);
					refundProducts.add(productModel);
				}
			}
		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(
				refundProducts);
		MealTableInfoModel tableInfo = OrderUtils.heavyUpdateTableInfo(false, null, mealOrderInfo, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfo, tableInfo);
		mealOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_9", mealOrderInfo, false);
		OrderUtils.notifyOrderMessage(tableInfo, mealOrderInfo, reqData);
		return forwordQueryOrderByNo(reqData);
	}

    /**
     * 菜品折扣/增减/退菜
     */
    public MealOrderInfoModel discountDishes(HeavyDishDiscountReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        OrderUtils.checkOrder(reqData,order);

        ServerUtils.reqeustLog(reqData,"discountDishes  重餐打折/增菜 "+reqData.getThirdOrderNo()+" ");
        String now = ServerUtils.getDateTime();
        order.setCashierId(reqData.getCashierId());
        order.addVersion(now);
        //--------
        List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
        final LinkedList<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
        for (MealOrderProductModel spord : order.getDetailList()) {
            for (OrderCreateReqData.ProductParam pp : reqData.getDetailList()) {
                if (pp.getThirdDetailNo().equals(spord.getThirdDetailNo())) {
                    OrderUtils.checkOrderProductModel(spord);

                    // 重餐时不能退菜，这个退菜是改数量
                    double refundDishNum = 0;
                    if (pp.getGoodsNumber() > spord.getGoodsNumber()){
                        refundDishNum = spord.getGoodsNumber();
                    }else {
                        refundDishNum = pp.getGoodsNumber();
                    }

                    spord.setDishUpdTm(now);
                    OrderUtils.addPromotionInfo(spord,pp);
                    OrderUtils.updateProductPrice(spord,pp);
                    spord.setDishRefundTm(now);
                    // 处理改价的问题
                    ProductModel isChangePriceProduct = SqliteProductManager.getInstance().findProductSimple(pp.getGoodsId());
                    // For change-price products or the desk service product, the discount becomes
                    // 100 and the list price takes the cashier price. Otherwise a request discount
                    // of 100 makes the cashier price take the list price.
                    if ((isChangePriceProduct!=null && isChangePriceProduct.isChangePriceProduct())||
                            pp.getGoodsId() == SqliteProductManager.getInstance().getDeskServiceGoodsId()){
                        spord.setGoodsCashierDiscount(100);
                        spord.setGoodsPrice(spord.getCashierDisPrice());
                    }else if (pp.getGoodsCashierDiscount() == 100){
                        spord.setCashierDisPrice(spord.getGoodsPrice());
                    }

                    if (!TextUtils.isEmpty(pp.getIsFixedPriceGoods())){
                        spord.setIsFixedPriceGoods(pp.getIsFixedPriceGoods());
                    }
                    OrderUtils.updateProductInfo(reqData,spord);

                    if (refundDishNum != spord.getGoodsNumber()) {
                        // 拆分为临时对象处理
                        MealOrderProductModel dbordprod = ServerDBManager.getInstance().findMealOrderProductInfo(
                                order.getThirdOrderNo(), spord.getThirdDetailNo());
                        dbordprod.setGoodsNumber(AmtHelps.subtract(spord.getGoodsNumber(), refundDishNum));

                        OrderUtils.updateProductInfo(reqData,dbordprod);

                        OrderUtils.updatePackageChildNumber(order,dbordprod,sqlproductlist);
                        dbordprod.addVersion(now);
                        sqlproductlist.add(dbordprod);// 用于保存在数据库中的数据

                        spord.setGoodsNumber(refundDishNum);
                        if (dbordprod.getDetailNo() > 100){
                            spord.setScteCartNo("" + dbordprod.getDetailNo());
                        }else {
                            spord.setScteCartNo(dbordprod.getThirdDetailNo());
                        }
                        spord.setDetailPayDate("04");

                        spord.setGoodsExtraPrice(0);
                        spord.setGoodsExtraDisPrice(0);

                        // 新增条目,当作折扣新增
                        OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(),order,spord,sqlproductlist,sqlSpecList);

                        OrderUtils.updateProductInfo(reqData,spord);
                    } else if (spord.getCashierDisPrice() == 0) {
                        // 清空加价金额
                        spord.setGoodsExtraPrice(0);
                        spord.setGoodsExtraDisPrice(0);
                    }

                    spord.setDisDiscountReason(pp.getDisDiscountReason());
                    spord.addVersion(now);
                    sqlproductlist.add(spord);
                }
            }

        }

        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);

        // The table is derived and saved after the line and spec saves. Unlike changeDishCount, no
        // coupon update is made.
        MealTableInfoModel table = OrderUtils.heavyUpdateTableInfo(false,null,order,true,true);
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        {
            //-------
            // 成功后进行订单消息通知
            OrderUtils.notifyOrderMessage(table,order,reqData);
        }


        order = forwordQueryOrderByNo(reqData);
        return order;
    }

    /**
     * 重餐转菜
     */
    public TableMoveDishRspData dishMoveTable(HeavyDishMoveReqData reqData) throws FyException {
        MealOrderInfoModel orginOrder = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (orginOrder == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        // An empty move list is refused before the destination table is looked at.
        if (reqData.getDetailList() == null || reqData.getDetailList().isEmpty()){
            throw new FyException(I18nUtils.getString(R.string.qing_geng_xin_zui_xin_ban_ben_zai_shi_i));
        }

        // shistory is the memo stamped on moved lines: a resource prefix, the source table's name
        // and a closing bracket.
        StringBuilder shistory = new StringBuilder();
        shistory.append(I18nUtils.getString(R.string.zhuan_zi))
                .append(orginOrder.getTableTermName()).append("]");

        MealTableInfoModel destTable = ServerDBManager.getInstance().findMealTableInfo(reqData.getNewTableTalvatiaId());
        if (destTable == null){
            throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_bu_cun_zai));
        }

        // A destination in table state "04" is refused.
        if ("04".equals(destTable.getTableState())) {
            throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_wei_qing_tai));
        }

        OrderUtils.checkOrder(reqData,orginOrder);

        OrderUtils.checkUnionTable(null,orginOrder);

        String now = ServerUtils.getDateTime();


        MealOrderInfoModel targetOrder ;
        // A destination that is neither open nor free already has an order, which receives the
        // lines. An open or free one gets a new order from getOrderReq: state "88", orderNo 0, a
        // generated number if blank (also used as parent number under isProductMultiPay), and the
        // eating model of the desk's area.
        if (!destTable.isOpenStatus() && !destTable.isFreeStatus()) {
            targetOrder = ServerDBManager.getInstance().findMealOrderInfo(destTable.getThirdOrderNo(),false);
        } else {
            if (reqData.getOrderReq() == null){
                throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_zhuang_tai_yi_chang));
            }
            targetOrder = OrderUtils.OrderReqDataToOrderInfoModel(reqData.getOrderReq(),now);// 需要补充订单状态的信息

            targetOrder.setTmTalvatiaId(reqData.getTmTalvatiaId());
            targetOrder.setShopId(reqData.getShopId());

            targetOrder.setOrderState("88");// 状态

            if (TextUtils.isEmpty(targetOrder.getThirdOrderNo())){
                targetOrder.setThirdOrderNo(ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.zhuan_cai_kai_tai_wei_xia_dan),reqData.getTmTalvatiaId()));
                if (SettingConst.isProductMultiPay){
                    targetOrder.setParentOrderNo(targetOrder.getThirdOrderNo());
                }
            }

            targetOrder.setOrderNo(0);

            // A failure reading the desk or its area leaves the order model unset; the exception
            // is printed and the move goes on.
            try {
                DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(destTable.getTableTalvatiaId());
                targetOrder.setOrderModel(SqliteProductManager.getInstance().findDeskArea(deskInfo.getAreaId())
                        .getEatingModel());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        targetOrder.setCashierId(reqData.getCashierId());// 服务员数据
        targetOrder.addVersion(now);
        orginOrder.addVersion(now);
        //--------

        List<MealOrderProductModel> sqlProductList = new LinkedList<>();
        LinkedList<MealOrderSpecModel> specList = new LinkedList<>();
        List<String> transUsefulDishes = new LinkedList<>();
        for (OrderCreateReqData.ProductParam pp : reqData.getDetailList()) {

            MealOrderProductModel op = null;
            for (MealOrderProductModel sop : orginOrder.getDetailList()) {
                if (pp.getThirdDetailNo().equals(sop.getThirdDetailNo())) {
                    op = sop;
                    break;
                }
            }
            if (op == null) {
                throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_you_wu_dqing_shao_hou_zai_shi)+pp.getThirdDetailNo()+I18nUtils.getString(R.string.bu_cun_zai_i));
            }

            OrderUtils.checkOrderProductModel(op);

            op.setAddDishChannel("05");
            op.setDetailMemo(shistory.toString());
            // The quantity moved is the smaller of requested and held. Zero or less throws; for
            // example, a request of 0 on a line of 4.
            double number = Math.min(pp.getGoodsNumber(),op.getGoodsNumber());// 数量保护

            if (number <= 0){
                throw new FyException(I18nUtils.getString(R.string.shang_pin_shu_liang_you_wu));
            }

            // Partial move, for example 1 of 4. The source line keeps 3 and its children are
            // rescaled. A database copy of 1 points at the target order with a new number,
            // transfer time, code "05", cleared extras, and scteCartNo from the source's detail
            // number, or its third number when that is 100 or less.
            if (number != op.getGoodsNumber()) {// 部分转菜
                op.setGoodsNumber(op.getGoodsNumber() - number);
                sqlProductList.add(op);
                OrderUtils.updatePackageChildNumber(orginOrder,op,sqlProductList);// 更新套餐菜品的数量

                MealOrderProductModel dbDishRs = ServerDBManager.getInstance().findMealOrderProductInfo(orginOrder.getThirdOrderNo(),
                        op.getThirdDetailNo());

                // 待转移的数量关联转菜单
                dbDishRs.setGoodsNumber(number);
                dbDishRs.setDishUpdTm(now);
                dbDishRs.setDetailMemo(shistory.toString());
                dbDishRs.setDetailPayDate("05");
                dbDishRs.setDishTransferTm(now);
                if (op.getDetailNo() > 100){
                    dbDishRs.setScteCartNo("" + op.getDetailNo());
                }else {
                    dbDishRs.setScteCartNo(op.getThirdDetailNo());
                }
                dbDishRs.setThirdOrderNo(targetOrder.getThirdOrderNo());// 转移到新订单
                dbDishRs.setGoodsExtraDisPrice(0);
                dbDishRs.setGoodsExtraPrice(0);

                OrderUtils.newProductSpec(
                        ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.zhuan_cai),reqData.getTmTalvatiaId())
                        ,targetOrder
                        ,dbDishRs
                        ,sqlProductList
                        ,specList);

                OrderUtils.updateProductInfo(reqData,dbDishRs);
                sqlProductList.add(dbDishRs);
            } else {// 整体转菜
                // Whole move: the line itself points at the target order and is renumbered by
                // changeProductThirdDetailNo with code "05".
                op.setDishUpdTm(now);
                op.setDetailMemo(shistory.toString());
                if (op.getDetailNo() > 100){
                    op.setScteCartNo("" + op.getDetailNo());
                }else {
                    op.setScteCartNo(op.getThirdDetailNo());
                }
                op.setDetailPayDate("05");
                op.setDishTransferTm(now);
                op.setThirdOrderNo(targetOrder.getThirdOrderNo());// 转移到新订单
                OrderUtils.updateProductInfo(reqData,op);
                OrderUtils.changeProductThirdDetailNo(
                        I18nUtils.getString(R.string.bei_zhuan_cai)
                        ,op
                        ,sqlProductList
                        ,specList
                        ,"05");
            }
            // The source line is versioned and added in both cases, and its current number is
            // recorded for the log.
            op.addVersion(now);
            sqlProductList.add(op);
            transUsefulDishes.add(op.getThirdDetailNo());
        }

        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlProductList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(specList);

        // 更新原订单和转移订单
        MealTableInfoModel orginTable = OrderUtils.heavyUpdateTableInfo(false,null,orginOrder,true
                ,true);
        // The source table is derived by lookup and the destination from its existing row. The two
        // tables, and then the two orders, are each saved as a pair.
        destTable = OrderUtils.heavyUpdateTableInfo(false,destTable,targetOrder,true
                ,true);
        List<MealTableInfoModel> tables = new LinkedList<MealTableInfoModel>();
        tables.add(orginTable);
        tables.add(destTable);
        ServerDBManager.getInstance().saveOrUpdateTableList(tables);

        List<MealOrderInfoModel> orders = new LinkedList<>();
        orders.add(orginOrder);
        orders.add(targetOrder);
        ServerDBManager.getInstance().saveOrUpdateMealOrderList(orders,true);

        MealOrderInfoModel finalTar = targetOrder;
        MealOrderInfoModel finalOrd = orginOrder;
        {
            // 变更票券信息
            finalTar = OrderUtils.orderChangeUpdateCoupon("501143",finalTar,false);
            // Coupons on both orders are updated with action "501143", and those results are what
            // the response and both notifications carry.
            finalOrd = OrderUtils.orderChangeUpdateCoupon("501143",finalOrd,false);

            TableMoveDishRspData result = new TableMoveDishRspData();
            result.setSrcOrderData(finalOrd);
            result.setDestOrderData(finalTar);

            // 成功后进行订单消息通知
            OrderUtils.notifyOrderMessage(orginTable,finalOrd,reqData);
            OrderUtils.notifyOrderMessage(destTable,finalTar,reqData);
            ServerUtils.reqeustLog(reqData,"dishMoveTable  重餐转菜 "+reqData.getThirdOrderNo() +" "+transUsefulDishes+" 转入订单："+finalTar.getThirdOrderNo());
            return result;
        }
    }

    /**
     * 菜品拆分
     */
    public MealOrderInfoModel splitDish(HeavyDishSplitReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        OrderUtils.checkUnionTable(null,order);

        OrderUtils.checkOrder(reqData,order);

        String now = ServerUtils.getDateTime();
        order.setCashierId(reqData.getCashierId());
        order.addVersion(now);
        //--------
        List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
        final LinkedList<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
        for (MealOrderProductModel spord : order.getDetailList()) {
            if (reqData.getThirdDetailNo().equals(spord.getThirdDetailNo())) {

                OrderUtils.checkOrderProductModel(spord);

                //----------金额计算
                // 原单的减少数量 -- 相同的cartNo
                if (reqData.getDishNumber() >= spord.getGoodsNumber()){
                    throw new FyException(I18nUtils.getString(R.string.chai_shang_pin_shu_liang_bu_zheng_que));
                }

                spord.setGoodsNumber(AmtHelps.subtract(spord.getGoodsNumber(),reqData.getDishNumber()));
                spord.addVersion(now);
                OrderUtils.updateProductInfo(reqData,spord);
                sqlproductlist.add(spord);
                OrderUtils.updatePackageChildNumber(order,spord,sqlproductlist);

                // 新单的增加数量 -- 不同的cartNo
                MealOrderProductModel dbordprod = ServerDBManager.getInstance().findMealOrderProductInfo(order.getThirdOrderNo()
                        ,spord.getThirdDetailNo());

                dbordprod.setGoodsExtraPrice(0);
                dbordprod.setGoodsExtraDisPrice(0);

                dbordprod.setGoodsNumber(reqData.getDishNumber());
                dbordprod.addVersion(now);// 数据版本

                if (reqData.getDetailNo() > 100){
                    dbordprod.setScteCartNo("" + reqData.getDetailNo());
                }else {
                    dbordprod.setScteCartNo(reqData.getThirdDetailNo());
                }
                dbordprod.setDetailPayDate("04");
                dbordprod.addVersion(now);

                OrderUtils.newProductSpec(reqData.getNewThirdDetailNo(),order,dbordprod,sqlproductlist,sqlSpecList);// 生成新规格并保存到对象中

                OrderUtils.updateProductInfo(reqData,dbordprod);
                sqlproductlist.add(dbordprod);
            }
        }

        // Specs are saved before lines here; the table is then derived and saved with the order,
        // and coupons are updated with "ca_12".
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);

        MealTableInfoModel table = OrderUtils.heavyUpdateTableInfo(false,null,order,false,true);
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(order, table);

        MealOrderInfoModel finalOrd = order;
        {
            // 变更票券信息
            finalOrd = OrderUtils.orderChangeUpdateCoupon("ca_12",finalOrd,false);

            OrderUtils.notifyOrderMessage(table,finalOrd,reqData);
            ServerUtils.reqeustLog(reqData,"splitDish  重餐拆菜 "+reqData.getThirdOrderNo() +" "+ reqData.getThirdDetailNo());
        }

        order = forwordQueryOrderByNo(reqData);
        return order;
    }

    /**
     * 重餐更新菜品免税税率等信息
     */
    public MealOrderInfoModel updateDishFreeTaxInfo(HeavyUpdateProductFreeTaxInfoReqData reqData) throws FyException {
        MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
        if (order == null){
            throw new FyException("300006",I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
        }

        // An empty line list is refused before the union and order checks.
        if (reqData.detailList == null || reqData.detailList.isEmpty()){
            throw new FyException(I18nUtils.getString(R.string.shang_pin_xin_xi_you_wu_dqing_shao_hou_zai_shi));
        }

        OrderUtils.checkUnionTable(null,order);

        OrderUtils.checkOrder(reqData,order);

        String now = ServerUtils.getDateTime();

        order.setCashierId(reqData.getCashierId());// 服务员数据
        order.addVersion(now);

        // Matching lines get the free-tax rate string and service charge id. All lines of the
        // order are then saved with the order row. No table row is derived and no notification is
        // sent.
        final List<MealOrderProductModel> orderProductList = order.getDetailList();
        for (OrderCreateReqData.ProductParam pp : reqData.detailList) {
            for (MealOrderProductModel op : orderProductList) {
                if (pp.getThirdDetailNo().equals(op.getThirdDetailNo())) {
                    OrderUtils.checkOrderProductModel(op);
                    op.setFreeTaxRateStr(pp.getFreeTaxRateStr());
                    op.setServiceChargeId(pp.getServiceChargeId());
                    op.addVersion(now);
                    OrderUtils.updateProductInfo(reqData,op);
                }
            }
        }

        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductList);
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(order);

        //----------
        {
            // 更新税率信息不需要通知订单消息
            ServerUtils.reqeustLog(reqData,"updateDishFreeTaxInfo  重餐更新免税信息 "+reqData.getThirdOrderNo());
        }


        return forwordQueryOrderByNo(reqData);
    }

    /**
     * 换台
     */
    public MealOrderInfoModel changeTable(HeavyChangeTableReqData reqData) throws FyException {
        // The source table must be open or in order status and not locked with "1". The lookup
        // passes false as its first argument.
        final MealTableInfoModel tableSource = ServerDBManager.getInstance().findMealTableInfo(false,reqData.getTableTalvatiaId());
        if (tableSource == null){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
        }

        if (!tableSource.isOpenStatus() && !tableSource.isOrderStatus()){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
        }

        if ("1".equals(tableSource.getIsOrderLocked())){
            throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_huan_zhuo));
        }

        // 新桌台只能是空闲状态，不能是锁定、点餐等状态
        MealTableInfoModel desTable = ServerDBManager.getInstance().findMealTableInfo(reqData.getNewTableTalvatiaId());
        // A missing destination row is created and saved at once; an existing one must be free.
        if (desTable != null) {
            if (desTable.isFreeStatus()) {
                // 空闲桌台可直接使用
            } else {
                throw new FyException(I18nUtils.getString(R.string.mu_biao_de_zhuo_tai_yi_bei_zhan_yong));
            }
        }else {
            desTable = OrderUtils.newTableInfoModel(reqData.getNewTableTalvatiaId());
            ServerDBManager.getInstance().saveOrUpdateTableInfo(desTable);
        }

        String now = ServerUtils.getDateTime();

        // The order may be absent when the table is only open. checkUnionTable runs with the order
        // before the null test.
        MealOrderInfoModel oldOrder = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());

        {
            OrderUtils.checkUnionTable(tableSource,oldOrder);
        }

        // With an order, the table info is copied to the destination and the order points at the
        // new table id and name. Each line, package child and spec is relinked and saved, then the
        // destination is derived, flagged and saved with the order.
        if (oldOrder != null){
            OrderUtils.checkOrder(reqData,oldOrder);
            OrderUtils.copyTableInfo(tableSource,desTable);// 完成桌台信息的复制

            //------------------更新订单数据
            oldOrder.addVersion(now);

            oldOrder.setCashierId(reqData.getCashierId());// 服务员数据

            oldOrder.setTableTalvatiaId(reqData.getNewTableTalvatiaId());
            oldOrder.setTableTermName(reqData.getNewTableTermName());

            // 全量更新产品、规格
            final List<MealOrderProductModel> sqlproductlist = new LinkedList<>();
            final List<MealOrderSpecModel> sqlSpecList = new LinkedList<>();
            //-----------------保存订单详情
            for (MealOrderProductModel spord : oldOrder.getDetailList()) {
                sqlproductlist.add(spord);

                // 保存套餐信息 + 规格
                if (spord.getPackageDetailList() != null && spord.getPackageDetailList().size() > 0){
                    for (MealOrderProductModel dispor : spord.getPackageDetailList()) {
                        if (dispor.getPkgSpecList() != null && dispor.getPkgSpecList().size() > 0){
                            for (MealOrderSpecModel spec : dispor.getPkgSpecList()) {
                                spec.linkOrderProductModel(dispor);
                            }
                            sqlSpecList.addAll(dispor.getPkgSpecList());
                        }
                    }
                    sqlproductlist.addAll(spord.getPackageDetailList());
                }

                // 保存规格
                if (spord.getSpecList()!= null && spord.getSpecList().size() > 0){
                    for (MealOrderSpecModel spec : spord.getSpecList()) {
                        spec.linkOrderProductModel(spord);
                    }
                    sqlSpecList.addAll(spord.getSpecList());
                }
            }

            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(sqlproductlist);
            ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(sqlSpecList);

            OrderUtils.heavyUpdateTableInfo(false,desTable,oldOrder,true,true);

            desTable.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateHeavyOrder(oldOrder, desTable);
        } else {
            // 未下单的桌台拷贝
            OrderUtils.copyTableInfo(tableSource,desTable);

            desTable.setNeedSync(true);

            ServerDBManager.getInstance().saveOrUpdateTableInfo(desTable);
        }

        // 重新设置桌台的状态
        tableSource.reset();
        // The source table is reset and flagged after the destination is saved. Both tables are
        // notified, the source without an order. The method returns null when there was no order.
        tableSource.setNeedSync(true);

        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableSource);

        {
            // 通知原桌台和新桌台的订单消息
            OrderUtils.notifyOrderMessage(tableSource,null,reqData);
            OrderUtils.notifyOrderMessage(desTable,oldOrder,reqData);

            ServerUtils.reqeustLog(reqData,"changeTable  重餐换桌 "+ "原桌台："+ tableSource.getTableTalvatiaId() +" 新桌台："+desTable.getTableTalvatiaId());
        }

        return oldOrder;
    }
  /**
   * Merges the orders of the listed tables into the current table's order. It first checks the
   * current table (state "01" or "02", not locked), the current order ("88" or "01"), and each
   * merged table ("02", with a payable order, no payment and no group coupons). Each merged order
   * becomes "00" with codes "8", its lines move over with new numbers and code "06", its table is
   * reset, and guest counts are added.
   */
  public MealOrderInfoModel mergeOrder(HeavyMergeOrderReqData reqData) throws FyException {
    //校验当前桌台信息
    MealTableInfoModel currTableInfo = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (currTableInfo == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    //校验桌台状态
    if (!"01".equals(currTableInfo.getTableState()) && !"02".equals(currTableInfo.getTableState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    //校验订单是否锁台
    if ("1".equals(currTableInfo.getIsOrderLocked())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_bing_tai));
    }
    //校验并台的桌台信息
    if (reqData.getMergedTableList() == null || reqData.getMergedTableList().size() < 1) {
      throw new FyException(I18nUtils.getString(R.string.bing_tai_zhuo_tai_bu_cun_zai_dwu_fa_bing_tai));
    }
    //校验订单是否存在
    MealOrderInfoModel currOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
    if (currOrderInfo == null) {
      throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
    }
    //校验订单状态
    if (!"88".equals(currOrderInfo.getOrderState()) && !"01".equals(currOrderInfo.getOrderState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_ding_dan_fei_dai_zhi_fu_ding_dan));
    }
    OrderUtils.checkUnionTable(currTableInfo,currOrderInfo);
    OrderUtils.checkOrder(reqData,currOrderInfo);

    String timeVersion = ServerUtils.getDateTime();
    List<MealTableInfoModel> mealTableInfoList = new ArrayList<>(reqData.getMergedTableList().size());
    List<MealOrderInfoModel> mealOrderInfoList = new ArrayList<>(reqData.getMergedTableList().size());
    List<MealOrderProductModel> mealOrderProductInfoList = new LinkedList<>();
    LinkedList<MealOrderSpecModel> mealOrderSpecModelList = new LinkedList<MealOrderSpecModel>();

    //并台完成后的餐位数
    long totalGuestCount = currOrderInfo.getGuestsCount();
    List<String> mergedThirdOrderNos = new ArrayList<>(reqData.getMergedTableList().size());
    // Lines of the desk service product are skipped and stay on the cancelled order.
    long setServiceGoodsId = SqliteProductManager.getInstance().getDeskServiceGoodsId();
    for (String toMergeTableTalvatiaId : reqData.getMergedTableList()) {
      MealTableInfoModel toMergeTable = ServerDBManager.getInstance().findMealTableInfo(toMergeTableTalvatiaId);
      //被并台的桌台信息不存在  或者该桌台状态不正确
      if (toMergeTable == null || !"02".equals(toMergeTable.getTableState())) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
      }

      //查询被并台的桌台的订单信息
      MealOrderInfoModel toMergeOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(toMergeTable.getThirdOrderNo());
      if (toMergeOrderInfo == null) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nding_dan_hao_bu_cun_zai));
      }

      //被并台的订单状态必须为 待支付的订单
      if (!"88".equals(toMergeOrderInfo.getOrderState()) && !"01".equals(toMergeOrderInfo.getOrderState())) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeTableTalvatiaId + I18nUtils.getString(R.string.nding_dan_fei_dai_zhi_fu_ding_dan));
      }
      //被并台的订单已支付的订单金额
      if (toMergeOrderInfo.getTotalPayAmt() > 0) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeOrderInfo.getTableTermName() + I18nUtils.getString(R.string.nding_dan_you_zhi_fu_jin_e_dbu_neng_bei_he_dan));
      }
      //被并台订单 有使用了团购验券
      if (toMergeOrderInfo.getGroupPayList() != null && toMergeOrderInfo.getGroupPayList().size() > 0) {
        throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + toMergeOrderInfo.getTableTermName() + I18nUtils.getString(R.string.nding_dan_you_tuan_gou_yan_quan_xin_xi_dbu_neng_bei_he_dan));
      }
      toMergeOrderInfo.addVersion(timeVersion);
      toMergeOrderInfo.setOrderState("00");
      toMergeOrderInfo.setOrderCancelReason(I18nUtils.getString(R.string.bei) + currOrderInfo.getThirdOrderNo() + I18nUtils.getString(R.string.he_dan_le));
      toMergeOrderInfo.setCommentState("8");
      toMergeOrderInfo.setOrderCancelType("8");
      toMergeOrderInfo.setCashierId(reqData.getCashierId());
      toMergeOrderInfo.setNeedSync(true);
      //总餐位数
      totalGuestCount += toMergeOrderInfo.getGuestsCount();
      // Guest counts add up. Example: current 4 plus merged 2 and 3 gives 9.
      mealOrderInfoList.add(toMergeOrderInfo);
      mergedThirdOrderNos.add(toMergeOrderInfo.getThirdOrderNo());

      for (MealOrderProductModel item : toMergeOrderInfo.getDetailList()) {
        if(item.getGoodsId() == setServiceGoodsId) continue;
        item.setThirdOrderNo(currOrderInfo.getThirdOrderNo());
        item.addVersion(timeVersion);
        item.setTableId(0);
        item.setDetailMemo(I18nUtils.getString(R.string.bing_zi) + toMergeTable.getTableTalvatiaName() + "]");
        // scteCartNo is "06_" plus the old third number, or the detail number when the third is
        // empty; for example "06_D12".
        if(!TextUtils.isEmpty(item.getThirdDetailNo())) {
          item.setScteCartNo("06_"+item.getThirdDetailNo());
        }else{
          item.setScteCartNo("06_"+item.getDetailNo());
        }
        item.setDetailPayDate("06");
        mealOrderProductInfoList.add(item);
        OrderUtils.changeProductThirdDetailNo(I18nUtils.getString(R.string.bei_he_dan), item, mealOrderProductInfoList,mealOrderSpecModelList, "06");

      }
      toMergeTable.reset();
      toMergeTable.setNeedSync(true);
      mealTableInfoList.add(toMergeTable);
    }

    // The 500-line limit is checked after all merged orders have changed in memory but before any
    // save, so exceeding it writes nothing.
    if(mealOrderProductInfoList.size() > 500){
      throw new FyException(I18nUtils.getString(R.string.bing_tai_lei_ji_de_shang_pin_shu_liang_chao_guo) + 500 + I18nUtils.getString(R.string.ge_dbu_zhi_chi_bing_tai_i));
    }
    // Reset merged tables are notified before the saves that follow.
    for(MealTableInfoModel item : mealTableInfoList){
      OrderUtils.notifyOrderMessage(item,null,reqData);
    }
    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(mealOrderProductInfoList);
    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(mealOrderSpecModelList);


    currOrderInfo.addVersion(timeVersion);
    currOrderInfo.setCashierId(reqData.getCashierId());
    currOrderInfo.setGuestsCount(totalGuestCount);
    // The current table is derived from the enlarged order. All orders, then all tables, are saved
    // as lists. Coupons are updated with "ca_7", the change is notified, and a print record is
    // saved through SqliteProductManager.
    MealTableInfoModel newTable = OrderUtils.heavyUpdateTableInfo(false,currTableInfo,currOrderInfo,true,true);
    mealOrderInfoList.add(currOrderInfo);
    ServerDBManager.getInstance().saveOrUpdateMealOrderList(mealOrderInfoList,true);

    mealTableInfoList.add(newTable);
    ServerDBManager.getInstance().saveOrUpdateTableList(mealTableInfoList);

    //更新优惠
    MealOrderInfoModel dbOrderInfo = OrderUtils.orderChangeUpdateCoupon("ca_7",currOrderInfo,false);
    OrderUtils.notifyOrderMessage(newTable,dbOrderInfo,reqData);

    ServerUtils.reqeustLog(reqData,"mergeOrder  重餐合单 " + reqData.getThirdOrderNo() + " 被合并订单：" + mergedThirdOrderNos);
    SqliteProductManager.getInstance().saveOrUpdateOrderPrint(dbOrderInfo);
    return dbOrderInfo;
  }

  /**
   * Copies the current order onto each listed table as a new order. Each copy is read again from
   * the database and given a generated number, orderNo 0, table id and name from the request, and
   * a parent number under isProductMultiPay. A missing target table is created; one in order
   * status is refused. The target then takes the source table's info, a new seating number and the
   * copy's numbers.
   */
  public List<MealOrderInfoModel> cloneTable(HeavyCloneOrderReqData reqData) throws FyException {
    MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (tableInfoModel == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    //校验桌台状态
    if (!"01".equals(tableInfoModel.getTableState()) && !"02".equals(tableInfoModel.getTableState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    //校验订单是否锁台
    if ("1".equals(tableInfoModel.getIsOrderLocked())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_chu_yu_suo_tai_zhuang_tai_dwu_fa_chu_li));
    }
    if (reqData.getTableInfoList() == null || reqData.getTableInfoList().size() < 1) {
      throw new FyException(I18nUtils.getString(R.string.pi_liang_zhuo_tai_bu_cun_zai_dwu_fa_chu_li));
    }
    MealOrderInfoModel order = ServerDBManager.getInstance().findMealOrderInfo(reqData.getThirdOrderNo());
    OrderUtils.checkUnionTable(tableInfoModel,order);
    if (order == null) {
      throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
    }
    if (!"88".equals(order.getOrderState()) && !"01".equals(order.getOrderState())) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_ding_dan_fei_dai_zhi_fu_ding_dan));
    }
    OrderUtils.checkOrder(reqData, order);


    long setServiceGoodsId = SqliteProductManager.getInstance().getDeskServiceGoodsId();
    String dateTimeVersion = ServerUtils.getDateTime();
    List<MealTableInfoModel> tableInfoList = new ArrayList<>(reqData.getTableInfoList().size());
    List<MealOrderInfoModel> orderInfoList = new ArrayList<>(reqData.getTableInfoList().size());
    List<MealOrderProductModel> orderDetailInfoList = new LinkedList<>();
    Map<String, List<MealOrderSpecModel>> detailIdSpecMap = new LinkedHashMap<>();
    for (HeavyCloneOrderReqData.DeskInfoParam item : reqData.getTableInfoList()) {
      String talvatiaId = item.getTableTalvatiaId();
      MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(talvatiaId);
      if (newTable == null) {
        newTable = OrderUtils.newTableInfoModel(talvatiaId);
        //创建桌台成功后， 需要记录桌台的基础信息
        ServerDBManager.getInstance().saveOrUpdateTableInfo(newTable);
      } else {
        //复制的桌台 不能是已下单状态
        if (newTable.isOrderStatus()) {
          throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + newTable.getTableTalvatiaName() + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
        }
      }

      //复制订单
      MealOrderInfoModel copyOrder = ServerDBManager.getInstance().findMealOrderInfo(order.getThirdOrderNo());
      copyOrder.setRecUpdTm(dateTimeVersion);
      copyOrder.setCashierId(reqData.getCashierId());
      String clsThirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.mpi_liang_kai_tai_nzhuo_tai) + talvatiaId, reqData.getTmTalvatiaId());
      copyOrder.setThirdOrderNo(clsThirdOrderNo);
      copyOrder.setTableId(0);
      copyOrder.setOrderNo(0);
      copyOrder.setTableTalvatiaId(item.getTableTalvatiaId());
      copyOrder.setTableTermName(item.getTableTermName());
      if(SettingConst.isProductMultiPay){
        //订单多支付的模式下，需要把两个订单关联起来
        copyOrder.setParentOrderNo(copyOrder.getThirdOrderNo());
      }
      orderInfoList.add(copyOrder);

      //复制订单商品
      for (MealOrderProductModel detail : copyOrder.getDetailList()) {
        //重餐时   把未确认 或者是 已经确认退菜的商品不要
        if ("0".equals(detail.getDishState()) || "0".equals(detail.getIsDishConfirm())) {
          continue;
        }
        // Lines in dishState "0", unconfirmed lines with "0", and desk service lines are skipped
        // by newProductSpec.
        if(setServiceGoodsId > 0 && setServiceGoodsId == detail.getGoodsId()){
          //桌台服务商品
          continue;
        }
        LinkedList<MealOrderSpecModel> detailSpecList = new LinkedList<>();
        // newProductSpec gets a null number. The spec list is keyed in detailIdSpecMap by the
        // line's third detail number as it stands after that call.
        OrderUtils.newProductSpec(null, copyOrder, detail, orderDetailInfoList, detailSpecList);
        detailIdSpecMap.put(detail.getThirdDetailNo(), detailSpecList);
      }
      orderDetailInfoList.addAll(copyOrder.getDetailList());

      OrderUtils.copyTableInfo(tableInfoModel, newTable);
      newTable.setSeatingNo(ServerUtils.getNextSeatingNo());
      newTable.setOrderNo(copyOrder.getOrderNo());
      newTable.setThirdOrderNo(copyOrder.getThirdOrderNo());
      newTable.setOpenTm(dateTimeVersion);
      newTable.setNeedSync(true);
      tableInfoList.add(newTable);

      //新开的桌台的消息
      OrderUtils.notifyOrderMessage(newTable, copyOrder, reqData);
    }

    // All lines, specs, orders and tables are saved after the loop, while each new table was
    // already notified inside the loop.
    ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderDetailInfoList);
    ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(detailIdSpecMap);
    ServerDBManager.getInstance().saveOrUpdateMealOrderList(orderInfoList, true);
    ServerDBManager.getInstance().saveOrUpdateTableList(tableInfoList);
    ServerUtils.reqeustLog(reqData, "cloneTable  重餐批量开台 " + reqData.getThirdOrderNo() + "批量桌台：" + reqData.getTableInfoList());
    return orderInfoList;
  }

  /**
   * Handles union-table actions for the current table, which must be open or in order status.
   * "ca_40" links the listed tables and "ca_41" unlinks them. Any other action saves an empty list
   * and notifies all tables.
   */
  public List<MealTableInfoModel> batchActionlUnionTable(HeavyUnionTableReqData reqData) throws FyException {
    //校验当前桌台信息
    MealTableInfoModel currTableInfo = ServerDBManager.getInstance().findMealTableInfo(reqData.getTableTalvatiaId());
    if (currTableInfo == null) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_xin_xi_bu_cun_zai));
    }
    if (!currTableInfo.isOpenStatus() && !currTableInfo.isOrderStatus()) {
      throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_huo_wei_xia_dan));
    }
    if (reqData.getTableList() == null || reqData.getTableList().isEmpty()) {
      throw new FyException(I18nUtils.getString(R.string.pi_liang_zhuo_tai_bu_cun_zai_dwu_fa_chu_li));
    }
    MealOrderInfoModel currOrderInfo = ServerDBManager.getInstance().findMealOrderInfo(currTableInfo.getThirdOrderNo());
    if (currOrderInfo != null) {
      //需要校验当前重餐任务是否可以操作
      OrderUtils.checkOrder(reqData, currOrderInfo);
      // When the table has an order, its order numbers are written into the request so the
      // callback receives them.
      reqData.setOrderNo(currOrderInfo.getOrderNo());
      reqData.setThirdOrderNo(currOrderInfo.getThirdOrderNo());
    }
    List<MealTableInfoModel> batchTableList = new ArrayList<>();
    boolean needHeavyOrder = false;
    switch (reqData.getActionType()) {
      case "ca_40":
        List<HeavyBatchOpenTableReqData.OpenTableData> tableDataList = new ArrayList<>(reqData.getTableList().size());
        Map<String, MealTableInfoModel> newUnionTableMap = new LinkedHashMap<>(tableDataList.size());
        for (HeavyBatchOpenTableReqData.OpenTableData item : reqData.getTableList()) {
          String talvatiaId = item.getTableTalvatiaId();
          MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(talvatiaId);
          if (newTable == null) {
            newTable = OrderUtils.newTableInfoModel(talvatiaId);
            //创建桌台成功后， 需要记录桌台的基础信息
            ServerDBManager.getInstance().saveOrUpdateTableInfo(newTable);
          }
          if(newTable == null){
            XLog.d("联台的桌台信息不存在 "+ talvatiaId);
            continue;
          }
          if (newTable.isOrderStatus()) {
            throw new FyException(I18nUtils.getString(R.string.zhuo_tai_m) + newTable.getTableTalvatiaName() + I18nUtils.getString(R.string.nbu_cun_zai_huo_zhuo_tai_zhuang_tai_bu_zheng_que));
          }
          newUnionTableMap.put(talvatiaId, newTable);
          tableDataList.add(item);
        }
        // The request's table list is replaced by the accepted rows before the callback is called.
        reqData.setTableList(tableDataList);
        //通知服务器
        if (currOrderInfo != null) {
          // The callback is called only when there is an order. Linked tables then copy the
          // current table's info with needSync false.
          HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().unionTableAction(reqData);
          if (!status.success) {
            throw new FyException(status.msg);
          }
        }
        //需要把重餐中的菜品。最新的餐位数，后续调用
        for (HeavyBatchOpenTableReqData.OpenTableData item : tableDataList) {
          //生成联结桌台的数据
          MealTableInfoModel newTable = newUnionTableMap.get(item.getTableTalvatiaId());
          OrderUtils.copyTableInfo(currTableInfo, newTable);
          newTable.setNeedSync(false);
          batchTableList.add(newTable);
        }
        needHeavyOrder = true;
        break;
      case "ca_41":
        // Unlinking calls the callback first, whether or not there is an order. Each listed table
        // is then read with the false flag and reset.
        HttpStatus status = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().unionTableAction(reqData);
        if (!status.success) {
          throw new FyException(status.msg);
        }
        for (HeavyBatchOpenTableReqData.OpenTableData item : reqData.getTableList()) {
          MealTableInfoModel newTable = ServerDBManager.getInstance().findMealTableInfo(false, item.getTableTalvatiaId());
          newTable.reset();
          batchTableList.add(newTable);
        }
        break;
    }
    //保存桌台信息
    ServerDBManager.getInstance().saveOrUpdateTableList(batchTableList);

    // After linking, with an order and request lines, each matched line's quantity grows by the
    // request quantity, for example 2 + 1 = 3, and the request's union details are appended. Lines
    // not found, or with quantity 0, are skipped.
    if (needHeavyOrder && currOrderInfo != null && reqData.getDetailList() != null && !reqData.getDetailList().isEmpty()) {
      //拉取重餐信息 的商品明细 只重算商品的数量
      String timeVersion = ServerUtils.getDateTime();
      currOrderInfo.addVersion(timeVersion);
      //需要更新的商品
      List<MealOrderProductModel> updateOrderDetailInfoList = new ArrayList<>(reqData.getDetailList().size());
      for (OrderCreateReqData.ProductParam item : reqData.getDetailList()) {
        MealOrderProductModel productDetail = OrderUtils.getOrderProductModel(currOrderInfo, item);
        //找不到该商品的订单  或者 商品数量为0 的不要
        if (productDetail == null || item.getGoodsNumber() == 0) continue;
        productDetail.setGoodsNumber(item.getGoodsNumber() + productDetail.getGoodsNumber());
        productDetail.getUnionDetailList().addAll(OrderUtils.unionDetailToList(item.getUnionDetailList()));
        productDetail.addVersion(timeVersion);
        updateOrderDetailInfoList.add(productDetail);
      }
      ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(updateOrderDetailInfoList);
      currTableInfo.setNeedSync(true);
      MealTableInfoModel newTable = OrderUtils.heavyUpdateTableInfo(false, currTableInfo, currOrderInfo, true, false);
      ServerDBManager.getInstance().saveOrUpdateHeavyOrder(currOrderInfo, newTable);
      // This four-argument notification has no table and no request. Without the update branch,
      // notifyOrderMessageAll is called instead.
      OrderUtils.notifyOrderMessage(null, currOrderInfo, null,true);
    } else {
      //通知所有桌台
      OrderUtils.notifyOrderMessageAll();
    }
    ServerUtils.reqeustLog(reqData, "batchActionlUnionTable  重餐批量开台 " + reqData.getThirdOrderNo() + "批量桌台：" + reqData.getTableList());
    return batchTableList;
  }
	/**
	 * 订单操作
	 *
	 * @param params
	 * @throws FyException
	 */
	public MealOrderInfoModel orderBatchProductList(final OrderPatchParams params) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(params.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		// Only an order for which isCanPay holds can be changed; others are refused before
		// checkOrder.
		if (!orderModel.isCanPay()) {
			throw new FyException(I18nUtils.getString(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao));

		}
		OrderUtils.checkOrder(params, orderModel);
		String recUpdTm = ServerUtils.getDateTime();
		orderModel.addVersion(recUpdTm);
		//修改是否包含普通菜品标记
		boolean isEqualsNomarHasProduct = TextUtils.equals(orderModel.getHasNormalStandard(),
				params.getHasNormalStandard());
		// hasNormalStandard is updated only when it differs, and that difference later triggers an
		// offline sync.
		if (!isEqualsNomarHasProduct) {
			orderModel.setHasNormalStandard(params.getHasNormalStandard());
		}
		List<MealOrderProductModel> changeDetailList = new ArrayList<>(params.detailList.size());
		// Stored lines matching request lines by third number are versioned and collected, then
		// passed to batchProductList together with any standard lines.
		for (MealOrderProductModel productModel : orderModel.getDetailList()) {
			for (OrderCreateReqData.ProductParam param : params.detailList) {
				if (productModel.getThirdDetailNo().equals(param.getThirdDetailNo())) {
					OrderUtils.checkOrderProductModel(productModel);
					productModel.addVersion(recUpdTm);
					changeDetailList.add(productModel);
					break;
				}
			}
		}

		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(orderModel.getTableTalvatiaId());

		long guestsCount = orderModel.getGuestsCount();
		boolean isGuestNumChange = false;
		// With auto-calc guests on, action "ca_45" and a standard list, guests = max(0, current +
		// new selections − existing standard lines). Example: guests 4, table-level lines
		// totalling 2, selections 3 gives max(0, 4 + 3 − 2) = 5, a change from 4.
		if (SSAppConfig.getShopConfig().isAutoCalcGuestsByStandard() && "ca_45".equals(
				params.getCartActionType()) && params.detailStandardList != null) {
			long reportStandardCount = 0;
			for (MealOrderProductModel productModel : orderModel.getDetailList()) {
				// Only table-level, non-deleted lines with a positive quantity are counted, cut
				// down to whole numbers; for example 1.5 counts as 1.
				if (productModel.isTableLevel() && !productModel.isDelete() && productModel.getGoodsNumber() > 0) {
					reportStandardCount += (long) productModel.getGoodsNumber();
				}
			}
			long newStandard = 0;
			for (DetailStandardModel standardModel : params.detailStandardList) {
				if (standardModel != null && standardModel.getSelectCount() > 0) {
					newStandard += standardModel.getSelectCount();
				}
			}
			guestsCount = Math.max(0, orderModel.getGuestsCount() + newStandard - reportStandardCount);
			isGuestNumChange = guestsCount != orderModel.getGuestsCount();
		}
		if (params.detailStandardList != null) {

			// Standard lines are converted and added to the change list. The buffet start and end
			// limits are set only when a table row exists, and either one flags buffetTimeNeedSync
			// on the table.
			List<MealOrderProductModel> list = OrderUtils.detailStandardListToModelList(orderModel,
					params.detailStandardList, recUpdTm);
			if (!list.isEmpty()) {
				changeDetailList.addAll(list);
			}
			if (tableModel != null) {
				if (!TextUtils.isEmpty(params.getBuffetStartTimeLimit())) {
					orderModel.setBuffetStartTimeLimit(
							params.getBuffetStartTimeLimit());
					tableModel.setBuffetTimeNeedSync(true);
				}
				if (params.getEatEndTime() > 0) {//设置自助结束时间

					tableModel.setEatEndTime(params.getEatEndTime());
					tableModel.setBuffetTimeNeedSync(true);
					// The end time in milliseconds is formatted for the order with the shared
					// yyyy-MM-dd HH:mm:ss formatter.
					orderModel.setBuffetEndTimeLimit(
							DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(params.getEatEndTime())));
				}
			}
		}
		// Nothing is saved when batchProductList reports failure. The returned order then still
		// carries the in-memory version and field changes.
		boolean isSuccess = OrderUtils.batchProductList(params, orderModel, changeDetailList);
		if (isSuccess) {
			if (isGuestNumChange) {
				ServerUtils.reqeustLog(params, "餐标人数变化，就餐人数：" + orderModel.getGuestsCount() + " -> " +
						guestsCount);
				orderModel.setGuestsCount(guestsCount);
			}

			ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(changeDetailList);
			OrderUtils.heavyUpdateTableInfo(false, tableModel, orderModel, true, true);
			ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
			orderModel = OrderUtils.orderChangeUpdateCoupon(params.getCartActionType(), orderModel, false);
			//推送消息到客户端
			OrderUtils.notifyOrderMessage(tableModel, orderModel, params);
			// An offline sync follows when the standard flag or guest count changed or buffet
			// times need sync, except for orders numbered below 100. A successful sync clears the
			// buffet flag and saves the table; a failure is only logged.
			if (!isEqualsNomarHasProduct || isGuestNumChange || (tableModel != null && tableModel.isBuffetTimeNeedSync())) {
				if (orderModel.getOrderNo() < 100) {//脱机订单暂不提交同步
				} else if (OfflineServerManager.getOfflineConfig()
						.getOnOfflineDataCallback().heavyOfflineSyncData(orderModel).success) {
					//同步成功后清除桌台待同步标记
					if (tableModel != null) {
						tableModel.setBuffetTimeNeedSync(false);
						ServerDBManager.getInstance().saveOrUpdateTableInfo(tableModel);
					}
				} else {
					ServerUtils.reqeustLog(params, "orderBatchProductList 更新桌台餐标信息失败 orderNo=" +
							orderModel.getOrderNo());
				}
			}
		}
		ServerUtils.reqeustLog(params, "orderBatchProductList 批处理订单=" + params + " isSuccess=" + isSuccess);

		return orderModel;
	}

	/**
	 * 确认菜品
	 *
	 * @param dishConfirm
	 * @throws FyException
	 */
	public MealOrderInfoModel dishConfirm(final HeavyDishConfirmReqData dishConfirm) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(dishConfirm.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		OrderUtils.checkOrder(dishConfirm, orderModel);
		String recUpdTm = ServerUtils.getDateTime();

		orderModel.addVersion(recUpdTm);
		List<MealOrderProductModel> changeDetailList = new ArrayList<>(
				dishConfirm.getConfirmThirdDetailList() == null ? 0 : dishConfirm.getConfirmThirdDetailList().size());
		List<MealOrderProductModel> deleteDetailList = new ArrayList<>(
				dishConfirm.getCancelThirdDetailList() == null ? 0 : dishConfirm.getCancelThirdDetailList().size());
		// Lines in the confirm list get isDishConfirm "1" and a new version. Lines in the cancel
		// list but not the confirm list are deleted, so a number in both lists is confirmed.
		for (MealOrderProductModel productModel : orderModel.getDetailList()) {
			if (dishConfirm.getConfirmThirdDetailList() != null && dishConfirm.getConfirmThirdDetailList().contains(productModel.getThirdDetailNo())) {
				productModel.setIsDishConfirm("1");
				productModel.addVersion(recUpdTm);
				changeDetailList.add(productModel);
			} else if (dishConfirm.getCancelThirdDetailList() != null && dishConfirm.getCancelThirdDetailList().contains(productModel.getThirdDetailNo())) {
				deleteDetailList.add(productModel);
			}

		}
		ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(changeDetailList);
		ServerDBManager.getInstance().deleteMealOrderProductList(deleteDetailList);
		// The table is derived after confirmed lines are saved and rejected ones deleted. The
		// coupon update with "ca_27" happens inside the notification call, and the method returns
		// a fresh read.
		MealTableInfoModel tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		//推送消息到客户端
		OrderUtils.notifyOrderMessage(tableModel, OrderUtils.orderChangeUpdateCoupon("ca_27", orderModel, false),
				dishConfirm);
		ServerUtils.reqeustLog(dishConfirm, "dishConfirm  重餐小程序商品确认 " + dishConfirm.getThirdOrderNo() + "同意：" +
				dishConfirm.getConfirmThirdDetailList() + " 拒绝：" + dishConfirm.getCancelThirdDetailList());
		return forwordQueryOrderByNo(dishConfirm);

	}

	/**
	 * 反结账
	 *
	 * @param tableBaseCheckoutReq
	 * @throws FyException
	 */
	public MealOrderInfoModel backToPreOrder(final TableBaseReqData tableBaseCheckoutReq) throws FyException {
		MealTableInfoModel model = ServerDBManager.getInstance().findMealTableInfo(tableBaseCheckoutReq.getTableTalvatiaId());
		if (model == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		//桌台为空闲状态才能反结账
		if (!"00".equals(model.getTableState())) {
			// Only a table in state "00" can be reopened. The work itself is done by
			// onAntiCheckouted, and the result is read back through queryOrderByNo.
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_you_ding_dan_huo_yi_kai_tai_dwu_fa_jin_xing_fan_jie_zhang_i));
		}
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onAntiCheckouted(
				tableBaseCheckoutReq);

		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		ServerUtils.reqeustLog(tableBaseCheckoutReq, "backToPreOrder  反结账 " + tableBaseCheckoutReq.getThirdOrderNo());
		return queryOrderByNo(tableBaseCheckoutReq);
	}

	/**
	 * 更新交易支付抵扣实收的标记
	 *
	 * @param orderPayChangeDepositReqData
	 * @return
	 * @throws FyException
	 */
	public MealOrderInfoModel updateSupportDeposit(final OrderPayChangeDepositReqData orderPayChangeDepositReqData) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(orderPayChangeDepositReqData.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		if (TextUtils.isEmpty(orderPayChangeDepositReqData.getPaySsn())) {
			throw new FyException(I18nUtils.getString(R.string.qing_qiu_de_zhi_fu_ji_lu_you_yi_chang));
		}
		MealOrderPayModel mealOrderPayModel = null;
		// If pay serials repeat, the last record with the matching serial is the one changed.
		if (orderModel.getOrderPayList() != null && orderModel.getOrderPayList().size() > 0) {
			for (MealOrderPayModel paymodel : orderModel.getOrderPayList()) {
				if (orderPayChangeDepositReqData.getPaySsn().equals(paymodel.getPaySsn())) {
					mealOrderPayModel = paymodel;
				}
			}
		}
		if (mealOrderPayModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhi_fu_fang_shi_bu_cun_zai_i));
		}
		// The order number is written into the request before the callback. The local flag, "1" or
		// "0", is saved only after the callback succeeds.
		orderPayChangeDepositReqData.setOrderNo(orderModel.getOrderNo());
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onUpdatePaySupportDeposit(
				orderPayChangeDepositReqData);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		mealOrderPayModel.setSupportDeposit(orderPayChangeDepositReqData.isSupportDeposit() ? "1" : "0");
		ServerDBManager.getInstance().saveOrUpdateMealOrderPayModel(mealOrderPayModel);
		ServerUtils.reqeustLog(orderPayChangeDepositReqData, "updateSupportDeposit  支付方式抵扣实收 " + orderPayChangeDepositReqData.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 重餐快速核销（将商品直接添加到订单，并且核销优惠券）
	 *
	 * @param orderCreateReq
	 * @return
	 * @throws FyException
	 */
	public MealOrderInfoModel heavyCouponConsume(final OrderCreateReqData orderCreateReq) throws FyException {
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderCreateReq.getTableTalvatiaId());
		if (tableModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		// A table in state "00" is refused before any coupon is consumed.
		if ("00".equals(tableModel.getTableState())) {
			throw new FyException(I18nUtils.getString(R.string.yuan_zhuo_tai_wei_kai_tai_dqing_xian_kai_tai));
		}
		// The coupon request takes its order numbers from the table row, so it follows the table's
		// current order, if any.
		GroupCouponCodeReqData groupCouponCodeReq = new GroupCouponCodeReqData(orderCreateReq.groupCouponCodeReq);
		groupCouponCodeReq.orderNo = tableModel.getOrderNo();
		groupCouponCodeReq.thirdOrderNo = tableModel.getThirdOrderNo();
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponConsume(
				groupCouponCodeReq);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		// Coupons are consumed remotely before the lock is taken. The local save then runs under a
		// lock on the table, released in finally even when the save throws.
		ServerUtils.lockOrderWait(orderCreateReq.getTableTalvatiaId());
		try {
			return heavyCouponConsumeSave(orderCreateReq, (List<GroupPayModel>) httpStatus.obj);

		} finally {
			ServerUtils.unLockOrder(orderCreateReq.getTableTalvatiaId(), false);
		}
	}

	private MealOrderInfoModel heavyCouponConsumeSave(final OrderCreateReqData orderCreateReq,
													  List<GroupPayModel> outGroupPayList) throws FyException {
		// The table is read again here, under the lock, rather than reusing the row read before
		// consumption.
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderCreateReq.getTableTalvatiaId());
		if (tableModel == null) {
			throw new FyException(I18nUtils.getString(R.string.zhuo_tai_xin_xi_bu_cun_zai));
		}
		MealOrderInfoModel orderModel = null;
		String recUpdTm = ServerUtils.getDateTime();
		List<String> detailNoList = new ArrayList<>(orderCreateReq.detailList.size());
		// Each coupon line is forced to fixed price. If any of their third numbers is already
		// stored, the call aborts before the order is touched.
		for (OrderCreateReqData.ProductParam param : orderCreateReq.detailList) {
			param.setIsFixedPriceGoods("1");
			if (!TextUtils.isEmpty(param.getThirdDetailNo())) {
				detailNoList.add(param.getThirdDetailNo());
			}
		}
		if (ServerDBManager.getInstance().isExistsProductDetails(detailNoList)) {
			throw new FyException(I18nUtils.getString(R.string.yan_quan_de_shang_pin_xin_xi_yi_cun_zai_dqie_wu_zhong_fu_yan_quan_i));
		}
		// A table order that can no longer be paid is treated as absent.
		if (!TextUtils.isEmpty(tableModel.getThirdOrderNo())) {
			orderModel = ServerDBManager.getInstance().findMealOrderInfo(tableModel.getThirdOrderNo());
			if (orderModel != null && !orderModel.isCanPay()) {
				orderModel = null;
			}
		}
		// Table "02" needs a payable order and adds the lines to it. In any other state the lines
		// go to an existing payable order, or into a new order in state "88" with orderNo 0, whose
		// lines are built with saveFlag false.
		if ("02".equals(tableModel.getTableState())) {
			if (orderModel == null) {
				throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
			}
			addCouponProductsToExistOrder(orderModel, orderCreateReq, recUpdTm);
		} else {
			if (orderModel != null) {
				addCouponProductsToExistOrder(orderModel, orderCreateReq, recUpdTm);
			} else {
				orderModel = OrderUtils.OrderReqDataToOrderInfoModel(orderCreateReq, recUpdTm);
				orderModel.setGuestsCount(tableModel.getGuestsCount());
				orderModel.setIsMealOrder("1");
				orderModel.setNeedSync(false);
				orderModel.setOrderState("88");

				String thirdOrderNo = orderModel.getThirdOrderNo();
				if (TextUtils.isEmpty(thirdOrderNo)) {
					thirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.yan_quan_zhong_can_yu_xia_dan),
							orderModel.getTmTalvatiaId());
				}
				orderModel.setThirdOrderNo(thirdOrderNo);
				orderModel.setOrderNo(0);
				orderModel.setOpenCashierId(tableModel.getOpenCashierId());
				if (TextUtils.isEmpty(orderModel.getOpenCashierId())) {
					orderModel.setOpenCashierId(orderCreateReq.getCashierId());
				}
				orderModel.setDetailList(heavyProductList(I18nUtils.getString(R.string.yan_quan_zhong_can_yu_xia_dan),
						false,
						orderModel, orderCreateReq.detailList, orderCreateReq));
			}
		}
		// Group pays already on the order are placed ahead of the new ones. The combined list is
		// saved and the coupons are recalculated with "ca_31".
		if (outGroupPayList != null) {
			if (orderModel.getGroupPayList() != null && !orderModel.getGroupPayList().isEmpty()) {
				outGroupPayList.addAll(0, orderModel.getGroupPayList());
			}
			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					outGroupPayList);
			orderModel.setGroupPayList(outGroupPayList);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
		}
		tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		OrderUtils.notifyOrderMessage(tableModel, orderModel, orderCreateReq);
		ServerUtils.reqeustLog(orderCreateReq, "heavyCouponConsume  重餐核销团购券 " + orderModel.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 添加优惠券到正在点餐中的订单
	 *
	 * @param orderModel
	 * @param orderCreateReq
	 * @param recUpdTm
	 * @throws FyException
	 */
	private void addCouponProductsToExistOrder(MealOrderInfoModel orderModel, final OrderCreateReqData orderCreateReq
			, String recUpdTm) throws FyException {
		// Makes the same state change as addDishes ("88", needSync false, memo replaced) but
		// without checkOrder or commission handling. The new lines are appended in memory, and the
		// caller saves the order.
		orderModel.addVersion(recUpdTm);
		orderModel.setNeedSync(false);
		orderModel.setOrderState("88");
		orderModel.setUserMemo(TextUtils.isEmpty(orderCreateReq.getUserMemo()) ? "" : orderCreateReq
				.getUserMemo());
		List<MealOrderProductModel> productModels = heavyProductList(I18nUtils.getString(R.string.yan_quan_zhong_can_jia_cai), true,
				orderModel, orderCreateReq.detailList, orderCreateReq);
		orderModel.getDetailList().addAll(productModels);//添加优惠券新的商品

	}

	/**
	 * 团购券独立核销-下单后
	 *
	 * @param groupCouponCodeReq
	 * @return
	 * @throws FyException
	 */

	public MealOrderInfoModel couponConsumeSync(final GroupCouponCodeReqData groupCouponCodeReq)
			throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(groupCouponCodeReq.thirdOrderNo);
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_bu_cun_zai));
		}
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderModel.getTableTalvatiaId());
		// When the order's table now points at a different order, code "999999" is thrown.
		if (tableModel != null && !TextUtils.isEmpty(tableModel.getThirdOrderNo()) && !tableModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
			throw new FyException("999999", I18nUtils.getString(R.string.zhuo_tai_yi_geng_xin_huo_ding_dan_yi_geng_xin_dqing_shua_xin_zhuo_tai));
		}
		String recUpdTm = ServerUtils.getDateTime();

		// For one-order pay on an order numbered below 100, the order is synced first and takes
		// the returned number. A failed sync, or a null returned order, throws.
		if (groupCouponCodeReq.groupCouponCodeReq.isOneOrderPay() && orderModel.getOrderNo() < 100) {
			HttpStatus syncData = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().heavyOfflineSyncData(
					orderModel);
			if (syncData.success) {
				MealOrderInfoModel orderModel1 = (MealOrderInfoModel) syncData.obj;
				if (orderModel1 == null) {
					throw new FyException("-100", I18nUtils.getString(R.string.tong_bu_ding_dan_yi_chang));
				}
				orderModel.setOrderNo(orderModel1.getOrderNo());
			} else {
				throw new FyException(syncData.code, syncData.msg);
			}
		}
		groupCouponCodeReq.orderNo = orderModel.getOrderNo();
		groupCouponCodeReq.thirdOrderNo = orderModel.getThirdOrderNo();
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponConsume(
				groupCouponCodeReq);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}

		// Existing group pays are placed ahead of the new ones, the list is saved, and coupons are
		// recalculated with "ca_31" before order and table are saved.
		List<GroupPayModel> payModels = (List<GroupPayModel>) httpStatus.obj;
		if (payModels != null) {
			if (orderModel.getGroupPayList() != null && !orderModel.getGroupPayList().isEmpty()) {
				payModels.addAll(0, orderModel.getGroupPayList());
			}
			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					payModels);
			orderModel.setGroupPayList(payModels);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
		}
		orderModel.setRecUpdTm(recUpdTm);
		tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
		ServerDBManager.getInstance().saveOrUpdateHeavyOrder(orderModel, tableModel);
		OrderUtils.notifyOrderMessage(tableModel, orderModel, null);
		ServerUtils.reqeustLog(groupCouponCodeReq, "couponConsumeSync  重餐核销团购券-不加购商品 " + orderModel.getThirdOrderNo());
		return orderModel;
	}

	/**
	 * 重餐退团购券
	 *
	 * @param groupRefundCouponReq
	 * @return
	 */
	public MealOrderInfoModel heavyRefundThirdCoupon(GroupRefundCouponReqData groupRefundCouponReq) throws FyException {
		MealOrderInfoModel orderModel = ServerDBManager.getInstance().findMealOrderInfo(groupRefundCouponReq.getThirdOrderNo());
		if (orderModel == null) {
			throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_hao_bu_cun_zai));
		}
		MealTableInfoModel tableModel = ServerDBManager.getInstance().findMealTableInfo(
				orderModel.getTableTalvatiaId());
		if (tableModel != null && !TextUtils.isEmpty(tableModel.getThirdOrderNo()) && !tableModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
			throw new FyException("999999", I18nUtils.getString(R.string.zhuo_tai_yi_geng_xin_huo_ding_dan_yi_geng_xin_dqing_shua_xin_zhuo_tai));
		}
		String recUpdTm = ServerUtils.getDateTime();

		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().couponRefund(
				groupRefundCouponReq);

		// A network error is handled like success, and the callback's obj is cast and used in both
		// cases. The pay and group lists from the refund result replace the local ones and are
		// saved. The order and table rows themselves are not written here.
		if (httpStatus.success || httpStatus.isNetworkError()) {//http状态成功或网络异常
			MealOrderInfoModel refundModel = (MealOrderInfoModel) httpStatus.obj;
			List<GroupPayModel> payModels = refundModel.getGroupPayList();
			orderModel.setRecUpdTm(recUpdTm);
			ServerDBManager.getInstance().saveOrUpdateMealOrderPayList(orderModel.getThirdOrderNo(), refundModel.getOrderPayList());
			orderModel.setOrderPayList(refundModel.getOrderPayList());

			ServerDBManager.getInstance().saveOrUpdateMealOrderGroupList(orderModel.getThirdOrderNo(),
					payModels);
			orderModel.setGroupPayList(payModels);
			orderModel = OrderUtils.orderChangeUpdateCoupon("ca_31", orderModel, true);
			tableModel = OrderUtils.heavyUpdateTableInfo(false, null, orderModel, true, true);
			OrderUtils.notifyOrderMessage(tableModel, orderModel, groupRefundCouponReq);
			httpStatus.obj = orderModel;
			ServerUtils.reqeustLog(groupRefundCouponReq, "heavyRefundThirdCoupon  重餐退券团购券 " + orderModel.getThirdOrderNo());

		} else {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}

		return orderModel;
	}

	/**
	 * 查询团购券-同步
	 */
	public MealOrderInfoModel syncGroupCoupon(CouponSyncReqData couponSyncReqData) throws FyException {
		// Passes the request straight to the callback and returns its order; nothing is written
		// locally.
		HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().syncGroupCoupon(
				couponSyncReqData);
		if (!httpStatus.success) {
			throw new FyException(httpStatus.code, httpStatus.msg);
		}
		return (MealOrderInfoModel) httpStatus.obj;
	}

	/**
	 * Records print lines only on a server build and only for requests from another device; a
	 * request carrying this app's own serial is skipped. The comparison calls equals on
	 * SettingConst.appSn, so a null deviceSn counts as another device.
	 */
	private void saveOfflinePrintRecord(MealOrderInfoModel orderModel, List<MealOrderProductModel> detailList
			, String childName, String deviceSn) {
		if (!SettingConst.isServer) {//仅服务端才记录脱机打印商品记录
			return;
		}
		if (SettingConst.appSn.equals(deviceSn)) {
			return;
		}
		OfflinePrintUtil.saveOfflinePrintRecord(orderModel, detailList, I18nUtils.getString(R.string.fu_ji), childName);
	}
}
