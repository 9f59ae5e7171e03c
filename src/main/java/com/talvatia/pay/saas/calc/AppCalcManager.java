/*
 * Keeps point-of-sale pricing state in one instance, created at class load, and turns that state
 * into OrderDisReqData requests for the goods, collision, member, full-order, group-pay and order
 * discount services. Configuration arrives as JSON through the load methods, which sort
 * promotions, discount keys and tax, tip and surcharge rules into the lists and maps that later
 * requests read. A cart pass (calcGoodsDis) stores the discounted item lines. An order pass
 * (orderCalc) then copies those lines or converts an order, runs orderCalcParam,
 * packageMemberData, packageTaxList and packageSurchargeList in that order, calls OrderDisService
 * and keeps the result. Table orders go through tableOrderCalc with their own request and service
 * and take their selections from a cached table record, which packageDiscount writes and
 * parseDiscount restores.
 */
package com.talvatia.pay.saas.calc;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.MemberDisItemModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.MemberInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.UserRequireDisData;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.config.IntegralRuleData;
import com.talvatia.saas.order.client.data.config.MemberFlagData;
import com.talvatia.saas.order.client.data.config.MemberRuleData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.config.WechatAliCouponConfig;
import com.talvatia.saas.order.client.data.req.AppointPromotionData;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisReq;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.MemberRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.req.PayInfoReq;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.day.MemberDayBenefits;
import com.talvatia.saas.order.client.member.level.MemberLevelBenefits;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.service.CollisionService;
import com.talvatia.saas.order.client.service.FullOrderDisService;
import com.talvatia.saas.order.client.service.GoodsDisService;
import com.talvatia.saas.order.client.service.GroupPayService;
import com.talvatia.saas.order.client.service.MemberDisService;
import com.talvatia.saas.order.client.service.OrderDisService;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;
import com.talvatia.saas.order.client.util.LogUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.DisCouponInfo;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.OrderPayData;
import com.talvatia.saas.order.client.data.req.AppointPromotionReq;
import com.talvatia.saas.order.client.data.req.ShopInfoReq;
import com.talvatia.saas.order.client.data.resp.BuyGiftRsp;
import com.talvatia.saas.order.client.data.resp.CheckPayTypeRsp;
import com.talvatia.saas.order.client.data.resp.VerifyWholeDiscountRsp;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.coupon.data.UserCouponInfo;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.talvatia.saas.order.client.order.WholeOrderDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeRuleInfo;
import com.talvatia.saas.order.client.tip.model.TipConfig;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠计算管理类
 *
 * Holds the member selections and totals, and the cashier's discount and group-buy coupon choices,
 * between calls. It reuses one request object for cart calculations and a separate one for table
 * collision calculations, and rebuilds orderDisReqData from the stored choices for each
 * FullOrderDisService or GroupPayService call. Each call overwrites fields on a shared request, and
 * a calculation depends on what earlier calls left in these maps, so calls on one instance must not
 * overlap; only loadCollisionData is synchronized.
 */
public class AppCalcManager implements AppCalcInterface {

    /**
     * The only instance, built when the class loads. Its constructor wires the log writer and
     * creates the three request objects and the six shared service instances, so every caller of
     * getInstance works against the same state.
     */
    private static AppCalcManager instance = new AppCalcManager();

    /**
     * Null means "not yet decided". isCalcTipEnabled fills it lazily through resetCalcTipEnabled,
     * and clearAllDiscount and clearOrderDiscount recompute it from the extra settings.
     */
    private Boolean calcTipEnabled;

    /**
     * Manual cashier discount for the order. When non-null, orderCalcParam clears
     * selectDiscountListMap and sends this object with its limit settings. It is set through
     * setOrderDiscountParam, which also replaces selectOrderDisList.
     */
    CashierDisRequireData cashierDisRequireData;

    /**
     * Written after collisionConfigList in loadCollisionData, so a reader that sees true also sees
     * the new list. It is false again after a failed load, which makes the next
     * filterCollisionList or tableCalcCollision call retry the load.
     */
    private volatile boolean collisionDataLoaded;


    /**
     * Desk used by packageSurchargeList to pick the desk id that surcharge rules are checked
     * against. When null, that method falls back to the table id of a heavy order.
     */
    private DeskInfoModel currentDeskModel;
    /**
     * Installed into LogUtil by the constructor. Its show flag is persisted under the "amtAppLog"
     * preference. tableOrderCalc turns it off for the duration of a table calculation and then
     * restores it.
     */
    SaasLogWriter logWriter;

    /**
     * Set by orderCalcParam from OrderModel.shouldUseBillWipeZero and by loadOrderInfo, and
     * cleared by resetCalc. calcOrderWithBillAmounts reads it to decide whether a second base
     * result is computed.
     */
    boolean isBillSplitOrder;
    /**
     * Last member discount breakdown. queryMemberDis replaces it only when isUpdate is true,
     * calcMemberDis always replaces it, and orderCalc rebuilds it on auto-selection or when a
     * times card is selected.
     */
    OrderMemberDisData memberDisData;
    /**
     * "01" when the cart holds cell products, otherwise "00". orderCalcParam sets it and orderCalc
     * passes it on as the eat type for tax exemption and surcharge scope.
     */
    String orderEatType;
    /**
     * List of discount keys handed to FullOrderDisReq. setOrderDiscountParam stores a fresh list
     * built from selectDiscountListMap, and removeAutoSelectDiscounts edits it in place, which
     * also changes the request that already holds it.
     */
    List<FullOrderDisRequireData> selectOrderDisList;
    /**
     * Reset to zero at the start of each queryMemberDis.
     */
    long totalCouponAmt;
    /**
     * Custom wipe-zero amount. orderCalcParam sends it only when wipeZeroType is "09" and the
     * order is not a bill-split wipe-zero order.
     */
    long wipeZeroAmt;
    /**
     * An empty value makes orderCalcParam send "07"; any other value is sent unchanged.
     */
    String wipeZeroType;

    /**
     * Main request reused by every cart and order call. initRequestData fills its nested objects
     * once, so later chained getters such as getUserRequireDisData().getMemberRequireData() find
     * objects in place.
     */
    private OrderDisReqData orderDisReqData;

    //餐台冲突请求对象
    private OrderDisReqData tableCollisionReqData;

    //餐台必须折扣
    private OrderDisReqData tableOrderDisReqData;

    /**
     * One instance of each calculation service, created in the constructor and reused for all
     * main-request calls. Table order calculations use tableOrderDisService instead of
     * orderDisService.
     */
    GoodsDisService goodsDisService;
    CollisionService collisionService;
    MemberDisService memberDisService;
    FullOrderDisService fullOrderDisService;
    OrderDisService orderDisService;
    GroupPayService groupPayService;

    /**
     * Filled by loadPromotionList: allUserPromotionList applies to everyone,
     * noLimitLevelPromotionList to any member, and limitLevelPromotionMap holds level-bound
     * promotions keyed by the member level as a string, with limitLevelPromotionList as their flat
     * union.
     */
    List<GoodsPromotionData> allUserPromotionList = new LinkedList<>();//所有的会员促销数据
    List<GoodsPromotionData> noLimitLevelPromotionList = new LinkedList<>();
    List<GoodsPromotionData> limitLevelPromotionList = new LinkedList<>();
    HashMap<String, List<GoodsPromotionData>> limitLevelPromotionMap = new HashMap<>();

    /**
     * Promotion id to the parsed ProductPromotionModel for all three groups. A later group
     * overwrites an earlier one on the same id. It is saved to SQLite and read by
     * findPromotionById and prePackageProductDiscount.
     */
    HashMap<Long, ProductPromotionModel> promptionHashMap = new HashMap<>();
    //购物车能购买的商品优惠
    HashMap<Long, GoodsPromotionData> cartPromptionHashMap = new HashMap<>();


    /**
     * 当前商户的收费费用单列表
     */
    LinkedHashMap<Long, TaxRuleInfo> jarTaxFreeMap = new LinkedHashMap<>();
    /**
     * Service id to tax-fee model, kept in the sorted order of loadTaxFreeItemList. packageTaxList
     * looks it up with a TaxRuleInfo row id, so this map and jarTaxFreeMap are joined on that id.
     */
    LinkedHashMap<Long, ServiceChargeModel> shopTaxFreeMap = new LinkedHashMap<>();

    /**
     * Tip configuration from the last "03" fee entry, or null when the shop has none.
     * orderCalcParam copies it into currentTipConfig, and tableOrderCalc copies it directly.
     */
    TipConfigModel shopTipConfigModel = null;
    /**
     * Per-order tip state. orderCalcParam creates it lazily from shopTipConfigModel and updates
     * its paid amount on each call; clearAllDiscount and clearOrderDiscount drop it.
     */
    TipConfigModel currentTipConfig;
    /**
     * Surcharge configs keyed by service id, filled from "04" fee entries. packageSurchargeList
     * turns each one into a SurchargeRuleInfo per calculation.
     */
    HashMap<Long, SurchargeConfigModel> shopSurchargeMap = new HashMap<>();

    /**
     * Filled by loadDiscountItemList according to vipLimitType: "0" for everyone, "1" for any
     * member, "9" for listed member levels and "8" for non-members. getDiscountList merges them
     * for a given member.
     */
    List<ScteDiscountInfo> allUserDiscountList = new LinkedList<>();//所有的会员促销数据
    List<ScteDiscountInfo> noLimlitLelveDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> limitLevelDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> noMemberDiscountList = new LinkedList<>();
    /**
     * Discount id to info for every loaded key, including those whose vipLimitType matched no
     * list. It is used to skip duplicates on load and to rebuild FullOrderDisRequireData from a
     * stored id.
     */
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();

    /**
     * Goods ids of the detail list last built by getNewDetailDataLis. getFilterDiscountList
     * narrows goods-limited discount keys with it, so the detail list must be built before the
     * discount list.
     */
    HashSet<Long> reqGoodsIdSet = new HashSet<>();
    /**
     * 指定商品优惠key:商品id
     */
    private LinkedHashMap<Long, AppointPromotionData> appointPromotionMap = new LinkedHashMap<>();

    /**
     * Volatile, unmodifiable snapshot replaced as a whole by loadCollisionData. Readers copy it
     * before filtering, so the shared list itself is never modified.
     */
    private volatile List<CollisionGoodsConfig> collisionConfigList = Collections.emptyList();

    /**
     * Current member, or null for a walk-in order. The promotion filter, discount key filter and
     * packageMemberData all read it.
     */
    MemberInfoModel memberInfoModel;


    /**
     * Separate service instance used only by tableOrderCalc.
     */
    OrderDisService tableOrderDisService = new OrderDisService();
    /**
     * Cart detail lines after the last goods discount pass. getNewDetailDataLis copies them for
     * non-heavy orders, and updateMemberLevelPrice writes member prices into them.
     */
    List<ItemDisDetailData> newDetailDataList = new LinkedList<>();

    /**
     * Colour passed to StringHelp.hignStr when updateCouponNames highlights coupon amounts.
     */
    int hignTextColor;  //高亮字体
    /**
     * 全单会员优惠金额
     */
    long totalMemberAmt = 0L;
    /**
     * 积分抵现计算金额
     */
    long totalPointAmt = 0L;
    /**
     * 使用积分抵现时需要使用的积分
     */
    long totalPoint = 0L;
    /**
     * 会员优惠方式
     */
    List<String> selectMemberDisTypeList = new ArrayList<>(4);

    /**
     * Coupon id to requested use count. packageMemberData turns each entry into a DisCouponInfo
     * with requireCouponSum set to the count.
     */
    HashMap<Long, Long> selectCouponMap = new HashMap<>();
    /**
     * 储存选择的 分次卡明细
     */
    HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();
    /**
     * Rebuilt from scratch by each updateCouponNames call.
     */
    SpannableStringBuilder selectVaildCouponNames = new SpannableStringBuilder();
    /**
     * -1 means unset. A value of zero or more overrides the member's total points in the main
     * request only; updateMemberDisModel sets it from an editable "01" item.
     */
    long memberPointValue = -1L;
    /**
     * Discount keys shown to the cashier, refilled by reFreshFullOrderDis and
     * checkDiscountItemList from the service result.
     */
    List<FullOrderDisData> showDiscountList = new LinkedList<>();
    /**
     * Selected discount keys by id, kept in insertion order. setOrderDiscountParam snapshots its
     * values into selectOrderDisList.
     */
    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
    /** 储存团购券信息 */
    LinkedHashMap<String, GroupPayRequireData> groupPayListMap = new LinkedHashMap<>();
    /**
     * Tax rule row id to the detail numbers exempt from that tax. updateTaxGoodsList copies the
     * list into the rule's free detail numbers.
     */
    HashMap<Long, List<String>> freeTaxData = new HashMap<>();
    /**
     * Tax rule row id to a manual tax change. packageTaxList sends the values as the manual modify
     * tax list.
     */
    HashMap<Long, ManualModifyTaxData> manualModifyTaxData = new HashMap<>();
    /**
     * Elderly and child diner data. When it holds user info, packageTaxList sends diner details,
     * orderCalc turns off automatic discount key selection, and setOldWeakUserInfoData drops the
     * selected discounts.
     */
    OldWeakInfoModel oldWeakUserInfoData = null;
    /**
     * Surcharge rule row id to a manually entered amount, applied by packageSurchargeList.
     */
    HashMap<Long, Long> manualSurchargeData = new HashMap<>();
    /**
     * Tax rules actually sent with the next calculation. resetTaxList fills it from jarTaxFreeMap,
     * and loadDeskInfo can replace it with the desk's own list.
     */
    List<TaxRuleInfo> customTaxList = new ArrayList<>();
    /**
     * Row id to each rule sent in the last packageTaxList call, rebuilt on every call.
     */
    HashMap<Long, TaxRuleInfo> taxRuleInfoMap = new HashMap<>();
    // 计算结果 -> 不拆分抹零时的基础计算结果
    private final Map<OrderDisCalcRspData, OrderDisCalcRspData> billBaseResults = new WeakHashMap<>();
    /**
     * Starts true and becomes false only after loadDiscountItemList runs with userAction set.
     */
    boolean isLoadData = true;

    /**
     * Result of the last main order calculation. checkPay, isAmtOut and logOrderRspData read it,
     * and it is null until the first orderCalc.
     */
    OrderDisCalcRspData orderDisCalcRspData;
    /**
     * Result of the last calcGoodsDis call.
     */
    private OrderDisCalcRspData cartDisCalcRspData;

    /**
     * Builds three separate request objects so that cart, table collision and table order
     * calculations never write into each other's request. The log flag defaults to true when no
     * preference has been stored.
     */
    private AppCalcManager() {
        LogUtil.setLogWriter(logWriter = new SaasLogWriter());
        orderDisReqData = new OrderDisReqData();
        tableCollisionReqData = new OrderDisReqData();
        tableOrderDisReqData = new OrderDisReqData();
        goodsDisService = new GoodsDisService();
        collisionService = new CollisionService();
        memberDisService = new MemberDisService();
        fullOrderDisService = new FullOrderDisService();
        orderDisService = new OrderDisService();
        groupPayService = new GroupPayService();
        initRequestData(orderDisReqData);
        initRequestData(tableOrderDisReqData);
        initRequestData(tableCollisionReqData);
        setEnableLog(SharedPreferencesUtil.get("amtAppLog", true));
        XLog.i("AppCalcManager amtAppLog=" + isEnableLog());
    }

    /**
     * Returns the base result stored by calcOrderWithBillAmounts for this result, or the result
     * itself when none was stored. The WeakHashMap drops an entry once its result is no longer
     * referenced anywhere else.
     */
    public OrderDisCalcRspData getBillBaseCalcResult(OrderDisCalcRspData result) {
        OrderDisCalcRspData baseResult = billBaseResults.get(result);
        return baseResult != null ? baseResult : result;
    }


    /**
     * Returns zero for a non-positive total, an empty type or type "07". Otherwise it builds a
     * one-off UserRequireDisData with the user's mantissa settings and caps the service amount at
     * the total; for example, a total of 1000 with a service answer of 1200 gives 1000.
     */
    public long calcWipeZeroDisAmt(long totalAmt, String wipeZeroType, long wipeZeroAmt) {
        if (totalAmt <= 0L || TextUtils.isEmpty(wipeZeroType) || "07".equals(wipeZeroType)) {
            return 0L;
        }
        UserRequireDisData userRequireDisData = new UserRequireDisData();
        userRequireDisData.setWipeZeroType(wipeZeroType);
        userRequireDisData.setWipeZeroAmt(wipeZeroAmt);
        userRequireDisData.setMantissaSwitch(LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        userRequireDisData.setMantissaContent(LoginCtrl.getInstance().getUserModel().getMantissaContent());
        return Math.min(totalAmt, orderDisService.calcWipeZeroDisAmt(userRequireDisData, totalAmt));
    }

    /**
     * Runs the main order calculation. For a bill-split order with a non-zero wipe-zero amount and
     * split flag "1", it also computes a base result with the split flag "0" and links the two
     * results in billBaseResults.
     */
    private OrderDisCalcRspData calcOrderWithBillAmounts() {
        OrderDisCalcRspData baseResult = null;
        UserRequireDisData userRequireDisData = orderDisReqData.getUserRequireDisData();
        if (isBillSplitOrder && userRequireDisData.getWipeZeroAmt() != 0L && "1".equals(userRequireDisData.getWipeZeroSplit())) {
            // Works on a copy so that forcing the split flag to "0" leaves the main request
            // unchanged for the real calculation that follows.
            OrderDisReqData baseReq = BillCalculationRequestCopier.copy(orderDisReqData);
            baseReq.getUserRequireDisData().setWipeZeroSplit("0");
            baseResult = new OrderDisService().calcOrderDis(baseReq);
        }
        OrderDisCalcRspData result = orderDisService.calcOrderDis(orderDisReqData);
        if (baseResult != null) {
            billBaseResults.put(result, baseResult);
        }
        return result;
    }

    public void setCurrentDeskModel(DeskInfoModel currentDeskModel) {
        this.currentDeskModel = currentDeskModel;
    }

    public static AppCalcManager getInstance() {
        return instance;
    }

    public void setHignTextColor(int hignTextColor) {
        this.hignTextColor = hignTextColor;
    }
    public boolean isEnableLog() {
        return logWriter.isShowLog();
    }

    /**
     * Stores the flag so the next constructor run restores it, then applies it to the current log
     * writer.
     */
    public void setEnableLog(boolean enableLog) {
        SharedPreferencesUtil.put("amtAppLog", enableLog);
        logWriter.setShowLog(enableLog);
    }

    public HashMap<Long, Long> getManualSurchargeData() {
        return manualSurchargeData;
    }

    public SaasLogWriter getLogWriter() {
        return logWriter;
    }

    /**
     * True asks the next orderCalc to let the engine auto-select discount keys.
     * reFreshFullOrderDis and checkDiscountItemList set it back to false after use.
     */
    boolean firstOrderCalc = false;

    /**
     * 是否是第一次完全计算，没有数据
     */
    public void setFirstOrderCalc(boolean firstOrderCalc) {
        this.firstOrderCalc = firstOrderCalc;
    }

    public boolean isFirstOrderCalc() {
        return firstOrderCalc;
    }

    /**
     * When true, orderCalc does not auto-select member discounts even if none is selected.
     * resetMemberData clears it.
     */
    boolean lockMemberDiscountType = false;

    public void setLockMemberDiscountType(boolean lockMemberDiscountType) {
        this.lockMemberDiscountType = lockMemberDiscountType;
    }

    public HashMap<Long, TaxRuleInfo> getTaxRuleInfoMap() {
        return taxRuleInfoMap;
    }

    /**
     * Clears only the bill-split flag; orderCalcParam and loadOrderInfo set it again on their next
     * call.
     */
    public void resetCalc() {
        isBillSplitOrder = false;
    }

    /**
     * Rebuilds customTaxList from jarTaxFreeMap in map order, which is the sorted order from
     * loadTaxFreeItemList. An empty map leaves the list empty.
     */
    public void resetTaxList() {
        customTaxList.clear();
        if (jarTaxFreeMap.isEmpty()) {
            return;
        }
        for (TaxRuleInfo info : jarTaxFreeMap.values()) {
            customTaxList.add(info);
        }
    }

    /**
     * Only an editable item with key "01" has an effect: its value becomes memberPointValue. Null,
     * read-only and other keys are ignored.
     */
    public void updateMemberDisModel(MemberDisItemModel model) {
        if (model == null) {
            return;
        }
        if (!model.edit) {
            return;
        }
        switch (model.key) {
            case "01":
                memberPointValue = model.disValue;
                break;
            default:
        }
    }

    /**
     * Same as clearAllDiscount(true), which also drops the group-buy selections.
     */
    public void clearAllDiscount() {
        clearAllDiscount(true);
    }

    @Override
    public void clearAllDiscount(boolean clearGroupPayList) {
        // Passing false keeps the group-buy selections while every other choice below is reset.
        if (clearGroupPayList) {
            groupPayListMap.clear();
        }
        resetMemberData();
        clearSelectDiscountItemList();
        freeTaxData.clear();
        manualModifyTaxData.clear();
        manualSurchargeData.clear();
        oldWeakUserInfoData = null;
        currentTipConfig = null;
        resetCalcTipEnabled();
    }

    /**
     * Drops all member selections and restores the unset point value -1. Only the times card part
     * of memberDisData is cleared; the other parts stay.
     */
    public void resetMemberData() {
        memberPointValue = -1;
        selectMemberDisTypeList.clear();
        selectCouponMap.clear();
        selectTimeMap.clear();
        lockMemberDiscountType = false;
        if (memberDisData != null) {
            memberDisData.setTimesCardDisData(null);
        }
    }

    /**
     * Returns 0 without a member. With multi-level member pricing on, it returns the VIP price
     * level instead of the plain level value.
     */
    public int getMemberLevel() {
        if (memberInfoModel == null) {
            return 0;
        }
        return LMAppConfig.isMoreMemberPrice ? memberInfoModel.getVipPriceLevel() : memberInfoModel.getLevelValue();
    }

    /**
     * Applies the shop default member discount type to selectMemberDisTypeList.
     */
    public void defaultMemberConfig() {
        useDefaultDisType(selectMemberDisTypeList);
    }

    /**
     * Does nothing when the shop has no default type; otherwise the given list ends up with
     * exactly that one type.
     */
    public void useDefaultDisType(List<String> selectMemberDisTypeList) {
        if (TextUtils.isEmpty(SSAppConfig.getShopConfig().getDefaultMemberDisType())) {
            return;
        }
        selectMemberDisTypeList.clear();
        selectMemberDisTypeList.add(SSAppConfig.getShopConfig().getDefaultMemberDisType());
        logWriter.info("会员使用默认优惠=" + SSAppConfig.getShopConfig().getDefaultMemberDisType());
    }

    /**
     * 是否包含会员价
     */
    public boolean hasMemberPrice() {
        // True only with a member and a selected type "04" in the list.
        if (memberInfoModel == null || selectMemberDisTypeList.isEmpty()) {
            return false;
        }
        return selectMemberDisTypeList.contains("04");
    }

    /**
     * 清空促销的数据
     */
    public void clearAppointPromotionList() {
        appointPromotionMap.clear();
    }

    /**
     * 是否用会员优惠
     */
    public boolean hasMemberDisType() {
        // True when any selected type is non-empty and not "00", or when any times card is
        // selected. For example, ["00", ""] gives false unless selectTimeMap has entries.
        boolean hasMember = false;
        if (selectMemberDisTypeList != null && selectMemberDisTypeList.size() > 0) {
            for (String type : selectMemberDisTypeList) {
                if (!TextUtils.isEmpty(type) && !"00".equals(type)) {
                    hasMember = true;
                    break;
                }
            }
        }
        hasMember = hasMember || !selectTimeMap.isEmpty();
        return hasMember;
    }

    /**
     * Creates only the nested parts that are still null, so repeated calls keep existing lists.
     * PayInfo is the exception and is replaced on every call.
     */
    private void initRequestData(OrderDisReqData orderDisReqData) {
        if (orderDisReqData.getMemberInfo() == null) {
            orderDisReqData.setMemberInfo(new MemberInfo());
        }
        if (orderDisReqData.getMemberInfo().getUserCouponList() == null) {
            orderDisReqData.getMemberInfo().setUserCouponList(new LinkedList<>());
        }
        if (orderDisReqData.getTaxRuleList() == null) {
            orderDisReqData.setTaxRuleList(new LinkedList<>());
        }
        if (orderDisReqData.getMemberInfo().getUserTimesCardList() == null) {
            orderDisReqData.getMemberInfo().setUserTimesCardList(new LinkedList<>());
        }
        if (orderDisReqData.getUserRequireDisData() == null) {
            orderDisReqData.setUserRequireDisData(new UserRequireDisData());
            // MemberRequireData is created only together with a new UserRequireDisData; the null
            // checks further down rely on this pairing.
            orderDisReqData.getUserRequireDisData().setMemberRequireData(new MemberRequireData());
        }
        if (orderDisReqData.getMemberRuleData() == null) {
            orderDisReqData.setMemberRuleData(new MemberRuleData());
            orderDisReqData.getMemberRuleData().setIntegralRuleData(new IntegralRuleData());
            orderDisReqData.getMemberRuleData().setMemberDayBenefits(new MemberDayBenefits());
            orderDisReqData.getMemberRuleData().setMemberLevelBenefits(new MemberLevelBenefits());
        }
        if (orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisCouponList() == null) {
            orderDisReqData.getUserRequireDisData().getMemberRequireData().setDisCouponList(new LinkedList<>());
        }
        if (orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisTimesCardList() == null) {
            orderDisReqData.getUserRequireDisData().getMemberRequireData().setDisTimesCardList(new LinkedList<>());
        }
        if (orderDisReqData.getUserRequireDisData().getFullOrderDisReq() == null) {
            orderDisReqData.getUserRequireDisData().setFullOrderDisReq(new FullOrderDisReq());
        }
        if (orderDisReqData.getMemberInfo().getDisableCouponList() == null) {
            orderDisReqData.getMemberInfo().setDisableCouponList(new LinkedList<>());
        }
        if (orderDisReqData.getUserRequireDisData().getGroupPayList() == null) {
            orderDisReqData.getUserRequireDisData().setGroupPayList(new LinkedList<>());
        }
        if (orderDisReqData.getUserRequireDisData().getOrderPayList() == null) {
            orderDisReqData.getUserRequireDisData().setOrderPayList(new LinkedList<>());
        }
        if (orderDisReqData.getMemberFlagData() == null) {
            orderDisReqData.setMemberFlagData(new MemberFlagData());
            orderDisReqData.getMemberFlagData().setWechatAliCouponConfig(new WechatAliCouponConfig());
        }
        // A fresh PayInfoReq each time; checkPay and packageMemberData write their flags into it.
        orderDisReqData.setPayInfo(new PayInfoReq());
    }


    /**
     * @return 加载数据
     */

    public boolean isLoadData() {
        // Read by callers to tell whether the discount keys have been loaded through a user action
        // yet.
        return isLoadData;
    }


    /**
     * Stores the cashier's wipe-zero choice, which orderCalcParam reads on the next calculation.
     */
    @Override
    public void setWipeZeroType(String wipeZeroType) {
        this.wipeZeroType = wipeZeroType;
    }

    public void setWipeZeroAmt(long wipeZeroAmt) {
        this.wipeZeroAmt = wipeZeroAmt;
    }

    public long getWipeZeroAmt() {
        return wipeZeroAmt;
    }

    /**
     * 标记是否是第一次查询会员
     */
    boolean firstQueryMember = true;

    /**
     * When true, the next member request is marked as a first query and orderCalc auto-selects
     * member discounts. Each member calculation sets it back to false.
     */
    @Override
    public void setFirstQueryMember(boolean firstQueryMember) {
        this.firstQueryMember = firstQueryMember;
    }

    /**
     * Returns the shared main request object itself, not a snapshot.
     */
    public OrderDisReqData getOrderDisReqData() {
        return orderDisReqData;
    }

    /**
     * 查找商品优惠
     */
    @Override
    public ProductPromotionModel findPromotionById(long promortionId) {
        // Looks up the raw promotion model stored by loadPromotionList.
        return promptionHashMap.get(promortionId);
    }

    /**
     * 查找对应商品id是油站优惠
     */
    public List<GoodsPromotionData> findGasPromotionListByGoodsId(CartProductModel view) {
        // Uses the line's old total amount when positive; otherwise it derives the total from the
        // discount price and the old product count, so the threshold check below always has an
        // amount.
        if (view.oldTotalAmt > 0L) {
            return findGasPromotionListByGoodsId(view.getProductModel().cartGoodsId(), view.oldTotalAmt);
        }
        // Total derived by AmtHelps.goodsTotalAmt from the discount price and the old product
        // count.
        long totalAmt = AmtHelps.goodsTotalAmt(view.getProductModel().getDiscountPrice(), view.oldProductCount);
        return findGasPromotionListByGoodsId(view.getProductModel().cartGoodsId(), totalAmt);
    }

    /**
     * Keeps gas promotion types that the product supports, whose start amount is reached, and that
     * name this goods id directly or in their goods id list. The call to getFilterPromotionList
     * also rebuilds cartPromptionHashMap as a side effect.
     */
    public List<GoodsPromotionData> findGasPromotionListByGoodsId(long goodsId, long totalAmt) {
        List<GoodsPromotionData> filterPromotionList = getFilterPromotionList(new StringBuffer(), memberInfoModel);
        if (filterPromotionList.isEmpty()) {
            return filterPromotionList;
        }
        List<GoodsPromotionData> supportList = new ArrayList<>();
        for (GoodsPromotionData promotionData : filterPromotionList) {
            //需要筛选类型 且支持商品
            if (!ProductConst.PromotionType.GAS_DISCOUNT_LIST.contains(promotionData.getPromotionType())) {
                continue;
            }
            // Product support is checked before any amount or goods test.
            if (!PromotionHelp.isProductSupport(promotionData, false)) {
                continue;
            }
            // Promotions whose start amount is above the total are dropped; a total of 4999
            // against a start amount of 5000 is excluded.
            if (totalAmt < promotionData.getDisStartAmt()) {
                continue;
            }
            // A direct goods id match is enough; the goods id list is consulted only when it does
            // not match.
            if (goodsId == promotionData.getGoodsId()) {
                supportList.add(promotionData);
                continue;
            }
            if (promotionData.getGoodsIdList() == null || promotionData.getGoodsIdList().isEmpty()) {
                continue;
            }
            if (promotionData.getGoodsIdList().contains(goodsId)) {
                supportList.add(promotionData);
            }
        }
        // Lists of zero or one entry need no ordering and are returned as built.
        if (supportList.size() < 2) {
            return supportList;
        }
        // 按起始金额从高到低排序
        Collections.sort(supportList, new Comparator<GoodsPromotionData>() {
            @Override
            public int compare(GoodsPromotionData d1, GoodsPromotionData d2) {
                // Descending by start amount, so index 0 is the highest threshold reached; with
                // thresholds 5000 and 10000 and a total of 12000, the 10000 promotion comes first.
                long diff = d1.getDisStartAmt() - d2.getDisStartAmt();
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return supportList;
    }

    /**
     * 查找对应id的促销
     */
    @Override
    public GoodsPromotionData findCartPromotionById(long promortionId) {
        // Reads the map rebuilt by the last getFilterPromotionList call, so the answer follows the
        // member used in that call.
        return cartPromptionHashMap.get(promortionId);
    }

    /**
     * 获取会员促销数据
     */
    public List<GoodsPromotionData> getMemberPromotionList(MemberInfoModel memberInfoModel) {
        // Unlike getFilterPromotionList, the result excludes the all-user promotions and returns
        // an empty list for a null member.
        List<GoodsPromotionData> allPromotionList = new LinkedList<>();
        if (memberInfoModel == null) {
            return allPromotionList;
        }
        allPromotionList.addAll(noLimitLevelPromotionList);
        // The level map is keyed by the level value as a string, for example "3".
        List<GoodsPromotionData> promotions = limitLevelPromotionMap.get("" + memberInfoModel.getLevelValue());
        if (promotions != null && !promotions.isEmpty()) {
            allPromotionList.addAll(promotions);
        }
        return allPromotionList;
    }

    /**
     * Searches the any-member list first, then every level list, and returns the first id match or
     * null. All-user promotions are not searched.
     */
    public GoodsPromotionData getMemberPromotion(long promotionId) {
        for (GoodsPromotionData promotionData : noLimitLevelPromotionList) {
            if (promotionData.getPromotionId() == promotionId) {
                return promotionData;
            }
        }
        // Levels are scanned in HashMap order, so with the same id in two levels either one may be
        // returned.
        for (List<GoodsPromotionData> promotions : limitLevelPromotionMap.values()) {
            for (GoodsPromotionData promotionData : promotions) {
                if (promotionData.getPromotionId() == promotionId) {
                    return promotionData;
                }
            }
        }
        return null;
    }

    /**
     * With isReset false, the new entries are appended and any id already in allDiscountItemMap is
     * skipped, so the first copy of an id wins. Without userAction no notice is sent, nothing is
     * logged and isLoadData stays unchanged.
     */
    @Override
    public void loadDiscountItemList(boolean isReset, boolean userAction,JSONArray disArrays) {
        if (isReset) {
            allUserDiscountList.clear();
            noLimlitLelveDiscountList.clear();
            limitLevelDiscountList.clear();
            noMemberDiscountList.clear();
            allDiscountItemMap.clear();
        }

        String vipLimitType;
        if (disArrays != null && disArrays.length() > 0) {
            for (int i = 0; i < disArrays.length(); i++) {
                try {
                    JSONObject model = disArrays.optJSONObject(i);
                    ScteDiscountInfo discountInfo = CopyBeanUtils.copyDiscountInfo(model);
                    // Ids already known are skipped, which also removes duplicates within one
                    // array.
                    if (!allDiscountItemMap.containsKey(discountInfo.getDisId())) {
                        vipLimitType = discountInfo.getVipLimitType();
                        // A switch on a null String throws, and the catch below then drops that
                        // one entry. A value outside the four cases reaches no list but is still
                        // put into the map.
                        switch (vipLimitType) {
                            case "0":
                                allUserDiscountList.add(discountInfo);
                                break;
                            case "1":
                                noLimlitLelveDiscountList.add(discountInfo);
                                break;
                            case "9":
                                limitLevelDiscountList.add(discountInfo);
                                break;
                            case "8":
                                noMemberDiscountList.add(discountInfo);
                                break;
                        }
                        // Registered even when vipLimitType matched no list, so parseDiscount and
                        // packageDiscountInfo can still resolve the id.
                        allDiscountItemMap.put(discountInfo.getDisId(), discountInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Updates that are not user actions stop here, without a notice, log entry or cart
        // refresh.
        if (!userAction) {
            return;
        }

        StringBuilder tips = new StringBuilder();
        tips.append("【整单折扣配置更新】\n");
        tips.append("* 所有用户折扣键位：").append(allUserDiscountList.size()).append("条；\n");
        tips.append("* 非会员折扣键位：").append(noMemberDiscountList.size()).append("条；\n");
        tips.append("* 所有会员折扣键位：").append(noLimlitLelveDiscountList.size()).append("条；\n");
        tips.append("* 会员等级折扣键位：").append(limitLevelDiscountList.size()).append("条");

        String msg = tips.toString();
        AppActionManager.getInstance().actionApp(5, msg);
        logWriter.info(msg);
        // isLoadData is cleared only on this user-action path.
        isLoadData = false;

        //通知对象数据已经更新了，如果有显示的话，请更新显示
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * 加载门店税费列表
     */
    public void loadTaxFreeItemList(boolean isAdd, JSONArray taxArrays) {

        // Clears all tax, surcharge and tip state before parsing, so a null or empty array leaves
        // the shop with none of them. The isAdd argument is not read.
        jarTaxFreeMap.clear();
        shopTaxFreeMap.clear();
        shopSurchargeMap.clear();
        shopTipConfigModel = null;
        ServiceChargeModel tmpModel;
        List<ServiceChargeModel> taxListAll = new ArrayList<>();
        if (taxArrays != null && taxArrays.length() > 0) {
            for (int i = 0; i < taxArrays.length(); i++) {
                try {
                    JSONObject model = taxArrays.optJSONObject(i);
                    // Fee types "03" and "04" go to the tip and surcharge loaders; every other
                    // entry is treated as a possible tax fee.
                    String feeType = model.optString("feeType");
                    // 03：小费，04：附加费
                    if ("03".equals(feeType)) {
                        loadTipFee(model);
                        continue;
                    } else if ("04".equals(feeType)) {
                        loadSurcharge(model);
                        continue;
                    }
                    tmpModel = new ServiceChargeModel();
                    tmpModel.parseWithJSON(model);
                    // Entries that are not tax-fee types are dropped.
                    if (tmpModel.isTaxFeeType()) {
                        taxListAll.add(tmpModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sorts by isCollTax with nulls first and the rest in descending string order; the values
        // "0", null and "1" end up as null, "1", "0".
        Collections.sort(taxListAll, new Comparator<ServiceChargeModel>() {
            @Override
            public int compare(ServiceChargeModel o1, ServiceChargeModel o2) {
                String s1 = o1.getIsCollTax();
                String s2 = o2.getIsCollTax();
                if (s1 == null) {
                    return s2 == null ? 0 : -1;
                }
                if (s2 == null) {
                    return 1;
                }
                return s2.compareTo(s1);
            }
        });

        // Both maps are filled in the sorted order, and as LinkedHashMaps they keep it, so
        // customTaxList follows the same order.
        TaxRuleInfo ruleInfo = null;
        for (ServiceChargeModel serviceChargeModel : taxListAll) {
            shopTaxFreeMap.put(serviceChargeModel.getServiceId(), serviceChargeModel);
            ruleInfo = CopyBeanUtils.copyTaxRuleData(serviceChargeModel);
            jarTaxFreeMap.put(ruleInfo.getRowId(), ruleInfo);
        }

        StringBuilder tips = new StringBuilder();
        tips.append("【门店更新税费列表】共：").append(jarTaxFreeMap.size()).append("条税费信息");
        tips.append(shopSurchargeMap.size()).append("条附加费信息,");
        tips.append("有小费：").append(shopTipConfigModel != null);
        String msg = tips.toString();
        SqliteProductManager.getInstance().setShopTaxFreeMap(shopTaxFreeMap);
        AppActionManager.getInstance().actionApp(5, msg);
        logWriter.info(msg);

        // Rebuilds customTaxList from the new shop list, which replaces any desk list set earlier
        // by loadDeskInfo.
        resetTaxList();
    }

    /**
     * 加载小费数据
     *
     * @param model
     */
    private void loadTipFee(JSONObject model) {
        // Each "03" entry replaces the previous one, so the last tip entry in the array wins.
        shopTipConfigModel = new TipConfigModel();
        shopTipConfigModel.parseWithJSON(model);
    }

    /**
     * 加载附加费
     *
     * @param json
     */
    private void loadSurcharge(JSONObject json) {
        // A later entry with the same service id overwrites an earlier one.
        SurchargeConfigModel model = new SurchargeConfigModel();
        model.parseWithJSON(json);
        shopSurchargeMap.put(model.getServiceId(), model);
    }
    /**
     * 获取会员适用的折扣键
     */
    private List<ScteDiscountInfo> getDiscountList(MemberInfoModel memberInfoModel) {
        // All-user keys always apply. Without a member the non-member keys are added; with a
        // member the any-member keys and the level keys whose limit level list contains the
        // member's level are added.
        List<ScteDiscountInfo> cacheDisList = new LinkedList<>();
        cacheDisList.addAll(allUserDiscountList);
        if (memberInfoModel == null) {
            cacheDisList.addAll(noMemberDiscountList);
        } else {
            cacheDisList.addAll(noLimlitLelveDiscountList);
            for (ScteDiscountInfo info : limitLevelDiscountList) {
                if (info.getLimitLevelList().contains(memberInfoModel.getLevelValue())) {
                    cacheDisList.add(info);
                }
            }

        }
        return cacheDisList;
    }

    /**
     * For goods-limited keys ("1") this updates the shared ScteDiscountInfo objects against
     * reqGoodsIdSet, so getNewDetailDataLis must have run for the current order first.
     */
    public List<ScteDiscountInfo> getFilterDiscountList(MemberInfoModel memberInfoModel) {
        List<ScteDiscountInfo> cacheDisList = getDiscountList(memberInfoModel);

        if (cacheDisList.isEmpty()) {
            return cacheDisList;
        }

        for (ScteDiscountInfo info : cacheDisList) {
            if ("1".equals(info.getIsLimitType())) {
                AppCalcUtils.updateDiscountInfoGoodsList(info, reqGoodsIdSet);
            }
        }

        return cacheDisList;
    }

    /**
     * 刷新选中的订单明细命中的商品列表
     */
    private void refreshSelectedDiscountGoodsList(OrderDisReqData orderDisReqData, boolean cacheMap) {
        // For each selected key that is goods-limited ("1"), fills the request's only-discount and
        // un-discount goods lists. With cacheMap true and the key present in the request's
        // discount list, the lists prepared by getFilterDiscountList are copied; otherwise the
        // hits are computed from the request's detail lines.
        List<FullOrderDisRequireData> allList = orderDisReqData.getUserRequireDisData().getFullOrderDisReq().getFullOrderDisList();
        if (allList == null || allList.isEmpty()) {
            return;
        }
        ScteDiscountInfo discountInfo;
        List<Long> actionTypeList;
        HashSet<Long> hitGoodsIdList;
        boolean isParticipateGroup;
        for (FullOrderDisRequireData requireData : allList) {
            discountInfo = allDiscountItemMap.get(requireData.getDisId());
            // Keys that are unknown locally or not goods-limited keep whatever goods lists they
            // already carry.
            if (discountInfo != null && "1".equals(discountInfo.getIsLimitType())) {
                // ArrayList copies, so a later change to the info's lists does not reach this
                // request.
                if (cacheMap && orderDisReqData.getDiscountInfList().contains(discountInfo)) {
                    requireData.setUnDiscountGoodsIdList(new ArrayList<>(discountInfo.getUnDiscountGoodsIdList()));
                    requireData.setOnlyDiscountGoodsIdList(new ArrayList<>(discountInfo.getOnlyDiscountGoodsIdList()));
                    continue;
                }

                // An empty non-participate list means the key works on participating goods groups;
                // otherwise the non-participate groups define the hits.
                isParticipateGroup = discountInfo.getNonParticipateGroupList().isEmpty();
                if (isParticipateGroup) {
                    actionTypeList = discountInfo.getParticipateGroupList();
                } else {
                    actionTypeList = discountInfo.getNonParticipateGroupList();
                }
                // A line is a hit when its goods type list shares a group with actionTypeList and
                // its goods id is not in the filter list.
                hitGoodsIdList = new HashSet<>();
                for (ItemDisDetailData itemDisDetailData : orderDisReqData.getDetailDataList()) {
                    if (ArrayUtils.setContains(itemDisDetailData.getGoodsTypeList(), actionTypeList)
                            && !discountInfo.getFilterTypeGoodsList().contains(itemDisDetailData.getGoodsId())) {
                        hitGoodsIdList.add(itemDisDetailData.getGoodsId());
                    }
                }
                // When no line matches but lines exist, id 0 is added so the goods list sent is
                // never empty.
                if (hitGoodsIdList.isEmpty() && !orderDisReqData.getDetailDataList().isEmpty()) {
                    hitGoodsIdList.add(0L);
                }

                requireData.setUnDiscountGoodsIdList(isParticipateGroup ? new ArrayList<>() : new ArrayList<>(hitGoodsIdList));
                requireData.setOnlyDiscountGoodsIdList(isParticipateGroup ? new ArrayList<>(hitGoodsIdList) : new ArrayList<>());
            }
        }
    }

    /**
     * 清空选中的整单折扣
     */
    public void clearSelectDiscountItemList() {
        // Drops all key selections and the manual discount; showDiscountList is left as it is.
        selectDiscountListMap.clear();
        selectOrderDisList = null;
        cashierDisRequireData = null;
    }
    /**
     * 获取过滤的营销活动信息列表
     */
    public List<GoodsPromotionData> getFilterPromotionList(StringBuffer sb, MemberInfoModel memberInfoModel) {

        // Merges all-user promotions and, for a member, the any-member promotions and those of the
        // member's level. It then rebuilds cartPromptionHashMap from the merged list, so
        // findCartPromotionById follows the member used here.
        DeviceLogUtils.packageLogStart(sb, "getFilterPromotionList 过滤单品营销活动信息");
        List<GoodsPromotionData> cacheDisList = new LinkedList<>();
        cacheDisList.addAll(allUserPromotionList);
        DeviceLogUtils.packageLog(sb, "所有用户营销活动=" + allUserPromotionList.size());

        if (memberInfoModel != null) {

            cacheDisList.addAll(noLimitLevelPromotionList);
            DeviceLogUtils.packageLog(sb, "登录有会员，不限等级营销活动=" + noLimitLevelPromotionList.size());

            // Same string key format that loadPromotionList writes into limitLevelPromotionMap.
            String levelValue = memberInfoModel.getLevelValue() + "";
            List<GoodsPromotionData> levleMap = limitLevelPromotionMap.get(levelValue);

            if (levleMap != null && levleMap.size() > 0) {
                cacheDisList.addAll(levleMap);
            }

            DeviceLogUtils.packageLog(sb, "登录有会员，限制等级营销活动=" + cacheDisList.size());
        }

        DeviceLogUtils.packageLogStart(sb, "");
        // Cleared before refilling, so promotions that no longer apply to this member cannot be
        // found afterwards.
        cartPromptionHashMap.clear();
        for (GoodsPromotionData promotionData : cacheDisList) {

            cartPromptionHashMap.put(promotionData.getPromotionId(), promotionData);
        }
        return cacheDisList;
    }
    /**
     * 根据商品ID获取可以使用的营销活动列表
     */
    public List<GoodsPromotionData> getCanPromotionListByGoodsId(ProductModel productModel) {
        // Marks the product as the added goods on the main request and asks the goods service
        // which promotions fit it. addGoodsId stays set after the call.
        StringBuffer sb = new StringBuffer();
        DeviceLogUtils.packageLogStart(sb, "获取商品的营销活动列表 getCanPromotionListByGoodsId");
        //使用购物车端的商品ID标志
        orderDisReqData.setAddGoodsId(productModel.cartGoodsId());
        DeviceLogUtils.packageLog(sb, "addGoodsId=" + orderDisReqData.getAddGoodsId());

        orderDisReqData.setPromotionList(getFilterPromotionList(sb, memberInfoModel));

        // Pre-amount products are checked against an empty cart; for other products the cart lines
        // are copied first.
        orderDisReqData.setDetailDataList(productModel.isPreAmt()?new ArrayList<ItemDisDetailData>(0):copyDetailList(newDetailDataList));
        DeviceLogUtils.packageLog(sb, "购物车商品数量=" + newDetailDataList.size());
        List<GoodsPromotionData> list = goodsDisService.getCanPromotionListByGoodsId(orderDisReqData);
        // For pre-amount products only the promotion types in ADD_DISCOUNT_PRICE_LIST are kept.
        if (productModel.isPreAmt()) {
            Iterator<GoodsPromotionData> iterator = list.iterator();
            while (iterator.hasNext()){
                GoodsPromotionData promotionData=iterator.next();
                if(ProductConst.PromotionType.ADD_DISCOUNT_PRICE_LIST.contains(promotionData.getPromotionType())){
                    continue;
                }
                iterator.remove();
            }
        }
        DeviceLogUtils.packageLog(sb, "返回营销活动数量=" + (list != null ? list.size() : 0));
        DeviceLogUtils.packageLogEnd(sb);

        return list;
    }

    /**
     * 预打包商品使用优惠后的金额
     * 如果有优惠，自动添加规则
     *
     * @param cartProductModel
     */
    public void prePackageProductAutoDiscount(CartProductModel cartProductModel) {
        // Applies the first available promotion automatically.
        prePackageProductDiscount(cartProductModel, null, true);
    }

    /**
     * 预打包商品使用优惠后的金额
     * 如果传递了活动采用传递的优惠，否则在autoPromotion为true时使用可用营销活动列表中的第一个计算
     */
    public void prePackageProductDiscount(CartProductModel cartProductModel
            , GoodsPromotionData goodsPromotionData, boolean autoPromotion) {
        // Applies only to pre-amount products that are not refunds. It resets the promotion, works
        // out whether one can be chosen, and for fromType 0 recomputes the count from the
        // pre-packaged amount and the specs amount with calc model "2".
        ProductModel productModel = cartProductModel.getProductModel();
        if (productModel.isPreAmt() && !cartProductModel.isRefund) {
            List<GoodsPromotionData> proList = getCanPromotionListByGoodsId(productModel);
            boolean promotion = proList != null && !proList.isEmpty();
            productModel.setCanChangePromotion(promotion);
            productModel.resetPromotion();
            // fromType 0 prices the line from the pre-packaged amount, so the count is derived
            // from it.
            if (productModel.fromType == 0) {
                cartProductModel.setCount(AmtHelps.calcGoodsCount(productModel.getPrePackageedAmt(), productModel.getGoodsSpecsAmt()));
                productModel.setCalcModel("2");
            }

            // An explicit promotion is used whenever one is available; without one, the first list
            // entry is used only when autoPromotion is true.
            if (promotion && (autoPromotion || goodsPromotionData != null)) {
                if (goodsPromotionData == null) {
                    goodsPromotionData = proList.get(0);
                }
                // Only types "03" and "04" change the price here; other types skip to the totals
                // below unchanged.
                switch (goodsPromotionData.getPromotionType()) {
                    case "03":
                    case "04": {
                        productModel.setPromotionModel(CopyBeanUtils.copyPromotionModel(
                                promptionHashMap.get(goodsPromotionData.getPromotionId())));
                        ProductAmtCale productAmtCale = new ProductAmtCale();
                        productAmtCale.setProductAmt(BigDecimal.valueOf(productModel.getDiscountPrice()));
                        if ("04".equals(goodsPromotionData.getPromotionType())) {
                            productAmtCale.setDiscountAmt(BigDecimal.valueOf(goodsPromotionData.getGoodsDisAmt()));
                        } else {
                            productAmtCale.setDiscountPct(goodsPromotionData.getGoodsDiscount());
                        }
                        // The cashier amount is the discounted unit amount plus the line's item
                        // amount.
                        productModel.setCashierDisAmt(productAmtCale.getDiscountAmt().longValue() + productModel.getTotalItemAmt());
                        productModel.setPromotionId(goodsPromotionData.getPromotionId());
                        productModel.setGoodsPromotionWay("2");
                        productModel.setCalcModel("3");
                        if (productModel.fromType == 0) {
                            cartProductModel.setCount(AmtHelps.calcGoodsCount(productModel.getPrePackageedAmt(), productModel.getCashierDisAmt()));
                            productModel.setCalcModel("2");
                        }
                        // The percentage of the discounted amount against the specs amount, times
                        // 100.
                        productModel.setCashierDiscount(AmtHelps.pctAmt(
                                BigDecimal.valueOf(productModel.getGoodsSpecsAmt())
                                , BigDecimal.valueOf(productModel.getCashierDisAmt())
                        ).multiply(BigDecimal.valueOf(100)).doubleValue());
                    }
                    break;
                }

                // Both amounts start as the pre-packaged amount. For fromType 0 the shown total
                // becomes specs amount times count when a discount applied; for fromTypes 1 to 3
                // with calc model "3", the discounted total becomes cashier amount times count.
                long showPrePackageedAmt = productModel.getPrePackageedAmt(), toloalDis =
                        productModel.getPrePackageedAmt();
                // Because fromType 0 switched the calc model back to "2" above, the calc model "3"
                // check applies only to fromTypes 1 to 3.
                switch (productModel.fromType) {
                    case 0:
                        if (productModel.getGoodsSpecsAmt() != productModel.getCashierDisAmt()) {
                            showPrePackageedAmt = AmtHelps.goodsTotalAmt(productModel.getGoodsSpecsAmt(), cartProductModel.getCount());
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        if ("3".equals(productModel.getCalcModel())) {
                            toloalDis = AmtHelps.goodsTotalAmt(productModel.getCashierDisAmt(), cartProductModel.getCount());
                        }
                        break;
                    default:
                        break;
                }
                productModel.setPreTotalAmt(showPrePackageedAmt);
                productModel.setPreTotalDisAmt(toloalDis);
            }

        }
    }
    /**
     * Replaces all three promotion groups from the JSON keys. Missing keys give empty groups, so a
     * partial object clears the other groups.
     */
    @Override
    public void loadPromotionList(JSONObject object) {
        JSONArray prArray01 = object.optJSONArray("allUserPromotionList");
        JSONArray prArray02 = object.optJSONArray("noLimitLevelPromotionList");
        JSONObject prArray03 = object.optJSONObject("limitLevelPromotionList");

        List<ProductPromotionModel> allPrList = parsePromotionList(prArray01);
        List<ProductPromotionModel> noLevel = parsePromotionList(prArray02);
        HashMap<String, List<ProductPromotionModel>> limtLeveList = parseLevelPromotionList(prArray03);

        // The raw models are kept for SQLite and findPromotionById, while the lists hold the
        // GoodsPromotionData returned by copyPromotionModel.
        promptionHashMap.clear();
        allUserPromotionList.clear();
        if (allPrList.size() > 0) {
            for (ProductPromotionModel model : allPrList) {
                allUserPromotionList.add(CopyBeanUtils.copyPromotionModel(model));
                promptionHashMap.put(model.getPromotionId(), model);
            }
        }

        noLimitLevelPromotionList.clear();
        if (noLevel.size() > 0) {
            for (ProductPromotionModel model : noLevel) {
                noLimitLevelPromotionList.add(CopyBeanUtils.copyPromotionModel(model));
                promptionHashMap.put(model.getPromotionId(), model);
            }
        }

        limitLevelPromotionList.clear();
        limitLevelPromotionMap.clear();
        if (limtLeveList.size() > 0) {
            for (String levelValue : limtLeveList.keySet()) {
                List<ProductPromotionModel> levelList = limtLeveList.get(levelValue);
                // Each level's promotion objects are placed both in the flat list and in the
                // per-level list.
                List<GoodsPromotionData> promotionList = new ArrayList<>(levelList.size());
                GoodsPromotionData goodsPromotionData = null;
                for (ProductPromotionModel model : levelList) {

                    goodsPromotionData = CopyBeanUtils.copyPromotionModel(model);
                    limitLevelPromotionList.add(goodsPromotionData);
                    promptionHashMap.put(model.getPromotionId(), model);
                    promotionList.add(goodsPromotionData);
                }

                limitLevelPromotionMap.put(levelValue, promotionList);

            }
        }
        // Persists the id-to-model map after all three groups have been merged into it.
        SqliteProductManager.getInstance().saveOrUpdateProductPromotion(promptionHashMap);

        StringBuilder tips = new StringBuilder();
        tips.append("【单品营销活动更新】\n");
        tips.append("* 所有用户营销活动：").append(allUserPromotionList.size()).append("条；\n");
        tips.append("* 所有会员营销活动：").append(noLimitLevelPromotionList.size()).append("条；\n");
        tips.append("* 会员等级营销活动：").append(limitLevelPromotionList.size()).append("条");
        tips.append(" 等级数量：").append(limitLevelPromotionMap.size());
        String msg = tips.toString();
        AppActionManager.getInstance().actionApp(5, msg);
        logWriter.info(msg);
    }

    /**
     * Returns an empty map for a null or empty object; otherwise each key keeps its parsed list as
     * it stands.
     */
    private HashMap<String, List<ProductPromotionModel>> parseLevelPromotionList(JSONObject levelObject) {
        HashMap<String, List<ProductPromotionModel>> levelPromotionMap = new HashMap<>();
        if (levelObject == null || levelObject.length() == 0) {
            return levelPromotionMap;
        }
        Iterator<String> keys = levelObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            levelPromotionMap.put(key, parsePromotionList(levelObject.optJSONArray(key)));
        }
        return levelPromotionMap;
    }

    /**
     * Stores each element's JSON text on a new ProductPromotionModel through setJson; a null or
     * empty array gives an empty list.
     */
    private List<ProductPromotionModel> parsePromotionList(JSONArray promotionArray) {
        List<ProductPromotionModel> promotionModels = new LinkedList<>();
        if (promotionArray == null || promotionArray.length() <= 0) {
            return promotionModels;
        }
        for (int i = 0; i < promotionArray.length(); i++) {
            JSONObject promotionObject = promotionArray.optJSONObject(i);
            ProductPromotionModel promotionModel = new ProductPromotionModel();
            promotionModel.setJson(promotionObject.toString());
            promotionModels.add(promotionModel);
        }
        return promotionModels;
    }

    /**
     * Returns a new list holding what copyDetailData returns for each line, with its state updated
     * for the user's single-share-discount setting. A null or empty source gives a new empty list.
     */
    public List<ItemDisDetailData> copyDetailList(List<ItemDisDetailData> src) {
        if (src == null || src.size() == 0) {
            return new ArrayList<>();
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<ItemDisDetailData> detailDataList = new ArrayList<>(src.size());
        for (ItemDisDetailData goodsData : src) {
            ItemDisDetailData newData = CopyBeanUtils.copyDetailData(goodsData);
            detailDataList.add(newData);
            // The single-share setting is read once per call and applied to every line.
            CopyBeanUtils.updateItemDisDetailState(newData, singleShareDis);
        }
        return detailDataList;
    }

    /**
     * 每次计算前设置节假日
     */
    private void updateHoliday() {
        // Applies the holiday check to the main request.
        updateHoliday(orderDisReqData);
    }

    /**
     * Today's date, formatted by getSDF8, marks a holiday only when it appears in the user's
     * holiday list; a null or empty list means no holiday.
     */
    private void updateHoliday(OrderDisReqData orderDisData) {
        String currentDate = DateFormatCacher.getSDF8().format(new Date());
        List<String> holidays = LoginCtrl.getInstance().getUserModel().getHolidays();
        if (holidays != null && holidays.size() > 0) {
            orderDisData.setHoliday(holidays.contains(currentDate));
        } else {
            orderDisData.setHoliday(false);
        }
    }

    /**
     * Calculates buy-gift promotions on the given lines. addGoodsId is set only for this call and
     * reset to 0 afterwards, so later requests do not see a pending addition.
     */
    @Override
    public BuyGiftRsp calcBuyGiftPromotion(StringBuffer logBuffer, long addGoodsId, List<ItemDisDetailData> sourceDetailList) {
        orderDisReqData.setDetailDataList(sourceDetailList);
        if (orderDisReqData.getDetailDataList().size() > 0) {
            List<GoodsPromotionData> promotionList = getFilterPromotionList(logBuffer, memberInfoModel);
            orderDisReqData.setPromotionList(promotionList);
            DeviceLogUtils.packageLog(logBuffer, "营销活动数量：" + orderDisReqData.getPromotionList().size());
        } else {
            orderDisReqData.setPromotionList(new ArrayList<>(0));
        }
        orderDisReqData.setAddGoodsId(addGoodsId);
        // 节假日
        updateHoliday();
        // Sends the goods-specific promotion choices in the order they were recorded.
        orderDisReqData.setAppointPromotionList(new ArrayList<>(appointPromotionMap.values()));
        BuyGiftRsp giftData = goodsDisService.calcBuyGiftPromotion(orderDisReqData);
        logWriter.info("android calcBuyGiftPromotion orderDisReqData=", orderDisReqData);
        // Reset after the call so the next request does not treat this goods as newly added.
        orderDisReqData.setAddGoodsId(0L);
        return giftData;
    }

    /**
     * Asks the goods service to apply, or with a null promotion to remove, a chosen promotion on
     * one cart line. It then records the choice in appointPromotionMap under the goods id.
     */
    @Override
    public BuyGiftRsp appointPromotionBuyGiftProcess(StringBuffer logBuffer, CartProductModel cartProductModel, GoodsPromotionData goodsPromotionData, List<ItemDisDetailData> sourceDetailList) {
        AppointPromotionReq appointPromotionReq = new AppointPromotionReq();
        appointPromotionReq.setDetailNo(cartProductModel.getItemDisData().getDetailNo());
        appointPromotionReq.setGoodsId(cartProductModel.getItemDisData().getGoodsId());
        appointPromotionReq.setOriginalPromotionId(cartProductModel.getProductModel().getPromotionId());
        // A null promotion sets notDis instead of a promotion id.
        if (goodsPromotionData == null) {
            appointPromotionReq.setNotDis(true);
        } else {
            appointPromotionReq.setPromotionId(goodsPromotionData.getPromotionId());
        }
        orderDisReqData.setAppointPromotionReq(appointPromotionReq);
        orderDisReqData.setDetailDataList(sourceDetailList);
        orderDisReqData.setPromotionList(getFilterPromotionList(logBuffer, memberInfoModel));
        orderDisReqData.setAddGoodsId(appointPromotionReq.getGoodsId());
        BuyGiftRsp giftData = goodsDisService.appointPromotionBuyGiftProcess(orderDisReqData);
        logWriter.info("android appointPromotionBuyGiftProcess orderDisReqData=", orderDisReqData);
        orderDisReqData.setAddGoodsId(0L);
        // 移除旧的指定商品，再重新放入
        AppointPromotionData oldAppointPromotion = appointPromotionMap.get(appointPromotionReq.getGoodsId());
        // Only an existing entry needs removing; a new one is created just below.
        if (oldAppointPromotion != null) {
            appointPromotionMap.remove(appointPromotionReq.getGoodsId());
        }
        if (oldAppointPromotion == null) {
            oldAppointPromotion = new AppointPromotionData();
            oldAppointPromotion.setGoodsId(appointPromotionReq.getGoodsId());
        }
        // The stored promotion id is updated after the put; the map holds the same object, so the
        // change is visible there.
        appointPromotionMap.put(appointPromotionReq.getGoodsId(), oldAppointPromotion);
        oldAppointPromotion.setPromotionId(appointPromotionReq.getPromotionId());
        return giftData;
    }

    /**
     * 加载撞餐配置
     */
    public synchronized void loadCollisionData() {
        // Builds one CollisionGoodsConfig per collision product from SQLite, with its expiry data,
        // and skips nulls. On an exception the flag goes false while the previous list stays
        // published.
        try {
            List<ProductModel> productModels = SqliteProductManager.getInstance().findCollisionProductList();
            List<CollisionGoodsConfig> collisionGoodsConfigs = new ArrayList<>(productModels.size());
            for (ProductModel productModel : productModels) {
                // Expiry data is fetched per product by goods id.
                CollisionGoodsConfig goodsConfig = CopyBeanUtils.createCollisionGoodsConfig(productModel,
                        SqliteProductManager.getInstance().findProductExpireByProductId(productModel.getGoodsId()));
                if (goodsConfig != null) {
                    collisionGoodsConfigs.add(goodsConfig);
                }
            }
            // Published before the flag, so a reader that sees the flag true also sees this list.
            collisionConfigList = Collections.unmodifiableList(collisionGoodsConfigs);
            collisionDataLoaded = true;
            XLog.i("加载撞餐配置数量=" + collisionGoodsConfigs.size());
        } catch (Exception e) {
            collisionDataLoaded = false;
            XLog.e("加载撞餐配置异常", e);
        }
    }

    /**
     * Reports only what is loaded now and does not trigger a load.
     */
    public boolean hasCollisionList() {
        return collisionConfigList != null && collisionConfigList.size() > 0;
    }

    /**
     * Loads the configs on first use, then returns a copy holding only those with takeOut "01" for
     * out use, or eatInState "01" otherwise.
     */
    private List<CollisionGoodsConfig> filterCollisionList(boolean isOutUseState) {
        if (!collisionDataLoaded) {
            loadCollisionData();
        }
        List<CollisionGoodsConfig> configs = new ArrayList<CollisionGoodsConfig>(collisionConfigList);
        Iterator<CollisionGoodsConfig> iterator = configs.iterator();
        while (iterator.hasNext()) {
            CollisionGoodsConfig config = iterator.next();
            // The shared list is never changed; only the local copy loses entries.
            if (isOutUseState) {
                if (!"01".equals(config.getTakeOut())) {
                    iterator.remove();
                }
            } else {
                if (!"01".equals(config.getEatInState())) {
                    iterator.remove();
                }
            }
        }
        return configs;
    }

    /**
     * Runs the collision calculation on the main request with configs filtered for the eat mode. A
     * null source becomes an empty list. Any exception is logged and yields null.
     */
    public OrderDisCalcRspData calcCollision(StringBuffer logBuffer, boolean isOutUseState, List<ItemDisDetailData> sourceDetailList) {
        long startTm = System.currentTimeMillis();
        // The source list is used as given, not copied.
        orderDisReqData.setDetailDataList(sourceDetailList == null ? new ArrayList<>() : sourceDetailList);
        orderDisReqData.setCollisionConfigList(filterCollisionList(isOutUseState));
        updateHoliday();
        try {
            DeviceLogUtils.packageLogStart(logBuffer, "撞餐计算器（calcCollision）");
            DeviceLogUtils.packageLog(logBuffer, "撞餐配置数量=" + orderDisReqData.getCollisionConfigList().size());
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Request）商品数量=" + orderDisReqData.getDetailDataList().size());
            OrderDisCalcRspData disCalcData = collisionService.calcCollision(orderDisReqData);
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Response）商品数量=" + disCalcData.getDetailDataList().size());
            DeviceLogUtils.packageLog(logBuffer, "总优惠：" + (disCalcData.getCollisionDisData() != null ? disCalcData.getCollisionDisData().getCollisionDisAmt() : 0L) + " 撞餐计算耗时：" + (System.currentTimeMillis() - startTm));
            DeviceLogUtils.packageLogStart(logBuffer, "");
            return disCalcData;
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logBuffer, "撞餐计算异常：" + e.getMessage());
            XLog.e("撞餐计算异常", e);
        }
        // Null is returned only when the calculation threw.
        return null;
    }

    /**
     * Like calcCollision, but on the separate table collision request and with every loaded
     * config, without filtering by eat mode.
     */
    public OrderDisCalcRspData tableCalcCollision(StringBuffer logBuffer, List<ItemDisDetailData> sourceDetailList) {
        long startTm = System.currentTimeMillis();
        if (!collisionDataLoaded) {
            loadCollisionData();
        }
        tableCollisionReqData.setDetailDataList(sourceDetailList);
        // A copy of the snapshot, so the request cannot change the shared list.
        tableCollisionReqData.setCollisionConfigList(new ArrayList<>(collisionConfigList));
        updateHoliday(tableCollisionReqData);
        try {
            DeviceLogUtils.packageLogStart(logBuffer, "撞餐计算机（tableCalcCollision）");
            DeviceLogUtils.packageLog(logBuffer, "撞餐配置数量=" + collisionConfigList.size());
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Request）商品数量=" + tableCollisionReqData.getDetailDataList().size());
            OrderDisCalcRspData disCalcData = collisionService.calcCollision(tableCollisionReqData);
            DeviceLogUtils.packageLog(logBuffer, "撞餐（Response）商品数量=" + disCalcData.getDetailDataList().size());
            DeviceLogUtils.packageLog(logBuffer, "总优惠：" + (disCalcData.getCollisionDisData() != null ? disCalcData.getCollisionDisData().getCollisionDisAmt() : 0L) + " 撞餐计算耗时：" + (System.currentTimeMillis() - startTm));
            DeviceLogUtils.packageLogStart(logBuffer, "");
            return disCalcData;
        } catch (Exception e) {
            DeviceLogUtils.packageLog(logBuffer, "撞餐计算异常：" + e.getMessage());
            XLog.e("撞餐计算异常", e);
        }
        return null;
    }

    /**
     * Runs the cart goods discount pass and keeps its result. The result's detail lines become
     * newDetailDataList, which later order calculations copy.
     */
    @Override
    public void calcGoodsDis(StringBuffer logBuffer, List<ItemDisDetailData> sourceDetailList) {
        orderDisReqData.setDetailDataList(sourceDetailList);
        // With no lines, an empty promotion list is sent and the appoint list is not refreshed.
        if (orderDisReqData.getDetailDataList().size() > 0) {
            DeviceLogUtils.packageLog(logBuffer, "会员信息=" + memberInfoModel);
            List<GoodsPromotionData> promotionList = getFilterPromotionList(logBuffer, memberInfoModel);
            orderDisReqData.setPromotionList(promotionList);
            DeviceLogUtils.packageLog(logBuffer, "营销活动数量：" + orderDisReqData.getPromotionList().size() + " 指定商品优惠数量：" + appointPromotionMap.size());
            orderDisReqData.setAppointPromotionList(new ArrayList<>(appointPromotionMap.values()));
        } else {
            orderDisReqData.setPromotionList(new ArrayList<>(0));
        }
        updateHoliday();
        cartDisCalcRspData = goodsDisService.calcGoodsDis(orderDisReqData);
        // A new ArrayList holding the result's lines, so that changes to the result list do not
        // reach it.
        newDetailDataList = new ArrayList<>(cartDisCalcRspData.getDetailDataList());
    }

    /**
     * Replaces the list reference as given, without copying.
     */
    public void refreshDetailDataList(List<ItemDisDetailData> refreshDetailDataList) {
        newDetailDataList = refreshDetailDataList;
    }

    public List<ItemDisDetailData> getNewDetailDataList() {
        return newDetailDataList;
    }

    @Override
    public OrderDisCalcRspData getCartDisCalcRspData() {
        return cartDisCalcRspData;
    }

    /**
     * Converts the order's detail and extra lines into calculation lines. Deleted lines and lines
     * with zero goods number are skipped, and numbering starts at 1 across the kept lines; for
     * example, three lines with the second deleted are numbered 1 and 2.
     */
    public List<ItemDisDetailData> orderToItemDisData(OrderModel orderModel) {
        List<ItemDisDetailData> newDetailDataList = new LinkedList<>();
        if (orderModel == null || orderModel.getDetailList() == null || orderModel.getDetailList().size() == 0) {
            return newDetailDataList;
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<OrderProductModel> productModels = new ArrayList<OrderProductModel>(orderModel.getDetailList());
        // Extra products follow the regular details and share one numbering.
        productModels.addAll(orderModel.getExtProductList());
        int detailNo = 1;
        for (OrderProductModel productModel : productModels) {
            // Skipped lines use no number, so the numbers stay contiguous.
            if (productModel.isDelete() || productModel.getGoodsNumber() == 0) {
                continue;
            }
            ItemDisDetailData newDetailData = CopyBeanUtils.copyDetailData(productModel);
            // Numbered in order, starting at 1.
            newDetailData.setDetailNo(detailNo++);
            newDetailDataList.add(newDetailData);
            CopyBeanUtils.updateItemDisDetailState(newDetailData, singleShareDis);
        }
        return newDetailDataList;
    }

    /**
     * 订单转换成计算明细
     */
    public List<ItemDisDetailData> orderToItemDisData(MealOrderInfoModel orderModel) {
        // Same conversion for meal orders, without extra lines.
        List<ItemDisDetailData> newDetailDataList = new LinkedList<>();
        if (orderModel == null || orderModel.getDetailList() == null || orderModel.getDetailList().size() == 0) {
            return newDetailDataList;
        }
        boolean singleShareDis = LoginCtrl.getInstance().getUserModel().isCanSingleShareDiscount();
        List<MealOrderProductModel> productModels = new ArrayList<>(orderModel.getDetailList());
        int detailNo = 1;
        for (MealOrderProductModel productModel : productModels) {
            if (productModel.isDelete() || productModel.getGoodsNumber() == 0) {
                continue;
            }
            ItemDisDetailData newDetailData = CopyBeanUtils.copyDetailData(productModel);
            newDetailData.setDetailNo(detailNo++);
            newDetailDataList.add(newDetailData);
            CopyBeanUtils.updateItemDisDetailState(newDetailData, singleShareDis);
            // Writes the assigned number back onto the meal line so results can be matched to it.
            productModel.jarDetailNo = newDetailData.getDetailNo();
        }
        return newDetailDataList;
    }

    /**
     * Builds the detail lines for a calculation: from the order for heavy orders, otherwise from a
     * copy of the cart lines. It also sets the meal flag and order number and refills
     * reqGoodsIdSet.
     */
    private List<ItemDisDetailData> getNewDetailDataLis(OrderModel orderModel) {
        List<ItemDisDetailData> newDetailDataList;
        // Only heavy orders are converted; a null or light order uses the cart.
        if (orderModel != null && orderModel.isHeavyOrder()) {
            newDetailDataList = orderToItemDisData(orderModel);
            orderDisReqData.setIsMealOrder(orderModel.getIsMealOrder());
        } else {
            // 拷贝商品列表避免影响原数据
            newDetailDataList = copyDetailList(this.newDetailDataList);
            orderDisReqData.setIsMealOrder("0");
        }
        // Order number 0 when there is no order.
        orderDisReqData.setOrderNo(orderModel != null ? orderModel.getOrderNo() : 0L);
        // Refilled on every call so goods-limited discount keys match only the current lines.
        reqGoodsIdSet.clear();
        for (ItemDisDetailData itemDisDetailData : newDetailDataList) {
            reqGoodsIdSet.add(itemDisDetailData.getGoodsId());
        }
        return newDetailDataList;
    }

    /**
     * Packs the main request using the current firstQueryMember flag.
     */
    private void packageMemberData(StringBuffer logBuffer, MemberInfoModel memberInfoModel, List<String> filterPromotionIds, HashMap<Long, Long> reMemberCardMap, HashMap<Long, DisTimesCardInfo> timesCardInfoMap) {
        packageMemberData(logBuffer, orderDisReqData, firstQueryMember, memberInfoModel, filterPromotionIds, reMemberCardMap, timesCardInfoMap);
    }

    /**
     * Resets the request, sets the member's promotions and clears all member lists and types to
     * "00" before filling anything. Without a member it stops after the member flag; otherwise it
     * fills the flags, member info, point rules, level and day benefits, coupons and times cards.
     */
    private void packageMemberData(StringBuffer buffer, OrderDisReqData orderDisReqData, boolean isFirstCalc, MemberInfoModel member, List<String> discountList,
                                   HashMap<Long, Long> couponSelectMap, HashMap<Long, DisTimesCardInfo> timeData) {
        WechatAliCouponConfig config = orderDisReqData.getMemberFlagData().getWechatAliCouponConfig();
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // Called first so values from the previous calculation do not remain; the fields written
        // later in orderCalcParam come after this point.
        orderDisReqData.reset();
        // Also rebuilds cartPromptionHashMap for this member.
        orderDisReqData.setPromotionList(getFilterPromotionList(buffer, member));
        orderDisReqData.getMemberInfo().getUserCouponList().clear();
        orderDisReqData.getMemberInfo().getDisableCouponList().clear();
        orderDisReqData.getMemberInfo().getUserTimesCardList().clear();
        orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisCouponList().clear();
        orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisTimesCardList().clear();
        orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountType("00");
        orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountTypeExtra("00");
        orderDisReqData.getUserRequireDisData().getMemberRequireData().setRequireCoupon(false);
        orderDisReqData.getUserRequireDisData().getMemberRequireData().setFirstQuery(isFirstCalc);

        orderDisReqData.getUserRequireDisData().setMantissaSwitch(userModel.getMantissaSwitch());
        orderDisReqData.getUserRequireDisData().setMantissaContent(userModel.getMantissaContent());
        // Sends "0" when the user allows order wipe-zero split and "1" otherwise;
        // calcOrderWithBillAmounts checks for "1".
        orderDisReqData.getUserRequireDisData().setWipeZeroSplit(userModel.isOrderWipeZeroSplit() ? "0" : "1");

        // Cleared here and set again below only when a times card is chosen.
        orderDisReqData.getPayInfo().setHasTimesCardDis(false);
        updateHoliday(orderDisReqData);

        // The member flag is written before the early return, so walk-in requests still carry
        // false.
        orderDisReqData.setMember(member != null);

        if (timeData == null) timeData = new HashMap<>(0);
        // A selected times card replaces the coupon and type choices with empty ones, so the
        // request then carries only the card. For example, one chosen card plus coupon 7 sends the
        // card and no coupon.
        boolean hasTime = !timeData.isEmpty();

        // 选择了次卡时，优惠券与优惠类型选择重置
        if (hasTime || couponSelectMap == null) {
            couponSelectMap = new HashMap<>();
        }
        if (hasTime || discountList == null) {
            discountList = new ArrayList<>(2);
        }
        DeviceLogUtils.packageLog(buffer, "会员入参 " + member + " discountList=" + discountList
                + " firstQueryMember=" + isFirstCalc + " couponSelectMap=" + couponSelectMap +
                " timeData=" + timeData.keySet());
        // Everything after this line needs a member; walk-in requests keep the reset values.
        if (member == null) return;

        // Copies the member's per-discount flags into the coupon config object of the request's
        // member flag data.
        config.setCouponDisFlag(member.getCouponDisFlag());
        config.setPointDisFlag(member.getPointDisFlag());
        config.setMemPriceDisFlag(member.getMemPriceDisFlag());
        config.setLevelDisFlag(member.getLevelDisFlag());
        config.setMemActivityDisFlag(member.getMemActivityDisFlag());
        config.setSingleSalesDisFlag(member.getSingleSalesDisFlag());


        // Shop-level share settings come from the logged-in user, member-level flags from the
        // member.
        orderDisReqData.getMemberFlagData().setWechatAliCouponFlag(member.getWechatAliCouponFlag());
        orderDisReqData.getMemberFlagData().setExtraDecutFlag(member.getExtraDecutFlag());
        orderDisReqData.getMemberFlagData().setBalanceCouponFlag(member.getBalanceCouponFlag());
        orderDisReqData.getMemberFlagData().setMemberPriceFlag(member.getMemberPriceFlag());
        orderDisReqData.getMemberFlagData().setMemberDayFlag(member.getMemberDayFlag());
        orderDisReqData.getMemberFlagData().setMemberFlag(member.getMemberLevelDisFlag());
        orderDisReqData.getMemberFlagData().setSingleShareDiscount(userModel.getSingleShareDiscount());
        orderDisReqData.getMemberFlagData().setMemberShareDiscount(userModel.getMemberShareDiscount());
        orderDisReqData.getMemberFlagData().setShopIsMemberDiscount(userModel.getShopIsMemberDiscount());
        orderDisReqData.getMemberFlagData().setExclusiveLevelDiscount(userModel.getExclusiveLevelDiscount());
        orderDisReqData.getMemberFlagData().setBalanceShareDiscount(userModel.getBalanceShareDiscount());
        orderDisReqData.getMemberFlagData().setBalanceSingleDiscount(userModel.getBalanceSingleDiscount());


        // Balance, points and level of the member for the engine.
        orderDisReqData.getMemberInfo().setUserBirth(member.getUserBirth());
        orderDisReqData.getMemberInfo().setBalance(member.getBalance());
        orderDisReqData.getMemberInfo().setTrdBalance(member.getFreeBal());
        orderDisReqData.getMemberInfo().setTotalPoint(member.getTotalPoint());
        orderDisReqData.getMemberInfo().setUserTotalPoint(member.getUserTotalPoint());
        orderDisReqData.getMemberInfo().setMemberFlag(member.getMemberLevelDisFlag());
        orderDisReqData.getMemberInfo().setBalanceCouponFlag(member.getBalanceCouponFlag());
        orderDisReqData.getMemberInfo().setMemberLevel(member.getLevelValue());

        // Only the main request takes the point override; the table request built by
        // packageDiscountInfo keeps the member's own total.
        if (orderDisReqData == this.orderDisReqData && memberPointValue >= 0) {//已设置实际积分数时，以它为会员积分
            orderDisReqData.getMemberInfo().setTotalPoint(memberPointValue);
        }

        // Only the first two types are sent; ["02","04","03"] sends "02" and "04".
        if (discountList.size() >= 1) {
            orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountType(discountList.get(0));
            if (discountList.size() >= 2)
                orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountTypeExtra(discountList.get(1));
        }

        // Point deduction rules copied from the member record.
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setDeductRuleItg(member.getDecutRuleItg());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setDecutRuleAmt(member.getDecutRuleAmt());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setMaxLimitType(member.getMaxLimitType());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setMaxUseItg(member.getMaxUseItg());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setItgMaxCutPer(member.getItgMaxCutPer());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setCutOutFlag(member.getCutOutFlag());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setItgStartAmt(member.getItgStartAmt());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setLimitGoodsDecut(member.getLimitGoodsDecut());
        orderDisReqData.getMemberRuleData().getIntegralRuleData().setPointDecutGoodsList(member.getPointDecutGoodsList());
        orderDisReqData.getMemberRuleData().getMemberDayBenefits().setMemberDayFlag(member.getMemberDayFlag());
        orderDisReqData.getMemberRuleData().getMemberDayBenefits().setMemberDayFixDisType(member.getMemberDayFixDisType());
        orderDisReqData.getMemberRuleData().getMemberDayBenefits().setMemberDayFixDisAmt(member.getMemberDayFixDisAmt());
        // Cast to int before sending.
        orderDisReqData.getMemberRuleData().getMemberDayBenefits().setFixedDiscount((int) member.getFixedDiscount());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setMemberLevelDisFlag(member.getMemberLevelDisFlag());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelValue(member.getLevelValue() + "");
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelName(member.getLevelName());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixDisType(member.getLcType());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelMaxDisAmt(member.getLevelMaxDisAmt());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixDisAmt(member.getLDisAmt());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixedDiscount((int) member.getLDist());


        // One DisCouponInfo per chosen coupon, with the chosen count as the required sum.
        if (!couponSelectMap.isEmpty()) {
            for (Long id : couponSelectMap.keySet()) {
                DisCouponInfo coupon = new DisCouponInfo();
                coupon.setMchntCouponId(id);
                coupon.setRequireCouponSum(couponSelectMap.get(id));
                orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisCouponList().add(coupon);
            }
        }

        // Show numbers start at 0 in member list order; the usable and unusable lists are numbered
        // separately.
        if (member.getCanUseCouponList() != null && !member.getCanUseCouponList().isEmpty()) {
            int sn = 0;
            for (MemberCouponInfo memberCouponInfo : member.getCanUseCouponList()) {
                UserCouponInfo userCouponInfo = memberCouponInfo.getJarCouponModel();
                userCouponInfo.setShowSn(sn++);
                userCouponInfo.setTimeLimitStr(memberCouponInfo.getTimeLimitStr());
                orderDisReqData.getMemberInfo().getUserCouponList().add(userCouponInfo);
            }
        }

        // Unusable coupons go to the disable list with their own numbering.
        if (member.getCannotUseCouponList() != null && !member.getCannotUseCouponList().isEmpty()) {
            int sn = 0;
            for (MemberCouponInfo memberCouponInfo : member.getCannotUseCouponList()) {
                UserCouponInfo userCouponInfo = memberCouponInfo.getJarCouponModel();
                userCouponInfo.setShowSn(sn++);
                userCouponInfo.setTimeLimitStr(memberCouponInfo.getTimeLimitStr());
                orderDisReqData.getMemberInfo().getDisableCouponList().add(userCouponInfo);
            }
        }

        // A copy of the member's list, so the reordering below does not touch the member's own
        // list.
        List<TimesCardInfo> timesCardInfos = new ArrayList<>(member.getUserTimesCardList());
        List<TimesCardInfo> timesCardInfoSelect = new ArrayList<>(3);

        // 已选中的次卡排到列表最前面
        Iterator<TimesCardInfo> it = timesCardInfos.iterator();
        // Every card is reset, and the chosen ones move to a separate list.
        while (it.hasNext()) {
            TimesCardInfo tc = it.next();
            AppCalcUtils.resetTimeCard(tc);
            if (!timeData.isEmpty() && timeData.containsKey(tc.getTimesCardId())) {
                timesCardInfoSelect.add(tc);
                it.remove();
            }
        }

        // Chosen cards are also sent as required times card discounts, and the pay flag is set.
        if (!timeData.isEmpty()) {
            orderDisReqData.getPayInfo().setHasTimesCardDis(true);


            orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisTimesCardList().addAll(CopyBeanUtils.copyTimeCard(timeData.values()));
        }

        // Chosen cards go to the front; cards A, B, C with C chosen are sent as C, A, B.
        timesCardInfos.addAll(0, timesCardInfoSelect);
        orderDisReqData.getMemberInfo().getUserTimesCardList().addAll(timesCardInfos);
    }

    @Override
    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    @Override
    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    /**
     * 重新设置会员前端价
     */
    public void updateMemberLevelPrice() {
        // Only applies when multi-level member pricing is on.
        if (!LMAppConfig.isMoreMemberPrice) return;
        ShopCartManager.getInstance().updateMemberLevelPrice();
        // Copies the refreshed member price and points from each cart line into the matching
        // detail line by detail number; when no cart line is found for a number, that line is
        // logged and skipped.
        for (ItemDisDetailData disDetailData : newDetailDataList) {
            CartProductModel cartProductModel = ShopCartManager.getInstance().getCartModelWithDetailNo(disDetailData.getDetailNo());
            if (cartProductModel == null) {
                XLog.d("【异常情况】updateMemberLevelPrice " + disDetailData.getDetailNo() + " 获取的商品对象为空了");
                continue;
            }
            disDetailData.setGoodsMemberPrice(cartProductModel.getProductModel().getMemberPrice());
            disDetailData.setGoodsMemberPoints(cartProductModel.getProductModel().getMemberPoints());
        }

    }


    @Override
    @Deprecated
    public void calcMemberDis(MemberInfoModel memberInfoModel, OrderModel orderModel) {
        // Replaces the member, clears the selections when it is null, packs the request from the
        // stored selections and stores the member service result as memberDisData, with the coupon
        // names refreshed.
        this.memberInfoModel = memberInfoModel;
        StringBuffer buffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(buffer, "calcMemberDis 刷新会员优惠金额");
        // A null member drops the coupon, card and type selections before packing.
        if (this.memberInfoModel == null) {
            selectCouponMap.clear();
            selectTimeMap.clear();
            selectMemberDisTypeList.clear();
            DeviceLogUtils.packageLog(buffer, "会员信息为空！");
        } else {
            DeviceLogUtils.packageLog(buffer, "会员信息 phone=" + this.memberInfoModel.getPhone() + " openId=" + this.memberInfoModel.getOpenId());
        }
        // Builds the lines and refills reqGoodsIdSet before the request is packed.
        List<ItemDisDetailData> detailDataList = getNewDetailDataLis(orderModel);
        if (detailDataList == null || detailDataList.size() == 0) {
            DeviceLogUtils.packageLog(buffer, "商品信息为空！");
        }

        long sysTime = System.currentTimeMillis();

        DeviceLogUtils.packageLog(buffer, "会员入参信息 discountList=" + selectMemberDisTypeList + " 优惠劵=" + selectCouponMap);
        DeviceLogUtils.packageLog(buffer, "商品数量=" + detailDataList.size());

        orderDisReqData.setDetailDataList(detailDataList);
        packageMemberData(buffer, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
        DeviceLogUtils.packageLog(buffer, "计算前 耗时：" + (System.currentTimeMillis() - sysTime));
        // Always stored, unlike queryMemberDis, which stores only on update.
        this.memberDisData = memberDisService.calcMemberDis(this.orderDisReqData);
        updateCouponNames(memberDisData.getCouponDisData());//更新优惠映射的名称
        DeviceLogUtils.packageLog(buffer, "计算完成 耗时：" + (System.currentTimeMillis() - sysTime));

        DeviceLogUtils.packageLogEnd(buffer);
        // The next member request is no longer a first query.
        firstQueryMember = false;
    }

    public List<String> getSelectMemberDisTypeList() {
        return selectMemberDisTypeList;
    }

    public OrderMemberDisData getMemberDisData() {
        return memberDisData;
    }

    public HashMap<Long, DisTimesCardInfo> getSelectTimeMap() {
        return selectTimeMap;
    }

    @Override
    public OrderMemberDisData queryMemberDis(boolean isUpdate, MemberInfoModel memberInfo, OrderModel order) {
        // Passes null selections, which packageMemberData treats as empty.
        return queryMemberDis(isUpdate, memberInfo, null, null, null, order);
    }

    /**
     * Queries member discounts for the given choices and totals them through calcMemberAmt. Only
     * with isUpdate does it store the result, coupon names and returned selections.
     */
    @Override
    public OrderMemberDisData queryMemberDis(boolean isUpdate, MemberInfoModel memberInfoModel,
                                             List<String> discountList, HashMap<Long, Long> couponSelectMap, HashMap<Long, DisTimesCardInfo> timeData,
                                             OrderModel order) {

        // Totals start at zero because calcMemberAmt adds to them.
        totalCouponAmt = 0L;
        totalPointAmt = 0L;
        totalPoint = 0L;
        totalMemberAmt = 0L;
        StringBuffer buffer = new StringBuffer();
        long sysTime = System.currentTimeMillis();
        DeviceLogUtils.packageLogStart(buffer, "queryMemberDis 查询会员优惠信息");
        if (memberInfoModel == null) {
            DeviceLogUtils.packageLog(buffer, "会员信息为空！");
        } else {
            DeviceLogUtils.packageLog(buffer, "会员信息 phone=" + memberInfoModel.getPhone() + " openId=" + memberInfoModel.getOpenId());
        }
        // Lines built before the request so reqGoodsIdSet matches this order.
        List<ItemDisDetailData> detailDataList = getNewDetailDataLis(order);
        if (detailDataList == null || detailDataList.size() == 0) {
            DeviceLogUtils.packageLog(buffer, "警告：商品信息为空！");
        }
        orderDisReqData.setDetailDataList(detailDataList);
        DeviceLogUtils.packageLog(buffer, "商品数量=" + detailDataList.size());

        packageMemberData(buffer, memberInfoModel, discountList, couponSelectMap, timeData);
        DeviceLogUtils.packageLog(buffer, "计算前 耗时：" + (System.currentTimeMillis() - sysTime));
        // Result of the query, held locally until isUpdate decides whether to keep it.
        OrderMemberDisData memberDisData = memberDisService.queryMemberDis(orderDisReqData);
        firstQueryMember = false;
        DeviceLogUtils.packageLog(buffer, "计算完成 耗时：" + (System.currentTimeMillis() - sysTime));

        // A local list stands in for a null argument, so the returned types are kept only when
        // isUpdate copies them.
        if (discountList == null) discountList = new ArrayList<>(3);

        // Overwrites the given list with the two types returned by the service.
        calcMemberAmt(buffer, discountList, memberDisData);

        // Confirmed selections replace the stored ones entirely.
        if (isUpdate) {//为确认信息，保存选择值
            this.memberDisData = memberDisData;
            updateCouponNames(memberDisData.getCouponDisData());//更新优惠映射的名称

            selectMemberDisTypeList.clear();
            selectMemberDisTypeList.addAll(discountList);
            selectCouponMap.clear();
            selectTimeMap.clear();

            // Coupon and times card selections are rebuilt from the result, so they match what the
            // engine applied.
            selectCouponMap.putAll(AppCalcUtils.parseCouponData(true, memberDisData.getCouponDisData()));
            selectTimeMap.putAll(AppCalcUtils.parseTimeCardData(true, memberDisData.getTimesCardDisData()));
            DeviceLogUtils.packageLog(buffer, "会员确认优惠 discountList=" + selectMemberDisTypeList + "优惠劵=" + selectCouponMap + " 次卡数量=" + selectTimeMap.size());
        }

        DeviceLogUtils.packageLogEnd(buffer);

        return memberDisData;
    }

    /**
     * Replaces the type list with the returned primary and extra types, adds up their positive
     * amounts and records the point figures. The point amount is then subtracted from the member
     * total.
     */
    private void calcMemberAmt(StringBuffer buffer, List<String> discountList, OrderMemberDisData memberDisData) {
        if (discountList == null) {
            discountList = new ArrayList<>(3);
        } else {
            discountList.clear();
        }
        // Both returned types are always added, even when one is "00".
        discountList.add(memberDisData.getDiscountType());
        discountList.add(memberDisData.getDiscountTypeExtra());

        // Maps each type code to its amount from whichever result parts are present.
        HashMap<String, Long> map = new HashMap<>();

        if (memberDisData.getCouponDisData() != null)
            map.put("02", memberDisData.getCouponDisData().getCouponTotalDisAmt());
        if (memberDisData.getMemberDisData() != null) {
            map.put("04", memberDisData.getMemberDisData().getMemberPriceDisAmt());
            map.put("05", memberDisData.getMemberDisData().getMemberDayDisAmt());
            map.put("03", memberDisData.getMemberDisData().getMemberLevelDisAmt());
        }
        if (memberDisData.getIntegralDisData() != null)
            map.put("01", memberDisData.getIntegralDisData().getIntegralDisAmt());
        Long v;
        // The point amount and points are recorded for "01"; only the points are recorded for
        // "04".
        for (String type : discountList) {
            v = map.get(type);
            // Only positive amounts count.
            if (v != null && v > 0) {
                totalMemberAmt += v;
                switch (type) {
                    case "01"://积分
                        // Assigned, not added, so it holds this query's point amount only.
                        totalPointAmt = memberDisData.getIntegralDisData().getIntegralDisAmt();
                        totalPoint = memberDisData.getIntegralDisData().getIntegralDisItg();
                        break;
                    case "04":
                        // "04" reports member points in totalPoint.
                        totalPoint = memberDisData.getMemberDisData().getGoodsMemberPoints();
                        break;
                }
            }
        }
        // Keeps points out of the member total; for types ["04","01"] with 300 and 200, the total
        // goes from 500 to 300 and totalPointAmt is 200.
        totalMemberAmt -= totalPointAmt;
        DeviceLogUtils.packageLog(buffer, "会员返回优惠 discountList=" + discountList + " 总优惠=" + totalMemberAmt + " 优惠明细：" + map);
        firstQueryMember = false;
    }

    public long getTotalMemberAmt() {
        return totalMemberAmt;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public long getTotalPointAmt() {
        return totalPointAmt;
    }



	/**
	 * Merges the pay type's current selection into groupPayListMap. Pay-group coupons become one
	 * entry each, new coupons one entry per item, and other types a single entry holding all
	 * details or none.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refreshGroupPayData(PayTypeModel payTypeModel)
	{
		// A null pay type changes nothing.
		if(payTypeModel == null)
			return;
		// When true, each selected item becomes its own entry.
		boolean payGroupCoupon = payTypeModel.isPayGroupCoupon();
		LinkedHashMap<String,  GroupPayDetail> groupPayDetailMap = new LinkedHashMap<>();
		// The stored entry for this pay type, used as the start for new coupons.
		GroupPayRequireData groupPayRequireData = groupPayListMap.get(payTypeModel.getUuid());
		if(payTypeModel.isNewCoupon())
		{
			if(payTypeModel.getSelectDiscountList() == null || payTypeModel.getSelectDiscountList().isEmpty())
			{
				return  ;
			}
			// For new coupons, details with a positive count seed the merge map; these are the
			// stored objects themselves, so the merge below updates them in place.
			if(groupPayRequireData != null && !groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				for(GroupPayDetail discountItemModel : groupPayRequireData.getGroupPayInfoList())
				{
					if(discountItemModel.getCashierDiscountNum() <= 0)
					{
						continue;
					}
					groupPayDetailMap.put(AppCalcUtils.getGroupDetailUuid(discountItemModel), discountItemModel);
				}
			}
		}else {
			// Other types with no selection lose their stored entry.
			if(payTypeModel.getSelectDiscountList() == null || payTypeModel.getSelectDiscountList().isEmpty())
			{
				groupPayListMap.remove(payTypeModel.getUuid());
				return;
			}
		}


		// Items with a count below 1 are ignored.
		for(DiscountItemModel discountItemModel : payTypeModel.getSelectDiscountList())
		{

			if(discountItemModel.getSelectCount() <1)
			{
				continue;
			}

			String groupDetailUuid = discountItemModel.getUuid();

			// 针对新券的逻辑，不拆单
			if(payGroupCoupon)
			{
				// 每个新券都是一单，内部有多个团购券
				GroupPayRequireData newGroupRequireData = AppCalcUtils.newGroupPayType(payTypeModel, discountItemModel);
				groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
			}
			else{
				// A detail already in the merge map receives the additional count.
				GroupPayDetail groupPayDetail = groupPayDetailMap.get(groupDetailUuid);
				if(groupPayDetail != null)
				{
					// Adds counts; a stored count of 2 plus a selected 1 becomes 3.
					groupPayDetail.setCashierDiscountNum(groupPayDetail.getCashierDiscountNum() + discountItemModel.getSelectCount());
				}else {
					// A new coupon item with no earlier detail becomes its own entry.
					if(payTypeModel.isNewCoupon()){
						GroupPayDetail copyGroupBean = CopyBeanUtils.copyGroupBean(discountItemModel);
						GroupPayRequireData newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, copyGroupBean);
						groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
					}else {
						// Other types collect new details under the pay type's id.
						groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
						groupPayDetail.setGroupPayType(payTypeModel.getPayId());
						groupPayDetailMap.put(groupDetailUuid, groupPayDetail);
					}
				}
			}


		}

		// Only other types rebuild their entry here; new coupon changes already live in the stored
		// details.
		if(!payGroupCoupon && !payTypeModel.isNewCoupon())
		{
			if(groupPayDetailMap.isEmpty())
			{
				groupPayListMap.remove(payTypeModel.getUuid());
			}else {
				// The entry's detail list is replaced with the merged values.
				GroupPayRequireData newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, null);
				newGroupRequireData.setGroupPayInfoList(new ArrayList<>(groupPayDetailMap.values()));
				groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
			}
		}


	}

	/**
	 * Rebuilds the pay type's selected list from every stored entry whose group pay type equals
	 * its pay id. Entries without details are skipped. The order argument is not read.
	 */
	public void loadSrcPayType(PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {

		StringBuffer packageLog = new StringBuffer();
		// 设置上次选中的拆单菜品，刷新选中状态
		payTypeModel.setSelectDiscountList(new ArrayList<>());
		// Scans all stored entries, so details from several entries of the same type are combined.
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values()){
			if(!payTypeModel.getPayId().equals(groupPayRequireData.getGroupPayType()))
			{
				continue;
			}
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}
			for (GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList()){
				DiscountItemModel selectedCoupon = CopyBeanUtils.copyGroupBean(groupPayDetail);
				payTypeModel.getSelectDiscountList().add(selectedCoupon);
			}

		}
		DeviceLogUtils.packageLogStart(packageLog, "loadSrcPayType payTypeName=" + payTypeModel.getPayName()
				+ " scrThirdPay=" + payTypeModel.getSrcThirdPay()
				+ " 上次团购券数量 list.size=" + payTypeModel.getDiscountList().size());
		DeviceLogUtils.packageLogEnd(packageLog);

	}

	/**
	 * Wraps one coupon into a list and asks for its addable count.
	 */
	@Override
	public int getMaxGroupCount(PayCouponListModel couponListModel, PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {
		DiscountItemModel discountItemModel = CopyBeanUtils.newDiscountItemModel(couponListModel, payTypeModel);
		List<DiscountItemModel> discountItemModels = new ArrayList<>();
		discountItemModels.add(discountItemModel);
		return getMaxGroupCount(discountItemModels, payTypeModel, orderAllPriceModel);
	}

	/**
	 * Sends the first item as a zero-count detail ahead of the cached group pays and reads the
	 * engine's available count for its coupon. The result is capped at the sum of the items'
	 * selected counts; selections of 2 and 3 cap at 5, so an engine answer of 7 gives 5 and 4
	 * gives 4.
	 */
	@Override
	public int getMaxGroupCount(List<DiscountItemModel> discountItemModels, PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {

		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
		// 取第一张卡券参与计算
		GroupPayDetail lastGroupPayDetail = null;
		// The cap is the sum of selected counts over all items.
		int timesCardMaxCount = 0;
		for(DiscountItemModel discountModel : discountItemModels)
		{
			timesCardMaxCount = timesCardMaxCount + discountModel.getSelectCount();
			if(lastGroupPayDetail == null)
			{
				lastGroupPayDetail = CopyBeanUtils.copyGroupBean(discountModel);
			}
		}

		// Count 0, so the engine reports how many of this coupon could be applied.
		lastGroupPayDetail.setCashierDiscountNum(0);
		groupPayDetailList.add(lastGroupPayDetail);
		DeviceLogUtils.packageLogStart(packageLog, "initGrouponDisCount 计算团购券数量 list.size=" + groupPayDetailList.size());
		// 团购券数量固定为0参与计算
		DeviceLogUtils.packageLog(packageLog, "payTypeModel=" + payTypeModel);
		// Builds the request with the cached group pays included.
		orderCalcParam(packageLog, orderAllPriceModel, true, true);
		// Inserted ahead of the cached entries.
		addGroupPayType(payTypeModel, groupPayDetailList);
		List<GroupPayDisInfo> groupPayDisInfoList = groupPayService.initGrouponInfo(orderDisReqData);
		int resultCount = 0;
		for (GroupPayDisInfo groupPayDisInfo : groupPayDisInfoList)
		{
			if(groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty())
			{
				continue;
			}
			for(GroupPayDetail payDetail : groupPayDisInfo.getGroupPayDetailList())
			{
				// Only zero-count details are candidates.
				if(payDetail.getCashierDiscountNum() != 0)
				{
					continue;
				}

				// The break leaves only the inner loop, so a later info with a matching detail
				// overwrites the count.
				if(payDetail.getCashierCouponId().equals(lastGroupPayDetail.getCashierCouponId()))
				{
					resultCount = (int) payDetail.getAvailableDisCount();
					break;
				}
			}
		}
		DeviceLogUtils.packageLog(packageLog, "resultCount=" + resultCount + " timeCardMaxCount=" + timesCardMaxCount);
		DeviceLogUtils.packageLog(packageLog, "耗时="+(System.currentTimeMillis()-startBeginTime));
		DeviceLogUtils.packageLogEnd(packageLog);
		if(resultCount > timesCardMaxCount)
		{
			return timesCardMaxCount;
		}else {
			return resultCount;
		}

	}

	/**
	 * Resets the selected counts, restores them from the stored entry, then asks the engine for
	 * each coupon's limits. Unusable coupons get maxCount -1; usable ones get the available count
	 * and maximum amount.
	 */
	@Override
	public void loadLastPayType(PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {
		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
		HashMap<String, DiscountItemModel> discountItemModelHashMap = new HashMap<>();
		// A new coupon sends only its own model, with counts reset.
		if(payTypeModel.isNewCoupon())
		{
			DiscountItemModel newDiscountModel = payTypeModel.getCouponModel();
			// 重置选中数量和最大数量
			newDiscountModel.setSelectCount(0);
			// maxCount is reset so it reflects only this calculation.
			newDiscountModel.maxCount = 0;
			GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(newDiscountModel);

			discountItemModelHashMap.put(newDiscountModel.getUuid(), newDiscountModel);
			groupPayDetailList.add(groupPayDetail);
		}else {
			// Stored entry for this pay type, used to restore the earlier counts.
			GroupPayRequireData lastGroupPayRequireData = groupPayListMap.get(payTypeModel.getUuid());
			for(DiscountItemModel discountItemModel : payTypeModel.getDiscountList())
			{
				discountItemModelHashMap.put(discountItemModel.getUuid(),  discountItemModel);
				// 重置选中数量
				discountItemModel.setSelectCount(0);
				GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
				groupPayDetailList.add(groupPayDetail);
				// Counts are restored from the stored entry's cashier discount numbers.
				if(lastGroupPayRequireData != null)
				{
					GroupPayDetail lastGroupPayDetail = getGroupPayData(lastGroupPayRequireData, discountItemModel.getUuid());
					if(lastGroupPayDetail != null)
					{
						discountItemModel.setSelectCount((int) lastGroupPayDetail.getCashierDiscountNum());
					}
				}

			}
		}

		DeviceLogUtils.packageLogStart(packageLog, "initGrouponDisCount 计算团购券数量 list.size=" + groupPayDetailList.size());

		// Only new coupons include the cached group pays.
		orderCalcParam(packageLog, orderAllPriceModel, payTypeModel.isNewCoupon(), true);
		addGroupPayType(payTypeModel, groupPayDetailList);

		// The engine answers per group pay with the usable details.
		List<GroupPayDisInfo> groupPayDisInfoList = groupPayService.initGrouponInfo(orderDisReqData);
		for (GroupPayDisInfo groupPayDisInfo : groupPayDisInfoList)
		{
			if(groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty())
			{
				continue;
			}
			for(GroupPayDetail payDetail : groupPayDisInfo.getGroupPayDetailList())
			{
				// Only details with a zero or negative count report limits.
				if(payDetail.getCashierDiscountNum() > 0)
				{
					continue;
				}

				// Details are matched to items by their group detail uuid.
				DiscountItemModel discountItemModel = discountItemModelHashMap.get(
						AppCalcUtils.getGroupDetailUuid(payDetail));
				if(discountItemModel == null)
				{
					continue;
				}

				// 不可用的券标记为-1
				if(!payDetail.isAvailable())
				{
					// Marks unusable coupons with -1.
					discountItemModel.maxCount = -1;
					continue;
				}

				// Both values are cast to int.
				discountItemModel.maxCount = (int) payDetail.getAvailableDisCount();
				discountItemModel.maxDiscountAmt = (int) payDetail.getAvailableMaxDisAmt();

			}
		}

		DeviceLogUtils.packageLog(packageLog, "计算整单耗时：" + (System.currentTimeMillis() - startBeginTime));

		DeviceLogUtils.packageLogEnd(packageLog);


	}

	/**
	 * Inserts one entry for the pay type at the front of the request's group pay list. New coupons
	 * carry only the first detail; other types carry all details. An empty list adds nothing.
	 */
	private void addGroupPayType(PayTypeModel payTypeModel, List<GroupPayDetail> groupPayDetailList){
		if(groupPayDetailList.isEmpty())
		{
			return;
		}
		GroupPayRequireData newGroupRequireData = null ;
		// New coupons use copyPayType with a single detail.
		if(payTypeModel.isNewCoupon())
		{
			//新券只带上第一条明细
			GroupPayDetail groupPayDetail = groupPayDetailList.get(0);
			newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, groupPayDetail);
		}else {
			newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, null);
			newGroupRequireData.setGroupPayInfoList(groupPayDetailList);
		}
		// Index 0 puts this entry ahead of any cached entries added by orderCalcParam.
		orderDisReqData.getUserRequireDisData().getGroupPayList().add(0, newGroupRequireData);

	}

	/**
	 * Checks with the engine whether the temporary counts still fit the order. One detail is
	 * marked selected: the given item by uuid, or else the first item with a positive count.
	 */
	@Override
	public CheckGrouponDisResp isCanNotGroupAdd(PayTypeModel payTypeModel, OrderModel orderAllPriceModel, DiscountItemModel selectedDiscountItemModel) {
		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();

		// New coupons send their own model with its temporary count.
		if(payTypeModel.isNewCoupon())
		{
			GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(payTypeModel.getCouponModel());
			groupPayDetail.setSelected(true);
			groupPayDetail.setCashierDiscountNum(payTypeModel.getCouponModel().getTempCount());
			groupPayDetailList.add(groupPayDetail);
		}else {
			// Used so only the first positive item is marked when no item is given.
			boolean firstEmptySelected = true;
			 for(DiscountItemModel discountItemModel : payTypeModel.getDiscountList())
			 {
				 // Items with a zero or negative temporary count are not sent.
				 if(discountItemModel.getTempCount() <= 0)
				 {
					 continue;
				 }
				 GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
				 // With a given item, only the detail with its uuid is marked.
				 if(selectedDiscountItemModel!= null)
				 {
					 groupPayDetail.setSelected(selectedDiscountItemModel.getUuid().equals(discountItemModel.getUuid()));
				 }else if(firstEmptySelected && discountItemModel.getTempCount() > 0) {
					 // 当没有这个参数时，默认取第一个有数量的
					 groupPayDetail.setSelected(true);
					 firstEmptySelected = false;
				 }
				 // The temporary count is sent as the cashier discount number.
				 groupPayDetail.setCashierDiscountNum(discountItemModel.getTempCount());
				 groupPayDetailList.add(groupPayDetail);
			 }

		}

		DeviceLogUtils.packageLogStart(packageLog, "checkGroupPayDis 校测可继续点击");

		// New coupons include the cached group pays; other types do not.
		orderCalcParam(packageLog, orderAllPriceModel, payTypeModel.isNewCoupon(), true);
		addGroupPayType(payTypeModel, groupPayDetailList);
		CheckGrouponDisResp groupPayCalcInfo = groupPayService.checkGroupPayDis(orderDisReqData);
		DeviceLogUtils.packageLog(packageLog, "计算整单耗时：" + (System.currentTimeMillis() - startBeginTime)
				+ " overDis=" + groupPayCalcInfo.isOverDis()
				+ " " + groupPayCalcInfo.getDesc());
		DeviceLogUtils.packageLogEnd(packageLog);
		return groupPayCalcInfo;


	}

	/**
	 * Returns the first detail whose group detail uuid matches, or null for a null entry or no
	 * match.
	 */
	private GroupPayDetail getGroupPayData(GroupPayRequireData groupPayRequireData, String targetUuid){
		if(groupPayRequireData == null )
		{
			return null;
		}
		for(GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList())
		{
			String groupUuid = AppCalcUtils.getGroupDetailUuid(groupPayDetail);
			if(groupUuid.equals(targetUuid))
			{
				return groupPayDetail;
			}
		}
		return null;
	}

	/**
	 * Drops the whole entry stored under this uuid.
	 */
	public void removeGroupPay(String payTypeUuid){
		groupPayListMap.remove(payTypeUuid);
	}

	/**
	 * Removes the first equal detail from every entry that contains one. Only the last entry where
	 * a match was found is then checked, and removed from the map if it became empty.
	 */
	@Override
	public void removeGroupPay(GroupPayDetail groupPayDetail){
		GroupPayRequireData targetGroupPayRequireData = null;
		// Every entry is scanned, so a detail present in several entries is removed from all of
		// them.
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values())
		{
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}

			for(GroupPayDetail groupPayDetail2 : groupPayRequireData.getGroupPayInfoList())
			{
				// Matched with CartHelps.isGroupDetailEquals.
				if(CartHelps.isGroupDetailEquals(groupPayDetail, groupPayDetail2))
				{
					targetGroupPayRequireData = groupPayRequireData;
					targetGroupPayRequireData.getGroupPayInfoList().remove(groupPayDetail2);
					// Leaving the loop right after the removal avoids iterating the list after it
					// changed.
					break;
				}
			}
		}

		// Nothing matched, so nothing else changes.
		if(targetGroupPayRequireData == null)
		{
			return;
		}
		if(targetGroupPayRequireData.getGroupPayInfoList().isEmpty())
		{
			groupPayListMap.remove(targetGroupPayRequireData.getUuid());
		}

	}

	/**
	 * Removes every detail whose cashier coupon id is in the list, and drops the entries that
	 * become empty.
	 */
	public void removeGroupPayList(List<String> srcCouponIdList){
		if(srcCouponIdList == null || srcCouponIdList.isEmpty())
		{
			return;
		}
		if(groupPayListMap.isEmpty())
		{
			return;
		}

		// Iterates over a copy of the values so entries can be removed from the map inside the
		// loop.
		for(GroupPayRequireData groupPayRequireData : new ArrayList<>(groupPayListMap.values()))
		{
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}

			Iterator<GroupPayDetail> detailIterator = groupPayRequireData.getGroupPayInfoList().iterator();
			while (detailIterator.hasNext())
			{
				GroupPayDetail groupPayDetail = detailIterator.next();
				// Details without a coupon id are kept.
				if(TextUtils.isEmpty(groupPayDetail.getCashierCouponId()))
				{
					continue;
				}
				if(srcCouponIdList.contains(groupPayDetail.getCashierCouponId()))
				{
					detailIterator.remove();
				}

			}

			// An entry that lost all its details is removed.
			if(groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				groupPayListMap.remove(groupPayRequireData.getUuid());
			}
		}


	}

	public int getGroupListSize(){
		return groupPayListMap.size();
	}

	/**
	 * True when any stored entry has this group pay type; an empty type gives false.
	 */
	public boolean hasGroupPayType(String groupPlayType){
		if(TextUtils.isEmpty(groupPlayType))
		{
			return false;
		}
		boolean isHas = false;
		Iterator<String> iterator = groupPayListMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if (groupPayRequireData != null && groupPlayType.equals(groupPayRequireData.getGroupPayType()))
			{
				isHas = true;
				break;
			}
		}


		return isHas;
	}


	/**
	 * Sums the cashier discount numbers of every detail with this dish id across all entries;
	 * counts 1 and 2 in two entries give 3.
	 */
	public int getGroupPayConsumedCount(long dishId){
		if(groupPayListMap.isEmpty())
		{
			return 0;
		}
		int consumedCount = 0;
		for(GroupPayRequireData requireData : groupPayListMap.values())
		{
			if(requireData.getGroupPayInfoList() == null)
			{
				continue;
			}
			for (GroupPayDetail groupPayDetail : requireData.getGroupPayInfoList())
			{
				if(dishId == groupPayDetail.getDisId())
				{
					consumedCount = consumedCount + (int)groupPayDetail.getCashierDiscountNum();
				}
			}
		}
		return consumedCount;
	}

	/**
	 * 当前拆单中有菜品拆单
	 */
	public boolean hasDishGroupPayType(){
		// True when any stored detail has dish group type "2".
		if(groupPayListMap.isEmpty())
		{
			return false;
		}
		boolean isHas = false;
		Iterator<String> iterator = groupPayListMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if(groupPayRequireData == null)
			{
				continue;
			}
			for(GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList())
			{
				// The break leaves only the inner loop; the result is still true.
				if("2".equals(groupPayDetail.getDishGroupType()))
				{
					isHas = true;
					break;
				}
			}
		}
		return isHas;
	}

	/**
	 * 没有拆单时都可点亮，有拆单时只有同一支付类型可点亮
	 */
	public boolean isCanLightGroupPay(String groupPayType){
		// With nothing stored, any non-empty type can be lit; otherwise only the types already
		// stored can. Stored {A} lights A but not B.
		if(TextUtils.isEmpty(groupPayType))
		{
			return false;
		}
		// Collects the distinct stored group pay types.
		HashSet<String> groupPayTypeSet = new HashSet<>(5);
		for(String key : groupPayListMap.keySet())
		{
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if(groupPayRequireData == null)
			{
				continue;
			}
			groupPayTypeSet.add(groupPayRequireData.getGroupPayType());
		}
		// No stored types means no restriction.
		if(groupPayTypeSet.isEmpty())
		{
			return true;
		}
		if(!groupPayTypeSet.contains(groupPayType))
		{
			return false;
		}
		return true;
	}

	/**
	 * Appends a copy of every non-empty entry to the request's group pay list. orderCalcParam
	 * clears that list first. The flag is not read.
	 */
	private void refreshGroupData(boolean flag){
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values())
		{
			if(groupPayRequireData.getGroupPayInfoList() != null && !groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				orderDisReqData.getUserRequireDisData().getGroupPayList().add(CopyBeanUtils.copyGroupPayBean(groupPayRequireData));
			}
		}
	}



	//-------基本的优惠减免计算处理-------



	@Override
	@Deprecated
	public void  reFreshFullOrderDis(OrderModel orderAllPriceModel){

		// Recomputes the discount keys shown for the order and keeps the previous selections that
		// are still offered. On the first calculation, with nothing selected, it selects the
		// engine's optimal key. It stops early without lines or keys, leaving the selection
		// cleared and firstOrderCalc unchanged.
		StringBuffer packageLog = new StringBuffer();
		DeviceLogUtils.packageLogStart(packageLog, " reFreshFullOrderDis 开始计算折扣键位列表");
		// Snapshot taken before clearing, so earlier choices can be kept below.
		LinkedHashMap<Long, FullOrderDisRequireData> lastSelectDiscountListMap = new LinkedHashMap<>(selectDiscountListMap);
		DeviceLogUtils.packageLog(packageLog, "上次选中的折扣键位数量：" + lastSelectDiscountListMap.size());
		// Cleared so only keys returned now can stay selected.
		selectDiscountListMap.clear();
		showDiscountList.clear();
		selectOrderDisList = null;

		// 先刷新一次订单数据
		List<ItemDisDetailData> detailDataList = getNewDetailDataLis(orderAllPriceModel);
		// Returns with the selection cleared when there are no lines.
		if (detailDataList == null || detailDataList.size() == 0) {
			DeviceLogUtils.packageLogEnd(packageLog, "商品列表信息为空！");
			return;
		}
		orderDisReqData.setDetailDataList(detailDataList);
		List<ScteDiscountInfo> scteDiscountInfoList = getFilterDiscountList(memberInfoModel);
		// Also returns with the selection cleared when no key applies to this member.
		if (scteDiscountInfoList == null || scteDiscountInfoList.size() == 0) {
			DeviceLogUtils.packageLogEnd(packageLog, "折扣列表信息为空！");
			return;
		}

		long start = System.currentTimeMillis();
		// 会员数据
		packageMemberData(packageLog, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
		// Set after the member data is packed.
		orderDisReqData.setDiscountInfList(scteDiscountInfoList);
		DeviceLogUtils.packageLog(packageLog, "本地折扣键位列表数量："+scteDiscountInfoList.size());
		// Uses the engine's optimal whole-order data.
		WholeOrderDisData wholeOrderDisData = fullOrderDisService.reFreshFullOrderDis(orderDisReqData).getOptimalOrderDisData();

		if(wholeOrderDisData.getFullOrderDisList() != null)
		{
			// Every returned key is shown.
			for(FullOrderDisData fullOrderDisData : wholeOrderDisData.getFullOrderDisList())
			{
				showDiscountList.add(fullOrderDisData);

				// 保留上次选中且本次仍返回的折扣键位
				FullOrderDisRequireData selectFullOrderDisRequireData = lastSelectDiscountListMap.get(fullOrderDisData.getDisId());
				// Previous selections are kept only when the engine returned them again.
				if(selectFullOrderDisRequireData != null)
				{
					selectDiscountListMap.put(selectFullOrderDisRequireData.getDisId(), selectFullOrderDisRequireData);
				}

			}
		}

		DeviceLogUtils.packageLog(packageLog, "jar返回最优选中的折扣键位ID："+wholeOrderDisData.getOptimalDisId());
		DeviceLogUtils.packageLog(packageLog, "jar折扣键位列表数量："+showDiscountList.size());
		DeviceLogUtils.packageLog(packageLog, "jar折扣键位计算耗时："+(System.currentTimeMillis() - start));

		// For example, with firstOrderCalc true, no manual discount, nothing kept and optimal id
		// 12 known locally, key 12 becomes selected.
		if(firstOrderCalc && cashierDisRequireData == null
				&& selectDiscountListMap.size() == 0
				&& wholeOrderDisData.getOptimalDisId() > 0)
		{
			// 第一次进来只走自动的
			ScteDiscountInfo scteDiscountInfo = allDiscountItemMap.get(wholeOrderDisData.getOptimalDisId());
			if(scteDiscountInfo != null)
			{
				FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(scteDiscountInfo);
				selectDiscountListMap.put(scteDiscountInfo.getDisId(), fullOrderDisRequireData);
			}

		}
		// Cleared here, so the automatic choice happens only once.
		firstOrderCalc = false;

		// The request fields are refreshed only when something is selected.
		if(selectDiscountListMap.size() > 0)
		{
			setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		}
		DeviceLogUtils.packageLogEnd(packageLog);
	}

	@Override
	public List<FullOrderDisData> getShowDiscountList() {
		return showDiscountList;
	}

	/**
	 * Looks up a selected key by id.
	 */
	public FullOrderDisRequireData getSelectDiscountItem(long disId) {
		return selectDiscountListMap.get(disId);
	}

	@Override
	public boolean containsSelectDiscount(FullOrderDisData discountItemModel) {
		return selectDiscountListMap.containsKey(discountItemModel.getDisId());
	}

	/**
	 * Shows a toast and returns true when the amount after member discounts is exactly zero. Needs
	 * an earlier order calculation.
	 */
	public boolean isAmtOut(){
		if(orderDisCalcRspData.getAfterMemberDisAmt() == 0){

			AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_you_mian_yi_da_shang_xian_i));
			return true;
		}
		return false;
	}

    /**
     * Unknown ids give false. When currentOKNum is positive and at least selectNum, the engine
     * checks a trial copy of the selection, so the stored selection is not changed. Otherwise the
     * answer is true without a check; for example, currentOKNum 1 with selectNum 3 gives true.
     */
    @Override
    public boolean isCanAddDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int selectNum, int currentOKNum) {
        long disId = fullOrderDisData.getDisId();
        ScteDiscountInfo disData = allDiscountItemMap.get(disId);
        StringBuffer log = new StringBuffer();
        long startTime = System.currentTimeMillis();
        DeviceLogUtils.packageLogStart(log, "折扣键位选择 checkWholeOrderDis");
        // An unknown key can never be added.
        if (disData == null) {
            return false;
        }
        // Only this case needs an engine check.
        if (currentOKNum > 0 && currentOKNum >= selectNum) {
            //重复选择
            HashMap<Long, FullOrderDisRequireData> newSelect = new HashMap<>(selectDiscountListMap);
            // A copy of the map, so the trial does not change the stored selection.
            FullOrderDisRequireData orderDisRequireData = newSelect.get(disId);
            if (orderDisRequireData != null) {
                // Repeating an already selected multiply-type key is always allowed.
                if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(disData.getDisType())) {
                    return true;
                }
            }
            // A key that cannot combine with the current selection is tried alone.
            if (!isDiscountMulitSelect(fullOrderDisData)) {
                newSelect.clear();
            }
            // The trial count is currentOKNum.
            FullOrderDisRequireData newCheckData = CopyBeanUtils.copyDiscountInfo(disData);
            newCheckData.setDisNum(currentOKNum);
            newSelect.put(disId, newCheckData);
            // Copies the trial entries with their counts for the request.
            List<FullOrderDisRequireData> newDis = new ArrayList<>();
            for (FullOrderDisRequireData requireData : newSelect.values()) {
                FullOrderDisRequireData newReq = CopyBeanUtils.copyDiscountInfo(requireData, requireData.getDisNum());
                newDis.add(newReq);
                DeviceLogUtils.packageLog(log, "抵扣信息：" + newReq.getDisName() + " num=" + newReq.getDisNum());
            }
            // Packs the member data first, since that resets the request.
            packageMemberData(log, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
            orderDisReqData.setDetailDataList(getNewDetailDataLis(orderModel));
            // Built after the lines so reqGoodsIdSet matches this order.
            orderDisReqData.setDiscountInfList(getFilterDiscountList(memberInfoModel));
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(newDis);
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(null);
            // With cacheMap true, goods lists prepared by getFilterDiscountList are reused.
            refreshSelectedDiscountGoodsList(orderDisReqData, true);
            VerifyWholeDiscountRsp rsp = fullOrderDisService.checkWholeOrderDis(orderDisReqData);
            DeviceLogUtils.packageLog(log, "计算整单耗时：" + (System.currentTimeMillis() - startTime) + " canSelect=" + rsp.isCanSelect());
            DeviceLogUtils.packageLogEnd(log);
            return rsp.isCanSelect();
        }
        // No engine check is needed in this case.
        return true;
    }

    /**
     * Adds, updates or removes a key in the selection, then recalculates the order. Choosing an
     * already selected multiply-type key again removes it, and a new key that cannot combine
     * clears the others first.
     */
    @Override
    public void checkedDiscountModel(OrderModel orderModel, FullOrderDisData fullOrderDisData, int disNum) {
        long disIdLong = fullOrderDisData.getDisId();
        ScteDiscountInfo disData = allDiscountItemMap.get(disIdLong);
        if (disData == null) {
            return;
        }
        // An existing entry is updated in place.
        FullOrderDisRequireData addData = selectDiscountListMap.get(disIdLong);
        if (addData != null) {
            // A second choice of a multiply-type key sets the count to 0, which removes it below.
            if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(disData.getDisType())) {
                //重复叠加选择
                disNum = 0;
            }
        } else {
            // The existing selection is cleared first when the new key cannot combine with it.
            if (!isDiscountMulitSelect(fullOrderDisData)) {
                //清空原来的
                selectDiscountListMap.clear();
            }
            addData = CopyBeanUtils.copyDiscountInfo(disData);
        }
        // Zero or negative counts remove the key.
        if (disNum <= 0) {
            selectDiscountListMap.remove(disIdLong);
        } else {
            addData.setDisNum(disNum);
            selectDiscountListMap.put(disIdLong, addData);
        }
        // Recalculates with the updated selection.
        calcOrderDisWithDisList(orderModel);
    }

    /**
     * 本次折扣非叠加类型且与已选折扣类型都相同时，可与已选折扣同时选择
     */
    public boolean isDiscountMulitSelect(FullOrderDisData fullOrderDisData) {
        // True when nothing is selected. With a selection, a multiply-type new key gives false,
        // and so does any selected key of another type; selected [X, X] with a plain new X gives
        // true.
        for (FullOrderDisRequireData cur : selectDiscountListMap.values()) {
            if (DataConstants.DiscountItemType.MULTIPLY_DIS_LIST.contains(fullOrderDisData.getDisType())
                    || !cur.getDisType().equals(fullOrderDisData.getDisType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores both values. The elderly and child discount is disabled whenever keys are selected in
     * the map or a manual discount is set.
     */
    private void setOrderDiscountParam(List<FullOrderDisRequireData> selectOrderDisList, CashierDisRequireData cashierDisRequireData) {
        this.selectOrderDisList = selectOrderDisList;
        this.cashierDisRequireData = cashierDisRequireData;
        if (oldWeakUserInfoData != null) {
            // Reads the map, not the list argument.
            oldWeakUserInfoData.setDisable(!selectDiscountListMap.isEmpty() || cashierDisRequireData != null);
        }
    }

    /**
     * Drops the key selection, the manual discount and the tip choice.
     */
    public void clearOrderDiscount() {
        selectDiscountListMap.clear();
        cashierDisRequireData = null;
        currentTipConfig = null;
        resetCalcTipEnabled();
    }

    /**
     * Calculates the cart with no member, no keys, no manual discount and no order.
     */
    public void fastOrderCalc() {
        memberInfoModel = null;
        selectDiscountListMap.clear();
        cashierDisRequireData = null;
        orderCalc(null);
    }

    /**
     * Builds the main request for an order: lines, shop data, wipe-zero settings, pay records,
     * group pays, member data, key and manual discounts, and tip. useCurrentCache adds the cached
     * group pays, and isSelectAll is passed on to refreshGroupData.
     */
    public void orderCalcParam(StringBuffer log, OrderModel orderModel, boolean useCurrentCache, boolean isSelectAll) {
        // "01" for cell products, "00" otherwise.
        if (ShopCartManager.getInstance().isCellProduct || ShopCartManager.getInstance().isHeavyCellProduct()) {
            orderEatType = "01";
        } else {
            orderEatType = "00";
        }
        // Builds the lines and refills reqGoodsIdSet.
        List<ItemDisDetailData> newDetailDataLis = getNewDetailDataLis(orderModel);
        DeviceLogUtils.packageLog(log, "orderModel=" + orderModel);
        if (newDetailDataLis.size() == 0) {
            DeviceLogUtils.packageLog(log, "警告：商品列表信息为空！");
        } else {
            DeviceLogUtils.packageLog(log, "商品列表数量=" + newDetailDataLis.size());
        }
        orderDisReqData.setDetailDataList(newDetailDataLis);
        // Temporary goods id from SQLite.
        orderDisReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
        ShopInfoReq shopInfoReq = new ShopInfoReq();
        // Shop's elderly and child discount settings.
        shopInfoReq.setIsOldWeakDis(LoginCtrl.getInstance().getUserModel().getIsOldWeakDis());
        shopInfoReq.setOldWeakDis(LoginCtrl.getInstance().getUserModel().getOldWeakDis());
        orderDisReqData.setShopInfoReq(shopInfoReq);
        // Chosen wipe-zero type sent below.
        String billSplitSwv = "";
        // A bill-split wipe-zero order forces "09".
        isBillSplitOrder = orderModel == null ? false : orderModel.shouldUseBillWipeZero();
        if (isBillSplitOrder) {
            billSplitSwv = "09";
        } else {
            // No cashier choice sends "07".
            if (TextUtils.isEmpty(wipeZeroType)) {
                billSplitSwv = "07";
            } else {
                billSplitSwv = wipeZeroType;
            }
        }
        // For a bill-split order the amount comes from the order; otherwise the custom amount is
        // sent only for type "09", and any other type sends 0.
        long wipeZeroAmt = 0;
        if (isBillSplitOrder) {
            wipeZeroAmt = orderModel.getBillWipeZeroAmt();
        } else if ("09".equals(billSplitSwv)) {
            wipeZeroAmt = this.wipeZeroAmt;
        }
        /**
         * 手动折扣
         */
        if (cashierDisRequireData != null) {
            // A manual discount replaces the key selection.
            selectDiscountListMap.clear();
            DeviceLogUtils.packageLog(log, "手动折扣信息：" + cashierDisRequireData.getDisName() + " disAmt=" + cashierDisRequireData.getDisAmt() + " discount=" + cashierDisRequireData.getDisPrice());
        }
        /**
         * 折扣信息
         */
        if (selectOrderDisList != null) {
            DeviceLogUtils.packageLog(log, "选中的折扣键位数量：" + selectOrderDisList.size());
        }
        DeviceLogUtils.packageLog(log, "抹零方式：" + billSplitSwv + " 自定义抹零金额=" + wipeZeroAmt + " isUseGroupList=" + useCurrentCache);
        // Pay records are rebuilt every time.
        refreshOrderPayList(orderModel);
        // Cleared so entries do not build up across calls.
        orderDisReqData.getUserRequireDisData().getGroupPayList().clear();
        // Cached group pays are added only on request.
        if (useCurrentCache) {
            DeviceLogUtils.packageLog(log, "本地缓存的券列表 selectCouponMaps.size=" + selectCouponMap.size());
            refreshGroupData(isSelectAll);
        }
        DeviceLogUtils.packageLog(log, "团购券数量：" + orderDisReqData.getUserRequireDisData().getGroupPayList().size());
        DeviceLogUtils.packageLog(log, "已支付数量：" + orderDisReqData.getUserRequireDisData().getOrderPayList().size());
        // No member also means no member selections.
        if (memberInfoModel == null) {
            resetMemberData();
        }
        // Packed before the fields below, since it resets the request.
        packageMemberData(log, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
        orderDisReqData.getUserRequireDisData().setWipeZeroType(billSplitSwv);
        orderDisReqData.getUserRequireDisData().setWipeZeroAmt(wipeZeroAmt);
        // "09" turns mantissa off; other types use the user's setting.
        orderDisReqData.getUserRequireDisData().setMantissaSwitch("09".equals(billSplitSwv) ? "0" : LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        // Tax wipe type from the shop config.
        orderDisReqData.getUserRequireDisData().setTaxWipeType(SSAppConfig.getShopConfig().isTaxWipeType() ? "00"
                : "01"
        );
        orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(selectOrderDisList);
        orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(cashierDisRequireData);
        // Manual discount limits from the desk config.
        if (cashierDisRequireData != null) {
            CashierDisConfig disConfig = DeskActionWorkManager.getInstance().getCashierDisConfig();
            cashierDisRequireData.setLimitState(disConfig.isLimitState() ? "01" : "00");
            cashierDisRequireData.setLimitDis(disConfig.getLimitDis());
            cashierDisRequireData.setLowestState(disConfig.isLowestState() ? "01" : "00");
            // 最低收费折扣
            cashierDisRequireData.setLowestDis(disConfig.getLowestDis() + "");
        }
        //已支付小费
        long releasePaidTipAmt = orderModel == null ? 0 : Math.max(0, orderModel.getServiceTipPaidAmt(null));
        // Sends the full tip config only when tip calculation is on, the shop has a tip config and
        // there are lines.
        if (isCalcTipEnabled() && shopTipConfigModel != null && orderDisReqData.getDetailDataList() != null && !orderDisReqData.getDetailDataList().isEmpty()) {
            // Copied once per order from the shop config.
            if (currentTipConfig == null) {
                currentTipConfig = CopyBeanUtils.copyTipConfigModel(shopTipConfigModel);
                currentTipConfig.setTipPayTypeAllowed(shopTipConfigModel.isAllPayTypeUsed());
            }
            // Paid tip updated on every calculation.
            currentTipConfig.setPaidTipAmt(releasePaidTipAmt);
            orderDisReqData.setTipConfig(CopyBeanUtils.copyTipConfig(currentTipConfig));
        } else {
            // Without the full config, a paid tip of 200 sends a minimal config with low amount
            // 200 and no pay types allowed.
            if (releasePaidTipAmt > 0) {
                TipConfig tipConfig = new TipConfig();
                tipConfig.setTipPayTypeAllowed(false);
                tipConfig.setLowTipAmt(releasePaidTipAmt);
                orderDisReqData.setTipConfig(tipConfig);
            } else {
                orderDisReqData.setTipConfig(null);
            }
        }
        DeviceLogUtils.packageLog(log, "小费：默认计算=" + isCalcTipEnabled()
                + " 门店小费配置=" + (shopTipConfigModel != null)
                + " 携带小费配置=" + (orderDisReqData.getTipConfig() != null)
        );
    }

    /**
     * With taxDisable and a desk list, the desk's tax rules replace customTaxList and are also
     * added to the shop maps. With no usable desk rule, the shop list is used.
     */
    public void loadDeskInfo(boolean taxDisable, DeskInfoModel deskInfoModel) {
        customTaxList.clear();
        // Only tax-fee types count.
        if (taxDisable && deskInfoModel != null && deskInfoModel.getServiceChargeList() != null) {
            List<ServiceChargeModel> orderTaxList = deskInfoModel.getServiceChargeList();
            for (ServiceChargeModel serviceChargeModel : orderTaxList) {
                if (!serviceChargeModel.isTaxFeeType()) {
                    continue;
                }
                TaxRuleInfo ruleInfo = CopyBeanUtils.copyTaxRuleData(serviceChargeModel);
                // Added to the shop maps, where they stay until loadTaxFreeItemList clears them.
                jarTaxFreeMap.put(ruleInfo.getRowId(), ruleInfo);
                shopTaxFreeMap.put(serviceChargeModel.getServiceId(), serviceChargeModel);
                customTaxList.add(ruleInfo);
            }
        }
        // Falls back to the shop list.
        if(customTaxList.isEmpty()){
            resetTaxList();
        }
    }

    /**
     * Fills diner info and tax rules. It returns early, after the diner part, when there are no
     * lines or no tax rules. The rules are the objects in customTaxList and are updated in place.
     */
    private void packageTaxList(OrderDisReqData orderDisReqData,
                                HashMap<Long, ManualModifyTaxData> manualModifyTaxDataHashMap,
                                HashMap<Long, List<String>> taxDetailNoFreeMap, OldWeakInfoModel oldWeakInfoModel, String eatType) {
        // Cleared every call.
        taxRuleInfoMap.clear();
        orderDisReqData.getTaxRuleList().clear();
        orderDisReqData.setTaxRuleMap(null);
        orderDisReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
        List<ItemDisDetailData> detailDataList = new ArrayList<>(orderDisReqData.getDetailDataList());
        // Diner info is sent only with user info.
        if (oldWeakInfoModel != null && oldWeakInfoModel.hasUserInfo()) {
            orderDisReqData.setOldWeakDisRatio(oldWeakInfoModel.getDisRatio());
            orderDisReqData.setTotalDinerCount((int) oldWeakInfoModel.getGuestCount());
            List<DinerInfo> dinerInfos = CopyBeanUtils.copyDinerInfoList(oldWeakInfoModel.getUserInfoList());
            updateDinerGoodsList(detailDataList, dinerInfos);
            orderDisReqData.setDinerInfoList(dinerInfos);
        } else {
            orderDisReqData.setOldWeakDisRatio(BigDecimal.valueOf(0));
            orderDisReqData.setTotalDinerCount(0);
            if (orderDisReqData.getShopInfoReq() != null) {
                orderDisReqData.getShopInfoReq().setIsOldWeakDis("0");
            }
        }
        // Without lines no tax rules are sent.
        if (orderDisReqData.getDetailDataList().isEmpty()) {
            return;
        }
        if (customTaxList.isEmpty()) {
            return;
        }
        // A copy of the list holding the same rule objects.
        List<TaxRuleInfo> resultList = new ArrayList<>(customTaxList);
        if (manualModifyTaxDataHashMap != null && !manualModifyTaxDataHashMap.isEmpty()) {
            orderDisReqData.setManualModifyTaxList(new ArrayList<>(manualModifyTaxDataHashMap.values()));
        } else {
            orderDisReqData.setManualModifyTaxList(null);
        }
        // Each rule's goods, exemptions and rate are refreshed before sending.
        for (TaxRuleInfo ruleInfo : resultList) {
            updateTaxGoodsList(detailDataList, ruleInfo, shopTaxFreeMap.get(ruleInfo.getRowId()), taxDetailNoFreeMap, oldWeakInfoModel, eatType);
            orderDisReqData.getTaxRuleList().add(ruleInfo);
            taxRuleInfoMap.put(ruleInfo.getRowId(), ruleInfo);
        }
    }

    /**
     * Sets each diner's goods scope. Diner type "02" uses the SINGLE config and every other type
     * uses OLD. No config or scope "00" means all goods; otherwise the matching goods ids, plus
     * their relate ids, are sent.
     */
    private void updateDinerGoodsList(List<ItemDisDetailData> detailDataList, List<DinerInfo> dinerInfos) {
        //老弱和自定义参数配置
        if (dinerInfos != null && !dinerInfos.isEmpty()) {
            UserModel userModel = LoginCtrl.getInstance().getUserModel();
            for (DinerInfo dinerInfo : dinerInfos) {
                // "02" selects SINGLE, others OLD.
                String specialDisGoodsType = "02".equals(dinerInfo.getDinerType()) ? "SINGLE" : "OLD";
                ServiceChargeModel serviceChargeModel = userModel == null ? null : userModel.getSpecialDisGoodsConfig(specialDisGoodsType);
                // All goods when there is no config or the scope is "00".
                boolean isUseAllProduct = serviceChargeModel == null || "00".equals(serviceChargeModel.getGoodsScope());
                dinerInfo.setLimitGoods(isUseAllProduct ? "0" : "1");
                if (isUseAllProduct) {
                    continue;
                }
                List<Long> goodsIdList = new ArrayList<>();
                for (ItemDisDetailData itemDisDetailData : detailDataList) {
                    // Lines of this goods type are excluded.
                    if ("CUS_NEW_TAXFEE".equals(itemDisDetailData.getGoodsType())) {
                        continue;
                    }
                    if (ProductUtils.isUseProductList(serviceChargeModel, itemDisDetailData.getGoodsId(), itemDisDetailData.getRelateGoodsId())) {
                        goodsIdList.add(itemDisDetailData.getGoodsId());
                        // The relate id is added when it is positive and differs from the goods
                        // id.
                        if (itemDisDetailData.getRelateGoodsId() > 0 && itemDisDetailData.getRelateGoodsId() != itemDisDetailData.getGoodsId()) {
                            goodsIdList.add(itemDisDetailData.getRelateGoodsId());
                        }
                    }
                }
                dinerInfo.setGoodsIdList(goodsIdList);
            }
        }
    }

    /**
     * Refreshes a rule's goods list, free detail numbers, exemptions and rate. With no service
     * model found, the rule is left as it was and logged.
     */
    private void updateTaxGoodsList(List<ItemDisDetailData> detailDataList, TaxRuleInfo taxRuleInfo, ServiceChargeModel serviceChargeModel, HashMap<Long, List<String>> taxDetailNoFreeMap, OldWeakInfoModel oldWeakInfoModel, String eatType) {
        // Only logged.
        if (serviceChargeModel == null) {
            XLog.d("updateTaxGoodsList chargeModel is null,rowId=" + taxRuleInfo.getRowId());
            return;
        }
        // Lists cleared for this calculation.
        if (taxRuleInfo.getGoodsIdList() == null) {
            taxRuleInfo.setGoodsIdList(new ArrayList<>(5));
        } else {
            taxRuleInfo.getGoodsIdList().clear();
        }
        if (taxRuleInfo.getFreeTaxDetailNos() == null) {
            taxRuleInfo.setFreeTaxDetailNos(new ArrayList<>(5));
        } else {
            taxRuleInfo.getFreeTaxDetailNos().clear();
        }
        // Free detail numbers come from the map.
        if (taxDetailNoFreeMap != null && taxDetailNoFreeMap.containsKey(taxRuleInfo.getRowId())) {
            List<String> detailList = taxDetailNoFreeMap.get(taxRuleInfo.getRowId());
            if (detailList != null) {
                taxRuleInfo.getFreeTaxDetailNos().addAll(detailList);
            }
        }
        //税费免单信息
        List<String> taxExemptList = new ArrayList<>();
        // Eat-type exemption "01" for eat type "01" takes precedence; otherwise person exemption
        // "02" applies with user info.
        if (serviceChargeModel.hasEatTypeFreeType() && "01".equals(eatType)) {
            taxExemptList.add("01");
        } else if (serviceChargeModel.hasPersonFreeType() &&
                (
                        oldWeakInfoModel != null && oldWeakInfoModel.hasUserInfo()
                )) {
            taxExemptList.add("02");
        }
        // Sends the exemption list as a string.
        taxRuleInfo.setTaxExemptItems(ArrayUtils.listToString(taxExemptList));
        // Scope "00" means all goods.
        boolean isUseAllProduct = "00".equals(serviceChargeModel.getGoodsScope());
        //使用的商品
        taxRuleInfo.setLimitGoods(isUseAllProduct ? "0" : "1");
        for (ItemDisDetailData itemDisDetailData : detailDataList) {
            if ("CUS_SERFEE".equals(itemDisDetailData.getGoodsType())
                    || "CUS_NEW_TAXFEE".equals(itemDisDetailData.getGoodsType())
                    || "CUS_DEPOSIT".equals(itemDisDetailData.getGoodsType())
                    || ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(itemDisDetailData.getGoodsType())
            ) {
                taxRuleInfo.setLimitGoods("1");
            } else if (isUseAllProduct) {
                taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getGoodsId());
            } else if (ProductUtils.isUseProductList(serviceChargeModel, itemDisDetailData.getGoodsId(), itemDisDetailData.getRelateGoodsId())) {
                taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getGoodsId());
                if (itemDisDetailData.getRelateGoodsId() > 0 && itemDisDetailData.getRelateGoodsId() != itemDisDetailData.getGoodsId()) {
                    taxRuleInfo.getGoodsIdList().add(itemDisDetailData.getRelateGoodsId());
                }
            }
        }
        // Without tax data the rate is zero with an empty code.
        if (serviceChargeModel.getTaxDataInfo() == null) {
            taxRuleInfo.setTaxRateCode("");
            taxRuleInfo.setTaxRate(BigDecimal.ZERO);
            return;
        }
        // Empty or "00" eat type, or a unit tax "1", uses the dine rate; "01" uses the pick-up
        // rate; other eat types leave the rate as it was.
        if (TextUtils.isEmpty(eatType) || "00".equals(eatType) || TextUtils.equals("1", taxRuleInfo.getIsUnitTax())) {
            //堂食
            taxRuleInfo.setTaxRateCode(serviceChargeModel.getTaxDataInfo().taxCode);
            taxRuleInfo.setTaxRate(BigDecimal.valueOf(serviceChargeModel.getTaxDataInfo().taxRate));
        } else if ("01".equals(eatType)) {
            //自取
            taxRuleInfo.setTaxRateCode(serviceChargeModel.getTaxDataInfo().pickUpTaxCode);
            taxRuleInfo.setTaxRate(BigDecimal.valueOf(serviceChargeModel.getTaxDataInfo().pickUpTaxRate));
        }
    }
	/**
	 * Builds the surcharge rules for the request. A null request does nothing; an empty config
	 * leaves the rule list null.
	 */
	private void packageSurchargeList(OrderModel orderModel, OrderDisReqData disReqData,HashMap<Long, Long> manualSurchargeData,
			String orderEatType) {
		if (disReqData == null) {
			return;
		}
		// Cleared first.
		disReqData.setSurchargeRuleList(null);
		disReqData.setTmpGoodsId(SqliteProductManager.getInstance().getTempGoodsId());
		// No surcharge config means no list.
		if (shopSurchargeMap.isEmpty()) {
			return;
		}

		List<SurchargeRuleInfo> surchargeGroupList = new ArrayList<>();
		List<ItemDisDetailData> goodsList = new ArrayList<>(disReqData.getDetailDataList());
		// Iterates over a copy of the values.
		new ArrayList<>(shopSurchargeMap.values()).forEach(surchargeConfigModel -> {
			if (surchargeConfigModel.hasEatTypeFreeType() && "01".equals(orderEatType)) {
				return;
			}

			// Desk id from the current desk, its parent winning unless empty or "0", else from a
			// heavy order's table.
			String deskId = null;
			DeskInfoModel curDeskModel = currentDeskModel;
			if (curDeskModel != null) {
				if (TextUtils.isEmpty(curDeskModel.getParentTermId()) || "0".equals(currentDeskModel.getParentTermId())) {
					deskId = currentDeskModel.getTermId();
				} else {
					deskId = currentDeskModel.getParentTermId();
				}
			} else {
				if (orderModel != null && orderModel.isHeavyOrder()) {
					deskId = orderModel.getTableTalvatiaId();
				}
			}
			// Desk checks apply only with a desk id.
			if (!TextUtils.isEmpty(deskId)) {
				if (!surchargeConfigModel.checkDeskAvailable(deskId)) {
					return;
				}
				// Sub fee type "02" needs scope "01" here.
				if ("02".equals(surchargeConfigModel.getSubFeeType()) && !surchargeConfigModel.getScopeType().contains("01")) {
					return;
				}
			}
			// 获取到jar实体类，更新商品列表
			SurchargeRuleInfo surchargeRuleInfo = surchargeConfigModel.parseToJarRuleInfo();
			// Manual amounts override by rule row id.
			if (manualSurchargeData != null && manualSurchargeData.containsKey(surchargeRuleInfo.getRowId())) {
				surchargeRuleInfo.setManualAmt(manualSurchargeData.get(surchargeRuleInfo.getRowId()));
			}
			surchargeGroupList.add(surchargeRuleInfo);
			updateSurchargeGoodsList(goodsList, surchargeRuleInfo, surchargeConfigModel, orderEatType);
		});
		disReqData.setSurchargeRuleList(surchargeGroupList);
	}

	/**
	 * Fills the rule's goods list. For sub fee type "02", an eat mode missing from the scope ("01"
	 * for eat type "00", "02" for eat type "01") gives limitGoods "1" with no goods.
	 */
	private void updateSurchargeGoodsList(List<ItemDisDetailData> goodsList, SurchargeRuleInfo surchargeRuleInfo, SurchargeConfigModel surchargeConfigModel, String orderEatType) {
		if (surchargeRuleInfo.getGoodsIdList() == null) {
			surchargeRuleInfo.setGoodsIdList(new ArrayList<>(5));
		} else {
			surchargeRuleInfo.getGoodsIdList().clear();
		}

		// Scope "00" means all goods.
		boolean useGoodsScope = "00".equals(surchargeConfigModel.getGoodsScope());
		surchargeRuleInfo.setLimitGoods(useGoodsScope ? "0" : "1");

		// Applies only with an eat type.
		if ("02".equals(surchargeConfigModel.getSubFeeType()) && !TextUtils.isEmpty(orderEatType)) {
			if ("00".equals(orderEatType) && !surchargeConfigModel.getScopeType().contains("01")) {
				surchargeRuleInfo.setLimitGoods("1");
				return;
			} else if ("01".equals(orderEatType) && !surchargeConfigModel.getScopeType().contains("02")) {
				surchargeRuleInfo.setLimitGoods("1");
				return;
			}
		}

		// Fee-type lines force limitGoods "1" and are not added.
		for (ItemDisDetailData disDetailData: goodsList) {
			if ("CUS_SERFEE".equals(disDetailData.getGoodsType()) || "CUS_NEW_TAXFEE".equals(disDetailData.getGoodsType())
					|| "CUS_DEPOSIT".equals(disDetailData.getGoodsType())
					|| ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(disDetailData.getGoodsType())) {
				surchargeRuleInfo.setLimitGoods("1");
				continue;
			}
			// Relate ids are added as for tax rules.
			if (useGoodsScope) {
				surchargeRuleInfo.getGoodsIdList().add(disDetailData.getGoodsId());
			} else {
				if (ProductUtils.isUseProductList(surchargeConfigModel, disDetailData.getGoodsId(), disDetailData.getRelateGoodsId())) {
					surchargeRuleInfo.getGoodsIdList().add(disDetailData.getGoodsId());
					if (disDetailData.getRelateGoodsId() > 0 && disDetailData.getRelateGoodsId() != disDetailData.getGoodsId()) {
						surchargeRuleInfo.getGoodsIdList().add(disDetailData.getRelateGoodsId());
					}
				}
			}
		}
	}

	/**
	 * Post-processes the result: fills diner amounts, sorts taxes, updates the cart pay amount and
	 * logs. It needs orderDisCalcRspData to be set and to carry times card data.
	 */
	private void logOrderRspData(StringBuffer sb, long time) {
		// Diner amounts filled only with user info.
		if (oldWeakUserInfoData != null && oldWeakUserInfoData.hasUserInfo(true)) {
			CopyBeanUtils.fillOldWeakUserAmounts(oldWeakUserInfoData.getUserInfoList(), orderDisCalcRspData.getSpecialWholeDisData() == null ? null : orderDisCalcRspData.getSpecialWholeDisData().getDinerInfoList());
		}
		// 税费排序
		CartHelps.sortTaxFeeData(orderDisCalcRspData.getTaxList());
		
		// 更新计算之后的待支付金额
		ShopCartManager.getInstance().updateCurrentPayAmt(orderDisReqData);
		
		// 次卡抵扣的商品金额
		long modifyPayAmt = orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt();
		// Logs the remaining pay amount.
		DeviceLogUtils.packageLog(sb, orderDisCalcRspData.getOrderNo() + " 订单剩余待支付金额：" + orderDisCalcRspData.getOrderPayAmt() + " 次卡抵扣商品金额：" + modifyPayAmt);
		DeviceLogUtils.packageLog(sb, "计算整单耗时：" + (System.currentTimeMillis() - time));
		DeviceLogUtils.packageLogEnd(sb);
	}

	/**
	 * Calculates the order with the cached group pays, without refreshing keys.
	 */
	@Override
	public void orderCalc(OrderModel orderModel) {
		StringBuffer sb = new StringBuffer();
		long t1 = System.currentTimeMillis();
		DeviceLogUtils.packageLogStart(sb, "calcOrderDis 计算整单金额");

		// Cached group pays included, not select-all.
		orderCalcParam(sb, orderModel, true, false);

		packageTaxList(orderDisReqData, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, orderEatType);
		packageSurchargeList(orderModel, orderDisReqData, manualSurchargeData, orderEatType);
		// Goods lists computed, not cached.
		refreshSelectedDiscountGoodsList(orderDisReqData, false);
        // Runs the calculation and stores the result.
        orderDisCalcRspData = calcOrderWithBillAmounts();

		logOrderRspData(sb, t1);
	}

	/**
	 * Uses the default member type and marks a first query before calculating without key refresh.
	 */
	public void orderFastCalc(MemberInfoModel memberInfoModel, OrderModel orderModel) {
		defaultMemberConfig();
		setFirstQueryMember(true);
		orderCalc(memberInfoModel, orderModel, false);
	}

	/**
	 * Full order calculation: builds the request, optionally refreshes keys, sets the
	 * auto-selection flags, calculates, then updates the coupon names, key selection and member
	 * selections.
	 */
	@Override
	public void orderCalc(MemberInfoModel memberInfoModel, OrderModel orderModel, boolean reFreshFullOrderDis) {
		this.memberInfoModel = memberInfoModel;
		StringBuffer sb = new StringBuffer();
		long t1 = System.currentTimeMillis();
		DeviceLogUtils.packageLogStart(sb, "orderCalc 计算整单金额 " + "refreshFullOrderDis=" + reFreshFullOrderDis);

		orderCalcParam(sb, orderModel, true, false);

		packageTaxList(orderDisReqData, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, orderEatType);
		packageSurchargeList(orderModel, orderDisReqData, manualSurchargeData, orderEatType);
		// Key list sent only when refreshing.
		if (reFreshFullOrderDis) {
			List<ScteDiscountInfo> dataList = getFilterDiscountList(memberInfoModel);
			orderDisReqData.setDiscountInfList(dataList);
			DeviceLogUtils.packageLog(sb, "本地折扣键位列表数量：" + dataList.size());
		}
		// Refresh flag forwarded.
		orderDisReqData.setReFreshFullOrderDis(reFreshFullOrderDis);
		
		// Auto-selection only on the first calculation without user info.
		orderDisReqData.setNotAutoSelectFullOrderDis(!firstOrderCalc || (oldWeakUserInfoData != null && oldWeakUserInfoData.hasUserInfo()));
		// 需要自动选中时，去掉原本自动选中的折扣键位
		if (!orderDisReqData.isNotAutoSelectFullOrderDis()) {
			removeAutoSelectDiscounts();
		}
		DeviceLogUtils.packageLogStart(sb, "calcOrderDis 计算整单金额 reFreshFullOrderDis=" + orderDisReqData.isReFreshFullOrderDis() + " notAutoSelectFullOrderDis=" + orderDisReqData.isNotAutoSelectFullOrderDis());

		//自动选中会员的优惠，刷新后没有选中优惠
		boolean needAutoSelectMemberDis = false;
		// Auto member selection with a member, no lock and no member type selected.
		if (memberInfoModel != null && !lockMemberDiscountType && !hasMemberDisType()) {
			needAutoSelectMemberDis = true;
		}
		orderDisReqData.setNeedAutoSelectMemberDis(needAutoSelectMemberDis);

		DeviceLogUtils.packageLogStart(sb, "刷新会员优惠信息 needAutoSelectMemberDis=" + needAutoSelectMemberDis);
		// With refresh, cached goods lists are used.
		refreshSelectedDiscountGoodsList(orderDisReqData, reFreshFullOrderDis);
		orderDisCalcRspData = calcOrderWithBillAmounts();
		// Coupon names rebuilt from the result.
		updateCouponNames(orderDisCalcRspData.getCouponDisData());
		if (reFreshFullOrderDis) {
			checkDiscountItemList(sb);
		}

		//自动选择会员优惠
		if (needAutoSelectMemberDis || firstQueryMember) {
			// Selections rebuilt from the result.
			selectCouponMap.clear();
			selectTimeMap.clear();
			selectMemberDisTypeList.clear();
			// 自动选中会员优惠信息
			LinkedHashMap<String, Long> disAmtMap = new LinkedHashMap<>(2);
			// Amounts in the order coupon, member price, member day, level, points.
			if (orderDisCalcRspData.getCouponDisData() != null) {
				disAmtMap.put("02", orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt());
				selectCouponMap.putAll(AppCalcUtils.parseCouponData(true, orderDisCalcRspData.getCouponDisData()));
			}
			if (orderDisCalcRspData.getTimesCardDisData() != null) {
				selectTimeMap.putAll(AppCalcUtils.parseTimeCardData(true, orderDisCalcRspData.getTimesCardDisData()));
			}
			if (orderDisCalcRspData.getMemberDisData() != null) {
				disAmtMap.put("04", orderDisCalcRspData.getMemberDisData().getMemberPriceDisAmt());
				disAmtMap.put("05", orderDisCalcRspData.getMemberDisData().getMemberDayDisAmt());
				disAmtMap.put("03", orderDisCalcRspData.getMemberDisData().getMemberLevelDisAmt());
			}
			// Points included only when positive.
			if (orderDisCalcRspData.getIntegralDisData() != null) {
				if (orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt() > 0) {
					disAmtMap.put("01", orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt());
				}
			}
			// Positive amounts are selected in map order; coupon 0, member price 150 and level 80
			// give ["04","03"].
			int selMemberNum = 0;
			String[] autoSelMemDisAry = new String[5];
			// At most five keys fit the array.
			for (String key : disAmtMap.keySet()) {
				if (disAmtMap.get(key) > 0) {
					selectMemberDisTypeList.add(key);
					autoSelMemDisAry[selMemberNum] = key;
					selMemberNum++;
				}
			}
			// New member data built from the result.
			memberDisData = new OrderMemberDisData();
			memberDisData.setCouponDisData(orderDisCalcRspData.getCouponDisData());
			memberDisData.setMemberDisData(orderDisCalcRspData.getMemberDisData());
			memberDisData.setIntegralDisData(orderDisCalcRspData.getIntegralDisData());
			memberDisData.setTimesCardDisData(orderDisCalcRspData.getTimesCardDisData());
			// The first two selected types; "00" when none.
			memberDisData.setDiscountType(autoSelMemDisAry[0] == null ? "00" : autoSelMemDisAry[0]);
			memberDisData.setDiscountTypeExtra(autoSelMemDisAry[1] == null ? "00" : autoSelMemDisAry[1]);
			DeviceLogUtils.packageLog(sb, "选择会员优惠类型：" + selectMemberDisTypeList + " 金额优惠详情：" + disAmtMap + " 更新会员选择：" + selectCouponMap);
		}

		// 已选次卡时，保留次卡抵扣信息
		if (!selectTimeMap.isEmpty()) {
			// With a card, only the card data is kept.
			memberDisData = new OrderMemberDisData();
			memberDisData.setTimesCardDisData(orderDisCalcRspData.getTimesCardDisData());
		}
		// Member queries after this are no longer first.
		firstQueryMember = false;

		logOrderRspData(sb, t1);
	}

	/**
	 * Removes auto-selected keys ("1") from the list in place, which also changes the request
	 * holding it.
	 */
	private void removeAutoSelectDiscounts() {
		if (selectOrderDisList == null || selectOrderDisList.isEmpty()) {
			return;
		}
		// Removed through the iterator.
		Iterator<FullOrderDisRequireData> iterator = selectOrderDisList.iterator();
		while (iterator.hasNext()) {
			FullOrderDisRequireData requireData = iterator.next();
			ScteDiscountInfo info = allDiscountItemMap.get(requireData.getDisId());
			if (info != null && "1".equals(info.getIsAutoSelected())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Shows the optimal keys and selects the whole-order keys the engine applied at least once,
	 * then sets them as parameters.
	 */
	private void checkDiscountItemList(StringBuffer sb) {
		DeviceLogUtils.packageLogStart(sb, " checkDiscountItemList 筛选折扣键位");
		DeviceLogUtils.packageLog(sb, "上次选中的折扣键位数量：" + new LinkedHashMap<>(selectDiscountListMap).size());
		// Cleared before refilling.
		selectDiscountListMap.clear();
		showDiscountList.clear();
		selectOrderDisList = null;

		// Optimal data for display.
		WholeOrderDisData optimalOrderDisData = orderDisCalcRspData.getOptimalOrderDisData();
		if (optimalOrderDisData.getFullOrderDisList() != null && optimalOrderDisData.getFullOrderDisList().size() > 0) {
			showDiscountList.addAll(optimalOrderDisData.getFullOrderDisList());
		}
		DeviceLogUtils.packageLog(sb, "jar界面展示折扣键位数量：" + showDiscountList.size());

		// Applied keys become the selection.
		WholeOrderDisData wholeOrderDisData = orderDisCalcRspData.getWholeOrderDisData();
		if (wholeOrderDisData.getFullOrderDisList() != null && wholeOrderDisData.getFullOrderDisList().size() > 0) {
			for (FullOrderDisData disData: wholeOrderDisData.getFullOrderDisList()) {
				ScteDiscountInfo info = allDiscountItemMap.get(disData.getDisId());
				// Only known keys with a count of at least 1.
				if (info != null && disData.getActualDisNum() >= 1) {
					FullOrderDisRequireData disRequireData = CopyBeanUtils.copyDiscountInfo(info);
					disRequireData.setDisNum(disData.getActualDisNum());
					selectDiscountListMap.put(disRequireData.getDisId(), disRequireData);
					DeviceLogUtils.packageLog(sb, "jar返回选中的信息==" + disRequireData.getDisId() + " name=" + disRequireData.getDisName() + " num=" + disRequireData.getDisNum());
				}
			}
		}

		// First calculation consumed.
		firstOrderCalc = false;
		DeviceLogUtils.packageLog(sb, "jar返回自动选中折扣键位数量：" + selectDiscountListMap.size());

		// 将自动选中的折扣键位设置为整单折扣参数
		if (selectDiscountListMap.size() > 0) {
			// Parameters set only when something is selected.
			setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		}
	}

	/**
	 * Lists the selected coupons with a positive amount, adding "*n" for a count above 1 and a
	 * highlighted amount; the trailing newline is removed.
	 */
	private void updateCouponNames(CouponDisData couponRspData) {
		selectVaildCouponNames = new SpannableStringBuilder();
		if (AppCalcUtils.isCouponVaild(couponRspData)) {
			for (CouponDisDetailData couponDetail: couponRspData.getDetailList()) {
				// Selected "1" and positive only.
				if ("1".equals(couponDetail.getHasSelected()) && couponDetail.getCouponDisAmt() > 0) {
					selectVaildCouponNames.append(couponDetail.getCouponName());
					//将次数大于1的券展示为“*次数”
					if (couponDetail.getDisSum() > 1){
						selectVaildCouponNames.append("*" + couponDetail.getDisSum());
					}
					couponDetail.getCouponDisAmt();
					// Amount highlighted after a carriage return.
					StringHelp.hignStr(selectVaildCouponNames, "\r" + StringHelp.formatSymbolMoneyFen(couponDetail.getCouponDisAmt()), hignTextColor);
					selectVaildCouponNames.append("\n");
				}
			}
		}
		// Drops the last newline.
		if (selectVaildCouponNames.length() > 0) {
			selectVaildCouponNames.delete(selectVaildCouponNames.length() - 1, selectVaildCouponNames.length());
		}
	}
	public SpannableStringBuilder getSelectVaildCouponNames() {
		return selectVaildCouponNames;
	}

	/**
	 * Recalculates with the current key selection.
	 */
	public void calcOrderDisWithDisList(OrderModel orderModel) {
		setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		orderCalc(orderModel);
	}

	/**
	 * Records a manual amount discount of type "0" and clears the keys; the next orderCalc applies
	 * it.
	 */
	@Override
	public void calcOrderDisWithDisAmt(long disAmt, String disName) {
		CashierDisRequireData cashierDisRequireData = new CashierDisRequireData();
		cashierDisRequireData.setDisAmt(disAmt);
		cashierDisRequireData.setDisName(disName);
		cashierDisRequireData.setFullOrderDisType("0");
		setOrderDiscountParam(null, cashierDisRequireData);
	}

	/**
	 * Records a manual percentage discount of type "1"; no calculation runs here.
	 */
	@Override
	public void calcOrderDisWithDiscount(double disPrice, String disName) {
		CashierDisRequireData cashierDisRequireData = new CashierDisRequireData();
		cashierDisRequireData.setDisPrice(disPrice);
		cashierDisRequireData.setDisName(disName);
		cashierDisRequireData.setFullOrderDisType("1");
		setOrderDiscountParam(null, cashierDisRequireData);
	}
	@Override
	public OrderDisCalcRspData getOrderDisCalcRspData() {
		return orderDisCalcRspData;
	}

	/**
	 * Rebuilds the pay records; deposits carry the support flag.
	 */
	public void refreshOrderPayList(OrderModel orderModel) {
		orderDisReqData.getUserRequireDisData().getOrderPayList().clear();
		// No order or no records means an empty list.
		if (orderModel == null || orderModel.getPayRecordList().size() == 0) {
			return;
		}

		List<OrderPayModel> tempPayList = new ArrayList<>(orderModel.getPayRecordList());
		for (int i = 0; i < tempPayList.size(); i++) {
			OrderPayModel orderPayModel = tempPayList.get(i);
			OrderPayData orderPayData = CopyBeanUtils.copyOrderPayModel(orderPayModel);
			// Deposits carry the support flag.
			if (orderPayModel.isDeposit()) {
				orderPayData.setSupportDeposit(orderPayModel.isDepositDisPayAmt());
			}
			orderDisReqData.getUserRequireDisData().getOrderPayList().add(orderPayData);
		}
	}

    /**
     * Checks a pay type against the last result; null without both. A zero or negative pay amount
     * gives an empty response.
     */
    @Override
    public CheckPayTypeRsp checkPay(PayTypeModel payTypeModel) {
        if (payTypeModel != null && orderDisCalcRspData != null) {
            // Nothing left to pay.
            if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                return new CheckPayTypeRsp();
            } else {
                // Balance, group or other pay.
                if (payTypeModel.isBalance()) {
                    orderDisReqData.getPayInfo().setPayType("YFK");
                } else if (payTypeModel.hasDiscount()) {
                    orderDisReqData.getPayInfo().setPayType("GROUP_PAY");
                } else {
                    orderDisReqData.getPayInfo().setPayType("OTHER_PAY");
                }
                orderDisReqData.getPayInfo().setPayName(payTypeModel.getPayName());
                // Discount flags from the last result, which must carry these parts.
                orderDisReqData.getPayInfo().setHasCouponDis(orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasIntegerDis(orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberDayDis(orderDisCalcRspData.getMemberDisData().getMemberDayDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberLevelDis(orderDisCalcRspData.getMemberDisData().getMemberLevelDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasMemberPriceDis(orderDisCalcRspData.getMemberDisData().getMemberPriceDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasFullOrderDis(orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt() > 0);
                orderDisReqData.getPayInfo().setHasTimesCardDis(orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0);
                // Checked by the order service.
                CheckPayTypeRsp rsp = orderDisService.checkPay(orderDisReqData);
                XLog.d(" checkPay payTypeModel=" + payTypeModel + " \nreq=" + orderDisReqData.getPayInfo() + " \nrsp" + rsp);
                return rsp;
            }
        }
        return null;
    }

    /**
     * Table calculation without the cached extras.
     */
    public OrderDisCalcRspData tableOrderCalc(OrderModel orderModel) {
        return tableOrderCalc(orderModel, null, null, null, null);
    }

    /**
     * Uses the current cached tax, diner and surcharge data.
     */
    public OrderDisCalcRspData tableOrderCalcWithCurrentCacheData(OrderModel orderModel) {
        return tableOrderCalc(orderModel, manualModifyTaxData, freeTaxData, oldWeakUserInfoData, manualSurchargeData);
    }

    /**
     * Calculates a table order on its own request and service with logging muted. Discounts come
     * from the table cache, no automatic selection is done, and the wipe-zero type depends on the
     * shop's auto setting.
     */
    public OrderDisCalcRspData tableOrderCalc(OrderModel orderModel, HashMap<Long, ManualModifyTaxData> mmtd, HashMap<Long, List<String>> ftd, OldWeakInfoModel oldWeakUserInfoModel, HashMap<Long, Long> manualSurchargeTemData) {
        // Null request or service gives null.
        if (tableOrderDisReqData == null || tableOrderDisService == null) {
            return null;
        }
        if (orderModel == null) {
            return null;
        }

        // Flag restored at the end.
        boolean lastShowLog = logWriter.isShowLog();
        logWriter.setShowLog(false);
        StringBuffer logBuffer = new StringBuffer();
        long currentThreadTimeMillis = System.currentTimeMillis();

        DeviceLogUtils.packageLogStart(logBuffer, "(桌台更新支付金额)calcOrderDis 计算整单金额 refreshFullOrderDis=" + false + " firstOrderCalc=" + false);
        DeviceLogUtils.packageLog(logBuffer, "订单信息=" + orderModel);

        //不重新刷新整单优惠
        tableOrderDisReqData.setReFreshFullOrderDis(false);
        //关闭管理整单优惠自动选择
        tableOrderDisReqData.setNotAutoSelectFullOrderDis(true);
        // No auto member selection.
        tableOrderDisReqData.setNeedAutoSelectMemberDis(false);
        //订单信息
        List<ItemDisDetailData> itemDisDetailDataList = orderToItemDisData(orderModel);
        // Lines converted from the order.
        if (itemDisDetailDataList.isEmpty()) {
            DeviceLogUtils.packageLog(logBuffer, "警告：商品列表信息为空！");
        }

        // Meal flag from the order.
        tableOrderDisReqData.setIsMealOrder(orderModel.getIsMealOrder());
        tableOrderDisReqData.setDetailDataList(itemDisDetailDataList);
        //抹零方式
        String wipeZeroType = SSAppConfig.getShopConfig().getZeroWipingMethod();
        // "07" for a bill-split pay, an empty method or auto wiping other than "1"; a method "03"
        // with auto wiping off sends "07".
        if (orderModel.isBillSplitPay() || TextUtils.isEmpty(wipeZeroType) || !"1".equals(SSAppConfig.getShopConfig().getAutoZeroWiping())) {
            wipeZeroType = "07";
        }
        DeviceLogUtils.packageLog(logBuffer, "抹零方式：" + wipeZeroType);
        //已支付信息
        tableOrderDisReqData.getUserRequireDisData().getOrderPayList().clear();
        // Pay records copied.
        if (!orderModel.getPayRecordList().isEmpty()) {
            List<OrderPayModel> orderPayModelsTem = new ArrayList<OrderPayModel>(orderModel.getPayRecordList());
            for (OrderPayModel opms : orderPayModelsTem) {
                OrderPayData dt = CopyBeanUtils.copyOrderPayModel(opms);
                if (opms.isDeposit()) {
                    dt.setSupportDeposit(opms.isDepositDisPayAmt());
                }
                tableOrderDisReqData.getUserRequireDisData().getOrderPayList().add(dt);
            }
        }
        //团购券
        tableOrderDisReqData.getUserRequireDisData().getGroupPayList().clear();
        // Group pays from the order, not the cache.
        LinkedHashMap<String, GroupPayRequireData> groupPayMapTem = new LinkedHashMap<>();
        // Converted per pay type.
        packageGroupMap(orderModel.getGroupPayMap(), groupPayMapTem);
        tableOrderDisReqData.getUserRequireDisData().getGroupPayList().addAll(groupPayMapTem.values());
        DeviceLogUtils.packageLog(logBuffer, "团购券数量：" + tableOrderDisReqData.getUserRequireDisData().getGroupPayList().size());
        DeviceLogUtils.packageLog(logBuffer, "已支付数量：" + tableOrderDisReqData.getUserRequireDisData().getOrderPayList().size());

        // Type set before the bill override.
        tableOrderDisReqData.getUserRequireDisData().setWipeZeroType(wipeZeroType);

        // Bill wipe-zero sends "09" with the bill amount and mantissa off.
        if (orderModel.shouldUseBillWipeZero()) {
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroType("09");
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroAmt(orderModel.getBillWipeZeroAmt());
            tableOrderDisReqData.getUserRequireDisData().setMantissaSwitch("0");
        } else {
            tableOrderDisReqData.getUserRequireDisData().setWipeZeroAmt(0);
            //支付尾数配置
            tableOrderDisReqData.getUserRequireDisData().setMantissaSwitch(LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        }
        //税抹零方式
        tableOrderDisReqData.getUserRequireDisData().setTaxWipeType(SSAppConfig.getShopConfig().isTaxWipeType() ? "00" : "01");
        // Replaced below by packageDiscountInfo, which sets both from the table cache.
        tableOrderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(selectOrderDisList);
        tableOrderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(cashierDisRequireData);
        // Replaced by the member's promotions when packageDiscountInfo packs the member data.
        tableOrderDisReqData.setPromotionList(new ArrayList<>(0));
        // Member and key discounts from the cache.
        packageDiscountInfo(logBuffer, tableOrderDisReqData, orderModel);
        // Eat type "01" for cell packages or memos.
        String taxChange = "00";
        if (orderModel.isHasCellPackage() || orderModel.isUserMemoCell()) {
            taxChange = "01";
        }
        // Taxes with the optional extras.
        packageTaxList(tableOrderDisReqData, mmtd, ftd, oldWeakUserInfoModel, taxChange);
        packageSurchargeList(orderModel, tableOrderDisReqData, manualSurchargeTemData, taxChange);

        // The shop tip config with all pay types allowed.
        if (shopTipConfigModel != null && tableOrderDisReqData.getDetailDataList() != null && !tableOrderDisReqData.getDetailDataList().isEmpty()) {
            TipConfig config = CopyBeanUtils.copyTipConfig(shopTipConfigModel);
            // 点餐，默认全部支付方式都能小费
            config.setTipPayTypeAllowed(true);
            tableOrderDisReqData.setTipConfig(config);
        } else {
            tableOrderDisReqData.setTipConfig(null);
        }

        // Goods lists computed, not cached.
        refreshSelectedDiscountGoodsList(tableOrderDisReqData, false);

        // Separate service.
        OrderDisCalcRspData orderDisCalcRspData = tableOrderDisService.calcOrderDis(tableOrderDisReqData);
        DeviceLogUtils.packageLog(logBuffer, orderDisCalcRspData.getOrderNo() + " 订单剩余待支付金额：" + orderDisCalcRspData.getOrderPayAmt());
        DeviceLogUtils.packageLog(logBuffer, "计算整单耗时：" + (System.currentTimeMillis() - currentThreadTimeMillis));
        DeviceLogUtils.packageLogEnd(logBuffer);

        // Log flag restored.
        logWriter.setShowLog(lastShowLog);
        return orderDisCalcRspData;
    }

    /**
     * Writes the current selections and extras into the cache model; a null model does nothing.
     */
    public void packageDiscount(TableCacheModel tableCacheModel) throws Exception {
        if (tableCacheModel == null) {
            return;
        }
        // Times cards as JSON.
        tableCacheModel.updateData(selectCouponMap, CopyBeanUtils.copyTimeCardJson(selectTimeMap), selectMemberDisTypeList, cashierDisRequireData, selectDiscountListMap, groupPayListMap, freeTaxData, oldWeakUserInfoData, currentTipConfig, manualModifyTaxData, manualSurchargeData);
    }

    /**
     * Clears everything, then restores each part from the cache. A null model leaves all cleared.
     */
    public void parseDiscount(TableCacheModel tableCacheModel, boolean parseGrounPay) {
        // Group pays always cleared here.
        clearAllDiscount(true);
        if (tableCacheModel == null || tableCacheModel.getJsonObject() == null) {
            return;
        }
        JSONObject jsonObject = tableCacheModel.getJsonObject();
        // Manual discount first.
        String cashierDis = jsonObject.optString("cashierDisRequireData");
        if (!TextUtils.isEmpty(cashierDis)) {
            cashierDisRequireData = ObjectJsonMapper.parseJsonObject(cashierDis, CashierDisRequireData.class);
        }
        //selectMemberDisTypeList
        JSONArray disTypeArray = jsonObject.optJSONArray("selectMemberDisTypeList");
        // Member types restored.
        if (disTypeArray != null && disTypeArray.length() > 0) {
            for (int i = 0; i < disTypeArray.length(); i++) {
                selectMemberDisTypeList.add(disTypeArray.optString(i));
            }
        }
        //memberPointValue
        memberPointValue = jsonObject.optInt("selectMemberDisTypeList", -1);
        //selectCouponList
        JSONArray couponArray = jsonObject.optJSONArray("selectCouponList");
        // Coupon id to count.
        if (couponArray != null && couponArray.length() > 0) {
            for (int i = 0; i < couponArray.length(); i++) {
                JSONObject object = couponArray.optJSONObject(i);
                selectCouponMap.put(object.optLong("id"), object.optLong("num"));
            }
        }
        //selectTimeCardList
        JSONArray timeCardArray = jsonObject.optJSONArray("selectTimeCardList");
        // Times cards restored.
        if (timeCardArray != null && timeCardArray.length() > 0) {
            for (int i = 0; i < timeCardArray.length(); i++) {
                DisTimesCardInfo disTimesCardInfo = CopyBeanUtils.copyTimeCardDis(timeCardArray.optJSONObject(i));
                selectTimeMap.put(disTimesCardInfo.getTimesCardId(), disTimesCardInfo);
            }
        }
        //selectDiscountList
        JSONArray discountArray = jsonObject.optJSONArray("selectDiscountList");
        // Unknown ids are dropped; a non-empty list replaces the manual discount read above, since
        // setOrderDiscountParam is given null.
        if (discountArray != null && discountArray.length() > 0) {
            for (int i = 0; i < discountArray.length(); i++) {
                JSONObject object = discountArray.optJSONObject(i);
                long item = object.optLong("id");
                int num = object.optInt("num");
                // Needs the keys loaded.
                ScteDiscountInfo discountItemInfo = allDiscountItemMap.get(item);
                if (discountItemInfo != null) {
                    FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(discountItemInfo);
                    fullOrderDisRequireData.setDisNum(num);
                    selectDiscountListMap.put(item, fullOrderDisRequireData);
                }
            }
            // Snapshot of the restored selection.
            setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
        }
        //groupPayList
        JSONArray groupPayArray = jsonObject.optJSONArray("groupPayList");
        // Group pays restored only on request, grouped by type.
        if (parseGrounPay && groupPayArray != null && groupPayArray.length() > 0) {
            HashMap<String, List<GroupPayModel>> tem = new HashMap<>();
            for (int i = 0; i < groupPayArray.length(); i++) {
                JSONObject object = groupPayArray.optJSONObject(i);
                GroupPayModel discountInfo = new GroupPayModel();
                discountInfo.parseWithJSON(object);
                // Grouped in first-seen order.
                List<GroupPayModel> payModels = tem.get(discountInfo.getGroupPayType());
                if (payModels == null) {
                    payModels = new ArrayList<>(6);
                    tem.put(discountInfo.getGroupPayType(), payModels);
                }
                payModels.add(discountInfo);

            }
            // Clears and rebuilds the map.
            parseGroupData(tem, null);
        }
        //freeTaxData包单数据
        if (jsonObject.has("freeTaxData")) {
            // Stored as a JSON string and parsed again here; a parse failure keeps whatever was
            // read.
            try {
                // Keys are row ids as strings.
                JSONObject taxJsonObject = new JSONObject(jsonObject.optString("freeTaxData"));
                Iterator<String> ii = taxJsonObject.keys();
                while (ii.hasNext()) {
                    String key = ii.next();
                    JSONArray array = taxJsonObject.optJSONArray(key);
                    List<String> vale = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        vale.add(array.optString(i));
                    }
                    // Key converted to Long.
                    freeTaxData.put(Long.valueOf(key), vale);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //manualModifyTaxData手工改税
        if (jsonObject.has("manualModifyTaxData")) {
            // Manual tax by row id.
            try {
                JSONObject taxJsonObject = jsonObject.optJSONObject("manualModifyTaxData");
                if (taxJsonObject != null) {
                    Iterator<String> ii = taxJsonObject.keys();
                    while (ii.hasNext()) {
                        String key = ii.next();
                        // An empty string is used when the value is not an object.
                        ManualModifyTaxData manualModifyTaxData = ObjectJsonMapper.parseJsonObject(taxJsonObject.optJSONObject(key) != null ? taxJsonObject.optJSONObject(key).toString() : "", ManualModifyTaxData.class);
                        if (manualModifyTaxData != null) {
                            this.manualModifyTaxData.put(Long.valueOf(key), manualModifyTaxData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //手动修改的附加费信息
        if (jsonObject.has("manualSurchargeData")) {
            // Manual surcharges by row id.
            try {
                JSONObject taxJsonObject = jsonObject.optJSONObject("manualSurchargeData");
                if (taxJsonObject != null) {
                    Iterator<String> ii = taxJsonObject.keys();
                    while (ii.hasNext()) {
                        String key = ii.next();
                        // Key as Long, value as long.
                        this.manualSurchargeData.put(Long.valueOf(key), taxJsonObject.optLong(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //oldWeakUserInfoData
        String oldWeakUserInfoModel = jsonObject.optString("oldWeakUserInfoData");
        // Diner data restored.
        if (!TextUtils.isEmpty(oldWeakUserInfoModel)) {
            OldWeakInfoModel oldWeakUserInfoModelTem = ObjectJsonMapper.parseJsonObject(oldWeakUserInfoModel, OldWeakInfoModel.class);
            if (oldWeakUserInfoModelTem != null) {
                oldWeakUserInfoData = oldWeakUserInfoModelTem;
            }
        }

        // currentTipConfig
        String currentTipConfigStr = jsonObject.optString("currentTipConfig");
        // Tip config restored.
        if (!TextUtils.isEmpty(currentTipConfigStr)) {
            TipConfigModel currentTipConfigTem = ObjectJsonMapper.parseJsonObject(currentTipConfigStr, TipConfigModel.class);
            if (currentTipConfigTem != null) {
                currentTipConfig = currentTipConfigTem;
                // Pay-type permission follows the current shop config.
                currentTipConfig.setTipPayTypeAllowed(shopTipConfigModel != null && shopTipConfigModel.isAllPayTypeUsed());
            }
        }
        XLog.d("解析完成 selectMemberDisTypeList=" + selectMemberDisTypeList + " selectCouponMap=" + selectCouponMap + " selectTimeMap=" + selectTimeMap.keySet() + " cashierDisRequireData=" + cashierDisRequireData + " selectDiscountListMap=" + selectDiscountListMap.size() + " groupPayListMap=" + groupPayListMap.size() + " freeTaxData=" + freeTaxData.size() + " manualModifyTaxList=" + manualModifyTaxData.size() + " oldWeakUserInfoData=" + (oldWeakUserInfoData == null ? "null" : oldWeakUserInfoData.hasUserInfo()) + " currentTipConfig=" + (currentTipConfig != null ? currentTipConfig.toString() : "null") + " manualSurchargeData=" + manualSurchargeData.size());
    }

    /**
     * Fills the discount request of an order from the cached table data:
     * member discount types, coupons, times cards, the manual cashier
     * discount and the selected discount keys.
     */
    public void packageDiscountInfo(StringBuffer reqSb, OrderDisReqData orderDisReqData, OrderModel orderModel) {

        // Looks up the cache by order number or third-party number, and the member by the cached
        // open id. Without a cache there is no member and all selections are empty.
        TableCacheModel tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, orderModel.getOrderNo(), orderModel.getThirdOrderNo());
        MemberInfoModel memberInfoModel = null;
        if (tableCacheModel != null) {
            tableCacheModel.parseWithJSON();
            // Member from SQLite.
            memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(tableCacheModel.getOpenId(), orderModel.getOrderNo());
        }

        // Local selections, independent of the manager's.
        List<String> selectMemberDisTypeList = new ArrayList<>(4);
        HashMap<Long, Long> selectCouponIdMap = new HashMap<>(); // coupon id -> count
        HashMap<Long, DisTimesCardInfo> selectTimesCardMap = new HashMap<>(); // times card id -> card info

        List<FullOrderDisRequireData> orderDisReqDataList = new ArrayList<>();
        CashierDisRequireData currentCashierDis = null;
        // Filled only with cached JSON.
        if (tableCacheModel != null && tableCacheModel.getJsonObject() != null) {
            JSONObject jsonObject = tableCacheModel.getJsonObject();
            JSONArray memberDisTypeArray = jsonObject.optJSONArray("selectMemberDisTypeList");
            if (memberDisTypeArray != null && memberDisTypeArray.length() > 0) {
                for (int i = 0; i < memberDisTypeArray.length(); i++) {
                    String memberDisType = memberDisTypeArray.optString(i);
                    selectMemberDisTypeList.add(memberDisType);
                }
            }
            JSONArray couponArray = jsonObject.optJSONArray("selectCouponList");
            if (couponArray != null && couponArray.length() > 0) {
                for (int i = 0; i < couponArray.length(); i++) {
                    JSONObject couponJSON = couponArray.optJSONObject(i);
                    selectCouponIdMap.put(couponJSON.optLong("id"), couponJSON.optLong("num"));
                }
            }

            JSONArray timesCardArray = jsonObject.optJSONArray("selectTimeCardList");
            if (timesCardArray != null && timesCardArray.length() > 0) {
                for (int i = 0; i < timesCardArray.length(); i++) {
                    DisTimesCardInfo disTimesCardInfo = CopyBeanUtils.copyTimeCardDis(timesCardArray.optJSONObject(i));
                    selectTimesCardMap.put(disTimesCardInfo.getTimesCardId(), disTimesCardInfo);
                }
            }

            String cashierDisStr = jsonObject.optString("cashierDisRequireData");
            if (!TextUtils.isEmpty(cashierDisStr)) {
                // Manual discount from the cache.
                currentCashierDis = ObjectJsonMapper.parseJsonObject(cashierDisStr, CashierDisRequireData.class);
            }

            JSONArray discountListArray = jsonObject.optJSONArray("selectDiscountList");
            if (discountListArray != null && discountListArray.length() > 0) {
                for (int i = 0; i < discountListArray.length(); i++) {
                    JSONObject discountJSON = discountListArray.optJSONObject(i);
                    long id = discountJSON.optLong("id");
                    int num = discountJSON.optInt("num");
                    // Unknown ids are dropped.
                    ScteDiscountInfo scteDiscountInfo = allDiscountItemMap.get(id);
                    if (scteDiscountInfo != null) {
                        FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(scteDiscountInfo);
                        fullOrderDisRequireData.setDisNum(num);
                        orderDisReqDataList.add(fullOrderDisRequireData);
                    }
                }
            }
        }

        // Packed first, as a non-first query.
        packageMemberData(reqSb, orderDisReqData, false, memberInfoModel, selectMemberDisTypeList, selectCouponIdMap, selectTimesCardMap);

        // A manual cashier discount replaces the selected discount keys
        if (currentCashierDis != null) {
            // Set after packing, since packing resets the request.
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(null);
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(currentCashierDis);

            // Limits from SSAppConfig's cashier config.
            currentCashierDis.setLimitState(SSAppConfig.getCashierDisConfig().isLimitState() ? "01" : "00");
            currentCashierDis.setLimitDis(SSAppConfig.getCashierDisConfig().getLimitDis());
            currentCashierDis.setLowestState(SSAppConfig.getCashierDisConfig().isLowestState() ? "01" : "00");
            currentCashierDis.setLowestDis("" + SSAppConfig.getCashierDisConfig().getLowestDis());
            DeviceLogUtils.packageLog(reqSb, "\u624b\u52a8\u6298\u6263\u4fe1\u606f\uff1a" + currentCashierDis.getDisName() + " disAmt=" + currentCashierDis.getDisAmt() + " discount=" + currentCashierDis.getDisPrice());
        } else {
            // No manual discount sends the cached keys.
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(orderDisReqDataList);
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(null);
            DeviceLogUtils.packageLog(reqSb, "\u9009\u4e2d\u7684\u6298\u6263\u952e\u4f4d\u6570\u91cf\uff1a" + orderDisReqDataList.size());
        }
    }

    /**
     * Loads a heavy order's group pays into the map; a null order clears it and light orders are
     * ignored.
     */
    public void loadOrderInfo(OrderModel orderModel, Map<String, PayTypeModel> payTypeModelMap) {
        // Light orders are ignored.
        if (orderModel != null && !orderModel.isHeavyOrder()) {
            return;
        }
        // Bill split only for heavy split orders.
        isBillSplitOrder = (orderModel != null && orderModel.isHeavyOrder() && orderModel.isBillSplit());
        StringBuffer loadBuffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(loadBuffer, "loadOrderInfo \u52a0\u8f7d\u8ba2\u5355\u7684\u56e2\u8d2d\u5238\u4fe1\u606f isBillSplitOrder=" + isBillSplitOrder);
        DeviceLogUtils.packageLog(loadBuffer, "\u8ba2\u5355\u4fe1\u606f=" + orderModel);
        DeviceLogUtils.packageLog(loadBuffer, "\u4e0a\u6b21\u7684\u5238\u5217\u8868\u6570\u91cf groupPayListMap.size=" + groupPayListMap.size());
        // Rebuilds the map from the order.
        parseGroupData(orderModel != null ? orderModel.getGroupPayMap() : null, payTypeModelMap);
        DeviceLogUtils.packageLogEnd(loadBuffer, "\u66f4\u65b0\u540e\u5238\u5217\u8868\u6570\u91cf groupPayListMap.size=" + groupPayListMap.size());
    }

    /**
     * Clears the map and refills it; pay types come from DataManager.
     */
    public void parseGroupData(HashMap<String, List<GroupPayModel>> groupPayMap, Map<String, PayTypeModel> payTypeModelMap) {
        groupPayListMap.clear();
        packageGroupMap(groupPayMap, groupPayListMap);
    }

    /**
     * Adds group pays by type without clearing; an equal uuid overwrites.
     */
    public void addGroupData(List<GroupPayModel> groupPayModelList) {
        if (groupPayModelList == null || groupPayModelList.isEmpty()) {
            return;
        }
        // First-seen type order.
        HashMap<String, List<GroupPayModel>> groupPayMap = new LinkedHashMap<>();
        for (GroupPayModel model : groupPayModelList) {
            List<GroupPayModel> groupPayModels = groupPayMap.get(model.getGroupPayType());
            if (groupPayModels == null) {
                groupPayModels = new ArrayList<>(5);
                groupPayMap.put(model.getGroupPayType(), groupPayModels);
            }
            groupPayModels.add(model);
        }
        // Added to the stored map.
        packageGroupMap(groupPayMap, groupPayListMap);
    }

    /**
     * Converts group payments, grouped by pay type, into request data and puts them into the target map.
     */
    private void packageGroupMap(HashMap<String, List<GroupPayModel>> groupPayMap, LinkedHashMap<String, GroupPayRequireData> target) {
        // An unknown pay type gives one entry per model. Otherwise a model goes to its own entry
        // under a sub or main type, or is collected with the others under the main type; two plain
        // models and one dish group of type T give two entries.
        if (groupPayMap == null || groupPayMap.isEmpty()) {
            return;
        }

        // Pay types from DataManager.
        Map<String, PayTypeModel> payTypeModelMap = DataManager.getInstance().getPayTypeModelMap();
        for (String groupPayType : groupPayMap.keySet()) {
            List<GroupPayModel> groupPayInfoList = groupPayMap.get(groupPayType);
            if (groupPayInfoList == null || groupPayInfoList.size() == 0) {
                continue;
            }
            // Looked up by type.
            PayTypeModel payTypeModel = payTypeModelMap.get(groupPayType);
            List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
            for (GroupPayModel groupPayModel : groupPayInfoList) {
                // Unknown types: one entry per model.
                if (payTypeModel == null) {
                    GroupPayRequireData groupPayData = CopyBeanUtils.copyPayType(groupPayModel);
                    target.put(groupPayData.getUuid(), groupPayData);
                } else {

                    PayTypeModel curPayType = null;
                    // Sub type for custom or positive coupon ids.
                    if (payTypeModel.isNewCustomCoupon() || groupPayModel.getCouponDiscountId() > 0) {
                        curPayType = payTypeModel.getNewGroupPayType(groupPayModel.getCouponDiscountId());
                    }
                    // Main type for dish groups or pay-group coupons.
                    if (curPayType == null && (groupPayModel.isDishGroup() || payTypeModel.isPayGroupCoupon())) {
                        curPayType = payTypeModel;
                    }

                    // Detail copy.
                    GroupPayDetail temp = CopyBeanUtils.copyGroupBean(groupPayModel);
                    if (curPayType != null) {
                        GroupPayRequireData groupPayData = CopyBeanUtils.copyPayType(curPayType, temp);
                        target.put(groupPayData.getUuid(), groupPayData);
                    } else {
                        // Collected under the main type.
                        temp.setGroupPayType(groupPayType);
                        groupPayDetailList.add(temp);
                    }
                }
            }

            // Remaining details are collected under the pay type itself
            if (!groupPayDetailList.isEmpty()) {
                // Main-type entry for the rest.
                GroupPayRequireData groupPayData = CopyBeanUtils.copyPayType(payTypeModel, null);
                groupPayData.setGroupPayInfoList(groupPayDetailList);
                target.put(groupPayData.getUuid(), groupPayData);
            }
        }
    }

    /**
     * Clears the promotion state of a gas product.
     */
    public void gasProductReset(ProductModel productModel) {

        // Resets the line to no promotion at the spec price.
        productModel.setPrePackageedAmt(0);
        productModel.setPreTotalAmt(0);
        productModel.setPreTotalDisAmt(0);
        // 100 means no discount.
        productModel.setCashierDiscount(100);
        productModel.setPromotionModel(null);
        productModel.setGoodsPromotionWay("");
        productModel.setPromotionId(0);
        productModel.setNotJoinPromotion(true);
        productModel.setCanChangePromotion(false);
        // UUID refreshed with 0.
        productModel.refreshUUID(0);

        // Cashier amount back to the spec price.
        productModel.setCashierDisAmt(productModel.getGoodsSpecsPrice());
    }

    /**
     * Keeps a gas line's promotion while still available, otherwise reprices it without one. When
     * none applies, change is disabled.
     */
    public void gasCartNotify(CartProductModel orderDetailModel) {
        long promotionId = orderDetailModel.getProductModel().getPromotionId();
        List<GoodsPromotionData> promotionDataList = AppCalcManager.getInstance().findGasPromotionListByGoodsId(orderDetailModel);
        // No promotion: drop the current one.
        if (promotionDataList.isEmpty()) {
            if (promotionId > 0) {
                gasProductChangePromotion(orderDetailModel, null, false);
            }
            orderDetailModel.getProductModel().setCanChangePromotion(false);
            return;
        }
        orderDetailModel.getProductModel().setCanChangePromotion(true);
        // No current promotion stays none.
        if (promotionId == 0) {
            return;
        }

        // Keep the current promotion while it is still available
        for (GoodsPromotionData goodsPromotionData : promotionDataList) {
            if (goodsPromotionData.getPromotionId().longValue() == promotionId) {
                return;
            }
        }

        // Unavailable: reprice without promotion.
        gasProductChangePromotion(orderDetailModel, null, false);
    }

    /**
     * Total mode when the old total is positive, else count mode; then the count is set.
     */
    public void gasProductChangePromotion(CartProductModel orderDetailModel, GoodsPromotionData goodsPromotionData, boolean isNotify) {
        double gasCount;
        // Total mode.
        if (orderDetailModel.oldTotalAmt > 0) {
            gasCount = gasCalcWithTotalAmt(orderDetailModel.getProductModel(), goodsPromotionData, orderDetailModel.oldTotalAmt);
        } else {
            gasCount = gasCalcWithCount(orderDetailModel.getProductModel(), goodsPromotionData, orderDetailModel.oldProductCount);
        }
        // Count set.
        orderDetailModel.setCount(gasCount);
        if (isNotify) {
            ShopCartManager.getInstance().notifyChange();
        }
    }

    /**
     * Returns the promotion with the given id if it is available, otherwise the first available one.
     */
    private GoodsPromotionData getBestPromotionData(ProductModel productModel, long totalAmt, long promotionId) {
        // List sorted by descending threshold, so index 0 is the highest reached.
        List<GoodsPromotionData> promotionDataList = findGasPromotionListByGoodsId(productModel.getGoodsId(), totalAmt);
        if (promotionDataList == null || promotionDataList.isEmpty()) {
            return null;
        }

        GoodsPromotionData goodsPromotionData = null;
        // The given id wins when available.
        if (promotionId > 0) {
            for (GoodsPromotionData curGoodsPromotionData : promotionDataList) {
                if (curGoodsPromotionData.getPromotionId().longValue() == promotionId) {
                    goodsPromotionData = curGoodsPromotionData;
                    break;
                }
            }
        }

        // First entry otherwise.
        if (goodsPromotionData == null) {
            goodsPromotionData = promotionDataList.get(0);
        }
        return goodsPromotionData;
    }

    /**
     * Picks the best promotion for the total.
     */
    public double gasCalcWithTotalAmt(ProductModel productModel, long totalAmt, long promotionId) {
        GoodsPromotionData goodsPromotionData = getBestPromotionData(productModel, totalAmt, promotionId);
        return gasCalcWithTotalAmt(productModel, goodsPromotionData, totalAmt);
    }

    /**
     * Applies the promotion to a product priced by total amount and returns the resulting count.
     */
    public double gasCalcWithTotalAmt(ProductModel productModel, GoodsPromotionData goodsPromotionData, long totalAmt) {
        // Resets the line with all amounts set to the total. For a gas promotion it computes the
        // discounted price and count. With no count, the count comes from the total and the
        // cashier amount.
        boolean gasDiscountType = false;
        long specPrice = productModel.getDiscountPrice();
        long packageedAmt = totalAmt;
        double gasCount = -1;
        // Reset first.
        productModel.resetPromotion();
        productModel.setPrePackageedAmt(packageedAmt);
        productModel.setPreTotalAmt(packageedAmt);
        productModel.setPreTotalDisAmt(packageedAmt);
        productModel.setCalcModel("2");
        // Gas types only.
        if (goodsPromotionData != null && ProductConst.PromotionType.GAS_DISCOUNT_LIST.contains(goodsPromotionData.getPromotionType())) {
            // "02" takes the spec-price count path.
            gasDiscountType = "02".equals(goodsPromotionData.getDiscountType());
            ProductAmtCale amtCale = new ProductAmtCale();
            amtCale.setProductAmt(BigDecimal.valueOf(specPrice));
            switch (goodsPromotionData.getPromotionType()) {
                case "03":
                    amtCale.setDiscountPct(goodsPromotionData.getGoodsDiscount());
                    break;
                case "04":
                    amtCale.setDiscountAmt(BigDecimal.valueOf(goodsPromotionData.getGoodsDisAmt()));
                    break;
                case "10":
                    // Type "10" sends the spec price less the amount, floored at 0: 800 less 50
                    // gives 750.
                    amtCale.setDiscountAmt(BigDecimal.valueOf(Math.max(0L, specPrice - goodsPromotionData.getGoodsDisAmt())));
                    break;
            }
            // Count from the discounted price.
            gasCount = gasCalcCount(gasDiscountType, productModel, packageedAmt, specPrice, amtCale.getDiscountAmt().longValue());
            productModel.setCashierDisAmt(amtCale.getDiscountAmt().longValue());
            // Minimum discount.
            productModel.setCashierDiscount(StringHelp.getMinDiscount(amtCale.getRealDiscountPctStr()));
            productModel.setGoodsPromotionWay("2");
            productModel.setPromotionModel(goodsPromotionData);
            productModel.setPromotionId(goodsPromotionData.getPromotionId());
            productModel.setCanChangePromotion(true);
        }
        // No count: from the total.
        if (gasCount <= 0) {
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, productModel.getCashierDisAmt());
        }
        return gasCount;
    }

    /**
     * Returns 0 when the discounted price equals the spec price.
     */
    private double gasCalcCount(boolean gasDiscountType, ProductModel productModel, long packageedAmt, long specPrice, long discountAmt) {
        // Equal prices give 0, so the caller falls back.
        if (specPrice == discountAmt) {
            return 0;
        }
        double gasCount;
        // "02": the count uses the spec price.
        if (gasDiscountType) {
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, specPrice);
            // Discounted total equals the discounted price times the count.
            long preDisTotalAmt = AmtHelps.goodsTotalAmt(discountAmt, gasCount);
            productModel.setPreTotalDisAmt(preDisTotalAmt);
            productModel.setPreTotalAmt(packageedAmt);
            productModel.setPrePackageedAmt(preDisTotalAmt);
            // Before calc model "3".
            productModel.setBefourCalcModel("3");
        } else {
            // Otherwise the count uses the discounted price and the pre total the spec price.
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, discountAmt);
            productModel.setPreTotalAmt(AmtHelps.goodsTotalAmt(specPrice, gasCount));
        }
        return gasCount;
    }

    /**
     * The total from the discount price times the count selects the promotion.
     */
    public double gasCalcWithCount(ProductModel productModel, double count, long promotionId) {
        long packageedAmt = AmtHelps.goodsTotalAmt(productModel.getDiscountPrice(), count);
        GoodsPromotionData goodsPromotionData = getBestPromotionData(productModel, packageedAmt, promotionId);
        return gasCalcWithCount(productModel, goodsPromotionData, count);
    }

    /**
     * Applies the promotion to a product priced by count; the count is returned unchanged.
     */
    public double gasCalcWithCount(ProductModel productModel, GoodsPromotionData promotionData, double count) {
        // Reset, calc model "0".
        productModel.resetPromotion();
        productModel.setCalcModel("0");
        long specPrice = productModel.getDiscountPrice();
        // Gas types only.
        if (promotionData != null && ProductConst.PromotionType.GAS_DISCOUNT_LIST.contains(promotionData.getPromotionType())) {
            ProductAmtCale amtCale = new ProductAmtCale();
            amtCale.setProductAmt(BigDecimal.valueOf(specPrice));
            switch (promotionData.getPromotionType()) {
                case "03":
                    amtCale.setDiscountPct(promotionData.getGoodsDiscount());
                    break;
                case "04":
                    amtCale.setDiscountAmt(BigDecimal.valueOf(promotionData.getGoodsDisAmt()));
                    break;
                case "10":
                    amtCale.setDiscountAmt(BigDecimal.valueOf(Math.max(0L, specPrice - promotionData.getGoodsDisAmt())));
                    break;
            }
            productModel.setCashierDisAmt(amtCale.getDiscountAmt().longValue());
            productModel.setCashierDiscount(StringHelp.getMinDiscount(amtCale.getRealDiscountPctStr()));
            productModel.setGoodsPromotionWay("2");
            productModel.setPromotionModel(promotionData);
            productModel.setCanChangePromotion(true);
            productModel.setPromotionId(promotionData.getPromotionId());
        }
        // The count is unchanged.
        return count;
    }

    public HashMap<Long, TaxRuleInfo> getJarTaxFreeMap() {
        return jarTaxFreeMap;
    }

    public HashMap<Long, ServiceChargeModel> getShopTaxFreeMap() {
        return shopTaxFreeMap;
    }


    public HashMap<Long, List<String>> getFreeTaxData() {
        return freeTaxData;
    }

    public HashMap<Long, ManualModifyTaxData> getManualModifyTaxData() {
        return manualModifyTaxData;
    }

    public OldWeakInfoModel getOldWeakUserInfoData() {
        return oldWeakUserInfoData;
    }

    /**
     * User info clears all selected discounts.
     */
    public void setOldWeakUserInfoData(OldWeakInfoModel oldWeakUserInfoData) {
        this.oldWeakUserInfoData = oldWeakUserInfoData;
        if (oldWeakUserInfoData != null && oldWeakUserInfoData.hasUserInfo()) {
            // Selected discounts are dropped once user info is present
            this.selectOrderDisList = null;
            this.selectDiscountListMap.clear();
            this.cashierDisRequireData = null;
        }
    }

    public boolean hasAllPayTypeTipConfig() {
        return shopTipConfigModel != null && shopTipConfigModel.isAllPayTypeUsed();
    }

    /**
     * Refreshes the show and force flags from the shop each call.
     */
    public TipConfigModel getCurrentTipConfig() {
        if (currentTipConfig != null && shopTipConfigModel != null) {
            currentTipConfig.setShowNoTip(shopTipConfigModel.getShowNoTip());
            currentTipConfig.setForceTip(shopTipConfigModel.getForceTip());
        }
        return currentTipConfig;
    }

    /**
     * A positive changed tip total forces true; otherwise the lazy flag.
     */
    public boolean isCalcTipEnabled() {
        if (currentTipConfig != null && currentTipConfig.getChangeTipTotalAmt() > 0) {
            return true;
        }
        if (calcTipEnabled == null) {
            resetCalcTipEnabled();
        }
        return calcTipEnabled;
    }

    public void setCalcTipEnabled(boolean calcTipEnabled) {
        this.calcTipEnabled = calcTipEnabled;
    }

    /**
     * On when the cashier calculates tip and tip selection is off.
     */
    public void resetCalcTipEnabled() {
        this.calcTipEnabled = SSAppConfig.getExtraSetConfig().isCashierCalcTip() && !SSAppConfig.getExtraSetConfig().isEnableTipSelect();
    }

    public void setCurrentTipConfig(TipConfigModel currentTipConfig) {
        this.currentTipConfig = currentTipConfig;
    }

    public TipConfigModel getShopTipConfigModel() {
        return shopTipConfigModel;
    }

    public HashMap<Long, SurchargeConfigModel> getShopSurchargeMap() {
        return shopSurchargeMap;
    }

    /**
     * True when any surcharge has sub fee type "01".
     */
    public boolean hasNewSurchargeServiceFee() {
        if (shopSurchargeMap == null || shopSurchargeMap.isEmpty()) {
            return false;
        }
        for (SurchargeConfigModel surchargeConfigModel : shopSurchargeMap.values()) {
            if ("01".equals(surchargeConfigModel.getSubFeeType())) {
                return true;
            }
        }
        return false;
    }
}
