/*
 * Turns offline meal orders (MealOrderInfoModel) and online orders (OrderModel) into KDSOrderModel
 * objects. Each one carries its filtered product lines, spec lists, product-snapshot fields and
 * per-dish kitchen progress counts. The batch entry points build one KDSConvertCtx, which
 * prefetches detail lists and finish-dish records, and pass it down through each order conversion,
 * each orderProductToKDS call and handleDishCount. findFinshDish reads that cache before SQLite.
 * Every finish-dish write also goes to SQLite and is mirrored into the context through
 * afterSave/afterRemove, so later lines in the same batch see it. The static timing counters
 * collect across calls and are logged and zeroed by printAndResetStat at the end of each batch
 * call.
 */
package com.talvatia.pay.offline.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.kds.KDSOrderCompleteTmModel;
import com.talvatia.pay.kds.KDSOrderModel;
import com.talvatia.pay.kds.KDSOrderProductModel;
import com.talvatia.pay.kds.KDSProductSnapshot;
import com.talvatia.pay.kds.KDSSpecModel;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.OrderSpecModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. The only mutable class-level state is the stat counters below, which
 * every conversion path adds to.
 */
public class KDSOrderDataUtils {

    /** 转换耗时统计阈值，超过才打印，避免日志过多 */
    private static final long STAT_LOG_MIN_MS = 500;
    /** 本轮累计：OrderModel.simpeParseWithJSONForKDS() 解析耗时 */
    static long statJsonParseMs;
    /** 本轮累计：外层转换循环总耗时 */
    static long statOnlineLoopMs, statOfflineLoopMs;
    /** 本轮累计：orderModelToKDS 内 CompleteTm 查询+写入 的耗时 */
    static long statCompleteTmMs;
    /** 本轮累计：findFinshDish 降级查库的耗时与次数 */
    static long statFinishFallbackMs;
    /**
     * Incremented once per SQLite query made by findFinshDish. Any nonzero value forces
     * printAndResetStat to log even when the batch was fast.
     */
    static long statFinishFallbackCount;
    /** 本轮累计：setProductFields 的商品查询次数与耗时 */
    static long statProductMs;
    /**
     * Incremented on every setProductFields call, so once per converted line, package children
     * included.
     */
    static long statProductCount;
    /** 本轮累计：降级查库读明细的次数与总耗时 */
    static long statDetailFallbackMs;
    /**
     * Incremented whenever an offline order's details are not found in the context and are queried
     * one order at a time. A nonzero value forces the log.
     */
    static long statDetailFallbackCount;

    /** 打印并清零本轮统计。仅当总耗时超阈值或出现降级查库时打印 */
    private static void printAndResetStat(String tag, long totalMs, int orderCount) {
        // Fetched before the threshold check so the parse-cache counters are reset every round
        // even when nothing is printed. The log treats element 0 as hits and the sum of both
        // elements as total lookups.
        long[] kdsParseCache = OrderModel.getAndResetKdsParseCacheStat();
        // Logs when the total is over 500 ms or any fallback query happened. For example, a 120 ms
        // batch that needed one detail fallback is still printed.
        if (totalMs > STAT_LOG_MIN_MS || statFinishFallbackCount > 0 || statDetailFallbackCount > 0) {
            XLog.i(  " KDS转换统计[" + tag + "] 总" + totalMs
                    + "ms 订单数：" + orderCount
                    + " | JSON解析 " + statJsonParseMs + "ms"
                    + " | JSON跨轮缓存 " + kdsParseCache[0] + "命中/" + (kdsParseCache[0]+kdsParseCache[1]) + "次"
                    + " | 循环 " + statOnlineLoopMs + "ms"
                    + " | 离线循环 " + statOfflineLoopMs + "ms"
                    + " | CompleteTm查+写 " + statCompleteTmMs + "ms"
                    + " | 划菜降级DB " + statFinishFallbackMs + "ms(" + statFinishFallbackCount + "次)"
                    + " | 商品快照 " + statProductMs + "ms(" + statProductCount + "次)"
                    + " | 明细降级DB " + statDetailFallbackMs + "ms(" + statDetailFallbackCount + "次)" );
        }
        // Zeroing runs whether or not anything was printed, so each batch reports only what
        // happened since the last reset. Single-order calls made between batches add to these
        // counters and are reported by the next batch.
        statJsonParseMs = 0;
        statOnlineLoopMs = 0;
        statCompleteTmMs = 0;
        statOfflineLoopMs = 0;
        statFinishFallbackMs = 0;
        statFinishFallbackCount = 0;
        statProductMs = 0;
        statProductCount = 0;
        statDetailFallbackMs = 0;
        statDetailFallbackCount = 0;
    }


    /**
     * Batch conversion with no log buffer and no caller-supplied details.
     */
    public static List<KDSOrderModel> mealOrderModelToKDS(Collection<MealOrderInfoModel> mealOrders) {
        return mealOrderModelToKDS(mealOrders, null);
    }

    /**
     * Same as the one-argument form, but with log lines appended to sb. Every order's details are
     * prefetched here.
     */
    public static List<KDSOrderModel> mealOrderModelToKDS(Collection<MealOrderInfoModel> mealOrders, StringBuffer sb) {
        return mealOrderModelToKDS(mealOrders, sb, null);
    }

    /** 离线订单批量转换。detailMap 不为空时复用其明细（thirdOrderNo→明细），其余订单批量预取。*/
    public static List<KDSOrderModel> mealOrderModelToKDS(Collection<MealOrderInfoModel> mealOrders, StringBuffer sb,
                                                          Map<String, List<MealOrderProductModel>> detailMap) {
        // A null or empty collection returns a new empty list and builds no context.
        if (mealOrders != null && mealOrders.size() > 0) {
            List<KDSOrderModel> list = new ArrayList<>(mealOrders.size());
            List<String> thirdOrderNos = new ArrayList<>(mealOrders.size());
            for (MealOrderInfoModel m : mealOrders) {
                // Null orders and orders with an empty thirdOrderNo are left out of the prefetch
                // list. The second group is still converted below, but their details go through
                // the per-order fallback.
                if (m != null && !TextUtils.isEmpty(m.getThirdOrderNo())) thirdOrderNos.add(m.getThirdOrderNo());
            }
            // Built once for the whole batch. Because a non-null order list is passed, finish-dish
            // records are fully prefetched only when the detail rows reach
            // FINISH_PREFETCH_MIN_ROW.
            KDSConvertCtx ctx = KDSConvertCtx.build(thirdOrderNos, detailMap);
            // The timer starts after the context is built, so build time is added separately when
            // the total is reported.
            long st = System.currentTimeMillis();
            for (MealOrderInfoModel mealOrderInfoModel : mealOrders) {
                // Null entries are skipped, so the returned list can be shorter than the input.
                // The count passed to printAndResetStat still includes them.
                if (mealOrderInfoModel == null) continue;
                KDSOrderModel kdsOrderModel = mealOrderModelToKDS(mealOrderInfoModel, sb, ctx);
                list.add(kdsOrderModel);
            }
            statOfflineLoopMs += (System.currentTimeMillis() - st);
            // Total reported = loop time + context build time. For example, a 300 ms loop plus a
            // 250 ms build gives 550 ms, which is over the 500 ms threshold and is logged.
            printAndResetStat("离线", (System.currentTimeMillis() - st) + ctx.buildMs, mealOrders.size());
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Single-order form with no context: every detail and finish-dish lookup goes straight to the
     * database.
     */
    public static KDSOrderModel mealOrderModelToKDS(MealOrderInfoModel v) {
        return mealOrderModelToKDS(v, null);
    }

    public static KDSOrderModel mealOrderModelToKDS(MealOrderInfoModel v, StringBuffer sb) {
        return mealOrderModelToKDS(v, sb, null);
    }

    /**
     * Requires a non-null order, since it is dereferenced at once. Copies the header fields,
     * decides the creation time, then converts the filtered detail list. A null ctx makes every
     * lookup below a database query.
     */
    public static KDSOrderModel mealOrderModelToKDS(MealOrderInfoModel mealOrderInfoModel, StringBuffer sb, KDSConvertCtx ctx) {
        KDSOrderModel orderModel = new KDSOrderModel();
        // localTxt combines the order and offline versions as diagnostic text.
        orderModel.version  = mealOrderInfoModel.getOrderVersion();
        orderModel.localTxt = "离线订单 " + mealOrderInfoModel.getOrderVersion()+" offlineVersion: "+mealOrderInfoModel.getOfflineVersion();
        // The update time is the moment of conversion, not a value taken from the order.
        orderModel.setUpdateTime(System.currentTimeMillis());
        orderModel.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
        orderModel.setOrderNo(mealOrderInfoModel.getOrderNo());
        orderModel.setOrderType(mealOrderInfoModel.getOrderType());
        orderModel.setChannelType(mealOrderInfoModel.getChannelType());
        orderModel.setTermName(mealOrderInfoModel.getTermName());

        orderModel.setIsMealOrder(mealOrderInfoModel.getIsMealOrder());
        orderModel.setMealCode(mealOrderInfoModel.getMealCode());

        orderModel.setUserMemo(mealOrderInfoModel.getUserMemo());// 用户就餐备注
        orderModel.setOrderCancelReason(mealOrderInfoModel.getOrderCancelReason());
        // sb may be null here; that is the case for every overload that does not take a buffer.
        DeviceLogUtils.packageLog(sb, " 订单号："+mealOrderInfoModel.getThirdOrderNo() + " 先付订单："+mealOrderInfoModel.getOrderModel()+ "  多次支付： "+mealOrderInfoModel.getOrderPayList() + "  payTm : " + mealOrderInfoModel.getPayTm());
        try {
            // If this parse throws, crtTm is left unset and the payTm override below is skipped,
            // because both are in the same try block.
            orderModel.setCrtTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(mealOrderInfoModel.getCrtTm()));
            // Creation time is replaced by payment time only when the order is not payable, has at
            // most one payment entry and has a non-empty payTm.
            if(!mealOrderInfoModel.isCanPay() && (mealOrderInfoModel.getOrderPayList() == null || mealOrderInfoModel.getOrderPayList().size() <= 1) && !TextUtils.isEmpty(mealOrderInfoModel.getPayTm())) {
                if(mealOrderInfoModel.isHeavy()) {
                    // && binds tighter than ||, so heavy orders qualify when they are (WeChat-only
                    // prepay and mini-program) or all-prepay.
                    if(mealOrderInfoModel.isOnlyWxBefourPay() && mealOrderInfoModel.isMiniProgressOrder() || mealOrderInfoModel.isAllBefourPay()) {
                        orderModel.setCrtTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(mealOrderInfoModel.getPayTm()));
                    }
                } else if(mealOrderInfoModel.isMiniProgressOrder()) {
                    // Non-heavy orders qualify only as mini-program orders. A parse failure here
                    // keeps the crtTm already set from getCrtTm.
                    orderModel.setCrtTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(mealOrderInfoModel.getPayTm()));
                }
            }
        } catch (ParseException e) {
            // A bad timestamp is logged and conversion carries on, so the order is still
            // delivered.
            XLog.i(" KDS转换时间解析失败 orderNo:" + mealOrderInfoModel.getOrderNo()
                    + " crtTm:" + mealOrderInfoModel.getCrtTm() + " payTm:" + mealOrderInfoModel.getPayTm());
        }
        orderModel.setRecUpdTm(mealOrderInfoModel.getRecUpdTm());
        orderModel.setPayTm(mealOrderInfoModel.getPayTm());
        orderModel.setMealTm(mealOrderInfoModel.getMealTm());
        orderModel.setDeliverTm(mealOrderInfoModel.getDeliverTm());
        orderModel.setFinshTm(mealOrderInfoModel.getFinshTm());
        orderModel.setTableTalvatiaId(mealOrderInfoModel.getTableTalvatiaId());
        orderModel.setTableTermName(mealOrderInfoModel.getTableTermName());
        orderModel.setOrderCancelType(mealOrderInfoModel.getOrderCancelType());
        orderModel.setOrderState(mealOrderInfoModel.getOrderState());
        orderModel.setOutUserId(mealOrderInfoModel.getOutUserId());
        orderModel.setExpressState(mealOrderInfoModel.getExpressState());

        //添加orderProduct到order中
        List<MealOrderProductModel> orderProductModels;
        // 上下文中已预取的明细优先，否则逐单查库
        if (ctx != null && ctx.detailMap.containsKey(mealOrderInfoModel.getThirdOrderNo())) {
            // The check is containsKey, not a non-null get. A key mapped to null counts as
            // prefetched: no fallback query runs, and the detail list stays unset.
            orderProductModels = ctx.detailMap.get(mealOrderInfoModel.getThirdOrderNo());
        } else {
            long _dt = System.currentTimeMillis();
            // Per-order query, used when there is no context, the prefetch failed, or the order
            // had no thirdOrderNo in the batch list. It is timed as a detail fallback.
            orderProductModels = ServerDBManager.getInstance().findMealOrderProductListForKDS(mealOrderInfoModel.getThirdOrderNo());
            statDetailFallbackMs += (System.currentTimeMillis() - _dt);
            statDetailFallbackCount += 1;
        }
        // Null or empty details leave the KDS detail list unset rather than setting an empty list.
        if (orderProductModels != null && orderProductModels.size()>0){
            List<KDSOrderProductModel> productModels = new ArrayList<>(orderProductModels.size());
            for (MealOrderProductModel productModel : orderProductModels){
                // 不在KDS显示的明细类型及屏蔽商品名不下发
                if (ProductConst.PRODUCT_NO_DISPLAY_KDS_LIST.contains(productModel.getDetailType())
                        || ProductConst.srceenProductNames.contains(productModel.getGoodsName())) {
                    continue;
                }
                // Prepay dishes are marked paid when the order is done, and are skipped while
                // still unpaid. This writes into the source model, which may be an entry of the
                // caller's detailMap.
                if (productModel.isBefourPay()) {//菜品是先付菜品
                    if (mealOrderInfoModel.isPayDone()) {//完成支付
                        productModel.setDishPayState("1");
                    }
                    if(!productModel.isDishPay()){//未支付不下发
                        continue;
                    }
                }
                // The same ctx is passed on so finish-dish lookups for this line and its package
                // children use the batch cache.
                KDSOrderProductModel kdsOrderProductModel = orderProductToKDS(productModel, mealOrderInfoModel, sb, ctx);
                productModels.add(kdsOrderProductModel);
            }
            // If every line was filtered out, an empty list is still set and the case is logged
            // with the raw detail count.
            if (productModels.isEmpty()) {
                XLog.i(orderModel.getThirdOrderNo() + "  没有可下发的商品  原始明细数：" + orderProductModels.size()
                        +" orderState:"+orderModel.getOrderState());
            }
            orderModel.setDetailList(productModels);
        }

        return orderModel;
    }

    /**
     * Offline line conversion without a context; all finish-dish lookups go to SQLite.
     */
    public static KDSOrderProductModel orderProductToKDS(MealOrderProductModel o, MealOrderInfoModel mealOrderInfoModel, StringBuffer sb) {
        return orderProductToKDS(o, mealOrderInfoModel, sb, null);
    }

    /**
     * Order of steps per line: copy fields, choose the call time, build specs, apply the product
     * snapshot, rekey deleted dishes, reconcile progress counts in handleDishCount, then recurse
     * into package children with the same order and context.
     */
    public static KDSOrderProductModel orderProductToKDS(MealOrderProductModel o, MealOrderInfoModel mealOrderInfoModel, StringBuffer sb, KDSConvertCtx ctx) {
        KDSOrderProductModel productModel = new KDSOrderProductModel();
        productModel.setThirdDetailNo(o.getThirdDetailNo());
        productModel.setThirdOrderNo(o.getThirdOrderNo());
        productModel.setDetailNo(o.getDetailNo());
        productModel.setGoodsName(o.getGoodsName());
        productModel.setGoodsId(o.getGoodsId());
        productModel.setGoodsNumber(o.getGoodsNumber());
        productModel.setDishUserMemo(o.getDishUserMemo());
        productModel.setDishCashierMemo(o.getDishCashierMemo());
        // For deleted dishes the user memo shown is replaced by the cancel reason.
        if(o.isDelete()){//退菜 显示退菜原因
            productModel.setDishUserMemo(o.getDishCancelReason());
            productModel.setDishCancelReason(o.getDishCancelReason());
        }
        productModel.setPackageDishMemo(o.getPackageDishMemo());
        productModel.setAddDishChannel(o.getAddDishChannel());
        DeviceLogUtils.packageLog(sb, "离线 先付订单："+mealOrderInfoModel.isAllBefourPay()+"  商品："+o.getGoodsName()+"  No: "+o.getDetailNo() + " Dishstatus: "+o.getDishState() + "   HasHurried: "+o.getDishHasHurried());
        // Default creation time is the dish's own. It may be replaced by the order's payTm below.
        productModel.setDishCrtTm(o.getDishCrtTm());
        //满足条件时下单时间取支付时间
        boolean detailCallTm = false;
        // Differs from the order-level rule: isCanPay is not checked, and heavy orders also need
        // this dish to be paid.
        if(!TextUtils.isEmpty(mealOrderInfoModel.getPayTm()) && (mealOrderInfoModel.getOrderPayList() == null || mealOrderInfoModel.getOrderPayList().size() <= 1)) {
            if(mealOrderInfoModel.isHeavy()) {
                if((mealOrderInfoModel.isOnlyWxBefourPay() && mealOrderInfoModel.isMiniProgressOrder() || mealOrderInfoModel.isAllBefourPay()) && o.isDishPay()) {
                    detailCallTm = true;
                    productModel.setDishCrtTm(mealOrderInfoModel.getPayTm());
                }
            } else  if(mealOrderInfoModel.isMiniProgressOrder()) {
                detailCallTm = true;
                productModel.setDishCrtTm(mealOrderInfoModel.getPayTm());
            }
        }
        productModel.setDishUpdTm(o.getDishUpdTm());
        productModel.setDishTransferTm(o.getDishTransferTm());
        productModel.setDishHurriedTm(o.getDishHurriedTm());
        productModel.setDishServedTm(o.getDishServedTm());
        productModel.setDishRefundTm(o.getDishRefundTm());
        productModel.setDishHasFinish(o.getDishHasFinish());
        // detailCallTm follows payTm only when the override above fired; otherwise it is copied
        // from the source line.
        productModel.setDetailCallTm(detailCallTm ?productModel.getDishCrtTm() : o.getDetailCallTm());
        productModel.setGoodsUnit(o.getGoodsUnit());
        productModel.setStockZhUnit(o.getStockZhUnit());
        productModel.setSpecTxt(o.getKdsSpecInfo());
        // Spec text and structured spec list are set independently; the list may stay unset when
        // the source has no specs.
        setKdsSpecListFromMeal(productModel, o);

        productModel.setIsWeighGoods(o.getIsWeighGoods());
        productModel.setDishHasPackage(o.getDishHasPackage());
        // Copied from the source, but setProductFields below overwrites it whenever a product
        // snapshot exists.
        productModel.setIsTempGoods(o.getIsTempGoods());
        productModel.setDishHasHurried(o.getDishHasHurried());
        productModel.setDishState(o.getDishState());
        productModel.setIsPackageGoods(o.getIsPackageGoods());
        productModel.setPrintSerialNo(o.getPrintSerialNo());//打印序号 （商品在厨打下的列表编号
        productModel.setDetailMemo(o.getDetailMemo());
        productModel.setCashierDisPrice(o.getCashierDisPrice());
        productModel.setGoodsPrice(o.getGoodsPrice());
        productModel.setKitchenPrint(o.getKitchenPrint());
        // Must come after goodsId is set, since the snapshot is looked up by it.
        setProductFields(productModel);
        //退菜且 detailNo>100、thirdDetailNo 与 detailNo 位数相同时，清空 thirdDetailNo 并按 detailNo 保存划菜记录
        if(productModel.isDelete() && productModel.getDetailNo() > 100 && !TextUtils.isEmpty(productModel.getThirdDetailNo())
                && ((productModel.getDetailNo() + "").length() == productModel.getThirdDetailNo().length())) {
            // 带菜肴号退菜
            KDSFinshDishModel saveSqliteModel = findFinshDish(ctx, productModel.getDetailNo(), "");
            // Reached only for a deleted line with detailNo above 100 and a non-empty
            // thirdDetailNo of the same character length as detailNo's decimal form (for example
            // 123456 with "A12345"). The lookup above went by detailNo only. Clearing affects only
            // the KDS line; handleDishCount below still receives the source's numbers.
            productModel.setThirdDetailNo("");
            XLog.i("退款退菜情况-KDSOrderDataUtils orderProductToKDS delete thirdDetailNo:" + productModel.getDetailNo() + " thirdDetailNo:" + productModel.getThirdDetailNo());
            // A record already stored under detailNo is left as it is; a new one is created only
            // when none exists.
            if(saveSqliteModel == null) {
                // Looked up by the source's third number, because the KDS line's copy was just
                // cleared. Passing detailNo 0 means the context index tries only the third number.
                KDSFinshDishModel originModel = findFinshDish(ctx, 0, o.getThirdDetailNo());
                // The old record is reused only when its createTime compares, case-insensitively
                // as text, no later than the refund time. For same-format timestamps that means it
                // was recorded before or at the refund.
                if(originModel != null && originModel.getCreateTime().compareToIgnoreCase(productModel.getDishRefundTm()) <= 0) {
                    // Cloned so the record stored under the third number stays unchanged. The copy
                    // is rekeyed to detailNo and its third order number is cleared.
                    saveSqliteModel = originModel.clone();
                    saveSqliteModel.setDetailNo(productModel.getDetailNo());
                    saveSqliteModel.setThirdOrderNo("");
                } else {
                    // Otherwise a fresh record is keyed by detailNo, using the order numbers and
                    // quantity, with the other text fields empty.
                    saveSqliteModel = new KDSFinshDishModel(productModel.getDetailNo(), "", productModel.getGoodsName(), "", "", mealOrderInfoModel.getOrderNo(), mealOrderInfoModel.getThirdOrderNo(), productModel.getGoodsNumber(), "");
                }
                // Saved first, then mirrored into the context so later lookups in this batch find
                // it without a query.
                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(saveSqliteModel);
                if (ctx != null) ctx.afterSave(saveSqliteModel);
            }
        }
        // Uses the source line's original detail numbers, not the possibly cleared KDS
        // thirdDetailNo.
        handleDishCount(ctx, productModel, mealOrderInfoModel.getOrderNo(), mealOrderInfoModel.getThirdOrderNo(), mealOrderInfoModel.getPrintNo(),
                o.getDetailNo(), o.getThirdDetailNo(), o.getGoodsNumber(), o.getScteCartNo(),
                o.getDetailPayDate(), o.getDishUpdTm());

        //添加子商品
        List<MealOrderProductModel> childModels = o.getPackageDetailList();
        // Each child goes through the whole pipeline, including its own snapshot query and
        // progress-count handling.
        if (childModels != null && !childModels.isEmpty()) {
            List<KDSOrderProductModel> packList = new ArrayList<>(childModels.size());
            for (MealOrderProductModel model: childModels) {
                KDSOrderProductModel model1 = orderProductToKDS(model, mealOrderInfoModel, sb, ctx);
                packList.add(model1);
            }
            productModel.setPackageDetailList(packList);
        }

        return productModel;
    }

    /**
     * Online line conversion without a context.
     */
    public static KDSOrderProductModel orderProductToKDS(OrderProductModel o, OrderModel mealOrderInfoModel, StringBuffer sb) {
        return orderProductToKDS(o, mealOrderInfoModel, sb, null);
    }

    /**
     * Mirrors the offline overload, with these differences: thirdOrderNo is not set here (the
     * order loop sets it on top-level lines only, so children keep it unset), the source's temp
     * flag is not copied, detailPayDate is copied, and boolean flags are mapped to "1"/"0".
     */
    public static KDSOrderProductModel orderProductToKDS(OrderProductModel o, OrderModel mealOrderInfoModel, StringBuffer sb, KDSConvertCtx ctx) {
        KDSOrderProductModel productModel = new KDSOrderProductModel();
        productModel.setThirdDetailNo(o.getThirdDetailNo());
        productModel.setDetailNo(o.getDetailNo());
        productModel.setGoodsName(o.getGoodsName());
        productModel.setGoodsId(o.getGoodsId());
        productModel.setGoodsNumber(o.getGoodsNumber());
        productModel.setDishUserMemo(o.getDishUserMemo());
        productModel.setDishCashierMemo(o.getDishCashierMemo());
        if(o.isDelete()){//退菜 显示退菜原因
            productModel.setDishUserMemo(o.getDishCancelReason());
            productModel.setDishCancelReason(o.getDishCancelReason());
        }
        productModel.setPackageDishMemo(o.getPackageDishMemo());
        DeviceLogUtils.packageLog(sb, "在线 先付订单："+mealOrderInfoModel.isAllBefourPay()+"  商品："+o.getGoodsName()+"  No: "+o.getDetailNo() + " Dishstatus: "+o.getDishState() + "   HasHurried: "+o.getDishHasHurried());
        productModel.setDishCrtTm(o.getDishCrtTm());
        //满足条件时下单时间取支付时间
        boolean detailCallTm = false;
        // Multiple payments are detected with isMorePayList instead of a list-size check. There is
        // no isCanPay condition, matching the offline line rule.
        if(!TextUtils.isEmpty(mealOrderInfoModel.getPayTm()) && !mealOrderInfoModel.isMorePayList()) {
            if(mealOrderInfoModel.isHeavyOrder()) {
                if((mealOrderInfoModel.isOnlyWxBefourPay() && mealOrderInfoModel.isMiniProgressOrder() || mealOrderInfoModel.isAllBefourPay()) && o.isDishPay()) {
                    detailCallTm = true;
                    productModel.setDishCrtTm(mealOrderInfoModel.getPayTm());
                }
            } else  if(mealOrderInfoModel.isMiniProgressOrder()) {
                detailCallTm = true;
                productModel.setDishCrtTm(mealOrderInfoModel.getPayTm());
            }
        }

        productModel.setDishUpdTm(o.getDishUpdTm());
        productModel.setDishTransferTm(o.getDishTransferTm());
        productModel.setDishHurriedTm(o.getDishHurriedTm());
        productModel.setDishServedTm(o.getDishServedTm());
        productModel.setDishRefundTm(o.getDishRefundTm());
        // As offline: payTm becomes the call time only when the override fired.
        productModel.setDetailCallTm(detailCallTm ?productModel.getDishCrtTm() : o.getDetailCallTm());
        productModel.setGoodsUnit(o.getGoodsUnit());
        productModel.setDishHasFinish(o.getDishHasFinish());
        productModel.setStockZhUnit(o.getStockZhUnit());
        productModel.setSpecTxt(o.getKdsSpecInfo());
        setKdsSpecListFromOnline(productModel, o);

        // Weigh-goods and kitchen-print flags are booleans here, stored as "1" or "0" strings.
        productModel.setIsWeighGoods(o.isWeighGoods() ? "1" : "0");
        productModel.setDishHasPackage(o.getDishHasPackage());
        productModel.setDishHasHurried(o.getDishHasHurried());
        productModel.setDishState(o.getDishState());
        productModel.setIsPackageGoods(o.getIsPackageGoods());
        productModel.setAddDishChannel(o.getAddDishChannel());

        productModel.setDetailPayDate(o.getDetailPayDate());
        productModel.setPrintSerialNo(o.getPrintSerialNo());//打印序号 （商品在厨打下的列表编号
        productModel.setDetailMemo(o.getDetailMemo());
        productModel.setCashierDisPrice(o.getCashierDisPrice());
        productModel.setGoodsPrice(o.getGoodsPrice());
        productModel.setKitchenPrint(o.isKitchenPrint() ? "1" : "0");

        // The snapshot is the only source of isTempGoods on this path.
        setProductFields(productModel);
        //退菜且 detailNo>100、thirdDetailNo 与 detailNo 位数相同时，清空 thirdDetailNo 并按 detailNo 保存划菜记录
        if(productModel.isDelete() && productModel.getDetailNo() > 100 && !TextUtils.isEmpty(productModel.getThirdDetailNo())
                && ((productModel.getDetailNo() + "").length() == productModel.getThirdDetailNo().length())) {
            // 带菜肴号退菜
            KDSFinshDishModel saveSqliteModel = findFinshDish(ctx, productModel.getDetailNo(), "");
            // Same rekeying as the offline overload. The KDS line loses its third number, while
            // the record is searched by detailNo and then by the source's third number.
            productModel.setThirdDetailNo("");
            XLog.i("退款退菜情况-KDSOrderDataUtils orderProductToKDS delete thirdDetailNo:" + productModel.getDetailNo() + " thirdDetailNo:" + productModel.getThirdDetailNo());
            if(saveSqliteModel == null) {
                KDSFinshDishModel originModel = findFinshDish(ctx, 0, o.getThirdDetailNo());
                if(originModel != null && originModel.getCreateTime().compareToIgnoreCase(productModel.getDishRefundTm()) <= 0) {
                    // The clone keeps the third-number record intact; the copy moves to detailNo
                    // with its third order number cleared.
                    saveSqliteModel = originModel.clone();
                    saveSqliteModel.setDetailNo(productModel.getDetailNo());
                    saveSqliteModel.setThirdOrderNo("");
                } else {
                    saveSqliteModel = new KDSFinshDishModel(productModel.getDetailNo(), "", productModel.getGoodsName(), "", "", mealOrderInfoModel.getOrderNo(), mealOrderInfoModel.getThirdOrderNo(), productModel.getGoodsNumber(), "");
                }
                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(saveSqliteModel);
                // Mirrored into the context after the SQLite save, as in the offline path.
                if (ctx != null) ctx.afterSave(saveSqliteModel);
            }
        }
        // Progress counts are reconciled with the source line's original numbers.
        handleDishCount(ctx, productModel, mealOrderInfoModel.getOrderNo(), mealOrderInfoModel.getThirdOrderNo(), mealOrderInfoModel.getPrintNo(),
                o.getDetailNo(), o.getThirdDetailNo(), o.getGoodsNumber(), o.getScteCartNo(),
                o.getDetailPayDate(), o.getDishUpdTm());
        //添加子商品
        List<OrderProductModel> childModels = o.getPackageDetailList();
        // Package children are converted recursively with the same order and context.
        if (childModels != null && childModels.size()>0) {
            List<KDSOrderProductModel> packList = new ArrayList<>(childModels.size());
            for (OrderProductModel model: childModels) {
                KDSOrderProductModel model1 = orderProductToKDS(model, mealOrderInfoModel, sb, ctx);
                packList.add(model1);
            }
            productModel.setPackageDetailList(packList);
        }

        return productModel;
    }

    /** 离线：规格列表转为 KDS 规格，套餐子商品有套餐规格时优先使用 */
    private static void setKdsSpecListFromMeal(KDSOrderProductModel printProduct, MealOrderProductModel mealSrc) {
        // Package child lines with a non-empty package spec list use that list instead of the
        // regular one.
        List<MealOrderSpecModel> src = mealSrc.getSpecList();
        if (mealSrc.isPackageChind() && mealSrc.getPkgSpecList() != null && !mealSrc.getPkgSpecList().isEmpty()) {
            src = mealSrc.getPkgSpecList();
        }
        // With no specs, the KDS spec list stays unset rather than becoming an empty list.
        if (src == null || src.isEmpty()) return;
        List<KDSSpecModel> list = new ArrayList<KDSSpecModel>(src.size());
        for (MealOrderSpecModel s : src) {
            // Each spec keeps its template id, description, type and markup type in that order.
            list.add(new KDSSpecModel(s.getDetailTempId(), s.getSpecDetailDesc(), s.getSpecType(), s.getMarkupType()));
        }
        printProduct.setKdsSpecList(list);
    }

    /** 在线：规格列表转为 KDS 规格 */
    private static void setKdsSpecListFromOnline(KDSOrderProductModel printProduct, OrderProductModel srcProduct) {
        List<OrderSpecModel> src = srcProduct.getSpecList();
        // With no specs, the list stays unset, as on the offline path.
        if (src == null || src.isEmpty()) return;
        List<KDSSpecModel> list = new ArrayList<KDSSpecModel>(src.size());
        for (OrderSpecModel s : src) {
            list.add(new KDSSpecModel(s.getDetailTempId(), s.getSpecDetailDesc(), s.getSpecType(), s.getMarkupType()));
        }
        printProduct.setKdsSpecList(list);
    }

    /**
     * No-op for a null product or an empty string. A digits-only value of at least 10 characters
     * is read as epoch milliseconds, for example a 13-digit timestamp; anything else is parsed
     * with the shared date formatter.
     */
    private static void setDishFinshTm(KDSOrderProductModel printProduct, String dishFinshTm) {
        if (printProduct != null && !TextUtils.isEmpty(dishFinshTm)) {
            try {
                Date date;
                if (dishFinshTm.length()>=10 && TextUtils.isDigitsOnly(dishFinshTm)) {
                    date = new Date(Long.parseLong(dishFinshTm));
                } else {
                    date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(dishFinshTm);
                }
                printProduct.setDishFinishTm(date);
            } catch (ParseException e) {
                // A parse failure is printed and the finish time is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Online batch conversion keyed by order number. If two orders share a number, the later one
     * replaces the earlier. Null or empty input returns an empty map.
     */
    public static Map<Long,KDSOrderModel> orderModelToKDS(List<OrderModel> argList, StringBuffer sb) {
        Map<Long,KDSOrderModel> kdsOrderModelMap = new HashMap<>(argList == null ? 0 : argList.size());
        if (argList != null && argList.size() > 0) {
            // A null order list means no detail query (online details come from each OrderModel),
            // and finish-dish records are always fully prefetched.
            KDSConvertCtx ctx = KDSConvertCtx.build(null);
            long st = System.currentTimeMillis();
            for (OrderModel model : argList) {
                if(model == null) continue;
                // Child orders are skipped and logged, so the map only has top-level orders.
                if(model.isChildOrder()) {//子订单不下发到KDS
                    XLog.i(" orderModelToKDS 多次支付订单 过滤掉 ！！！  ");
                    continue;
                }
                // The finished flag in the pair is not used by the batch path.
                Pair<KDSOrderModel, Boolean> pair = orderModelToKDS(model, sb, ctx);
                kdsOrderModelMap.put(model.getOrderNo(), pair.first);
            }
            statOnlineLoopMs += (System.currentTimeMillis() - st);
            // The count reported includes skipped null and child orders.
            printAndResetStat("在线", (System.currentTimeMillis() - st) + ctx.buildMs, argList.size());
        }
        return kdsOrderModelMap;
    }

    /**
     * Single-order online conversion with no log buffer and no context.
     */
    public static Pair<KDSOrderModel, Boolean> orderModelToKDS(OrderModel v) {
        return orderModelToKDS(v, null);
    }

    /**
     * No context, so each finish-dish lookup queries SQLite.
     */
    public static Pair<KDSOrderModel, Boolean> orderModelToKDS(OrderModel v, StringBuffer sb) {
        return orderModelToKDS(v, sb, null);
    }

    /**
     * Returns the KDS order plus whether every delivered line is in a finished state; an order
     * with no deliverable lines counts as finished. As a side effect it reads, writes or deletes
     * the order's stored completion time.
     */
    public static Pair<KDSOrderModel, Boolean> orderModelToKDS(OrderModel v, StringBuffer sb, KDSConvertCtx ctx) {
        long st0 = System.currentTimeMillis();
        // Runs first and is timed separately; the getters read below come after it.
        v.simpeParseWithJSONForKDS();
        statJsonParseMs += (System.currentTimeMillis() - st0);
        KDSOrderModel kdsOrderModel = new KDSOrderModel();
        kdsOrderModel.localTxt = "在线订单 " + v.getOrderVersion()+" offlineVersion: "+v.getOfflineOrderVersion();
        kdsOrderModel.version  = v.getOrderVersion();
        kdsOrderModel.setUpdateTime(System.currentTimeMillis());
        kdsOrderModel.setThirdOrderNo(v.getThirdOrderNo());
        kdsOrderModel.setOrderNo(v.getOrderNo());
        kdsOrderModel.setOrderType(v.getOrderType());
        kdsOrderModel.setChannelType(v.getChannelType());
        kdsOrderModel.setTermName(v.getTermName());
        kdsOrderModel.setDeliverTm(v.getDeliverTm());
        kdsOrderModel.setMealTm(v.getMealTm()); // 出餐时间
        kdsOrderModel.setIsMealOrder(v.getIsMealOrder());
        kdsOrderModel.setMealCode(v.getMealCode());
        kdsOrderModel.setOutUserId(v.getOutUserId());
        kdsOrderModel.setUserMemo(v.getUserMemo());
        kdsOrderModel.setOrderCancelReason(v.getOrderCancelReason());
        kdsOrderModel.setPartRefundOrder(v.isPartRefundOrder());
        // isThirdIsBasketsBooking: true 预定单
        if (v.isThirdIsBasketsBooking()) {
            // Booking flag set from isThirdIsBasketsBooking.
            kdsOrderModel.setBookOrder(true);
        } else {
            kdsOrderModel.setBookOrder(false);
        }
        kdsOrderModel.setExpressState(v.getExpressState());
        // Default creation time, possibly replaced by payTm below.
        kdsOrderModel.setCrtTm(v.getCrtTm());
        DeviceLogUtils.packageLog(sb, " 订单号："+v.getOrderNoStr() + " 先付订单："+v.getOrderModel()+ "  isPayTypeMultiPay == 多次支付： "+v.isPayTypeMultiPay() + "  payTm : " + v.getPayTm());
        try{
            // Heavy-order status is read from the KDS model being built, not from v. Heavy orders
            // also need the order to be done. Any exception is caught, leaving the crtTm set
            // above.
            if(!v.isPayTypeMultiPay() && !TextUtils.isEmpty(v.getPayTm())) {
                if(kdsOrderModel.isHeavyOrder()) {
                    if(v.isDoneOrder() && (v.isOnlyWxBefourPay() && v.isMiniProgressOrder() || v.isAllBefourPay())) {
                        kdsOrderModel.setCrtTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(v.getPayTm()));
                    }
                } else if(v.isMiniProgressOrder()) {
                    kdsOrderModel.setCrtTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(v.getPayTm()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        kdsOrderModel.setRecUpdTm(v.getRecUpdTm());
        kdsOrderModel.setPayTm(v.getPayTm());
        kdsOrderModel.setTableTalvatiaId(v.getTableTalvatiaId());
        kdsOrderModel.setTableTermName(v.getDeskName());
        kdsOrderModel.setOrderCancelType(v.getOrderCancelType());

        // Starts true; any delivered line not in a finished state clears it.
        boolean isFinish = true;
        //添加orderProduct到order中
        List<OrderProductModel> orderProductModels = v.getDetailList();
        if (orderProductModels != null && orderProductModels.size()>0) {
            List<KDSOrderProductModel> productModels = new ArrayList<>(orderProductModels.size());
            for (OrderProductModel productModel: orderProductModels) {
                // 屏蔽商品名及不在KDS显示的明细类型不下发
                if (ProductConst.srceenProductNames.contains(productModel.getGoodsName())
                        || ProductConst.PRODUCT_NO_DISPLAY_KDS_LIST.contains(productModel.getDetailType())){
                    continue;
                }
                // Prepay dishes are marked paid once the order is done, which writes into v's
                // detail line, and are skipped while unpaid.
                if (productModel.isBefourPay()) {//是先付菜品
                    if (v.isDoneOrder()){
                        productModel.setDishPayState("1");
                    }
                    if(!productModel.isDishPay()){//未支付不下发
                        continue;
                    }
                }
                KDSOrderProductModel kdsOrderProductModel =  orderProductToKDS(productModel, v, sb, ctx);
                // Top-level lines get the order's thirdOrderNo here, because the line converter
                // does not set it.
                kdsOrderProductModel.setThirdOrderNo(kdsOrderModel.getThirdOrderNo());
                productModels.add(kdsOrderProductModel);
                // Filtered-out lines never reach this check, so they do not affect the finished
                // flag.
                if (!kdsOrderProductModel.isFinshStateDish()) {
                    isFinish = false;
                }
            }
            kdsOrderModel.setDetailList(productModels);
        }

        long stC = System.currentTimeMillis();
        // One SQLite read per order; completion times are not part of the context cache.
        KDSOrderCompleteTmModel completeTmModel = SqliteProductManager.getInstance().getKDSOrderCompleteTmModel(kdsOrderModel.getOrderNo());
        statCompleteTmMs += (System.currentTimeMillis() - stC);
        //菜品全部完成且未记录时，保存完成时间
        if (isFinish && completeTmModel == null) {
            // Saved only the first time an order is seen all finished. An existing record is never
            // overwritten, so the stored time stays at the first observed completion.
            completeTmModel = new KDSOrderCompleteTmModel();
            completeTmModel.setOrderNo(v.getOrderNo());
            completeTmModel.setFinshTm(Calendar.getInstance().getTime());
            SqliteProductManager.getInstance().saveOrUpdateKDSOrderCompleteTmModel(completeTmModel);
        }
        // Default finish time. The branches below may replace it.
        kdsOrderModel.setFinshTm(v.getKDSFinshTm());
        // For state "04", a finished order shows the stored completion time. An unfinished one
        // deletes the stored record, so the time starts over when it finishes again.
        if ("04".equals(v.getOrderState())){
            if (isFinish) {
                if (completeTmModel != null) {
                    kdsOrderModel.setFinshTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(completeTmModel.getFinshTm()));
                } else {
                    kdsOrderModel.setFinshTm(v.getKDSFinshTm());
                }
            } else {
                //菜品未全部完成 删除已保存的完成时间
                SqliteProductManager.getInstance().deleteKDSOrderCompleteTmModel(v.getOrderNo());
            }
        } else if(completeTmModel != null && v.isCellOrder() && "05".equals(v.getOrderState())) {//已退款订单 下发两者中较晚的时间
            // Refunded cell orders in state "05" with a stored completion time show whichever is
            // later. For example, if v's time is 12:05 and the stored time is 12:00, v's is used.
            // A parse failure keeps v's time set above.
            try {
                long finishTm = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(v.getKDSFinshTm()).getTime();
                if (finishTm > completeTmModel.getFinshTm().getTime()) {
                    kdsOrderModel.setFinshTm(v.getKDSFinshTm());
                } else {
                    kdsOrderModel.setFinshTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(completeTmModel.getFinshTm()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // For every other state or case, v's finish time is used as-is.
            kdsOrderModel.setFinshTm(v.getKDSFinshTm());//其它情况直接下发
        }
        // State is set last, after it has driven the finish-time branches.
        kdsOrderModel.setOrderState(v.getOrderState());
        return new Pair<>(kdsOrderModel, isFinish);
    }

    /**
     * Fills the line's finish time and stage counts. An existing record is used if found.
     * Otherwise a merge marker triggers a move of the old record, a split/transfer code takes
     * quantity from the original dish, and anything else is treated as a new dish with its whole
     * quantity in the start count.
     */
    private static void handleDishCount(KDSConvertCtx ctx, KDSOrderProductModel printProduct, long orderNo, String thirdOrderNo, String printNo,
                                        long detailNo, String thirdDetailNo, double goodsNumber, String scteCartNo,
                                        String detailPayDate, String dishUpdTm) {
        // cartNo is replaced only by the merge branch; the split/transfer branch reads it
        // afterwards.
        String cartNo = scteCartNo;
        // Prefers the context (third number first, then detailNo above 100), then SQLite when
        // nothing was fully prefetched.
        KDSFinshDishModel saveModel = findFinshDish(ctx, detailNo, thirdDetailNo);
        if (saveModel == null) {
            DeviceLogUtils.packageLog(null, "saveModel == null  detailNo:" + detailNo + " thirdDetailNo: " + thirdDetailNo);
        }
        //添加订单时候 添加合单的菜 可能是之前的菜肴号
        if (saveModel == null && !TextUtils.isEmpty(scteCartNo) && ("06".equals(detailPayDate) || scteCartNo.startsWith("06_"))) {
            // Merge marker: detailPayDate "06" or a cart number prefixed "06_". The prefix is
            // stripped, for example "06_123" becomes "123".
            DeviceLogUtils.packageLog(null,  " 有合单数据 要做数据迁移 订单 :" + orderNo + " 商品： " +  printProduct.getGoodsName() + "  新的detialNo: " + detailNo + " 原来的detialNo： " + scteCartNo);
            cartNo = scteCartNo.replace("06_", "");
            // The cart number is used as an order number only if OrderHelps.isFyOrderNo accepts
            // it; otherwise 0 is passed. This lookup goes straight to SQLite, bypassing the
            // context.
            long orderNo2 = 0;
            if (OrderHelps.isFyOrderNo(cartNo)) {
                try {
                    orderNo2 = Long.parseLong(cartNo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            saveModel = SqliteProductManager.getInstance().getKDSFinshDishModel(orderNo2, cartNo);
            if (saveModel != null) {
                XLog.i(" 有合单数据  原桌台 " + saveModel.toString() + "  ");
                // Removed from the context before its numbers change, because afterRemove drops
                // entries by the record's current keys.
                if (ctx != null) ctx.afterRemove(saveModel);
                // When the old record's orderNo is above 100, the stored order with that number
                // (as a string) is deleted.
                if(saveModel.getOrderNo() > 100){
                    SqliteProductManager.getInstance().deleteOrderModel(saveModel.getOrderNo() + "");
                }
                // Removed and then saved again under the new keys, so the old keys do not stay in
                // the database.
                SqliteProductManager.getInstance().removeKDSFinshDishModel(saveModel);
                // Rekeyed to the current order, table print number and detail numbers.
                saveModel.setOrderNo(orderNo);
                saveModel.setThirdOrderNo(thirdOrderNo);
                saveModel.setDeskName(printNo);
                saveModel.setThirdDetailNo(thirdDetailNo);
                saveModel.setDetailNo(detailNo);
                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(saveModel);
                // Mirrored under the new keys so later lines in this batch find the moved record.
                if (ctx != null) ctx.afterSave(saveModel);
                XLog.i(" 有合单数据  新桌台 " + saveModel.toString() + "  ");
            }
        }

        if (saveModel != null) {//有此条数据
            // checkCount receives the current quantity and the offline config's KDS-report flag
            // before the counts are copied onto the line.
            saveModel.checkCount(goodsNumber, null, OfflineServerManager.getOfflineConfig().isCanUseKDSReport());
            printProduct.setDishFinishTm(saveModel.getSaveTm());
            printProduct.setDishPeiCount(saveModel.getDishPeiCount());
            printProduct.setDishStartCount(saveModel.getDishStartCount());
            printProduct.setDishWaitMakeCount(saveModel.getDishWaitMakeCount());
            printProduct.setDishWaitTranferCount(saveModel.getDishWaitTranferCount());
            printProduct.setDishCompleteCount(saveModel.getDishCompleteCount());
        } else {
            // Only reached when no record was found and migrated. cartNo may already have lost an
            // "06_" prefix in the merge branch.
            if (!TextUtils.isEmpty(cartNo) && ("04".equals(detailPayDate) || "05".equals(detailPayDate))) { // 04 拆菜  05 转菜
                // 拆菜 或 转菜 处理
                String oldDetailNo = cartNo.replace("05_", "");
                // Removes a "05_" prefix, for example "05_789" becomes "789"; values without it
                // are unchanged. Any exception in this block is printed and the line keeps
                // whatever counts it had.
                try {
                    // A record saved under "<old number>_split" is tried first. When found, it is
                    // removed from SQLite and the context below, before being saved again under
                    // new keys.
                    KDSFinshDishModel originDishModel = findFinshDish(ctx, 0, oldDetailNo + "_split");
                    DeviceLogUtils.packageLog(null, "04".equals(detailPayDate) ? "拆菜" : "转菜" + "  originDishModel : " + originDishModel);
                    if (originDishModel == null) {
                        try {
                            // Next the old number is tried, as a detailNo when isFyOrderNo accepts
                            // it, otherwise as a third number only.
                            originDishModel = findFinshDish(ctx, OrderHelps.isFyOrderNo(oldDetailNo) ? Long.parseLong(oldDetailNo) : 0, oldDetailNo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (originDishModel == null) {
                            // Last attempt uses the current line's own numbers.
                            originDishModel = findFinshDish(ctx, detailNo, thirdDetailNo);
                        }
                    } else {
                        SqliteProductManager.getInstance().removeKDSFinshDishModel(originDishModel);
                        if (ctx != null) ctx.afterRemove(originDishModel);
                    }
                    if (originDishModel != null) {
                        //拆菜 处理
                        if (originDishModel.getGoodsNumber() == goodsNumber) { // 数量一样 不拆分
                            // Equal quantity (exact double comparison): the whole record is moved
                            // to the new numbers with its counts unchanged.
                            originDishModel.setThirdDetailNo(thirdDetailNo);
                            originDishModel.setDetailNo(detailNo);
                            SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(originDishModel);
                            if (ctx != null) ctx.afterSave(originDishModel);
                        } else {
                            // The split-off record inherits the package parent, package name and
                            // desk name from the original.
                            KDSFinshDishModel saveModel2 = new KDSFinshDishModel(detailNo, thirdDetailNo, printProduct.getGoodsName(), originDishModel.getPkgParentDetailNo(), originDishModel.getPkgName(), orderNo, thirdOrderNo, goodsNumber, originDishModel.getDeskName());
                            // A larger original gives up this quantity stage by stage, in the
                            // order start, pei, wait-make, wait-transfer, complete. Example:
                            // original 5 with start 1, pei 2, complete 2, splitting 3. Start gives
                            // 1 (2 remain), pei gives 2 (0 remain), the rest give 0. The new
                            // record is start 1, pei 2; the original keeps 2, all complete.
                            if (originDishModel.getGoodsNumber() > goodsNumber) {
                                // 从原商品各状态数量中依次拆出本次数量
                                originDishModel.setGoodsNumber(originDishModel.getGoodsNumber() - goodsNumber);
                                // temp..temp5 and fv collect what is taken from each stage; temp2
                                // carries the amount still to take.
                                saveModel2.setGoodsNumber(goodsNumber);
                                double temp = 0;
                                double temp2 = 0;
                                // Strict > means a start count exactly equal to the quantity goes
                                // through the else branch, which takes all of it and leaves 0 to
                                // carry.
                                if (originDishModel.getDishStartCount() > goodsNumber) {
                                    temp = goodsNumber;
                                    temp2 = 0;
                                    originDishModel.setDishStartCount(originDishModel.getDishStartCount() - goodsNumber);
                                } else {
                                    temp = originDishModel.getDishStartCount();
                                    originDishModel.setDishStartCount(0);
                                    temp2 = goodsNumber - temp;
                                }
                                double temp3 = 0;
                                // Each later stage takes at most the remaining amount and passes
                                // any shortfall on to the next stage.
                                if (originDishModel.getDishPeiCount() > temp2) {
                                    temp3 = temp2;
                                    originDishModel.setDishPeiCount(originDishModel.getDishPeiCount() - temp2);
                                    temp2 = 0;
                                } else {
                                    temp3 = originDishModel.getDishPeiCount();
                                    originDishModel.setDishPeiCount(0);
                                    temp2 = temp2 - temp3;
                                }

                                double temp4 = 0;
                                if (originDishModel.getDishWaitMakeCount() > temp2) {
                                    temp4 = temp2;
                                    originDishModel.setDishWaitMakeCount(originDishModel.getDishWaitMakeCount() - temp2);
                                    temp2 = 0;
                                } else {
                                    temp4 = originDishModel.getDishWaitMakeCount();
                                    originDishModel.setDishWaitMakeCount(0);
                                    temp2 = temp2 - temp4;
                                }

                                double temp5 = 0;
                                if (originDishModel.getDishWaitTranferCount() > temp2) {
                                    temp5 = temp2;
                                    originDishModel.setDishWaitTranferCount(originDishModel.getDishWaitTranferCount() - temp2);
                                    temp2 = 0;
                                } else {
                                    temp5 = originDishModel.getDishWaitTranferCount();
                                    originDishModel.setDishWaitTranferCount(0);
                                    temp2 = temp2 - temp5;
                                }
                                double fv = 0;
                                // Complete is the last stage drawn from.
                                if (originDishModel.getDishCompleteCount() > temp2) {
                                    fv = temp2;
                                    originDishModel.setDishCompleteCount(originDishModel.getDishCompleteCount() - temp2);
                                } else {
                                    fv = originDishModel.getDishCompleteCount();
                                    originDishModel.setDishCompleteCount(0);
                                }
                                // The new record keeps the original's save time and memo.
                                saveModel2.setSaveTm(originDishModel.getSaveTm());
                                saveModel2.setDishCompleteCount(fv);
                                saveModel2.setDishStartCount(temp);
                                saveModel2.setDishWaitMakeCount(temp4);
                                saveModel2.setDishWaitTranferCount(temp5);
                                saveModel2.setDishPeiCount(temp3);
                                saveModel2.setDishMeno(originDishModel.getDishMeno());
                                // Both records are written, then both are mirrored into the
                                // context.
                                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(saveModel2);
                                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(originDishModel);
                                if (ctx != null) {
                                    ctx.afterSave(saveModel2);
                                    ctx.afterSave(originDishModel);
                                }
                                // The KDS line shows the split-off record's counts, not the
                                // original's.
                                printProduct.setDishFinishTm(saveModel2.getSaveTm());
                                printProduct.setDishPeiCount(saveModel2.getDishPeiCount());
                                printProduct.setDishStartCount(saveModel2.getDishStartCount());
                                printProduct.setDishWaitMakeCount(saveModel2.getDishWaitMakeCount());
                                printProduct.setDishWaitTranferCount(saveModel2.getDishWaitTranferCount());
                                printProduct.setDishCompleteCount(saveModel2.getDishCompleteCount());
                            } else { // 原商品数量不足 按新增处理
                                // An original smaller than this quantity is not split; the line is
                                // shown as new, with its full quantity in the start count.
                                setDishFinshTm(printProduct, dishUpdTm);
                                printProduct.setDishCompleteCount(0);
                                printProduct.setDishPeiCount(0);
                                printProduct.setDishStartCount(printProduct.getGoodsNumber());
                                printProduct.setDishWaitMakeCount(0);
                                printProduct.setDishWaitTranferCount(0);
                            }
                        }
                    } else {//找不到原商品 按新增处理
                        // No original found by any of the three lookups: shown as a new dish.
                        setDishFinshTm(printProduct, dishUpdTm);
                        printProduct.setDishCompleteCount(0);
                        printProduct.setDishPeiCount(0);
                        printProduct.setDishStartCount(printProduct.getGoodsNumber());
                        printProduct.setDishWaitMakeCount(0);
                        printProduct.setDishWaitTranferCount(0);
                    }
                } catch (Exception e) {
                    // Failures are only printed, so conversion of the order continues.
                    e.printStackTrace();
                }
            } else {//全部新增的数据
                // A brand-new dish: everything in the start count, with the finish time taken from
                // dishUpdTm.
                setDishFinshTm(printProduct, dishUpdTm);
                printProduct.setDishCompleteCount(0);
                printProduct.setDishPeiCount(0);
                printProduct.setDishStartCount(goodsNumber);
                printProduct.setDishWaitMakeCount(0);
                printProduct.setDishWaitTranferCount(0);
            }

        }
    }

    /**
     * 赋值查询数据库商品扩展属性
     */
    private static void setProductFields(KDSOrderProductModel printProduct) {
        // One SQLite lookup per line, not cached in the context, so it is timed and counted for
        // the stat log.
        long st = System.currentTimeMillis();
        KDSProductSnapshot kdsProduct = SqliteProductManager.getInstance().getKDSProduct(printProduct.getGoodsId());
        statProductMs += (System.currentTimeMillis() - st);
        statProductCount += 1;
        // Without a snapshot, the fields copied from the source line stay as they were.
        if (kdsProduct != null) {
            printProduct.setPinyinTxt(kdsProduct.goodsNameEn);
            printProduct.setTypeId(kdsProduct.typeId);
            printProduct.setIsTempGoods(kdsProduct.isTempGoods);
            printProduct.setPosAlias(kdsProduct.posAlias);
            printProduct.setKitchenAlias(kdsProduct.kitchenAlias);
        }
    }

    /**
     * 优先返回预取缓存中的克隆；
     * 已全量预取且未命中时直接返回 null；
     * 否则降级走 SQLite 单条查询
     */
    private static KDSFinshDishModel findFinshDish(KDSConvertCtx ctx, long detailNo, String thirdDetailNo) {
        // Example: with a full prefetch, a miss returns null without a query. Without a prefetch,
        // or with no context, a miss runs one SQLite query, which is counted as a fallback.
        if (ctx != null) {
            KDSFinshDishModel cached = ctx.find(detailNo, thirdDetailNo);
            if (cached != null) return cached;
            // Safe to stop only because the full table was indexed. Entries saved later in the
            // batch are added through afterSave.
            if (ctx.finishPrefetched) return null; // 已预取过全部数据且未命中 确定无数据
        }
        long st = System.currentTimeMillis();
        // Same key pair as the cache lookup: detailNo and third detail number.
        KDSFinshDishModel queried = SqliteProductManager.getInstance().getKDSFinshDishModel(detailNo, thirdDetailNo);
        statFinishFallbackMs += (System.currentTimeMillis() - st);
        statFinishFallbackCount += 1;
        return queried;
    }

    /**
     * 转换上下文：
     * 1. detailMap：批量预取 thirdOrderNo→菜品明细列表，避免逐单查库；
     * 2. finishByXxx/afterSave/afterRemove：预取划菜记录并在内存中随增删同步维护
     */
    static class KDSConvertCtx {
        /** 明细总行数达到此值才全量预取划菜记录 */
        static final int FINISH_PREFETCH_MIN_ROW = 40;
        /** thirdOrderNo -> 菜品明细列表 */
        final Map<String, List<MealOrderProductModel>> detailMap = new HashMap<>();
        /** 内存划菜索引：按第三方菜肴号索引 */
        final Map<String, KDSFinshDishModel> finishByThirdNo = new HashMap<>();
        /** 内存划菜索引：按订单菜肴号索引 */
        final Map<Long, KDSFinshDishModel> finishByDetailNo = new HashMap<>();
        /**
         * 划菜记录是否已全量预取
         * true：未命中索引即可断定无数据；false：走 SQLite 单条查询兜底
         */
        boolean finishPrefetched = false;
        /** 预取总耗时(ms) */
        long buildMs;

        /**
         * One-argument form; the online batch passes null, which skips detail queries and forces a
         * full finish-dish prefetch.
         */
        static KDSConvertCtx build(Collection<String> thirdOrderNos) {
            return build(thirdOrderNos, null);
        }

        /**
         * 预取上下文：sharedMap 非空时直接合并，其余订单批量查询明细；
         * 未传订单号或明细行数达到阈值时全量预取划菜记录
         */
        static KDSConvertCtx build(Collection<String> thirdOrderNos, Map<String, List<MealOrderProductModel>> sharedMap) {
            // Failures in either prefetch step are logged. The context still works, and lookups
            // that miss fall back to per-item queries.
            KDSConvertCtx ctx = new KDSConvertCtx();
            long st = System.currentTimeMillis();
            int reusedDetails = 0;
            // 1) 明细：调用方传入的 sharedMap 优先合并
            try {
                // Caller-supplied details go in first, so the batch query below only fetches
                // orders they do not cover.
                if (sharedMap != null && !sharedMap.isEmpty()) {
                    ctx.detailMap.putAll(sharedMap);
                    reusedDetails = sharedMap.size();
                }
                // 2) 补查 sharedMap 未覆盖的订单
                List<String> queryNeeded = new ArrayList<>();
                // Empty order numbers and those already covered are skipped.
                if (thirdOrderNos != null) for (String n : thirdOrderNos) {
                    if (!TextUtils.isEmpty(n) && !ctx.detailMap.containsKey(n)) queryNeeded.add(n);
                }
                if (!queryNeeded.isEmpty()) {
                    ctx.detailMap.putAll(ServerDBManager.getInstance().findMealOrderProductListForKDSBatch(queryNeeded));
                }
            } catch (Exception ex) {
                // Whatever was merged before the failure stays; orders still missing fall back per
                // order in the converter.
                XLog.i(" KDSConvertCtx 明细批量预取失败，降级逐单查询：" + ex.getMessage());
            }
            long detailMs = System.currentTimeMillis() - st;
            int detailRows = 0, detailOrders = ctx.detailMap.size();
            // Null lists count as zero rows. Shared-map entries count too, even for orders not in
            // this batch.
            for (List<MealOrderProductModel> _l : ctx.detailMap.values()) detailRows += (_l == null ? 0 : _l.size());

            // 3) 划菜记录：未传订单号或明细总行数达到阈值时全量预取
            int finishRows = 0;
            // Example: 10 orders with 3 rows each gives 30 rows, below 40, so no prefetch and each
            // lookup queries. 15 orders with 3 rows gives 45 rows, so the whole table is indexed.
            // A null order list always prefetches.
            if (thirdOrderNos == null || detailRows >= FINISH_PREFETCH_MIN_ROW) {
                try {
                    List<KDSFinshDishModel> all = SqliteProductManager.getInstance().queryFinshDishModels();
                    if (all != null) { finishRows = all.size(); for (KDSFinshDishModel m : all) ctx.index(m); }
                    // Set only after the query and indexing succeed. On an exception it stays
                    // false, so misses still query, while any entries already indexed are served
                    // as hits.
                    ctx.finishPrefetched = true;
                } catch (Exception ex) {
                    XLog.i(" KDSConvertCtx 划菜记录预取失败，降级逐条查询：" + ex.getMessage());
                }
            }
            // Covers both steps. The finish-dish part logged below is the total minus the detail
            // part.
            ctx.buildMs = (System.currentTimeMillis() - st);
            if (ctx.buildMs > STAT_LOG_MIN_MS) {
                XLog.i(" KDSConvertCtx 预取耗时：明细批量 " + detailMs + "ms(" + detailOrders + "单,复用合并段" + reusedDetails + "单)"
                        + " + 划菜全量 " + (ctx.buildMs - detailMs) + "ms(" + finishRows + "条)"
                        + " 订单数：" + (thirdOrderNos == null ? -1 : thirdOrderNos.size()));
            }
            // The caller adds buildMs to its loop time when deciding whether to log.
            return ctx;
        }

        private void index(KDSFinshDishModel m) {
            // If two records share a third number, the one indexed later replaces the earlier.
            if (!TextUtils.isEmpty(m.getThirdDetailNo())) finishByThirdNo.put(m.getThirdDetailNo(), m);
            // detailNo values of 100 or below are never indexed, matching the lookup rule in find.
            if (m.getDetailNo() > 100) finishByDetailNo.put(m.getDetailNo(), m);
        }

        /** thirdDetailNo 命中优先，其次 detailNo>100 命中；返回克隆 */
        KDSFinshDishModel find(long detailNo, String thirdDetailNo) {
            KDSFinshDishModel m = null;
            // The third number is tried first; detailNo is used only when that misses and is above
            // 100.
            if (!TextUtils.isEmpty(thirdDetailNo)) m = finishByThirdNo.get(thirdDetailNo);
            if (m == null && detailNo > 100) m = finishByDetailNo.get(detailNo);
            // Returns a clone so callers can change the record (counts, keys) without touching the
            // index; changes become visible only through afterSave.
            return m == null ? null : m.clone();
        }

        void afterSave(KDSFinshDishModel m) {
            // Indexes a clone, so later changes the caller makes to m do not reach the index.
            if (m != null) index(m.clone());
        }

        void afterRemove(KDSFinshDishModel m) {
            if (m == null) return;
            // Drops whatever is indexed under m's current keys, without checking that it is the
            // same record. Callers must run this before changing m's numbers.
            if (!TextUtils.isEmpty(m.getThirdDetailNo())) finishByThirdNo.remove(m.getThirdDetailNo());
            if (m.getDetailNo() > 100) finishByDetailNo.remove(m.getDetailNo());
        }
    }
}
