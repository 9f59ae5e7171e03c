package com.talvatia.pay.saas.calc;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.service.GoodsDisService;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCalcManager implements AppCalcInterface {
    CashierDisRequireData cashierDisRequireData;
    MemberInfoModel memberInfoModel;
    List<FullOrderDisRequireData> selectOrderDisList;
    List<GoodsPromotionData> allUserPromotionList = new LinkedList<>();
    List<GoodsPromotionData> noLimitLevelPromotionList = new LinkedList<>();
    List<GoodsPromotionData> limitLevelPromotionList = new LinkedList<>();
    HashMap<String, List<GoodsPromotionData>> limitLevelPromotionMap = new HashMap<>();
    HashMap<Long, ProductPromotionModel> promptionHashMap = new HashMap<>();
    HashMap<Long, GoodsPromotionData> cartPromptionHashMap = new HashMap<>();
    LinkedHashMap<Long, TaxRuleInfo> jarTaxFreeMap = new LinkedHashMap<>();
    LinkedHashMap<Long, ServiceChargeModel> shopTaxFreeMap = new LinkedHashMap<>();
    TipConfigModel shopTipConfigModel = null;
    HashMap<Long, SurchargeConfigModel> shopSurchargeMap = new HashMap<>();
    List<ScteDiscountInfo> allUserDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> noLimlitLelveDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> limitLevelDiscountList = new LinkedList<>();
    List<ScteDiscountInfo> noMemberDiscountList = new LinkedList<>();
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
    HashSet<Long> reqGoodsIdSet = new HashSet<>();
    List<ItemDisDetailData> newDetailDataList=new LinkedList<>();
    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();

    private OrderDisReqData orderDisReqData;
    boolean isLoadData = true;
    SaasLogWriter logWriter;
    GoodsDisService goodsDisService;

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
                    // An id already in the map is ignored, so without a reset the first loaded
                    // copy stays. A null vipLimitType throws inside the try and skips only that
                    // entry.
                    if (!allDiscountItemMap.containsKey(discountInfo.getDisId())) {
                        vipLimitType = discountInfo.getVipLimitType();
                        // A type outside these four cases is still stored in the map but joins no
                        // list. getDiscountList never offers it, yet
                        // refreshSelectedDiscountGoodsList can still look it up.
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
                        allDiscountItemMap.put(discountInfo.getDisId(), discountInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Loads not triggered by the user stop here: no log, isLoadData stays unchanged and the
        // cart is not notified.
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
        isLoadData = false;

        //通知对象数据已经更新了，如果有显示的话，请更新显示
        ShopCartManager.getInstance().notifyChange();
    }

    /**
     * 加载门店税费列表
     */
    public void loadTaxFreeItemList(boolean isAdd, JSONArray taxArrays) {

        // All tax, surcharge and tip state is rebuilt from scratch on every call; isAdd is not
        // consulted.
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
                    // Only entries that report a tax fee type are kept; other fee types are
                    // dropped.
                    if (tmpModel.isTaxFeeType()) {
                        taxListAll.add(tmpModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Entries with a null isCollTax come first, the rest in descending string order. For
        // example null, "0", "1" sorts to null, "1", "0". Both linked maps below keep this order.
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

        TaxRuleInfo ruleInfo = null;
        for (ServiceChargeModel serviceChargeModel : taxListAll) {
            // A repeated serviceId or rowId overwrites the earlier value but keeps the first
            // entry's position in the linked map.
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

        // Runs after both tax maps are rebuilt, so it sees the new set.
        resetTaxList();
    }

    /**
     * 加载小费数据
     *
     * @param model
     */
    private void loadTipFee(JSONObject model) {
        shopTipConfigModel = new TipConfigModel();
        shopTipConfigModel.parseWithJSON(model);
    }

    /**
     * 加载附加费
     *
     * @param json
     */
    private void loadSurcharge(JSONObject json) {
        SurchargeConfigModel model = new SurchargeConfigModel();
        model.parseWithJSON(json);
        shopSurchargeMap.put(model.getServiceId(), model);
    }
    /**
     * 获取会员适用的折扣键
     */
    private List<ScteDiscountInfo> getDiscountList(MemberInfoModel memberInfoModel) {
        // All-user discounts are always offered. Without a member the non-member list is added.
        // With a member, the all-member list is added plus the level-limited entries whose level
        // list contains the member's level.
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

    public List<ScteDiscountInfo> getFilterDiscountList(MemberInfoModel memberInfoModel) {
        List<ScteDiscountInfo> cacheDisList = getDiscountList(memberInfoModel);

        if (cacheDisList.isEmpty()) {
            return cacheDisList;
        }

        // Limited discounts are updated in place against reqGoodsIdSet. These objects are the same
        // ones held in allDiscountItemMap, so the change is visible there too.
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
            if (discountInfo != null && "1".equals(discountInfo.getIsLimitType())) {
                if (cacheMap && orderDisReqData.getDiscountInfList().contains(discountInfo)) {
                    // When the request already carries this discount and cacheMap is set, the
                    // goods lists prepared earlier on the discount are copied instead of
                    // recomputed. The copies keep requireData from sharing lists with the cached
                    // discount.
                    requireData.setUnDiscountGoodsIdList(new ArrayList<>(discountInfo.getUnDiscountGoodsIdList()));
                    requireData.setOnlyDiscountGoodsIdList(new ArrayList<>(discountInfo.getOnlyDiscountGoodsIdList()));
                    continue;
                }

                // An empty non-participate group list means the discount names the groups it
                // applies to. Matching goods then become the only-discount list; otherwise they
                // become the excluded list.
                isParticipateGroup = discountInfo.getNonParticipateGroupList().isEmpty();
                if (isParticipateGroup) {
                    actionTypeList = discountInfo.getParticipateGroupList();
                } else {
                    actionTypeList = discountInfo.getNonParticipateGroupList();
                }
                hitGoodsIdList = new HashSet<>();
                for (ItemDisDetailData itemDisDetailData : orderDisReqData.getDetailDataList()) {
                    // A line matches when its goods types intersect the chosen groups and its
                    // goods id is not in the discount's filter list.
                    if (ArrayUtils.setContains(itemDisDetailData.getGoodsTypeList(), actionTypeList)
                            && !discountInfo.getFilterTypeGoodsList().contains(itemDisDetailData.getGoodsId())) {
                        hitGoodsIdList.add(itemDisDetailData.getGoodsId());
                    }
                }
                // With a non-empty cart and no matching goods, a single 0 id is added so the list
                // sent is never empty.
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
        // Resets every piece of the selected order discount together, so no stale selection
        // survives.
        selectDiscountListMap.clear();
        selectOrderDisList = null;
        cashierDisRequireData = null;
    }
    /**
     * 获取过滤的营销活动信息列表
     */
    public List<GoodsPromotionData> getFilterPromotionList(StringBuffer sb, MemberInfoModel memberInfoModel) {

        DeviceLogUtils.packageLogStart(sb, "getFilterPromotionList 过滤单品营销活动信息");
        List<GoodsPromotionData> cacheDisList = new LinkedList<>();
        cacheDisList.addAll(allUserPromotionList);
        DeviceLogUtils.packageLog(sb, "所有用户营销活动=" + allUserPromotionList.size());

        if (memberInfoModel != null) {

            cacheDisList.addAll(noLimitLevelPromotionList);
            DeviceLogUtils.packageLog(sb, "登录有会员，不限等级营销活动=" + noLimitLevelPromotionList.size());

            // The level is turned into a string because limitLevelPromotionMap is keyed by the
            // string keys of the level JSON object.
            String levelValue = memberInfoModel.getLevelValue() + "";
            List<GoodsPromotionData> levleMap = limitLevelPromotionMap.get(levelValue);

            if (levleMap != null && levleMap.size() > 0) {
                cacheDisList.addAll(levleMap);
            }

            DeviceLogUtils.packageLog(sb, "登录有会员，限制等级营销活动=" + cacheDisList.size());
        }

        DeviceLogUtils.packageLogStart(sb, "");
        // Rebuilt on every call, so it only ever holds the promotions offered to the current
        // member state; a repeated id keeps the last one.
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
        StringBuffer sb = new StringBuffer();
        DeviceLogUtils.packageLogStart(sb, "获取商品的营销活动列表 getCanPromotionListByGoodsId");
        //使用购物车端的商品ID标志
        orderDisReqData.setAddGoodsId(productModel.cartGoodsId());
        DeviceLogUtils.packageLog(sb, "addGoodsId=" + orderDisReqData.getAddGoodsId());

        orderDisReqData.setPromotionList(getFilterPromotionList(sb, memberInfoModel));

        // Pre-priced products get an empty detail list, so existing cart contents cannot affect
        // which promotions they are offered.
        orderDisReqData.setDetailDataList(productModel.isPreAmt()?new ArrayList<ItemDisDetailData>(0):copyDetailList(newDetailDataList));
        DeviceLogUtils.packageLog(sb, "购物车商品数量=" + newDetailDataList.size());
        List<GoodsPromotionData> list = goodsDisService.getCanPromotionListByGoodsId(orderDisReqData);
        // For pre-priced products only promotion types in ADD_DISCOUNT_PRICE_LIST are kept.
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
        prePackageProductDiscount(cartProductModel, null, true);
    }

    /**
     * 预打包商品使用优惠后的金额
     * 如果传递了活动采用传递的优惠，否则在autoPromotion为true时使用可用营销活动列表中的第一个计算
     */
    public void prePackageProductDiscount(CartProductModel cartProductModel
            , GoodsPromotionData goodsPromotionData, boolean autoPromotion) {
        // Only pre-priced products outside a refund are handled; every other cart line passes
        // through unchanged.
        ProductModel productModel = cartProductModel.getProductModel();
        if (productModel.isPreAmt() && !cartProductModel.isRefund) {
            List<GoodsPromotionData> proList = getCanPromotionListByGoodsId(productModel);
            // canChangePromotion reflects whether any promotion is available, whether or not one
            // is applied below.
            boolean promotion = proList != null && !proList.isEmpty();
            productModel.setCanChangePromotion(promotion);
            // Clears any earlier promotion before a new one is applied, so a call without a
            // promotion leaves the product undiscounted.
            productModel.resetPromotion();
            if (productModel.fromType == 0) {
                // For fromType 0 the quantity is derived from the pre-packaged amount and the
                // undiscounted spec price.
                cartProductModel.setCount(AmtHelps.calcGoodsCount(productModel.getPrePackageedAmt(), productModel.getGoodsSpecsAmt()));
                productModel.setCalcModel("2");
            }

            if (promotion && (autoPromotion || goodsPromotionData != null)) {
                if (goodsPromotionData == null) {
                    // With no promotion passed in, the first one returned is used.
                    goodsPromotionData = proList.get(0);
                }
                switch (goodsPromotionData.getPromotionType()) {
                    case "03":
                    case "04": {
                        // Only types 03 and 04 change the price. 04 takes a fixed discount amount
                        // and 03 a discount percentage; any other type leaves the price as is but
                        // still resets the totals below.
                        productModel.setPromotionModel(CopyBeanUtils.copyPromotionModel(
                                promptionHashMap.get(goodsPromotionData.getPromotionId())));
                        ProductAmtCale productAmtCale = new ProductAmtCale();
                        productAmtCale.setProductAmt(BigDecimal.valueOf(productModel.getDiscountPrice()));
                        if ("04".equals(goodsPromotionData.getPromotionType())) {
                            productAmtCale.setDiscountAmt(BigDecimal.valueOf(goodsPromotionData.getGoodsDisAmt()));
                        } else {
                            productAmtCale.setDiscountPct(goodsPromotionData.getGoodsDiscount());
                        }
                        // The discounted unit price is the calculator's discount amount plus the
                        // product's total item amount.
                        productModel.setCashierDisAmt(productAmtCale.getDiscountAmt().longValue() + productModel.getTotalItemAmt());
                        productModel.setPromotionId(goodsPromotionData.getPromotionId());
                        productModel.setGoodsPromotionWay("2");
                        productModel.setCalcModel("3");
                        if (productModel.fromType == 0) {
                            // The quantity is derived again from the discounted unit price, and
                            // the calc model goes back to 2 for fromType 0.
                            cartProductModel.setCount(AmtHelps.calcGoodsCount(productModel.getPrePackageedAmt(), productModel.getCashierDisAmt()));
                            productModel.setCalcModel("2");
                        }
                        productModel.setCashierDiscount(AmtHelps.pctAmt(
                                BigDecimal.valueOf(productModel.getGoodsSpecsAmt())
                                , BigDecimal.valueOf(productModel.getCashierDisAmt())
                        ).multiply(BigDecimal.valueOf(100)).doubleValue());
                    }
                    break;
                }

                // Both totals default to the pre-packaged amount. fromType 0 recomputes the shown
                // amount only when the discounted price differs. Types 1 to 3 recompute the
                // discounted total only under calc model 3.
                long showPrePackageedAmt = productModel.getPrePackageedAmt(), toloalDis =
                        productModel.getPrePackageedAmt();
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
    @Override
    public void loadPromotionList(JSONObject object) {
        JSONArray prArray01 = object.optJSONArray("allUserPromotionList");
        JSONArray prArray02 = object.optJSONArray("noLimitLevelPromotionList");
        JSONObject prArray03 = object.optJSONObject("limitLevelPromotionList");

        // All three sources are parsed before any existing list is cleared.
        List<ProductPromotionModel> allPrList = parsePromotionList(prArray01);
        List<ProductPromotionModel> noLevel = parsePromotionList(prArray02);
        HashMap<String, List<ProductPromotionModel>> limtLeveList = parseLevelPromotionList(prArray03);

        promptionHashMap.clear();
        allUserPromotionList.clear();
        if (allPrList.size() > 0) {
            for (ProductPromotionModel model : allPrList) {
                allUserPromotionList.add(CopyBeanUtils.copyPromotionModel(model));
                // promptionHashMap keeps the parsed models while the lists hold converted copies.
                // An id present in several lists keeps the model stored last.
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
                List<GoodsPromotionData> promotionList = new ArrayList<>(levelList.size());
                GoodsPromotionData goodsPromotionData = null;
                for (ProductPromotionModel model : levelList) {

                    goodsPromotionData = CopyBeanUtils.copyPromotionModel(model);
                    // limitLevelPromotionList is the flat union of all levels and is used only for
                    // the count in the log; lookups go through limitLevelPromotionMap.
                    limitLevelPromotionList.add(goodsPromotionData);
                    promptionHashMap.put(model.getPromotionId(), model);
                    promotionList.add(goodsPromotionData);
                }

                limitLevelPromotionMap.put(levelValue, promotionList);

            }
        }
        // Saved only after every list has been rebuilt, so the stored set matches the lists in
        // memory.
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
}
