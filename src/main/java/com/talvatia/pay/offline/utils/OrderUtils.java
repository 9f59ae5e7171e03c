/*
 * Static helpers that turn cashier and online requests into stored order, product, spec and table
 * records, recompute order and table totals, and reconcile orders downloaded from the online
 * server with their local database copies. syncServerOrder is the central path. It takes a table
 * lock through ServerUtils, matches local and server products, lets isRspNewOrderProduct and
 * compareNewOrderProductModel pick the side that wins for each product, saves through
 * ServerDBManager, refreshes the table with heavyUpdateTableInfo, and releases the lock in
 * endSyncOrder. Short-lived busy marks for tables sit in the in-memory tableWorkTm map, and
 * per-order locks are MMKV keys with an expiry. Changes are announced by saving
 * OfflineMessageModel rows, and the comparison helpers near the end decide whether a refreshed
 * OrderModel differs enough to redraw or reprint.
 */
package com.talvatia.pay.offline.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.baselibrary.util.MMKVUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.R;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.exception.FyException;
import com.talvatia.pay.offline.request.BaseReqData;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderDiscountReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.request.QueryOrderInfoReqData;
import com.talvatia.pay.offline.request.UnionDetailReq;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderDiscountModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealOrderTicketBindModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.server.model.OfflineMessageModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers never build an instance. The only in-memory state is
 * tableWorkTm, which is shared by all threads through a ConcurrentHashMap; everything else is read
 * from and written to ServerDBManager, SqliteProductManager or MMKV.
 */
public class OrderUtils {

    /**
     * Log prefix; only the isSameTime messages use it.
     */
    private static final String TAG = "OrderUtils";
    /**
     * A busy mark older than this is treated as expired by isTableWorkHttp and removed at that
     * point. No background task clears stale entries.
     */
    private static final long TABLE_WORK_TIMEOUT_MS = 15 * 1000;
    /**
     * Passed to MMKVUtils.put as the expiry of each lock key, so a lock that wxOrderUnlock never
     * releases is still bounded in time.
     */
    private static final long WX_ORDER_LOCK_EXPIRE_TIME = 15 * 1000;
    /**
     * Shared prefix of both lock key kinds, which keeps them apart from other MMKV keys.
     */
    private static final String WX_ORDER_LOCK_PREFIX = "wx_order_lock_";
    /**
     * Maps a table id to the System.currentTimeMillis() of its last tableWorkStart. Entries leave
     * through tableWorkEnd or lazily through isTableWorkHttp once 15 s have passed; 15 is only the
     * initial capacity hint.
     */
    private static final ConcurrentHashMap<String, Long> tableWorkTm = new ConcurrentHashMap<>(15);

    /**
     * 开始执行工作
     *
     * @param action
     * @param tableTalvatiaIds
     */
    public static void actionWorkStart(String action, String... tableTalvatiaIds) {
        XLog.d("OrderUtils actionWorkStart " + action + " tableTalvatiaIds=" + Arrays.toString(tableTalvatiaIds));
        // A null varargs array, for example an explicit (String[]) null, is skipped as a whole.
        // Empty ids inside the array are filtered out later by tableWorkStart.
        if (tableTalvatiaIds != null) {
            for (String tableTalvatiaId : tableTalvatiaIds) {
                // Each call overwrites the stored start time, so starting a table again restarts
                // its 15-second window rather than stacking marks.
                tableWorkStart(tableTalvatiaId);
            }
        }
    }

    /**
     * 执行完成
     *
     * @param action
     * @param tableTalvatiaIds
     */
    public static void actionWorkEnd(String action, String... tableTalvatiaIds) {
        // Same as the three-argument form with isSendWxStatus = false, so ending work never
        // triggers an order sync notification.
        actionWorkEnd(action, false, tableTalvatiaIds);
    }

    public static void actionWorkEnd(String action, boolean isSendWxStatus, String... tableTalvatiaIds) {
        XLog.d("OrderUtils actionWorkEnd " + action + " tableTalvatiaIds=" + Arrays.toString(tableTalvatiaIds));
        // The sync notification is nested inside this null check. It fires whenever an id array is
        // present, even if every id in it is empty.
        if (tableTalvatiaIds != null) {
            for (String tableTalvatiaId : tableTalvatiaIds) {
                tableWorkEnd(tableTalvatiaId);
            }
            if (isSendWxStatus) {
                // Asks the host's data callback to sync orders with upload enabled, once per call
                // and not once per table.
                notifyOffineOrderSync(true);
            }
        }
    }

    public static String actionWorkStartByThirdOrderNo(String action, String thirdOrderNo) {
        // The lookup may return null or empty when no table holds that order. actionWorkStart then
        // marks nothing, and the caller gets the same value back to pass to actionWorkEnd later.
        String tableTalvatiaId = ServerDBManager.getInstance().findTableTalvatiaIdByThirdOrderNo(thirdOrderNo);
        actionWorkStart(action, tableTalvatiaId);
        return tableTalvatiaId;
    }

    private static void tableWorkStart(String tableTalvatiaId) {
        // Empty or null ids are ignored, so callers may pass unresolved lookups straight through.
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return;
        }
        tableWorkTm.put(tableTalvatiaId, System.currentTimeMillis());
    }

    private static void tableWorkEnd(String tableTalvatiaId) {
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return;
        }
        // Removes the mark no matter how old it is. Ending a table that was never started is
        // harmless.
        tableWorkTm.remove(tableTalvatiaId);
    }

    /**
     * 是否繁忙中
     *
     * @param tableTalvatiaId
     * @return
     */
    public static boolean isTableWorkHttp(String tableTalvatiaId) {
        // Busy means that a mark exists and is younger than TABLE_WORK_TIMEOUT_MS; null or empty
        // ids are never busy.
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return false;
        }
        Long workTm = tableWorkTm.get(tableTalvatiaId);
        if (workTm == null) {
            return false;
        }
        // Example: marked at 1000 ms and checked at 16000 ms gives 15000 >= 15000, so the mark
        // counts as expired. At 15999 ms the table is still busy.
        if (System.currentTimeMillis() - workTm.longValue() >= TABLE_WORK_TIMEOUT_MS) {
            // The two-argument remove deletes only if the value is still workTm. A fresh
            // tableWorkStart by another thread between the get and this remove is therefore kept.
            tableWorkTm.remove(tableTalvatiaId, workTm);
            return false;
        }
        return true;
    }

    private static String buildWxOrderLockKeyByOrderNo(long orderNo) {
        // Example: orderNo 123 gives the key "wx_order_lock_order_123".
        return WX_ORDER_LOCK_PREFIX + "order_" + orderNo;
    }

    private static String buildWxOrderLockKeyByThirdOrderNo(String thirdOrderNo) {
        // Callers check for an empty thirdOrderNo before building this key, so the empty-string
        // branch is not reached from this class.
        return WX_ORDER_LOCK_PREFIX + "third_" + (TextUtils.isEmpty(thirdOrderNo) ? "" : thirdOrderNo);
    }

    /**
     * 微信点菜并发锁定
     *
     * @param orderNo
     * @param thirdOrderNo
     */
    public static void wxOrderLock(long orderNo, String thirdOrderNo) {
        XLog.d("OrderUtils wxOrderLock orderNo=" + orderNo + " thirdOrderNo=" + thirdOrderNo);
        // Each identifier gets its own key with the same expiry, so a later isWxOrderLocked call
        // that knows only one of them still sees the lock. A non-positive orderNo or an empty
        // thirdOrderNo simply adds no key.
        if (orderNo > 0) {
            MMKVUtils.put(buildWxOrderLockKeyByOrderNo(orderNo), Boolean.TRUE, WX_ORDER_LOCK_EXPIRE_TIME);
        }
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            MMKVUtils.put(buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo), Boolean.TRUE, WX_ORDER_LOCK_EXPIRE_TIME);
        }
    }

    /**
     * 微信点菜并发解锁
     *
     * @param orderNo
     * @param thirdOrderNo
     */
    public static void wxOrderUnlock(long orderNo, String thirdOrderNo) {
        XLog.d("OrderUtils wxOrderUnlock orderNo=" + orderNo + " thirdOrderNo=" + thirdOrderNo);
        if (orderNo > 0) {
            // Removes exactly the keys wxOrderLock would have written for the same arguments.
            // Unlocking under only one identifier leaves the other key in place until it expires.
            MMKVUtils.remove(buildWxOrderLockKeyByOrderNo(orderNo));
        }
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            MMKVUtils.remove(buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo));
        }
    }

    /**
     * 是否微信点菜并发锁定
     *
     * @param orderNo
     * @param thirdOrderNo
     * @return
     */
    public static boolean isWxOrderLocked(long orderNo, String thirdOrderNo) {
        // A lock held under either the orderNo key or the thirdOrderNo key counts.
        if (orderNo > 0 && MMKVUtils.contains(buildWxOrderLockKeyByOrderNo(orderNo))) {
            return true;
        }
        // Reached when orderNo is non-positive or has no key. The result then depends only on the
        // third-party key, and with both identifiers missing it is false.
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            return MMKVUtils.contains(buildWxOrderLockKeyByThirdOrderNo(thirdOrderNo));
        }
        return false;
    }

    /**
     * 开台建立订单对象信息
     *
     * @param data
     * @param tm
     * @return
     */
    public static MealOrderInfoModel OrderReqDataToOrderInfoModel(OrderCreateReqData data, String tm) {
        // Copies the creation request field by field into a new, unsaved order model; nothing is
        // written to the database here.
        MealOrderInfoModel orderInfo = new MealOrderInfoModel();
        orderInfo.setTmTalvatiaId(data.getTmTalvatiaId());
        orderInfo.setShopId(data.getShopId());
        orderInfo.setOrderType(data.getOrderType());
        orderInfo.setOrderModel(data.getOrderModel());
        orderInfo.setOrderDisAmt(data.getOrderDisAmt());
        orderInfo.setCashierDisAmt(data.getCashierDisAmt());
        orderInfo.setCashierDiscount(data.getCashierDiscount());
        orderInfo.setWipeZeroAmt(data.getWipeZeroAmt());
        orderInfo.setNotInDiscountAmt(data.getNotInDiscountAmt());
        // The pay amount starts equal to the request's cashier discount amount; no separate pay
        // field from the request is used.
        orderInfo.setPayAmt(data.getCashierDisAmt());
        orderInfo.setPayAmtExtra(data.getPayAmtExtra());
        orderInfo.setCashReceivedAmt(data.getCashReceivedAmt());
        orderInfo.setPayType(data.getPayType());
        orderInfo.setPayTypeExtra(data.getPayTypeExtra());
        orderInfo.setGuestsCount(data.getGuestsCount());
        orderInfo.setUserMemo(data.getUserMemo());
        orderInfo.setAccountMemo(data.getAccountMemo());
        orderInfo.setTableTalvatiaId(data.getTableTalvatiaId());
        orderInfo.setTableTermName(data.getTableTermName());
        // Refund amount and both channel fields get fixed literals whatever the request says.
        orderInfo.setRefundAmt(0);
        orderInfo.setChannelType("01");
        orderInfo.setMealConfirmChannel("01");
        orderInfo.setCashierId(data.getCashierId());
        // The boolean request flag is stored as the string "1" or "0".
        orderInfo.setIsMealOrder(data.isMealOrder() ? "1" : "0");
        orderInfo.setIsOrderLocked(data.getIsOrderLocked());
        orderInfo.setIsPrintSettleList(data.getIsPrintSettleList());
        orderInfo.setMealCode(data.getMealCode());
        orderInfo.setThirdOrderNo(data.getThirdOrderNo());
        orderInfo.setTicketInfo(data.getTicketInfo());
        orderInfo.setParentOrderNo(data.getParentOrderNo());
        // A single request flag, partPay, drives both the main-order flag and the multi-pay flag,
        // so the two always start equal.
        orderInfo.setIsMainOrder(data.getPartPay());
        orderInfo.setMultiPayOrder(data.getPartPay());
        orderInfo.setCashPledgeOrderNo(data.getCashPledgeOrderNo());
        orderInfo.setBuffetStartTimeLimit(data.getBuffetStartTimeLimit());
        // A meal code is generated only when the request did not carry one, which keeps a code the
        // caller reserved earlier.
        if (TextUtils.isEmpty(orderInfo.getMealCode())) {
            orderInfo.setMealCode(ServerUtils.getNextMealCode());
        }
        // Every timestamp field gets the same tm value, while mealTm starts empty.
        orderInfo.setCrtTm(tm);
        orderInfo.setOpenTableTmStr(tm);
        orderInfo.setRecUpdTm(tm);
        orderInfo.setPayTm(tm);
        orderInfo.setRefundTm(tm);
        orderInfo.setFinshTm(tm);
        orderInfo.setMealTm("");
        orderInfo.setTakeoutFlag(data.getTakeoutFlag());
        return orderInfo;
    }

    public static MealOrderInfoModel tableReqToOrderInfoModel(BaseReqData data, MealTableInfoModel tableInfo, List<DetailStandardModel> standardList, String tm) {
        // Builds the order that opening a table creates. It gets a newly generated third-party
        // number, fixed type and state literals, and guest count, table name and eating model
        // taken from the table record.
        MealOrderInfoModel orderInfo = new MealOrderInfoModel();
        orderInfo.setThirdOrderNo(ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.kai_tai_gxia_dan_can_biao), data.getTmTalvatiaId()));
        orderInfo.setTmTalvatiaId(data.getTmTalvatiaId());
        orderInfo.setShopId(data.getShopId());
        orderInfo.setIsMealOrder("1");
        orderInfo.setOrderType("03");
        orderInfo.setOrderState("88");
        orderInfo.setNotInDiscountAmt(0);
        orderInfo.setGuestsCount(tableInfo.getGuestsCount());
        orderInfo.setTableTalvatiaId(tableInfo.getTableTalvatiaId());
        orderInfo.setTableTermName(tableInfo.getTableTalvatiaName());
        orderInfo.setOrderModel(tableInfo.getEatingModel());
        orderInfo.setRefundAmt(0);
        orderInfo.setChannelType("01");
        orderInfo.setMealConfirmChannel("01");
        orderInfo.setCashierId(data.getCashierId());
        // Fills the meal code from ServerUtils when the new model has none.
        if (TextUtils.isEmpty(orderInfo.getMealCode())) {
            orderInfo.setMealCode(ServerUtils.getNextMealCode());
        }
        // Open time and buffet start limit both come from the table's open time, while the record
        // timestamps use tm.
        orderInfo.setOpenTableTmStr(tableInfo.getOpenTm());
        orderInfo.setBuffetStartTimeLimit(tableInfo.getOpenTm());
        orderInfo.setCrtTm(tm);
        orderInfo.setRecUpdTm(tm);
        orderInfo.setPayTm(tm);
        orderInfo.setRefundTm(tm);
        orderInfo.setFinshTm(tm);
        orderInfo.setMealTm("");
        // Runs after the third-party order number is set, because detailStandardListToModelList
        // copies that number into each product it builds.
        orderInfo.setDetailList(detailStandardListToModelList(orderInfo, standardList, tm));
        return orderInfo;
    }

    public static List<MealOrderProductModel> detailStandardListToModelList(MealOrderInfoModel orderInfo, List<DetailStandardModel> standardList, String tm) {
        // Null or empty input gives an empty list sized 0 rather than null, so callers can iterate
        // without a check.
        if (standardList == null || standardList.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<MealOrderProductModel> list = new ArrayList<>(standardList.size());
        MealOrderProductModel orderProduct;
        for (DetailStandardModel standardModel : standardList) {
            // One standard entry becomes one product with its own generated detail number and the
            // selected count as quantity.
            orderProduct = new MealOrderProductModel();
            orderProduct.setThirdOrderNo(orderInfo.getThirdOrderNo());
            orderProduct.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.can_biao_xin_zeng), orderInfo.getTmTalvatiaId()));
            orderProduct.setGoodsId(standardModel.getGoodsId());
            orderProduct.setGoodsName(standardModel.getMealStdName());
            orderProduct.setGoodsNumber(standardModel.getSelectCount());
            // All five price fields take the same standard price, so no discount is implied and
            // the cashier discount is fixed at 100.
            orderProduct.setGoodsPrice(standardModel.getStandardGoodsPrice());
            orderProduct.setGoodsMemberPrice(standardModel.getStandardGoodsPrice());
            orderProduct.setGoodsBasePrice(standardModel.getStandardGoodsPrice());
            orderProduct.setGoodsDisPrice(standardModel.getStandardGoodsPrice());
            orderProduct.setCashierDisPrice(standardModel.getStandardGoodsPrice());
            orderProduct.setGoodsNumber(standardModel.getSelectCount());
            orderProduct.setDetailStandardData(standardModel);

            orderProduct.setCrtTm(tm);
            orderProduct.setDishUpdTm(tm);
            orderProduct.setIsFixedPriceGoods("1");
            orderProduct.setDetailModel("0");
            orderProduct.setDishPrintState("1");
            orderProduct.setGoodsCashierDiscount(100);
            orderProduct.setDetailType("STANDARD_GOODS");
            list.add(orderProduct);
        }
        return list;
    }

    public static List<DetailStandardModel> detailStandardList(List<MealOrderProductModel> list) {
        // Collects the standard data attached to products, keeping one entry per goodsId. The
        // first occurrence wins and list order is kept; a null list gives an empty list.
        List<DetailStandardModel> standardModelList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            DetailStandardModel detailStandardModel1;
            for (MealOrderProductModel orderProductModel : list) {
                detailStandardModel1 = orderProductModel.getDetailStandardData();
                // Products without standard data are skipped, so a plain product list gives an
                // empty result.
                if (detailStandardModel1 == null) {
                    continue;
                }
                boolean isEqul = false;
                // Linear scan of the entries collected so far. Example: products with goodsIds 7,
                // 9, 7 give two entries, 7 then 9.
                for (DetailStandardModel standardModel : standardModelList) {
                    if (standardModel.getGoodsId() == detailStandardModel1.getGoodsId()) {
                        isEqul = true;
                        break;
                    }
                }
                if (!isEqul) {
                    standardModelList.add(detailStandardModel1);
                }
            }
        }
        return standardModelList;
    }

    /**
     * 建立订单优惠模类
     *
     * @param req
     * @return
     */
    public static MealOrderDiscountModel discountReqDataToDiscountModel(OrderDiscountReqData req) {
        // Plain field copy of the request into a new discount model; no amounts are computed.
        MealOrderDiscountModel discountModel = new MealOrderDiscountModel();
        discountModel.setActualReceipts(req.getActualReceipts());
        discountModel.setCashierCouponId(req.getCashierCouponId());
        discountModel.setCashierDiscountAmt(req.getCashierDiscountAmt());
        discountModel.setCashierDiscountId(req.getCashierDiscountId());
        discountModel.setCashierDiscountName(req.getCashierDiscountName());
        discountModel.setCashierDiscountNum(req.getCashierDiscountNum());
        discountModel.setCashierDiscountType(req.getCashierDiscountType());
        discountModel.setFaceValue(req.getFaceValue());
        discountModel.setIsPartGoodsDiscount(req.getIsPartGoodsDiscount());
        discountModel.setCustomDiscountType(req.getCustomDiscountType());
        return discountModel;
    }

    /**
     * 建立产品建立对象模型
     *
     * @param orderProduct
     * @param productModel
     * @return
     */
    public static MealOrderProductModel productToOrderProductModel(MealOrderProductModel orderProduct, ProductModel productModel) {
        // Fills catalog fields into the given product, or into a new one when null is passed.
        // goodsPrice is not set here; callers set it from the request.
        if (orderProduct == null) {
            orderProduct = new MealOrderProductModel();
        }
        orderProduct.setGoodsId(productModel.getGoodsId());
        orderProduct.setGoodsName(productModel.getGoodsName());
        orderProduct.setGoodsUnit(productModel.getStockUnit());
        orderProduct.setStockZhUnit(productModel.getStockZhUnit());
        orderProduct.setMarkPrint(productModel.getMarkPrint());
        orderProduct.setIsFixedPriceGoods(productModel.getFixedPriceGoods());
        orderProduct.setGoodsBasePrice(productModel.getPrice());//商品价格 会减去 规格加价部分
        // The catalog discount price becomes goodsDisPrice, which batchProductList later restores
        // as the cashier price when discounts are cancelled.
        orderProduct.setGoodsDisPrice(productModel.getDiscountPrice());
        orderProduct.setGoodsBarCode(productModel.getBarCode());
        orderProduct.setPurchasePrice(productModel.getPurchasePrice());
        orderProduct.setAvgPurchasePrice(productModel.getAvgPurchasePrice());
        orderProduct.setSpecialGoodsType(productModel.getSpecialGoodsType());
        orderProduct.setCommissionType(productModel.getCommissionType());
        // The catalog sales commission is stored as the product's commission rate.
        orderProduct.setSalesCommissionRate(productModel.getSalesCommission());
        return orderProduct;
    }

    /**
     * 建立订单与产品模型
     *
     * @param productParam
     * @param productModel
     */
    public static MealOrderProductModel productReqDataToOrderProductModel(OrderCreateReqData.ProductParam productParam, ProductModel productModel) {
        //普通商品
        MealOrderProductModel orderProduct = OrderUtils.productToOrderProductModel(null, productModel);

        //要传项目名称时
        if (!TextUtils.isEmpty(productParam.getGoodsName()) && ProductConst.PRODUCT_NO_CART_AMT_LIST.contains(productParam.getDetailType())) {
            orderProduct.setGoodsName(productParam.getGoodsName());
        }

        // Request prices are set before updateProductPrice, because that method compares the
        // cashier price with the goodsPrice written here.
        orderProduct.setThirdDetailNo(productParam.getThirdDetailNo());
        orderProduct.setGoodsPrice(productParam.getGoodsPrice());//品价
        orderProduct.setGoodsPayAmt(productParam.getPreCalculatedGoodsPayAmt());//实际支付金额
        orderProduct.setGoodsDiscount(productParam.isGoodsDiscount());

        // May raise goodsPrice to the cashier price and force the discount to 100, so the steps
        // below see the adjusted values.
        OrderUtils.updateProductPrice(orderProduct, productParam);

        orderProduct.setGoodsNumber(productParam.getGoodsNumber());
        orderProduct.setIsWeighGoods(productParam.getIsWeighGoods());
        orderProduct.setPrePackageedAmt(productParam.getPrePackageedAmt());
        orderProduct.setPreCalculatedGoodsPayAmt(productParam.getPreCalculatedGoodsPayAmt());//预先实付金额
        orderProduct.setCalcModel(productParam.getCalcModel());
        orderProduct.setDishCashierId(productParam.getDishCashierId());
        orderProduct.setGoodsEmployeeCommission(productParam.getGoodsEmployeeCommission());
        orderProduct.setGoodsExtraPrice(productParam.getGoodsExtraPrice());
        orderProduct.setGoodsExtraDisPrice(productParam.getGoodsExtraDisPrice());
        orderProduct.setDetailModel(productParam.getDetailModel());
        orderProduct.setDishHasPackage(productParam.getDishHasPackage());

        orderProduct.setDetailStandardData(productParam.getDetailStandardData());
        orderProduct.setInvolvedTaxRateStr(productParam.getInvolvedTaxRateStr());
        orderProduct.setFreeTaxRateStr(productParam.getFreeTaxRateStr());
        orderProduct.setServiceChargeId(productParam.getServiceChargeId());
        // A missing pay state defaults to "0"; any value the request sends is kept as is.
        if (TextUtils.isEmpty(productParam.getDishPayState())) {
            orderProduct.setDishPayState("0");
        } else {
            orderProduct.setDishPayState(productParam.getDishPayState());
        }

        orderProduct.setGoodsMemberPrice(productParam.getGoodsMemberPrice());
        orderProduct.setGoodsMemberPoints(productParam.getGoodsMemberPoints());
        orderProduct.setDetailType(productParam.getDetailType());

        orderProduct.setCancelMinCostFlag(productParam.getCancelMinCostFlag());
        orderProduct.setDishHasHurried(productParam.getDishHasHurried());
        orderProduct.setGoodsBasket(productParam.getGoodsBasket());
        orderProduct.setPrintSerialNo(productParam.getPrintSerialNo());

        orderProduct.setDishUserMemo(productParam.getDishUserMemo());//顾客备注
        orderProduct.setDishCashierMemo(productParam.getDishCashierMemo());//收银员 做法备注

        orderProduct.setDishHasFinish("0");
        orderProduct.setDishState("1");//默认为1

        orderProduct.setKitchenPrint(productParam.getKitchenPrint());
        // Only a "1" from the request is copied; any other value leaves the print state as the new
        // model holds it.
        if ("1".equals(productParam.getDishPrintState())) {//标记为打印成功
            orderProduct.setDishPrintState("1");
        }
        // A non-empty request value overrides the catalog fixed-price flag written by
        // productToOrderProductModel.
        if (!TextUtils.isEmpty(productParam.getIsFixedPriceGoods())) {
            orderProduct.setIsFixedPriceGoods(productParam.getIsFixedPriceGoods());
        }

        // A custom package flags the caller's ProductModel too, not only the order product, so
        // later code that reads productModel sees it as a package.
        if ("1".equals(productParam.getCustomPackage())) {//自定义套餐
            productModel.setIsPackageGoods("1");
            orderProduct.setIsPackageGoods("1");
        }

        // Derived after updateProductPrice. Example: a cashier discount of 80 gives "1", while
        // 100, including the forced 100 for a raised price, gives "0".
        orderProduct.setGoodsDisType(orderProduct.getGoodsCashierDiscount() == 100 ? "0" : "1");

        // Runs after the cashier price is final, because addPromotionInfo compares cashierDisPrice
        // with goodsPrice to decide on the discount reason.
        OrderUtils.addPromotionInfo(orderProduct, productParam);

        // These overrides come last so they beat the catalog and request values set above.
        // Temporary goods take name, units and member price from the request; change-price goods
        // take goodsPrice from the cashier price.
        if (productModel.isTempGood()) {//临时商品 修改等属性
            orderProduct.setGoodsName(productParam.getGoodsName());
            orderProduct.setGoodsMemberPrice(productParam.getCashierDisPrice());
            orderProduct.setGoodsUnit(productParam.getGoodsUnit());
            orderProduct.setStockZhUnit(productParam.getStockZhUnit());
            orderProduct.setIsTempGoods("1");
        } else if (productModel.isChangePriceProduct()) {//改价商品 价格取收银价
            orderProduct.setIsChangePrice("1");
            orderProduct.setGoodsPrice(productParam.getCashierDisPrice());
        }
        // Union details with a non-positive quantity are dropped by unionDetailToList.
        orderProduct.setUnionDetailList(OrderUtils.unionDetailToList(productParam.getUnionDetailList()));
        orderProduct.setServiceFee(productParam.getServiceFee());
        orderProduct.setIsIncludeIncome(productParam.getIsIncludeIncome());
        orderProduct.setExtraFee(productParam.getExtraFee());
        orderProduct.setPackFee(productParam.getPackFee());
        return orderProduct;
    }

    /**
     * Example: goodsPrice 1000 and cashier price 1200 make goodsPrice 1200 with discount 100 and
     * the discount flag true. A cashier price of 800 leaves goodsPrice 1000 and keeps the
     * request's discount.
     */
    public static void updateProductPrice(MealOrderProductModel orderProduct, OrderCreateReqData.ProductParam productParam) {
        orderProduct.setCashierDisPrice(productParam.getCashierDisPrice());
        orderProduct.setGoodsCashierDiscount(productParam.getGoodsCashierDiscount());
        //收银价高于原价时 以收银价为原价
        if (orderProduct.getCashierDisPrice() > orderProduct.getGoodsPrice()) {
            orderProduct.setGoodsPrice(orderProduct.getCashierDisPrice());
            orderProduct.setGoodsCashierDiscount(100);
            orderProduct.setGoodsDiscount(true);
        }
    }

    /**
     * 联台产品转 对象
     *
     * @param reqList
     * @return
     */
    public static List<OrderUnionDetailModel> unionDetailToList(List<UnionDetailReq> reqList) {
        // Null or empty input gives an empty list.
        if (reqList == null || reqList.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<OrderUnionDetailModel> detailModelList = new ArrayList<>(reqList.size());
        OrderUnionDetailModel unionDetailModel;
        for (UnionDetailReq detailReq : reqList) {
            // Entries with a quantity of zero or below are skipped, so the result can be shorter
            // than the input.
            if (detailReq.getGoodsNumber() <= 0) {//过滤联台数量为0的
                continue;
            }
            unionDetailModel = new OrderUnionDetailModel();
            unionDetailModel.setTableTalvatiaId(detailReq.getTableTalvatiaId());
            unionDetailModel.setTableTermName(detailReq.getTableTermName());
            unionDetailModel.setGoodsNumber(detailReq.getGoodsNumber());
            detailModelList.add(unionDetailModel);
        }
        return detailModelList;
    }

    /**
     * 添加收银端传入的活动信息
     *
     * @param orderProduct
     * @param productParam
     */
    public static void addPromotionInfo(MealOrderProductModel orderProduct, OrderCreateReqData.ProductParam productParam) {
        ProductPromotionModel promotionModel = null;
        // A non-empty promotion id is parsed with Long.parseLong, so a non-numeric id throws
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(productParam.getPromotionId())) {//默认为查询本地的
            promotionModel = SqliteProductManager.getInstance().findProductPromotionById(Long.parseLong(productParam.getPromotionId()));
        }
        // The request's reason is written first; the found-promotion branch below may replace it
        // with the promotion memo.
        orderProduct.setDisDiscountReason(productParam.getDisDiscountReason());

        // Found locally: id and type come from the stored promotion, but the way is copied from
        // the request unchanged.
        if (promotionModel != null) {
            orderProduct.setPromotionId(promotionModel.getPromotionId());
            orderProduct.setGoodsPromotionType(promotionModel.getPromotionType());
            orderProduct.setGoodsPromotionWay(productParam.getGoodsPromotionWay());//传什么 就是什么
            // The memo replaces the reason only when the product is actually priced differently
            // and the way is "2". Example: goodsPrice 1000, cashier 800 and way "2" use the memo.
            if (orderProduct.getCashierDisPrice() != orderProduct.getGoodsPrice()) {
                if ("2".equals(productParam.getGoodsPromotionWay())) {
                    orderProduct.setDisDiscountReason(promotionModel.getPromotionMemo());
                }
            }
        } else {//没有这个活动直接是碰撞活动
            // Not found locally: way "9" keeps the request's parsed id with an empty type, and any
            // other way clears id, type and way.
            if ("9".equals(productParam.getGoodsPromotionWay())) {
                orderProduct.setPromotionId(Long.parseLong(productParam.getPromotionId()));
                orderProduct.setGoodsPromotionType("");
                orderProduct.setGoodsPromotionWay(productParam.getGoodsPromotionWay());
            } else {
                orderProduct.setPromotionId(0);
                orderProduct.setGoodsPromotionType("");
                orderProduct.setGoodsPromotionWay("");
            }
        }
    }

    /**
     * 产品模型补充请求信息
     *
     * @param orderProduct
     * @param req
     * @return
     */
    public static MealOrderProductModel orderProductModelAddReqData(MealOrderProductModel orderProduct, BaseReqData req) {
        // Stamps request context onto the product and returns the same instance. An existing dish
        // cashier is kept, and only an empty one is filled from the request.
        orderProduct.setShopId(req.getShopId());
        orderProduct.setDishTalvatiaId(req.getTmTalvatiaId());//点菜的pad端
        orderProduct.setAddDishChannel(req.getChannelType());//点菜渠道
        if (TextUtils.isEmpty(orderProduct.getDishCashierId())) {
            orderProduct.setDishCashierId(req.getCashierId());//收银员点菜
        }

        // The pad flag is stored as "1" or "0" on every call, so it always reflects the latest
        // request.
        if (req.isOprByPad()) {
            orderProduct.setIsOprByPad("1");
        } else {
            orderProduct.setIsOprByPad("0");
        }
        return orderProduct;
    }

    //修改产品操作 终端信息等
    public static void updateProductInfo(BaseReqData req, MealOrderProductModel orderProduct) {
        // A request without a terminal id changes nothing. Unlike orderProductModelAddReqData,
        // this overwrites the dish cashier unconditionally.
        if (TextUtils.isEmpty(req.getTmTalvatiaId())) {
            return;
        }
        orderProduct.setDishTalvatiaId(req.getTmTalvatiaId());
        orderProduct.setDishCashierId(req.getCashierId());
        if (req.isOprByPad()) {
            orderProduct.setIsOprByPad("1");
        } else {
            orderProduct.setIsOprByPad("0");
        }
    }

    /**
     * 临时套餐 直接自定义 子商品
     *
     * @param pkgParamList
     * @param pkgModel
     * @return
     */
    public static List<MealOrderProductModel> tmpPkgProductReqDataToOrderProductList(ProductModel pkgModel, List<OrderCreateReqData.PkgOptionGoodsParams> pkgParamList) {
        // Null or empty params give an empty mutable list.
        if (pkgParamList == null || pkgParamList.isEmpty()) {
            return new ArrayList<>();
        }
        List<MealOrderProductModel> productList = new ArrayList<>(pkgParamList.size());
        MealOrderProductModel orderProduct1;
        SpecItemModel specItemModel;
        ProductModel productModel1;
        for (OrderCreateReqData.PkgOptionGoodsParams pkgOptionGoodsParams1 : pkgParamList) {
            // Each option is looked up in the local catalog by its goodsId and wrapped in a
            // throwaway SpecItemModel, so the shared conversion can treat it like a configured
            // package item.
            productModel1 = SqliteProductManager.getInstance().findProduct(pkgOptionGoodsParams1.getGoodsId());
            specItemModel = new SpecItemModel();
            specItemModel.setSpecDetailId(pkgOptionGoodsParams1.getGoodsId());
            specItemModel.setPackageNumber(pkgOptionGoodsParams1.getPackageNumber());
            specItemModel.productModel = productModel1;

            orderProduct1 = pkgItemModelToMealOrdelProductModel(pkgModel, specItemModel, pkgOptionGoodsParams1);
            // Each built child also takes the option's package memo.
            if (orderProduct1 != null) {
                orderProduct1.setPackageDishMemo(pkgOptionGoodsParams1.getPackageDishMemo());
                productList.add(orderProduct1);
            }
        }
        return productList;
    }

    /**
     * 套餐商品模型转 订单商品模型
     *
     * @param pkgParamList
     * @param pkgModel
     * @return
     */
    public static List<MealOrderProductModel> pkgProductReqDataToOrderProductList(List<OrderCreateReqData.PkgOptionGoodsParams> pkgParamList, ProductModel pkgModel) {

        // Temporary packages skip the configured spec groups entirely and use the caller's options
        // as the children.
        if (pkgModel.isTempPackage()) {
            return tmpPkgProductReqDataToOrderProductList(pkgModel, pkgParamList);
        }
        int pkgParamListLen = pkgParamList != null ? pkgParamList.size() : 0;
        // Capacity is only a hint; the result can hold more entries than this.
        List<MealOrderProductModel> productList = new ArrayList<>(pkgParamListLen + 10);
        MealOrderProductModel orderProduct1;
        // A package with no spec groups yields an empty list even if options were passed.
        if (pkgModel.getSpecList() == null || pkgModel.getSpecList().isEmpty()) {//没有套餐规格
            return productList;
        }
        boolean isMustItem;
        for (ProductSpecModel specModel : pkgModel.getSpecList()) {
            if (specModel.getSpecItemList() == null) {
                continue;
            }
            // Items in a required group are always included using catalog data, with the memo of a
            // matching option when there is one. Items in other groups need a matching option.
            isMustItem = specModel.isMust();
            for (SpecItemModel specItemModel : specModel.getSpecItemList()) {
                if (isMustItem) { //必选用标准商品资料给
                    orderProduct1 = pkgItemModelToMealOrdelProductModel(pkgModel, specItemModel, null);
                    orderProduct1.setGoodsIndex(specModel.getSpecId());
                    OrderCreateReqData.PkgOptionGoodsParams pkgOptionGoodsParams = getPkgOptionGoodsParamsByGoodsID(pkgParamList, specItemModel.getSpecDetailId());
                    if (pkgOptionGoodsParams != null) {
                        orderProduct1.setPackageDishMemo(pkgOptionGoodsParams.getPackageDishMemo());
                    }

                    productList.add(orderProduct1);
                } else if (pkgParamListLen < 1) {
                } else {//其余情况传了对象才有效
                    // An option matches by its goodsId or by its changedSpecDetailId. Every
                    // matching option adds its own child, so two options for one item add two
                    // children.
                    for (OrderCreateReqData.PkgOptionGoodsParams pkgOptionGoodsParams1 : pkgParamList) {
                        if (pkgOptionGoodsParams1.getGoodsId() == specItemModel.getSpecDetailId()
                                || pkgOptionGoodsParams1.getChangedSpecDetailId() == specItemModel.getSpecDetailId()) {
                            orderProduct1 = pkgItemModelToMealOrdelProductModel(pkgModel, specItemModel, pkgOptionGoodsParams1);
                            // goodsIndex records which spec group the child came from.
                            orderProduct1.setGoodsIndex(specModel.getSpecId());
                            productList.add(orderProduct1);
                        }
                    }
                }
            }
        }
        return productList;
    }

    /**
     * Returns the first option whose goodsId or changedSpecDetailId equals the id. Null or empty
     * input returns null.
     */
    private static OrderCreateReqData.PkgOptionGoodsParams getPkgOptionGoodsParamsByGoodsID(List<OrderCreateReqData.PkgOptionGoodsParams> pkgParamList, long goodsId) {
        if (pkgParamList == null || pkgParamList.isEmpty()) {
            return null;
        }
        for (OrderCreateReqData.PkgOptionGoodsParams pkgOptionGoodsParams : pkgParamList) {
            if (pkgOptionGoodsParams.getGoodsId() == goodsId) {
                return pkgOptionGoodsParams;
            }

            if (pkgOptionGoodsParams.getChangedSpecDetailId() == goodsId) {
                return pkgOptionGoodsParams;
            }
        }
        return null;
    }

    /**
     * 套餐模型 转化成对应的订单商品模型
     *
     * @param pkgModel
     * @param specItemModel
     * @param pkgOptionGoodsParams
     * @return
     */
    private static MealOrderProductModel pkgItemModelToMealOrdelProductModel(ProductModel pkgModel, SpecItemModel specItemModel, OrderCreateReqData.PkgOptionGoodsParams pkgOptionGoodsParams) {
        // isNormalPkg means the child is built from catalog data alone; non-null options carry
        // quantities, copies and spec choices from the request.
        boolean isNormalPkg = pkgOptionGoodsParams == null;
        MealOrderProductModel orderProduct1 = new MealOrderProductModel();

        ProductModel productModel1 = specItemModel.productModel;
        long originPrice = 0;//规格加价
        // A swapped option replaces the configured product with the one found under the option's
        // goodsId, and its tmpPrice is set to that product's discount price before calcPrice reads
        // it.
        if (pkgOptionGoodsParams != null && pkgOptionGoodsParams.getChangedSpecDetailId() > 0) {
            productModel1 = SqliteProductManager.getInstance().findProduct(pkgOptionGoodsParams.getGoodsId());
            productModel1.setTmpPrice(productModel1.getDiscountPrice());
        }
        // The child's unit price comes from tmpPrice, truncated to long.
        long calcPrice = (long) productModel1.getTmpPrice();
        orderProduct1.setGoodsId(productModel1.getGoodsId());

        orderProduct1.setGoodsPkgeRelateId(specItemModel.getRowId());
        if (pkgModel.isTempPackage() && pkgOptionGoodsParams != null) {//临时套餐 直接是自定义名称
            orderProduct1.setGoodsName(pkgOptionGoodsParams.getGoodsName());
        } else {
            orderProduct1.setGoodsName(productModel1.getGoodsName());
        }
        orderProduct1.setGoodsBarCode(productModel1.getBarCode());
        orderProduct1.setGoodsUnit(productModel1.getStockUnit());
        orderProduct1.setStockZhUnit(productModel1.getStockZhUnit());
        orderProduct1.setMarkPrint(productModel1.getMarkPrint());
        orderProduct1.setPurchasePrice(productModel1.getPurchasePrice());
        orderProduct1.setAvgPurchasePrice(productModel1.getAvgPurchasePrice());

        // Quantities come from the option when one is given, otherwise from the configured spec
        // item.
        if (pkgOptionGoodsParams != null) {
            orderProduct1.setPackageNumber(pkgOptionGoodsParams.getPackageNumber());
            orderProduct1.setCalcNumber(pkgOptionGoodsParams.getCalcNumber());
        } else {
            orderProduct1.setPackageNumber(specItemModel.getPackageNumber());
            orderProduct1.setCalcNumber(specItemModel.getCalcNumber());
        }

        // Copies default to 1.0. An option with copies at or below zero is raised to 1.0, and that
        // value is also written back into the option object.
        orderProduct1.setPkgGoodsCopies(1d);
        if (!isNormalPkg) {
            if (pkgOptionGoodsParams.getPkgGoodsCopies() <= 0) {//最小倍率为 1.0
                pkgOptionGoodsParams.setPkgGoodsCopies(1d);
            }
            orderProduct1.setPkgGoodsCopies(pkgOptionGoodsParams.getPkgGoodsCopies());
            orderProduct1.setPkgGoodsExtraPrice(pkgOptionGoodsParams.getPkgGoodsExtraPrice());
        }

        List<MealOrderSpecModel> orderSpecModelList = new LinkedList<>();
        List<ProductSpecModel> specModels;
        // Only catalog-built children copy the child product's own spec items. Each is marked as
        // not adding to the package price, but items whose addUpPackagePrice() is true still add
        // their base price to originPrice.
        if (productModel1.getSpecList() != null && isNormalPkg) {//如果是普通套餐 需要处理子商品规格
            specModels = productModel1.getSpecList();
            for (ProductSpecModel specModel1 : specModels) {
                if (specModel1.getSpecItemList() == null) {
                    continue;
                }
                for (SpecItemModel specItemModel1 : specModel1.getSpecItemList()) {
                    MealOrderSpecModel orderSpecModel = productSpecItemToOrderSpecModel(specItemModel1, specModel1);
                    if (isNormalPkg) {
                        orderSpecModel.setIsUpPackagePrice("0");
                    }
                    orderSpecModelList.add(orderSpecModel);
                    if (specItemModel1.addUpPackagePrice()) {
                        // Example: two such items with base prices 200 and 300 give originPrice
                        // 500.
                        originPrice += specItemModel1.getBasePrice();
                    }
                }
            }
        }
        // Spec choices sent with the option are appended. Only those flagged "1" add their extra
        // price to originPrice.
        if (pkgOptionGoodsParams != null && pkgOptionGoodsParams.getOptionSpecList() != null) {
            orderProduct1.setPackageDishMemo(pkgOptionGoodsParams.getPackageDishMemo());

            for (OrderCreateReqData.PkgOptionSpecParams pkgOptionSpecParams1 : pkgOptionGoodsParams.getOptionSpecList()) {
                MealOrderSpecModel orderSpecModel = productSpecItemToOrderSpecModel(pkgOptionSpecParams1);
                orderSpecModel.setIsUpPackagePrice(pkgOptionSpecParams1.isUpPackagePrice);
                orderSpecModel.setDetailName(pkgOptionSpecParams1.getDetailName());
                orderSpecModelList.add(orderSpecModel);
                if ("1".equals(pkgOptionSpecParams1.isUpPackagePrice)) {
                    originPrice = originPrice + pkgOptionSpecParams1.getDetailExtraPrice();
                }
            }
        }

        // The summed spec extra is stored on its own field and is not added to goodsPrice,
        // goodsDisPrice or cashierDisPrice, which all equal calcPrice.
        orderProduct1.setSpecExtraPrice(originPrice);
        orderProduct1.setGoodsBasePrice(productModel1.getPrice());

        orderProduct1.setGoodsMemberPrice(productModel1.getMemberPrice());

        orderProduct1.setGoodsDisPrice(calcPrice);
        orderProduct1.setGoodsPrice(calcPrice);
        orderProduct1.setCashierDisPrice(calcPrice);
        // Discount 100 with equal prices means package children start undiscounted.
        orderProduct1.setGoodsCashierDiscount(100);
        orderProduct1.setPkgSpecList(orderSpecModelList);

        return orderProduct1;
    }

    /**
     * 规格组模型转为新的对象
     *
     * @param specItemModel1
     * @param specModel1
     * @return
     */
    public static MealOrderSpecModel productSpecItemToOrderSpecModel(SpecItemModel specItemModel1, ProductSpecModel specModel1) {
        // Builds an order spec from a configured item plus its group. The group fields are set
        // before isOneSpecPrice() is asked, so it sees a fully filled model.
        MealOrderSpecModel orderSpecModel = new MealOrderSpecModel();
        orderSpecModel.setSpecDetailDesc(specItemModel1.getDetailDesc());
        orderSpecModel.setDetailExtraPrice(specItemModel1.getBasePrice());

        orderSpecModel.setSpecDetailId(specItemModel1.getSpecDetailId());
        orderSpecModel.setSpecId(specItemModel1.getSpecId());
        orderSpecModel.setIsUpPackagePrice(specItemModel1.getIsUpPackagePrice());
        orderSpecModel.setDetailTempId(specItemModel1.getDetailTempId());

        orderSpecModel.setSpecName(specModel1.getSpecName());
        orderSpecModel.setSpecType(specModel1.getSpecType());
        orderSpecModel.setMarkupType(specModel1.getMarkupType());
        // specAddPrice equals the detail extra price only for one-spec pricing and is 0 otherwise.
        orderSpecModel.setSpecAddPrice(orderSpecModel.isOneSpecPrice() ? orderSpecModel.getDetailExtraPrice() : 0);
        return orderSpecModel;
    }

    /**
     * 规格组模型转为新的对象
     *
     * @param pkgOptionSpecParams1
     * @return
     */
    public static MealOrderSpecModel productSpecItemToOrderSpecModel(OrderCreateReqData.ProductSpecParam pkgOptionSpecParams1) {
        // Same mapping from a request spec param, except that isUpPackagePrice is not set; callers
        // that need it set it afterwards.
        MealOrderSpecModel orderSpecModel = new MealOrderSpecModel();

        orderSpecModel.setSpecDetailDesc(pkgOptionSpecParams1.getSpecDetailDesc());
        orderSpecModel.setDetailExtraPrice(pkgOptionSpecParams1.getDetailExtraPrice());
        orderSpecModel.setSpecDetailId(pkgOptionSpecParams1.getSpecDetailId());
        orderSpecModel.setSpecId(pkgOptionSpecParams1.getSpecId());
        orderSpecModel.setDetailTempId(pkgOptionSpecParams1.getDetailTempId());

        orderSpecModel.setSpecName(pkgOptionSpecParams1.getSpecName());
        orderSpecModel.setSpecType(pkgOptionSpecParams1.getSpecType());
        orderSpecModel.setMarkupType(pkgOptionSpecParams1.getMarkupType());
        orderSpecModel.setSpecAddPrice(orderSpecModel.isOneSpecPrice() ? orderSpecModel.getDetailExtraPrice() : 0);
        return orderSpecModel;
    }

    /**
     * 通过产品参数 获取对应的规格参数
     *
     * @param productParam
     * @param orderProduct
     * @param productModel
     * @return
     */
    public static List<MealOrderSpecModel> getOrderSpecList(OrderCreateReqData.ProductParam productParam, MealOrderProductModel orderProduct, ProductModel productModel) {
        List<OrderCreateReqData.ProductSpecParam> specParams = productParam.getSpecList();
        List<ProductSpecModel> specModel = productModel.getSpecList();
        // Returns null, not an empty list, when either the request or the catalog has no specs;
        // callers must handle null.
        if (specParams == null || specParams.size() <= 0 || specModel == null || specModel.size() <= 0) {
            return null;
        }

        List<MealOrderSpecModel> orderSpecList = new ArrayList<>(specParams.size());
        long specExtra = 0;
        // The outer loop only gates the work. The first pass already adds every request spec, so
        // the size check ends the loop on the second pass. The result therefore holds each request
        // spec once whenever the catalog has at least one group.
        for (ProductSpecModel productSpecModel1 : specModel) {

            if (orderSpecList.size() == specParams.size()) {
                break;
            }
            for (OrderCreateReqData.ProductSpecParam specParam1 : specParams) {
                MealOrderSpecModel orderSpecModel = productSpecItemToOrderSpecModel(specParam1);
                // Ties the spec to this product before it is stored with the product's rows.
                orderSpecModel.linkOrderProductModel(orderProduct);//必调
                orderSpecList.add(orderSpecModel);
                // Specs not priced as one-spec count toward specExtra. Example: extras of 200 and
                // 300 give 500.
                if (!orderSpecModel.isOneSpecPrice()) {//加价部分需要调回去 给后面用
                    specExtra = specExtra + orderSpecModel.getDetailExtraPrice();
                }
            }
        }

        if (!productModel.isChangePriceProduct()) {
            // Example: catalog discount price 1500 plus specExtra 500 sets goodsPrice 2000.
            // Change-price products keep the goodsPrice they already had.
            orderProduct.setGoodsPrice(productModel.getDiscountPrice() + specExtra);//重新计算价格
        }

        orderProduct.setSpecExtraPrice(specExtra);

        orderProduct.setGoodsMemberPrice(orderProduct.getGoodsMemberPrice());

        return orderSpecList;
    }


    /**
     * 快速更新台桌信息
     *
     * @param orderInfoModel
     * @param enableRecalc   重新计算总订单实体字段
     * @return
     */
    public static MealTableInfoModel heavyUpdateTableInfo(MealOrderInfoModel orderInfoModel, boolean enableRecalc) {
        // Loads the table by the order's table id, saves it, and never reloads product rows.
        return heavyUpdateTableInfo(true, null, orderInfoModel, enableRecalc, false);
    }

    /**
     * 实体更新台桌对象信息
     *
     * @param isSave
     * @param tableInfo
     * @param orderInfoModel
     * @param enableRecalc       重新计算实体字段
     * @param enableReloadDetail 重新拉取订单产品列表
     * @return
     */
    public static MealTableInfoModel heavyUpdateTableInfo(boolean isSave, MealTableInfoModel tableInfo, MealOrderInfoModel orderInfoModel, boolean enableRecalc, boolean enableReloadDetail) {
        // The table comes from the argument, then from the database, then from desk info; when
        // none of them exists the result is null.
        if (tableInfo == null) {
            tableInfo = ServerDBManager.getInstance().findMealTableInfo(orderInfoModel.getTableTalvatiaId());
        }
        if (tableInfo == null) {
            tableInfo = OrderUtils.newTableInfoModel(orderInfoModel.getTableTalvatiaId());
        }
        if (tableInfo == null) {
            return null;
        }
        // A free table is reset first so values from an earlier order cannot survive into this
        // one.
        if (tableInfo.isFreeStatus()) {//避免脏数据 以订单重新计算
            tableInfo.reset();
        }
        tableInfo.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
        tableInfo.setOrderNo(orderInfoModel.getOrderNo());
        tableInfo.setOrderDisAmt(orderInfoModel.getCashierDisAmt());
        tableInfo.setIsOrderLocked(orderInfoModel.getIsOrderLocked());
        tableInfo.setIsPrintSettleList(orderInfoModel.getIsPrintSettleList());
        tableInfo.setGuestsCount(orderInfoModel.getGuestsCount());
        tableInfo.setOpenCashierId(orderInfoModel.getOpenCashierId());

        tableInfo.setEatingModel(orderInfoModel.getOrderModel());
        tableInfo.setRecUpdTm(orderInfoModel.getRecUpdTm());
        // Remarks are copied only when the order has non-null remarks that differ from the table's
        // current value.
        if (orderInfoModel.getTableRemarks() != null && !orderInfoModel.getTableRemarks().equals(tableInfo.getTableRemarks())) {
            tableInfo.setTableRemarks(orderInfoModel.getTableRemarks());
        }
        tableInfo.setHasUnion(orderInfoModel.getUnionTableOrder());
        tableInfo.setUnionTableName(orderInfoModel.getUnionTableName());
        tableInfo.setMainTermId(orderInfoModel.getTableTalvatiaId());
        tableInfo.setMainThirdOrderNo(orderInfoModel.getThirdOrderNo());
        tableInfo.setMainOrderNo(orderInfoModel.getOrderNo());


        //重新计算 总金额
        boolean isNeedReCalc = false;
        // The sync flag is captured before any change, because the needSync rule below falls back
        // to this earlier value.
        boolean isBefourTableNeedSync = tableInfo.isNeedSync();
        // The service-fee refresh runs only for payable orders. If the callback reports a change,
        // the totals are recomputed even when enableRecalc is false.
        if (orderInfoModel.isCanPay()) {//有下单的才需要计算服务费等
            isNeedReCalc = onRefreshServiceFree(orderInfoModel);
        }
        if (enableRecalc || isNeedReCalc) {
            // Reloading replaces the in-memory detail list with the stored product rows before
            // summing.
            if (enableReloadDetail) {//重新拉取订单产品列表
                orderInfoModel.setDetailList(ServerDBManager.getInstance().findMealOrderProductList(orderInfoModel.getThirdOrderNo()));
            }

            List<MealOrderProductModel> productModelList = orderInfoModel.getDetailList();
            long orderDisAmt = 0;
            long cashierDisAmt = 0;
            double totalGoodsNum = 0;
            if (productModelList != null) {
                for (MealOrderProductModel orderProductModel : orderInfoModel.getDetailList()) {
                    // Deleted products and products for which wxDishConfirm() is false are left
                    // out of every total.
                    if (orderProductModel.isDelete()) {
                        continue;
                    }
                    if (!orderProductModel.wxDishConfirm()) {
                        continue;
                    }
                    long disAmt = orderProductModel.getTotalDisAmt();
                    long cashierAmt = orderProductModel.getTotalCashierAmt();

                    // Each product adds the larger of its discount and cashier totals to
                    // orderDisAmt. Example: (dis 1000, cashier 800) and (dis 500, cashier 600)
                    // give orderDisAmt 1600, cashierDisAmt 1400 and two goods.
                    if (cashierAmt > disAmt) {
                        orderDisAmt = orderDisAmt + cashierAmt;
                    } else {
                        orderDisAmt = orderDisAmt + disAmt;
                    }

                    cashierDisAmt = cashierDisAmt + cashierAmt;
                    totalGoodsNum = totalGoodsNum + orderProductModel.getGoodsNumber();
                }
            }

            orderInfoModel.setOrderDisAmt(orderDisAmt);
            orderInfoModel.setCashierDisAmt(cashierDisAmt);
            orderInfoModel.setPayAmt(cashierDisAmt);
            orderInfoModel.setCashierDiscount(100);

            // Recomputing also resets the order to state "88", unlocks it and clears the extra
            // payment fields and pay type, so any payment in progress on the order object is
            // dropped.
            orderInfoModel.setOrderState("88");
            orderInfoModel.setIsOrderLocked("0");
            orderInfoModel.setPayAmtExtra(0);
            orderInfoModel.setPayTypeExtra("");
            orderInfoModel.setPayType("");

            tableInfo.setOrderDisAmt(cashierDisAmt);
            tableInfo.setTotalGoodsNum(totalGoodsNum);
            // A seating number is generated only when the table has none, so recomputing never
            // renumbers a seating.
            if (TextUtils.isEmpty(tableInfo.getSeatingNo())) {//订单不为空，则需要创建 新的一个 方便过滤
                tableInfo.setSeatingNo(ServerUtils.getNextSeatingNo());
            }
            // Both flags are forced true so that the union notification and the needSync rule
            // below treat this as a change.
            enableRecalc = true;
            isNeedReCalc = true;
        }

        // Read before the state switch below, which may call reset().
        boolean isUnionTable = tableInfo.isUnionTable();
        String beforTableState = tableInfo.getTableState();
        // Payable orders put the table into state "02", while order states "00", "99" and "05"
        // reset it. Any other state leaves the table state as it was.
        if (orderInfoModel.isCanPay()) {
            tableInfo.setTableState("02");
        } else if ("00".equals(orderInfoModel.getOrderState()) || "99".equals(orderInfoModel.getOrderState())) {
            tableInfo.reset();//避免无效的数据 需要重置一下
        } else if ("05".equals(orderInfoModel.getOrderState())) {
            tableInfo.reset();
        }

        // For union tables, a table that is now free clears the whole union group. A table with an
        // order pushes the order's numbers to every member, and broadcasts a full refresh if
        // totals were recomputed.
        if (isUnionTable) {//联台订单特殊处理
            if (tableInfo.isFreeStatus()) {
                OrderUtils.clearUnionTableList(orderInfoModel.getTableTalvatiaId());
            } else if (tableInfo.isOrderStatus()) {//有下单的才需要更新
                OrderUtils.updateUnionTableList(orderInfoModel, null);
                if (enableRecalc) {
                    OrderUtils.notifyOrderMessageAll();
                }
            }
        }

        // A changed table state always needs sync. An unchanged state needs sync if totals were
        // recomputed, otherwise it keeps the earlier flag. Example: "02" before and after, no
        // recompute, earlier false gives false.
        tableInfo.setNeedSync(beforTableState.equals(tableInfo.getTableState()) ? isNeedReCalc ? true : isBefourTableNeedSync : true);
        // A missing open time is filled with the current time for open tables and with the order's
        // creation time for ordered tables.
        if (tableInfo.isOpenStatus() && TextUtils.isEmpty(tableInfo.getOpenTm())) {
            tableInfo.setOpenTm(ServerUtils.getDateTime());
        }
        if (tableInfo.isOrderStatus() && TextUtils.isEmpty(tableInfo.getOpenTm())) {
            tableInfo.setOpenTm(orderInfoModel.getCrtTm());
        }
        // With isSave false the caller gets the updated, unsaved table and can save it together
        // with the order, as syncServerOrder does through saveOrUpdateHeavyOrder.
        if (isSave) {
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
        }
        return tableInfo;
    }

    /**
     * 计算订单产品信息里面的实体字段
     *
     * @param orderInfoModel
     */
    public static MealOrderInfoModel calcOrderProductAmt(MealOrderInfoModel orderInfoModel) {
        long orderDisAmt = 0;
        long cashierDisAmt = 0;
        long fullOrderDisAmt = 0;
        long singleGoodsDisAmt = 0;

        // An order without products gets every amount zeroed and the discount reset to 100.
        if (orderInfoModel.getDetailList() == null || orderInfoModel.getDetailList().size() <= 0) {
            orderInfoModel.setOrderAmt(0);
            orderInfoModel.setOrderDisAmt(orderDisAmt);
            orderInfoModel.setCashierDisAmt(cashierDisAmt);
            orderInfoModel.setFullOrderDisAmt(fullOrderDisAmt);
            orderInfoModel.setSingleGoodsDisAmt(singleGoodsDisAmt);
            orderInfoModel.setCashierDiscount(100);
            return orderInfoModel;
        }

        for (MealOrderProductModel orderProductModel : orderInfoModel.getDetailList()) {
            // Products with dish state "0" or confirmation "0" are excluded from every total.
            if ("0".equals(orderProductModel.getDishState())) {
                continue;
            }
            if ("0".equals(orderProductModel.getIsDishConfirm())) {//未确认的也跳过计算
                continue;
            }

            long disAmt = orderProductModel.getTotalDisAmt();
            long cashierAmt = orderProductModel.getTotalCashierAmt();
            // Each counted product's stored pay amount is rewritten with its cashier total.
            orderProductModel.setGoodsPayAmt(cashierAmt);//每次重新计算了 需要更新到表里面去
            cashierDisAmt = cashierDisAmt + cashierAmt;

            // Only products priced at or below their discount total contribute to
            // singleGoodsDisAmt.
            if (cashierAmt > disAmt) {//如果实际 价格大于原价了
                orderDisAmt = orderDisAmt + cashierAmt;
            } else {
                orderDisAmt = orderDisAmt + disAmt;
                singleGoodsDisAmt = singleGoodsDisAmt + (disAmt - cashierAmt);
            }
        }
        // Uses the order's cashierDisAmt as it was before this call, since the new sum is stored
        // only afterwards. Example: order dis 1600, single 200 and previous cashier amount 1300
        // give fullOrderDisAmt 100, and cashierDisAmt then becomes 1400.
        fullOrderDisAmt = orderDisAmt - singleGoodsDisAmt - orderInfoModel.getCashierDisAmt();
        // The order amount is always written as 0 here.
        orderInfoModel.setOrderAmt(0);
        orderInfoModel.setOrderDisAmt(orderDisAmt);
        orderInfoModel.setCashierDisAmt(cashierDisAmt);
        orderInfoModel.setFullOrderDisAmt(fullOrderDisAmt);
        orderInfoModel.setSingleGoodsDisAmt(singleGoodsDisAmt);
        orderInfoModel.setCashierDiscount(100);
        return orderInfoModel;
    }

    public static void calcFullOrderDisAmt(MealOrderInfoModel orderInfoModel) {
        // Same formula on the stored fields. Example: 1600 − 200 − 1400 = 0.
        orderInfoModel.setFullOrderDisAmt(orderInfoModel.getOrderDisAmt() - orderInfoModel.getSingleGoodsDisAmt() - orderInfoModel.getCashierDisAmt());
    }

    /**
     * 订单更新台桌的对象信息
     *
     * @param tableInfo
     * @param orderInfoModel
     */
    public static void copyTableInfo(MealTableInfoModel tableInfo, MealOrderInfoModel orderInfoModel) {
        // Orders that are not payable leave the table untouched.
        if (!orderInfoModel.isCanPay()) {//不是点菜下单的不管
            return;
        }
        if (TextUtils.isEmpty(tableInfo.getOpenTm())) {
            tableInfo.setOpenTm(orderInfoModel.getCrtTm());
        }

        // The union flag is only ever set to "01" here, never cleared.
        if (orderInfoModel.isUnionTable()) {//是联台订单
            tableInfo.setHasUnion("01");
        }
        //联台特殊处理
        tableInfo.setMainTermId(orderInfoModel.getTableTalvatiaId());
        tableInfo.setMainThirdOrderNo(orderInfoModel.getThirdOrderNo());
        tableInfo.setMainOrderNo(orderInfoModel.getOrderNo());

        tableInfo.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
        tableInfo.setOrderNo(orderInfoModel.getOrderNo());
        // Unlike heavyUpdateTableInfo, this sets state "02" directly without recomputing totals or
        // touching needSync.
        tableInfo.setTableState("02");

        tableInfo.setOrderDisAmt(orderInfoModel.getCashierDisAmt());
        tableInfo.setIsPrintSettleList(orderInfoModel.getIsPrintSettleList());
        tableInfo.setIsOrderLocked(orderInfoModel.getIsOrderLocked());
        tableInfo.setGuestsCount(orderInfoModel.getGuestsCount());
    }

    /**
     * 台桌信息复制
     *
     * @param table1
     * @param table2
     */
    public static void copyTableInfo(MealTableInfoModel table1, MealTableInfoModel table2) {
        // Copies from table1 into table2. The main order number comes from table1's own order
        // number, not from its main order number.
        table2.setTotalGoodsNum(table1.getTotalGoodsNum());
        table2.setOrderDisAmt(table1.getOrderDisAmt());
        table2.setGuestsCount(table1.getGuestsCount());
        table2.setIsPrintSettleList(table1.getIsPrintSettleList());
        table2.setIsOrderLocked(table1.getIsOrderLocked());
        table2.setThirdOrderNo(table1.getThirdOrderNo());
        table2.setOrderNo(table1.getOrderNo());
        table2.setOpenTm(table1.getOpenTm());
        table2.setSeatingNo(table1.getSeatingNo());
        table2.setTableState(table1.getTableState());
        table2.setUnionTableName(table1.getUnionTableName());
        table2.setHasUnion(table1.getHasUnion());
        table2.setMainOrderNo(table1.getOrderNo());
        table2.setMainThirdOrderNo(table1.getMainThirdOrderNo());
        table2.setMainTermId(table1.getMainTermId());
    }

    /**
     * 根据台桌号 返回 中端实体
     *
     * @param tableTalvatiaId
     * @return
     */
    public static MealTableInfoModel newTableInfoModel(String tableTalvatiaId) {
        // Returns null when the desk is unknown. Otherwise only seat and identity fields are
        // filled, leaving the order fields at the new model's defaults.
        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(tableTalvatiaId);
        if (deskInfo == null) {
            return null;
        }
        //台桌不存在 则以基础信息 新建一张
        MealTableInfoModel tableInfo = new MealTableInfoModel();
        tableInfo.setSeatNum(deskInfo.getSeatNum());
        tableInfo.setParentTermId(deskInfo.getParentTermId());
        tableInfo.setTableTalvatiaId(deskInfo.getTermId());
        tableInfo.setTableTalvatiaName(deskInfo.getTableNm());
        return tableInfo;
    }

    /**
     * 从收银端传过里的model  转化为适合离线版用的实体
     *
     * @param deskInfoModel
     * @return
     */
    public static MealTableInfoModel deskModelToTableInfoModel(DeskInfoModel deskInfoModel) {
        if (deskInfoModel == null) {
            return null;
        }
        // A stored table is reused, so its local order state is kept unless the data copy below
        // runs.
        MealTableInfoModel tableInfo = ServerDBManager.getInstance().findMealTableInfo(deskInfoModel.getTermId());//找到则直接使用
        if (tableInfo == null) {//台桌不存在 则以基础信息 新建一张
            tableInfo = new MealTableInfoModel();
            // A new table starts with needSync false, which makes the data copy below run for it.
            tableInfo.setNeedSync(false);//本次操作不同步台桌信息
            tableInfo.reset();//重置基础信息
        }

        tableInfo.setSeatNum(deskInfoModel.getSeatNum());
        tableInfo.setParentTermId(deskInfoModel.getParentTermId());
        tableInfo.setTableTalvatiaId(deskInfoModel.getTermId());
        tableInfo.setSeatingNo(deskInfoModel.getSeatingNo());
        tableInfo.setTableTalvatiaName(deskInfoModel.getTableNm());

        // Desk order data is copied only into tables without pending local changes. A table marked
        // needSync keeps its own data while seat and name still refresh.
        if (!tableInfo.isNeedSync()) {
            copyTableDataInfo(deskInfoModel, tableInfo);
        }
        return tableInfo;
    }


    /**
     * 离线台桌转换为收银端台桌
     *
     * @param tableInfoModel
     * @return
     */
    public static DeskInfoModel deskModelToTableInfoModel(MealTableInfoModel tableInfoModel) {
        if (tableInfoModel == null) {
            return null;
        }
        // The reverse direction starts from the stored desk, or from a freshly reset one when none
        // exists.
        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(tableInfoModel.getTableTalvatiaId());
        if (deskInfo == null) {
            deskInfo = new DeskInfoModel();
            deskInfo.reset();
        }

        deskInfo.setSeatNum(tableInfoModel.getSeatNum());
        deskInfo.setParentTermId(tableInfoModel.getParentTermId());
        deskInfo.setTermId(tableInfoModel.getTableTalvatiaId());
        deskInfo.setTableNm(tableInfoModel.getTableTalvatiaName());

        deskInfo.setOrderNo(tableInfoModel.getOrderNo());
        deskInfo.setThirdOrderNo(tableInfoModel.getThirdOrderNo());
        deskInfo.setIsPrintSettleList(tableInfoModel.getIsPrintSettleList());
        deskInfo.setIsOrderLocked(tableInfoModel.getIsOrderLocked());
        deskInfo.setCurSeatNum(tableInfoModel.getGuestsCount());
        deskInfo.setTableState(tableInfoModel.getTableState());
        deskInfo.setOpenTm(tableInfoModel.getOpenTm());
        deskInfo.setUnionTableName(tableInfoModel.getUnionTableName());
        deskInfo.setHasUnion(tableInfoModel.getHasUnion());
        // The main order number is taken from the table's order number, as in copyTableInfo.
        deskInfo.setMainOrderNo(tableInfoModel.getOrderNo());
        deskInfo.setThirdMainOrderNo(tableInfoModel.getMainThirdOrderNo());
        deskInfo.setMainTermId(tableInfoModel.getMainTermId());
        return deskInfo;
    }

    public static void copyTableBaseInfo(DeskInfoModel deskInfoModel, MealTableInfoModel tableInfo) {
        // Identity and seat fields only; order state is left alone.
        tableInfo.setSeatNum(deskInfoModel.getSeatNum());
        tableInfo.setParentTermId(deskInfoModel.getParentTermId());
        tableInfo.setTableTalvatiaId(deskInfoModel.getTermId());
        tableInfo.setTableTalvatiaName(deskInfoModel.getTableNm());
    }

    public static void copyTableDataInfo(DeskInfoModel deskInfoModel, MealTableInfoModel tableInfo) {
        // Order-related fields only. The table's order amount comes from the desk's orderAmt, and
        // the guest count from curSeatNum.
        tableInfo.setOrderNo(deskInfoModel.getOrderNo());
        tableInfo.setThirdOrderNo(deskInfoModel.getThirdOrderNo());
        tableInfo.setIsPrintSettleList(deskInfoModel.getIsPrintSettleList());
        tableInfo.setIsOrderLocked(deskInfoModel.getIsOrderLocked());
        tableInfo.setGuestsCount(deskInfoModel.getCurSeatNum());
        tableInfo.setTableState(deskInfoModel.getTableState());
        tableInfo.setOpenTm(deskInfoModel.getOpenTm());
        tableInfo.setOrderDisAmt(deskInfoModel.getOrderAmt());
        tableInfo.setUnionTableName(deskInfoModel.getUnionTableName());
        tableInfo.setHasUnion(deskInfoModel.getHasUnion());
        tableInfo.setMainOrderNo(deskInfoModel.getOrderNo());
        tableInfo.setMainThirdOrderNo(deskInfoModel.getThirdMainOrderNo());
        tableInfo.setMainTermId(deskInfoModel.getMainTermId());
        tableInfo.setTableRemarks(deskInfoModel.getTableRemarks());
        tableInfo.setOpenCashierId(deskInfoModel.getOpenCashierId());
    }

    /**
     * 处理下行订单 已支付并且 本地未支付的订单
     *
     * @param rspOrder
     * @param rspTableInfo
     */
    private static void serverOrderDoneLocalNo(MealOrderInfoModel rspOrder, MealTableInfoModel rspTableInfo) {
        // The table is resolved like heavyUpdateTableInfo does: argument, then database, then desk
        // info, and the method does nothing if all three fail.
        if (rspTableInfo == null) {
            rspTableInfo = ServerDBManager.getInstance().findMealTableInfo(rspOrder.getTableTalvatiaId());
        }
        if (rspTableInfo == null) {//不存在 则从收银端列表里面直接找
            rspTableInfo = OrderUtils.newTableInfoModel(rspOrder.getTableTalvatiaId());
        }
        if (rspTableInfo == null) {//实在找不到 则判定不存在
            return;
        }
        //台桌订单号存在并且一样的情况下
        if (!TextUtils.isEmpty(rspTableInfo.getThirdOrderNo()) && rspTableInfo.getThirdOrderNo().equals(rspOrder.getThirdOrderNo())) {
            rspTableInfo.reset();
            ServerDBManager.getInstance().saveOrUpdateTableInfo(rspTableInfo);

            //重置后需要 通知下
            notifyOrderMessage(rspTableInfo, null, null, true);
        }
    }

    /**
     * 从服务器下载信息比较本地
     *
     * @param localOrder    本地订单
     * @param isSave        是否保存
     * @param rspOrderModel 接口返回信息订单
     * @param tableInfo     离线最新台桌
     */
    public static void syncServerOrder(MealOrderInfoModel localOrder, boolean isSave, MealOrderInfoModel rspOrderModel, MealTableInfoModel tableInfo) {
        // Server orders with an orderNo below 99 are treated as missing and ignored.
        if (rspOrderModel == null || rspOrderModel.getOrderNo() < 99) {//服务器没有 相关订单信息
            return;
        }
        // The order lock is checked first. The table lock is only tried when the order is free,
        // and a failed tryLockOrder counts as locked. Once the table lock is held, every exit
        // below releases it through endSyncOrder or the catch block.
        boolean isLock = ServerUtils.isLockOrder(rspOrderModel.getThirdOrderNo());//订单当前是否正在处理中
        boolean isLockTable = false;
        if (!isLock) {
            isLockTable = !ServerUtils.tryLockOrder(rspOrderModel.getTableTalvatiaId());
        }
        if (!isLock && !isLockTable) {//可以操作
            try {

            // The caller's table is preferred over a database lookup.
            MealTableInfoModel localTableInfo = tableInfo;
            if (localTableInfo == null) {
                localTableInfo = ServerDBManager.getInstance().findMealTableInfo(rspOrderModel.getTableTalvatiaId());
            }

            //下行的数据 不更新的需要改为0
            List<MealOrderProductModel> rspOrderProductList = new ArrayList<>(rspOrderModel.getDetailList());
            for (MealOrderProductModel orderProductModel : rspOrderProductList) {
                orderProductModel.setOnlyUpdateType(0);
            }

            // The buffer collects the whole comparison and is written to the log once, in
            // endSyncOrder or in the server-finished branch.
            StringBuffer buffer = new StringBuffer(I18nUtils.getString(R.string.dui_bi_shu_ju_b));
            buffer.append("\n服务器：orderNo=" + rspOrderModel.getOrderNo() + " thirdOrderNo=" + rspOrderModel.getThirdOrderNo()
                    + " orderState=" + rspOrderModel.getOrderState() + " offlineVersion=" + rspOrderModel.getOfflineVersion()
                    + " \n服务器DetailList.size=" + rspOrderModel.getDetailList().size() + "\n" + rspOrderModel.getDetailList().toString());

            // Looks up the local copy by third-party number first, clearing other local orders
            // that share the orderNo, and falls back to the orderNo.
            MealOrderInfoModel dbOrderInfo = findSyncLocalOrderModel(rspOrderModel, buffer);

            // When a payable server order has no local match, the order currently on the local
            // table is adopted as its local copy.
            if (rspOrderModel.isCanPay() && dbOrderInfo == null) {
                if (localTableInfo != null && localTableInfo.isOrderStatus() && !TextUtils.isEmpty(localTableInfo.getThirdOrderNo())) {//如果本地正好在下单状态
                    dbOrderInfo = ServerDBManager.getInstance().findFullMealOrderInfo(localTableInfo.getThirdOrderNo(), false);
                }
            }

            boolean isHasLocalOrder = dbOrderInfo != null;
            if (isHasLocalOrder && dbOrderInfo.getDetailList() != null) {
                buffer.append("\n本地：orderNo=" + dbOrderInfo.getOrderNo() + " thirdOrderNo=" + dbOrderInfo.getThirdOrderNo()
                        + " orderState=" + dbOrderInfo.getOrderState() + " totalPayAmt=" + dbOrderInfo.getTotalPayAmt()
                        + " offlineVersion=" + dbOrderInfo.getOfflineVersion()
                        + " \n本地DetailList.size=" + dbOrderInfo.getDetailList().size() + "\n" + dbOrderInfo.getDetailList().toString());
            } else {
                buffer.append("\n本地：订单不存在");
            }
            boolean isNewThridOrder = false;
            // The server sent no third-party number. A local number is reused when there is one;
            // otherwise a new one is generated, and for heavy orders the table's commission rows
            // are re-keyed from its seating number to the new order number.
            if (TextUtils.isEmpty(rspOrderModel.getThirdOrderNo())) {
                if (!isHasLocalOrder || TextUtils.isEmpty(dbOrderInfo.getThirdOrderNo())) {
                    isNewThridOrder = true;

                    rspOrderModel.setThirdOrderNo(ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.xiao_cheng_xu_gzai_xian_dian_can_bao_gzai_xian_ding_dan), rspOrderModel.getTmTalvatiaId()));
                    if (rspOrderModel.isHeavy()) {
                        OrderUtils.updateTableCommissionCalcList(localTableInfo.getSeatingNo(), rspOrderModel.getThirdOrderNo());
                    }
                } else {//使用 离线本地的
                    rspOrderModel.setThirdOrderNo(dbOrderInfo.getThirdOrderNo());
                }
            }
            // Saved before the reads below, so findMealOrderInfo can find the order under the
            // number just decided.
            ServerDBManager.getInstance().saveOrUpdateMealOrderExtInfo(rspOrderModel);//第三方订单号需要先保存一次

            // The server's orderNo is written into the local copy, while pad confirmation, cash
            // pledge, offline version and print flag are kept from the local copy.
            if (isHasLocalOrder) {
                dbOrderInfo.setOrderNo(rspOrderModel.getOrderNo());//本地订单，如果存在 orderNo 以服务器下单的为准
                rspOrderModel.setIsPadConfirm(dbOrderInfo.getIsPadConfirm());//如果来自本地，不能丢掉之前的状态
                rspOrderModel.setCashPledgeOrderNo(dbOrderInfo.getCashPledgeOrderNo());
                rspOrderModel.setOfflineVersion(dbOrderInfo.getOfflineVersion());//下行时离线以本地规则为准
                rspOrderModel.setIsPrintSettleList(dbOrderInfo.getIsPrintSettleList());
            } else if (rspOrderModel.isHeavy() && TextUtils.isEmpty(rspOrderModel.getMealCode())) {
                rspOrderModel.setMealCode(ServerUtils.getNextMealCode());
            }
            // A caller-supplied local order with a positive pledge number clears the server's
            // pledge number.
            if (localOrder != null && localOrder.getCashPledgeOrderNo() > 0) {
                rspOrderModel.setCashPledgeOrderNo(0);
            }

            MealOrderInfoModel localOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(rspOrderModel.getThirdOrderNo(), false);
            // isLocalOrderCanEdit is true when the stored order is paid, cancelled or refunded.
            boolean isLocalOrderCanEdit = localOrderInfoModel != null && ((localOrderInfoModel.isPayDone() || localOrderInfoModel.isCancel() || localOrderInfoModel.isRefund()));//本地订单已结束

            // A locally paid order that the server reports as anti-checkout is not treated as
            // finished, so it continues into the merge below.
            boolean isAntiCheckouted = localOrderInfoModel != null && localOrderInfoModel.isPayDone() && rspOrderModel.isAntiCheckouted();//是否反结账订单

            if (isAntiCheckouted) {//本地已支付，服务器未支付，判定为反结账
                buffer.append("\n \u3010警告！！！】最新的本地订单已结束，服务器未结束，状态为反结账订单=true");
            }
            // A finished local order is not merged. Only a server refund is written, after which
            // the lock is released and the method returns.
            if (!isAntiCheckouted && isLocalOrderCanEdit) {
                buffer.append("\n \u3010警告！！！】最新的本地订单是否已结束=true");
                if (rspOrderModel.isRefundOrder()) {//服务端该单已经退款 更新本地数据
                    buffer.append("\n 服务端该单已经退款 更新本地数据 ");
                    ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(rspOrderModel);
                    orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), rspOrderProductList, true);
                }
                endSyncOrder(buffer, rspOrderModel);
                return;
            }

            boolean isServerOrderCancel = rspOrderModel.isCancel() || rspOrderModel.isRefund();
            boolean isServerOrderPayDone = rspOrderModel.isPayDone();
            // A server order that has ended is saved as is. Cancelled or refunded orders also save
            // the server products and reset the table. Paid orders are reconciled by rspPayDone
            // when a local copy exists, and otherwise handled like cancellations.
            if (isServerOrderCancel || isServerOrderPayDone) {//服务器订单已结束
                buffer.append("\n \u3010警告！！！】服务器订单是否已结束=true isPayOver=" + isServerOrderPayDone + " isCancel=" + isServerOrderCancel);
                Logger.e(buffer.toString());
                ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(rspOrderModel);
                if (isServerOrderCancel) {
                    orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), rspOrderProductList, true);
                    serverOrderDoneLocalNo(rspOrderModel, localTableInfo);
                } else if (isHasLocalOrder) {
                    rspPayDone(isSave, localTableInfo, rspOrderModel, dbOrderInfo, rspOrderProductList);
                } else {
                    orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), rspOrderProductList, true);
                    serverOrderDoneLocalNo(rspOrderModel, localTableInfo);
                }
                // Union tables are cleared only when the local table still points at this order.
                if (localTableInfo != null && !TextUtils.isEmpty(rspOrderModel.getThirdOrderNo()) && rspOrderModel.getThirdOrderNo().equals(localTableInfo.getThirdOrderNo())) {
                    clearUnionTableList(rspOrderModel.getTableTalvatiaId());
                }
                endSyncOrder(buffer, rspOrderModel);
                return;
            } else {
                boolean isChangeOrderProduct = false;
                if (isHasLocalOrder) {
                    List<MealOrderProductModel> localOrderProductList = new ArrayList<>(dbOrderInfo.getDetailList());
                    List<MealOrderProductModel> needSaveOrderProductList = new ArrayList<>(rspOrderModel.getDetailList().size());
                    Iterator<MealOrderProductModel> localOrderProductModelIterator = localOrderProductList.iterator();
                    Iterator<MealOrderProductModel> rspOrderProductIterator;
                    MealOrderProductModel localOrderProductModel;
                    MealOrderProductModel rspOrderProductModel;
                    // Each local product is matched against the remaining server products. A match
                    // removes the server entry, so no server product is paired twice.
                    while (localOrderProductModelIterator.hasNext()) {
                        localOrderProductModel = localOrderProductModelIterator.next();
                        // Tax, tip and surcharge lines are never matched. They stay in the local
                        // list until removeExtProductList drops them below.
                        if (localOrderProductModel.isTaxType() || localOrderProductModel.isServiceTip() || localOrderProductModel.isSurchargeProduct()) {//加价项 不做更新
                            continue;
                        }
                        rspOrderProductIterator = rspOrderProductList.iterator();
                        while (rspOrderProductIterator.hasNext()) {
                            rspOrderProductModel = rspOrderProductIterator.next();
                            if (rspOrderProductModel.isSameModel(localOrderProductModel)) {
                                rspOrderProductIterator.remove();//移除服务器的商品信息
                                // A standard-delete flag leaves the local product in the leftover
                                // list with the flag copied, so the leftover pass below deletes
                                // its rows, while the server entry is not saved.
                                if (rspOrderProductModel.hasMealStdDelFlag()) {//如果是标准删除 则不删除 本地产品
                                    localOrderProductModel.setMealStdDelFlag(rspOrderProductModel.getMealStdDelFlag());
                                    break;
                                }
                                localOrderProductModelIterator.remove();//移除本地商品信息
                                // This check only sets the change flag and writes the log; what
                                // gets saved is decided by compareNewOrderProductModel.
                                if (isChangeOrderProduct(buffer, localOrderProductModel, rspOrderProductModel)) {
                                    isChangeOrderProduct = true;
                                }
                                // Null means the local row is newer and nothing needs saving.
                                MealOrderProductModel orderProductModel = OrderUtils.compareNewOrderProductModel(localOrderProductModel, rspOrderProductModel);
                                if (orderProductModel != null) {
                                    needSaveOrderProductList.add(orderProductModel);
                                }
                                break;
                            }
                        }
                    }

                    if (needSaveOrderProductList.size() > 0) {//新更新的库数据
                        orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), needSaveOrderProductList);
                    }

                    // With multi-pay open, leftover local products for which isMiniAppNotPay() is
                    // true are deleted along with their package children. They stay in the
                    // leftover list and so still count toward the change flag below.
                    if (rspOrderModel.isOpenMultiPay() && localOrderProductList.size() > 0) {//允许多次支付
                        localOrderProductModelIterator = localOrderProductList.iterator();
                        List<MealOrderProductModel> removeOrderProductList = new ArrayList<>(localOrderProductList.size());
                        while (localOrderProductModelIterator.hasNext()) {
                            localOrderProductModel = localOrderProductModelIterator.next();
                            if (localOrderProductModel.isMiniAppNotPay()) {//小程序未支付的本地产品删除
                                removeOrderProductList.add(localOrderProductModel);
                                if (localOrderProductModel.isPackage() && localOrderProductModel.getPackageDetailList() != null) {
                                    removeOrderProductList.addAll(localOrderProductModel.getPackageDetailList());
                                }
                            }
                        }
                        if (removeOrderProductList.size() > 0) {
                            ServerDBManager.getInstance().deleteMealOrderProductList(removeOrderProductList);
                        }
                    }

                    // Tax, tip and surcharge lines are dropped from the leftovers so they are
                    // neither deleted nor counted as extra local products.
                    removeExtProductList(localOrderProductList);//移除加价项
                    //本地剩余的列表信息处理
                    if (localOrderProductList.size() > 0) {
                        localOrderProductModelIterator = localOrderProductList.iterator();
                        List<MealOrderProductModel> removeOrderProductList = new ArrayList<>(localOrderProductList.size());
                        while (localOrderProductModelIterator.hasNext()) {
                            localOrderProductModel = localOrderProductModelIterator.next();
                            // Leftovers that are deleted or carry the standard-delete flag lose
                            // their rows, package children included. Any leftover at all,
                            // including rows that were deleted, marks the order as changed.
                            if (localOrderProductModel.isDelete() || localOrderProductModel.hasMealStdDelFlag()) {
                                removeOrderProductList.add(localOrderProductModel);
                                if (localOrderProductModel.isPackage() && localOrderProductModel.getPackageDetailList() != null) {
                                    removeOrderProductList.addAll(localOrderProductModel.getPackageDetailList());
                                }
                            }
                        }
                        if (removeOrderProductList.size() > 0) {
                            ServerDBManager.getInstance().deleteMealOrderProductList(removeOrderProductList);
                        }

                        if (localOrderProductList.size() > 0) {
                            buffer.append("\n 本地商品数据比服务器多 localOrderProductList.size=" + localOrderProductList.size());
                            isChangeOrderProduct = true;
                        }
                    }
                }

                // Server tax, tip and surcharge lines are set aside so they are not saved as new
                // products; they are appended to the result after the coupon update.
                List<MealOrderProductModel> rspExtOrderProductList = removeExtProductList(rspOrderProductList);
                // Server products with no local match are saved as new, and isNewThridOrder is set
                // so the table is marked for sync.
                if (rspOrderProductList.size() > 0) {//服务端比本地多的情况
                    orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), rspOrderProductList, true);
                    buffer.append("\n 服务器商品数据比本地多 rspOrderProductList.size=" + rspOrderProductList.size());
                    isNewThridOrder = true;
                }

                if (localTableInfo == null) {
                    localTableInfo = ServerDBManager.getInstance().findMealTableInfo(rspOrderModel.getTableTalvatiaId());
                }
                //本地离线版本较新时 以本地订单为准
                MealOrderInfoModel saveOrderInfo = rspOrderModel;
                // The local copy is saved instead of the server copy when its offline version is
                // higher, unless it is a locally paid order that the server reports as payable and
                // anti-checkout. Example: local version 5 against server 3 saves the local copy,
                // with model and multi-pay fields taken from the server.
                if (isHasLocalOrder && dbOrderInfo.getOfflineVersion() > rspOrderModel.getOfflineVersion() && !(dbOrderInfo.isPayDone() && rspOrderModel.isCanPay() && rspOrderModel.isAntiCheckouted())) {
                    dbOrderInfo.setOrderModel(rspOrderModel.getOrderModel());
                    dbOrderInfo.setIsMainOrder(rspOrderModel.getIsMainOrder());
                    dbOrderInfo.setMultiPayOrder(rspOrderModel.getMultiPayOrder());
                    saveOrderInfo = dbOrderInfo;
                }

                // The table is computed without saving so it can be stored in the same call as the
                // order.
                MealTableInfoModel mealTableInfoModel = heavyUpdateTableInfo(false, localTableInfo, saveOrderInfo, false, false);

                saveOrderInfo.setGroupPayList(rspOrderModel.getGroupPayList());//团购信息以服务器为准

                if (isSave) {
                    // Product changes or new server products force the table to sync even if
                    // heavyUpdateTableInfo left the flag false.
                    if (mealTableInfoModel != null && (isChangeOrderProduct || isNewThridOrder)) {
                        mealTableInfoModel.setNeedSync(true);
                    }
                    ServerDBManager.getInstance().saveOrUpdateHeavyOrder(saveOrderInfo, mealTableInfoModel);
                }
                buffer.append("\n 保存的订单信息=" + saveOrderInfo + " needSync=" + (mealTableInfoModel != null && mealTableInfoModel.isNeedSync()));
                //更新优惠券 实际支付金额等
                rspOrderModel.setDetailList(orderChangeUpdateCoupon(null, saveOrderInfo, false).getDetailList());
                if (rspExtOrderProductList != null && !rspExtOrderProductList.isEmpty()) {//加价项等 服务器上的覆盖
                    rspOrderModel.getDetailList().addAll(rspExtOrderProductList);
                }
                endSyncOrder(buffer, rspOrderModel);
                return;
            }
            } catch (RuntimeException e) {
                // Any RuntimeException releases the table lock taken above and is rethrown
                // unchanged.
                ServerUtils.unLockOrder(rspOrderModel.getTableTalvatiaId(), false);
                throw e;
            }
        } else {
            // While locked, this waits 100 ms and calls itself again with the same arguments.
            // There is no retry limit, so it repeats until both locks are free; an interrupt ends it
            // with an IllegalStateException.
            Logger.e("【警告】服务器：orderNo=" + rspOrderModel.getOrderNo() + " thirdOrderNo=" + rspOrderModel.getThirdOrderNo()
                    + " orderState=" + rspOrderModel.getOrderState()
                    + " tableTalvatiaId=" + rspOrderModel.getTableTalvatiaId() + " offlineVersion=" + rspOrderModel.getOfflineVersion()
                    + " isOrderLock=" + isLock + " isTableLock=" + isLockTable
                    + " 正在锁定中，延迟100毫秒执行该方法");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("syncServerOrder interrupted " + rspOrderModel.getTableTalvatiaId(), e);
            }
            // Retries with the original arguments, including the caller's table, not one looked up
            // during this call.
            OrderUtils.syncServerOrder(localOrder, isSave, rspOrderModel, tableInfo);
        }
    }

    private static MealOrderInfoModel findSyncLocalOrderModel(MealOrderInfoModel rspOrderInfo, StringBuffer buffer) {
        // A match by third-party number wins. Only in that case are other local orders sharing the
        // orderNo inspected and possibly cleared.
        String thirdOrderNo = rspOrderInfo.getThirdOrderNo();
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findFullMealOrderInfo(thirdOrderNo, false);
            if (orderInfoModel != null) {
                clearOrphanOrderList(rspOrderInfo, buffer);
                return orderInfoModel;
            }
        }
        // The fallback lookup uses both numbers and may return null.
        return ServerDBManager.getInstance().findFullMealOrderInfo(rspOrderInfo.getOrderNo(), thirdOrderNo, false);
    }

    private static void clearOrphanOrderList(MealOrderInfoModel rspOrderInfo, StringBuffer buffer) {
        // Loads local orders with the same orderNo but a different third-party number.
        List<MealOrderInfoModel> orderInfoList = ServerDBManager.getInstance().findOtherMealOrderListByOrderNo(
                rspOrderInfo.getOrderNo(), rspOrderInfo.getThirdOrderNo());
        if (orderInfoList == null || orderInfoList.isEmpty()) {
            return;
        }
        for (MealOrderInfoModel orderInfo : orderInfoList) {
            String orphanThirdOrderNo = orderInfo.getThirdOrderNo();
            String keepReason = getOrphanOrderKeepReason(orderInfo);
            // Orders with any keep reason are only logged and left intact.
            if (keepReason != null) {
                buffer.append("\n [WARN] same orderNo has other thirdOrderNo=")
                        .append(orphanThirdOrderNo)
                        .append(" keep reason: ")
                        .append(keepReason);
                continue;
            }
            // Commission rows are moved first, while the orphan's data still exists, and
            // clearOrderData then removes the orphan's stored data.
            moveOrphanCommissionList(orphanThirdOrderNo, rspOrderInfo.getThirdOrderNo(), buffer);
            ServerDBManager.getInstance().clearOrderData(null, orphanThirdOrderNo);
            buffer.append("\n [WARN] clear orphan order, same orderNo, thirdOrderNo=")
                    .append(orphanThirdOrderNo)
                    .append(" tableTalvatiaId=")
                    .append(orderInfo.getTableTalvatiaId());
        }
    }

    private static void moveOrphanCommissionList(String orphanThirdOrderNo, String currentThirdOrderNo, StringBuffer buffer) {
        // Nothing to move when the orphan has no commission rows.
        List<OrderCommissionModel> orphanCommissionList = ServerDBManager.getInstance().findOrderCommissionList(orphanThirdOrderNo);
        if (orphanCommissionList == null || orphanCommissionList.isEmpty()) {
            return;
        }

        List<OrderCommissionModel> currentCommissionList = ServerDBManager.getInstance().findOrderCommissionList(currentThirdOrderNo);
        // Rows are moved only when the current order has none, so existing rows are never mixed
        // with the orphan's.
        if (currentCommissionList != null && !currentCommissionList.isEmpty()) {
            buffer.append("\n [WARN] orphan commission not moved, current order has commission, orphanSize=")
                    .append(orphanCommissionList.size())
                    .append(" currentSize=")
                    .append(currentCommissionList.size());
            return;
        }

        // The orphan's rows are saved under the current third-party number.
        ServerDBManager.getInstance().saveOrUpdateOrderCommissionList(false, currentThirdOrderNo, orphanCommissionList);
        buffer.append("\n [WARN] move orphan commission ")
                .append(orphanThirdOrderNo)
                .append(" -> ")
                .append(currentThirdOrderNo)
                .append(" size=")
                .append(orphanCommissionList.size());
    }

    /**
     * Checks run in a fixed order and the first reason found is returned. A null result lets the
     * caller clear the order.
     */
    private static String getOrphanOrderKeepReason(MealOrderInfoModel orderInfo) {
        String thirdOrderNo = orderInfo.getThirdOrderNo();
        if (TextUtils.isEmpty(thirdOrderNo)) {
            return "empty thirdOrderNo";
        }
        if (ServerUtils.isLockOrder(thirdOrderNo)) {
            return "order locked";
        }
        // Only payable orders can be cleared; any other state is a keep reason.
        if (!orderInfo.isCanPay()) {
            return "orderState=" + orderInfo.getOrderState();
        }
        if (!TextUtils.isEmpty(orderInfo.getTableTalvatiaId())) {
            // An order still referenced by its table is kept.
            MealTableInfoModel tableInfo = ServerDBManager.getInstance().findMealTableInfo(false, orderInfo.getTableTalvatiaId());
            if (tableInfo != null && thirdOrderNo.equals(tableInfo.getThirdOrderNo())) {
                return "bound to table";
            }
        }

        List<MealOrderPayModel> payList = ServerDBManager.getInstance().findMealOrderPayList(thirdOrderNo);
        if (payList != null && !payList.isEmpty()) {
            return "has pay record";
        }
        List<GroupPayModel> groupPayList = ServerDBManager.getInstance().findMealOrderGroupList(thirdOrderNo);
        if (groupPayList != null && !groupPayList.isEmpty()) {
            return "has group coupon";
        }
        // A null product list means no keep reason. Any product with a detailNo below 100 keeps
        // the order; for example, detailNo 0 is kept while 150 is not.
        List<MealOrderProductModel> productList = ServerDBManager.getInstance().findMealOrderProductList(thirdOrderNo);
        if (productList == null) {
            return null;
        }
        for (MealOrderProductModel product : productList) {
            if (product.getDetailNo() < 100) {
                return "unsynced product thirdDetailNo=" + product.getThirdDetailNo();
            }
        }
        return null;
    }

    private static void endSyncOrder(StringBuffer buffer, MealOrderInfoModel rspOrderInfo) {
        // Releases the table lock taken in syncServerOrder before logging, so a failure while
        // logging cannot leave the table locked.
        ServerUtils.unLockOrder(rspOrderInfo.getTableTalvatiaId(), false);
        Logger.e(buffer.toString());
    }

    /**
     * Removes tax, tip and surcharge lines from the given list in place and returns them in their
     * original order.
     */
    private static List<MealOrderProductModel> removeExtProductList(List<MealOrderProductModel> orderProductModelList) {
        List<MealOrderProductModel> extList = new ArrayList<>();
        Iterator<MealOrderProductModel> mealOrderProductModelIterator = orderProductModelList.iterator();
        MealOrderProductModel orderProductModel;
        while (mealOrderProductModelIterator.hasNext()) {
            orderProductModel = mealOrderProductModelIterator.next();
            if (orderProductModel.isTaxType() || orderProductModel.isServiceTip() || orderProductModel.isSurchargeProduct()) {
                extList.add(orderProductModel);
                mealOrderProductModelIterator.remove();
            }
        }
        return extList;
    }

    private static boolean isChangeOrderProduct(StringBuffer buffer, MealOrderProductModel localOrderProduct, MealOrderProductModel rspOrderProduct) {
        // Server-newer products report no change; the product is saved from the server copy
        // instead.
        if (isRspNewOrderProduct(localOrderProduct, rspOrderProduct)) {
            return false;
        }
        // A different dish state always counts as a change.
        if (!localOrderProduct.getDishState().equals(rspOrderProduct.getDishState())) {
            buffer.append("状态 dishState=" + localOrderProduct.getDishState() + " 服务器 dishState=" + rspOrderProduct.getDishState());
            return true;
        }
        if (localOrderProduct.isDelete()) {
            return false;//本地已退菜，可不标记为本地修改
        }
        buffer.append("\n 本地商品与服务器对比发生变化：");

        // A price difference is only logged and does not set the change flag.
        if (localOrderProduct.getCashierDisPrice() != rspOrderProduct.getCashierDisPrice()) {
            buffer.append(localOrderProduct.getThirdDetailNo() +
                    " 本地 cashierDisPrice=" + localOrderProduct.getCashierDisPrice() + " 服务器 cashierDisPrice：" + rspOrderProduct.getCashierDisPrice());
        }

        // A confirmation difference counts as a change; a print state difference after it is only
        // logged.
        if (!localOrderProduct.getIsDishConfirm().equals(rspOrderProduct.getIsDishConfirm())) {
            buffer.append(localOrderProduct.getThirdDetailNo() + " 确认状态 isDishConfirm=" + localOrderProduct.getIsDishConfirm() + " 服务器isDishConfirm=" + rspOrderProduct.getIsDishConfirm());
            return true;
        }

        if (!localOrderProduct.getDishPrintState().equals(rspOrderProduct.getDishPrintState())) {
            buffer.append(localOrderProduct.getThirdDetailNo() + " 打印状态 dishPrintState=" + localOrderProduct.getDishPrintState() + " 服务器 dishPrintState=" + rspOrderProduct.getDishPrintState());
        }
        return false;
    }

    /**
     * 服务器订单已支付处理
     *
     * @param isSave
     * @param tableInfo
     * @param rspOrderModel
     * @param dbOrderInfo
     * @param rspOrderProductList
     */
    private static void rspPayDone(boolean isSave, MealTableInfoModel tableInfo, MealOrderInfoModel rspOrderModel, MealOrderInfoModel dbOrderInfo, List<MealOrderProductModel> rspOrderProductList) {//服务器已结束
        Logger.e(rspOrderModel.getOrderNo() + " 服务器订单已支付，开始校验商品是否一致");
        List<MealOrderProductModel> needSaveOrderProductList;
        MealOrderProductModel orderProductModel;
        // The local list is copied so matched entries can be removed without changing
        // dbOrderInfo's own list.
        List<MealOrderProductModel> localOrderProductList = new ArrayList<>(dbOrderInfo.getDetailList());//拷贝一份出来 避免遍历删除异常
        needSaveOrderProductList = new ArrayList<>(rspOrderModel.getDetailList().size());
        Iterator<MealOrderProductModel> localOrderProductModelIterator = localOrderProductList.iterator();
        Iterator<MealOrderProductModel> rspOrderProductIterator;
        MealOrderProductModel localOrderProductModel;
        MealOrderProductModel rspOrderProductModel;
        while (localOrderProductModelIterator.hasNext()) {
            localOrderProductModel = localOrderProductModelIterator.next();
            rspOrderProductIterator = rspOrderProductList.iterator();
            while (rspOrderProductIterator.hasNext()) {
                rspOrderProductModel = rspOrderProductIterator.next();
                if (rspOrderProductModel.isSameModel(localOrderProductModel)) {
                    localOrderProductModelIterator.remove();//删除本地已经处理过的
                    rspOrderProductIterator.remove();//删除服务器已经处理过的
                    // The local detail version is zeroed before comparing, which removes it as a
                    // reason for the local row to win in isRspNewOrderProduct.
                    localOrderProductModel.setDetailVersion(0);
                    // Products paid in advance on the server are marked paid before the
                    // comparison.
                    if (rspOrderProductModel.isBefourPay()) {
                        rspOrderProductModel.setDishPayState("1");
                    }
                    orderProductModel = OrderUtils.compareNewOrderProductModel(localOrderProductModel, rspOrderProductModel);
                    if (orderProductModel != null) {
                        needSaveOrderProductList.add(orderProductModel);
                    }
                    break;
                }
            }
        }
        if (needSaveOrderProductList.size() > 0) {//新更新的库数据
            orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), needSaveOrderProductList);
        }

        // Server products with no local match are saved as well.
        if (rspOrderProductList.size() > 0) {
            orderProductListSaveOrUpdate(rspOrderModel.getThirdOrderNo(), rspOrderProductList);
        }

        Logger.e(rspOrderModel.getOrderNo() + " 本地订单未支付，服务器订单已支付，相同商品=" + needSaveOrderProductList.size() + " 服务器比本地多=" + rspOrderProductList.size() + " 本地比服务器多：" + localOrderProductList.size());
        //本地多出的商品 需要生成新的订单
        if (dbOrderInfo.isCanPay() && localOrderProductList.size() > 0) {
            String newThirdOrderNo = ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.ben_di_xiao_yan_hou_ddui_ben_di_shao_zhi_fu_de_shang_pin), dbOrderInfo.getTmTalvatiaId());
            dbOrderInfo.setThirdOrderNo(newThirdOrderNo);
            dbOrderInfo.setOrderNo(0);
            dbOrderInfo.setTableId(0);
            for (MealOrderProductModel localOrderProductModel1 : localOrderProductList) {
                // Only rows with detailNo 0 or 1 are moved to the new order. The others are saved
                // unchanged by the batch save below.
                if (localOrderProductModel1.getDetailNo() > 1) {//新增的商品 是 0
                    Logger.d("localOrderProductList detailNo > 0,不是本地新增商品:" + localOrderProductModel1.getDetailNo());
                    continue;
                }
                localOrderProductModel1.setThirdOrderNo(newThirdOrderNo);
            }
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(localOrderProductList);
            // Recomputes the table from the renamed order with a forced reload from the database,
            // so only products stored under the new number are summed.
            tableInfo = heavyUpdateTableInfo(false, tableInfo, dbOrderInfo, true, true);
            tableInfo.setNeedSync(true);
            ServerDBManager.getInstance().saveOrUpdateHeavyOrder(dbOrderInfo, tableInfo);
            notifyOrderMessage(tableInfo, dbOrderInfo, null);//对于本地有新订单的，需要通知一下
        } else {
            //清理本地的东西
            serverOrderDoneLocalNo(rspOrderModel, tableInfo);
        }
    }

    /**
     * 同步轻餐饮订单
     *
     * @param isSyncServer
     * @param orderModel
     */
    public static synchronized void syncLightOrder(boolean isSyncServer, MealOrderInfoModel orderModel) {
        MealOrderInfoModel localOrderModel;
        // Synchronized on the class, so light-order syncs run one at a time, and also exclude
        // onlineOrderInfoSync and the ticket and meal-code methods.
        StringBuffer buffer = new StringBuffer();
        buffer.append("服务端：orderNo=" + orderModel.getOrderNo() + " thirdOrderNo=" + orderModel.getThirdOrderNo() + " 服务端DetailList:" + orderModel.getDetailList().toString());
        localOrderModel = ServerDBManager.getInstance().findFullMealOrderInfo(orderModel.getOrderNo(), orderModel.getThirdOrderNo(), false);
        boolean isHasLocalOrder = localOrderModel != null;
        if (isHasLocalOrder && localOrderModel.getDetailList() != null) {
            buffer.append("\n本地端：orderNo=" + localOrderModel.getOrderNo() + " thirdOrderNo=" + localOrderModel.getThirdOrderNo()
                    + " 本地端DetailList:" + localOrderModel.getDetailList().toString());
        } else {
            buffer.append("\n本地端：订单不存在");
        }
        Logger.d(buffer.toString());

        // The local third-party number replaces the server's, even when it is empty; the next
        // block then fills an empty number.
        if (isHasLocalOrder) {//本地订单，如果存在 orderNo 以服务器下单的为准
            localOrderModel.setOrderNo(orderModel.getOrderNo());
            orderModel.setThirdOrderNo(localOrderModel.getThirdOrderNo());//以本地的为准
            orderModel.setIsPadConfirm(localOrderModel.getIsPadConfirm());//如果来自本地，不能丢掉之前的状态
        }
        if (TextUtils.isEmpty(orderModel.getThirdOrderNo())) {//如果订单号没有，则重新生成一个订单号
            if (localOrderModel != null && !TextUtils.isEmpty(localOrderModel.getThirdOrderNo())) {
                orderModel.setThirdOrderNo(localOrderModel.getThirdOrderNo());
            } else {
                // A number is generated only when neither side has one.
                orderModel.setThirdOrderNo(ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.qing_can_ding_dan_tui_song_dao_shou_yin_ji), orderModel.getTmTalvatiaId()));
            }
        }

        // Products are saved before the order. An empty server product list leaves existing local
        // products untouched.
        if (orderModel.getDetailList() != null && orderModel.getDetailList().size() > 0) {//如果服务器有下发订单商品信息 把商品信息更新到本地
            orderProductListSaveOrUpdate(orderModel.getThirdOrderNo(), orderModel.getDetailList());
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderModel, true);
    }

    public static void orderProductListSaveOrUpdate(String thirdOrderNo, List<MealOrderProductModel> orderProductList) {
        // Same as the three-argument form with isServer false.
        orderProductListSaveOrUpdate(thirdOrderNo, orderProductList, false);
    }

    /**
     * 批量保存 产品规格等属性
     *
     * @param orderProductList
     * @param isServer         是服务器同步的
     */
    public static void orderProductListSaveOrUpdate(String thirdOrderNo, List<MealOrderProductModel> orderProductList, boolean isServer) {
        // The flat list starts with the given products, and package children are appended as they
        // are visited. All product rows are saved before any spec rows.
        List<MealOrderProductModel> orderProductModels = new LinkedList<>(orderProductList);//用于保存产品的列表 包含了套餐子商品
        Map<String, List<MealOrderSpecModel>> orderProductSpecGroupMap = new LinkedHashMap<>();
        List<MealOrderSpecModel> orderSpecModelList;
        List<MealOrderProductModel> packageDetailModelList;
        List<MealOrderSpecModel> packageSpecModelList;
        for (MealOrderProductModel orderProductModel : orderProductList) {
            // Every product is re-keyed to the given order number, overwriting whatever number it
            // carried.
            orderProductModel.setThirdOrderNo(thirdOrderNo);//避免第三方字段为空导致，关联不起来的情况
            // A missing detail number is generated from the terminal and detailNo, and the
            // product's version is bumped through addVersion(isServer, null).
            if (TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {//没有第三方产品订单号
                orderProductModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(I18nUtils.getString(R.string.xiao_cheng_xu_gzai_xian_dian_can_bao_gzai_xian_ding_dan), orderProductModel.getDishTalvatiaId(), orderProductModel.getDetailNo()));
                orderProductModel.addVersion(isServer, null);
            }
            if (orderProductModel.isPackage()) {//套餐商品
                packageDetailModelList = orderProductModel.getPackageDetailList();
                if (packageDetailModelList != null && packageDetailModelList.size() > 0) {
                    for (MealOrderProductModel packageDetailModel : packageDetailModelList) {
                        // Children are flagged "2" and keyed to the parent's detail number rather
                        // than the order number, which is why the parent's number must be filled
                        // first, above.
                        packageDetailModel.setIsPackageGoods("2");//子商品
                        packageDetailModel.setThirdOrderNo(orderProductModel.getThirdDetailNo());
                        packageDetailModel.setDishCashierMemo(orderProductModel.getDishCashierMemo());
                        packageDetailModel.setDishHasFinish(orderProductModel.getDishHasFinish());
                        if (TextUtils.isEmpty(packageDetailModel.getThirdDetailNo())) {//没有第三方产品订单号
                            packageDetailModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(orderProductModel.getThirdDetailNo() + I18nUtils.getString(R.string.xiao_cheng_xu_gzai_xian_dian_can_bao_ding_dan_tao_can_zi_shang_pin), orderProductModel.getDishTalvatiaId(), packageDetailModel.getDetailNo()));
                        }
                        orderProductModels.add(packageDetailModel);
                        packageSpecModelList = packageDetailModel.getPkgSpecList();
                        if (packageSpecModelList != null && packageSpecModelList.size() > 0) {
                            for (MealOrderSpecModel orderSpecModel : packageSpecModelList) {
                                orderSpecModel.linkOrderProductModel(packageDetailModel);
                                orderSpecModel.setDetailName(orderSpecModel.getSpecDetailDesc());
                            }
                            // For packages only the children's spec lists are stored, keyed by
                            // each child's detail number; the parent's own spec list is not
                            // collected.
                            orderProductSpecGroupMap.put(packageDetailModel.getThirdDetailNo(), packageSpecModelList);
                        }
                    }
                }
            } else {
                //普通商品 的 规格绑定
                orderSpecModelList = orderProductModel.getSpecList();
                if (orderSpecModelList != null && orderSpecModelList.size() > 0) {
                    for (MealOrderSpecModel orderSpecModel : orderSpecModelList) {
                        orderSpecModel.linkOrderProductModel(orderProductModel);
                    }
                    // Spec groups are keyed by detail number, so two products sharing a detail
                    // number keep only the last group.
                    orderProductSpecGroupMap.put(orderProductModel.getThirdDetailNo(), orderSpecModelList);
                }
            }
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(orderProductModels);
        ServerDBManager.getInstance().saveOrUpdateMealOrderSpecList(orderProductSpecGroupMap);
    }

    /**
     * 服务器是否比离线版新的商品信息
     *
     * @param localProduct
     * @param rspProduct
     * @return
     */
    private static boolean isRspNewOrderProduct(MealOrderProductModel localProduct, MealOrderProductModel rspProduct) {


        // Checks run in order and the first hit decides; true means the server copy wins. Example:
        // a local quantity of 0 against a server quantity of 2 is server-newer.
        if (localProduct.getGoodsNumber() <= 0 && localProduct.getGoodsNumber() != rspProduct.getGoodsNumber()) {
            return true;
        }
        if (rspProduct.isDelete()) {//服务器已删除
            return true;
        }
        // Weighed goods win only when the server has a quantity and the local one is 0. For other
        // goods, a lower server quantity wins.
        if ("1".equals(rspProduct.getIsWeighGoods())) {//称重商品
            if (rspProduct.getGoodsNumber() > 0 && localProduct.getGoodsNumber() == 0) {
                return true;
            }
        } else {
            if (rspProduct.getGoodsNumber() < localProduct.getGoodsNumber()) {
                return true;
            }
        }

        if (rspProduct.isDishPay() && !localProduct.isDishPay()) {//服务器已支付但本地未支付
            return true;
        }

        // Non-numeric or null hurried values make parseInt throw, and this check is then skipped.
        // Example: local 1 with server 2 is server-newer, as are the pairs (4, 1) and (2, 1).
        try {
            int localHurried, rspHurried;
            localHurried = Integer.parseInt(localProduct.getDishHasHurried());
            rspHurried = Integer.parseInt(rspProduct.getDishHasHurried());
            if (rspHurried > localHurried ||
                    (localHurried == 4 && rspHurried == 1)
                    || (localHurried == 2 && rspHurried == 1)) {
                return true;
            }

        } catch (Exception e) {
        }

        int localFinish, rspFinish;
        try {
            localFinish = Integer.parseInt(localProduct.getDishHasFinish());
            rspFinish = Integer.parseInt(rspProduct.getDishHasFinish());

            // A higher server finish value wins and a higher local one ends the check with
            // local-newer; equal values fall through to the version checks.
            if (rspFinish > localFinish) {
                return true;
            }

            if (localFinish > rspFinish) {
                return false;
            }
        } catch (Exception e) {
        }

        if (rspProduct.getDetailVersion() > localProduct.getDetailVersion()) {
            return true;
        }

        // Equal versions with different cashier prices make the server copy win on price, but it
        // first takes the local dish, finish, hurried and confirm states, so those local states
        // survive the save.
        if (rspProduct.getDetailVersion() == localProduct.getDetailVersion() && rspProduct.getCashierDisPrice() != localProduct.getCashierDisPrice()) {
            rspProduct.setDishState(localProduct.getDishState());
            rspProduct.setDishHasFinish(localProduct.getDishHasFinish());
            rspProduct.setDishHasHurried(localProduct.getDishHasHurried());
            rspProduct.setIsDishConfirm(localProduct.getIsDishConfirm());
            return true;
        }
        return false;
    }

    /**
     * 比较新添加的商品信息与老的 是否一致
     *
     * @param localProduct
     * @param rspProduct
     * @return 可以直接入库的model 否则return null
     */
    public static MealOrderProductModel compareNewOrderProductModel(MealOrderProductModel localProduct, MealOrderProductModel rspProduct) {

        // Server-newer: the server copy takes the local detail number and the local-only fields,
        // while the local object takes the server detailNo and pay state. The server copy is
        // returned for saving.
        if (isRspNewOrderProduct(localProduct, rspProduct)) {//直接保存服务器的这一条
            rspProduct.setThirdDetailNo(localProduct.getThirdDetailNo());

            needLocationProductModel(rspProduct, localProduct);
            localProduct.setDetailNo(rspProduct.getDetailNo());

            localProduct.setDishPayState(rspProduct.getDishPayState());
            if (rspProduct.isPackage() && localProduct.isPackage() && rspProduct.getPackageDetailList() != null && localProduct.getPackageDetailList() != null) {
                Iterator<MealOrderProductModel> tempMealOrderProductModelIterator;
                MealOrderProductModel tempLocalMealProduct;
                //移除服务器有本地也有的
                for (MealOrderProductModel rspPkgDetailModel : rspProduct.getPackageDetailList()) {
                    tempMealOrderProductModelIterator = localProduct.getPackageDetailList().iterator();
                    while (tempMealOrderProductModelIterator.hasNext()) {
                        tempLocalMealProduct = tempMealOrderProductModelIterator.next();
                        if (rspPkgDetailModel.getGoodsId() == tempLocalMealProduct.getGoodsId()) {
                            rspPkgDetailModel.setThirdDetailNo(tempLocalMealProduct.getThirdDetailNo());
                            needLocationProductModel(rspPkgDetailModel, tempLocalMealProduct);
                            tempMealOrderProductModelIterator.remove();//移除相同的几个
                            break;
                        }
                    }
                }
            }
            // The pre-calculated pay amount always comes from the local product.
            rspProduct.setPreCalculatedGoodsPayAmt(localProduct.getPreCalculatedGoodsPayAmt());
            return rspProduct;
        } else if (localProduct.getDetailNo() < 100) {
            localProduct.setDetailNo(rspProduct.getDetailNo());

            Iterator<MealOrderProductModel> tempMealOrderProductModelIterator;
            MealOrderProductModel tempLocalMealProduct;
            //移除服务器有本地也有的
            if (rspProduct.getPackageDetailList() != null && localProduct.getPackageDetailList() != null) {
            for (MealOrderProductModel rspPkgDetailModel : rspProduct.getPackageDetailList()) {
                tempMealOrderProductModelIterator = localProduct.getPackageDetailList().iterator();
                while (tempMealOrderProductModelIterator.hasNext()) {
                    tempLocalMealProduct = tempMealOrderProductModelIterator.next();
                    if (rspPkgDetailModel.getGoodsId() == tempLocalMealProduct.getGoodsId()) {
                        tempLocalMealProduct.setDetailNo(rspPkgDetailModel.getDetailNo());
                        tempMealOrderProductModelIterator.remove();//移除相同的几个
                        break;
                    }
                }
            }
            }
            return localProduct;
        } else {//本地比服务器新
            // Local wins and is already synced. The server copy is still aligned with local
            // fields, but null tells callers there is nothing to save.
            rspProduct.setThirdDetailNo(localProduct.getThirdDetailNo());
            needLocationProductModel(rspProduct, localProduct);
            return null;
        }
    }

    private static void needLocationProductModel(MealOrderProductModel source, MealOrderProductModel target) {
        // Copies local-only fields from target into source. The print state is kept from source
        // unless it is "0".
        if ("0".equals(source.getDishPrintState())) {
            source.setDishPrintState(target.getDishPrintState());
        }

        source.setIsOprByPad(target.getIsOprByPad());
        source.setCommissionType(target.getCommissionType());
        source.setDishCrtTm(target.getDishCrtTm());
        source.setCrtTm(target.getDishCrtTm());
        source.setSalesCommissionRate(target.getSalesCommissionRate());
        source.setGoodsEmployeeCommission(target.getGoodsEmployeeCommission());
        source.setIsChangePrice(target.getIsChangePrice());
        source.setIsTempGoods(target.getIsTempGoods());
        // The longer union list wins. Example: local 3 entries against server 2 takes the local
        // list.
        if (target.getUnionDetailList().size() > source.getUnionDetailList().size()) {
            source.setUnionDetailList(target.getUnionDetailList());
        }
        String detailPayDate = source.getDetailPayDate();
        // The local pay date replaces the source's when the source's is empty or longer than 3
        // characters; a value of 1 to 3 characters is kept.
        if (TextUtils.isEmpty(detailPayDate) || detailPayDate.length() > 3) {
            source.setDetailPayDate(target.getDetailPayDate());
        }
        // Cart number, memo, unit and refund time are filled from target only when the source's
        // value is empty.
        if (TextUtils.isEmpty(source.getScteCartNo())) {
            source.setScteCartNo(target.getScteCartNo());
        }

        if (TextUtils.isEmpty(source.getDetailMemo())) {
            source.setDetailMemo(target.getDetailMemo());
        }

        if (TextUtils.isEmpty(source.getStockZhUnit())) {
            source.setStockZhUnit(target.getStockZhUnit());
        }
        if (TextUtils.isEmpty(source.getDishRefundTm())) {
            source.setDishRefundTm(target.getDishRefundTm());
        }
        source.setDishCrtTm(target.getDishCrtTm());
        source.setCrtTm(target.getDishCrtTm());
    }

    /**
     * 使用产品对象新建 规格列表
     *
     * @param orderProduct1
     * @param specModelList
     */
    public static void newProductSpec(String newOrderProductThirdDetailNo, MealOrderInfoModel orderInfoModel, MealOrderProductModel orderProduct1, List<MealOrderProductModel> packageDetailModelList, List<MealOrderSpecModel> specModelList) {
        // Gives an existing product a new identity inside orderInfoModel. tableId and detailNo
        // become 0 so the rows no longer carry the original's ids, and all specs and children are
        // gathered into the caller's lists for saving.
        String thirdDetailNo = newOrderProductThirdDetailNo;
        if (TextUtils.isEmpty(thirdDetailNo)) {
            thirdDetailNo = ServerUtils.nextThirdDetailNo(orderProduct1.getThirdDetailNo() +
                    I18nUtils.getString(R.string.bei_bu_fen_chai_cai_gbu_fen_da_zhe_gbu_fen_zhuan_cai), orderProduct1.getDishTalvatiaId());
        }
        orderProduct1.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
        orderProduct1.setDishUpdTm(orderInfoModel.getRecUpdTm());
        orderProduct1.setDishCashierId(orderInfoModel.getCashierId());
        orderProduct1.setTableId(0);
        orderProduct1.setDetailNo(0);

        // Set before the children loop, because each child's thirdOrderNo is taken from the
        // parent's new detail number.
        orderProduct1.setThirdDetailNo(thirdDetailNo);
        //重置规格信息
        if (orderProduct1.getSpecList() != null && orderProduct1.getSpecList().size() > 0) {
            for (MealOrderSpecModel orderSpecModel : orderProduct1.getSpecList()) {
                orderSpecModel.linkOrderProductModel(orderProduct1);
                orderSpecModel.setTableId(0);
            }
            specModelList.addAll(orderProduct1.getSpecList());
        }

        //重置套餐信息
        if (orderProduct1.getPackageDetailList() != null && orderProduct1.getPackageDetailList().size() > 0) {
            // packageDetailModelList may be null, in which case the children are still renumbered
            // but not collected.
            if (packageDetailModelList != null) {
                packageDetailModelList.addAll(orderProduct1.getPackageDetailList());
            }
            for (MealOrderProductModel packageDetailModel : orderProduct1.getPackageDetailList()) {
                packageDetailModel.setThirdOrderNo(orderProduct1.getThirdDetailNo());
                packageDetailModel.setDishUpdTm(orderInfoModel.getRecUpdTm());
                packageDetailModel.setDishCashierId(orderProduct1.getDishCashierId());
                packageDetailModel.setTableId(0);
                packageDetailModel.setDetailNo(0);
                packageDetailModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(packageDetailModel.getThirdDetailNo() +
                        I18nUtils.getString(R.string.bei_chai_cai_gbu_fen_da_zhe_gbu_fen_zhuan_cai_tao_can_zi_shang_pin), orderProduct1.getDishTalvatiaId()));
                // The child quantity is recomputed from the parent's quantity, the child's copies
                // and its package number.
                packageDetailModel.setGoodsNumber(AmtHelps.pkgProductTotalCount(orderProduct1.getGoodsNumber(), packageDetailModel.getPkgGoodsCopies(), packageDetailModel.getPackageNumber()));//数量重置
                if (packageDetailModel.getPkgSpecList() != null && packageDetailModel.getPkgSpecList().size() > 0) {
                    for (MealOrderSpecModel orderSpecModel : packageDetailModel.getPkgSpecList()) {
                        orderSpecModel.linkOrderProductModel(packageDetailModel);
                        orderSpecModel.setTableId(0);
                    }
                    specModelList.addAll(packageDetailModel.getPkgSpecList());
                }
            }
        }
    }

    /**
     * 变更商品的单号信息
     *
     * @param orderProduct1
     * @param specModelList
     */
    public static void changeProductThirdDetailNo(String typeName, MealOrderProductModel orderProduct1, List<MealOrderProductModel> packageDetailModelList, List<MealOrderSpecModel> specModelList, String orderProductPayDate) {
        // Renumbers a product in place. Unlike newProductSpec it keeps the order number and keeps
        // tableIds when the product already has a tableId of 1 or more.
        orderProduct1.setDetailNo(0);

        orderProduct1.setThirdDetailNo(ServerUtils.nextThirdDetailNo(orderProduct1.getThirdDetailNo() + " " + typeName, orderProduct1.getDishTalvatiaId()));
        // Only products without a stored tableId get their specs and children reset to tableId 0.
        boolean isResetTable = orderProduct1.getTableId() < 1;

        //重置规格信息
        if (orderProduct1.getSpecList() != null && orderProduct1.getSpecList().size() > 0) {
            for (MealOrderSpecModel orderSpecModel : orderProduct1.getSpecList()) {
                orderSpecModel.linkOrderProductModel(orderProduct1);
                if (isResetTable) {
                    orderSpecModel.setTableId(0);
                }
            }
            specModelList.addAll(orderProduct1.getSpecList());
        }

        //重置套餐信息
        if (orderProduct1.getPackageDetailList() != null && orderProduct1.getPackageDetailList().size() > 0) {
            if (packageDetailModelList != null) {
                packageDetailModelList.addAll(orderProduct1.getPackageDetailList());
            }
            for (MealOrderProductModel packageDetailModel : orderProduct1.getPackageDetailList()) {
                // The cart number is built from the pay date and the child's old detail number, or
                // its detailNo when that is empty, so it must be set before the child is
                // renumbered below.
                if (!TextUtils.isEmpty(packageDetailModel.getThirdDetailNo())) {
                    packageDetailModel.setScteCartNo(orderProductPayDate + "_" + packageDetailModel.getThirdDetailNo());
                } else {
                    packageDetailModel.setScteCartNo(orderProductPayDate + "_" + packageDetailModel.getDetailNo());
                }
                packageDetailModel.setDetailPayDate(orderProductPayDate);
                packageDetailModel.setThirdOrderNo(orderProduct1.getThirdDetailNo());
                packageDetailModel.setDetailNo(0);
                if (isResetTable) {
                    packageDetailModel.setTableId(0);
                }
                packageDetailModel.setThirdDetailNo(ServerUtils.nextThirdDetailNo(packageDetailModel.getThirdDetailNo() + " " + typeName +
                        I18nUtils.getString(R.string.tao_can_zi_shang_pin), orderProduct1.getDishTalvatiaId()));
                packageDetailModel.setGoodsNumber(AmtHelps.pkgProductTotalCount(orderProduct1.getGoodsNumber(), packageDetailModel.getPkgGoodsCopies(), packageDetailModel.getPackageNumber()));//数量重置

                if (packageDetailModel.getPkgSpecList() != null && packageDetailModel.getPkgSpecList().size() > 0) {
                    for (MealOrderSpecModel orderSpecModel : packageDetailModel.getPkgSpecList()) {
                        orderSpecModel.linkOrderProductModel(packageDetailModel);
                        if (isResetTable) {
                            orderSpecModel.setTableId(0);
                        }
                    }
                    specModelList.addAll(packageDetailModel.getPkgSpecList());
                }
            }
        }

    }

    /**
     * 根据套餐数量重新计算子商品数量
     *
     * @param orderModel
     * @param orderProduct1
     * @param orderList
     */
    public static void updatePackageChildNumber(MealOrderInfoModel orderModel, MealOrderProductModel orderProduct1, List<MealOrderProductModel> orderList) {
        // Recomputes each child's quantity from the parent's and appends all children to orderList
        // for saving; non-packages add nothing.
        if (orderProduct1.isPackage() && orderProduct1.getPackageDetailList() != null) {
            for (MealOrderProductModel pkgOrderProductModel : orderProduct1.getPackageDetailList()) {
                pkgOrderProductModel.setGoodsNumber(AmtHelps.pkgProductTotalCount(orderProduct1.getGoodsNumber(), pkgOrderProductModel.getPkgGoodsCopies(), pkgOrderProductModel.getPackageNumber()));
            }
            orderList.addAll(orderProduct1.getPackageDetailList());
        }
    }

    /**
     * 查询订单信息 根据离线版本号判定是否刷新
     *
     * @param request
     * @param orderInfoModel
     * @return
     * @throws FyException
     */
    public static boolean checkOrder(QueryOrderInfoReqData request, MealOrderInfoModel orderInfoModel) throws FyException {
        // The state check runs first, so an order not in state "88" or "01" fails with "300006"
        // before the version check.
        isEatingOrder(orderInfoModel);
        // Example: a request at offline version 3 against a stored version 4 is rejected with
        // "600002", telling the caller to refresh.
        if (request.getOfflineVersion() < orderInfoModel.getOfflineVersion()) {
            Logger.d("订单号：" + orderInfoModel.getThirdOrderNo() + " 请求的offlineVersion=" + request.getOfflineVersion()
                    + " 离线offlineVersion=" + orderInfoModel.getOfflineVersion() + " orderVersion=" + orderInfoModel.getOrderVersion());
            throw new FyException("600002", I18nUtils.getString(R.string.zhuo_tai_yi_geng_xin_huo_ding_dan_yi_geng_xin_dqing_shua_xin_zhuo_tai)
            );//提示
        }

        // A locked third-party order number is rejected with the same code "600002".
        if (ServerUtils.isLockOrder(request.getThirdOrderNo())) {//订单锁定中
            Logger.d("订单号：" + orderInfoModel.getThirdOrderNo() + " 请求的offlineVersion=" + request.getOfflineVersion()
                    + " 离线offlineVersion=" + orderInfoModel.getOfflineVersion() + " orderVersion=" + orderInfoModel.getOrderVersion());
            throw new FyException("600002", I18nUtils.getString(R.string.ding_dan_zheng_zai_zhi_fu_dqing_shao_hou_zai_shi_i));//提示
        }
        return true;
    }

    /**
     * 联台判定
     *
     * @param tableInfo
     * @param orderInfoModel
     * @return
     * @throws FyException
     */
    public static boolean checkUnionTable(MealTableInfoModel tableInfo, MealOrderInfoModel orderInfoModel) throws FyException {
        // Either side marked as a union table rejects the operation, and null arguments pass.
        if (tableInfo != null && tableInfo.isUnionTable()) {
            Logger.d("联台不支持该操作 tableInfoModel=" + tableInfo);
            throw new FyException("600002", I18nUtils.getString(R.string.lian_tai_bu_zhi_chi_gai_cao_zuo));//提示
        }
        if (orderInfoModel != null && orderInfoModel.isUnionTable()) {
            Logger.d("联台不支持该操作 model=" + orderInfoModel);
            throw new FyException("600002", I18nUtils.getString(R.string.lian_tai_bu_zhi_chi_gai_cao_zuo));
        }
        return true;
    }

    /**
     * 判定商品是否有效
     *
     * @throws FyException
     */
    public static void checkOrderProductModel(MealOrderProductModel orderProductModel) throws FyException {
        // Only deleted products are rejected; the message starts with the product name.
        if (orderProductModel.isDelete()) {
            Logger.d("订单号：" + orderProductModel.getThirdOrderNo() + " thirdDetailNo:" + orderProductModel.getThirdDetailNo() + " 已退菜，终止操作");
            throw new FyException(orderProductModel.getGoodsName() + I18nUtils.getString(R.string.yi_tui_cai_dqing_shua_xin_zhuo_tai));//提示
        }
    }

    public static boolean isEatingOrder(MealOrderInfoModel orderInfoModel) throws FyException {
        //订单状态需为 88 或 01
        if (!"88".equals(orderInfoModel.getOrderState())
                && !"01".equals(orderInfoModel.getOrderState())) {
            throw new FyException("300006", I18nUtils.getString(R.string.ding_dan_zheng_zai_cao_zuo_dqing_shao_hou_zai_shi));
        }
        return true;
    }

    /**
     * 通知有订单信息更新
     *
     * @param tableInfoModel
     * @param orderInfoModel
     * @param request
     */
    public static void notifyOrderMessage(MealTableInfoModel tableInfoModel, MealOrderInfoModel orderInfoModel, BaseReqData request) {
        // Notifies the given app serials without forcing a notice to all.
        notifyOrderMessage(tableInfoModel, orderInfoModel, request, false);
    }

    public static void notifyOrderMessage(OrderModel orderModel) {
        // Same as the two-argument form with an empty serial.
        notifyOrderMessage(orderModel, "");
    }

    /**
     * 通知订单信息
     *
     * @param orderModel
     */
    public static void notifyOrderMessage(OrderModel orderModel, String ingoreAppSn) {
        // Saves an order-update message ("00") directly. Unlike the four-argument overload it
        // never pushes to the center server and does not add the default serial.
        long crtTm = System.currentTimeMillis();

        OfflineMessageModel messageModel = new OfflineMessageModel("00");//重餐饮订单更新
        messageModel.setActionId(orderModel.getThirdOrderNo());
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("orderNo", orderModel.getThirdOrderNo());
        extMap.put("orderSt", orderModel.getOrderState());
        messageModel.setExtMap(extMap);
        messageModel.setAppSn("");
        // An empty serial is stored when ingoreAppSn is empty; otherwise that serial is stored.
        if (!TextUtils.isEmpty(ingoreAppSn)) {
            messageModel.setAppSn(ingoreAppSn);
        }

        messageModel.setUpdateTimestamp(crtTm);
        Logger.d("离线新增一条通知消息：" + messageModel.toString());

        ServerDBManager.getInstance().saveOrUpdateOfflineMessageModel(messageModel);
    }

    /**
     * 通知订单信息，全部刷新的时候
     */
    public static void notifyOrderMessageAll() {
        notifyOrderMessage(null, null, null, true);//联台处理
    }

    /**
     * 通知订单信息变更
     *
     * @param tableInfoModel
     * @param orderInfoModel
     * @param request
     */
    public static void notifyOrderMessage(MealTableInfoModel tableInfoModel, MealOrderInfoModel orderInfoModel, BaseReqData request, boolean isDefaultAll) {
        long crtTm = System.currentTimeMillis();

        OfflineMessageModel messageModel;
        boolean isOrder = false;
        String defaultAppSn = OfflineServerManager.getOfflineConfig().getAppSn();
        Set<String> appSns = new HashSet<>();
        // An order gives an order message ("00") keyed by its third-party number. Otherwise a
        // table message ("05") is built for a single non-union table, or a full refresh with id
        // "0" when the table is null or a union table.
        if (orderInfoModel != null) {
            isOrder = true;
            messageModel = new OfflineMessageModel("00");//重餐饮订单更新
            messageModel.setActionId(orderInfoModel.getThirdOrderNo());
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("orderNo", orderInfoModel.getThirdOrderNo());
            extMap.put("orderSt", orderInfoModel.getOrderState());
            messageModel.setExtMap(extMap);
        } else {
            messageModel = new OfflineMessageModel("05");//重餐饮桌台
            if (tableInfoModel != null && !tableInfoModel.isUnionTable()) {
                messageModel.setActionId(tableInfoModel.getTableTalvatiaId());
                messageModel.setExtMap(tableInfoModel.getResponse());
            } else {
                messageModel.setActionId("0");//联台处理  针对全刷新处理
                messageModel.setExtMap(new HashMap<>());
                messageModel.getExtMap().put("tableTalvatiaId", "0");
            }

        }
        messageModel.setUpdateTimestamp(crtTm);
        String ingoreAppSn = "";// 默认空则通知所有有用到push 的
        // isDefaultAll leaves the extra serial empty. A request picks the pad's serial or its own,
        // and no request picks the default serial.
        if (isDefaultAll) {
            messageModel.setAppSn(ingoreAppSn);
        } else if (request != null) {
            if (request.isOprByPad()) {//从pad那里过来的
                ingoreAppSn = request.getPadAppSn();
                messageModel.setAppSn(request.getPadAppSn());
            } else {
                ingoreAppSn = request.getAppSn();
            }
        } else {
            ingoreAppSn = defaultAppSn;
        }
        // The stored serial set always includes the device's default serial, plus the extra one
        // when it is non-empty; it overwrites any serial set above.
        appSns.add(defaultAppSn);
        if (!TextUtils.isEmpty(ingoreAppSn)) {
            appSns.add(ingoreAppSn);
        }
        if (OfflineServerManager.getInstance().isCenterServer()) {//中心同步在线情况
            // On a center server, table messages are always pushed through the callback, while
            // order messages are pushed only when the extra serial differs from the default.
            // Example: isDefaultAll with an order has an empty extra serial and is pushed.
            if (isOrder == false || !defaultAppSn.equals(ingoreAppSn)) {
                JSONObject jsonObject = new JSONObject(messageModel.getResponse());
                OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onMqttOrderChange(jsonObject.toString());
            }
        }

        messageModel.setAppSn(ArrayUtils.arrayToString(appSns));

        Logger.d("离线新增一条通知消息：" + messageModel);
        ServerDBManager.getInstance().saveOrUpdateOfflineMessageModel(messageModel);
    }

    /**
     * 在线桌台状态同步
     *
     * @param deskInfoModel
     */
    public static void onlineTableSync(DeskInfoModel deskInfoModel) {
        // Same as the two-argument form without commission data.
        onlineTableSync(deskInfoModel, null);
    }

    /**
     * 在线桌台状态同步
     *
     * @param deskInfoModel
     */
    public static void onlineTableSync(DeskInfoModel deskInfoModel, JSONArray jsonArray) {
        MealTableInfoModel localTableInfo = ServerDBManager.getInstance()
                .findMealTableInfo(deskInfoModel.getTermId());

        MealTableInfoModel tableInfo = null;
        // An unknown table is built from the desk. A known table is skipped while it has pending
        // local changes or is a union table.
        if (localTableInfo == null) {
            tableInfo = deskModelToTableInfoModel(deskInfoModel);
        } else {

            if (localTableInfo.isNeedSync()) {//本地强制同步中
                return;
            }
            if (localTableInfo.isUnionTable()) {//联台不处理
                return;
            }
            // Same seating number, locally ordered, but open on the server: the server view is
            // older, so the update is dropped.
            if (!TextUtils.isEmpty(deskInfoModel.getSeatingNo()) && TextUtils.equals(deskInfoModel.getSeatingNo(), localTableInfo.getSeatingNo())) {
                if (localTableInfo.isOrderStatus() && deskInfoModel.isOpenStatus()) {//服务器的桌台为开台
                    XLog.d("【异常拦截】deskInfoModel=" + deskInfoModel + " 主机的桌台=" + localTableInfo);
                    return;
                }
            }
            tableInfo = deskModelToTableInfoModel(deskInfoModel);
        }
        // Ordered tables adopt the server's seating number.
        if (tableInfo.isOrderStatus()) {
            tableInfo.setSeatingNo(deskInfoModel.getSeatingNo());
        }

        // An open table without a seating number gets a new one, written back into deskInfoModel
        // too, and is marked for sync.
        if (tableInfo.isOpenStatus() && TextUtils.isEmpty(tableInfo.getSeatingNo())) {//如果编号为空，则重新生成一个 编号
            tableInfo.setSeatingNo(ServerUtils.getNextSeatingNo());
            deskInfoModel.setSeatingNo(tableInfo.getSeatingNo());
            tableInfo.setNeedSync(true);
        }

        // For open tables each JSON object's "e", "s", "r" and "f" longs become one commission
        // calc row, saved under the seating number; null entries are skipped.
        if (tableInfo.isOpenStatus() && jsonArray != null) {//开台的情况需要存储 对应的方案信息
            List<OrderCommissionCalcData> orderCommissionCalcDataList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    OrderCommissionCalcData orderCommissionCalcData = new OrderCommissionCalcData();

                    orderCommissionCalcData.setEmployeeId(object.optLong("e"));
                    orderCommissionCalcData.setStrategyId(object.optLong("s"));
                    orderCommissionCalcData.setRefEmployeeId(object.optLong("r"));
                    orderCommissionCalcData.setFuncId(object.optLong("f"));

                    orderCommissionCalcDataList.add(orderCommissionCalcData);
                }
            }
            OrderUtils.checkCommissionCalcList(orderCommissionCalcDataList, tableInfo.getSeatingNo());
        }
        // The table is saved and a table notification sent even when nothing changed.
        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
        OrderUtils.notifyOrderMessage(tableInfo, null, null);
    }

    /**
     * 服务器同步
     *
     * @param orderInfoModel
     * @param deskInfoModel
     */
    public synchronized static void onlineOrderInfoSync(MealOrderInfoModel orderInfoModel, DeskInfoModel deskInfoModel, boolean isNotify) {
        MealTableInfoModel tableInfo = null;
        // Heavy orders with a table id go through syncServerOrder, using a table built from the
        // desk; a null desk gives a null table and syncServerOrder loads one itself.
        if (orderInfoModel != null && orderInfoModel.isHeavy() && !TextUtils.isEmpty(orderInfoModel.getTableTalvatiaId())) {
            //重餐饮订单
            if (deskInfoModel == null) {//deskInfoModel为空时 需要自己查找
                deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderInfoModel.getTableTalvatiaId());
            }
            tableInfo = deskModelToTableInfoModel(deskInfoModel);
            syncServerOrder(null, true, orderInfoModel, tableInfo);
        } else {
            // Light orders are synced with notification turned off.
            if (orderInfoModel != null) {//轻餐饮订单
                syncLightOrder(true, orderInfoModel);
                isNotify = false;
            } else {//非订单
                // Without an order, the desk's table is created if missing, and reset if its
                // current heavy order is not payable.
                tableInfo = ServerDBManager.getInstance().findMealTableInfo(deskInfoModel.getTermId());
                if (tableInfo == null) {
                    tableInfo = OrderUtils.deskModelToTableInfoModel(deskInfoModel);

                    ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
                } else {
                    orderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(tableInfo.getThirdOrderNo());
                    if (orderInfoModel != null && orderInfoModel.isHeavy() && !orderInfoModel.isCanPay()) {
                        tableInfo.reset();
                    }
                }

            }
        }
        // A mismatch in state, order number or amount with the desk marks the table for immediate
        // sync before it is saved.
        if (tableInfo != null) {

            //状态不一致时 需要立即同步
            if (!tableInfo.getTableState().equals(deskInfoModel.getTableState())
                    || tableInfo.getOrderNo() != deskInfoModel.getOrderNo()
                    || tableInfo.getOrderDisAmt() != deskInfoModel.getOrderAmt()) {
                tableInfo.setNeedSync(true);
            }
            ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfo);
        }
        // Notifies about the table and, when there is one, the order.
        if (isNotify) {
            notifyOrderMessage(tableInfo, orderInfoModel, null);
        }
    }

    /**
     * @throws FyException
     */

    public static MealTableInfoModel onlineUpdateTableState(MealTableInfoModel orderTableInfo) throws FyException {
        String tableTalvatiaId = orderTableInfo.getTableTalvatiaId();
        // Asks the host callback for the online state of this table and order. Failure throws
        // "600002" with the callback's message.
        HttpStatus tableHttpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onOnlineTableState(tableTalvatiaId, orderTableInfo.getOrderNo());
        if (!tableHttpStatus.success) {
            throw new FyException("600002", tableHttpStatus.msg);
        }
        // On success the callback's object is treated as a DeskInfoModel, converted and saved.
        DeskInfoModel deskInfoModel = (DeskInfoModel) tableHttpStatus.obj;
        MealTableInfoModel tableInfoModel = deskModelToTableInfoModel(deskInfoModel);
        ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
        return tableInfoModel;
    }

    /**
     * 重餐饮产品更新为已支付状态
     *
     * @param orderInfoModel
     * @param orderProductModelList
     */
    public static void heavyProductsPaySuccess(MealOrderInfoModel orderInfoModel, List<MealOrderProductModel> orderProductModelList) {
        // Applies only to payments made on a child order that names a parent and paid for at least
        // one product.
        if (orderInfoModel == null) {
            return;
        }
        String parentOrderNo = orderInfoModel.getParentOrderNo();
        //多次点餐支付才有被关联的父订单
        if (TextUtils.isEmpty(parentOrderNo) || orderProductModelList == null || orderProductModelList.size() <= 0) {
            return;
        }
        MealOrderInfoModel parentOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(parentOrderNo, false);
        if (parentOrderInfoModel == null) {
            return;
        }

        String payThirdOrderNo = orderInfoModel.getThirdOrderNo();
        //修改父订单下商品的支付状态
        List<String> tnList = new ArrayList<>(orderProductModelList.size());
        // Parent products are matched by the paid products' detail numbers.
        for (MealOrderProductModel orderProductModel : orderProductModelList) {
            tnList.add(orderProductModel.getThirdDetailNo());
        }
        List<MealOrderProductModel> parentOrderProductModelList = ServerDBManager.getInstance().findMealOrderProductList(parentOrderNo, tnList, false);
        if (parentOrderProductModelList != null && parentOrderProductModelList.size() > 0) {
            for (MealOrderProductModel orderProductModel1 : parentOrderProductModelList) {
                // Matched parent products are marked paid with the paying order's third-party
                // number as their pay serial.
                orderProductModel1.setDetailPayState("1");
                orderProductModel1.setDetailPaySsn(payThirdOrderNo);
            }
            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(parentOrderProductModelList);
            Logger.i("【重餐多次支付】标记 " + parentOrderNo + " 下商品 " + tnList + " 为支付成功状态!");
        }

        // The parent's version is bumped in memory only; the parent order itself is not saved
        // here.
        parentOrderInfoModel.addVersion(null);
        //保存父订单支付记录
        MealOrderPayModel orderPayModel = new MealOrderPayModel();
        orderPayModel.setThirdOrderNo(parentOrderNo);
        orderPayModel.setPaySsn(payThirdOrderNo);
        orderPayModel.setPayBatchNo(payThirdOrderNo);
        orderPayModel.setPayType(orderInfoModel.getPayType());
        orderPayModel.setPayAmt(orderInfoModel.getPayAmt());
        orderPayModel.setPayTm(orderInfoModel.getPayTm());
        orderPayModel.setOrderNo(parentOrderInfoModel.getOrderNo());
        orderPayModel.setPayName(orderInfoModel.getPayType());
        orderPayModel.setPayState("01");
        orderPayModel.setSecondOrderNo(orderInfoModel.getOrderNo());
        ServerDBManager.getInstance().saveOrUpdateMealOrderPayModel(orderPayModel);

        //支付成功后 通知订单信息变更
        OrderUtils.notifyOrderMessage(null, parentOrderInfoModel, null, true);
    }

    /**
     * 本地订单信息，是否只更新订单
     *
     * @param orderInfoModel
     * @return
     */
    public static boolean isOnlyUpdate(MealOrderInfoModel orderInfoModel) {
        // Only stored orders whose offlineSyncState is 0 count; null returns false.
        return orderInfoModel != null && orderInfoModel.getOfflineSyncState() == 0;
    }

    /**
     * 标记取餐码使用
     *
     * @param orderNo
     * @param thirdOrderNo
     * @param mealCode
     */
    public static void useMealCode(long orderNo, String thirdOrderNo, String mealCode) {
        // Only placed orders (orderNo > 0) record meal code usage.
        if (orderNo <= 0) {//只有已下单的才需要这个逻辑
            return;
        }

        boolean isNew = false;
        // An existing record for the code is reused and re-pointed at this order; otherwise a new
        // one is made.
        OrderMealCodeModel mealCodeModel = ServerDBManager.getInstance().findMealCodeByCode(mealCode);
        if (mealCodeModel == null) {
            mealCodeModel = new OrderMealCodeModel(orderNo, thirdOrderNo, mealCode);
            isNew = true;
        }

        mealCodeModel.setOrderNo(orderNo);
        mealCodeModel.setMealCode(mealCode);
        mealCodeModel.setUsed(true);
        ServerDBManager.getInstance().saveOrUpdateOrderMealCode(mealCodeModel);
        XLog.d("useMealCode 标记取餐码已使用 orderMealCodeModel=" + mealCodeModel + " isNew=" + isNew);
    }

    /**
     * 开台获取下一个取餐号
     */
    public static synchronized String getNextMealCode(OrderMealCodeModel orderMealCodeModel) {
        OrderMealCodeModel orderMealCodeModel1 = ServerDBManager.getInstance().findMealCodeByOrderNo(orderMealCodeModel.getOrderNo());
        // A placed order that already holds a code gets the same code back.
        if (orderMealCodeModel.getOrderNo() > 0 && orderMealCodeModel1 != null) {//已经有过 直接返回原取餐码
            XLog.d("getNextMealCode 已经有取餐码信息 orderMealCodeModel=" + orderMealCodeModel1);
            return orderMealCodeModel1.getMealCode();
        }

        // Orders without a positive orderNo are stored under 999999999. The row under that number
        // is reused: its orderNo is replaced and its systemTime refreshed, keeping its code.
        // Example: order 55 without a code takes over that row and it becomes order 55's.
        long orderNo = orderMealCodeModel.getOrderNo() > 0 ? orderMealCodeModel.getOrderNo() : 999999999;//未下单时使用临时订单号
        orderMealCodeModel1 = ServerDBManager.getInstance().findMealCodeByOrderNo(999999999);
        if (orderMealCodeModel1 == null) {
            // A new code is made only when no row exists under 999999999.
            orderMealCodeModel1 = new OrderMealCodeModel(orderNo, orderMealCodeModel.getThirdOrderNo(), ServerUtils.getNextMealCode(orderMealCodeModel.getPrefix()));
        } else {
            orderMealCodeModel1.setOrderNo(orderNo);
            orderMealCodeModel1.setSystemTime(System.currentTimeMillis());
        }
        ServerDBManager.getInstance().saveOrUpdateOrderMealCode(orderMealCodeModel1);
        XLog.d("getNextMealCode 取临时数据库的取餐码信息 orderMealCodeModel=" + orderMealCodeModel1);
        return orderMealCodeModel1.getMealCode();
    }

    /**
     * 获取下一个取餐票号
     */
    public static synchronized String getNextOrderTicketId(OrderMealCodeModel orderMealCodeModel) {
        return getNextOrderTicketId(orderMealCodeModel, "");
    }

    public static synchronized String getNextOrderTicketId(OrderMealCodeModel orderMealCodeModel, String minTicketId) {
        long orderNo = orderMealCodeModel.getOrderNo();
        String orderThirdOrderNo = orderMealCodeModel.getThirdOrderNo();
        // An existing binding for this order returns its ticket id, so repeated calls give the
        // same ticket.
        MealOrderTicketBindModel bindModel = ServerDBManager.getInstance().findOrderTicketBind(orderNo, orderThirdOrderNo);
        if (bindModel != null) {
            XLog.d("getNextOrderTicketId 已存在票号绑定信息 bindModel=" + bindModel);
            return bindModel.getTicketId();
        }
        // A new id is requested from ServerUtils with the given minimum, and it is bound by
        // orderNo when positive, otherwise by third-party number.
        String ticketId = ServerUtils.getNextTicketId(minTicketId);
        if (orderNo > 0) {
            bindModel = new MealOrderTicketBindModel(orderNo, ticketId);
        } else {
            bindModel = new MealOrderTicketBindModel(orderThirdOrderNo, ticketId);
        }
        ServerDBManager.getInstance().saveOrderTicketBind(bindModel);
        XLog.d("getNextOrderTicketId 新生成票号绑定信息 min=" + minTicketId + " bindModel=" + bindModel);
        return ticketId;
    }

    /**
     * 预留 SI 票号绑定到订单
     */
    public static synchronized void bindReservedOrderTicketId(OrderMealCodeModel orderMealCodeModel, String ticketId) {
        // Null model or empty ticket id does nothing.
        if (orderMealCodeModel == null || TextUtils.isEmpty(ticketId)) {
            return;
        }

        long orderNo = orderMealCodeModel.getOrderNo();
        String orderThirdOrderNo = orderMealCodeModel.getThirdOrderNo();
        MealOrderTicketBindModel bindModel = ServerDBManager.getInstance().findOrderTicketBind(orderNo, orderThirdOrderNo);
        if (bindModel == null) {
            if (orderNo > 0) {
                bindModel = new MealOrderTicketBindModel(orderNo, ticketId);
            } else {
                bindModel = new MealOrderTicketBindModel(orderThirdOrderNo, ticketId);
            }
        } else {
            // An existing binding takes the new ticket id and a fresh systemTime, and adopts a
            // positive orderNo.
            if (orderNo > 0) {
                bindModel.setOrderNo(orderNo);
            }
            bindModel.setTicketId(ticketId);
            bindModel.setSystemTime(System.currentTimeMillis());
        }
        ServerDBManager.getInstance().saveOrderTicketBind(bindModel);
        XLog.d("bindReservedOrderTicketId 预留 SI 已绑定 bindModel=" + bindModel);
    }

    public static boolean isOrderChange(OrderModel lastModel, OrderModel newModel) {
        // A null side, or a new model with a non-empty actionWorkId, always counts as changed.
        if (lastModel == null || newModel == null || !TextUtils.isEmpty(newModel.actionWorkId)) {
            return true;
        }

        // Checks run from cheapest to most detailed, and the first difference returns true.
        if (!lastModel.getRecUpdTm().equals(newModel.getRecUpdTm())) {
            return true;
        }
        if (lastModel.isFromOrderList() && !newModel.isFromOrderList()) {
            return true;
        }
        if (lastModel.getMultiTotalPayAmt() != newModel.getMultiTotalPayAmt()) {
            return true;
        }
        if (lastModel.getOrderVersion() != newModel.getOrderVersion()) {
            return true;
        }
        if (lastModel.getPayRecordList().size() != newModel.getPayRecordList().size()) {
            return true;
        }
        if (lastModel.getGroupUuidPayMap().size() != newModel.getGroupUuidPayMap().size()) {
            return true;
        }
        if (lastModel.getGroupPayTotalAmt() != newModel.getGroupPayTotalAmt()) {
            return true;
        }

        if (lastModel.getDetailList().size() != newModel.getDetailList().size()) {
            return true;
        }

        boolean isSameProduct;
        // Only products present on both sides are compared; unmatched products are already covered
        // by the size check above.
        for (OrderProductModel oldProductModel : lastModel.getDetailList()) {
            for (OrderProductModel newProductModel : newModel.getDetailList()) {
                isSameProduct = isSameProduct(oldProductModel, newProductModel);
                if (!isSameProduct) {
                    continue;
                }
                if (isProductChange(oldProductModel, newProductModel)) {
                    return true;
                }
                break;
            }
        }

        if (lastModel.getWxAppNotPayDetailList().size() != newModel.getWxAppNotPayDetailList().size()) {
            return true;
        }
        if (lastModel.getNoConfirmDetailList().size() != newModel.getNoConfirmDetailList().size()) {
            return true;
        }
        if (lastModel.getBefourNoPayDetailList().size() != newModel.getBefourNoPayDetailList().size()) {
            return true;
        }
        if (lastModel.getOfflineOrderVersion() != newModel.getOfflineOrderVersion()) {
            return true;
        }
        return false;
    }

    private static boolean isSameProduct(OrderProductModel oldProductModel, OrderProductModel newProductModel) {
        if (oldProductModel == null || newProductModel == null) {
            return false;
        }
        // Products match by detailNo when it is above 1, otherwise by a non-empty equal detail
        // number.
        if (oldProductModel.getDetailNo() > 1 && oldProductModel.getDetailNo() == newProductModel.getDetailNo()) {
            return true;
        }
        if (!TextUtils.isEmpty(oldProductModel.getThirdDetailNo()) && oldProductModel.getThirdDetailNo().equals(newProductModel.getThirdDetailNo())) {
            return true;
        }
        return false;
    }

    private static boolean isProductChange(OrderProductModel oldProductModel, OrderProductModel newProductModel) {
        if (oldProductModel == null || newProductModel == null) {
            return true;
        }

        // An empty dish state counts as "1" on both sides, so empty against "1" is not a change.
        String oldDishState = TextUtils.isEmpty(oldProductModel.getDishState()) ? "1" : oldProductModel.getDishState();//为空时默认为1
        String newDishState = TextUtils.isEmpty(newProductModel.getDishState()) ? "1" : newProductModel.getDishState();
        // Dish state, quantity, cashier price and pay state are compared; anything else may differ
        // without counting.
        if (!oldDishState.equals(newDishState)
                || oldProductModel.getGoodsNumber() != newProductModel.getGoodsNumber()
                || oldProductModel.getCashierDisPrice() != newProductModel.getCashierDisPrice()
                || !TextUtils.equals(oldProductModel.getDishPayState(), newProductModel.getDishPayState())) {
            return true;
        }
        return false;
    }

    /**
     * 订单实体是否变更
     *
     * @param lastModel
     * @param newModel
     * @return
     */
    public static boolean isOrderConfirmChange(OrderModel lastModel, OrderModel newModel) {
        StringBuffer buffer = new StringBuffer();
        // Starts the log text before the null check, so the log also records null models.
        buffer.append(I18nUtils.getString(R.string.isorderchange_bi_jiao_dui_xiang_xin_xi_nlastmodel) + lastModel).append("\nnewModel=" + newModel);
        if (lastModel == null || newModel == null) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.ndui_xiang_xin_xi_bu_yi_zhi)));
            return true;
        }

        if (lastModel.getMultiTotalPayAmt() != newModel.getMultiTotalPayAmt()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_totalpayamt_bu_yi_zhi_d) + lastModel.getMultiTotalPayAmt() + " " + newModel.getMultiTotalPayAmt()));
            return true;
        }

        // Group payments differ when their count or their total differs.
        if (lastModel.getGroupUuidPayMap().size() != newModel.getGroupUuidPayMap().size()
                || lastModel.getGroupPayTotalAmt() != newModel.getGroupPayTotalAmt()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_tuan_gou_quan_zhi_fu_xin_xi_bu_yi_zhi_d) + lastModel.getMultiTotalPayAmt() + " " + newModel.getMultiTotalPayAmt()));
            return true;
        }

        if (lastModel.getDetailList().size() != newModel.getDetailList().size()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_detaillistsize_bu_yi_zhi_d) + lastModel.getDetailList().size() + " " + newModel.getDetailList().size()));
            return true;
        }

        boolean isDiffProductModel;
        boolean isSameProduct;
        // Same pairing and comparison as isOrderChange, but each difference found is logged.
        for (OrderProductModel oldProductModel : lastModel.getDetailList()) {
            isDiffProductModel = false;
            for (OrderProductModel newProductModel : newModel.getDetailList()) {
                isSameProduct = isSameProduct(oldProductModel, newProductModel);
                if (!isSameProduct) {
                    continue;
                }
                isDiffProductModel = isProductChange(oldProductModel, newProductModel);
                if (isDiffProductModel) {
                    XLog.d(buffer.append("\n product diff detailNo=" + oldProductModel.getDetailNo()
                            + " dishState last=" + oldProductModel.getDishState() + " new=" + newProductModel.getDishState()
                            + " goodsNumber last=" + oldProductModel.getGoodsNumber() + " new=" + newProductModel.getGoodsNumber()
                            + " cashierDisPrice last=" + oldProductModel.getCashierDisPrice() + " new=" + newProductModel.getCashierDisPrice()
                            + " dishPayState last=" + oldProductModel.getDishPayState() + " new=" + newProductModel.getDishPayState()));
                    return true;
                }
                break;
            }
        }

        if (lastModel.getWxAppNotPayDetailList().size() != newModel.getWxAppNotPayDetailList().size()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_wxappnotpaydetaillistsize_bu_yi_zhi_d) + lastModel.getWxAppNotPayDetailList().size() + " " + newModel.getWxAppNotPayDetailList().size()));
            return true;
        }

        if (lastModel.getNoConfirmDetailList().size() != newModel.getNoConfirmDetailList().size()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_noconfirmdetaillistsize_bu_yi_zhi_d) + lastModel.getNoConfirmDetailList().size() + " " + newModel.getNoConfirmDetailList().size()));
            return true;
        }

        if (lastModel.getOfflineOrderVersion() != newModel.getOfflineOrderVersion()) {
            XLog.d(buffer.append(I18nUtils.getString(R.string.n_offlineorderversion_bu_yi_zhi_d) + lastModel.getOfflineOrderVersion() + " " + newModel.getOfflineOrderVersion()));
            return true;
        }
        return false;
    }

    public static boolean isCheckPrint(OrderModel newModel, OrderModel lastModel) {
        // Only amounts and list sizes are compared; product content changes with equal counts do
        // not trigger a reprint.
        if (newModel == null || lastModel == null) {
            return true;
        }

        if (newModel.getMultiTotalPayAmt() != lastModel.getMultiTotalPayAmt()) {
            return true;
        }
        if (newModel.getPayRecordList().size() != lastModel.getPayRecordList().size()) {
            return true;
        }
        if (newModel.getGroupUuidPayMap().size() != lastModel.getGroupUuidPayMap().size()) {
            return true;
        }
        if (newModel.getGroupPayTotalAmt() != lastModel.getGroupPayTotalAmt()) {
            return true;
        }

        if (newModel.getDetailList().size() != lastModel.getDetailList().size()) {
            return true;
        }

        if (newModel.getWxAppNotPayDetailList().size() != lastModel.getWxAppNotPayDetailList().size()) {
            return true;
        }
        if (newModel.getNoConfirmDetailList().size() != lastModel.getNoConfirmDetailList().size()) {
            return true;
        }
        if (newModel.getBefourNoPayDetailList().size() != lastModel.getBefourNoPayDetailList().size()) {
            return true;
        }
        return false;
    }


    /**
     * 是同一个订单对象信息
     *
     * @param deskInfoModel
     * @param orderModel
     * @return
     */
    public static boolean isSame(DeskInfoModel deskInfoModel, OrderModel orderModel) {
        if (deskInfoModel == null || orderModel == null) {
            return false;
        }

        // Order numbers count only above 100; the third-party number is the fallback.
        if (deskInfoModel.getOrderNo() > 100 && orderModel.getOrderNo() == deskInfoModel.getOrderNo()) {
            return true;
        }

        if (!TextUtils.isEmpty(deskInfoModel.getThirdOrderNo()) && deskInfoModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
            return true;
        }
        return false;
    }

    /**
     * 是同一个订单对象信息 并且是否同一个时间
     *
     * @param deskInfoModel
     * @param orderModel
     * @return
     */
    public static boolean isSameTime(DeskInfoModel deskInfoModel, OrderModel orderModel) {

        if (deskInfoModel == null || orderModel == null) {
            return false;
        }

        // All three must match: order number, a non-empty desk third-party number, and update
        // time. An empty desk third-party number skips that one check.
        if (deskInfoModel.getOrderNo() != orderModel.getOrderNo()) {
            XLog.d(TAG + " 桌台终端号=" + deskInfoModel.getTermId() + " isSameTime 订单号不一致，deskInfo.getOrderNo()=" + deskInfoModel.getOrderNo() + " orderModel.getOrderNo()=" + orderModel.getOrderNo());
            return false;
        }

        if (!TextUtils.isEmpty(deskInfoModel.getThirdOrderNo()) && !deskInfoModel.getThirdOrderNo().equals(orderModel.getThirdOrderNo())) {
            XLog.d(TAG + " 桌台终端号=" + deskInfoModel.getTermId() + " isSameTime 第三方订单号不一致，deskInfo.getThirdOrderNo()=" + deskInfoModel.getThirdOrderNo() + " orderModel.getThirdOrderNo()=" + orderModel.getThirdOrderNo());
            return false;
        }

        if (!deskInfoModel.getRecUpdTm().equals(orderModel.getRecUpdTm())) {
            XLog.d(TAG + " 桌台终端号=" + deskInfoModel.getTermId() + " isSameTime 订单更新时间不一致，deskInfo.getRecUpdTm()=" + deskInfoModel.getRecUpdTm() + " orderModel.getRecUpdTm()=" + orderModel.getRecUpdTm());
            return false;
        }

        return true;
    }

    /**
     * 是同一个订单对象信息 针对重餐饮类型
     *
     * @param tableInfoModel
     * @param orderInfoModel
     * @return
     */
    private static boolean isSame(MealTableInfoModel tableInfoModel, MealOrderInfoModel orderInfoModel) {
        if (tableInfoModel == null || orderInfoModel == null) {
            return false;
        }

        // Like the desk version, but any positive order number counts.
        if (tableInfoModel.getOrderNo() > 0 && tableInfoModel.getOrderNo() == orderInfoModel.getOrderNo()) {
            return true;
        }

        if (!TextUtils.isEmpty(tableInfoModel.getThirdOrderNo()) && tableInfoModel.getThirdOrderNo().equals(orderInfoModel.getThirdOrderNo())) {
            return true;
        }
        return false;
    }

    public static void updateMemberOpenId(long orderNo, String memberOpenId) {
        // Does nothing when no stored order has that orderNo.
        MealOrderInfoModel orderInfoModel = ServerDBManager.getInstance().findFullMealOrderInfo(orderNo);
        if (orderInfoModel == null) {
            return;
        }
        orderInfoModel.setMemberOpenId(memberOpenId);
        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(orderInfoModel);
    }

    /**
     * 获取时间tm
     *
     * @param orderModel
     * @return 返回 text 和 时间 两部分
     */
    public static String[] getMealTm(OrderModel orderModel, Locale locale) {
        // Heavy orders return null and callers must handle that.
        if (orderModel.isHeavyOrder()) {//重餐饮不获取
            return null;
        }
        String[] tm = new String[2];
        // Labels depend on isCellOrder. The second element starts as the default text and is
        // replaced by a formatted time when a later time is known.
        if (orderModel.isCellOrder()) {
            tm[0] = I18nUtils.getUniString(R.string.order_print_expect_deliver_time_1, locale);
            tm[1] = I18nUtils.getUniString(R.string.li_ji_song_da, locale);
        } else {
            tm[0] = I18nUtils.getUniString(R.string.zi_qu_shi_jian, locale);
            tm[1] = I18nUtils.getUniString(R.string.li_ji_qu_dan, locale);
        }
        try {
            // Example: created at 12:00:00 with a delivery at 12:00:01 keeps the default text,
            // because the 2-second margin makes anything up to 12:00:02 count as not later.
            long crtTm = orderModel.getCrtTm().getTime() + (2 * 1000);//拉大了一点
            // Delivery time takes precedence over meal time, and parse failures or a null creation
            // time leave the defaults.
            if (!TextUtils.isEmpty(orderModel.getDeliverTm())) {
                Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(orderModel.getDeliverTm());
                if (date.getTime() > crtTm) {//比创建时间晚 才显示具体时间
                    tm[1] = DateFormatCacher.getMM_DD_HHmm().format(date);
                }
            } else if (!TextUtils.isEmpty(orderModel.getMealTm())) {
                Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(orderModel.getMealTm());
                if (date.getTime() > crtTm) {//比创建时间晚 才显示具体时间
                    tm[1] = DateFormatCacher.getMM_DD_HHmm().format(date);
                }
            }
        } catch (Exception ex) {
        }
        return tm;
    }


    /**
     * 是否支付流水 以 SAAS 或者 SCT 开头
     *
     * @param oldPaySsn
     * @return
     */
    public static boolean isPaySsn(String oldPaySsn) {
        if (TextUtils.isEmpty(oldPaySsn)) {
            return false;
        }
        // The match is case-insensitive; "saas123" counts.
        oldPaySsn = oldPaySsn.toUpperCase();
        return oldPaySsn.startsWith("SAAS") || oldPaySsn.startsWith("SCT");
    }

    public static boolean onRefreshServiceFree(MealOrderInfoModel orderModel) {
        // Delegates to the host callback; true makes heavyUpdateTableInfo recompute the totals.
        return OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().onRefreshServiceFree(orderModel);
    }

    /**
     * 根据订单优惠券状态，重新计算已使用优惠券实际支付金额
     *
     * @param thirdOrderNo
     * @param orderInfoModel
     * @param isRefund
     * @return
     */
    public static MealOrderInfoModel orderChangeUpdateCoupon(String thirdOrderNo, MealOrderInfoModel orderInfoModel, boolean isRefund) {
        // Same as the four-argument form with isUnOrder false.
        return orderChangeUpdateCoupon(thirdOrderNo, orderInfoModel, isRefund, false);
    }

    /**
     * 根据订单优惠券状态，重新计算已使用优惠券实际支付金额
     *
     * @param thirdOrderNo
     * @param orderInfoModel
     * @param isRefund
     * @return
     */
    public static MealOrderInfoModel orderChangeUpdateCoupon(String thirdOrderNo, MealOrderInfoModel orderInfoModel, boolean isRefund, boolean isUnOrder) {
        HttpStatus httpStatus = OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().syncGroupCoupon(thirdOrderNo, orderInfoModel, isRefund, isUnOrder);
        // A successful callback replaces the order with its returned object; a failure returns the
        // input unchanged.
        if (httpStatus.success) {
            return (MealOrderInfoModel) httpStatus.obj;
        }
        return orderInfoModel;
    }

    public static Set<String> getOrderPayTypeList(OrderModel orderModel) {
        if (orderModel == null) {
            return null;
        }
        Set<String> payTypeList = new HashSet<>(5);
        // Payment records give their pay types; with no records the order's own pay type is used
        // if non-empty. A null order gives null.
        if (!orderModel.getPayRecordList().isEmpty()) {
            for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
                payTypeList.add(orderPayModel.getPayType());
            }
        } else {
            if (!TextUtils.isEmpty(orderModel.getPayType())) {
                payTypeList.add(orderModel.getPayType());
            }
        }
        return payTypeList;
    }

    /**
     * 通知离线同步订单
     */
    public static void notifyOffineOrderSync(boolean isUpload) {
        OfflineServerManager.getOfflineConfig().getOnOfflineDataCallback().notifySyncOrder(isUpload);
    }

    public static boolean isSameDishMemo(OrderProductModel last, OrderProductModel newModel) {
        if (last == null || newModel == null) {
            return false;
        }
        // True when either memo is non-empty on the last model and equal on the new one.
        if (!TextUtils.isEmpty(last.getDishCashierMemo()) && last.getDishCashierMemo().equals(newModel.getDishCashierMemo())) {
            return true;
        }

        if (!TextUtils.isEmpty(last.getDishUserMemo()) && last.getDishUserMemo().equals(newModel.getDishUserMemo())) {
            return true;
        }
        return false;
    }

    /**
     * 判定是否支持操作产品
     *
     * @param orderProductModel
     * @return
     */
    public static boolean isCanProductAction(OrderProductModel orderProductModel) {
        // Null, deleted, unprintable, deposit and table-level products are all excluded.
        return orderProductModel != null
                && !orderProductModel.isDelete()
                && orderProductModel.isCanPrint()
                && !orderProductModel.isDepositProduct()
                && !orderProductModel.isTableLevel();//余订金和台位等不支持操作
    }


    /**
     * 批量操作产品 针对收银端
     *
     * @param orderPatchParams
     * @param mealOrderInfoModel
     * @param orderProductModelList
     * @return
     */
    public static boolean batchProductList(OrderPatchParams orderPatchParams, MealOrderInfoModel mealOrderInfoModel, List<MealOrderProductModel> orderProductModelList) {

        // Nulls return false. Every action code, including unknown ones, returns true.
        if (mealOrderInfoModel == null || orderProductModelList == null) {
            return false;
        }
        // All actions change the given models in memory, and callers save them. Only "ca_45"
        // writes to the database directly.
        switch (orderPatchParams.getCartActionType()) {
            case "ca_1"://批量催菜
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    orderProductModel.setDishHasHurried("1");
                }
                break;
            case "ca_13"://批量上齐菜品
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    orderProductModel.setDishHasFinish("1");
                }
                break;
            case "501113"://退菜
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    orderProductModel.setDishState("0");
                    orderProductModel.setDishCancelReason(orderPatchParams.getRemark());
                }
                break;
            case "501115"://批量取消折扣
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    orderProductModel.setGoodsCashierDiscount(100);
                    orderProductModel.setGoodsDiscount(false);
                    // Cancelling a discount restores the cashier price to goodsDisPrice, not
                    // goodsPrice.
                    orderProductModel.setCashierDisPrice(orderProductModel.getGoodsDisPrice());
                    orderProductModel.setDisDiscountReason(orderPatchParams.getRemark());
                }
                break;
            case "501114"://批量折扣
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    // Pre-packaged products are never discounted in batch.
                    if (orderProductModel.getPrePackageedAmt() > 0) {
                        continue;
                    }
                    // A discount of 0 or below makes the product free, with cashier price 0;
                    // otherwise the price comes from AmtHelps.preAmt applied to goodsPrice.
                    if (orderPatchParams.getDishDiscount() <= 0) {
                        orderProductModel.setGoodsCashierDiscount(0);
                        orderProductModel.setGoodsDiscount(true);
                        orderProductModel.setCashierDisPrice(0);
                    } else {
                        orderProductModel.setGoodsCashierDiscount(orderPatchParams.getDishDiscount());
                        orderProductModel.setGoodsDiscount(true);
                        orderProductModel.setCashierDisPrice(AmtHelps.preAmt(orderProductModel.getGoodsPrice(), orderPatchParams.getDishDiscount()).longValue());
                    }
                    orderProductModel.setDisDiscountReason(orderPatchParams.getRemark());
                }

                break;
            case "ca_34"://分配员工
                for (MealOrderProductModel orderProductModel : orderProductModelList) {
                    orderProductModel.setDishCashierId(orderPatchParams.getDishCashierId());
                    orderProductModel.setGoodsEmployeeCommission(orderPatchParams.getGoodsEmployeeCommission());
                }
                break;
            case "ca_45"://删除台位等商品
                // Deletes table-level products of the whole order, ignoring the given list.
                List<MealOrderProductModel> deleteOrderProductModelList = new ArrayList<>(mealOrderInfoModel.getDetailList().size());
                for (MealOrderProductModel orderProductModel : mealOrderInfoModel.getDetailList()) {
                    if (orderProductModel.isTableLevel()) {
                        deleteOrderProductModelList.add(orderProductModel);
                    }
                }
                ServerDBManager.getInstance().deleteMealOrderProductList(deleteOrderProductModelList);
                break;
            case "ca_46":
                break;
        }
        return true;
    }


    /**
     * 单个订单 独自分离使用
     *
     * @param orderModel
     * @return
     */
    public static OrderModel copyOrderModel(OrderModel orderModel) {
        // A JSON round trip gives a copy that shares no objects with the source; the source JSON
        // text is kept on the copy.
        OrderModel copyOrderModel = ObjectJsonMapper.parseJsonObject(orderModel.getJson(), OrderModel.class);
        copyOrderModel.setJson(orderModel.getJson());
        return copyOrderModel;
    }

    public static OrderModel copyOrderModel(MealOrderInfoModel orderModel) {
        String json = ObjectJsonMapper.toJson(orderModel);
        OrderModel copyOrderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
        // A failed parse returns null without setting the JSON.
        if (copyOrderModel != null) {
            copyOrderModel.setJson(json);
        }
        return copyOrderModel;
    }

    /**
     * 把订单中属于拆分列表的商品加入新列表
     *
     * @param splitOrderProductList
     * @param orderModel
     * @param newOrderModelList
     */
    public static void copyListToNewList(List<OrderProductModel> splitOrderProductList, OrderModel orderModel, List<OrderProductModel> newOrderModelList) {
        if (splitOrderProductList == null || orderModel == null || newOrderModelList == null) {
            return;
        }
        // Products are picked by equals in the order's own order, so the new list follows
        // orderModel's order.
        for (OrderProductModel orderProductModel : orderModel.getDetailList()) {
            if (splitOrderProductList.contains(orderProductModel)) {
                newOrderModelList.add(orderProductModel);
            }
        }
    }

    /**
     * 更新服务器返回桌台列表到离线版
     *
     * @param deskInfoModelList
     */
    public static void refreshRspDeskList(List<DeskInfoModel> deskInfoModelList) {
        if (deskInfoModelList == null || deskInfoModelList.isEmpty()) {
            return;
        }
        List<MealTableInfoModel> tableInfoList = new ArrayList<>(deskInfoModelList.size());
        MealTableInfoModel tableInfoModel;
        // Only tables missing locally are created, with identity and seat fields; existing tables
        // are never changed here.
        for (DeskInfoModel deskInfoModel : deskInfoModelList) {
            tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(false, deskInfoModel.getTermId());
            if (tableInfoModel != null) {//已有的桌台不做变更
                continue;
            }
            tableInfoModel = new MealTableInfoModel();
            OrderUtils.copyTableBaseInfo(deskInfoModel, tableInfoModel);
            tableInfoList.add(tableInfoModel);
        }
        ServerDBManager.getInstance().saveOrUpdateTableList(tableInfoList);
    }

    /**
     * 在线服务器桌台状态比较修正
     *
     * @param deskInfoModelList
     */
    public static void refreshRspDeskStateList(List<DeskInfoModel> deskInfoModelList) {
        StringBuffer buffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(buffer, "服务器桌台和离线主机同步对比矫正");
        //桌台只更新不新增
        HashMap<String, MealTableInfoModel> tableMap = new HashMap<>(deskInfoModelList.size());
        // Each desk updates its local table where one exists, and collects it in tableMap keyed by
        // table id.
        for (DeskInfoModel deskInfoModel : deskInfoModelList) {
            refreshRspDeskInfo(buffer, tableMap, deskInfoModel);
        }
        //检测异常联台
        List<MealTableInfoModel> needSave = new ArrayList<>();
        // Union tables whose main table is missing from tableMap, free or waiting to be cleared
        // are reset and saved. Other non-main union tables take the main table's third-party
        // number.
        for (MealTableInfoModel tableInfoModel : tableMap.values()) {
            if (!tableInfoModel.isUnionTable()) {//只处理联台的
                continue;
            }
            MealTableInfoModel mainTableInfo = tableMap.get(tableInfoModel.getMainTermId());
            //主联台桌台不存在 或者 已空闲/待清台 重置联台信息
            if (mainTableInfo == null || mainTableInfo.isFreeStatus() || mainTableInfo.isWaitClear()) {
                tableInfoModel.reset();
                ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
                needSave.add(tableInfoModel);
            } else if (!tableInfoModel.isMainUnionTable()) {
                tableInfoModel.setThirdOrderNo(mainTableInfo.getThirdOrderNo());
                ServerDBManager.getInstance().saveOrUpdateTableInfo(tableInfoModel);
            }
        }

        // needSave only feeds the log; its tables were already saved in the loop.
        if (!needSave.isEmpty()) {
            DeviceLogUtils.packageLog(buffer, "异常的联台桌台，对数据进行重置处理=" + needSave);
        }
        DeviceLogUtils.packageLogEnd(buffer);
    }

    /**
     * 矫正单个桌台
     *
     * @param tableMap
     * @param deskInfoModel
     */
    public static void refreshRspDeskInfo(StringBuffer buffer, HashMap<String, MealTableInfoModel> tableMap, DeskInfoModel deskInfoModel) {
        MealTableInfoModel localTableInfoModel;
        // Desks without a local table are ignored, so this never creates tables.
        localTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(false, deskInfoModel.getTermId());
        if (localTableInfoModel == null) {
            return;
        }
        tableMap.put(localTableInfoModel.getTableTalvatiaId(), localTableInfoModel);
        // For union desks, order data is copied only when the local table is open or free; nothing
        // is saved in this branch.
        if (deskInfoModel.isUnionTable()) {//联台只更新基本信息
            if (localTableInfoModel.isOpenStatus() || localTableInfoModel.isFreeStatus()) {
                OrderUtils.copyTableDataInfo(deskInfoModel, localTableInfoModel);
            }
            return;
        }
        // A locally ordered table without a third-party number is repaired. If the server also has
        // it ordered, the number is taken from the stored order; if the server has it free or
        // open, state and open time follow the server and are saved.
        if (localTableInfoModel.isOrderStatus() && TextUtils.isEmpty(localTableInfoModel.getThirdOrderNo())) {//本地已下单但没有订单号
            if (!deskInfoModel.isFreeStatus() && !deskInfoModel.isOpenStatus()) {
                if (deskInfoModel.isOrderStatus() && deskInfoModel.getOrderNo() > 0) {//补偿订单号
                    OrderModel orderModel = SqliteProductManager.getInstance().findOrder(deskInfoModel.getOrderNo() + "");
                    if (orderModel != null && !TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                        // The recovered number is set in memory only; this branch does not save
                        // the table.
                        localTableInfoModel.setThirdOrderNo(orderModel.getThirdOrderNo());
                        DeviceLogUtils.packageLog(buffer, "服务器=" + deskInfoModel + " 离线主机异常，补偿桌台 thirdOrderNo=" + orderModel.getThirdOrderNo());
                    }
                }
            } else {
                DeviceLogUtils.packageLog(buffer, "服务器=" + deskInfoModel + " 本地状态异常=" + localTableInfoModel);
                localTableInfoModel.setTableState(deskInfoModel.getTableState());
                localTableInfoModel.setOpenTm(deskInfoModel.getOpenTm());
                ServerDBManager.getInstance().saveOrUpdateTableInfo(localTableInfoModel);
            }
        }
    }

    /**
     * 是否可以打印余订金
     *
     * @param orderModel
     * @return
     */
    public static boolean isCanPrintDeposit(OrderModel orderModel) {
        // A missing or deleted deposit cannot be printed.
        if (orderModel == null || orderModel.getDepositModel() == null) {
            return false;
        }
        if (orderModel.getDepositModel().isDelete()) {//收银端已删除
            return false;
        }
        return isDepositAmtFull(orderModel);
    }

    /**
     * 余订金是否已付齐 多收情况下也算是已付齐
     *
     * @param orderModel
     * @return
     */
    public static boolean isDepositAmtFull(OrderModel orderModel) {
        // Full means paid at least the deposit's total. Example: deposit 5000 with 6000 paid is
        // full, and 4000 is not.
        if (orderModel.getDepositModel() == null || orderModel.getDepositModel().getTotalDisAmt() > orderModel.getMultiTotalPayAmt()) {//已支付金额小于原价算未支付完全
            return false;
        }
        return true;
    }

    /**
     * 是否新增的产品信息
     *
     * @param orderModel
     * @param orderProductModel
     * @return
     */
    public static boolean isAddProductModel(OrderModel orderModel, OrderProductModel orderProductModel) {
        // A missing creation time or an unparseable dish time gives false.
        if (orderModel == null || orderProductModel == null || orderModel.getCrtTm() == null) {
            return false;
        }
        Date date = null;
        try {
            date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(orderProductModel.getDishCrtTm());
        } catch (Exception exception) {
        }
        if (date == null) {//为防异常情况 直接给false
            return false;
        }
        // Example: a dish created 1.5 s after the order counts as part of the opening; 2 s or more
        // counts as added.
        if ((date.getTime() - orderModel.getCrtTm().getTime()) < 2000) {//比创建时间晚不到2秒 视为开单时输入
            return false;
        }
        return true;
    }


    /**
     * 是否新增的产品列表、针对小程序和 pad点菜
     *
     * @param orderInfoModel 离线操作的订单
     * @param orderModel     服务器的订单
     * @param isWxApp
     */
    public static boolean isAddProductModel(OrderModel orderInfoModel, OrderModel orderModel, boolean isWxApp) {

        if (orderModel == null) {
            return false;
        }
        if (!orderModel.isCanPay()) {
            return false;
        }
        boolean isHasNew = false;
        // Server orders last updated more than ten minutes ago report no new products.
        if (orderModel.getRecUpdTmDate() != null && System.currentTimeMillis() - orderModel.getRecUpdTmDate().getTime() > 1 * 10 * 60 * 1000) {//避免推送过时订单
            return isHasNew;
        }
        Map<Long, OrderProductModel> serverListMap = new HashMap<>(orderModel.getDetailList().size());
        for (OrderProductModel orderProductModel : orderModel.getDetailList()) {
            // Only server products with detailNo 100 or above, not deleted, and from the requested
            // channel are candidates.
            if (orderProductModel.getDetailNo() < 100) {//非 在线新增的商品不管
                continue;
            }
            if (orderProductModel.isDelete()) {
                continue;
            }
            if (isWxApp) {
                if (orderProductModel.isWxAddChannel()) {//是微信
                    serverListMap.put(orderProductModel.getDetailNo(), orderProductModel);
                }
            } else {
                if (orderProductModel.isOprByPad()) {//是pad 点菜
                    serverListMap.put(orderProductModel.getDetailNo(), orderProductModel);
                }
            }
        }
        // Candidates already in the payable offline order, matched by detailNo, are removed, and
        // any that remain mean new products.
        if (orderInfoModel != null && orderInfoModel.isCanPay()) {//如果离线存在订单 需要比较下
            for (OrderProductModel orderProductModel : orderInfoModel.getDetailList()) {
                if (orderProductModel.getDetailNo() < 100) {
                    continue;
                }
                serverListMap.remove(orderProductModel.getDetailNo());
            }
        }
        if (!serverListMap.isEmpty()) {
            XLog.d("isAddProductModel 新增的商品列表=" + serverListMap.values());
            isHasNew = true;
        }
        return isHasNew;
    }

    /**
     * @param time 毫秒
     * @return
     */
    public static String getTableShowTime(long time) {
        // Non-positive times give null.
        if (time <= 0) {
            return null;
        }
        // Example: 5400 s ahead gives "1" hour "30" minutes with the remaining label; 30 s ahead
        // rounds down to 0 minutes and is shown as 1 minute; past times use the timeout label.
        long timeSpan = (time - System.currentTimeMillis()) / 1000;
        long showTime = Math.abs(timeSpan);

        long hour = showTime / 3600;
        long minuteToSecond = showTime % 3600;
        long minute = minuteToSecond / 60;

        boolean isTimeOut = timeSpan < 0;
        String tmText;
        if (isTimeOut) {
            tmText = I18nUtils.getString(R.string.chao_shi);
        } else {
            tmText = I18nUtils.getString(R.string.wine_surplus);
        }
        if (minute <= 0 && hour == 0) {
            minute = 1;
        }
        tmText = tmText + " " + (hour > 0 ? hour + I18nUtils.getString(R.string.time_hour) : "") + minute + I18nUtils.getString(R.string.time_minus);
        return tmText;
    }

    /**
     * 是否已超时，1分钟 样式改变
     *
     * @param tableOverTime
     * @return
     */
    public static boolean isTableTimeOut(long tableOverTime) {

        if (tableOverTime <= 0) {
            return false;
        }

        // Anything within one minute counts, including times already past.
        long diffTime = tableOverTime - System.currentTimeMillis();
        if (diffTime <= 1 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * @param overTime        时间戳 超出结束时间戳
     * @param noticeddurition 提前提醒的时间 分钟
     * @return 是否提前时间内
     */
    public static boolean isTableAlmostTimeOut(long overTime, long noticeddurition) {
        if (overTime <= 0 || noticeddurition <= 0) {
            return false;
        }

        // True only before the end time and within the notice window. Example: a notice of 10
        // minutes means 600000 ms.
        long diffTime = overTime - System.currentTimeMillis();
        if (diffTime > 0 && diffTime <= noticeddurition * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 更新团购信息
     *
     * @param jsonArray
     */
    public static void updateOrderGroupList(boolean isSave, OrderModel orderModel, JSONArray jsonArray) {
        if (orderModel == null) {
            return;
        }
        // The group list is parsed first, then written back into the stored JSON so both forms
        // agree. Exceptions are only printed and skip the save.
        orderModel.parseGroupPayList(jsonArray);
        try {//更新原本的json
            JSONObject object = new JSONObject(orderModel.getJson());
            object.put("groupPayList", jsonArray);
            orderModel.setJsonNoParse(object.toString());
            if (isSave) {
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void orderModelDisWork(OrderModel orderModel) {
        if (orderModel == null || orderModel.getOrderDisModel() == null) {
            return;
        }
        // Only discounts of type 1 are indexed by name; with duplicate names the last one wins.
        Map<String, OrderDisModel.CashierOrderDisModel> disMap = new HashMap<>();
        if (orderModel.getOrderDisModel().getCashierDisList() != null && !orderModel.getOrderDisModel().getCashierDisList().isEmpty()) {
            for (OrderDisModel.CashierOrderDisModel cashierOrderDisModel : orderModel.getOrderDisModel().getCashierDisList()) {
                if (cashierOrderDisModel.getCashierDiscountType() == 1) {//团购优惠
                    disMap.put(cashierOrderDisModel.getCashierDiscountName(), cashierOrderDisModel);
                }
            }
        }
        if (!orderModel.getGroupUuidPayMap().isEmpty()) {
            for (GroupPayModel groupPayModel : orderModel.getGroupUuidPayMap().values()) {
                OrderDisModel.CashierOrderDisModel cashierOrderDisModel = disMap.get(groupPayModel.getCashierDiscountName());
                if (cashierOrderDisModel == null) {
                    continue;
                }
                // Example: discount amount 500, actual receipts 200 and count 2 give 900.
                groupPayModel.setCashierDiscountAmt(cashierOrderDisModel.getCashierDiscountAmt() + cashierOrderDisModel.getActualReceipts() * cashierOrderDisModel.getCashierDiscountNum());
            }
        }
    }


    public static List<String> getTableTermList(List<MealTableInfoModel> mealTableInfoModelList) {
        // Same order as the input; a null list throws.
        List<String> termIdList = new ArrayList<>(mealTableInfoModelList.size());
        for (MealTableInfoModel mealTableInfoModel : mealTableInfoModelList) {
            termIdList.add(mealTableInfoModel.getTableTalvatiaId());
        }
        return termIdList;
    }


    public static MealOrderProductModel getOrderProductModel(MealOrderInfoModel mealOrderInfoModel, OrderCreateReqData.ProductParam productParam) {
        // Returns the first product whose detail number equals the param's, or null.
        for (MealOrderProductModel mealOrderProductModel : mealOrderInfoModel.getDetailList()) {
            if (mealOrderProductModel.getThirdDetailNo().equals(productParam.getThirdDetailNo())) {
                return mealOrderProductModel;
            }
        }
        return null;
    }

    /**
     * 更新联台商品信息
     *
     * @param orderInfoModel
     * @param productModelList
     */
    public static void updateUnionProductList(MealOrderInfoModel orderInfoModel, List<MealOrderProductModel> productModelList) {
        // Non-union orders and empty lists are ignored, as is a union group with no tables.
        if (!orderInfoModel.isUnionTable() || productModelList.isEmpty()) {//不是联台的不处理
            return;
        }
        List<MealTableInfoModel> mealTableInfoModelList = ServerDBManager.getInstance().getTableUnionList(orderInfoModel.getTableTalvatiaId());
        if (mealTableInfoModelList.isEmpty()) {
            return;
        }
        for (MealOrderProductModel orderProductModel : productModelList) {
            updateUnionProductInfo(mealTableInfoModelList, orderProductModel);
        }
    }

    /**
     * 更新联台商品信息
     *
     * @param mealTableInfoModelList
     * @param orderProductModel
     */
    public static void updateUnionProductInfo(List<MealTableInfoModel> mealTableInfoModelList, MealOrderProductModel orderProductModel) {
        // Every union table gets an entry with the product's full quantity and dish state; the
        // quantity is not split between tables.
        List<OrderUnionDetailModel> unionDetailList = new ArrayList<>(mealTableInfoModelList.size());
        OrderUnionDetailModel orderUnionDetailModel;
        for (MealTableInfoModel mealTableInfoModel : mealTableInfoModelList) {
            orderUnionDetailModel = new OrderUnionDetailModel();
            orderUnionDetailModel.setDishState(orderProductModel.getDishState());
            orderUnionDetailModel.setGoodsNumber(orderProductModel.getGoodsNumber());
            orderUnionDetailModel.setTableTalvatiaId(mealTableInfoModel.getTableTalvatiaId());
            orderUnionDetailModel.setTableTermName(mealTableInfoModel.getTableTalvatiaName());
            unionDetailList.add(orderUnionDetailModel);
        }
        orderProductModel.setUnionDetailList(unionDetailList);
    }

    /**
     * 更新联台信息
     *
     * @param orderInfoModel
     * @param mealTableInfoModelList
     */
    public static void updateUnionTableList(MealOrderInfoModel orderInfoModel, List<MealTableInfoModel> mealTableInfoModelList) {
        if (!orderInfoModel.isUnionTable()) {//不是联台的不处理
            return;
        }
        // A null list is fetched again for the order's table; an empty result does nothing.
        if (mealTableInfoModelList == null) {//重新拉取联台列表
            mealTableInfoModelList = ServerDBManager.getInstance().getTableUnionList(orderInfoModel.getTableTalvatiaId());
        }

        if (mealTableInfoModelList == null || mealTableInfoModelList.isEmpty()) {
            return;
        }

        // Every member points at the order as its main order, with state "02" and the order's
        // cashier amount, and is then saved in one batch.
        for (MealTableInfoModel mealTableInfoModel : mealTableInfoModelList) {
            mealTableInfoModel.setHasUnion("01");
            mealTableInfoModel.setMainTermId(orderInfoModel.getTableTalvatiaId());
            mealTableInfoModel.setMainThirdOrderNo(orderInfoModel.getThirdOrderNo());
            mealTableInfoModel.setMainOrderNo(orderInfoModel.getOrderNo());

            mealTableInfoModel.setThirdOrderNo(orderInfoModel.getThirdOrderNo());
            mealTableInfoModel.setOrderNo(orderInfoModel.getOrderNo());
            mealTableInfoModel.setTableState("02");

            mealTableInfoModel.setOrderDisAmt(orderInfoModel.getCashierDisAmt());
        }
        ServerDBManager.getInstance().saveOrUpdateTableList(mealTableInfoModelList);
    }

    /**
     * 清理相关联台台桌
     *
     * @param mealTableInfoModel
     */
    public static void clearUnionTableList(MealTableInfoModel mealTableInfoModel) {
        // Same as passing a null list, which fetches the group again.
        clearUnionTableList(mealTableInfoModel, null);
    }

    /**
     * 清理相关联台台桌
     *
     * @param mealTableInfoModel
     */
    public static void clearUnionTableList(MealTableInfoModel mealTableInfoModel, List<MealTableInfoModel> mealTableInfoModelList) {
        // Non-union tables do nothing. A null list fetches the group by the main table id.
        if (!mealTableInfoModel.isUnionTable()) {//不是联台的不处理
            return;
        }
        if (mealTableInfoModelList == null) {//重新拉取联台列表
            clearUnionTableList(mealTableInfoModel.getMainTermId());
        } else {
            clearUnionTableList(mealTableInfoModelList);
        }
    }

    /**
     * 根据桌台号清理联台
     *
     * @param tableTalvatiaId
     */
    public static void clearUnionTableList(String tableTalvatiaId) {
        // Empty ids do nothing; the group is always fetched fresh.
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return;
        }
        List<MealTableInfoModel> mealTableInfoModelList = ServerDBManager.getInstance().getTableUnionList(tableTalvatiaId);//最新的联台需要重新拉取
        clearUnionTableList(mealTableInfoModelList);
    }

    /**
     * 重置桌台信息到空闲状态
     *
     * @param mealTableInfoModelList
     */
    private static void clearUnionTableList(List<MealTableInfoModel> mealTableInfoModelList) {
        if (mealTableInfoModelList == null || mealTableInfoModelList.isEmpty()) {
            return;
        }
        // Every member is reset, and non-main members also drop their sync flag, so only the main
        // table keeps what reset() set; then everything is saved and a full refresh is sent.
        for (MealTableInfoModel mealTableInfoModel : mealTableInfoModelList) {
            mealTableInfoModel.reset();
            if (!mealTableInfoModel.isMainUnionTable()) {
                mealTableInfoModel.setNeedSync(false);
            }
        }
        ServerDBManager.getInstance().saveOrUpdateTableList(mealTableInfoModelList);
        OrderUtils.notifyOrderMessageAll();//联台处理
    }

    /**
     * 获取联台映射列表
     *
     * @param orderModel
     * @return
     */
    public static Map<String, OrderUnionDetailModel> getUnionTableMap(OrderModel orderModel) {
        Map<String, OrderUnionDetailModel> orderUnionDetailModelMap = new LinkedHashMap<>();
        // Only heavy union orders give entries; otherwise the map is empty.
        if (orderModel == null || !orderModel.isHeavyOrder()) {//仅仅针对重餐饮
            return orderUnionDetailModelMap;
        }

        if (!orderModel.isUnionTable()) {
            return orderUnionDetailModelMap;
        }

        // Later products overwrite earlier entries for the same table, while the map keeps each
        // table at the position where it first appeared.
        for (OrderProductModel orderProductModel : orderModel.getDetailList()) {
            if (orderProductModel.getUnionDetailList().isEmpty()) {
                continue;
            }
            for (OrderUnionDetailModel unionDetailModel : orderProductModel.getUnionDetailList()) {
                orderUnionDetailModelMap.put(unionDetailModel.getTableTalvatiaId(), unionDetailModel);
            }
        }
        return orderUnionDetailModelMap;
    }

    /**
     * 获取联台映射列表
     *
     * @param orderInfoModel
     * @return
     */
    public static Map<String, OrderUnionDetailModel> getUnionTableMap(MealOrderInfoModel orderInfoModel) {
        Map<String, OrderUnionDetailModel> orderUnionDetailModelMap = new LinkedHashMap<>();
        // Same mapping for the stored order model.
        if (orderInfoModel == null || !orderInfoModel.isHeavy()) {//仅仅针对重餐饮
            return orderUnionDetailModelMap;
        }

        if (!orderInfoModel.isUnionTable()) {
            return orderUnionDetailModelMap;
        }

        for (MealOrderProductModel orderProductModel : orderInfoModel.getDetailList()) {
            if (orderProductModel.getUnionDetailList().isEmpty()) {
                continue;
            }
            for (OrderUnionDetailModel unionDetailModel : orderProductModel.getUnionDetailList()) {
                orderUnionDetailModelMap.put(unionDetailModel.getTableTalvatiaId(), unionDetailModel);
            }
        }
        return orderUnionDetailModelMap;
    }

    /**
     * 获取联台列表
     *
     * @param orderModel
     * @return
     */
    public static List<OrderUnionDetailModel> getUnionTableList(OrderModel orderModel) {
        // Values of getUnionTableMap, in table order of first appearance.
        return new ArrayList<>(getUnionTableMap(orderModel).values());
    }


    /**
     * 预打印状态更新
     *
     * @param orderModel 离线最新订单
     */
    public static void updatePrePrintState(OrderModel orderModel) {

        // Non-heavy or missing orders do nothing.
        if (orderModel == null || !orderModel.isHeavyOrder()) {//仅重餐饮的同步
            return;
        }

        MealOrderInfoModel mealOrderInfoModel = ServerDBManager.getInstance().findMealOrderInfo(orderModel.getThirdOrderNo(), false);
        if (mealOrderInfoModel == null) {
            return;
        }

        // The print flag and update time are copied to both the stored order and its table, and
        // the two are saved together; the table may be null.
        mealOrderInfoModel.setIsPrintSettleList(orderModel.getIsPrintSettleList());
        mealOrderInfoModel.setRecUpdTm(orderModel.getRecUpdTm());

        MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(mealOrderInfoModel.getTableTalvatiaId());
        if (tableInfoModel != null) {
            tableInfoModel.setIsPrintSettleList(orderModel.getIsPrintSettleList());
            tableInfoModel.setRecUpdTm(orderModel.getRecUpdTm());
        }
        ServerDBManager.getInstance().saveOrUpdateHeavyOrder(mealOrderInfoModel, tableInfoModel);
    }

    /**
     * 当前业态是否可轻餐饮点餐
     *
     * @param orderModel
     * @return
     */
    public static boolean isCanLightMoreWork(OrderModel orderModel) {
        // True for light orders that are not deposits, cancelled or refunded, and not yet payable.
        if (orderModel != null && !orderModel.isHeavyOrder()) {
            if (!orderModel.isDeposit() && !orderModel.isCancelOrder() && !orderModel.isRefundOrder()) {
                if (!orderModel.isCanPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前业态是否可轻餐饮支付
     *
     * @param orderModel
     * @return
     */
    public static boolean isCanLightPayWork(OrderModel orderModel) {
        // True for light orders that are payable and neither cancelled nor refunded.
        if (orderModel != null && !orderModel.isHeavyOrder() && !orderModel.isCancelOrder() && !orderModel.isRefundOrder()) {
            return orderModel.isCanPay();
        }
        return false;
    }


    public static MealOrderProductModel productWithTaxInfo(OrderTaxInfoModel taxInfoModel) {
        // Builds a tax line from the tax info, using the temporary goods id because it has no
        // catalog product.
        MealOrderProductModel orderProductModel = new MealOrderProductModel();
        orderProductModel.withTaxIfno(taxInfoModel);
        orderProductModel.setGoodsId(SqliteProductManager.getInstance().getTempGoodsId());//临时商品id
        return orderProductModel;
    }


    /**
     * 判定是否需要打印餐标结账单
     *
     * @param orderModel
     * @return
     */
    public static boolean isPayLevelProduct(OrderModel orderModel) {
        boolean isPayLevelProduct = false;
        // Applies only to payable orders with a standard model, and only when the ticket switch is
        // on.
        if (orderModel != null && orderModel.isCanPay() && orderModel.standardModel != null) {

            if (!SSAppConfig.getTicketConfig().isLevelProductPayTicket()) {
                XLog.d("餐标结账单，不打印，未开启开关 orderModel=" + orderModel);
                return false;
            }

            // 可用金额
            long payAmt;

            // Example: order dis 10000 minus member 500 minus full-order 500 gives 9000. Group
            // payments of 2000 plus real payments of 7000 reach 9000, so the ticket prints.
            long orderDisAmt = orderModel.getOrderDisAmt() - orderModel.getTotalMemberDiscountAmt() - orderModel.getFullOrderDisAmt();//减去会员优惠跟整单优惠
            long tuangouPayAmt = orderModel.getGroupPayTotalAmt();

            payAmt = tuangouPayAmt;
            for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
                // Deposit payments count only when isDepositDisPayAmt() is true.
                if (orderPayModel.isDeposit() && !orderPayModel.isDepositDisPayAmt()) {
                    continue;
                }
                payAmt = payAmt + orderPayModel.getRealPayAmt();
            }
            if (payAmt >= orderDisAmt) {
                isPayLevelProduct = true;
            }
            XLog.d("餐标结账单，是否打印=" + isPayLevelProduct + " payAmt(支付+券)=" + payAmt + " orderDisAmt（会员+折扣）=" + orderDisAmt + " orderModel=" + orderModel);
        }
        return isPayLevelProduct;
    }

    public static OrderDisModel.CashierOrderDisModel copyCashierOrderDisModel(MealOrderDiscountModel mealOrderDiscountModel) {
        // Plain field copy into the cashier discount form.
        OrderDisModel.CashierOrderDisModel cashierOrderDisModel = new OrderDisModel.CashierOrderDisModel();
        cashierOrderDisModel.setCashierDiscountId(mealOrderDiscountModel.getCashierDiscountId());
        cashierOrderDisModel.setCashierDiscountName(mealOrderDiscountModel.getCashierDiscountName());
        cashierOrderDisModel.setCashierDiscountAmt(mealOrderDiscountModel.getCashierDiscountAmt());
        cashierOrderDisModel.setCashierDiscountNum(mealOrderDiscountModel.getCashierDiscountNum());
        cashierOrderDisModel.setCashierDiscountType(mealOrderDiscountModel.getCashierDiscountType());
        cashierOrderDisModel.setCustomDiscountType(mealOrderDiscountModel.getCustomDiscountType());
        cashierOrderDisModel.setIsPartGoodsDiscount(mealOrderDiscountModel.getIsPartGoodsDiscount());
        cashierOrderDisModel.setFaceValue(mealOrderDiscountModel.getFaceValue());
        cashierOrderDisModel.setActualReceipts(mealOrderDiscountModel.getActualReceipts());
        cashierOrderDisModel.setCashierCouponId(mealOrderDiscountModel.getCashierCouponId());
        cashierOrderDisModel.setThirdOrderNo(mealOrderDiscountModel.getThirdOrderNo());
        return cashierOrderDisModel;
    }

    public static List<OrderDisModel.CashierOrderDisModel> copyCashierOrderDisList(List<MealOrderDiscountModel> orderDiscountModelList) {
        // Null or empty gives an empty list, in input order otherwise.
        if (orderDiscountModelList == null || orderDiscountModelList.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<OrderDisModel.CashierOrderDisModel> cashierOrderDisModelList = new ArrayList<>(orderDiscountModelList.size());
        for (MealOrderDiscountModel mealOrderDiscountModel : orderDiscountModelList) {
            cashierOrderDisModelList.add(copyCashierOrderDisModel(mealOrderDiscountModel));
        }
        return cashierOrderDisModelList;
    }

    /**
     * 获取订单提成列表
     *
     * @param thirdOrderNo
     * @param orderCommissionCalcDataList
     * @return
     */
    public static List<OrderCommissionModel> getOrderCommissionModelList(String thirdOrderNo, List<OrderCommissionCalcData> orderCommissionCalcDataList) {
        // Returns null for empty input, unlike checkCommissionCalcList, which returns an empty
        // list.
        if (orderCommissionCalcDataList == null || orderCommissionCalcDataList.isEmpty()) {
            return null;
        }
        List<OrderCommissionModel> orderCommissionModelList = new ArrayList<>(orderCommissionCalcDataList.size());
        for (OrderCommissionCalcData orderCommissionCalcData : orderCommissionCalcDataList) {
            orderCommissionModelList.add(getOrderCommissionModel(thirdOrderNo, orderCommissionCalcData));
        }
        return orderCommissionModelList;
    }

    /**
     * 获取订单提成模型
     *
     * @param thirdOrderNo
     * @param orderCommissionCalcData
     * @return
     */
    public static OrderCommissionModel getOrderCommissionModel(String thirdOrderNo, OrderCommissionCalcData orderCommissionCalcData) {
        OrderCommissionModel orderCommissionModel = new OrderCommissionModel();
        // Every row gets the given number as its third-party order number, even when a seating
        // number is passed.
        orderCommissionModel.setThirdOrderNo(thirdOrderNo);
        orderCommissionModel.setStrategyId(orderCommissionCalcData.getStrategyId());
        orderCommissionModel.setFuncId(orderCommissionCalcData.getFuncId());
        orderCommissionModel.setEmployeeId(orderCommissionCalcData.getEmployeeId());
        orderCommissionModel.setRefEmployeeId(orderCommissionCalcData.getRefEmployeeId());
        orderCommissionModel.setThirdDetailNo(orderCommissionCalcData.getThirdDetailNo());
        return orderCommissionModel;
    }

    /**
     * 保存桌台的提成列表
     *
     * @param orderCommissionCalcDataList
     * @param seatingNo
     * @return
     */
    public static List<OrderCommissionModel> checkCommissionCalcList(List<OrderCommissionCalcData> orderCommissionCalcDataList, String seatingNo) {
        // Rows are saved under the seating number and stay there until
        // updateTableCommissionCalcList re-keys them to an order.
        if (orderCommissionCalcDataList == null || orderCommissionCalcDataList.isEmpty()) {
            return new ArrayList<>(0);
        }
        List<OrderCommissionModel> orderCommissionModelList = getOrderCommissionModelList(seatingNo, orderCommissionCalcDataList);
        ServerDBManager.getInstance().saveOrUpdateOrderCommissionList(false, seatingNo, orderCommissionModelList);
        return orderCommissionModelList;
    }

    /**
     * 更新桌台的提成结果列表 seatingNo 关联到订单
     *
     * @param seatingNo
     * @param orderThirdOrderNo
     */
    public static void updateTableCommissionCalcList(String seatingNo, String orderThirdOrderNo) {
        // Re-keys the seating number's commission rows to the order; syncServerOrder calls it
        // after generating a new order number.
        ServerDBManager.getInstance().updateTableCommissionCalcList(seatingNo, orderThirdOrderNo);
    }


    /**
     * 批量更新商品的点菜员工
     *
     * @param orderPatchParams
     */
    public static void updateDishCashierId(OrderPatchParams orderPatchParams) {
        // Only products whose detail numbers are in the patch get the new cashier and commission;
        // an empty order number does nothing.
        if (TextUtils.isEmpty(orderPatchParams.getThirdOrderNo())) {
            return;
        }
        List<MealOrderProductModel> mealOrderProductModelList = ServerDBManager.getInstance().findMealOrderProductList(orderPatchParams.getThirdOrderNo());

        List<MealOrderProductModel> needSaveList = new ArrayList<>(mealOrderProductModelList.size());
        for (MealOrderProductModel orderProductModel : mealOrderProductModelList) {
            if (!orderPatchParams.hasThirdDetailNo(orderProductModel.getThirdDetailNo())) {
                continue;
            }
            orderProductModel.setDishCashierId(orderPatchParams.getDishCashierId());
            orderProductModel.setGoodsEmployeeCommission(orderPatchParams.getGoodsEmployeeCommission());
            needSaveList.add(orderProductModel);
        }
        ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(needSaveList);
    }

    /**
     * 新增产品
     *
     * @param itemDisDetailModel 促销拆出来的商品
     * @return
     */
    public static MealOrderProductModel cartAddNewProductModel(StringBuffer buffer, MealOrderInfoModel orderInfoModel, ItemDisDetailData itemDisDetailModel, Map<Long, MealOrderProductModel> mealOrderProductModelMap, List<MealOrderProductModel> mealOrderProductModelList, LinkedHashSet<MealOrderProductModel> unSavedList, List<MealOrderSpecModel> mealOrderSpecModels) {
        // Only products split off by a promotion are handled; anything else is logged and returns
        // null.
        if (!itemDisDetailModel.isSplitGoods()) {//不是拆出来的商品
            DeviceLogUtils.packageLogStart(buffer, "【异常情况】拆出来的商品splitGoods=false goodsId=" + itemDisDetailModel.getGoodsId() + " " + itemDisDetailModel.getGoodsName());
            return null;
        }

        // The original product is looked up by originalDetailNo, and a missing original returns
        // null.
        MealOrderProductModel productModel = mealOrderProductModelMap.get(itemDisDetailModel.getOriginalDetailNo());//原商品
        if (productModel == null) {
            DeviceLogUtils.packageLogStart(buffer, "【异常情况】 拆出来的商品未找到原商品 originalDetailNo=" + itemDisDetailModel.getOriginalDetailNo() + " goodsId=" + itemDisDetailModel.getGoodsId() + " " + itemDisDetailModel.getGoodsName());
            return null;
        }
        //从库里复制一份原商品作为新商品
        MealOrderProductModel newOrderProduct = ServerDBManager.getInstance().findMealOrderProductInfo(productModel.getThirdOrderNo(), productModel.getThirdDetailNo());
        mealOrderProductModelList.add(newOrderProduct);
        newProductSpec(null, orderInfoModel, newOrderProduct, mealOrderProductModelList, mealOrderSpecModels);


        updateProductDisData(itemDisDetailModel, newOrderProduct);
        // The original is reduced by the new product's quantity, floored at 0. Example: 5 minus 2
        // leaves 3, which is then queued in unSavedList with a new version.
        double orderCount = productModel.getGoodsNumber() - newOrderProduct.getGoodsNumber();//原商品扣减拆出的数量
        productModel.setGoodsNumber(orderCount < 0 ? 0 : orderCount);
        productModel.addVersion(null);
        unSavedList.add(productModel);
        DeviceLogUtils.packageLog(buffer, "【购物车新增商品】：detailNo=" + itemDisDetailModel.getDetailNo() + " " + itemDisDetailModel.getGoodsName() + " goodsId=" + itemDisDetailModel.getGoodsId() + " count=" + newOrderProduct.getGoodsNumber() + " discountPrice=" + itemDisDetailModel.getItemActivityPrice() + " specExtraPrice=" + itemDisDetailModel.getSpecExtraPrice());
        return newOrderProduct;
    }


    public static void updateProductDisData(ItemDisDetailData itemDisDetailModel, MealOrderProductModel orderProductModel) {
        if (orderProductModel == null) {//防止参数出错
            return;
        }

        // Discount type 4 leaves the product unchanged, keeping its quantity and price.
        if (itemDisDetailModel.getDiscountType() == 4) {//免费赠送不计算
            return;
        }

        orderProductModel.setGoodsNumber(itemDisDetailModel.getGoodsNumber());
        // The cashier price is the activity price plus the spec extra price. Example: 1200 + 300 =
        // 1500.
        orderProductModel.setCashierDisPrice(itemDisDetailModel.getItemActivityPrice() + itemDisDetailModel.getSpecExtraPrice());//活动价 + 规格加价
        orderProductModel.setGoodsCashierDiscount(itemDisDetailModel.getGoodsCashierDiscount());
        orderProductModel.setGoodsDiscount(itemDisDetailModel.isDiscounted());

        // Collision promotions set way "9" with the collision goods id and name. Otherwise an
        // earlier collision discount is cleared, and other promotions are left alone.
        if (itemDisDetailModel.isJoinCollision()) {//参与碰撞
            orderProductModel.setPromotionId(itemDisDetailModel.getCollisionGoodsId());
            orderProductModel.setDisDiscountReason(itemDisDetailModel.getCollisionGoodsName());
            orderProductModel.setGoodsPromotionWay("9");
            orderProductModel.setIsFixedPriceGoods(itemDisDetailModel.isFixedPriceGoods() ? "1" : "0");//以收银为准
        } else {
            if (orderProductModel.isCollisionDiscount()) {//原为碰撞优惠 清除
                orderProductModel.setGoodsPromotionWay("");
                orderProductModel.setDisDiscountReason("");
                orderProductModel.setPromotionId(0);
            }
        }
    }
}
