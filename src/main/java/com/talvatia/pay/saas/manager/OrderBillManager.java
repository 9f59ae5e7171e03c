/*
 * Keeps one order's bill-splitting state in a process-wide singleton: which quantities and amounts
 * of each product sit on which bill, and each bill's tax, service fee, tip and wipe-zero amount.
 * loadOrderInfo rebuilds this from an OrderModel and the stored discount calculation result, then
 * runs a fixed pipeline: distribute products, recompute product amounts, auto fee products, tax,
 * service fee, tip, totals, and sort. User actions such as averageSplit, assignProductToBill,
 * setTipFee and setBillPayAdjustment change billPayMap and rerun all or part of that pipeline.
 * saveBillPayListToOrder writes the bills back to the order, its products and cart items, and
 * split2Order turns bills into child OrderModels by rewriting the order JSON. Bills found fully
 * paid through their pay records keep their stored amounts while the rest is split again.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.jarmodel.DetailBillItemModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.BillProductData;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeDetailInfo;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单管理器（单例）
 */
public class OrderBillManager {

    private static final String TAG = "OrderBillManager";
    /**
     * 账单号展示前缀
     */
    public static final String BILL_NO_PREFIX = "#";

    /**
     * Only prepends BILL_NO_PREFIX, so "3" becomes "#3"; a null billNo gives "#null" through
     * string concatenation.
     */
    public static String formatBillNo(String billNo) {
        return BILL_NO_PREFIX + billNo;
    }
    /**
     * Key of the single bill that createDefaultBill builds when no product carries split
     * information.
     */
    private static final String DEFAULT_BILL_NO = "1";

    /** 单例 */
    private static volatile OrderBillManager instance = new OrderBillManager();
    private static final Object LOCK = new Object();

    /** 当前订单模型 */
    private OrderModel orderModel;
    /** 清除缓存时记录的订单号，订单切换时用于清理小费缓存 */
    private long preOrderNo;
    /** 记录抹零结果所属订单与门店，订单号或门店号变化时丢弃旧快照 */
    private long wipeZeroOrderNo;
    /**
     * Compared together with wipeZeroOrderNo in loadOrderInfo; both start at 0, so the first order
     * that differs in number or shop clears wipeZeroStates.
     */
    private long wipeZeroShopId;
    /** 订单计算结果 */
    private OrderDisCalcRspData orderDisCalcRspData;

    /** 当前订单各商品的应付金额（thirdDetailNo → 应付金额） */
    private Map<String, Long> currentGoodsPayAmtMap = new HashMap<>();
    /** 当前订单各商品的税费金额（thirdDetailNo → taxAmount） */
    private Map<String, Long> currentGoodsTaxAmtMap = new HashMap<>();
    /** 当前订单各商品的服务费金额（thirdDetailNo → disSurchargeAmt） */
    private Map<String, Long> currentGoodsSurchargeAmtMap = new HashMap<>();

    /** 当前订单的小费金额 */
    private long currentTipAmt = 0;
    /** 所有用于账单计算的商品（不含税费、不含自动处理的费用类） */
    private List<OrderProductModel> allDetailList = new ArrayList<>();
    /** 自动处理的费用类商品（最小消费差额、服务费） */
    private List<OrderProductModel> autoFeeProductList = new ArrayList<>();
    /** 账单分组数据 billNo → OrderBillInfoData（按插入顺序） */
    private LinkedHashMap<String, OrderBillInfoData> billPayMap = new LinkedHashMap<>();
    /** 小费缓存 billNo → tipFee（来自支付接口或用户手动设置） */
    private Map<String, Long> tipFeeCache = new HashMap<>();
    /** 账单抹零状态 billNo → 状态 */
    private final Map<String, BillWipeZeroState> wipeZeroStates = new HashMap<>();

    /**
     * 获取账单手动设置的抹零金额；未设置时返回 {@code null}。
     */
    public Long getWipeZeroOverride(String billNo) {
        // Returns null both for a bill that has no state and for a state whose overrideAmt was
        // reset, as calcBillWipeZero does when the bill's basis changes.
        BillWipeZeroState state = wipeZeroStates.get(billNo);
        return state == null ? null : state.overrideAmt;
    }

    /**
     * 获取账单抹零来源按钮类型；未设置抹零时返回 {@code null}。
     */
    public String getWipeZeroUiType(String billNo) {
        // In the code shown, uiType is written by setBillPayAdjustment, set to "09" by
        // calcBillWipeZero when it adopts a wipe-zero already stored on the bill, and reset to
        // null when the basis changes.
        BillWipeZeroState state = wipeZeroStates.get(billNo);
        return state == null ? null : state.uiType;
    }

    /**
     * 设置账单小费和抹零；传入 {@code null} 表示恢复自动抹零算法。
     */
    public void setBillPayAdjustment(String billNo, long tipFee, Long overrideAmt, String uiType) {
        // The tip is cached before the bill lookup, so an unknown billNo still leaves a
        // tipFeeCache entry but gets no wipe-zero state. When bill tips are disabled, setTipFee
        // replaces the given tip with the bill's paid tip.
        setTipFee(billNo, tipFee);
        OrderBillInfoData data = billPayMap.get(billNo);
        if (data == null) {
            return;
        }
        // A fresh state replaces any earlier one. Its basis is taken after setTipFee has written
        // the tip into the bill model, so the next calcBillWipeZero sees an equal basis and keeps
        // the override. A null overrideAmt marks automatic rounding as confirmed, and it then
        // applies only while the shop setting is on.
        BillWipeZeroState state = new BillWipeZeroState();
        state.basis = wipeZeroBasis(data);
        state.overrideAmt = overrideAmt;
        state.uiType = uiType;
        state.autoWipeZeroConfirmed = overrideAmt == null;
        wipeZeroStates.put(billNo, state);
        // Only totals are recomputed, because tip and wipe-zero affect nothing earlier in the
        // pipeline; tax, service fee and product amounts stay as they are.
        calcBillsTotalAndWaitPayAmt();
    }

    /**
     * Builds a string fingerprint of everything the wipe-zero amount depends on. It holds each
     * product's quantity and bill amount, sorted by thirdDetailNo through the TreeMap so
     * detailList order does not matter, followed by tax, service fee, tip and three shop settings.
     * For product A with 2.0 units at 1000 it starts "{A=2.0:1000}:". The bill must have a bill
     * model, because getTaxFee is read from it directly.
     */
    private String wipeZeroBasis(OrderBillInfoData data) {
        Map<String, String> productBasis = new TreeMap<>();
        for (BillProductData product : data.getDetailList()) {
            productBasis.put(product.getThirdDetailNo(), product.getGoodsNumber()
                    + ":" + product.getBillTotalAmt());
        }
        OrderBillPayModel bill = data.getBillModel();
        return productBasis + ":" + bill.getTaxFee() + ":" + bill.getServiceFee()
                + ":" + bill.getTipFee() + ":" + SSAppConfig.getShopConfig().isPayZeroWiping()
                + ":" + SSAppConfig.getShopConfig().getZeroWipingMethod()
                + ":" + SSAppConfig.getShopConfig().isTaxWipeType();
    }

    /**
     * Returns the wipe-zero amount, which is stored as couponAmt, for a bill whose principal is
     * products plus tax, service fee and tip. Precedence runs as follows: a fully paid bill keeps
     * its recorded couponAmt; a manual override is capped at the wipe-able amount; confirmed
     * automatic rounding uses AppCalcManager when the shop enables it; otherwise the result is 0.
     * Each call also updates the bill's state for the next comparison.
     */
    private long calcBillWipeZero(OrderBillInfoData data, long principalAmt) {
        if (data.getBillModel() == null) {
            return 0L;
        }
        OrderBillPayModel paidBill = getFullyPaidBillSnapshot(data);
        BillWipeZeroState state = wipeZeroStates.get(data.getBillNo());
        String basis = wipeZeroBasis(data);
        if (state == null) {
            state = new BillWipeZeroState();
            // On first sight of a bill, an existing wipe-zero is adopted as a manual override only
            // if the stored total plus that amount still equals the current principal. Example:
            // principal 1005, stored totalPayAmt 1000, wipe-zero 5 gives override 5 with uiType
            // "09"; with principal 1010 nothing is adopted.
            long paidWipeZero = data.getWipeZeroAmt();
            if (paidWipeZero != 0L
                    && data.getBillModel().getTotalPayAmt() + paidWipeZero == principalAmt) {
                state.overrideAmt = paidWipeZero;
                state.uiType = "09";
            }
            wipeZeroStates.put(data.getBillNo(), state);
        } else if (state.basis != null && !basis.equals(state.basis)
                || state.fullyPaid && paidBill == null) {
            state.overrideAmt = null;
            state.uiType = null;
            state.autoWipeZeroConfirmed = false;
        }
        // Both values are stored on every call so that the next call compares against this
        // calculation and not against the one made when the state was created.
        state.basis = basis;
        state.fullyPaid = paidBill != null;
        if (paidBill != null) {
            return paidBill.getCouponAmt();
        }
        // Tax can be wiped only when isTaxWipeType is set; otherwise it is excluded, and the
        // result is floored at 0. Example: principal 1234 and tax 100 without tax wiping give
        // 1134.
        long requestedAmt = Math.max(0L, SSAppConfig.getShopConfig().isTaxWipeType()
                ? principalAmt : principalAmt - data.getBillModel().getTaxFee());
        if (state.overrideAmt != null) {
            // The override is capped at the wipe-able amount, so an override of 50 against a
            // wipe-able amount of 30 yields 30, while the override itself stays stored.
            return Math.min(state.overrideAmt, requestedAmt);
        }
        // Automatic rounding needs both the user confirmation from setBillPayAdjustment with a
        // null override and the shop's zero-wiping switch; the rounding method comes from shop
        // config.
        if (state.autoWipeZeroConfirmed && SSAppConfig.getShopConfig().isPayZeroWiping()) {
            return AppCalcManager.getInstance().calcWipeZeroDisAmt(requestedAmt,
                    SSAppConfig.getShopConfig().getZeroWipingMethod(), 0L);
        }
        return 0L;
    }

    /** 订单模型变化回调接口 */
    public interface OnOrderModelChangeListener {
        /**
         * Called by updateOrderModel after loadOrderInfo has finished, with the model that was
         * just loaded.
         */
        void onOrderModelChange(OrderModel orderModel);
    }

    /** 监听器引用，用于通知订单模型变化 */
    private OnOrderModelChangeListener onOrderModelChangeListener;

    /**
     * 获取单例实例
     */
    public static OrderBillManager getInstance() {
        // The instance is created eagerly when the class is initialised, so this returns the same
        // object on every call and never null.
        return instance;
    }

    /**
     * 设置订单模型变化监听器
     */
    public void setOnOrderModelChangeListener(OnOrderModelChangeListener listener) {
        // Only one listener is held; setting a new one replaces the old, and release sets it back
        // to null.
        this.onOrderModelChangeListener = listener;
    }

    /**
     * 设置订单折扣计算结果，每次调用直接覆盖。
     */
    public void setOrderDisCalcRspData(OrderDisCalcRspData rspData) {
        // Stores the base result that AppCalcManager derives from rspData, not rspData itself. The
        // per-product amount maps are rebuilt from it only on the next loadOrderInfo, so this call
        // alone does not change any bill.
        this.orderDisCalcRspData = AppCalcManager.getInstance().getBillBaseCalcResult(rspData);
    }

    /**
     * 加载订单信息并初始化账单数据
     * @param orderModel 订单模型
     */
    public void loadOrderInfo(OrderModel orderModel) {

        // All steps append to this buffer; printLog closes it, both on the early return and at the
        // end.
        StringBuffer sb = new StringBuffer();
        DeviceLogUtils.packageLogStart(sb, "OrderBillManager loadOrderInfo 加载订单");
        DeviceLogUtils.packageLog(sb, "加载订单=" + orderModel);

        // Sort values are captured before billPayMap is cleared, so bills rebuilt with the same
        // billNo keep their position, including one moved to the top by pinBillSort.
        Map<String, Integer> sorts = new HashMap<>();// 保存账单之前设置的sort
        for (Map.Entry<String, OrderBillInfoData> entry : billPayMap.entrySet()) {
            String key = entry.getKey();
            OrderBillInfoData value = entry.getValue();
            sorts.put(key, value.getSort());
        }

        // Wipe-zero states survive reloads of the same order in the same shop and are dropped when
        // either changes; a null orderModel leaves them untouched.
        if (orderModel != null
                && (wipeZeroOrderNo != orderModel.getOrderNo() || wipeZeroShopId != orderModel.getShopId())) {
            wipeZeroStates.clear();
            wipeZeroOrderNo = orderModel.getOrderNo();
            wipeZeroShopId = orderModel.getShopId();
        }
        // 1. 缓存新订单模型
        this.orderModel = orderModel;

        // 2. 清空旧数据
        allDetailList.clear();

        billPayMap.clear();


        // The three amount maps read orderDisCalcRspData as it stands now, so the calculation
        // result must be set before this method runs, as updateOrderModel does. The calcTipAmt
        // call that follows may rerun the order calculation when bill tips are enabled.
        currentGoodsPayAmtMap = buildCurrentGoodsPayAmtMap();

        currentGoodsTaxAmtMap = buildCurrentGoodsTaxAmtMap();

        currentGoodsSurchargeAmtMap = buildCurrentGoodsSurchargeAmtMap();

        // 计算当前小费总额
        currentTipAmt = calcTipAmt(false);

        // 3. 获取所有参与账单计算的商品（排除税费商品和费用类商品）
        allDetailList = getOrderProductList(orderModel);

        // 4. 获取自动处理的费用类商品（最小消费差额、服务费）
        autoFeeProductList = getAutoFeeProductList(orderModel);

        // A null orderModel yields two empty lists, so this return also covers a missing order;
        // billPayMap was already cleared above and stays empty.
        if (allDetailList.isEmpty() && autoFeeProductList.isEmpty()) {
            printLog(sb, "订单为null或商品列表为null，跳过");
            return;
        }

        // 5. 收集商品分账信息中的 billNo
        LinkedHashSet<String> billNoSet = new LinkedHashSet<>();
        // BillNos are collected in first-seen order across regular and auto fee products, and that
        // order becomes the insertion order of the rebuilt bills.
        List<OrderProductModel> tempProductList = getBillProductList();
        for (OrderProductModel product : tempProductList) {
            List<DetailBillItemModel> billItemList = product.getBillItemList();
            if (billItemList != null) {
                for (DetailBillItemModel billItem : billItemList) {
                    if (!TextUtils.isEmpty(billItem.getBillNo())) {
                        billNoSet.add(billItem.getBillNo());
                    }
                }
            }
        }

        DeviceLogUtils.packageLog(sb, "收集到的billNoSet=" + billNoSet + " allDetailList.size=" + allDetailList.size());
        for (OrderProductModel p : allDetailList) {
            DeviceLogUtils.packageLog(sb, "商品[" + p.getThirdDetailNo() + "] billItemList=" + p.getBillItemList());
        }

        // 6. 构建账单列表
        //    如果没有分账信息，仅生成一个默认账单
        //    否则根据 billNo 生成账单
        if (preOrderNo != orderModel.getOrderNo() || billNoSet.size() <= 1) {
            // 切换订单或者账单个数小于等于1，清理小费缓存
            clearTipFeeCache();
        }

        // Without split information one default bill "1" holds every product's full quantity.
        // Otherwise one empty bill with a fresh bill model is made per billNo, and
        // distributeProductsByBillItem fills them later. Before this, tip caches were cleared when
        // the order differs from the one last cleared or when at most one bill exists.
        if (billNoSet.isEmpty()) {
            this.createDefaultBill();
        } else {
            for (String billNo : billNoSet) {
                OrderBillInfoData data = createEmptyBillInfo(billNo);
                // Bills without a saved sort get the largest existing sort plus one from
                // createEmptyBillInfo, so they land after the bills that kept their earlier
                // positions.
                Integer saveSort = sorts.get(billNo);
                if (saveSort != null) {
                    // 沿用之前的排序
                    data.setSort(saveSort);
                }
                billPayMap.put(billNo, data);
            }
        }

        // Runs after the bills exist, because pay records are only attached to bills already in
        // billPayMap; records for unknown billNos are dropped.
        this.buildPaidBillInfo(sb);

        // Sums the tips recorded on the order's current bill records. If bill tips are enabled and
        // this sum differs from currentTipAmt, every cached tip is dropped so that
        // recalcEnabledBillsTipFee splits the whole tip again. Example: records of 300 and 200
        // against an order tip of 600 clear the cache.
        Map<String, OrderBillPayModel> currentBills = OrderBillPayModel.currentBills(orderModel);
        long currentTipFeeTotal = 0;
        for (OrderBillPayModel bill : currentBills.values()) {
            currentTipFeeTotal += bill.getTipFee();
        }
        boolean tipFeeChanged = isBillTipEnabled() && currentTipFeeTotal != currentTipAmt;
        if (tipFeeChanged) {
            // 账单小费合计与订单小费不一致，小费重新计算
            clearTipFeeCache();
        }
        // Copies couponAmt and totalPayAmt onto the new bill models; calcBillWipeZero reads that
        // totalPayAmt when it decides whether to adopt a stored wipe-zero. Recorded tips are also
        // pinned in the cache unless the tip total changed.
        for (Map.Entry<String, OrderBillPayModel> entry : currentBills.entrySet()) {
            OrderBillInfoData data = billPayMap.get(entry.getKey());
            if (data != null && data.getBillModel() != null) {
                data.getBillModel().setCouponAmt(entry.getValue().getCouponAmt());
                data.getBillModel().setTotalPayAmt(entry.getValue().getTotalPayAmt());
                if (!tipFeeChanged) {
                    // 小费未变化时沿用账单记录的小费
                    tipFeeCache.put(entry.getKey(), entry.getValue().getTipFee());
                }
            }
        }

        // 7. 把商品数量分配到各账单
        distributeProductsByBillItem(sb);

        // 8. 重新计算账单商品金额
        recalcBillsProductAmt();

        // 9. 重新分摊自动处理的费用类商品（最小消费差额、服务费）
        recalcBillsAutoFeeProducts();

        // Tax and service fee come after auto fee products because fee products carry tax and
        // surcharge weighted by their bill amounts. Tips come after that because they are weighted
        // by product amounts, and totals come last because they add everything up.
        recalcBillsTaxFee();

        recalcBillsServiceFee();

        // 10. 重新计算各账单小费
        recalcBillsTipFee();

        // 11. 计算账单总金额与待支付金额
        calcBillsTotalAndWaitPayAmt();

        // sortBillPayMap assigns a new LinkedHashMap, so a map obtained earlier through
        // getBillPayMap no longer reflects later changes.
        sortBillPayMap();

        for (Map.Entry<String, OrderBillInfoData> entry : billPayMap.entrySet()) {
            OrderBillInfoData value = entry.getValue();
            DeviceLogUtils.packageLog(sb, "账单[" + entry.getKey() + "] 商品数=" + value.getDetailList().size()
                    + " orderPayMap.size=" + (value.getOrderPayMap() != null ? value.getOrderPayMap().size() : 0)
                    + " billPayMap.size=" + (value.getBillPayMap() != null ? value.getBillPayMap().size() : 0)
                    + " waitPayAmt=" + value.getWaitPayAmt()
            );
        }

        printLog(sb, "共" + billPayMap.size() + "个账单，账单信息=" + billPayMap.keySet());
    }

    /**
     * 获取所有参与账单计算的商品（排除税费、不含自动处理的费用类）
     */
    private List<OrderProductModel> getOrderProductList(OrderModel orderModel) {
        // Main detailList entries skip deleted, tax fee, auto fee, service tip and surcharge
        // products, while extProductList entries skip only deleted and auto fee products.
        // detailList is iterated without a null check, so a non-null orderModel must supply one.
        List<OrderProductModel> result = new ArrayList<>();
        if (orderModel == null) {
            return result;
        }
        // 取普通商品列表
        List<OrderProductModel> detailList = orderModel.getDetailList();
        for (OrderProductModel product : detailList) {
            if (product.isDelete()) {
                continue;
            }
            if (product.isTaxFeeProduct() || product.isTaxNewFeeProduct()) {
                continue;
            }
            if (isAutoFeeProduct(product)) {
                continue;
            }
            if (product.isServiceTip()) {
                continue;
            }
            if (product.isSurchargeProduct()) {
                continue;
            }
            result.add(product);
        }
        // 附加商品列表
        List<OrderProductModel> extProductList = orderModel.getExtProductList();
        if (extProductList != null) {
            for (OrderProductModel product : extProductList) {
                if (product.isDelete()) {
                    continue;
                }
                if (isAutoFeeProduct(product)) {
                    continue;
                }
                result.add(product);
            }
        }
        return result;
    }

    /**
     * 判断商品是否为自动处理的费用类商品
     */
    private static boolean isAutoFeeProduct(OrderProductModel product) {
        // Minimum-consumption difference and service fee products are kept out of allDetailList,
        // split by amount instead of quantity, and rebuilt by recalcBillsAutoFeeProducts on each
        // pipeline run.
        return product.isMinFeeProduct() || product.isServiceFeeProduct();
    }

    /**
     * 获取自动处理的费用类商品（最小消费差额、服务费）
     */
    private List<OrderProductModel> getAutoFeeProductList(OrderModel orderModel) {
        // Keyed by thirdDetailNo in a LinkedHashMap, so a product found in both lists appears
        // once, in its first position, with the later object from extProductList. Both lists are
        // copied without null checks and must be non-null when orderModel is set.
        LinkedHashMap<String, OrderProductModel> feeMap = new LinkedHashMap<>();
        if (orderModel != null) {
            // 从 detailList 中提取
            List<OrderProductModel> all = new ArrayList<>(orderModel.getDetailList());
            // 从 extProductList 中提取
            all.addAll(orderModel.getExtProductList());
            for (OrderProductModel product : all) {
                if (product.isDelete()) {
                    continue;
                }
                if (isAutoFeeProduct(product)) {
                    feeMap.put(product.getThirdDetailNo(), product);
                }
            }
        }
        return new ArrayList<>(feeMap.values());
    }

    /**
     * 获取所有用于账单计算的商品列表（商品 + 自动费用类）
     */
    private List<OrderProductModel> getBillProductList() {
        // Returns a new list on each call, with regular products first and auto fee products after
        // them. The product objects are shared, so changes to their billItemList reach the order.
        List<OrderProductModel> result = new ArrayList<>(allDetailList);
        result.addAll(autoFeeProductList);
        return result;
    }

    /**
     * 重置订单
     * 清空所有账单数据和小费缓存，生成一个包含所有商品的默认账单。
     */
    public void resetOrder() {
        // Unlike loadOrderInfo, this keeps allDetailList, autoFeeProductList and the amount maps,
        // so every current product goes into bill "1". buildPaidBillInfo is not called, so the new
        // bill carries no pay records. clearBillData runs last and also clears wipeZeroStates
        // again through getInstance.
        XLog.d("OrderBillManager resetOrder 重置所有账单，生成默认账单");

        billPayMap.clear();

        wipeZeroStates.clear();

        clearTipFeeCache();

        this.createDefaultBill();

        recalcBillsProductAmt();

        recalcBillsAutoFeeProducts();

        recalcBillsTaxFee();

        recalcBillsServiceFee();

        recalcBillsTipFee();

        calcBillsTotalAndWaitPayAmt();

        sortBillPayMap();

        clearBillData(orderModel);

    }

    /**
     * 设置账单小费金额
     *
     * @param billNo 账单编号
     * @param tipFee 小费金额（分）
     */
    public void setTipFee(String billNo, long tipFee) {
        // With bill tips disabled the requested amount is ignored and replaced by the tip already
        // paid through this bill's pay flows. Example: a request of 500 on a bill with 200 paid
        // tip caches 200. Only the cache and the bill model change; totals are not recomputed
        // here.
        if (!isBillTipEnabled()) {
            tipFee = getBillPaidTipFee(billPayMap.get(billNo));
        }
        XLog.d("OrderBillManager setTipFee 账单[" + billNo + "] 小费=" + tipFee);
        // recalcEnabledBillsTipFee treats every cached bill as fixed and spreads only what is left
        // of the order tip over the other bills.
        tipFeeCache.put(billNo, tipFee);
        // 同时更新账单模型中的小费
        OrderBillInfoData data = billPayMap.get(billNo);
        if (data != null && data.getBillModel() != null) {
            data.getBillModel().setTipFee(tipFee);
        }
    }

    /**
     * 清除所有小费缓存
     */
    public void clearTipFeeCache() {
        XLog.d("OrderBillManager清除所有小费缓存");
        tipFeeCache.clear();
    }

    /**
     * 清除指定账单的小费缓存
     *
     * @param billNo 账单编号
     */
    public void clearTipFeeCacheByBill(String billNo) {
        // Wraps the single billNo in a list so both overloads share the same removal and logging.
        List<String> list = new ArrayList<>();
        list.add(billNo);
        clearTipFeeCacheByBill(list);
    }

    /**
     * 清除指定账单的小费缓存
     *
     * @param billNos 账单编号列表
     */
    public void clearTipFeeCacheByBill(List<String> billNos) {
        XLog.d("OrderBillManager清除小费缓存,bills=" + billNos);
        // The call is logged before the check; a null or empty list removes nothing.
        if (billNos == null || billNos.isEmpty()) {
            return;
        }
        for (String billNo : billNos) {
            tipFeeCache.remove(billNo);
        }
    }

    /**
     * 将账单支付列表同步到订单模型
     * 更新 orderModel 中的 billPayList 和商品的 billItemList。
     */
    public void saveBillPayListToOrder() {
        if (orderModel == null) {
            return;
        }
        // The previous wipe-zero total is read before totals are recomputed, from the calculation
        // result when one exists and otherwise from the order. A different total after recomputing
        // posts an ORDER_REFRESH_ALL_CALC_AMT message.
        OrderDisCalcRspData disCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        long lastWipeZeroDisAmt = disCalcRspData == null ? orderModel.getBillWipeZeroAmt() : disCalcRspData.getWipeZeroDisAmt();
        calcBillsTotalAndWaitPayAmt();
        List<OrderBillPayModel> billPayList = new ArrayList<>();
        // The new billPayList holds each bill's attached pay records plus, for each bill not fully
        // paid, its bill model with payAmt set to the amount still to pay. The model object itself
        // is added, so later edits to it also show in the list.
        for (OrderBillInfoData valur : billPayMap.values()) {
            if (valur.getBillPayMap() != null && !valur.getBillPayMap().isEmpty()) {
                billPayList.addAll(valur.getBillPayMap().values());
            }
            if (valur.getBillModel() != null && !valur.isAllPayDone()) {
                // 未完全支付的账单，追加待支付记录
                OrderBillPayModel orderBillPayModel = valur.getBillModel();
                orderBillPayModel.setPayAmt(valur.getWaitPayAmt());
                orderBillPayModel.setTotalPayAmt(valur.getTotalPayAmt());
                billPayList.add(orderBillPayModel);
            }
        }
        // 更新 orderModel 的 billPayList
        orderModel.setBillPayList(billPayList);
        // 多个账单即为账单拆分
        if (billPayMap.size() > 1) {
            // This method only sets "1"; clearBillData is what writes "0" back.
            orderModel.setHasBillSplit("1");
        }
        // Stores the sum of the bills' wipe-zero amounts, which calcBillsTotalAndWaitPayAmt has
        // just refreshed, on the order.
        long billWipeZeroAmt = 0L;
        for (OrderBillInfoData valur : billPayMap.values()) {
            billWipeZeroAmt += valur.getWipeZeroAmt();
        }
        orderModel.setBillWipeZeroAmt(billWipeZeroAmt);
        if (lastWipeZeroDisAmt != billWipeZeroAmt) {
            // 抹零金额变化，通知刷新
            EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
        }
        // With no products the method returns before the tip handling, so the tip configuration
        // and billTipRatioMap keep their previous contents.
        List<OrderProductModel> productList = getBillProductList();
        if (productList.isEmpty()) {
            return;
        }
        // 根据各账单的商品重建商品分账信息
        for (OrderProductModel product : productList) {
            // Each product's billItemList is cleared and refilled with one item per bill that
            // holds it, carrying that bill's quantity and amount, so it exactly mirrors billPayMap
            // afterwards. The list must be non-null, because it is cleared without a check.
            product.getBillItemList().clear();
            for (OrderBillInfoData data : this.billPayMap.values()) {
                if (data.getDetailList() == null) {
                    continue;
                }
                for (BillProductData productData : data.getDetailList()) {
                    if (!product.getThirdDetailNo().equals(productData.getThirdDetailNo())) {
                        continue;
                    }
                    DetailBillItemModel itemModel = new DetailBillItemModel();
                    itemModel.setBillNo(productData.getBillNo());
                    itemModel.setGoodsNumber(productData.getGoodsNumber());
                    itemModel.setGoodsPayAmt(productData.getBillTotalAmt());
                    product.getBillItemList().add(itemModel);
                }
            }
        }
        // The cart item receives the same list object as the order product. Products whose cart
        // item or model is missing are logged and skipped.
        for (OrderProductModel product : productList) {
            List<String> billNoList = new ArrayList<>();
            for (DetailBillItemModel detailBillItemModel : product.getBillItemList()) {
                billNoList.add(detailBillItemModel.getBillNo());
            }
            XLog.d(TAG + " saveBillPayListToOrder 商品[" + product.getThirdDetailNo() +
                    "] 对应的billNo列表=" + billNoList);
            // 从购物车中根据第三方商品编号获取对应的CartProductModel，更新其orderProductModel
            CartProductModel cartProduct = ShopCartManager.getInstance()
                    .getCartProductByThirdDetailNo(product.getThirdDetailNo());
            if (cartProduct == null || cartProduct.getOrderProductModel() == null) {
                XLog.d(TAG + " 警告：商品[" + product.getThirdDetailNo() + "] 对应的CartProductModel为空");
                continue;
            }
            cartProduct.getOrderProductModel().setBillItemList(product.getBillItemList());
        }
        // The bills' tip sum becomes the user-specified tip when it differs from currentTipAmt. A
        // sum of 0 also clears tipData, and the refresh message lets the order calculation pick up
        // the new tip.
        long userSpecifiedTipAmt = 0L;
        for (OrderBillInfoData data : billPayMap.values()) {
            if (data.getBillModel() != null) {
                userSpecifiedTipAmt += data.getBillModel().getTipFee();
            }
        }
        if (isBillTipEnabled() && userSpecifiedTipAmt != currentTipAmt
                && AppCalcManager.getInstance().getCurrentTipConfig() != null) {
            // 小费发生变化，更新小费
            AppCalcManager.getInstance().getCurrentTipConfig().setUserSpecifiedTipAmt(userSpecifiedTipAmt);
            if (userSpecifiedTipAmt == 0) {
                AppCalcManager.getInstance().getCurrentTipConfig().setTipData("");
            }
            EventBusHelp.post(new BaseMessage(MessageType.ORDER_REFRESH_ALL_CALC_AMT));
        }
        // 清空小费比例，有小费金额的账单才生成比例
        billTipRatioMap.clear();
        // Only bills with a positive tip get a ratio. Earlier bills are rounded down to 3 decimals
        // and the last one takes the remainder. Example: tips 333, 333 and 334 out of 1000 give
        // 0.333, 0.333 and 1.000 - 0.666 = 0.334, which sum to exactly 1.
        if (userSpecifiedTipAmt > 0) {
            List<OrderBillInfoData> tipBills = new ArrayList<>();
            for (OrderBillInfoData data : this.billPayMap.values()) {
                if (data.getBillModel() != null && data.getBillModel().getTipFee() > 0) {
                    tipBills.add(data);
                }
            }
            // 前面账单按比例计算，最后一个账单取 1 - 已分配比例
            BigDecimal totalRatio = BigDecimal.ZERO;
            for (int i = 0; i < tipBills.size(); i++) {
                OrderBillInfoData data = tipBills.get(i);
                long currentTipFee = data.getBillModel().getTipFee();
                BigDecimal ratio;
                if (i == tipBills.size() - 1) {
                    // 最后一个账单：用 1 - 已分配比例，精度恒为 3
                    ratio = new BigDecimal("1.000").subtract(totalRatio);
                } else {
                    ratio = BigDecimal.valueOf(currentTipFee)
                            .divide(BigDecimal.valueOf(userSpecifiedTipAmt), 3, RoundingMode.DOWN);
                    totalRatio = totalRatio.add(ratio);
                }
                billTipRatioMap.put(data.getBillNo(), new BillFeeShare(currentTipFee, ratio));
            }
        }
    }

    /**
     * 检查账单数据，如果账单数量小于等于1，则清空账单数据
     */
    public void checkBillData() {
        // With zero or one bill nothing is split, so the split records are removed from the order
        // and the cart items; billPayMap itself is left as it is.
        if (billPayMap.size() <= 1) {
            clearBillData(orderModel);
        }
    }

    /**
     * 平均拆分
     * 将选中商品在源账单中的总量平均拆分到 billCount 个账单。
     * 如果 createNewBill 为 true，账单不足时自动新增账单。
     *
     * @param billCount       拆分的账单数量
     * @param productMap      待拆分商品：thirdDetailNo → 当前关联的 billNo 列表
     * @param billNoList      目标账单 billNo 列表
     * @param createNewBill   账单数量不够时是否自动新增账单
     */
    public void averageSplit(int billCount, Map<String, List<String>> productMap,
                             List<String> billNoList, boolean createNewBill) {
        // At least two bills are needed, and at least one key must be found in allDetailList. Auto
        // fee products are not in that list, so they cannot be split here.
        if (billCount <= 1 || productMap == null || productMap.isEmpty() || !hasAssignableProduct(productMap)) {
            return;
        }

        XLog.d("OrderBillManager averageSplit 平均拆分 人数=" + billCount
                + " 商品数=" + productMap.size()
                + " 目标账单=" + billNoList
                + " 新建账单=" + createNewBill);

        // 收集目标账单列表
        List<String> targetBillNos = new ArrayList<>(billNoList);

        // 如果目标账单不足且允许新建，自动创建
        if (createNewBill && targetBillNos.size() < billCount) {
            // New numbers are generated after each put, so they are consecutive: with bills 1 and
            // 2 and a billCount of 5, bills 3, 4 and 5 are added.
            int newCount = billCount - targetBillNos.size();
            for (int i = 0; i < newCount; i++) {
                String newBillNo = generateNewBillNo();
                OrderBillInfoData newBill = createEmptyBillInfo(newBillNo);
                billPayMap.put(newBillNo, newBill);
                targetBillNos.add(newBillNo);
            }
        }

        // Without permission to create bills, the split shrinks to the available targets. An empty
        // target list gives 0 and returns, after nothing has been moved.
        if (targetBillNos.size() < billCount) {
            // 账单数量不够且不允许新建，减少拆分人数
            billCount = targetBillNos.size();
        }
        if (billCount <= 0) {
            return;
        }

        // 为每个商品平均分配数量
        for (Map.Entry<String, List<String>> entry : productMap.entrySet()) {
            String thirdDetailNo = entry.getKey();
            List<String> sourceBillNos = entry.getValue();

            // 找到该商品
            OrderProductModel product = findProductByThirdDetailNo(thirdDetailNo);
            if (product == null) continue;

            // 计算该商品在所有源账单中的总数量
            double totalQty = 0;
            // Adds up the first matching entry in each listed source bill, skipping billNos that
            // no longer exist, to get the quantity being split.
            for (String srcBillNo : sourceBillNos) {
                OrderBillInfoData srcBill = billPayMap.get(srcBillNo);
                if (srcBill == null) continue;
                for (BillProductData data : srcBill.getDetailList()) {
                    if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                        totalQty += data.getGoodsNumber();
                        break;
                    }
                }
            }

            // A product missing from every source bill is left untouched, and its entries
            // elsewhere are not changed.
            if (totalQty <= 0) continue;

            // 先从所有源账单中移除该商品
            removeProductFromTargetBills(thirdDetailNo, sourceBillNos);

            // 平均分配到各个目标账单
            double perBill = BigDecimal.valueOf(totalQty)
                    .divide(BigDecimal.valueOf(billCount), 3, RoundingMode.DOWN)
                    .doubleValue();
            // Example: 10 units over 3 bills gives perBill = 3.333 rounded down, so the first two
            // bills get 3.333 and the last gets 10 - 6.666 = 3.334 rounded half-up to 3 decimals.
            // Only the first billCount targets are used, even when more are listed.
            double remaining = 0;
            for (int i = 0; i < billCount; i++) {
                double qty;
                if (i == billCount - 1) {
                    // 最后一个账单：剩余量
                    qty = BigDecimal.valueOf(totalQty - remaining)
                            .setScale(3, RoundingMode.HALF_UP).doubleValue();
                } else {
                    qty = perBill;
                    remaining += qty;
                }
                String targetBillNo = targetBillNos.get(i);
                OrderBillInfoData targetBill = billPayMap.get(targetBillNo);
                if (targetBill == null) continue;

                // 检查目标账单中是否已有该商品
                BillProductData existing = null;
                for (BillProductData data : targetBill.getDetailList()) {
                    if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                        existing = data;
                        break;
                    }
                }
                // A target that was also a source lost its entry above and gets a new one; any
                // other target that already holds the product has the share added to its quantity.
                if (existing != null) {
                    existing.setGoodsNumber(existing.getGoodsNumber() + qty);
                } else {
                    BillProductData billProductData = createBillProductData(product, targetBillNo, qty);
                    targetBill.getDetailList().add(billProductData);
                }
            }
        }

        // 重新计算所有账单
        recalcBillsProductAmt();
        // Quantities changed, so the whole pipeline runs again. Unlike assignProductToBill no tip
        // cache is cleared here, so bills with cached tips keep them.
        recalcBillsAutoFeeProducts();
        recalcBillsTaxFee();
        recalcBillsServiceFee();
        recalcBillsTipFee();
        calcBillsTotalAndWaitPayAmt();
        sortBillPayMap();
    }

    /**
     * 分配商品到指定账单
     * 将选中的商品（整件）分配到目标账单，同时从源账单中移除。
     *
     * @param productMap   待分配商品：thirdDetailNo → 当前关联的 billNo 列表
     * @param targetBillNo 目标账单编号
     */
    public void assignProductToBill(Map<String, List<String>> productMap, String targetBillNo) {
        // -1 means that each product's whole quantity in its source bills is moved.
        assignProductToBill(productMap, targetBillNo, -1);
    }

    /**
     * 分配商品到指定账单（支持指定数量）
     * specifiedQuantity > 0 且只选中一个商品时只分配指定数量，否则分配全部。
     *
     * @param productMap       待分配商品：thirdDetailNo → 当前关联的 billNo 列表
     * @param targetBillNo     目标账单编号
     * @param specifiedQuantity 指定分配数量（-1 表示全部）
     */
    public void assignProductToBill(Map<String, List<String>> productMap, String targetBillNo, double specifiedQuantity) {
        if (productMap == null || productMap.isEmpty() || !hasAssignableProduct(productMap) || TextUtils.isEmpty(targetBillNo)) {
            return;
        }

        // A specific quantity is honoured only for exactly one product; with several products each
        // one moves whole.
        if (specifiedQuantity > 0 && productMap.size() != 1) {
            specifiedQuantity = -1;
        }

        XLog.d("OrderBillManager assignProductToBill 分配商品到账单 billNo=" + targetBillNo
                + " 商品数=" + productMap.size()
                + " 指定数量=" + specifiedQuantity);

        OrderBillInfoData targetBill = billPayMap.get(targetBillNo);
        // An unknown target stops the method after logging, before any cache or bill is changed.
        if (targetBill == null) return;

        // Tips of the target and of each source bill are uncached so they are split again over the
        // changed amounts, while other bills keep their cached tips.
        clearTipFeeCacheByBill(targetBillNo);

        for (Map.Entry<String, List<String>> entry : productMap.entrySet()) {
            String thirdDetailNo = entry.getKey();
            List<String> sourceBillNos = entry.getValue();

            OrderProductModel product = findProductByThirdDetailNo(thirdDetailNo);
            if (product == null) continue;

            clearTipFeeCacheByBill(sourceBillNos);
            double qtyToMove;
            // The target is excluded from the sources by both removal helpers, so listing it as a
            // source does not remove what is already there.
            if (specifiedQuantity > 0) {
                qtyToMove = removePartialProductFromSourceBills(thirdDetailNo, sourceBillNos, targetBillNo, specifiedQuantity);
            } else {
                qtyToMove = removeProductFromSourceBills(thirdDetailNo, sourceBillNos, targetBillNo);
            }
            // Nothing was available to move, for example because the product no longer sits on any
            // listed source, so the target is not changed.
            if (qtyToMove <= 0) continue;

            // 添加到目标账单
            BillProductData existing = null;
            for (BillProductData data : targetBill.getDetailList()) {
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    existing = data;
                    break;
                }
            }

            if (existing != null) {
                existing.setGoodsNumber(existing.getGoodsNumber() + qtyToMove);
            } else {
                // Looks up the same product as above to build the new entry, which takes its
                // quantity from qtyToMove; its amount is set by recalcBillsProductAmt below.
                OrderProductModel prod = findProductByThirdDetailNo(thirdDetailNo);
                if (prod != null) {
                    BillProductData billProductData = createBillProductData(prod, targetBillNo, qtyToMove);
                    targetBill.getDetailList().add(billProductData);
                }
            }
        }

        // 重新计算所有账单
        recalcBillsProductAmt();
        recalcBillsAutoFeeProducts();
        recalcBillsTaxFee();
        recalcBillsServiceFee();
        recalcBillsTipFee();
        calcBillsTotalAndWaitPayAmt();
        sortBillPayMap();
    }

    /**
     * 获取商品在账单列表中显示的数量或分数形式
     * 例如：商品总数3，拆分到3个账单，某个账单有2件 → 显示 2/3。
     * 平均拆分时显示化简后的分数（如 2/6 → 1/3）。
     * 商品为空或总数量不大于0时返回 "0"。
     */
    public String showBillNumber(BillProductData product) {
        // Returns the plain quantity when this bill holds the whole product, for example "3". The
        // remaining branches compare this bill's share with how the product is spread over all
        // bills.
        if (product == null || product.getTotalGoodsNumber() <= 0) return "0";
        // 1、账单数量等于商品总数量，直接显示数量
        if (Math.abs(product.getGoodsNumber() - product.getTotalGoodsNumber()) < 1e-3) {
            return formatGoodsNumber(product.getGoodsNumber());
        }
        // Gathers the first matching entry from every bill, this one included, to see how the
        // product is spread.
        String thirdDetailNo = product.getThirdDetailNo();
        // 2、收集此商品在各个账单中的数量
        List<Double> quantities = new ArrayList<>();
        for (OrderBillInfoData billData : billPayMap.values()) {
            for (BillProductData data : billData.getDetailList()) {
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    quantities.add(data.getGoodsNumber());
                    break;
                }
            }
        }
        // When only one bill holds part of the product, the result is "quantity/total", for
        // example "2/3".
        if (quantities.size() <= 1) {
            return formatGoodsNumber(product.getGoodsNumber())
                    + "/" + formatGoodsNumber(product.getTotalGoodsNumber());
        }
        // An even split is assumed until some bill differs from the average by more than 0.02, a
        // margin that covers 3-decimal rounding: 10 over 3 bills as 3.333, 3.333 and 3.334 still
        // counts as even.
        double avgQty = product.getTotalGoodsNumber() / quantities.size();
        for (double q : quantities) {
            if (Math.abs(q - avgQty) > 0.02) {
                // 3、不是平均拆分，以最小数量为单位显示，无法整除时显示 数量/总数量
                double minQty = Double.MAX_VALUE;
                for (double qty : quantities) {
                    if (qty < minQty) {
                        minQty = qty;
                    }
                }
                if (minQty <= 0) {
                    return formatGoodsNumber(product.getGoodsNumber())
                            + "/" + formatGoodsNumber(product.getTotalGoodsNumber());
                }
                // For an uneven split the smallest share is used as the unit. Example: 3 units
                // split 1 and 2 give a unit of 1 and a total of 3 units, so the bill with 2 shows
                // "2/3". Shares 1.5 and 2.5 of 4 give 4 / 1.5 = 2.667, which is not whole, so
                // "1.5/4" is shown.
                double num = product.getTotalGoodsNumber() / minQty;
                if (Math.abs(num - Math.round(num)) > 0.02) {
                    return formatGoodsNumber(product.getGoodsNumber())
                            + "/" + formatGoodsNumber(product.getTotalGoodsNumber());
                }
                int currentQty = (int) Math.round(product.getGoodsNumber() / minQty);
                return currentQty + "/" + (int) Math.round(num);
            }
        }
        // 4、平均拆分到各个账单
        int total = (int) Math.round(product.getGoodsNumber() / avgQty);
        int denom = quantities.size();
        int gcd = gcd(total, denom);
        return (total / gcd) + "/" + (denom / gcd);
    }

    /**
     * Euclid's algorithm; gcd(0, 3) is 3, so a zero numerator shows as "0/1".
     */
    private int gcd(int a, int b) {
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }

    /**
     * 新增账单
     *
     * @return 新增的账单编号
     */
    public String addNewBill() {
        // The empty bill gets the largest existing sort plus one, so it is placed last when
        // billPayMap is sorted again.
        String newBillNo = generateNewBillNo();
        OrderBillInfoData newBill = createEmptyBillInfo(newBillNo);
        billPayMap.put(newBillNo, newBill);
        sortBillPayMap();
        XLog.d("OrderBillManager addNewBill 新增账单号=" + newBillNo);
        return newBillNo;
    }

    /**
     * 将指定账单固定到排序首位。
     *
     * @param billNo 需要固定排序的账单编号
     */
    public void pinBillSort(String billNo) {
        // A sort of -1 moves the bill ahead of every other bill. The others are renumbered from 0
        // in their current map order, so their relative order stays the same, and loadOrderInfo
        // carries these values across reloads.
        XLog.d("OrderBillManager pinBillSort 固定账单排序 billNo=" + billNo);
        OrderBillInfoData targetBill = billPayMap.get(billNo);
        if (targetBill == null) {
            return;
        }

        // 将目标账单的 sort 设为 -1，其余账单 sort 复位为 0 起始连续值
        targetBill.setSort(-1);

        // 收集其他账单，重新分配 sort
        List<OrderBillInfoData> otherBills = new ArrayList<>();
        for (OrderBillInfoData data : billPayMap.values()) {
            if (!data.getBillNo().equals(billNo)) {
                otherBills.add(data);
            }
        }
        for (int i = 0; i < otherBills.size(); i++) {
            otherBills.get(i).setSort(i);
        }

        sortBillPayMap();
    }

    /**
     * 获取账单列表
     */
    public LinkedHashMap<String, OrderBillInfoData> getBillPayMap() {
        // Returns the live map. sortBillPayMap replaces it with a new map object, so callers
        // should fetch it again after any change.
        return billPayMap;
    }

    /**
     * 账单服务费比例（服务费编号 → 账单号 → 分摊）
     */
    private Map<Long, Map<String, BillFeeShare>> billSurchargeRatioMap = new LinkedHashMap<>();

    /**
     * 获取账单服务费比例
     *
     * @return 账单服务费比例
     */
    public Map<Long, Map<String, BillFeeShare>> getBillSurchargeRatioMap() {
        // Rebuilt by recalcBillsServiceFee on each run: surcharge id, then billNo, then amount and
        // ratio.
        return billSurchargeRatioMap;
    }

    /**
     * 账单税费比例（税种编号 → 账单号 → 分摊）
     */
    private Map<Long, Map<String, BillFeeShare>> billTaxRatioMap = new LinkedHashMap<>();

    /**
     * 获取账单税费比例
     *
     * @return 账单税费比例
     */
    public Map<Long, Map<String, BillFeeShare>> getBillTaxRatioMap() {
        // Rebuilt by recalcBillsTaxFee on each run: tax type id, then billNo, then amount and
        // ratio.
        return billTaxRatioMap;
    }


    /**
     * 账单小费比例（账单号 → 分摊）
     */
    private Map<String, BillFeeShare> billTipRatioMap = new LinkedHashMap<>();

    /**
     * 获取账单小费比例
     *
     * @return 账单小费比例
     */
    public Map<String, BillFeeShare> getBillTipRatioMap() {
        // Rebuilt only by saveBillPayListToOrder and cleared by clearCache; pipeline runs do not
        // update it.
        return billTipRatioMap;
    }

    // ==================== 内部方法 ====================

    /**
     * 生成新的账单编号（在已有最大账单号基础上加1）
     */
    private String generateNewBillNo() {
        // 取最大数值的账单号
        int maxNum = 1;
        // maxNum starts at 1, so the first generated number is "2" even for an empty map or one
        // with only non-numeric keys, which are logged and ignored. Example: keys "1" and "3" give
        // "4".
        for (String billNo : billPayMap.keySet()) {
            try {
                int num = Integer.parseInt(billNo);
                if (num > maxNum) {
                    maxNum = num;
                }
            } catch (NumberFormatException e) {
                XLog.e(TAG, "parse billNo error", e);
            }
        }
        return String.valueOf(maxNum + 1);
    }

    /**
     * 创建默认账单（编号"1"），包含所有商品的全部数量。
     */
    private void createDefaultBill() {
        // createEmptyBillInfo assigns the largest sort plus one; it is overwritten with 0 so the
        // default bill sorts first. Only regular products go in here, and auto fee products are
        // added by recalcBillsAutoFeeProducts.
        OrderBillInfoData billInfo = createEmptyBillInfo(DEFAULT_BILL_NO);
        billInfo.setSort(0);

        // 沿用订单的桌台名称
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getTableTermName())) {
            billInfo.setTableTermName(orderModel.getTableTermName());
        }

        // 将所有商品详情加入默认账单（数量为全部）
        for (OrderProductModel product : allDetailList) {
            BillProductData data = createBillProductData(product, DEFAULT_BILL_NO, product.getGoodsNumber());
            billInfo.getDetailList().add(data);
        }

        billPayMap.put(DEFAULT_BILL_NO, billInfo);
    }

    /**
     * 创建空账单信息
     */
    private OrderBillInfoData createEmptyBillInfo(String billNo) {
        // The sort is the largest existing sort, floored at 0, plus one: with sorts -1, 0 and 1
        // the new bill gets 2. The bill is not put into billPayMap here; the caller does that.
        OrderBillInfoData billInfo = new OrderBillInfoData();
        billInfo.setBillNo(billNo);
        int sort = 0;
        for (OrderBillInfoData value : billPayMap.values()) {
            if (value.getSort() > sort) {
                sort = value.getSort();
            }
        }
        sort++;
        billInfo.setSort(sort);
        // 沿用订单的桌台名称
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getTableTermName())) {
            billInfo.setTableTermName(orderModel.getTableTermName());
        }
        // 同时创建对应的 billModel 以便后续设置小费
        OrderBillPayModel billPayModel = new OrderBillPayModel();
        billPayModel.setBillNo(billNo);
        billInfo.setBillModel(billPayModel);
        return billInfo;
    }

    /**
     * 根据商品的 billItemList 将商品数量分配到各个账单。
     * <p>
     * 逻辑：
     * - 遍历 billItemList，将数量和分账金额分别分配到对应账单的 detailList 中。
     * - 如果 billItemList 为空（无分账信息），则将该商品全量分配到第一个未支付账单，没有则新建账单。
     * - 自动费用类商品在此不分配，由 recalcBillsAutoFeeProducts 处理。
     */
    private void distributeProductsByBillItem(StringBuffer sb) {
        // 清空各个账单的商品列表，重新生成
        for (OrderBillInfoData data : billPayMap.values()) {
            // Lists are cleared first so that repeated calls rebuild each bill's products from the
            // billItemList records instead of adding duplicate entries.
            data.getDetailList().clear();
        }

        List<OrderProductModel> productList = getBillProductList();
        for (OrderProductModel product : productList) {
            List<DetailBillItemModel> billItemList = product.getBillItemList();

            // Products without split records go whole to the first bill, in map order, that is not
            // all paid, and a matching record is written back onto the product so later loads find
            // it.
            if (billItemList == null || billItemList.isEmpty()) {
                // 自动费用类商品稍后单独分摊
                if (isAutoFeeProduct(product)) {
                    continue;
                }
                // 分配到第一个未支付的账单中，如果没有，新建账单
                OrderBillInfoData billInfoData = getFirstUnpaidBill();
                if (billInfoData == null) {
                    String newBillNo = generateNewBillNo();
                    billInfoData = createEmptyBillInfo(newBillNo);
                    billPayMap.put(newBillNo, billInfoData);
                    DeviceLogUtils.packageLog(sb, "distributeProductsByBillItem 所有账单已支付，新建账单[" + newBillNo + "]关联未归属商品");
                }
                String firstBillNo = billInfoData.getBillNo();
                // 分配所有数量到该账单
                BillProductData data = createBillProductData(product, firstBillNo, product.getGoodsNumber());
                billInfoData.getDetailList().add(data);
                // 同步记录商品的分账信息
                DetailBillItemModel detailBillItemModel = new DetailBillItemModel();
                detailBillItemModel.setBillNo(firstBillNo);
                detailBillItemModel.setGoodsNumber(product.getGoodsNumber());
                product.getBillItemList().add(detailBillItemModel);
                DeviceLogUtils.packageLog(sb, "distributeProductsByBillItem 商品[" + product.getThirdDetailNo() + "]无分账信息，分配到待支付账单[" + firstBillNo + "]");
            } else {
                // 遍历 billItemList，按各自数量分配到对应账单
                for (DetailBillItemModel billItem : billItemList) {
                    String targetBillNo = billItem.getBillNo();
                    OrderBillInfoData targetBill = billPayMap.get(targetBillNo);
                    if (targetBill == null) {
                        continue;
                    }
                    BillProductData data = createBillProductData(product, targetBillNo, billItem.getGoodsNumber());
                    // 使用分账记录中的金额
                    data.setBillTotalAmt(billItem.getGoodsPayAmt());
                    targetBill.getDetailList().add(data);
                }
            }
        }
    }

    /**
     * 构建支付记录相关的账单信息。
     * <p>
     * 从 orderModel 中提取已支付的 billPayList 记录，关联支付流水，
     * 写入对应账单的 billPayMap 和 orderPayMap。
     */
    private void buildPaidBillInfo(StringBuffer sb) {
        // Only records with a billNo, a paySsn and billPayState "1" are attached, keyed by paySsn,
        // so a repeated paySsn keeps the last record. A record without a matching pay flow goes
        // into billPayMap but not orderPayMap, and getFullyPaidBillSnapshot does not count it.
        if (orderModel == null || orderModel.getBillPayList() == null || orderModel.getBillPayList().isEmpty()) {
            DeviceLogUtils.packageLog(sb, "buildPaidBillInfo billPayList为空，跳过构建");
            return;
        }
        DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 开始构建，billPayList.size=" + orderModel.getBillPayList().size());
        for (OrderBillPayModel billPay : orderModel.getBillPayList()) {
            if (TextUtils.isEmpty(billPay.getBillNo()) || TextUtils.isEmpty(billPay.getPaySsn())) {
                DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 跳过空billNo或空paySsn的记录 billPayState=" + billPay.getBillPayState());
                continue;
            }
            if (!"1".equals(billPay.getBillPayState())) {
                DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 跳过未支付记录 billNo=" + billPay.getBillNo() + " billPayState=" + billPay.getBillPayState());
                continue;
            }
            OrderBillInfoData billInfoData = billPayMap.get(billPay.getBillNo());
            if (billInfoData == null) {
                DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 账单不存在 billNo=" + billPay.getBillNo());
                continue;
            }
            // 关联支付记录
            billInfoData.getBillPayMap().put(billPay.getPaySsn(), billPay);
            // 关联实际的支付流水
            OrderPayModel orderPay = orderModel.getOrderPayModel(billPay.getPaySsn());
            if (orderPay != null) {
                billInfoData.getOrderPayMap().put(billPay.getPaySsn(), orderPay);
                DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 账单[" + billPay.getBillNo() + "] 添加支付记录 paySsn=" + billPay.getPaySsn() + " payAmt=" + billPay.getPayAmt());
            } else {
                DeviceLogUtils.packageLog(sb, "buildPaidBillInfo 未找到对应支付流水 paySsn=" + billPay.getPaySsn());
            }
        }
    }

    /**
     * 计算各个账单的总金额和待支付金额（商品金额+税费+服务费+小费-抹零）
     */
    private void calcBillsTotalAndWaitPayAmt() {
        // Example: products 1000 + 500, tax 150, service fee 0 and tip 100 give a principal of
        // 1750; a wipe-zero of 50 gives a total of 1700; with 1000 paid, 700 is left to pay. Tip
        // must already be final, because the wipe-zero basis includes it.
        for (OrderBillInfoData billData : billPayMap.values()) {
            long commodityAmt = 0;
            for (BillProductData product : billData.getDetailList()) {
                commodityAmt += product.getBillTotalAmt();
            }
            long taxFee = billData.getBillModel() != null ? billData.getBillModel().getTaxFee() : 0;
            long serviceFee = billData.getBillModel() != null ? billData.getBillModel().getServiceFee() : 0;
            long tipFee = billData.getBillModel() != null ? billData.getBillModel().getTipFee() : 0;
            long principalAmt = commodityAmt + taxFee + serviceFee + tipFee;
            // The wipe-zero is stored as couponAmt on the bill model; the order-level total below
            // is summed again from each bill's getWipeZeroAmt.
            long couponAmt = calcBillWipeZero(billData, principalAmt);
            if (billData.getBillModel() != null) {
                billData.getBillModel().setCouponAmt(couponAmt);
            }
            long totalAmt = principalAmt - couponAmt;
            billData.setTotalPayAmt(totalAmt);
            // 待支付 = 总金额 - 已支付
            billData.setWaitPayAmt(totalAmt - billData.getPaidAmt());
            // 同步更新 billModel 的金额
            if (billData.getBillModel() != null) {
                billData.getBillModel().setTotalPayAmt(totalAmt);
                billData.getBillModel().setPayAmt(billData.getWaitPayAmt());
            }
        }
        if (orderModel != null) {
            long total = 0;
            for (OrderBillInfoData bill : billPayMap.values()) {
                total += bill.getWipeZeroAmt();
            }
            orderModel.setBillWipeZeroAmt(total);
        }
    }

    /**
     * 构建当前订单各商品应付金额映射（第三方详情编号 → 应付金额）
     */
    private Map<String, Long> buildCurrentGoodsPayAmtMap() {
        // A product's amount is currentGoodsPayAmt plus otherActualAmt. Rows without thirdDetailNo
        // are skipped, and for a repeated thirdDetailNo the last row wins.
        Map<String, Long> payAmtMap = new HashMap<>();
        if (orderDisCalcRspData == null || orderDisCalcRspData.getDetailDataList() == null) {
            return payAmtMap;
        }
        for (ItemDisDetailData detailData : orderDisCalcRspData.getDetailDataList()) {
            if (detailData.getThirdDetailNo() == null) {
                continue;
            }
            payAmtMap.put(detailData.getThirdDetailNo(),
                    // 商品实付金额
                    detailData.getCurrentGoodsPayAmt()
                            + detailData.getOtherActualAmt());
        }
        return payAmtMap;
    }

    /**
     * 根据订单折扣数据，构建当前各个商品的税费金额（第三方详情编号 → 税费金额）
     */
    private Map<String, Long> buildCurrentGoodsTaxAmtMap() {
        // Tax types "01" and zero amounts are skipped, and each product's amounts are added up
        // across all remaining tax types. Example: product A with 80 in one tax type and 20 in
        // another maps to 100. lightThirdDetailNo is used only when thirdDetailNo is empty.
        Map<String, Long> taxAmtMap = new HashMap<>();
        if (orderDisCalcRspData == null || orderDisCalcRspData.getTaxList() == null) {
            return taxAmtMap;
        }
        for (TaxInfo taxInfo : orderDisCalcRspData.getTaxList()) {
            List<TaxDetailInfo> taxDetailList = taxInfo.getTaxDetailInfoList();
            if (taxDetailList == null) {
                continue;
            }
            // 跳过税种类型 "01"
            if ("01".equals(taxInfo.getTaxType())) {
                continue;
            }
            for (TaxDetailInfo detail : taxDetailList) {
                if (detail.getTaxAmount() == 0) {
                    continue;
                }
                // 编号优先取 thirdDetailNo，没有再取 lightThirdDetailNo
                String thirdDetailNo = null;
                if (!TextUtils.isEmpty(detail.getThirdDetailNo())) {
                    thirdDetailNo = detail.getThirdDetailNo();
                } else if (!TextUtils.isEmpty(detail.getLightThirdDetailNo())) {
                    thirdDetailNo = detail.getLightThirdDetailNo();
                }
                if (thirdDetailNo == null) {
                    continue;
                }
                long currentAmt = taxAmtMap.containsKey(thirdDetailNo) ? taxAmtMap.get(thirdDetailNo) : 0L;
                taxAmtMap.put(thirdDetailNo, currentAmt + detail.getTaxAmount());
            }
        }
        return taxAmtMap;
    }


    /**
     * 根据商品数量重新计算账单的商品金额。
     * <p>
     * 逻辑：
     * - 遍历 allDetailList，获取商品的当前应付金额；
     *   currentGoodsPayAmtMap 中没有时使用商品的 totalDisAmt。
     * - 已完全支付账单中的金额保持不变，从总金额中扣除。
     * - 剩余金额按各未支付账单中的数量权重分摊。
     */
    private void recalcBillsProductAmt() {
        // Fully paid bills keep their product amounts, which are subtracted from the product
        // total, and the rest is split over the unpaid bills by quantity. Example: a total of 1000
        // with 400 on a paid bill passes 600 to splitByWeight with weights 1 and 2 for two unpaid
        // bills.
        Set<String> paidBillNos = restoreFullyPaidProductAmounts();
        // 遍历每个商品详情
        for (OrderProductModel product : allDetailList) {
            String thirdDetailNo = product.getThirdDetailNo();
            // 该商品的总金额
            long totalAmt;
            // The calculated pay amount takes priority; totalDisAmt is used only for products
            // missing from the calculation result.
            if (currentGoodsPayAmtMap.containsKey(thirdDetailNo)) {
                totalAmt = currentGoodsPayAmtMap.get(thirdDetailNo);
            } else {
                totalAmt = product.getTotalDisAmt();
            }
            // 商品数量为0，不参与账单分配
            if (product.getGoodsNumber() <= 0.0) {
                continue;
            }
            List<BillProductData> billProductList = new ArrayList<>();
            Map<String, BigDecimal> weightMap = new LinkedHashMap<>();
            // 获取该商品在各个账单中的数量
            for (OrderBillInfoData billData : this.billPayMap.values()) {
                for (BillProductData data : billData.getDetailList()) {
                    if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                        if (paidBillNos.contains(billData.getBillNo())) {
                            totalAmt -= data.getBillTotalAmt();
                        } else {
                            billProductList.add(data);
                            weightMap.put(billData.getBillNo(), BigDecimal.valueOf(data.getGoodsNumber()));
                        }
                        break;
                    }
                }
            }
            if (billProductList.isEmpty()) {
                continue;
            }
            // The map is keyed by billNo, and only the first entry per bill was collected above,
            // so each collected entry receives exactly one amount.
            Map<String, Long> splitAmtMap = OrderBillTaxAllocator.splitByWeight(totalAmt, weightMap);
            for (BillProductData data : billProductList) {
                data.setBillTotalAmt(splitAmtMap.get(data.getBillNo()));
            }
        }
    }

    /**
     * Returns the bills whose product amounts must stay fixed. A paid bill with totalPayAmt of 0
     * or less counts only when its rebuilt total equals paidAmt. Other paid bills always count,
     * and when no auto fee exists anywhere their product amounts are rescaled to the paid product
     * amount.
     */
    private Set<String> restoreFullyPaidProductAmounts() {
        Set<String> paidBillNos = new LinkedHashSet<>();
        for (OrderBillInfoData bill : billPayMap.values()) {
            OrderBillPayModel paidBill = getFullyPaidBillSnapshot(bill);
            if (paidBill == null) {
                continue;
            }
            if (paidBill.getTotalPayAmt() <= 0) {
                long frozenTotal = paidBill.getTaxFee() + paidBill.getServiceFee()
                        + paidBill.getTipFee() - paidBill.getCouponAmt();
                for (BillProductData product : bill.getDetailList()) {
                    frozenTotal += product.getBillTotalAmt();
                }
                if (frozenTotal == bill.getPaidAmt()) {
                    paidBillNos.add(bill.getBillNo());
                }
                continue;
            }
            paidBillNos.add(bill.getBillNo());
            // && binds tighter than ||, so any auto fee product, a minFeeModel or serviceFreeModel
            // on the order, or an auto fee entry on this bill skips the rescaling, because fee
            // amounts would then blur the product part of the paid total.
            boolean hasAutoFee = !autoFeeProductList.isEmpty() || orderModel != null
                    && (orderModel.minFeeModel != null || orderModel.serviceFreeModel != null);
            for (BillProductData product : bill.getDetailList()) {
                hasAutoFee |= product.isAutoAllocatedFee();
            }
            if (hasAutoFee) {
                continue;
            }
            // Example: a paid total of 1100 with coupon 0, tax 100 and no service fee or tip means
            // the products must add up to 1000. Current amounts 600 and 500 (1100) would be passed
            // to splitAmount as weights for 1000.
            long paidProductAmt = paidBill.getTotalPayAmt() + paidBill.getCouponAmt()
                    - paidBill.getTaxFee() - paidBill.getServiceFee() - paidBill.getTipFee();
            Map<String, Long> weightMap = new LinkedHashMap<>();
            long currentProductAmt = 0;
            for (BillProductData product : bill.getDetailList()) {
                currentProductAmt += product.getBillTotalAmt();
                weightMap.put(product.getThirdDetailNo(), product.getBillTotalAmt());
            }
            // Nothing is rescaled when the amounts already match, or when current amounts are
            // positive and lower than the paid amount, so only larger amounts are scaled down and
            // zero amounts are filled.
            if (currentProductAmt == paidProductAmt
                    || currentProductAmt > 0 && paidProductAmt > currentProductAmt) {
                continue;
            }
            // With all amounts at zero there are no weights, so each product's price is prorated
            // by quantity. Example: 1200 for 3 units with 1 unit on this bill gives 400.
            if (currentProductAmt == 0) {
                for (BillProductData product : bill.getDetailList()) {
                    if (product.isAutoAllocatedFee()) {
                        continue;
                    }
                    OrderProductModel source = findProductByThirdDetailNo(product.getThirdDetailNo());
                    if (source == null || source.getGoodsNumber() <= 0) {
                        continue;
                    }
                    Long priceAmt = currentGoodsPayAmtMap.get(product.getThirdDetailNo());
                    long priceAmtValue = priceAmt == null ? source.getTotalDisAmt() : priceAmt;
                    long proportionalAmt = BigDecimal.valueOf(priceAmtValue)
                            .multiply(BigDecimal.valueOf(product.getGoodsNumber()))
                            .divide(BigDecimal.valueOf(source.getGoodsNumber()), 0, RoundingMode.HALF_UP)
                            .longValue();
                    weightMap.put(product.getThirdDetailNo(), proportionalAmt);
                }
            }
            Map<String, Long> amountMap = OrderBillTaxAllocator.splitAmount(paidProductAmt, weightMap);
            for (BillProductData product : bill.getDetailList()) {
                if (!product.isAutoAllocatedFee()) {
                    product.setBillTotalAmt(amountMap.get(product.getThirdDetailNo()));
                }
            }
        }
        return paidBillNos;
    }

    /**
     * 重新分摊每个账单的费用类商品（最小消费差额、服务费）。
     * <p>
     * 处理逻辑：
     * - 先移除各账单中已有的费用类商品，已支付账单记录其原金额。
     * - 服务费商品按各账单商品金额比例分摊。
     * - 最小消费差额商品保留已支付账单的金额，其余分摊到未支付账单。
     * - 费用类商品数量按金额比例拆分，最后一个账单取余数。
     */
    private void recalcBillsAutoFeeProducts() {
        // Rebuilds every auto fee entry on every bill. Existing fee entries are removed first,
        // with paid bills remembering their amounts, and bill weights come from the amounts of the
        // remaining products. Service fee products are split over all bills with products, while
        // minimum-fee products keep the paid bills' amounts and spread the rest over unpaid bills.
        // Fee quantities follow the amount weights.
        LinkedHashMap<String, Long> activeProductWeightMap = new LinkedHashMap<>();
        LinkedHashMap<String, Long> minFeeWeightMap = new LinkedHashMap<>();
        LinkedHashSet<String> paidBillNos = new LinkedHashSet<>();
        Map<String, Map<String, Long>> paidFeeAmtMap = new LinkedHashMap<>();
        OrderBillInfoData firstBill = null;
        OrderBillInfoData firstUnpaidBill = null;

        // Paid bills enter activeProductWeightMap but not minFeeWeightMap, so only unpaid bills
        // can take more of a minimum-fee product. Negative product sums are floored at 0 and
        // recorded fee amounts are floored at 0.
        for (OrderBillInfoData bill : billPayMap.values()) {
            if (firstBill == null) {
                firstBill = bill;
            }
            boolean paid = getFullyPaidBillSnapshot(bill) != null;
            if (paid) {
                paidBillNos.add(bill.getBillNo());
            } else if (firstUnpaidBill == null) {
                firstUnpaidBill = bill;
            }

            boolean hasActiveProduct = false;
            long activeProductAmt = 0;
            Iterator<BillProductData> productIterator = bill.getDetailList().iterator();
            while (productIterator.hasNext()) {
                BillProductData billProduct = productIterator.next();
                if (billProduct.isAutoAllocatedFee()) {
                    if (paid) {
                        Map<String, Long> fees = paidFeeAmtMap.get(billProduct.getThirdDetailNo());
                        if (fees == null) {
                            fees = new LinkedHashMap<>();
                            paidFeeAmtMap.put(billProduct.getThirdDetailNo(), fees);
                        }
                        fees.put(bill.getBillNo(), Math.max(0, billProduct.getBillTotalAmt()));
                    }
                    productIterator.remove();
                } else {
                    hasActiveProduct = true;
                    activeProductAmt += billProduct.getBillTotalAmt();
                }
            }
            if (hasActiveProduct) {
                long productAmt = Math.max(0, activeProductAmt);
                activeProductWeightMap.put(bill.getBillNo(), productAmt);
                if (!paid) {
                    minFeeWeightMap.put(bill.getBillNo(), productAmt);
                }
            }
        }
        // An order with fees but no regular products gives the first bill a weight of 1, so the
        // fees still land somewhere.
        if (activeProductWeightMap.isEmpty() && allDetailList.isEmpty() && firstBill != null) {
            activeProductWeightMap.put(firstBill.getBillNo(), 1L);
        }

        for (OrderProductModel feeProduct : autoFeeProductList) {
            Long feeTotalAmt = currentGoodsPayAmtMap.get(feeProduct.getThirdDetailNo());
            long totalFeeAmt = feeTotalAmt == null ? feeProduct.getTotalDisAmt() : feeTotalAmt;
            Map<String, Long> splitAmtMap;
            Map<String, Long> quantityWeightMap = activeProductWeightMap;
            // Paid bills keep their recorded amount, or 0 without a record. When no unpaid bill
            // holds products but some fee remains, the first unpaid bill, or a new one, gets
            // weight 1. Example: a fee of 300 with 100 recorded on a paid bill passes 300, {paid:
            // 100} and the unpaid weights to allocateMinimumFee.
            if (feeProduct.isMinFeeProduct()) {
                Map<String, Long> paidFees = new LinkedHashMap<>();
                Map<String, Long> recordedFees = paidFeeAmtMap.get(feeProduct.getThirdDetailNo());
                long fixedAmt = 0;
                for (String paidBillNo : paidBillNos) {
                    long amt = recordedFees != null && recordedFees.containsKey(paidBillNo)
                            ? recordedFees.get(paidBillNo) : 0;
                    paidFees.put(paidBillNo, amt);
                    fixedAmt += amt;
                }
                if (minFeeWeightMap.isEmpty() && totalFeeAmt > fixedAmt) {
                    if (firstUnpaidBill == null) {
                        String billNo = generateNewBillNo();
                        firstUnpaidBill = createEmptyBillInfo(billNo);
                        billPayMap.put(billNo, firstUnpaidBill);
                    }
                    minFeeWeightMap.put(firstUnpaidBill.getBillNo(), 1L);
                }
                splitAmtMap = OrderBillTaxAllocator.allocateMinimumFee(totalFeeAmt,
                        paidFees, minFeeWeightMap);
                // Bills with products but no minimum-fee share get an explicit 0, so they still
                // receive a zero entry below.
                for (String billNo : activeProductWeightMap.keySet()) {
                    if (!splitAmtMap.containsKey(billNo)) {
                        splitAmtMap.put(billNo, 0L);
                    }
                }
                // A positive minimum fee splits its quantity by the amounts just allocated;
                // otherwise it falls back to product weights.
                quantityWeightMap = totalFeeAmt > 0
                        ? splitAmtMap : activeProductWeightMap;
            } else {
                splitAmtMap = OrderBillTaxAllocator.splitAmount(totalFeeAmt, activeProductWeightMap);
            }
            // Only bills with a positive weight get a quantity; if every weight is 0 the quantity
            // is spread equally over all of them. Earlier bills are rounded down to 3 decimals and
            // the last takes the rest. Example: 1 unit with weights 300 and 100 gives 0.750 and
            // 0.250; 1 unit split equally over 3 bills gives 0.333, 0.333 and 0.334.
            List<String> payingBillNos = new ArrayList<>();
            long activeWeightSum = 0;
            for (Map.Entry<String, Long> entry : quantityWeightMap.entrySet()) {
                if (entry.getValue() > 0) {
                    payingBillNos.add(entry.getKey());
                    activeWeightSum += entry.getValue();
                }
            }
            boolean equalSplit = activeWeightSum == 0;
            if (equalSplit) {
                payingBillNos.addAll(quantityWeightMap.keySet());
                activeWeightSum = payingBillNos.size();
            }
            BigDecimal totalQty = BigDecimal.valueOf(feeProduct.getGoodsNumber())
                    .max(BigDecimal.ZERO);
            BigDecimal assignedQty = BigDecimal.ZERO;
            for (int i = 0; i < payingBillNos.size(); i++) {
                String billNo = payingBillNos.get(i);
                BigDecimal goodsNumber;
                if (i == payingBillNos.size() - 1) {
                    goodsNumber = totalQty.subtract(assignedQty);
                } else {
                    BigDecimal weight = equalSplit
                            ? BigDecimal.ONE : BigDecimal.valueOf(quantityWeightMap.get(billNo));
                    goodsNumber = totalQty.multiply(weight)
                            .divide(BigDecimal.valueOf(activeWeightSum), 3, RoundingMode.DOWN);
                    assignedQty = assignedQty.add(goodsNumber);
                }
                BillProductData data = createBillProductData(feeProduct, billNo,
                        goodsNumber.doubleValue());
                data.setBillTotalAmt(splitAmtMap.get(billNo));
                // billNo always comes from bills already in billPayMap, including one created
                // above, so the lookup finds a bill.
                billPayMap.get(billNo).getDetailList().add(data);
            }
            // Minimum-fee bills without a quantity share, such as a paid bill keeping 100, still
            // get a zero-quantity entry carrying their amount, so totals include it.
            if (feeProduct.isMinFeeProduct()) {
                for (String billNo : splitAmtMap.keySet()) {
                    if (payingBillNos.contains(billNo)) {
                        continue;
                    }
                    BillProductData data = createBillProductData(feeProduct, billNo, 0);
                    data.setBillTotalAmt(splitAmtMap.get(billNo));
                    billPayMap.get(billNo).getDetailList().add(data);
                }
            }
        }
    }

    /**
     * 按各账单中商品的占比重新分摊税费，并生成各税种的账单比例。
     */
    private void recalcBillsTaxFee() {
        // Bill taxes are reset first, so without a calculation result or tax list every bill's tax
        // stays 0 and the ratio map stays empty.
        for (OrderBillInfoData billData : billPayMap.values()) {
            if (billData.getBillModel() != null) {
                billData.getBillModel().setTaxFee(0);
            }
        }
        billTaxRatioMap.clear();
        if (orderDisCalcRspData == null || orderDisCalcRspData.getTaxList() == null) {
            return;
        }
        Map<Long, Map<String, Long>> taxRatio = new LinkedHashMap<>();
        // 分摊每个商品的所有税种
        for (OrderProductModel product : getBillProductList()) {
            String thirdDetailNo = product.getThirdDetailNo();
            Long productTaxAmt = currentGoodsTaxAmtMap.get(thirdDetailNo);
            if (productTaxAmt == null || productTaxAmt == 0L || product.getGoodsNumber() <= 0.0) {
                continue;
            }
            // 商品各税种的合计金额
            Map<Long, Long> productTax = new LinkedHashMap<>();
            if (orderDisCalcRspData != null) {
                if (orderDisCalcRspData.getTaxList() != null) {
                    for (TaxInfo taxInfo : orderDisCalcRspData.getTaxList()) {
                        // 跳过税种类型 "01"
                        if ("01".equals(taxInfo.getTaxType())
                                || taxInfo.getTaxDetailInfoList() == null) {
                            continue;
                        }
                        for (TaxDetailInfo detail : taxInfo.getTaxDetailInfoList()) {
                            if (detail.getTaxAmount() == 0) {
                                continue;
                            }
                            String thirdDetailNo2 = !TextUtils.isEmpty(detail.getThirdDetailNo())
                                    ? detail.getThirdDetailNo() : detail.getLightThirdDetailNo();
                            if (!thirdDetailNo.equals(thirdDetailNo2)) {
                                continue;
                            }
                            long lastAmt = productTax.containsKey(taxInfo.getTaxTypeId())
                                    ? productTax.get(taxInfo.getTaxTypeId()) : 0L;
                            productTax.put(taxInfo.getTaxTypeId(), lastAmt + detail.getTaxAmount());
                        }
                    }
                }
            }
            List<BillProductData> billProductList = new ArrayList<>();
            Map<String, BigDecimal> weightMap = new LinkedHashMap<>();
            // 费用类商品按金额，其余按数量
            boolean autoFeeProduct = isAutoFeeProduct(product);
            for (OrderBillInfoData billData : billPayMap.values()) {
                for (BillProductData data : billData.getDetailList()) {
                    if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                        billProductList.add(data);
                        weightMap.put(data.getBillNo(), autoFeeProduct
                                ? BigDecimal.valueOf(Math.max(0L, data.getBillTotalAmt()))
                                : BigDecimal.valueOf(data.getGoodsNumber()));
                        break;
                    }
                }
            }
            if (billProductList.isEmpty()) {
                continue;
            }
            for (Map.Entry<Long, Long> entry : productTax.entrySet()) {
                Map<String, Long> splitTaxAmtMap = OrderBillTaxAllocator.splitByWeight(entry.getValue(), weightMap);
                Map<String, Long> taxMap = taxRatio.get(entry.getKey());
                if (taxMap == null) {
                    taxMap = new LinkedHashMap<>();
                    taxRatio.put(entry.getKey(), taxMap);
                }
                for (Map.Entry<String, Long> splitTaxAmt : splitTaxAmtMap.entrySet()) {
                    Long lastAmt = taxMap.get(splitTaxAmt.getKey());
                    taxMap.put(splitTaxAmt.getKey(), (lastAmt == null ? 0 : lastAmt) + splitTaxAmt.getValue());
                }
            }
        }
        // completeBillsTaxFee replaces each tax type's shares with final amounts that match the
        // order's tax total and adds them to the bills' taxFee; this is the only place the
        // pipeline sets taxFee.
        completeBillsTaxFee(taxRatio);
        // The ratio map uses only bills with a positive final amount. Earlier bills are rounded
        // down to 3 decimals and the last takes the remainder. Example: 333 and 667 out of 1000
        // give 0.333 and 0.667.
        for (Map.Entry<Long, Map<String, Long>> entry : taxRatio.entrySet()) {
            Long taxId = entry.getKey();
            Map<String, Long> taxMap = entry.getValue();
            long taxAmt = 0L;
            for (Long value : taxMap.values()) {
                taxAmt += value;
            }
            if (taxAmt == 0L) {
                continue;
            }
            // 获取存在税费的账单
            List<String> exitsBills = new ArrayList<>();
            for (String billNo : billPayMap.keySet()) {
                if (taxMap.containsKey(billNo) && taxMap.get(billNo) > 0) {
                    exitsBills.add(billNo);
                }
            }
            if (exitsBills.isEmpty()) {
                continue;
            }
            Map<String, BillFeeShare> shareMap = new LinkedHashMap<>();
            BigDecimal totalShareRatio = BigDecimal.ZERO;
            for (int i = 0; i < exitsBills.size(); i++) {
                String billNo = exitsBills.get(i);
                long amt = taxMap.get(billNo);
                BigDecimal shareRatio;
                if (i == exitsBills.size() - 1) {
                    // 最后一个账单：用 1 - 已分配比例，保证所有账单比例合计为1，精度恒为 3
                    shareRatio = new BigDecimal("1.000").subtract(totalShareRatio);
                } else {
                    shareRatio = BigDecimal.valueOf(amt).divide(BigDecimal.valueOf(taxAmt), 3, RoundingMode.DOWN);
                    totalShareRatio = totalShareRatio.add(shareRatio);
                }
                shareMap.put(billNo, new BillFeeShare(amt, shareRatio));
            }
            billTaxRatioMap.put(taxId, shareMap);
        }
    }

    /**
     * 获取已完全支付账单的税费金额
     *
     * @param bill 账单信息
     * @return 账单税费金额，未完全支付时返回 null
     */
    static Long getFullyPaidBillTaxFee(OrderBillInfoData bill) {
        // Returns null when the bill is not fully paid, so callers can tell whether a frozen tax
        // value exists.
        OrderBillPayModel paidBill = getFullyPaidBillSnapshot(bill);
        return paidBill == null ? null : paidBill.getTaxFee();
    }

    /**
     * Counts only done bill payments that have a matching pay flow. A flow with no positive
     * realPayAmt counts, as 0, only when it succeeded with payAmt 0. The bill total is the
     * representative's totalPayAmt, or, when that is 0 or less, the current products plus fees
     * minus coupon. Example: payments 600 and 500 against a total of 1100 make the bill fully
     * paid, and against 1200 they do not.
     */
    private static OrderBillPayModel getFullyPaidBillSnapshot(OrderBillInfoData bill) {
        long paidAmt = 0;
        OrderBillPayModel representative = null;
        OrderPayModel representativePay = null;
        for (OrderBillPayModel billPay : bill.getBillPayMap().values()) {
            OrderPayModel pay = bill.getOrderPayMap().get(billPay.getPaySsn());
            if (!billPay.isPayDone() || pay == null) {
                continue;
            }
            long counted = pay.getRealPayAmt();
            if (counted <= 0 && (!pay.isPaySuccess() || pay.getPayAmt() != 0)) {
                continue;
            }
            paidAmt += counted;
            // comparePayment decides which paid record represents the bill; a record replaces the
            // current one only when it compares greater, so ties keep the earlier record.
            if (representative == null
                    || OrderBillPayModel.comparePayment(billPay, pay, representative, representativePay) > 0) {
                representative = billPay;
                representativePay = pay;
            }
        }
        if (representative == null) {
            return null;
        }
        long billTotal = representative.getTotalPayAmt();
        if (billTotal <= 0) {
            billTotal = representative.getTaxFee() + representative.getServiceFee()
                    + representative.getTipFee() - representative.getCouponAmt();
            for (BillProductData product : bill.getDetailList()) {
                billTotal += product.getBillTotalAmt();
            }
        }
        return paidAmt >= billTotal ? representative : null;
    }

    /**
     * 按订单各税种总额补齐账单税费分摊，并累加到各账单的税费。
     */
    private void completeBillsTaxFee(Map<Long, Map<String, Long>> taxMap) {
        // Weights are the product sums, floored at 0, of bills with a model and at least one
        // product. Each tax type other than "01" then has its order total allocated from the
        // provisional shares and these weights; a tax type with no shares is spread by weight
        // alone. The caller has already checked orderDisCalcRspData.
        LinkedHashMap<String, Long> weightMap = new LinkedHashMap<>();
        for (OrderBillInfoData bill : billPayMap.values()) {
            if (bill.getBillModel() == null || bill.getDetailList().isEmpty()) {
                continue;
            }
            long productAmt = 0;
            for (BillProductData product : bill.getDetailList()) {
                productAmt += product.getBillTotalAmt();
            }
            weightMap.put(bill.getBillNo(), Math.max(0, productAmt));
        }

        for (TaxInfo tax : orderDisCalcRspData.getTaxList()) {
            if ("01".equals(tax.getTaxType())) {
                continue;
            }
            Map<String, Long> tempShare = taxMap.get(tax.getTaxTypeId());
            if (tempShare == null) {
                tempShare = Collections.emptyMap();
            }
            Map<String, Long> finalShare = OrderBillTaxAllocator.allocate(tax.getTaxAmount(),
                    tempShare, weightMap, Collections.emptyMap());
            taxMap.put(tax.getTaxTypeId(), finalShare);
            for (Map.Entry<String, Long> entry : finalShare.entrySet()) {
                OrderBillInfoData bill = billPayMap.get(entry.getKey());
                if (bill != null && bill.getBillModel() != null) {
                    bill.getBillModel().setTaxFee(bill.getBillModel().getTaxFee()
                            + entry.getValue());
                }
            }
        }
    }

    /**
     * 根据订单折扣数据，构建当前各个商品的服务费金额（第三方详情编号 → 服务费金额）
     * 对应 orderDisCalcRspData.surchargeList 中的 disSurchargeAmt。
     */
    private Map<String, Long> buildCurrentGoodsSurchargeAmtMap() {
        // Adds disSurchargeAmt up per thirdDetailNo across all surcharge types, skipping zero
        // amounts and rows with an empty thirdDetailNo.
        Map<String, Long> surchargeAmtMap = new HashMap<>();
        if (orderDisCalcRspData == null || orderDisCalcRspData.getSurchargeList() == null) {
            return surchargeAmtMap;
        }
        for (SurchargeInfo surchargeInfo : orderDisCalcRspData.getSurchargeList()) {
            List<SurchargeDetailInfo> detailList = surchargeInfo.getDetailList();
            if (detailList == null) {
                continue;
            }
            for (SurchargeDetailInfo detail : detailList) {
                if (detail.getDisSurchargeAmt() == 0) {
                    continue;
                }
                // 同一个商品可能在多个服务费类型下都有服务费金额，累加
                String thirdDetailNo = detail.getThirdDetailNo();
                if (TextUtils.isEmpty(thirdDetailNo)) {
                    continue;
                }
                long currentAmt = surchargeAmtMap.containsKey(thirdDetailNo) ? surchargeAmtMap.get(thirdDetailNo) : 0L;
                surchargeAmtMap.put(thirdDetailNo, currentAmt + detail.getDisSurchargeAmt());
            }
        }
        return surchargeAmtMap;
    }

    /**
     * 根据账单中商品的占比，重新计算每个账单的服务费金额，并生成各服务费的账单比例。
     * <p>
     * 费用类商品按账单金额分摊，其余商品按数量分摊。
     */
    private void recalcBillsServiceFee() {
        // Each bill's service fee is the product's summed surcharge split by weight. Ratios are
        // tracked per surchargeId, so surcharges with a null id still raise bill fees but do not
        // appear in the ratio map.
        billSurchargeRatioMap.clear();
        // 清空所有账单的服务费
        for (OrderBillInfoData billData : billPayMap.values()) {
            if (billData.getBillModel() != null) {
                billData.getBillModel().setServiceFee(0);
            }
        }

        Map<Long, Map<String, Long>> surchargeRatioMap = new LinkedHashMap<>();
        // 分摊每个商品的服务费
        for (OrderProductModel product : getBillProductList()) {
            String thirdDetailNo = product.getThirdDetailNo();
            Long productSurchargeAmt = currentGoodsSurchargeAmtMap.get(thirdDetailNo);
            if (productSurchargeAmt == null || productSurchargeAmt == 0L || product.getGoodsNumber() <= 0.0) {
                continue;
            }
            Map<Long, Long> productSurcharge = new LinkedHashMap<>();
            if (orderDisCalcRspData != null) {
                if (orderDisCalcRspData.getSurchargeList() != null) {
                    for (SurchargeInfo surchargeInfo : orderDisCalcRspData.getSurchargeList()) {
                        if (surchargeInfo.getSurchargeId() == null || surchargeInfo.getDetailList() == null) {
                            continue;
                        }
                        for (SurchargeDetailInfo detail : surchargeInfo.getDetailList()) {
                            if (detail.getDisSurchargeAmt() == 0L || !thirdDetailNo.equals(detail.getThirdDetailNo())) {
                                continue;
                            }
                            Long surchargeId = surchargeInfo.getSurchargeId();
                            long lastAmt = productSurcharge.containsKey(surchargeId) ? productSurcharge.get(surchargeId) : 0L;
                            productSurcharge.put(surchargeId, lastAmt + detail.getDisSurchargeAmt());
                        }
                    }
                }
            }
            boolean autoFeeProduct = isAutoFeeProduct(product);
            Map<String, BigDecimal> weightRatioMap = new LinkedHashMap<>();
            // Bills without a bill model are left out of the weights, which keeps the getBillModel
            // call in the loop below from returning null.
            for (OrderBillInfoData billData : this.billPayMap.values()) {
                if (billData.getBillModel() == null) {
                    continue;
                }
                for (BillProductData beval : billData.getDetailList()) {
                    if (beval.getThirdDetailNo().equals(thirdDetailNo)) {
                        weightRatioMap.put(billData.getBillNo(),
                                // 费用类商品按金额，其余按数量
                                autoFeeProduct
                                        ? BigDecimal.valueOf(Math.max(0, beval.getBillTotalAmt()))
                                        : BigDecimal.valueOf(beval.getGoodsNumber()));
                        break;
                    }
                }
            }
            if (weightRatioMap.isEmpty()) {
                continue;
            }
            // 按权重把商品服务费合计分摊到各账单
            Map<String, Long> splitServiceFeeMap = OrderBillTaxAllocator.splitByWeight(productSurchargeAmt, weightRatioMap);
            for (Map.Entry<String, Long> splitServiceFee : splitServiceFeeMap.entrySet()) {
                OrderBillPayModel currentBill = billPayMap.get(splitServiceFee.getKey()).getBillModel();
                currentBill.setServiceFee(currentBill.getServiceFee() + splitServiceFee.getValue());
            }
            for (Map.Entry<Long, Long> entry : productSurcharge.entrySet()) {
                Map<String, Long> splitSurchargeAmtMap = OrderBillTaxAllocator.splitByWeight(entry.getValue(), weightRatioMap);
                Map<String, Long> surchargeMap = surchargeRatioMap.get(entry.getKey());
                if (surchargeMap == null) {
                    surchargeMap = new LinkedHashMap<>();
                    surchargeRatioMap.put(entry.getKey(), surchargeMap);
                }
                for (Map.Entry<String, Long> splitSurchargeAmt : splitSurchargeAmtMap.entrySet()) {
                    Long lastAmt = surchargeMap.get(splitSurchargeAmt.getKey());
                    surchargeMap.put(splitSurchargeAmt.getKey(), (lastAmt == null ? 0L : lastAmt) + splitSurchargeAmt.getValue());
                }
            }
        }
        // Ratios follow the tax scheme: only bills with a positive amount, rounded down to 3
        // decimals, with the last bill taking 1.000 minus the rest.
        for (Map.Entry<Long, Map<String, Long>> entry : surchargeRatioMap.entrySet()) {
            Long chargeId = entry.getKey();
            Map<String, Long> surchargeMap = entry.getValue();
            long surchargeAmt = 0L;
            for (Long value : surchargeMap.values()) {
                surchargeAmt += value;
            }
            if (surchargeAmt == 0L) {
                continue;
            }
            // 获取存在服务费的账单
            List<String> exitsBills = new ArrayList<>();
            for (String billNo : billPayMap.keySet()) {
                if (surchargeMap.containsKey(billNo) && surchargeMap.get(billNo) > 0) {
                    exitsBills.add(billNo);
                }
            }
            if (exitsBills.isEmpty()) {
                continue;
            }
            Map<String, BillFeeShare> shareMap = new LinkedHashMap<>();
            BigDecimal totalShareRatio = BigDecimal.ZERO;
            for (int i = 0; i < exitsBills.size(); i++) {
                String billNo = exitsBills.get(i);
                long amt = surchargeMap.get(billNo);
                BigDecimal shareRatio;
                if (i == exitsBills.size() - 1) {
                    // 最后一个账单：用 1 - 已分配比例，保证所有账单比例合计为1，精度恒为 3
                    shareRatio = new BigDecimal("1.000").subtract(totalShareRatio);
                } else {
                    shareRatio = BigDecimal.valueOf(amt).divide(BigDecimal.valueOf(surchargeAmt), 3, RoundingMode.DOWN);
                    totalShareRatio = totalShareRatio.add(shareRatio);
                }
                shareMap.put(billNo, new BillFeeShare(amt, shareRatio));
            }
            billSurchargeRatioMap.put(chargeId, shareMap);
        }
    }

    /**
     * 是否启用账单小费计算
     */
    public boolean isBillTipEnabled() {
        // All three conditions are needed; calcTipAmt and saveBillPayListToOrder read
        // getCurrentTipConfig without a null check after this test passes.
        AppCalcManager instance = AppCalcManager.getInstance();
        return instance.isCalcTipEnabled()
                && instance.getShopTipConfigModel() != null
                && instance.getCurrentTipConfig() != null;
    }

    /**
     * 账单已支付的小费金额
     *
     * @return 账单支付流水中的小费合计
     */
    public long getBillPaidTipFee(OrderBillInfoData billInfoData) {
        // Adds up serviceTip over the pay flows attached to the bill, which buildPaidBillInfo
        // limits to records with billPayState "1"; a negative sum is returned as 0.
        long billTipFee = 0;
        if (billInfoData != null) {
            for (OrderPayModel orderPayModel : billInfoData.getOrderPayMap().values()) {
                billTipFee += orderPayModel.getServiceTip();
            }
        }
        return Math.max(0, billTipFee);
    }

    /**
     * 计算当前订单小费金额
     * 未启用账单小费时使用订单已支付的小费。
     * @param isActive true 时重新计算订单并使用计算结果中的小费
     *
     * @return 小费金额
     */
    private long calcTipAmt(boolean isActive) {
        // With bill tips disabled the order's paid tip is used. Otherwise, when not all pay types
        // are used or isActive is set, the order is calculated again and the resulting tip becomes
        // the user-specified tip. In the remaining case the tip of the stored calculation result
        // is used.
        if (!isBillTipEnabled()) {
            long tipPaidAmt = 0L;
            if (orderModel != null) {
                tipPaidAmt = Math.max(0, orderModel.getServiceTipPaidAmt(null));
            }
            return tipPaidAmt;
        }

        if (!AppCalcManager.getInstance().getCurrentTipConfig().isAllPayTypeUsed() || isActive) {
            // 重新计算订单，并把计算得到的小费设置为用户指定小费
            AppCalcManager.getInstance().getCurrentTipConfig().setTipPayTypeAllowed(true);
            AppCalcManager.getInstance().orderCalc(orderModel);
            // 获取订单计算结果
            OrderDisCalcRspData disCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
            long disCalcTipAmt = 0;
            if (disCalcRspData != null) {
                disCalcTipAmt = disCalcRspData.getTipAmt();
            }
            AppCalcManager.getInstance().getCurrentTipConfig().setUserSpecifiedTipAmt(disCalcTipAmt);
            return disCalcTipAmt;
        }

        // 默认使用当前计算结果
        return orderDisCalcRspData != null ? orderDisCalcRspData.getTipAmt() : 0L;
    }

    /**
     * 根据现有账单重新计算小费
     * 未启用账单小费时，各账单小费为其已支付的小费。
     */
    private void recalcBillsTipFee() {
        // With bill tips disabled the cache is emptied and each bill's tip is simply what its pay
        // flows already carried.
        if (!isBillTipEnabled()) {
            tipFeeCache.clear();
            for (OrderBillInfoData billData : billPayMap.values()) {
                if (billData.getBillModel() != null) {
                    billData.getBillModel().setTipFee(getBillPaidTipFee(billData));
                }
            }
            return;
        }
        recalcEnabledBillsTipFee();
    }

    /**
     * Cached and fully paid tips are fixed first and subtracted from the order tip. The remainder
     * is split over the other bills by product amount, rounded half-up, with the last bill taking
     * the rest. Example: 100 over equal weights gives 33, 33 and 34. A remainder of 0 or less is
     * not spread.
     */
    private void recalcEnabledBillsTipFee() {
        long currentTipAmt = this.currentTipAmt;
        long remainTipAmt = currentTipAmt;
        List<OrderBillInfoData> uncachedBills = new ArrayList<>();
        List<Long> uncachedWeights = new ArrayList<>();
        long uncachedTotalWeight = 0;
        // 缓存小费和已完全支付账单的小费保持不变
        for (OrderBillInfoData billData : billPayMap.values()) {
            if (billData.getBillModel() == null) {
                continue;
            }
            // 检查是否有缓存的小费
            Long cachedTip = tipFeeCache.get(billData.getBillNo());
            if (cachedTip != null) {
                billData.getBillModel().setTipFee(cachedTip);
                remainTipAmt -= cachedTip;
                continue;
            }
            OrderBillPayModel paidBill = getFullyPaidBillSnapshot(billData);
            // A bill that is not fully paid starts from the tip already paid on it, and its share
            // of the remainder is added on top of that below.
            long tipFee = paidBill == null ? getBillPaidTipFee(billData) : paidBill.getTipFee();
            billData.getBillModel().setTipFee(tipFee);
            remainTipAmt -= tipFee;
        }
        if (remainTipAmt <= 0) {
            // 没有剩余需要分摊的小费
            return;
        }
        // 剩余小费按商品金额分摊到其余账单
        for (OrderBillInfoData billData : this.billPayMap.values()) {
            if (billData.getBillModel() == null || tipFeeCache.containsKey(billData.getBillNo())
                    || getFullyPaidBillSnapshot(billData) != null) {
                // 没有账单信息、有缓存小费或已完全支付的账单不处理
                continue;
            }
            long productTotalAmt = 0;
            for (BillProductData data : billData.getDetailList()) {
                productTotalAmt += data.getBillTotalAmt();
            }
            uncachedBills.add(billData);
            uncachedWeights.add(productTotalAmt);
            uncachedTotalWeight += productTotalAmt;
        }
        if (uncachedBills.isEmpty()) {
            return;
        }
        // When every remaining bill has zero product amount, each gets weight 1, so the remainder
        // is split evenly instead of dividing by zero.
        if (uncachedTotalWeight == 0) {
            for (int i = 0; i < uncachedWeights.size(); i++) {
                uncachedWeights.set(i, 1L);
            }
            uncachedTotalWeight = uncachedBills.size();
        }
        // 最后一个账单取余金额，确保总和等于剩余小费
        long currentBillIntShareAmt = 0;
        for (int i = 0; i < uncachedBills.size(); i++) {
            long currentBillIntShareAmt_tmp;
            if (i == uncachedBills.size() - 1) {
                // 最后一个账单取余金额
                currentBillIntShareAmt_tmp = remainTipAmt - currentBillIntShareAmt;
            } else {
                currentBillIntShareAmt_tmp = BigDecimal.valueOf(remainTipAmt)
                        .multiply(BigDecimal.valueOf(uncachedWeights.get(i)))
                        .divide(BigDecimal.valueOf(uncachedTotalWeight), 0, RoundingMode.HALF_UP)
                        .longValue();
                currentBillIntShareAmt += currentBillIntShareAmt_tmp;
            }
            long finalTipFee = currentBillIntShareAmt_tmp;
            OrderBillInfoData billData = uncachedBills.get(i);
            OrderBillPayModel billModel = billData.getBillModel();
            billModel.setTipFee(billModel.getTipFee() + finalTipFee);
        }
    }

    // ==================== 构建方法 ====================

    /**
     * 创建账单商品数据
     */
    private BillProductData createBillProductData(OrderProductModel product, String billNo, double quantity) {
        // totalGoodsNumber records the product's full order quantity, which showBillNumber uses as
        // the denominator; the bill amount is left unset for the recalculation methods to fill.
        BillProductData data = new BillProductData();
        data.setBillNo(billNo);
        data.setThirdDetailNo(product.getThirdDetailNo());
        data.setDetailNo(product.getDetailNo());
        data.setGoodsId(product.getGoodsId());
        data.setGoodsName(product.getProductSpecNameMainLanguage());
        // 订单中商品原始总数量
        data.setTotalGoodsNumber(product.getGoodsNumber());
        // 本份账单上商品数量
        data.setGoodsNumber(quantity);
        data.setAutoAllocatedFee(isAutoFeeProduct(product));
        data.setChecked(false);
        return data;
    }

    /**
     * 从所有账单中移除某个商品
     */
    private void removeProductFromAllBills(String thirdDetailNo) {
        for (OrderBillInfoData billData : billPayMap.values()) {
            Iterator<BillProductData> iterator = billData.getDetailList().iterator();
            while (iterator.hasNext()) {
                BillProductData data = iterator.next();
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 从目标账单列表中移除某个商品
     */
    private void removeProductFromTargetBills(String thirdDetailNo, List<String> billNos) {
        // Removes only the first matching entry per listed bill and, unlike the source-bill
        // helpers, does not report the quantity removed.
        for (String billNo : billNos) {
            OrderBillInfoData billData = billPayMap.get(billNo);
            if (billData == null) continue;
            Iterator<BillProductData> iterator = billData.getDetailList().iterator();
            while (iterator.hasNext()) {
                BillProductData data = iterator.next();
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 从所有账单中移除某个商品（排除目标账单）
     *
     * @return 移除的总数量
     */
    private double removeProductFromOtherBills(String thirdDetailNo, String excludeBillNo) {
        double removed = 0;
        for (OrderBillInfoData billData : billPayMap.values()) {
            if (billData.getBillNo().equals(excludeBillNo)) continue;
            Iterator<BillProductData> iterator = billData.getDetailList().iterator();
            while (iterator.hasNext()) {
                BillProductData data = iterator.next();
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    removed += data.getGoodsNumber();
                    iterator.remove();
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * 从指定的源账单列表中移除某个商品（排除目标账单）
     *
     * @return 移除的总数量
     */
    private double removeProductFromSourceBills(String thirdDetailNo, List<String> sourceBillNos, String excludeBillNo) {
        // Returns the total quantity taken from the listed bills, skipping the target bill and
        // unknown billNos.
        double removed = 0;
        for (String billNo : sourceBillNos) {
            if (billNo.equals(excludeBillNo)) continue;
            OrderBillInfoData billData = billPayMap.get(billNo);
            if (billData == null) continue;
            Iterator<BillProductData> iterator = billData.getDetailList().iterator();
            while (iterator.hasNext()) {
                BillProductData data = iterator.next();
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    removed += data.getGoodsNumber();
                    iterator.remove();
                    break;
                }
            }
        }
        return removed;
    }

    /**
     * 从指定的源账单列表中移除指定数量的商品（部分拆分）
     *
     * @return 实际移除的数量
     */
    private double removePartialProductFromSourceBills(String thirdDetailNo, List<String> sourceBillNos,
                                                       String excludeBillNo, double targetQuantity) {
        // 统计源账单中该商品的总数
        double totalAvailable = 0;
        // Takes quantity from the sources in list order. Example: sources holding 2 and 3 with a
        // target quantity of 4 remove the first entry whole and cut the second to 1, returning 4.
        // A target quantity at or above the available amount removes every entry instead.
        for (String billNo : sourceBillNos) {
            if (billNo.equals(excludeBillNo)) continue;
            OrderBillInfoData billData = billPayMap.get(billNo);
            if (billData == null) continue;
            for (BillProductData data : billData.getDetailList()) {
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    totalAvailable += data.getGoodsNumber();
                    break;
                }
            }
        }
        if (totalAvailable <= 0) return 0;
        if (targetQuantity >= totalAvailable) {
            return removeProductFromSourceBills(thirdDetailNo, sourceBillNos, excludeBillNo);
        }
        // 部分拆分：按源账单顺序依次扣减
        double removed = 0;
        for (String billNo : sourceBillNos) {
            if (billNo.equals(excludeBillNo)) continue;
            OrderBillInfoData billData = billPayMap.get(billNo);
            if (billData == null) continue;
            BillProductData foundData = null;
            for (BillProductData data : billData.getDetailList()) {
                if (data.getThirdDetailNo().equals(thirdDetailNo)) {
                    foundData = data;
                    break;
                }
            }
            if (foundData == null) continue;
            double remaining = targetQuantity - removed;
            if (remaining <= 0) break;
            double available = foundData.getGoodsNumber();
            if (available > remaining) {
                // 部分移除
                foundData.setGoodsNumber(BigDecimal.valueOf(available)
                        .subtract(BigDecimal.valueOf(remaining))
                        .setScale(3, RoundingMode.HALF_UP)
                        .doubleValue());
                // The partial cut is rounded half-up to 3 decimals, while the full remaining
                // amount is counted as moved.
                removed += remaining;
            } else {
                // 整件移除
                removed += available;
                billData.getDetailList().remove(foundData);
            }
        }
        return removed;
    }

    /**
     * 根据 thirdDetailNo 查找商品模型
     */
    private OrderProductModel findProductByThirdDetailNo(String thirdDetailNo) {
        // Searches allDetailList only, so auto fee products are never found, which keeps them out
        // of the manual split actions.
        for (OrderProductModel product : allDetailList) {
            if (product.getThirdDetailNo().equals(thirdDetailNo)) {
                return product;
            }
        }
        return null;
    }

    /**
     * 判断商品 Map 中是否存在可处理的有效商品（在 allDetailList 中能找到的）
     */
    private boolean hasAssignableProduct(Map<String, List<String>> productMap) {
        for (String thirdDetailNo : productMap.keySet()) {
            if (findProductByThirdDetailNo(thirdDetailNo) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取第一个账单
     */
    private OrderBillInfoData getFirstBill() {
        if (billPayMap.isEmpty()) return null;
        return billPayMap.values().iterator().next();
    }

    /**
     * 获取第一个未支付完成的账单
     */
    private OrderBillInfoData getFirstUnpaidBill() {
        // Follows map order, which after sortBillPayMap is sort order, and uses isAllPayDone
        // instead of the pay-snapshot check used elsewhere.
        for (OrderBillInfoData info : billPayMap.values()) {
            if (!info.isAllPayDone()) {
                return info;
            }
        }
        return null;
    }

    /**
     * 按 sort 排序 billPayMap
     */
    private void sortBillPayMap() {
        // Collections.sort is stable, so bills with equal sort keep their current order; the
        // sorted copy then replaces the field.
        List<OrderBillInfoData> list = new ArrayList<>(billPayMap.values());

        Collections.sort(list, new Comparator<OrderBillInfoData>() {
            @Override
            public int compare(OrderBillInfoData o1, OrderBillInfoData o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });

        LinkedHashMap<String, OrderBillInfoData> sortedMap = new LinkedHashMap<>();
        for (OrderBillInfoData value : list) {
            sortedMap.put(value.getBillNo(), value);
        }

        billPayMap = sortedMap;
    }

    /**
     * 从订单模型的 billPayList 构建账单列表。
     * 根据商品的分账信息（billItemList）生成账单商品，并关联支付记录。
     *
     * @param orderModel 订单信息
     * @param isAllPay   为 true 时只取已支付的账单记录
     * @return 账单列表
     */
    private static LinkedHashMap<String, OrderBillInfoData> buildBillPayMapFromBillPayList(OrderModel orderModel, boolean isAllPay) {
        // Static and independent of the singleton's state. With isAllPay set, only billNos from
        // records with billPayState "1" are used, and only done payments are attached. This
        // product filter drops service fee products but keeps minimum-fee products, whose recorded
        // amounts come from their billItemList.
        LinkedHashMap<String, OrderBillInfoData> resultMap = new LinkedHashMap<>();

        if (orderModel == null || orderModel.getBillPayList() == null || orderModel.getBillPayList().isEmpty()) {
            return resultMap;
        }
        LinkedHashSet<String> billNoSet = new LinkedHashSet<>();
        for (OrderBillPayModel billPay : orderModel.getBillPayList()) {
            // 只取已支付记录时跳过未支付的账单
            if (isAllPay && !"1".equals(billPay.getBillPayState())) {
                continue;
            }
            if (TextUtils.isEmpty(billPay.getBillNo())) {
                continue;
            }
            billNoSet.add(billPay.getBillNo());
        }
        if (billNoSet.isEmpty()) {
            return resultMap;
        }

        // 收集订单商品
        List<OrderProductModel> productList = new ArrayList<>();
        if (orderModel.getDetailList() != null) {
            for (OrderProductModel product : orderModel.getDetailList()) {
                if (product.isDelete() || product.isTaxFeeProduct() || product.isTaxNewFeeProduct()
                        || product.isServiceFeeProduct() || product.isServiceTip()
                        || product.isSurchargeProduct()) {
                    continue;
                }
                productList.add(product);
            }
        }
        List<OrderProductModel> extProductList = orderModel.getExtProductList(true);
        if (extProductList != null) {
            for (OrderProductModel product : extProductList) {
                if (product.isDelete()) {
                    continue;
                }
                productList.add(product);
            }
        }
        // 先创建所有账单
        for (String billNo : billNoSet) {
            OrderBillInfoData billInfo = new OrderBillInfoData();
            billInfo.setBillNo(billNo);
            resultMap.put(billNo, billInfo);
        }

        // 遍历商品的 billItemList，把商品分配到各个账单
        for (OrderProductModel product : productList) {
            List<DetailBillItemModel> billItemList = product.getBillItemList();
            if (billItemList == null) {
                continue;
            }
            product.getBefourPayTotalAmt();
            product.getGoodsNumber();
            List<DetailBillItemModel> currentBillItems = new ArrayList<>();
            List<OrderBillInfoData> currentBillInfos = new ArrayList<>();
            for (DetailBillItemModel billItem : billItemList) {
                if (!billNoSet.contains(billItem.getBillNo())) {
                    continue;
                }
                OrderBillInfoData billInfo = resultMap.get(billItem.getBillNo());
                if (billInfo == null) {
                    continue;
                }
                currentBillItems.add(billItem);
                currentBillInfos.add(billInfo);
            }
            // Entries copy the quantity and amount recorded in each split item, because these
            // bills are rebuilt from saved data without any recalculation.
            for (int ii = 0; ii < currentBillItems.size(); ii++) {
                DetailBillItemModel billItem = currentBillItems.get(ii);
                OrderBillInfoData billInfoData = currentBillInfos.get(ii);
                BillProductData data = new BillProductData();
                data.setBillNo(billItem.getBillNo());
                data.setThirdDetailNo(product.getThirdDetailNo());
                data.setDetailNo(product.getDetailNo());
                data.setGoodsId(product.getGoodsId());
                data.setGoodsName(product.getProductSpecNameMainLanguage());
                // 订单中商品原始总数量
                data.setTotalGoodsNumber(product.getGoodsNumber());
                // 本份账单上商品数量
                data.setGoodsNumber(billItem.getGoodsNumber());
                data.setAutoAllocatedFee(isAutoFeeProduct(product));
                data.setChecked(false);
                data.setBillTotalAmt(billItem.getGoodsPayAmt());
                billInfoData.getDetailList().add(data);
            }
        }

        // 关联支付记录
        for (OrderBillPayModel billPay : orderModel.getBillPayList()) {
            OrderBillInfoData billInfo = resultMap.get(billPay.getBillNo());
            if (billInfo == null) {
                continue;
            }
            // 只取已支付记录时跳过未支付完成的记录
            if (isAllPay && !billPay.isPayDone()) {
                continue;
            }
            billInfo.getBillPayMap().put(billPay.getPaySsn(), billPay);
            if (!"1".equals(billPay.getBillPayState())) {
                continue;
            }
            OrderPayModel orderPay = orderModel.getOrderPayModel(billPay.getPaySsn());
            if (orderPay != null) {
                billInfo.getOrderPayMap().put(billPay.getPaySsn(), orderPay);
            }
        }
        // A bill's total is the sum of its attached records' payAmt unless its current bill record
        // carries a non-zero totalPayAmt. Example: records of 300 and 200 give 500, while a
        // current record with 800 gives 800. The amount left to pay is that total minus paidAmt.
        Map<String, OrderBillPayModel> createBillMap = OrderBillPayModel.currentBills(orderModel);
        // 账单总金额优先使用当前账单记录中的总金额，否则为支付记录金额合计
        for (OrderBillInfoData billInfo : resultMap.values()) {
            long totalAmt = 0;
            for (OrderBillPayModel billPay : billInfo.getBillPayMap().values()) {
                totalAmt += billPay.getPayAmt();
            }
            OrderBillPayModel orderBillPayModel = createBillMap.get(billInfo.getBillNo());
            if (orderBillPayModel != null) {
                billInfo.setBillModel(orderBillPayModel);
                if (orderBillPayModel.getTotalPayAmt() != 0) {
                    totalAmt = orderBillPayModel.getTotalPayAmt();
                }
            }
            long paidAmt = billInfo.getPaidAmt();
            billInfo.setTotalPayAmt(totalAmt);
            // 待支付 = 总金额 - 已支付金额
            billInfo.setWaitPayAmt(totalAmt - paidAmt);
        }
        XLog.d(TAG + " buildBillPayMapFromBillPayList 生成账单数=" + resultMap.size() + " billNoSet=" + billNoSet);
        return resultMap;
    }

    /**
     * 把账单商品的数量和金额写入商品 json
     *
     * @param orderJson 商品 json 对象
     * @param bill      账单商品数据
     * @throws JSONException 抛出异常
     */
    static void applyBillProductToJson(JSONObject orderJson, BillProductData bill) throws JSONException {
        // Fee rows are written as one unit at the bill amount, with every price field set to that
        // amount, so unit price times quantity equals the share. Regular rows get the bill
        // quantity and amount, and goodsPrice is overwritten only when detailType is non-empty.
        if (bill.isAutoAllocatedFee()) {
            // 自动分摊的费用类商品按1份金额提交
            long amt = bill.getBillTotalAmt();
            orderJson.put("goodsNumber", 1);
            orderJson.put("goodsPayAmt", amt);
            orderJson.put("goodsPrice", amt);
            orderJson.put("goodsBasePrice", amt);
            orderJson.put("cashierDisPrice", amt);
            orderJson.put("goodsCashierDiscount", 100);
            orderJson.put("isGoodsDiscount", false);
            orderJson.put("calcModel", "0");
            orderJson.put("prePackageedAmt", amt);
            orderJson.put("goodsExtraPrice", 0);
            orderJson.put("goodsExtraDisPrice", 0);
        } else {
            // 普通商品按账单中的数量和金额
            orderJson.put("goodsNumber", bill.getGoodsNumber());
            orderJson.put("goodsPayAmt", bill.getBillTotalAmt());
            // 有 detailType 的商品同时改写 goodsPrice
            String mealId = orderJson.optString("detailType");
            if (!TextUtils.isEmpty(mealId)) {
                orderJson.put("goodsPrice",
                        bill.getBillTotalAmt());
            }
        }
    }

    /**
     * 为拆分单写入账单抹零优惠行，并替换原有的抹零优惠。
     */
    static void applyBillWipeZeroToJson(JSONObject orderJson, long billWipeZeroDisAmt) throws JSONException {
        // orderDisData may be stored as an object or as a serialized string, so it is parsed into
        // an object, and the literal "null" is treated as absent. Existing wipe-zero entries (type
        // 2) are summed into oldZero; when the new amount is 0 their names are also removed from
        // cashierDisName.
        JSONObject disData = orderJson.optJSONObject("orderDisData");
        if (disData == null) {
            // 优惠快照可能是序列化字符串，统一转换成对象
            String cashierDisData = orderJson.optString("orderDisData");
            if (!TextUtils.isEmpty(cashierDisData) && !"null".equals(cashierDisData)) {
                disData = new JSONObject(cashierDisData);
            } else {
                disData = new JSONObject();
            }
        }
        JSONArray lastDisList = disData.optJSONArray("cashierDisList");
        if (lastDisList == null) {
            lastDisList = orderJson.optJSONArray("cashierDisList");
        }
        // 抹零金额为 0 时，从优惠名称中去掉抹零优惠名称
        String cashierDisName = orderJson.optString("cashierDisName");
        long oldZero = 0;
        boolean changeName = false;
        if (lastDisList != null) {
            for (int disIndex = 0; disIndex < lastDisList.length(); disIndex++) {
                JSONObject dis = lastDisList.optJSONObject(disIndex);
                if (dis != null && dis.optInt("cashierDiscountType") == 2) {
                    oldZero += dis.optLong("cashierDiscountAmt");
                    if (billWipeZeroDisAmt == 0) {
                        String name = dis.optString("cashierDiscountName");
                        if (!TextUtils.isEmpty(name)) {
                            cashierDisName = cashierDisName.replace(name, "");
                        }
                        changeName = true;
                    }
                }
            }
        }
        // orderDisData 与订单本身的优惠列表都去掉原有抹零
        JSONArray newDisList = removeWipeZeroDiscounts(lastDisList);
        JSONArray oldDisList = orderJson.optJSONArray("cashierDisList");
        JSONArray newLocalDisList = removeWipeZeroDiscounts(oldDisList != null ? oldDisList : lastDisList);

        if (billWipeZeroDisAmt != 0) {
            JSONObject zeroDis = new JSONObject();
            zeroDis.put("cashierDiscountId", 0);
            zeroDis.put("cashierDiscountName", I18nUtils.getString(R.string.payview_disp_zero_amt));
            zeroDis.put("cashierDiscountType", 2);
            zeroDis.put("cashierDiscountAmt", billWipeZeroDisAmt);
            zeroDis.put("cashierDiscountNum", 1);
            newDisList.put(zeroDis);
            newLocalDisList.put(zeroDis);
        }
        disData.put("cashierDisList", newDisList);
        orderJson.put("orderDisData", disData);
        orderJson.put("cashierDisList", newLocalDisList);

        if (changeName) {
            orderJson.put("cashierDisName", cashierDisName.trim());
        }
        // fullOrderDisAmt swaps the old wipe-zero for the new one. Example: 500 including an old
        // wipe-zero of 30, with a new amount of 20, becomes 490.
        long zeroDisAmt = orderJson.optLong("fullOrderDisAmt") - oldZero + billWipeZeroDisAmt;
        orderJson.put("fullOrderDisAmt", zeroDisAmt);
        orderJson.put("wipeZeroAmt", billWipeZeroDisAmt);
    }

    /**
     * 去掉优惠列表中的抹零优惠（cashierDiscountType == 2），其余保留。
     */
    private static JSONArray removeWipeZeroDiscounts(JSONArray disList) throws JSONException {
        // Elements that are not JSON objects are kept unchanged; only objects with
        // cashierDiscountType 2 are dropped.
        JSONArray next = new JSONArray();
        if (disList != null) {
            for (int idx = 0; idx < disList.length(); idx++) {
                JSONObject object = disList.optJSONObject(idx);
                if (object == null || object.optInt("cashierDiscountType") != 2) {
                    next.put(disList.get(idx));
                }
            }
        }
        return next;
    }

    public static LinkedHashMap<String, OrderModel> split2Order(OrderModel fullOrder,
            LinkedHashMap<String, OrderBillInfoData> billPayMap) {
        // With isAllPay set, only paid records are used if the bills have to be rebuilt from
        // billPayList.
        return split2Order(fullOrder, billPayMap, true);
    }

    /**
     * 将订单按账单拆分成多个子订单对象（使用 JSON 对象操作，保留所有原始字段）
     *
     * @param fullOrder  原始订单对象
     * @param billPayMap 账单列表，为空时从订单的 billPayList 构建
     * @param isAllPay   从 billPayList 构建时是否只取已支付记录
     * @return 账单号 → 子订单
     */
    public static LinkedHashMap<String, OrderModel> split2Order(OrderModel fullOrder,
            LinkedHashMap<String, OrderBillInfoData> billPayMap, boolean isAllPay) {
        StringBuffer sb = new StringBuffer();

        DeviceLogUtils.packageLogStart(sb, "split2Order 拆分订单");
        LinkedHashMap<String, OrderModel> payMap = new LinkedHashMap<>();
        if (fullOrder == null) {
            printLog(sb, "orderModel为null，跳过");
            return payMap;
        }
        LinkedHashMap<String, OrderBillInfoData> splitBillMap;
        // A non-empty map, normally the live bills, is used as given; otherwise bills are rebuilt
        // from the order's billPayList.
        if (billPayMap != null && !billPayMap.isEmpty()) {
            splitBillMap = billPayMap;
        } else {
            splitBillMap = buildBillPayMapFromBillPayList(fullOrder, isAllPay);
            if (splitBillMap.isEmpty()) {
                printLog(sb, "billPayMap为空且无法从 billPayList构建");
                return payMap;
            }
        }

        // Each child starts from a full copy of this JSON, so fields the code does not touch are
        // kept as they are.
        String fullOrderJson = fullOrder.getJson();
        if (TextUtils.isEmpty(fullOrderJson)) {
            printLog(sb, "父订单JSON为空，无法拆分");
            return payMap;
        }

        DeviceLogUtils.packageLog(sb, "开始拆分订单(JSON模式)，账单数=" + splitBillMap.size());

        for (Map.Entry<String, OrderBillInfoData> entry : splitBillMap.entrySet()) {
            String billNo = entry.getKey();
            OrderBillInfoData billInfo = entry.getValue();

            DeviceLogUtils.packageLog(sb, "开始处理账单[" + billNo + "] detailList.size="
                    + (billInfo.getDetailList() != null ? billInfo.getDetailList().size() : 0)
                    + " orderPayMap.size=" + (billInfo.getOrderPayMap() != null ? billInfo.getOrderPayMap().size() : 0)
            );

            try {
                // 使用 JSONObject 复制订单 JSON，保证所有原始字段都被保留
                JSONObject orderJson = new JSONObject(fullOrderJson);

                // 设置通用字段
                orderJson.put("parentOrderNo", fullOrder.getOrderNo());
                // Every child is written as a non-meal order, and parentOrderNo is overwritten
                // later with a string form of the same number.
                orderJson.put("isMealOrder", "0");

                // 设置每个商品的数量和支付金额
                long disAmt = 0;
                // Only detail rows whose thirdDetailNo is on this bill are kept, rewritten with
                // the bill's quantity and amount, and their goodsPayAmt values add up to
                // orderDisAmt. Rows for products not on this bill, such as tax fee products, are
                // dropped.
                JSONArray detailArray = orderJson.optJSONArray("detailList");
                if (detailArray != null) {
                    // 使用 thirdDetailNo 做映射，回写每个商品的数量和金额
                    Map<String, BillProductData> productMap = new HashMap<>();
                    for (BillProductData product : billInfo.getDetailList()) {
                        productMap.put(product.getThirdDetailNo(), product);
                    }
                    JSONArray filteredArray = new JSONArray();
                    for (int i = 0; i < detailArray.length(); i++) {
                        JSONObject detailJson = detailArray.optJSONObject(i);
                        String thirdDetailNo = detailJson.optString("thirdDetailNo");
                        BillProductData billProduct = productMap.get(thirdDetailNo);
                        if (billProduct == null) {
                            continue;
                        }
                        applyBillProductToJson(detailJson, billProduct);
                        filteredArray.put(detailJson);
                        disAmt += detailJson.optLong("goodsPayAmt");
                    }
                    orderJson.put("detailList", filteredArray);
                    DeviceLogUtils.packageLog(sb, "账单[" + billNo + "] 过滤后商品数=" + filteredArray.length());
                }

                // 按税费商品在本账单的分账金额过滤并改写税费信息
                JSONArray orderTaxInfoList = orderJson.optJSONArray("orderTaxInfoList");
                // detailArray still refers to the unfiltered list, so the tax fee rows (detailType
                // "CUS_NEW_TAXFEE") are read from it. Each row's share for this bill is matched to
                // a tax entry by serviceChargeId against taxTypeId, or else by goodsName against
                // taxTypeName. Unmatched tax entries are dropped, and matched ones get preTaxAmt
                // -1.
                if (orderTaxInfoList != null && orderTaxInfoList.length() > 0 && detailArray != null) {
                    Map<String, Long> thirdDetailNoTaxAmtMap = new HashMap<>();
                    Map<String, Long> goodsNameTaxAmtMap = new HashMap<>();
                    for (int i = 0; i < detailArray.length(); i++) {
                        JSONObject detailJson = detailArray.optJSONObject(i);
                        if (detailJson == null) {
                            continue;
                        }
                        String detailType = detailJson.optString("detailType");
                        if (!"CUS_NEW_TAXFEE".equals(detailType)) {
                            continue;
                        }
                        JSONArray billItemList = detailJson.optJSONArray("billItemList");
                        if (billItemList == null) {
                            continue;
                        }
                        // 找到本账单的分账记录
                        JSONObject billItem = null;
                        for (int b = 0; b < billItemList.length(); b++) {
                            billItem = billItemList.optJSONObject(b);
                            if (billItem == null) {
                                continue;
                            }
                            if (billNo.equals(billItem.optString("billNo"))) {
                                break;
                            }
                            billItem = null;
                        }
                        if (billItem == null) {
                            continue;
                        }
                        long goodsPayAmt = billItem.optLong("goodsPayAmt", 0);
                        // 以 serviceChargeId 对应税种编号
                        String serviceChargeId = detailJson.optString("serviceChargeId");
                        if (!TextUtils.isEmpty(serviceChargeId)) {
                            thirdDetailNoTaxAmtMap.put(serviceChargeId, goodsPayAmt);
                        }
                        // 以商品名称对应税种名称
                        String goodsName = detailJson.optString("goodsName");
                        if (!TextUtils.isEmpty(goodsName)) {
                            goodsNameTaxAmtMap.put(goodsName, goodsPayAmt);
                        }
                    }

                    JSONArray filteredArray = new JSONArray();
                    for (int i = 0; i < orderTaxInfoList.length(); i++) {
                        JSONObject taxInfoJson = orderTaxInfoList.optJSONObject(i);
                        if (taxInfoJson == null) {
                            continue;
                        }
                        String taxTypeId = taxInfoJson.optLong("taxTypeId") + "";
                        Long disTaxAmt = thirdDetailNoTaxAmtMap.get(taxTypeId);
                        if (disTaxAmt == null) {
                            // 按编号找不到时按名称匹配
                            String goodsName = taxInfoJson.optString("taxTypeName");
                            disTaxAmt = goodsNameTaxAmtMap.get(goodsName);
                        }
                        if (disTaxAmt == null) {
                            continue;
                        }
                        taxInfoJson.put("taxAmount", disTaxAmt);
                        taxInfoJson.put("preTaxAmt", -1);

                        filteredArray.put(taxInfoJson);
                    }
                    orderJson.put("orderTaxInfoList", filteredArray);
                }

                // 只保留本账单的支付流水
                JSONArray payArray = orderJson.optJSONArray("orderPayList");
                // Only pay flows attached to this bill are kept. For payType "YFK", giftAmt is the
                // summed freeConsumeAmt and mainAccountAmt is payAmt minus that. Example: 1000
                // paid with 200 free gives a mainAccountAmt of 800.
                if (payArray != null && billInfo.getOrderPayMap() != null) {
                    Set<String> paySsnSet = billInfo.getOrderPayMap().keySet();
                    JSONArray filteredPayArray = new JSONArray();
                    long freeConsumeAmt = 0;  // YFK 支付的赠送金额
                    long payAmt = 0;        // YFK 支付金额
                    for (int i = 0; i < payArray.length(); i++) {
                        JSONObject payJson = payArray.optJSONObject(i);
                        String paySsn = payJson.optString("paySsn");
                        if (paySsnSet.contains(paySsn)) {
                            filteredPayArray.put(payJson);
                            if ("YFK".equals(payJson.optString("payType"))) {
                                freeConsumeAmt += payJson.optLong("freeConsumeAmt", 0);
                                payAmt += payJson.optLong("payAmt", 0);
                            }
                        }
                    }
                    orderJson.put("orderPayList", filteredPayArray);
                    orderJson.put("giftAmt", freeConsumeAmt);
                    // 主账户金额（不含赠送部分）
                    orderJson.put("mainAccountAmt", payAmt - freeConsumeAmt);
                    DeviceLogUtils.packageLog(sb, "账单[" + billNo + "] 过滤后支付记录数=" + filteredPayArray.length());
                }

                // 过滤账单支付列表，只保留当前账单已支付的记录
                JSONArray billPayArray = orderJson.optJSONArray("billPayList");
                // Only records for this billNo with billPayState "1" remain in the child's
                // billPayList.
                if (billPayArray != null) {
                    JSONArray filteredBillPayArray = new JSONArray();
                    for (int i = 0; i < billPayArray.length(); i++) {
                        JSONObject billPayJson = billPayArray.optJSONObject(i);
                        String payBillNo = billPayJson.optString("billNo");
                        String billPayState = billPayJson.optString("billPayState");
                        if (billNo.equals(payBillNo) && "1".equals(billPayState)) {
                            filteredBillPayArray.put(billPayJson);
                        }
                    }
                    orderJson.put("billPayList", filteredBillPayArray);
                    DeviceLogUtils.packageLog(sb, "账单[" + billNo + "] 过滤后billPayList数=" + filteredBillPayArray.length());
                }

                // payAmt, orderAmt and cashierDisAmt all take the bill total, while orderDisAmt is
                // the sum of the kept goods amounts.
                long totalPayAmt = billInfo.getTotalPayAmt();
                orderJson.put("payAmt", totalPayAmt);
                orderJson.put("orderAmt", totalPayAmt);
                orderJson.put("orderDisAmt", disAmt);
                orderJson.put("cashierDisAmt", totalPayAmt);
                applyBillWipeZeroToJson(orderJson, billInfo.getWipeZeroAmt());
                orderJson.put("parentOrderNo", fullOrder.getOrderNo() + "");
                orderJson.put("secondOrderNo", billNo);
                orderJson.put("hasBillSplit", "1");
                // A bill with nothing left to pay and at least one pay flow takes its order number
                // from the first flow with a positive realPayAmt, or else from the last flow
                // iterated.
                if (billInfo.getWaitPayAmt() <= 0 && billInfo.getOrderPayMap() != null && !billInfo.getOrderPayMap().isEmpty()) {
                    // 账单已支付完成，订单号使用支付流水的子订单号，优先取有实付金额的流水
                    long thirdOrderNo = 0;
                    for (OrderPayModel pay : billInfo.getOrderPayMap().values()) {
                        thirdOrderNo = pay.getSecondOrderNo();
                        if (pay.getRealPayAmt() <= 0) {
                            continue;
                        }
                        thirdOrderNo = pay.getSecondOrderNo();
                        break;
                    }
                    // 标记为已支付
                    orderJson.put("orderState", "05");
                    orderJson.put("orderNo", thirdOrderNo);
                    orderJson.put("thirdOrderNo", thirdOrderNo);
                }

                // 将 JSONObject 解析回 OrderModel，保留所有原始字段
                String childOrderJson = orderJson.toString();
                // The rewritten JSON is parsed into a model and also kept on it through setJson,
                // so both stay consistent.
                OrderModel childOrder = ObjectJsonMapper.parseJsonObject(childOrderJson, OrderModel.class);
                childOrder.setJson(childOrderJson);
                payMap.put(billNo, childOrder);

                DeviceLogUtils.packageLog(sb, "子订单[" + billNo + "] 商品数=" + childOrder.getDetailList().size()
                        + " 支付记录数=" + childOrder.getPayRecordList().size()
                        + " orderState=" + childOrder.getOrderState()
                );
            } catch (Exception ex) {
                XLog.e(TAG + " split2Order 解析子订单异常 billNo=" + billNo
                        + " detailList.size=" + (billInfo.getDetailList() != null ? billInfo.getDetailList().size() : 0)
                        + " orderPayMap.size=" + (billInfo.getOrderPayMap() != null ? billInfo.getOrderPayMap().size() : 0), ex);
            }
        }

        printLog(sb, "拆分完成，共" + payMap.size() + "个子订单，账单号=" + payMap.keySet());
        return payMap;
    }

    /**
     * Closes the log block even when msg is empty; a non-empty msg is appended first.
     */
    private static void printLog(StringBuffer sb, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DeviceLogUtils.packageLog(sb, msg);
        }
        DeviceLogUtils.packageLogEnd(sb);
    }

    /**
     * 更新订单模型，重新加载订单以刷新所有账单数据
     *
     * @param newOrderModel 新的订单模型
     * @param rspData       订单折扣计算结果
     */
    public void updateOrderModel(OrderModel newOrderModel, OrderDisCalcRspData rspData) {
        // A null model leaves everything unchanged, including the stored calculation result. The
        // listener is called only after the reload has finished.
        XLog.d("OrderBillManager updateOrderModel 订单模型发生变化，重新加载账单信息");
        if (newOrderModel == null) {
            return;
        }
        this.orderDisCalcRspData = AppCalcManager.getInstance().getBillBaseCalcResult(rspData);
        loadOrderInfo(newOrderModel);
        // 通知订单模型已更新
        if (this.onOrderModelChangeListener != null) {
            this.onOrderModelChangeListener.onOrderModelChange(newOrderModel);
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // preOrderNo is recorded so that the next loadOrderInfo can tell whether a different order
        // is loaded. tipFeeCache and wipeZeroStates are not cleared here.
        XLog.d("OrderBillManager clearCache 清除所有缓存信息");
        this.billPayMap.clear();
        this.allDetailList.clear();
        this.autoFeeProductList.clear();
        this.currentGoodsPayAmtMap.clear();
        this.currentGoodsTaxAmtMap.clear();
        this.currentGoodsSurchargeAmtMap.clear();
        this.billSurchargeRatioMap.clear();
        this.billTaxRatioMap.clear();
        this.billTipRatioMap.clear();
        this.currentTipAmt = 0;
        this.orderDisCalcRspData = null;
        if (orderModel != null) {
            preOrderNo = orderModel.getOrderNo();
        }
        this.orderModel = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        XLog.d("OrderBillManager release 释放资源，清除监听器引用");
        // Only the listener reference is dropped; bill data stays until clearCache or a new load.
        this.onOrderModelChangeListener = null;
    }

    /**
     * 格式化商品数量，去掉无意义的小数位
     */
    private String formatGoodsNumber(double number) {
        // 使用 BigDecimal 避免科学计数法
        BigDecimal bd = BigDecimal.valueOf(number);
        // 去掉尾部无意义的 0
        if (bd.stripTrailingZeros().scale() <= 0) {
            // Whole values print without decimals and others without trailing zeros, so 2.0
            // becomes "2" and 1.50 becomes "1.5".
            return String.valueOf(bd.longValue());
        }
        return bd.stripTrailingZeros().toPlainString();
    }

    /**
     * 账单抹零状态。
     * <p>
     * 结账基数变化时，旧的手动金额不再沿用。
     * 自动抹零只有用户确认后才生效；
     * overrideAmt 保存用户选择的金额，使用时不超过当前最大可抹零额。
     */
    private static class BillWipeZeroState {

        /**
         * Fingerprint from wipeZeroBasis; a change makes calcBillWipeZero drop the override and
         * the confirmation.
         */
        String basis;

        /**
         * Manual amount, capped at the current wipe-able amount when used; null means no override.
         */
        Long overrideAmt;

        /**
         * Set from setBillPayAdjustment, or "09" when a stored wipe-zero is adopted.
         */
        String uiType;

        /**
         * True only after setBillPayAdjustment with a null override, which lets automatic rounding
         * apply.
         */
        boolean autoWipeZeroConfirmed;

        /**
         * Whether the bill was fully paid at the last calculation; a change from paid to unpaid
         * resets the state.
         */
        boolean fullyPaid;
    }

    /**
     * Immutable amount-and-ratio pair used by the tax, service fee and tip ratio maps. The ratios
     * have 3 decimals, with the last bill taking the remainder to 1.000.
     */
    public static class BillFeeShare {

        public BillFeeShare(long amt, BigDecimal ratio) {
            this.amt = amt;
            this.ratio = ratio;
        }

        /**
         * 服务费 / 税费 / 小费金额
         */
        public final long amt;

        /**
         * 服务费 / 税费 / 小费比例
         */
        public final BigDecimal ratio;
    }

    /**
     * 清除多账单支付记录
     *
     * @param orderModel 订单数据
     */
    public static void clearBillData(OrderModel orderModel) {
        // Clears billItemList on the cart's order products rather than on the given model's
        // products, empties the order's billPayList, which must be non-null, and clears the
        // singleton's wipe-zero states whichever order is passed in.
        if (orderModel == null) {
            return;
        }
        // 将所有商品的 billItemList 清空
        List<CartProductModel> cartProductModels = ShopCartManager.getInstance().getOrderProductList();
        for (CartProductModel cartProductModel : cartProductModels) {
            if (cartProductModel.getOrderProductModel() == null) {
                continue;
            }
            cartProductModel.getOrderProductModel().getBillItemList().clear();
        }
        // 清空订单的分账信息
        orderModel.getBillPayList().clear();
        orderModel.setHasBillSplit("0");
        orderModel.setBillWipeZeroAmt(0L);
        getInstance().wipeZeroStates.clear();
    }
}
