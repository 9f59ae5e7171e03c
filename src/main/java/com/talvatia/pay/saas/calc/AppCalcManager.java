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

/**
 * 优惠计算管理类
 */
public class AppCalcManager implements AppCalcInterface {

    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to obtain it.
     */
    private static AppCalcManager instance = new AppCalcManager();

    private Boolean calcTipEnabled;

    CashierDisRequireData cashierDisRequireData;

    private volatile boolean collisionDataLoaded;


    private DeskInfoModel currentDeskModel;
    SaasLogWriter logWriter;

    boolean isBillSplitOrder;
    OrderMemberDisData memberDisData;
    String orderEatType;
    List<FullOrderDisRequireData> selectOrderDisList;
    long totalCouponAmt;
    long wipeZeroAmt;
    String wipeZeroType;

    private OrderDisReqData orderDisReqData;

    //餐台冲突请求对象
    private OrderDisReqData tableCollisionReqData;

    //餐台必须折扣
    private OrderDisReqData tableOrderDisReqData;

    GoodsDisService goodsDisService;
    CollisionService collisionService;
    MemberDisService memberDisService;
    FullOrderDisService fullOrderDisService;
    OrderDisService orderDisService;
    GroupPayService groupPayService;

    List<GoodsPromotionData> allUserPromotionList = new LinkedList<>();//所有的会员促销数据
    List<GoodsPromotionData> noLimitLevelPromotionList = new LinkedList<>();
    List<GoodsPromotionData> limitLevelPromotionList = new LinkedList<>();
    HashMap<String, List<GoodsPromotionData>> limitLevelPromotionMap = new HashMap<>();

    HashMap<Long, ProductPromotionModel> promptionHashMap = new HashMap<>();
    //购物车能购买的商品优惠
    HashMap<Long, GoodsPromotionData> cartPromptionHashMap = new HashMap<>();


    LinkedHashMap<Long, TaxRuleInfo> jarTaxFreeMap = new LinkedHashMap<>();
    LinkedHashMap<Long, ServiceChargeModel> shopTaxFreeMap = new LinkedHashMap<>();

    TipConfigModel shopTipConfigModel = null;
    TipConfigModel currentTipConfig;
    HashMap<Long, SurchargeConfigModel> shopSurchargeMap = new HashMap<>();

    List<ScteDiscountInfo> allUserDiscountList = new LinkedList<>();//所有的会员促销数据
    List<ScteDiscountInfo> noLimlitLelveDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> limitLevelDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> noMemberDiscountList = new LinkedList<>();
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();

    HashSet<Long> reqGoodsIdSet = new HashSet<>();
    private LinkedHashMap<Long, AppointPromotionData> appointPromotionMap = new LinkedHashMap<>();

    /**
     * Starts as Collections.emptyList(), which cannot be added to. It is volatile so a newly
     * assigned list is seen across threads.
     */
    private volatile List<CollisionGoodsConfig> collisionConfigList = Collections.emptyList();

    MemberInfoModel memberInfoModel;


    OrderDisService tableOrderDisService = new OrderDisService();
    List<ItemDisDetailData> newDetailDataList = new LinkedList<>();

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

    HashMap<Long, Long> selectCouponMap = new HashMap<>();
    HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();
    SpannableStringBuilder selectVaildCouponNames = new SpannableStringBuilder();
    long memberPointValue = -1L;
    List<FullOrderDisData> showDiscountList = new LinkedList<>();
    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
    LinkedHashMap<String, GroupPayRequireData> groupPayListMap = new LinkedHashMap<>();
    HashMap<Long, List<String>> freeTaxData = new HashMap<>();
    HashMap<Long, ManualModifyTaxData> manualModifyTaxData = new HashMap<>();
    OldWeakInfoModel oldWeakUserInfoData = null;
    HashMap<Long, Long> manualSurchargeData = new HashMap<>();
    List<TaxRuleInfo> customTaxList = new ArrayList<>();
    HashMap<Long, TaxRuleInfo> taxRuleInfoMap = new HashMap<>();
    // 计算结果 -> 不拆分抹零时的基础计算结果
    private final Map<OrderDisCalcRspData, OrderDisCalcRspData> billBaseResults = new WeakHashMap<>();
    boolean isLoadData = true;

    OrderDisCalcRspData orderDisCalcRspData;
    private OrderDisCalcRspData cartDisCalcRspData;

    /**
     * logWriter is assigned inside the LogUtil call, so it must exist before setEnableLog and
     * isEnableLog use it. Logging defaults to on when nothing is stored.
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
     * Returns the result computed with the bill-level wipe-zero not split, if one was recorded for
     * this result. Otherwise returns the given result itself, so callers always get a usable
     * value.
     */
    public OrderDisCalcRspData getBillBaseCalcResult(OrderDisCalcRspData result) {
        OrderDisCalcRspData baseResult = billBaseResults.get(result);
        return baseResult != null ? baseResult : result;
    }


    /**
     * Returns 0 for a non-positive total, an empty wipe-zero type, or type "07". Otherwise the
     * amount from orderDisService is capped at totalAmt, so the wipe-zero discount never exceeds
     * the order. For example, a total of 30 with a computed 50 returns 30.
     */
    public long calcWipeZeroDisAmt(long totalAmt, String wipeZeroType, long wipeZeroAmt) {
        if (totalAmt <= 0L || TextUtils.isEmpty(wipeZeroType) || "07".equals(wipeZeroType)) {
            return 0L;
        }
        UserRequireDisData userRequireDisData = new UserRequireDisData();
        userRequireDisData.setWipeZeroType(wipeZeroType);
        userRequireDisData.setWipeZeroAmt(wipeZeroAmt);
        // The mantissa settings come from the logged-in user's model, so this needs a user model
        // to be present.
        userRequireDisData.setMantissaSwitch(LoginCtrl.getInstance().getUserModel().getMantissaSwitch());
        userRequireDisData.setMantissaContent(LoginCtrl.getInstance().getUserModel().getMantissaContent());
        return Math.min(totalAmt, orderDisService.calcWipeZeroDisAmt(userRequireDisData, totalAmt));
    }

    /**
     * For a split-bill order whose wipe-zero amount is non-zero and whose split flag is "1", this
     * also runs the calculation on a copy with the flag set to "0". It runs on a fresh
     * OrderDisService, so the shared request and service keep the split settings for the main
     * result.
     */
    private OrderDisCalcRspData calcOrderWithBillAmounts() {
        OrderDisCalcRspData baseResult = null;
        UserRequireDisData userRequireDisData = orderDisReqData.getUserRequireDisData();
        if (isBillSplitOrder && userRequireDisData.getWipeZeroAmt() != 0L && "1".equals(userRequireDisData.getWipeZeroSplit())) {
            // The copy is edited instead of orderDisReqData, so the live request keeps its "1"
            // split flag for the calculation that follows.
            OrderDisReqData baseReq = BillCalculationRequestCopier.copy(orderDisReqData);
            baseReq.getUserRequireDisData().setWipeZeroSplit("0");
            baseResult = new OrderDisService().calcOrderDis(baseReq);
        }
        OrderDisCalcRspData result = orderDisService.calcOrderDis(orderDisReqData);
        if (baseResult != null) {
            // The key is the returned result. Because billBaseResults is a WeakHashMap, the base
            // entry lasts only while that result is still referenced.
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
     * Stores the flag under "amtAppLog" as well, so the next constructor run restores it.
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

    boolean lockMemberDiscountType = false;

    public void setLockMemberDiscountType(boolean lockMemberDiscountType) {
        this.lockMemberDiscountType = lockMemberDiscountType;
    }

    public HashMap<Long, TaxRuleInfo> getTaxRuleInfoMap() {
        return taxRuleInfoMap;
    }

    public void resetCalc() {
        isBillSplitOrder = false;
    }

    /**
     * Rebuilds customTaxList from jarTaxFreeMap in insertion order. With an empty map, the list is
     * left empty.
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
     * Only edited models change state, and only key "01" is handled, by setting memberPointValue.
     * Other keys are ignored.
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

    public void clearAllDiscount() {
        clearAllDiscount(true);
    }

    @Override
    public void clearAllDiscount(boolean clearGroupPayList) {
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
     * memberPointValue returns to -1, the same as its initial value. The member discount type lock
     * is released here too.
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
     * 0 when no member is set. LMAppConfig.isMoreMemberPrice decides between the vip price level
     * and the plain level value.
     */
    public int getMemberLevel() {
        if (memberInfoModel == null) {
            return 0;
        }
        return LMAppConfig.isMoreMemberPrice ? memberInfoModel.getVipPriceLevel() : memberInfoModel.getLevelValue();
    }

    public void defaultMemberConfig() {
        useDefaultDisType(selectMemberDisTypeList);
    }

    /**
     * An empty shop default leaves the list untouched. Otherwise the list is replaced with that
     * single default type. It works on the list passed in, which need not be the field.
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
     * Fills only the parts that are null, so existing lists and objects are kept.
     * MemberRequireData is created only together with a new UserRequireDisData. PayInfo is always
     * replaced with a new empty PayInfoReq.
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
        orderDisReqData.setPayInfo(new PayInfoReq());
    }


    /**
     * @return 加载数据
     */

    public boolean isLoadData() {
        return isLoadData;
    }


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

    @Override
    public void setFirstQueryMember(boolean firstQueryMember) {
        this.firstQueryMember = firstQueryMember;
    }

    public OrderDisReqData getOrderDisReqData() {
        return orderDisReqData;
    }

    /**
     * 查找商品优惠
     */
    @Override
    public ProductPromotionModel findPromotionById(long promortionId) {
        return promptionHashMap.get(promortionId);
    }

    /**
     * 查找对应商品id是油站优惠
     */
    public List<GoodsPromotionData> findGasPromotionListByGoodsId(CartProductModel view) {
        if (view.oldTotalAmt > 0L) {
            return findGasPromotionListByGoodsId(view.getProductModel().cartGoodsId(), view.oldTotalAmt);
        }
        long totalAmt = AmtHelps.goodsTotalAmt(view.getProductModel().getDiscountPrice(), view.oldProductCount);
        return findGasPromotionListByGoodsId(view.getProductModel().cartGoodsId(), totalAmt);
    }

    /**
     * Keeps only gas-type promotions that pass PromotionHelp.isProductSupport and whose start
     * amount is reached by totalAmt. The goods must match either the promotion's goodsId or an
     * entry in its goodsIdList. An empty filtered list is returned as is.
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
            if (!PromotionHelp.isProductSupport(promotionData, false)) {
                continue;
            }
            if (totalAmt < promotionData.getDisStartAmt()) {
                continue;
            }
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
        if (supportList.size() < 2) {
            return supportList;
        }
        // 按起始金额从高到低排序
        Collections.sort(supportList, new Comparator<GoodsPromotionData>() {
            @Override
            public int compare(GoodsPromotionData d1, GoodsPromotionData d2) {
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
        return cartPromptionHashMap.get(promortionId);
    }

    /**
     * 获取会员促销数据
     */
    public List<GoodsPromotionData> getMemberPromotionList(MemberInfoModel memberInfoModel) {
        List<GoodsPromotionData> allPromotionList = new LinkedList<>();
        if (memberInfoModel == null) {
            return allPromotionList;
        }
        allPromotionList.addAll(noLimitLevelPromotionList);
        List<GoodsPromotionData> promotions = limitLevelPromotionMap.get("" + memberInfoModel.getLevelValue());
        if (promotions != null && !promotions.isEmpty()) {
            allPromotionList.addAll(promotions);
        }
        return allPromotionList;
    }

    /**
     * Searches level-unlimited promotions first and then every level's list, returning the first
     * id match. The map is a HashMap, so the search order across levels is not fixed. Returns null
     * when nothing matches.
     */
    public GoodsPromotionData getMemberPromotion(long promotionId) {
        for (GoodsPromotionData promotionData : noLimitLevelPromotionList) {
            if (promotionData.getPromotionId() == promotionId) {
                return promotionData;
            }
        }
        for (List<GoodsPromotionData> promotions : limitLevelPromotionMap.values()) {
            for (GoodsPromotionData promotionData : promotions) {
                if (promotionData.getPromotionId() == promotionId) {
                    return promotionData;
                }
            }
        }
        return null;
    }
}
