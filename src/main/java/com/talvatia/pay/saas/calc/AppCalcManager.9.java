package com.talvatia.pay.saas.calc;
import android.text.TextUtils;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCalcManager implements AppCalcInterface  {

    LinkedHashMap<Long, TaxRuleInfo> jarTaxFreeMap = new LinkedHashMap<>();
    LinkedHashMap<Long, ServiceChargeModel> shopTaxFreeMap = new LinkedHashMap<>();
    TipConfigModel currentTipConfig;
    TipConfigModel shopTipConfigModel = null;
    HashMap<Long, SurchargeConfigModel> shopSurchargeMap = new HashMap<>();
    HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
    LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();
    CashierDisRequireData cashierDisRequireData;
    List<FullOrderDisRequireData> selectOrderDisList;
    LinkedHashMap<String, GroupPayRequireData> groupPayListMap = new LinkedHashMap<>();
    HashMap<Long, List<String>> freeTaxData = new HashMap<>();
    HashMap<Long, ManualModifyTaxData> manualModifyTaxData = new HashMap<>();
    boolean isBillSplitOrder;
    OldWeakInfoModel oldWeakUserInfoData = null;

    private Boolean calcTipEnabled;

    /**
     * Fills the discount request of an order from the cached table data:
     * member discount types, coupons, times cards, the manual cashier
     * discount and the selected discount keys.
     */
    public void packageDiscountInfo(StringBuffer reqSb, OrderDisReqData orderDisReqData, OrderModel orderModel) {

        // The cache is looked up by both order number and third-party order number. Member info is
        // loaded only when a cache row exists, so without one the member data below gets a null
        // member.
        TableCacheModel tableCacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, orderModel.getOrderNo(), orderModel.getThirdOrderNo());
        MemberInfoModel memberInfoModel = null;
        if (tableCacheModel != null) {
            tableCacheModel.parseWithJSON();
            memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(tableCacheModel.getOpenId(), orderModel.getOrderNo());
        }

        List<String> selectMemberDisTypeList = new ArrayList<>(4);
        // A coupon id listed twice keeps only the count of its last entry.
        HashMap<Long, Long> selectCouponIdMap = new HashMap<>(); // coupon id -> count
        // A times card listed twice keeps only its last entry.
        HashMap<Long, DisTimesCardInfo> selectTimesCardMap = new HashMap<>(); // times card id -> card info

        List<FullOrderDisRequireData> orderDisReqDataList = new ArrayList<>();
        CashierDisRequireData currentCashierDis = null;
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

            // optString gives an empty string for a missing key, so no cashier discount is parsed
            // then.
            String cashierDisStr = jsonObject.optString("cashierDisRequireData");
            if (!TextUtils.isEmpty(cashierDisStr)) {
                currentCashierDis = ObjectJsonMapper.parseJsonObject(cashierDisStr, CashierDisRequireData.class);
            }

            JSONArray discountListArray = jsonObject.optJSONArray("selectDiscountList");
            if (discountListArray != null && discountListArray.length() > 0) {
                for (int i = 0; i < discountListArray.length(); i++) {
                    JSONObject discountJSON = discountListArray.optJSONObject(i);
                    long id = discountJSON.optLong("id");
                    int num = discountJSON.optInt("num");
                    // Ids not present in allDiscountItemMap are skipped, so that map must be
                    // filled before this runs for the keys to reach the request.
                    ScteDiscountInfo scteDiscountInfo = allDiscountItemMap.get(id);
                    if (scteDiscountInfo != null) {
                        FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(scteDiscountInfo);
                        fullOrderDisRequireData.setDisNum(num);
                        orderDisReqDataList.add(fullOrderDisRequireData);
                    }
                }
            }
        }

        // With no cache, this still runs, with empty selection lists.
        packageMemberData(reqSb, orderDisReqData, false, memberInfoModel, selectMemberDisTypeList, selectCouponIdMap, selectTimesCardMap);

        // A manual cashier discount replaces the selected discount keys
        if (currentCashierDis != null) {
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(null);
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(currentCashierDis);

            // The limit and lowest-discount settings come from the current config on every call
            // and overwrite whatever the cached discount carried. The flags are "01" for on and
            // "00" for off.
            currentCashierDis.setLimitState(SSAppConfig.getCashierDisConfig().isLimitState() ? "01" : "00");
            currentCashierDis.setLimitDis(SSAppConfig.getCashierDisConfig().getLimitDis());
            currentCashierDis.setLowestState(SSAppConfig.getCashierDisConfig().isLowestState() ? "01" : "00");
            currentCashierDis.setLowestDis("" + SSAppConfig.getCashierDisConfig().getLowestDis());
            DeviceLogUtils.packageLog(reqSb, "\u624b\u52a8\u6298\u6263\u4fe1\u606f\uff1a" + currentCashierDis.getDisName() + " disAmt=" + currentCashierDis.getDisAmt() + " discount=" + currentCashierDis.getDisPrice());
        } else {
            // An empty list is sent rather than null when no keys were selected.
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setFullOrderDisList(orderDisReqDataList);
            orderDisReqData.getUserRequireDisData().getFullOrderDisReq().setCashierDisRequireData(null);
            DeviceLogUtils.packageLog(reqSb, "\u9009\u4e2d\u7684\u6298\u6263\u952e\u4f4d\u6570\u91cf\uff1a" + orderDisReqDataList.size());
        }
    }

    public void loadOrderInfo(OrderModel orderModel, Map<String, PayTypeModel> payTypeModelMap) {
        // Only heavy orders or a null order get past here. A null order still reaches
        // parseGroupData with a null map, which empties groupPayListMap.
        if (orderModel != null && !orderModel.isHeavyOrder()) {
            return;
        }
        isBillSplitOrder = (orderModel != null && orderModel.isHeavyOrder() && orderModel.isBillSplit());
        StringBuffer loadBuffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(loadBuffer, "loadOrderInfo \u52a0\u8f7d\u8ba2\u5355\u7684\u56e2\u8d2d\u5238\u4fe1\u606f isBillSplitOrder=" + isBillSplitOrder);
        DeviceLogUtils.packageLog(loadBuffer, "\u8ba2\u5355\u4fe1\u606f=" + orderModel);
        DeviceLogUtils.packageLog(loadBuffer, "\u4e0a\u6b21\u7684\u5238\u5217\u8868\u6570\u91cf groupPayListMap.size=" + groupPayListMap.size());
        parseGroupData(orderModel != null ? orderModel.getGroupPayMap() : null, payTypeModelMap);
        DeviceLogUtils.packageLogEnd(loadBuffer, "\u66f4\u65b0\u540e\u5238\u5217\u8868\u6570\u91cf groupPayListMap.size=" + groupPayListMap.size());
    }

    public void parseGroupData(HashMap<String, List<GroupPayModel>> groupPayMap, Map<String, PayTypeModel> payTypeModelMap) {
        // Clearing first means a reload replaces the coupon list, while addGroupData appends to
        // it.
        groupPayListMap.clear();
        packageGroupMap(groupPayMap, groupPayListMap);
    }

    public void addGroupData(List<GroupPayModel> groupPayModelList) {
        if (groupPayModelList == null || groupPayModelList.isEmpty()) {
            return;
        }
        // Keeping insertion order makes the entries land in the target in the order of the given
        // list.
        HashMap<String, List<GroupPayModel>> groupPayMap = new LinkedHashMap<>();
        for (GroupPayModel model : groupPayModelList) {
            List<GroupPayModel> groupPayModels = groupPayMap.get(model.getGroupPayType());
            if (groupPayModels == null) {
                groupPayModels = new ArrayList<>(5);
                groupPayMap.put(model.getGroupPayType(), groupPayModels);
            }
            groupPayModels.add(model);
        }
        // Entries with a uuid already in the map are overwritten, not duplicated.
        packageGroupMap(groupPayMap, groupPayListMap);
    }

    /**
     * Converts group payments, grouped by pay type, into request data and puts them into the target map.
     */
    private void packageGroupMap(HashMap<String, List<GroupPayModel>> groupPayMap, LinkedHashMap<String, GroupPayRequireData> target) {
        if (groupPayMap == null || groupPayMap.isEmpty()) {
            return;
        }

        Map<String, PayTypeModel> payTypeModelMap = DataManager.getInstance().getPayTypeModelMap();
        for (String groupPayType : groupPayMap.keySet()) {
            List<GroupPayModel> groupPayInfoList = groupPayMap.get(groupPayType);
            if (groupPayInfoList == null || groupPayInfoList.size() == 0) {
                continue;
            }
            PayTypeModel payTypeModel = payTypeModelMap.get(groupPayType);
            List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
            for (GroupPayModel groupPayModel : groupPayInfoList) {
                // For a pay type missing from the shop's pay types, each coupon becomes its own
                // request entry.
                if (payTypeModel == null) {
                    GroupPayRequireData groupPayData = CopyBeanUtils.copyPayType(groupPayModel);
                    target.put(groupPayData.getUuid(), groupPayData);
                } else {

                    PayTypeModel curPayType = null;
                    // A sub pay type is looked up per coupon discount id when the pay type uses
                    // new custom coupons or the coupon carries a discount id.
                    if (payTypeModel.isNewCustomCoupon() || groupPayModel.getCouponDiscountId() > 0) {
                        curPayType = payTypeModel.getNewGroupPayType(groupPayModel.getCouponDiscountId());
                    }
                    // Otherwise dish groups and pay-group coupons are sent under the pay type
                    // itself, each as a separate entry.
                    if (curPayType == null && (groupPayModel.isDishGroup() || payTypeModel.isPayGroupCoupon())) {
                        curPayType = payTypeModel;
                    }

                    GroupPayDetail temp = CopyBeanUtils.copyGroupBean(groupPayModel);
                    if (curPayType != null) {
                        GroupPayRequireData groupPayData = CopyBeanUtils.copyPayType(curPayType, temp);
                        target.put(groupPayData.getUuid(), groupPayData);
                    } else {
                        temp.setGroupPayType(groupPayType);
                        // Everything else is bundled into one shared entry below, tagged with the
                        // group key.
                        groupPayDetailList.add(temp);
                    }
                }
            }

            // Remaining details are collected under the pay type itself
            if (!groupPayDetailList.isEmpty()) {
                // This list is only filled when payTypeModel is non-null, so it is never null
                // here.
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

        productModel.setPrePackageedAmt(0);
        productModel.setPreTotalAmt(0);
        productModel.setPreTotalDisAmt(0);
        productModel.setCashierDiscount(100);
        productModel.setPromotionModel(null);
        productModel.setGoodsPromotionWay("");
        productModel.setPromotionId(0);
        productModel.setNotJoinPromotion(true);
        productModel.setCanChangePromotion(false);
        productModel.refreshUUID(0);

        // The cashier unit amount goes back to the spec price, so no promotion price remains.
        productModel.setCashierDisAmt(productModel.getGoodsSpecsPrice());
    }

    public void gasCartNotify(CartProductModel orderDetailModel) {
        long promotionId = orderDetailModel.getProductModel().getPromotionId();
        List<GoodsPromotionData> promotionDataList = AppCalcManager.getInstance().findGasPromotionListByGoodsId(orderDetailModel);
        // With no promotion available, any applied promotion is removed and switching is disabled.
        if (promotionDataList.isEmpty()) {
            if (promotionId > 0) {
                gasProductChangePromotion(orderDetailModel, null, false);
            }
            orderDetailModel.getProductModel().setCanChangePromotion(false);
            return;
        }
        orderDetailModel.getProductModel().setCanChangePromotion(true);
        // No promotion is selected, so none is applied automatically even though some are
        // available.
        if (promotionId == 0) {
            return;
        }

        // Keep the current promotion while it is still available
        for (GoodsPromotionData goodsPromotionData : promotionDataList) {
            if (goodsPromotionData.getPromotionId().longValue() == promotionId) {
                return;
            }
        }

        gasProductChangePromotion(orderDetailModel, null, false);
    }

    public void gasProductChangePromotion(CartProductModel orderDetailModel, GoodsPromotionData goodsPromotionData, boolean isNotify) {
        double gasCount;
        // A positive oldTotalAmt means the line was entered by amount, so the count is derived
        // from that amount. Otherwise the old count is kept.
        if (orderDetailModel.oldTotalAmt > 0) {
            gasCount = gasCalcWithTotalAmt(orderDetailModel.getProductModel(), goodsPromotionData, orderDetailModel.oldTotalAmt);
        } else {
            gasCount = gasCalcWithCount(orderDetailModel.getProductModel(), goodsPromotionData, orderDetailModel.oldProductCount);
        }
        orderDetailModel.setCount(gasCount);
        if (isNotify) {
            ShopCartManager.getInstance().notifyChange();
        }
    }

    /**
     * Returns the promotion with the given id if it is available, otherwise the first available one.
     */
    private GoodsPromotionData getBestPromotionData(ProductModel productModel, long totalAmt, long promotionId) {
        List<GoodsPromotionData> promotionDataList = findGasPromotionListByGoodsId(productModel.getGoodsId(), totalAmt);
        if (promotionDataList == null || promotionDataList.isEmpty()) {
            return null;
        }

        GoodsPromotionData goodsPromotionData = null;
        // A promotionId of 0 or less always picks the first available promotion.
        if (promotionId > 0) {
            for (GoodsPromotionData curGoodsPromotionData : promotionDataList) {
                if (curGoodsPromotionData.getPromotionId().longValue() == promotionId) {
                    goodsPromotionData = curGoodsPromotionData;
                    break;
                }
            }
        }

        if (goodsPromotionData == null) {
            goodsPromotionData = promotionDataList.get(0);
        }
        return goodsPromotionData;
    }

    public double gasCalcWithTotalAmt(ProductModel productModel, long totalAmt, long promotionId) {
        GoodsPromotionData goodsPromotionData = getBestPromotionData(productModel, totalAmt, promotionId);
        return gasCalcWithTotalAmt(productModel, goodsPromotionData, totalAmt);
    }

    /**
     * Applies the promotion to a product priced by total amount and returns the resulting count.
     */
    public double gasCalcWithTotalAmt(ProductModel productModel, GoodsPromotionData goodsPromotionData, long totalAmt) {
        boolean gasDiscountType = false;
        long specPrice = productModel.getDiscountPrice();
        long packageedAmt = totalAmt;
        double gasCount = -1;
        // All three pre amounts start at the entered total. They stay there unless gasCalcCount
        // changes them.
        productModel.resetPromotion();
        productModel.setPrePackageedAmt(packageedAmt);
        productModel.setPreTotalAmt(packageedAmt);
        productModel.setPreTotalDisAmt(packageedAmt);
        productModel.setCalcModel("2");
        // Without a usable promotion, gasCount stays -1 and the count is computed below from the
        // cashier amount.
        if (goodsPromotionData != null && ProductConst.PromotionType.GAS_DISCOUNT_LIST.contains(goodsPromotionData.getPromotionType())) {
            gasDiscountType = "02".equals(goodsPromotionData.getDiscountType());
            ProductAmtCale amtCale = new ProductAmtCale();
            amtCale.setProductAmt(BigDecimal.valueOf(specPrice));
            switch (goodsPromotionData.getPromotionType()) {
                case "03":
                    amtCale.setDiscountPct(goodsPromotionData.getGoodsDiscount());
                    break;
                case "04":
                    // Here the promotion amount is used directly as the unit price.
                    amtCale.setDiscountAmt(BigDecimal.valueOf(goodsPromotionData.getGoodsDisAmt()));
                    break;
                case "10":
                    // The promotion amount is taken off the spec price and floored at 0. For
                    // example, spec 800 with 50 off gives 750, and 900 off gives 0.
                    amtCale.setDiscountAmt(BigDecimal.valueOf(Math.max(0L, specPrice - goodsPromotionData.getGoodsDisAmt())));
                    break;
            }
            // This runs before setCashierDisAmt, so gasCalcCount sees the discount price only
            // through its argument.
            gasCount = gasCalcCount(gasDiscountType, productModel, packageedAmt, specPrice, amtCale.getDiscountAmt().longValue());
            productModel.setCashierDisAmt(amtCale.getDiscountAmt().longValue());
            productModel.setCashierDiscount(StringHelp.getMinDiscount(amtCale.getRealDiscountPctStr()));
            productModel.setGoodsPromotionWay("2");
            productModel.setPromotionModel(goodsPromotionData);
            productModel.setPromotionId(goodsPromotionData.getPromotionId());
            productModel.setCanChangePromotion(true);
        }
        // This also covers a promotion whose price equals the spec price. gasCalcCount returns 0
        // then, and the count becomes total over that same price.
        if (gasCount <= 0) {
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, productModel.getCashierDisAmt());
        }
        return gasCount;
    }

    /**
     * Returns 0 when the discounted price equals the spec price.
     */
    private double gasCalcCount(boolean gasDiscountType, ProductModel productModel, long packageedAmt, long specPrice, long discountAmt) {
        // Returning 0 leaves all pre amounts at the entered total and lets the caller compute the
        // count.
        if (specPrice == discountAmt) {
            return 0;
        }
        double gasCount;
        // With discount type "02", the count follows the spec price and the discounted total is
        // derived from it. For a total of 10000, spec 800 and discount price 750, the count is
        // about 12.5 and the discounted total about 9375, subject to AmtHelps rounding.
        if (gasDiscountType) {
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, specPrice);
            long preDisTotalAmt = AmtHelps.goodsTotalAmt(discountAmt, gasCount);
            productModel.setPreTotalDisAmt(preDisTotalAmt);
            productModel.setPreTotalAmt(packageedAmt);
            productModel.setPrePackageedAmt(preDisTotalAmt);
            productModel.setBefourCalcModel("3");
        } else {
            // Otherwise the count follows the discount price and the undiscounted total is derived
            // from it. With the same numbers, the count is about 13.33 and the total about 10667.
            gasCount = AmtHelps.calcGoodsCount(packageedAmt, discountAmt);
            productModel.setPreTotalAmt(AmtHelps.goodsTotalAmt(specPrice, gasCount));
        }
        return gasCount;
    }

    public double gasCalcWithCount(ProductModel productModel, double count, long promotionId) {
        // Promotions are looked up by the amount at the current discount price times the count.
        long packageedAmt = AmtHelps.goodsTotalAmt(productModel.getDiscountPrice(), count);
        GoodsPromotionData goodsPromotionData = getBestPromotionData(productModel, packageedAmt, promotionId);
        return gasCalcWithCount(productModel, goodsPromotionData, count);
    }

    /**
     * Applies the promotion to a product priced by count; the count is returned unchanged.
     */
    public double gasCalcWithCount(ProductModel productModel, GoodsPromotionData promotionData, double count) {
        // No pre amounts are set on this path; only the unit amount, the discount and the
        // promotion change.
        productModel.resetPromotion();
        productModel.setCalcModel("0");
        long specPrice = productModel.getDiscountPrice();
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
        return count;
    }

    /**
     * The live map is returned, so callers' changes affect this manager.
     */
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

    public void setOldWeakUserInfoData(OldWeakInfoModel oldWeakUserInfoData) {
        this.oldWeakUserInfoData = oldWeakUserInfoData;
        // A null model, or one without user info, leaves the selected discounts in place.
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

    public TipConfigModel getCurrentTipConfig() {
        // The shop-level no-tip and force-tip flags are copied onto the current config on every
        // read, overwriting its own values.
        if (currentTipConfig != null && shopTipConfigModel != null) {
            currentTipConfig.setShowNoTip(shopTipConfigModel.getShowNoTip());
            currentTipConfig.setForceTip(shopTipConfigModel.getForceTip());
        }
        return currentTipConfig;
    }

    public boolean isCalcTipEnabled() {
        // A positive changed tip total always enables tip calculation, whatever the stored flag
        // says.
        if (currentTipConfig != null && currentTipConfig.getChangeTipTotalAmt() > 0) {
            return true;
        }
        // The flag is read lazily from config until set or reset.
        if (calcTipEnabled == null) {
            resetCalcTipEnabled();
        }
        return calcTipEnabled;
    }

    public void setCalcTipEnabled(boolean calcTipEnabled) {
        this.calcTipEnabled = calcTipEnabled;
    }

    public void resetCalcTipEnabled() {
        // Tip calculation is enabled only when cashier tip calculation is on and tip selection is
        // off.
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

    public boolean hasNewSurchargeServiceFee() {
        if (shopSurchargeMap == null || shopSurchargeMap.isEmpty()) {
            return false;
        }
        for (SurchargeConfigModel surchargeConfigModel : shopSurchargeMap.values()) {
            // Only a sub fee type of "01" counts; other surcharges are ignored.
            if ("01".equals(surchargeConfigModel.getSubFeeType())) {
                return true;
            }
        }
        return false;
    }

}
