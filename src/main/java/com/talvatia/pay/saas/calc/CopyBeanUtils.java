/*
 * Converts between the cashier's order, payment, coupon, tax, tip, diner and commission models and
 * the item, discount, group-pay and tax types of the order calculation engine. Every method is
 * static and keeps no state of its own. Most build a fresh target and copy fields one by one,
 * adding derived values such as prices net of the spec surcharge, a remaining times-card count or
 * a tip floor. Shared singletons are read for product lookups (SqliteProductManager), the shop
 * tax-free map (AppCalcManager) and employee strategies (CommissionDataManager). Collision rules
 * are parsed by createCollisionGoodsConfig through parseCollisionRelateGroupList and
 * parseCollisionRuleDetailList, and then fillCollisionExpireData. Commission models come from
 * copyOrderCommission, are gathered from cart items and are de-duplicated by
 * copyCommionCalcListWithList.
 */
package com.talvatia.pay.saas.calc;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.offline.request.CouponSyncReqData;
import com.talvatia.pay.offline.request.GroupCouponCodeReqData;
import com.talvatia.pay.offline.request.OrderCommissionCalcData;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.ProductExpireModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CommissionStrategyInfoModel;
import com.talvatia.pay.saas.model.EmployeeCommissionInfoModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.WholesaleOrderProductModel;
import com.talvatia.pay.saas.params.DiscountParams;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.OrderPayData;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRelate;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRuleDetail;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;
import com.talvatia.saas.order.client.tip.model.TipConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据模型拷贝
 */
public class CopyBeanUtils {
    /**
     * Builds a new engine item from an existing one, field by field. Any field not set here keeps
     * the default of a fresh ItemDisDetailData, so the part-discount flag set by the meal-order
     * overload does not carry over. Fields added to ItemDisDetailData must be added here by hand,
     * or copies silently lose them.
     */
    public static ItemDisDetailData copyDetailData(ItemDisDetailData detailData) {
        ItemDisDetailData itemDisDetailData = new ItemDisDetailData();
        // The paid amount is never carried over. The copy starts at 0 whatever the source has
        // already absorbed.
        itemDisDetailData.setCurrentGoodsPayAmt(0);
        itemDisDetailData.setDetailNo(detailData.getDetailNo());
        itemDisDetailData.setThirdDetailNo(detailData.getThirdDetailNo());
        itemDisDetailData.setGoodsType(detailData.getGoodsType());
        itemDisDetailData.setGoodsTypeList(detailData.getGoodsTypeList());
        itemDisDetailData.setOriginalDetailNo(detailData.getOriginalDetailNo());
        itemDisDetailData.setNotJoinPromotion(detailData.isNotJoinPromotion());
        itemDisDetailData.setQueueNum(detailData.getQueueNum());
        itemDisDetailData.setGoodsId(detailData.getGoodsId());
        itemDisDetailData.setRelateGoodsId(detailData.getRelateGoodsId());
        itemDisDetailData.setCalcModel(detailData.getCalcModel());
        itemDisDetailData.setGoodsName(detailData.getGoodsName());
        itemDisDetailData.setIsPackageGoods(detailData.getIsPackageGoods());
        itemDisDetailData.setPromotionType(detailData.getPromotionType());
        itemDisDetailData.setPromotionName(detailData.getPromotionName());
        itemDisDetailData.setPromotionId(detailData.getPromotionId());
        itemDisDetailData.setPrePackageedAmt(detailData.getPrePackageedAmt());
        itemDisDetailData.setPreDisPackageedAmt(detailData.getPreDisPackageedAmt());
        itemDisDetailData.setGoodsMemberDisAmt(detailData.getGoodsMemberDisAmt());
        itemDisDetailData.setSingleCouponDisAmt(detailData.getSingleCouponDisAmt());
        itemDisDetailData.setItemActivityPrice(detailData.getItemActivityPrice());
        itemDisDetailData.setGoodsExtraDisPrice(detailData.getGoodsExtraDisPrice());
        itemDisDetailData.setGoodsMemberPrice(detailData.getGoodsMemberPrice());
        itemDisDetailData.setGoodsMemberPoints(detailData.getGoodsMemberPoints());
        itemDisDetailData.setSpecExtraPrice(detailData.getSpecExtraPrice());
        itemDisDetailData.setSpecExtraPrice(detailData.getSpecExtraPrice());
        itemDisDetailData.setGoodsExtraPrice(detailData.getGoodsExtraPrice());
        itemDisDetailData.setDiscountType(detailData.getDiscountType());
        itemDisDetailData.setGoodsPrice(detailData.getGoodsPrice());
        itemDisDetailData.setFixedPriceGoods(detailData.isFixedPriceGoods());
        itemDisDetailData.setDiscounted(detailData.isDiscounted());
        itemDisDetailData.setSplitGoods(detailData.isSplitGoods());
        itemDisDetailData.setGoodsCashierDiscount(detailData.getGoodsCashierDiscount());
        itemDisDetailData.setGoodsDisPrice(detailData.getGoodsDisPrice());
        itemDisDetailData.setGoodsNumber(detailData.getGoodsNumber());
        itemDisDetailData.setNotCalcGoodsDis(detailData.isNotCalcGoodsDis());
        itemDisDetailData.setJoinCollision(detailData.isJoinCollision());
        itemDisDetailData.setCollisionGoodsId(detailData.getCollisionGoodsId());
        itemDisDetailData.setCollisionGoodsName(detailData.getCollisionGoodsName());
        itemDisDetailData.setIsExchangeBuyGoods(detailData.isExchangeBuyGoods());
        itemDisDetailData.setOriginalSpecPrice(detailData.getOriginalSpecPrice());
        itemDisDetailData.setGiftedGoods(detailData.isGiftedGoods());
        itemDisDetailData.setUseCoupon(detailData.isUseCoupon());
        itemDisDetailData.setExchangeBuyGoods(detailData.isExchangeBuyGoods());
        itemDisDetailData.setIsTempGoods(detailData.getIsTempGoods());
        itemDisDetailData.setIsChangePrice(detailData.getIsChangePrice());
        itemDisDetailData.setSpecialGoodsType(detailData.getSpecialGoodsType());
        return itemDisDetailData;
    }

    /**
     * Filling is delegated to OrderProductModel.loadItemDisData on a blank item, so which fields
     * reach the engine depends entirely on that method.
     */
    public static ItemDisDetailData copyDetailData(OrderProductModel orderProductModel) {
        ItemDisDetailData disDetailData = new ItemDisDetailData();
        orderProductModel.loadItemDisData(disDetailData);
        return disDetailData;
    }

    /**
     * 智慧策略引擎
     * 餐饮订单产品转智慧策略引擎产品
     *
     * @param detailModel
     * @return
     */
    public static ItemDisDetailData copyDetailData(MealOrderProductModel detailModel) {
        // The blocks below run in order and each may overwrite fields set by an earlier one: base
        // copy, then product lookup, then the price-differs block, then the pre-package block, and
        // the collision block last. Moving a block changes which discount type, promotion id and
        // activity price win.
        ItemDisDetailData itemDisDetailData = new ItemDisDetailData();
        itemDisDetailData.setDetailNo(detailModel.getDetailNo());
        itemDisDetailData.setThirdDetailNo(detailModel.getThirdDetailNo());
        itemDisDetailData.setGoodsType(detailModel.getDetailType());
        itemDisDetailData.setCurrentGoodsPayAmt(0);
        itemDisDetailData.setGoodsNumber(detailModel.getGoodsNumber());
        itemDisDetailData.setPromotionId(detailModel.getPromotionId());
        itemDisDetailData.setGoodsCashierDiscount(detailModel.getGoodsCashierDiscount());
        itemDisDetailData.setDiscounted(detailModel.isGoodsDiscount());
        itemDisDetailData.setGoodsId(detailModel.getGoodsId());
        // The relate id defaults to the line's own goods id. It is replaced by the product
        // record's relate id only when the local lookup below finds the product.
        itemDisDetailData.setRelateGoodsId(detailModel.getGoodsId());
        ProductModel model = SqliteProductManager.getInstance().findProductNoPares(detailModel.getGoodsId());
        if (model == null) {
            model = SqliteProductManager.getInstance().findProductNoPares(detailModel.getGoodsId());
        }
        // When no product is found, the goods type list stays unset and the relate id stays equal
        // to the goods id. The collision block then also sees a null model and treats the item as
        // not fixed-price.
        if (model != null) {
            itemDisDetailData.setRelateGoodsId(model.getRelateGoodsId());
            itemDisDetailData.setGoodsTypeList(ArrayUtils.arrayToList(model.getTypeIdArray()));
        }
        itemDisDetailData.setGoodsName(detailModel.getGoodsName());
        // The engine receives every price net of the spec surcharge. With goodsPrice 1200 and
        // specExtraPrice 200, the goods price becomes 1000, and the discount, activity (from the
        // cashier discount price) and member prices are each reduced by the same 200. The
        // surcharge itself is kept apart in both specExtraPrice and originalSpecPrice.
        itemDisDetailData.setGoodsPrice(detailModel.getGoodsPrice() - detailModel.getSpecExtraPrice());
        itemDisDetailData.setGoodsDisPrice(detailModel.getGoodsDisPrice() - detailModel.getSpecExtraPrice());
        itemDisDetailData.setItemActivityPrice(detailModel.getCashierDisPrice() - detailModel.getSpecExtraPrice());
        itemDisDetailData.setGoodsMemberPrice(detailModel.getGoodsMemberPrice() - detailModel.getSpecExtraPrice());
        itemDisDetailData.setSpecExtraPrice(detailModel.getSpecExtraPrice());
        itemDisDetailData.setOriginalSpecPrice(detailModel.getSpecExtraPrice());
        itemDisDetailData.setGoodsMemberPoints(detailModel.getGoodsMemberPoints());
        itemDisDetailData.setFixedPriceGoods(detailModel.isFixedPriceGoods());
        itemDisDetailData.setIsPackageGoods(detailModel.getIsPackageGoods());
        itemDisDetailData.setCalcModel(detailModel.getCalcModel());
        itemDisDetailData.setPrePackageedAmt(detailModel.getPrePackageedAmt());
        // The pre-discount packaged amount is seeded from the same prePackageedAmt as the line
        // above, so both start equal for meal lines.
        itemDisDetailData.setPreDisPackageedAmt(detailModel.getPrePackageedAmt());

        itemDisDetailData.setGoodsExtraPrice(detailModel.getGoodsExtraPrice());
        itemDisDetailData.setGoodsExtraDisPrice(detailModel.getGoodsExtraDisPrice());
        // Detail types listed in PRODUCT_EXT_AMT_LIST are excluded from coupons. Every other
        // detail type may use them.
        if (ProductConst.PRODUCT_EXT_AMT_LIST.contains(detailModel.getDetailType())){
            itemDisDetailData.setUseCoupon(false);
        }else {
            itemDisDetailData.setUseCoupon(true);
        }

        // A gap between the list price and the cashier discount price marks the line as
        // discounted. The type is parsed from the goodsDisType string, and a parsed 0 is replaced
        // by 1, so a discounted line never reaches the engine with type 0. The promotion name is
        // cleared to an empty string.
        if (detailModel.getGoodsPrice() != detailModel.getCashierDisPrice()) {
            itemDisDetailData.setDiscountType((int) StringHelp.stringToLong(detailModel.getGoodsDisType()));
            if (itemDisDetailData.getDiscountType() == 0) {
                itemDisDetailData.setDiscountType(1);
            }
            itemDisDetailData.setPromotionId(detailModel.getPromotionId());
            itemDisDetailData.setPromotionName("");
            itemDisDetailData.setDiscounted(true);
        }

        // Pre-packaged lines always end with discount type 4 and the part-discount flag,
        // overriding whatever type the price check above chose.
        if (detailModel.isPrePackageGoods()) {
            itemDisDetailData.setPartDiscount(true);
            itemDisDetailData.setDiscounted(true);
            itemDisDetailData.setDiscountType(4);
        }

        // The collision block runs last. It resets the promotion id to 0, the cashier discount to
        // 100 and the discount type to 0, and sets the activity price back to the net goods price.
        // It does not clear the discounted flag that earlier blocks may have set. The fixed-price
        // flag comes from the product record and is false when no record was found.
        if (detailModel.isCollisionDiscount()) {
            itemDisDetailData.setPromotionId(0);
            itemDisDetailData.setGoodsCashierDiscount(100);
            itemDisDetailData.setFixedPriceGoods(model != null && model.isFixedPriceGoods());
            itemDisDetailData.setItemActivityPrice(itemDisDetailData.getGoodsPrice());
            itemDisDetailData.setDiscountType(0);
        }

        return itemDisDetailData;
    }

    /**
     * 父商品非固定价时，按折扣价或促销类型把商品标记为固定价商品
     */
    public static void updateItemDisDetailState(ItemDisDetailData disDetailData, boolean isParentFix) {
        // A fixed-price parent makes this a no-op, and so does a null item. Otherwise the flag is
        // set when the discount price is below the goods price, or when the promotion type equals
        // one of the four listed codes. The flag is only ever set to true here and never cleared,
        // so an item that is already fixed stays fixed.
        if (isParentFix) {
            return;
        }
        if (disDetailData != null && (disDetailData.getGoodsDisPrice() < disDetailData.getGoodsPrice()
                || "02".equals(disDetailData.getPromotionType())
                || "23".equals(disDetailData.getPromotionType())
                || "07".equals(disDetailData.getPromotionType())
                || "16".equals(disDetailData.getPromotionType()))) {
            disDetailData.setFixedPriceGoods(true);
        }
    }

    /**
     * 将原始商品数据转换为碰撞规则配置模型。
     * 规则格式参考parseCollisionRelateGroupList。
     * @param srcModel       碰撞商品原始信息
     * @param productExpireModel 碰撞商品的有效期信息
     * @return 碰撞规则配置（null表示规则不完整或配置无效）
     */
    public static CollisionGoodsConfig createCollisionGoodsConfig(ProductModel srcModel, ProductExpireModel productExpireModel) {
        // Null is returned in two cases: the rule JSON is null or empty, or parsing yields no
        // usable group. Callers must handle null as "no collision pricing for this product".
        JSONArray collisionGoodsRuleArray = srcModel.getCollisionGoodsRuleJsonArray();
        if (collisionGoodsRuleArray == null || collisionGoodsRuleArray.length() == 0) {
            return null;
        }
        CollisionGoodsConfig collisionGoodsConfig = new CollisionGoodsConfig();
        collisionGoodsConfig.setGoodsId(srcModel.getGoodsId());
        collisionGoodsConfig.setGoodsName(srcModel.getGoodsName());
        collisionGoodsConfig.setCollisionGoodsPrice(srcModel.getDiscountPrice());
        // Start-sell and limited copies are cast to int and clamped so that negative values become
        // 0.
        collisionGoodsConfig.setStartSellCopies(Math.max(0, (int) srcModel.getStartSellCopies()));
        collisionGoodsConfig.setLimitedCopies(Math.max(0, (int) srcModel.getLimitedCopies()));
        collisionGoodsConfig.setEatInState(srcModel.getEatInState());
        collisionGoodsConfig.setTakeOut(srcModel.getTakeOut());
        collisionGoodsConfig.setIsFixedPriceGoods(srcModel.getFixedPriceGoods());
        // The boolean wholesale flag is stored as the string "1" or "0".
        collisionGoodsConfig.setIsSupportWholesale(srcModel.isSupportWholesale() ? "1" : "0");
        collisionGoodsConfig.setFormulaType(srcModel.getFormulaType());
        collisionGoodsConfig.setRelateGroupList(parseCollisionRelateGroupList(collisionGoodsRuleArray));
        // Validity data is filled only after the groups pass this check, so a config that is
        // rejected never gets expiry fields.
        if (collisionGoodsConfig.getRelateGroupList().isEmpty()) {
            return null;
        }
        fillCollisionExpireData(collisionGoodsConfig, productExpireModel);
        return collisionGoodsConfig;
    }

    /**
     * 将碰撞规则JSON解析为规则组列表。
     * 规则格式如下：
     * 外层是多个“主规则组”，内层分两块：
     * 1) 基础规则字段：用于描述“这条规则绑定哪个商品、价格类型”。
     * 2) ruleDetails/rangeIdList：真正决定“几件是什么价格”的明细和适用范围。
     * 因此最终模型结构是：
     * relateGroup -> relates[] -> rules[]
     *
     * @param ruleArray 碰撞规则原始JSON数组
     * @return 按主规则组聚合后的碰撞关系列表
     */
    private static List<List<CollisionGoodsRelate>> parseCollisionRelateGroupList(JSONArray ruleArray) {
        // A LinkedHashMap keyed by ruleGroupId keeps the groups in the order their ids first
        // appear in the JSON. Rules that share a group id, even if they are not adjacent, are
        // merged into the same group.
        LinkedHashMap<Long, List<CollisionGoodsRelate>> ruleGroupMap = new LinkedHashMap<>();
        for (int i = 0; i < ruleArray.length(); i++) {
            JSONObject ruleJson = ruleArray.optJSONObject(i);
            if (ruleJson == null) {
                continue;
            }
            List<CollisionGoodsRuleDetail> ruleDetailList = parseCollisionRuleDetailList(ruleJson.optJSONArray("ruleDetails"));
            // A rule without usable ruleDetails entries is dropped completely, whatever its range
            // ids are.
            if (ruleDetailList.isEmpty()) {
                continue;
            }
            JSONArray rangeIdArray = ruleJson.optJSONArray("rangeIdList");
            // When rangeIdList is missing or empty, the single rangeId field is used instead. If
            // that is also missing, optLong gives 0, which the check in the inner loop skips, so
            // the rule adds no relate at all.
            if (rangeIdArray == null || rangeIdArray.length() == 0) {
                rangeIdArray = new JSONArray();
                rangeIdArray.put(ruleJson.optLong("rangeId"));
            }
            // Each positive range id becomes its own relate. Example: {ruleGroupId 7, rangeIdList
            // [11, 12]} followed by {ruleGroupId 7, rangeId 13} yields one group holding three
            // relates, for ranges 11, 12 and 13.
            for (int j = 0; j < rangeIdArray.length(); j++) {
                long rangeId = rangeIdArray.optLong(j);
                if (rangeId <= 0) {
                    continue;
                }
                CollisionGoodsRelate relate = new CollisionGoodsRelate();
                relate.setRowId(ruleJson.optLong("ruleRowId"));
                relate.setGoodsId(ruleJson.optLong("goodsId"));
                relate.setRangeType(ruleJson.optString("rangeType"));
                relate.setRangeId(rangeId);
                relate.setPriceType(ruleJson.optString("priceType"));
                relate.setRuleGroupId(ruleJson.optLong("ruleGroupId"));
                // All relates created from one JSON rule receive the same ruleDetailList instance.
                // A change made through one relate's list is seen by its siblings.
                relate.setRuleDetailList(ruleDetailList);
                List<CollisionGoodsRelate> relateList = ruleGroupMap.get(relate.getRuleGroupId());
                if (relateList == null) {
                    relateList = new ArrayList<>();
                    ruleGroupMap.put(relate.getRuleGroupId(), relateList);
                }
                relateList.add(relate);
            }
        }
        // The group lists are returned in map order inside a new outer list. An input whose rules
        // were all skipped produces an empty list, never null.
        return new ArrayList<>(ruleGroupMap.values());
    }

    /**
     * 将ruleDetails拆分成“按件数排序的规则明细”，统一按件数降序排列。
     *
     * @param detailJsonArray 原始规则明细数组，与 ruleDetails 字段对应
     * @return 规则明细列表
     */
    private static List<CollisionGoodsRuleDetail> parseCollisionRuleDetailList(JSONArray detailJsonArray) {
        // A null array returns an empty list, which makes the caller skip the rule.
        List<CollisionGoodsRuleDetail> detailList = new ArrayList<>();
        if (detailJsonArray == null) {
            return detailList;
        }
        for (int i = 0; i < detailJsonArray.length(); i++) {
            JSONObject detailJson = detailJsonArray.optJSONObject(i);
            if (detailJson == null) {
                // Entries that are not JSON objects are skipped rather than causing a failure.
                continue;
            }
            CollisionGoodsRuleDetail detail = new CollisionGoodsRuleDetail();
            detail.setRowId(detailJson.optLong("detailRowId"));
            detail.setRuleGroupId(detailJson.optLong("ruleGroupId"));
            // The quantity defaults to 1 when absent and is floored at 1, so 0 or -2 both become
            // 1. This keeps every detail meaning at least one piece.
            detail.setQuantity(Math.max(1, detailJson.optInt("quantity", 1)));
            // The price is set only when the key exists and is not JSON null. Otherwise the detail
            // keeps the setter's default, which lets a rate-only detail stay apart from one priced
            // at 0.
            if (detailJson.has("price") && !detailJson.isNull("price")) {
                detail.setPrice(detailJson.optLong("price"));
            }
            double discountRate = detailJson.optDouble("discountRate", 0);
            // Only a positive rate is stored. A missing key, 0 or a negative value leave the
            // discount rate unset.
            if (discountRate > 0) {
                detail.setDiscountRate(BigDecimal.valueOf(discountRate));
            }
            detailList.add(detail);
        }
        if (detailList.size() > 1) {
            // Details are sorted by quantity from largest to smallest, for example 1, 3, 2 becomes
            // 3, 2, 1. Collections.sort is stable, so details with equal quantities keep their
            // JSON order.
            Collections.sort(detailList, new Comparator<CollisionGoodsRuleDetail>() {
                @Override
                public int compare(CollisionGoodsRuleDetail o1, CollisionGoodsRuleDetail o2) {
                    return Integer.compare(o2.getQuantity(), o1.getQuantity());
                }
            });
        }
        return detailList;
    }

    /**
     * 给碰撞规则配置补齐有效期信息。
     * @param collisionGoodsConfig 待填充的碰撞规则配置
     * @param productExpireModel   碰撞商品有效期信息
     */
    private static void fillCollisionExpireData(CollisionGoodsConfig collisionGoodsConfig, ProductExpireModel productExpireModel) {
        // Without expiry data the config is marked as not expiring, and every time window field
        // stays unset.
        if (productExpireModel == null) {
            collisionGoodsConfig.setHasExpire("0");
            return;
        }
        collisionGoodsConfig.setHasExpire(productExpireModel.isHasExpire() ? "1" : "0");
        collisionGoodsConfig.setStartTm(productExpireModel.getStartTm());
        collisionGoodsConfig.setEndTm(productExpireModel.getEndTm());
        collisionGoodsConfig.setStartHours(productExpireModel.getStartHours());
        collisionGoodsConfig.setEndHours(productExpireModel.getEndHours());
        // The weekday array and the list of extra time ranges are flattened to strings by
        // ArrayUtils.arrayToString.
        collisionGoodsConfig.setDayOfWeek(ArrayUtils.arrayToString(productExpireModel.getDayOfWeekArray()));
        collisionGoodsConfig.setEffectiveTime(ArrayUtils.arrayToString(productExpireModel.getMoreHoursList()));
        collisionGoodsConfig.setIsAvailableHoliday(productExpireModel.getIsAvailableHoliday());
    }


    /**
     * Missing string fields become "" and missing int or long fields become 0, following
     * org.json's opt defaults. disPrice must be present and numeric: otherwise optDouble returns
     * NaN, BigDecimal.valueOf throws NumberFormatException, and that leaves the method through its
     * throws clause.
     */
    public static ScteDiscountInfo copyDiscountInfo(JSONObject json) throws Exception {
        ScteDiscountInfo discountInfo = new ScteDiscountInfo();
        discountInfo.setDisAmt(json.optInt("disAmt"));
        discountInfo.setDisId(json.optInt("disId"));
        discountInfo.setDisName(json.optString("disName"));
        discountInfo.setDisState(json.optString("disState"));
        discountInfo.setDisType(json.optString("disType"));
        discountInfo.setDisPrice(BigDecimal.valueOf(json.optDouble("disPrice")));
        discountInfo.setUseInitAmt(json.optInt("useInitAmt"));
        discountInfo.setUnDiscountGoodsIdList(ArrayUtils.jsonArrayToLongList(json.optJSONArray("unDiscountGoodsIdList")));
        discountInfo.setOnlyDiscountGoodsIdList(ArrayUtils.jsonArrayToLongList(json.optJSONArray("onlyDiscountGoodsIdList")));
        discountInfo.setIsLimitType(json.optString("isLimitType"));

        discountInfo.setParticipateGroupList(ArrayUtils.jsonArrayToLongList(json.optJSONArray("participateGroupList")));
        discountInfo.setNonParticipateGroupList(ArrayUtils.jsonArrayToLongList(json.optJSONArray("nonParticipateGroupList")));
        discountInfo.setFilterTypeGoodsList(ArrayUtils.jsonArrayToLongList(json.optJSONArray("filterTypeGoodsList")));

        discountInfo.setIsAutoSelected(json.optString("isAutoSelected"));
        //增加会员组
        discountInfo.setDisGroup( json.optLong("disGroup"));
        //会员权益数据
        discountInfo.setVipLimitType(json.optString("vipLimitType"));
        // Each list is set to an empty list before parsing, so it is never null even when the JSON
        // lacks the key. Any exception while reading entries is swallowed and leaves the entries
        // read so far.
        discountInfo.setLimitLevelList(new ArrayList<>());
        try {
            JSONArray limitLevelList = json.optJSONArray("limitLevelList");
            if (limitLevelList != null) {
                for (int i = 0; i < limitLevelList.length(); i++) {
                    discountInfo.getLimitLevelList().add(limitLevelList.optInt(i));
                }
            }
        } catch (Exception exception) {
        }
        //有效期
        discountInfo.setDayOfWeek(ArrayUtils.jsonArrayToString(json.optJSONArray("dayOfWeekArray")));

        discountInfo.setHasExpire(json.optString("hasExpire"));
        discountInfo.setStartHours(json.optString("startHours"));
        discountInfo.setEndHours(json.optString("endHours"));
        discountInfo.setStartTm(json.optString("startTm"));
        discountInfo.setEndTm(json.optString("endTm"));
        discountInfo.setEffectiveTime(json.optString("effectiveTime"));
        discountInfo.setIsForever(json.optString("isForever"));
        discountInfo.setIsAvailableHoliday(json.optString("isAvailableHoliday"));
        // The start and end dates are parsed with the cached formatter from
        // DateFormatCacher.getYYYY_MM_dd, and only when non-empty. A non-empty string that does
        // not parse throws and aborts the whole conversion.
        if (!TextUtils.isEmpty(discountInfo.getStartTm())) {
            discountInfo.setStartTime(DateFormatCacher.getYYYY_MM_dd().parse(discountInfo.getStartTm()));
        }
        if (!TextUtils.isEmpty(discountInfo.getEndTm())) {
            discountInfo.setEndTime(DateFormatCacher.getYYYY_MM_dd().parse(discountInfo.getEndTm()));
        }
        discountInfo.setTimeRule(json.optString("timeRule"));
        discountInfo.setDayOfMonth(json.optString("dayOfMonth"));
        // The pause dates are kept as raw strings, with the same empty-list default and swallowed
        // errors as the limit levels.
        discountInfo.setPauseDateList(new ArrayList<>());
        try {
            JSONArray pauseDateList = json.optJSONArray("pauseDateList");
            if (pauseDateList != null) {
                for (int i = 0; i < pauseDateList.length(); i++) {
                    discountInfo.getPauseDateList().add(pauseDateList.optString(i));
                }
            }
        } catch (Exception exception) {
        }
        return discountInfo;
    }

    /**
     * Maps a configured full-order discount to one engine requirement with a use count of 1. Only
     * the fields listed cross over. Group lists, the vip limit and level list, the time rule, the
     * day of month and the pause dates stay unset in the result.
     */
    public static FullOrderDisRequireData copyDiscountInfo(ScteDiscountInfo disInfo) {
        FullOrderDisRequireData data = new FullOrderDisRequireData();
        data.setDisId(disInfo.getDisId());
        data.setDisName(disInfo.getDisName());
        data.setDisState(disInfo.getDisState());
        data.setDisType(disInfo.getDisType());
        data.setUseInitAmt(disInfo.getUseInitAmt());
        data.setDisAmt(disInfo.getDisAmt());
        data.setDisPrice(disInfo.getDisPrice());
        data.setIsPartGoodsDiscount(disInfo.getIsPartGoodsDiscount());
        data.setUnDiscountGoodsIdList(disInfo.getUnDiscountGoodsIdList());
        data.setOnlyDiscountGoodsIdList(disInfo.getOnlyDiscountGoodsIdList());

        data.setDisNum(1);
        data.setDayOfWeek(disInfo.getDayOfWeek());
        data.setStartHours(disInfo.getStartHours());
        data.setEndHours(disInfo.getEndHours());
        data.setStartTm(disInfo.getStartTm());
        data.setEndTm(disInfo.getEndTm());

        data.setStartTime(disInfo.getStartTime());
        data.setEndTime(disInfo.getEndTime());

        data.setHasExpire(disInfo.getHasExpire());

        data.setIsForever(disInfo.getIsForever());
        data.setIsAvailableHoliday(disInfo.getIsAvailableHoliday());
        data.setEffectiveTime(disInfo.getEffectiveTime());

        return data;
    }

    /**
     * Same as the two-argument form with a use count of 1.
     */
    public static FullOrderDisRequireData copyDiscountInfo(FullOrderDisRequireData disInfo) {
        return copyDiscountInfo(disInfo,1);
    }

    /**
     * Clones an engine requirement with a caller-chosen use count. It copies exactly the same
     * field set as the ScteDiscountInfo overload, so a field added to one of them must be added to
     * the other.
     */
    public static FullOrderDisRequireData copyDiscountInfo(FullOrderDisRequireData disInfo,int disNum) {
        FullOrderDisRequireData data = new FullOrderDisRequireData();
        data.setDisId(disInfo.getDisId());
        data.setDisName(disInfo.getDisName());
        data.setDisState(disInfo.getDisState());
        data.setDisType(disInfo.getDisType());
        data.setUseInitAmt(disInfo.getUseInitAmt());
        data.setDisAmt(disInfo.getDisAmt());
        data.setDisPrice(disInfo.getDisPrice());
        data.setIsPartGoodsDiscount(disInfo.getIsPartGoodsDiscount());
        data.setUnDiscountGoodsIdList(disInfo.getUnDiscountGoodsIdList());
        data.setOnlyDiscountGoodsIdList(disInfo.getOnlyDiscountGoodsIdList());

        data.setDisNum(disNum);
        data.setDayOfWeek(disInfo.getDayOfWeek());
        data.setStartHours(disInfo.getStartHours());
        data.setEndHours(disInfo.getEndHours());
        data.setStartTm(disInfo.getStartTm());
        data.setEndTm(disInfo.getEndTm());

        data.setStartTime(disInfo.getStartTime());
        data.setEndTime(disInfo.getEndTime());

        data.setHasExpire(disInfo.getHasExpire());

        data.setIsForever(disInfo.getIsForever());
        data.setIsAvailableHoliday(disInfo.getIsAvailableHoliday());
        data.setEffectiveTime(disInfo.getEffectiveTime());

        return data;
    }

    /**
     * The cashier discount id becomes the detail's disId. When that id is 0, the coupon discount
     * id is used instead: cashierDiscountId 0 with couponDiscountId 55 gives disId 55.
     */
    public static GroupPayDetail copyGroupBean(GroupPayModel model) {
        GroupPayDetail groupPayDetail = new GroupPayDetail();
        groupPayDetail.setDisId(model.getCashierDiscountId());
        groupPayDetail.setFaceValue(model.getFaceValue());
        groupPayDetail.setCashierDiscountName(model.getCashierDiscountName());
        groupPayDetail.setActualReceipts(model.getActualReceipts());
        groupPayDetail.setCashierDiscountNum(model.getCashierDiscountNum());
        groupPayDetail.setCashierCouponId(model.getCashierCouponId());
        groupPayDetail.setGroupPayType(model.getGroupPayType());

        groupPayDetail.setGroupPayChannel(model.getGroupPayChannel());
        groupPayDetail.setMetuanCouponId(model.getMetuanCouponId());
        groupPayDetail.setGoodsId(model.getGoodsId());
        groupPayDetail.setDishGroupType(model.getDishGroupType());
        groupPayDetail.setCouponDiscountId(model.getCouponDiscountId());
        groupPayDetail.setCouponNo(model.getCouponNo());

        if (groupPayDetail.getDisId() == 0) {
            groupPayDetail.setDisId(groupPayDetail.getCouponDiscountId());
        }
        return groupPayDetail;
    }

    /**
     * Builds a group-pay model for one verified coupon. The discount type and count are always 1,
     * and the name, face value, paid price and goods id start from the request. The payment
     * channel is derived from the request's pay type through ConstHelps.
     */
    public static GroupPayModel copyGroupBean(GroupCouponCodeReqData.GroupCouponInfoReq couponInfo, PayTypeModel payTypeModel) {
        GroupPayModel pannelGroupPayBean = new GroupPayModel();
        pannelGroupPayBean.setCashierDiscountType(1);
        pannelGroupPayBean.setCashierDiscountName(couponInfo.dealTitle);
        pannelGroupPayBean.setFaceValue(couponInfo.dealValue);
        pannelGroupPayBean.setActualReceipts(couponInfo.couponBuyPrice);
        pannelGroupPayBean.setGoodsId(couponInfo.goodsId);
        pannelGroupPayBean.setGroupPayChannel(ConstHelps.getGroupPayChannel(couponInfo.payType));

        // An empty dish group type in the request leaves the model's own value in place. A
        // per-coupon pay type found below can still replace it.
        if (!TextUtils.isEmpty(couponInfo.dishGroupType)) {
            pannelGroupPayBean.setDishGroupType(couponInfo.dishGroupType);
        }
        // With a pay type, its payId becomes the group pay type, and the coupon-specific pay type
        // matched by thirdProductId supplies the discount id, the dish group type and the
        // per-order use limit. Without one, the request's payType string is used as the group pay
        // type.
        if (payTypeModel != null) {
            pannelGroupPayBean.setGroupPayType(payTypeModel.getPayId());
            PayTypeModel couponPayType = payTypeModel.getPayTypeWithCouponId(couponInfo.thirdProductId);
            if (couponPayType != null && couponPayType.getCouponModel() != null) {
                pannelGroupPayBean.setCouponDiscountId(couponPayType.getCouponModel().getCouponDiscountId());
                pannelGroupPayBean.setDishGroupType(couponPayType.getCouponModel().getDishGroupType());

                pannelGroupPayBean.setOneOrderUseLimit(couponPayType.getCouponModel().getOneOrderUseLimit());
                // For goods coupons, both the goods id and the face value are switched to the
                // configured goods. The face value becomes that product's discount price, and it
                // stays the request's dealValue if the product is not in the local table.
                if (couponPayType.getCouponModel().isGoodsCoupon()) {
                    //面额改成商品的
                    pannelGroupPayBean.setGoodsId(couponPayType.getCouponModel().getGoodsId());
                    ProductModel model = SqliteProductManager.getInstance().findProductSimple(couponPayType.getCouponModel().getGoodsId());
                    if (model != null) {
                        pannelGroupPayBean.setFaceValue(model.getDiscountPrice());
                    }
                }
            }
        } else {
            pannelGroupPayBean.setGroupPayType(couponInfo.payType);
        }

        pannelGroupPayBean.setCashierDiscountNum(1);
        return pannelGroupPayBean;
    }

    public static GroupPayModel copyGroupBean(CouponSyncReqData.GroupCouponInfoData couponInfo) {
        GroupPayModel groupPayBean = new GroupPayModel();
        groupPayBean.setCouponNo(couponInfo.getCouponNo());
        groupPayBean.setCashierDiscountId(couponInfo.getCashierDiscountId());
        groupPayBean.setFaceValue(couponInfo.getFaceValue());
        groupPayBean.setCashierDiscountName(couponInfo.getCashierDiscountName());
        groupPayBean.setActualReceipts(couponInfo.getActualReceipts());
        groupPayBean.setCashierDiscountNum(couponInfo.getCashierDiscountNum());
        groupPayBean.setCashierCouponId(couponInfo.getCashierCouponId());
        groupPayBean.setCashierDiscountAmt(couponInfo.getCashierDiscountAmt());
        groupPayBean.setGroupPayChannel(couponInfo.getGroupPayChannel());
        groupPayBean.setMetuanCouponId(couponInfo.getMetuanCouponId());
        groupPayBean.setGoodsId(couponInfo.getGoodsId());
        groupPayBean.setDishGroupType(couponInfo.getDishGroupType());
        groupPayBean.setCouponDiscountId(couponInfo.getCouponDiscountId());
        groupPayBean.setGroupPayType(couponInfo.getGroupPayType());
        groupPayBean.setThirdCouponNo(couponInfo.getThirdCouponNo());
        groupPayBean.setCashierDiscountType(couponInfo.getCashierDiscountType());
        return groupPayBean;
    }

    /**
     * The coupon number is reset to 0 and the count is cast to int, so any fractional part of the
     * detail's count is dropped. The detail's per-order limit is not carried into the model.
     */
    public static GroupPayModel copyGroupPayBean(GroupPayDetail payDetail) {
        GroupPayModel groupPayBean = new GroupPayModel();
        groupPayBean.setCouponNo(0);
        groupPayBean.setCashierDiscountId(payDetail.getDisId());
        groupPayBean.setFaceValue(payDetail.getFaceValue());
        groupPayBean.setCashierDiscountName(payDetail.getCashierDiscountName());
        groupPayBean.setActualReceipts(payDetail.getActualReceipts());
        groupPayBean.setCashierDiscountNum((int) payDetail.getCashierDiscountNum());
        groupPayBean.setCashierCouponId(payDetail.getCashierCouponId());
        groupPayBean.setGroupPayChannel(payDetail.getGroupPayChannel());
        groupPayBean.setMetuanCouponId(payDetail.getMetuanCouponId());
        groupPayBean.setGoodsId(payDetail.getGoodsId());
        groupPayBean.setDishGroupType(payDetail.getDishGroupType());
        groupPayBean.setCouponDiscountId(payDetail.getCouponDiscountId());
        groupPayBean.setGroupPayType(payDetail.getGroupPayType());
        return groupPayBean;
    }

    /**
     * updateDishFaceValue is called on the caller's object first, so the input is changed and the
     * face value read right after already reflects it. The count comes from selectCount, the
     * coupon code from the public couponCode field, and the limit from oneOrderUseLimit. The group
     * pay type is left unset.
     */
    public static GroupPayDetail copyGroupBean(DiscountItemModel disItemModel) {
        disItemModel.updateDishFaceValue();
        GroupPayDetail groupPayDetail = new GroupPayDetail();
        groupPayDetail.setDisId(disItemModel.getDisId());
        groupPayDetail.setCashierDiscountName(disItemModel.getDisName());
        groupPayDetail.setFaceValue(disItemModel.getFaceValue());
        groupPayDetail.setActualReceipts(disItemModel.getActualReceipts());
        groupPayDetail.setCashierDiscountNum(disItemModel.getSelectCount());
        groupPayDetail.setCashierCouponId(disItemModel.couponCode);
        groupPayDetail.setGroupPayChannel(disItemModel.getGroupPayChannel());
        groupPayDetail.setMetuanCouponId(disItemModel.getMetuanCouponId());
        groupPayDetail.setGoodsId(disItemModel.getGoodsId());
        groupPayDetail.setDishGroupType(disItemModel.getDishGroupType());
        groupPayDetail.setCouponDiscountId(disItemModel.getCouponDiscountId());

        groupPayDetail.setLimitNum(disItemModel.getOneOrderUseLimit());
        return groupPayDetail;
    }

    /**
     * Clones an engine group-pay detail, including the per-order limit and the coupon number.
     * copyGroupPayBean relies on it for each detail it keeps.
     */
    public static GroupPayDetail copyGroupDetailBean(GroupPayDetail payDetail) {
        GroupPayDetail groupPayBean = new GroupPayDetail();
        groupPayBean.setDisId(payDetail.getDisId());
        groupPayBean.setFaceValue(payDetail.getFaceValue());
        groupPayBean.setCashierDiscountName(payDetail.getCashierDiscountName());
        groupPayBean.setActualReceipts(payDetail.getActualReceipts());
        groupPayBean.setCashierDiscountNum(payDetail.getCashierDiscountNum());
        groupPayBean.setCashierCouponId(payDetail.getCashierCouponId());
        groupPayBean.setGroupPayType(payDetail.getGroupPayType());
        groupPayBean.setGroupPayChannel(payDetail.getGroupPayChannel());
        groupPayBean.setMetuanCouponId(payDetail.getMetuanCouponId());
        groupPayBean.setGoodsId(payDetail.getGoodsId());
        groupPayBean.setDishGroupType(payDetail.getDishGroupType());
        groupPayBean.setCouponDiscountId(payDetail.getCouponDiscountId());

        groupPayBean.setLimitNum(payDetail.getLimitNum());
        groupPayBean.setCouponNo(payDetail.getCouponNo());
        return groupPayBean;
    }

    /**
     * Returns null for a null promotion. Numeric thresholds and quantities are wrapped with
     * BigDecimal.valueOf. The boolean expiry flag becomes "1" or "0". The start, end and update
     * times are passed both as raw strings and as dates parsed by DateUtil.getDateTime. The
     * weekdays go both as the array and as a string joined by ArrayUtils.
     */
    public static GoodsPromotionData copyPromotionModel(ProductPromotionModel product) {
        if (product == null) {
            return null;
        }
        GoodsPromotionData goodsPromotionData = new GoodsPromotionData();
        goodsPromotionData.setPromotionId(product.getPromotionId());
        goodsPromotionData.setPromotionGroup(product.getPromotionGroup());
        goodsPromotionData.setPromotionMemo(product.getPromotionMemo());
        goodsPromotionData.setPromotionType(product.getPromotionType());
        goodsPromotionData.setDiscountType(product.getDiscountType());
        goodsPromotionData.setGoodsId(product.getGoodsId());
        goodsPromotionData.setGoodsIdList(product.getGoodsIdList());
        goodsPromotionData.setExchangeGoodsMap(product.getExchangeGoodsMap());
        goodsPromotionData.setDisStartAmt(product.getDisStartAmt());
        goodsPromotionData.setDisStartNumber(BigDecimal.valueOf(product.getDisStartNumber()));
        goodsPromotionData.setGoodsDiscount(BigDecimal.valueOf(product.getGoodsDiscount()));
        goodsPromotionData.setGoodsDisAmt(product.getGoodsDisAmt());
        goodsPromotionData.setGiftGoodsId(product.getGiftGoodsId());
        goodsPromotionData.setGiftGoodsNumber(BigDecimal.valueOf(product.getGiftGoodsNumber()));
        goodsPromotionData.setEveryType(product.getEveryType());
        goodsPromotionData.setPriority(product.getPriority());
        goodsPromotionData.setVipLimitType(product.getVipLimitType());
        goodsPromotionData.setLimitLevelList(product.getLimitLevelList());
        goodsPromotionData.setCanEnjoyCouponDis(product.getCanEnjoyCouponDis());
        goodsPromotionData.setCanEnjoyMemberDis(product.getCanEnjoyMemberDis());
        goodsPromotionData.setIsAllGoods(product.getIsAllGoods());
        goodsPromotionData.setEffectiveTime(product.getEffectiveTime());
        goodsPromotionData.setIsForever(product.getIsForever());
        goodsPromotionData.setHasExpire(product.isHasExpire() ? "1" : "0");
        goodsPromotionData.setStartTm(product.getStartTm());
        goodsPromotionData.setStartTmDate(DateUtil.getDateTime(product.getStartTm()));
        goodsPromotionData.setEndTm(product.getEndTm());
        goodsPromotionData.setEndTmDate(DateUtil.getDateTime(product.getEndTm()));
        goodsPromotionData.setStartHours(product.getStartHours());
        goodsPromotionData.setEndHours(product.getEndHours());
        goodsPromotionData.setDayOfWeekArray(product.getDayOfWeekArray());
        goodsPromotionData.setDayOfWeek(ArrayUtils.arrayToString(product.getDayOfWeekArray()));
        goodsPromotionData.setRecUpdTm(DateUtil.getDateTime(product.getRecUpdTm()));
        goodsPromotionData.setIsAvailableHoliday(product.getIsAvailableHoliday());
        goodsPromotionData.setFavRule(product.getFavRule());
        goodsPromotionData.setCashierLimitFlag(product.getCashierLimitFlag());
        goodsPromotionData.setCashierLimitTimes(product.getCashierLimitTimes());

        goodsPromotionData.setTimeRule(product.getTimeRule());
        goodsPromotionData.setDayOfMonth(product.getDayOfMonth());
        goodsPromotionData.setPauseDateList(product.getPauseDateList());
        goodsPromotionData.setFavGoodsType(product.getFavGoodsType());
        goodsPromotionData.setFavGiftWay(product.getFavGiftWay());
        goodsPromotionData.setFavActivityType(product.getFavActivityType());
        goodsPromotionData.setDisPayNumber(product.getDisPayNumber());
        goodsPromotionData.setDisReduceAmt(product.getDisReduceAmt());
        goodsPromotionData.setStairList(product.getStairList());
        return goodsPromotionData;
    }

    /**
     * Maps a payment record to the engine's pay data. supportDeposit is taken from
     * isDepositDisPayAmt and cashPledgePay from isDeposit, two different source flags.
     */
    public static OrderPayData copyOrderPayModel(OrderPayModel model) {
        OrderPayData orderPayData = new OrderPayData();
        orderPayData.setPayAmt(model.getPayAmt());
        orderPayData.setRefundAmt(model.getRefundAmt());
        orderPayData.setPayName(model.getPayName());
        orderPayData.setPayState(model.getPayState());
        orderPayData.setPayType(model.getPayType());
        orderPayData.setSupportDeposit(model.isDepositDisPayAmt());
        orderPayData.setCashPledgePay(model.isDeposit());
        return orderPayData;
    }

    /**
     * The copy is rebuilt through CartHelps from the source product model and count, with both
     * true flags passed as they are. updateCalcProductModel runs before the field copies, so the
     * values copied afterwards are the ones the result keeps. commissionCalcList is assigned
     * directly, so both cart products then share one list object.
     */
    public static CartProductModel copyCartProductModel(CartProductModel cartProductModel) {
        CartProductModel cartProduct = CartHelps.getCartModelByProductParam(
                CartHelps.cartProductToParam(cartProductModel.getProductModel(), cartProductModel.getCount(), true), true);
        cartProduct.updateCalcProductModel();
        cartProduct.getProductModel().cartID = cartProductModel.getProductModel().cartID;
        cartProduct.getProductModel().setWeighGoods(cartProductModel.getProductModel().isWeighGoods());
        cartProduct.getProductModel().setExchangeBuyGoods(cartProductModel.getProductModel().isExchangeBuyGoods());
        cartProduct.getProductModel().setGiftedGoods(cartProductModel.getProductModel().isGiftedGoods());
        cartProduct.getProductModel().setPrePackageedAmt(cartProductModel.getProductModel().getPrePackageedAmt());
        cartProduct.getProductModel().setBefourCalcModel(cartProductModel.getProductModel().getBefourCalcModel());
        cartProduct.getProductModel().setCalcModel(cartProductModel.getProductModel().getCalcModel());
        cartProduct.getProductModel().setGoodsSn(cartProductModel.getProductModel().getGoodsSn());
        cartProduct.getProductModel().fromType = cartProductModel.getProductModel().fromType;
        cartProduct.getProductModel().setPromotionId(cartProductModel.getProductModel().getPromotionId());
        cartProduct.getProductModel().setPromotionModel(cartProductModel.getProductModel().getPromotionModel());
        cartProduct.getProductModel().setThirdDetailNo(cartProductModel.getProductModel().getThirdDetailNo());
        cartProduct.getProductModel().commissionCalcList = cartProductModel.getProductModel().commissionCalcList;

        cartProduct.addIndex = cartProductModel.addIndex;
        cartProduct.jarSort = cartProductModel.jarSort;
        cartProduct.cartSort = cartProductModel.cartSort;
        // The detail number and queue number are carried into the new item's discount data, so the
        // copy keeps the same line identity in the engine.
        cartProduct.getItemDisData().setDetailNo(cartProductModel.getItemDisData().getDetailNo());
        cartProduct.getItemDisData().setQueueNum(cartProductModel.getItemDisData().getQueueNum());
        return cartProduct;
    }

    /**
     * 支付记录转换为餐饮订单支付模型
     */
    public static MealOrderPayModel copyMealPayOrderModel(OrderPayModel orderPayModel) {
        // Unlike copyOrderPayModel, this also carries the serial, pay and refund times, batch
        // number, extra info and business fields. supportDeposit comes from getSupportDeposit
        // here.
        MealOrderPayModel orderPayData = new MealOrderPayModel();
        orderPayData.setPayAmt(orderPayModel.getPayAmt());
        orderPayData.setRefundAmt(orderPayModel.getRefundAmt());
        orderPayData.setPayName(orderPayModel.getPayName());
        orderPayData.setPayState(orderPayModel.getPayState());
        orderPayData.setPayType(orderPayModel.getPayType());
        orderPayData.setPaySsn(orderPayModel.getPaySsn());
        orderPayData.setPayTm(orderPayModel.getPayTm());
        orderPayData.setRefundTm(orderPayModel.getRefundTm());
        orderPayData.setSupportDeposit(orderPayModel.getSupportDeposit());
        orderPayData.setPayBatchNo(orderPayModel.getPayBatchNo());
        orderPayData.setPayExtraInfo(orderPayModel.getPayExtraInfo());
        orderPayData.setBusiJson(orderPayModel.getBusiJson());
        orderPayData.setBusiType(orderPayModel.getBusiType());
        return orderPayData;
    }

    public static GroupPayRequireData copyPayType(PayTypeModel payTypeModel, GroupPayDetail detail) {
        // Builds the engine's group-pay requirement from a payment method and an optional selected
        // coupon detail. The defaults allow over-use and let fixed-price goods be discounted, and
        // the uuid starts as the pay type.
        GroupPayRequireData data = new GroupPayRequireData();
        data.setGroupPayName(payTypeModel.getPayName());
        data.setGroupPayType(payTypeModel.getPayId());
        data.setUuid(data.getGroupPayType());
        /**
         * 排除固定价商品
         * 00：不排除 01：排除
         */
        data.setOptionalGoodsType(payTypeModel.getIsExcludeFixGoods());

        data.setCanOverDis(true);
        data.setFixGoodsCanDis(true);
        // Only "01" turns off discounts on fixed-price goods. Any other value, including null,
        // keeps them allowed.
        if("01".equals(payTypeModel.getIsExcludeFixGoods())){
            data.setFixGoodsCanDis(false);
        }
        // The coupon whose disId matches the detail is used as the source of limits. With no
        // detail or no match, the first entry of the discount list is used.
        if(payTypeModel.hasDiscountList()) {
            DiscountItemModel couponModel = null;
            if(detail != null) {
                for (DiscountItemModel discountItem : payTypeModel.getDiscountList()) {
                    if (discountItem.getDisId() == detail.getDisId()){
                        couponModel = discountItem;
                        break;
                    }
                }
            }

            if(couponModel == null) {
                couponModel = payTypeModel.getDiscountList().get(0);
            }
            // For goods-list pay types, the coupon's unDiscountGoodsIdList becomes the set of
            // optional goods.
            if(payTypeModel.isGroupGoodsList()) {//可选商品列表
                data.setOptionalGoodsIdList(couponModel.getUnDiscountGoodsIdList());
            }

            // Over-use follows the coupon's isExcessUse flag and is allowed only for "1". This
            // replaces the default of true set above.
            data.setCanOverDis("1".equals(couponModel.getIsExcessUse()));

            data.setHasExpire(couponModel.getHasExpire());
            data.setIsForever(couponModel.getIsForever());
            data.setDayOfWeek(ArrayUtils.arrayToString(couponModel.getDayOfWeekArray()));
            data.setIsAvailableHoliday(couponModel.getIsAvailableHoliday());
            data.setEffectiveTime(couponModel.getEffectiveTime());
            data.setStartHours(couponModel.getStartHours());
            data.setEndHours(couponModel.getEndHours());
            data.setEndTm(couponModel.getEndTm());
            data.setStartTm(couponModel.getStartTm());
            data.setStartTmDate(DateUtil.getDateTime(couponModel.getStartTm()));
            data.setEndTm(couponModel.getEndTm());
            data.setEndTmDate(DateUtil.getDateTime(couponModel.getEndTm()));
        }

        // Without a detail the requirement carries no group-pay entries, and its uuid stays the
        // pay type.
        if(detail == null){
            return data;
        }

        boolean isGroupCoupon = payTypeModel.isPayGroupCoupon();
        boolean isGoodsCoupon = "2".equals(detail.getDishGroupType()) ;
        // Goods coupons (dish group type "2"), group coupons and new-style coupons attach this one
        // detail as the only group-pay entry and take a per-detail uuid from AppCalcUtils.
        // Example: a pay type that excludes fixed goods ("01") with a detail of type "2" and
        // goodsId 88 ends with fixed goods allowed again, over-use allowed, and optional goods
        // [88].
        if (payTypeModel.isNewCoupon() || isGoodsCoupon || isGroupCoupon) {

            if (isGoodsCoupon) {
                //如果是商品券，只作用于券对应的商品
                data.setOptionalGoodsType("02");
                data.setFixGoodsCanDis(true);
                data.setDetailType("01");
                data.setCanOverDis(true);//允许超额券
                // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList to
                // give the engine a list it can resize.
                List<Long> tempGoodsIdList = Arrays.asList(detail.getGoodsId());
                data.setOptionalGoodsIdList(new ArrayList<>(tempGoodsIdList));
            }

            List<GroupPayDetail> groupPayDetailList = Arrays.asList(detail);
            data.setGroupPayInfoList(new ArrayList<GroupPayDetail>(groupPayDetailList));
            data.setUuid(AppCalcUtils.getGroupDetailUuid(detail));
        }

        // Group coupons always end with no expiry, overriding any validity copied from the coupon
        // above.
        if(isGroupCoupon){
            data.setHasExpire("0");
        }
        // The input detail is changed: its group pay type is overwritten with the requirement's,
        // so later uses of that detail carry the same type.
        detail.setGroupPayType(data.getGroupPayType());

        return data;
    }

    public static GroupPayRequireData copyPayType(GroupPayModel payTypeModel) {
        // Builds the requirement from a single group-pay model. It always has no expiry, applies
        // to all goods ("00"), allows over-use and allows fixed-price goods, unless the dish group
        // type "2" restricts it to the model's goods id. The detail built from the model is the
        // only entry, and the uuid comes from that detail.
        GroupPayDetail detail = copyGroupBean(payTypeModel);
        GroupPayRequireData data = new GroupPayRequireData();
        data.setGroupPayName(payTypeModel.getCashierDiscountName());
        data.setGroupPayType(payTypeModel.getGroupPayType());
        detail.setGroupPayType(data.getGroupPayType());
        data.setOptionalGoodsType("00");
        data.setHasExpire("0");

        data.setCanOverDis(true);
        data.setFixGoodsCanDis(true);

        boolean isGoodsCoupon = "2".equals(detail.getDishGroupType());
        if (isGoodsCoupon) {
            //如果是商品券，只作用于券对应的商品
            data.setOptionalGoodsType("02");
            data.setDetailType("01");
            List<Long> tempGoodsIdList = Arrays.asList(detail.getGoodsId());
            data.setOptionalGoodsIdList(new ArrayList<>(tempGoodsIdList));
        }
        List<GroupPayDetail> groupPayDetailList = Arrays.asList(detail);
        data.setGroupPayInfoList(new ArrayList<GroupPayDetail>(groupPayDetailList));
        data.setUuid(AppCalcUtils.getGroupDetailUuid(detail));
        return data;
    }

    /**
     * 拷贝支付方式
     */
    public static PayTypeModel copyPayType(PayTypeModel payDiscountModel) {
        // The discount list is copied into a new ArrayList when present, but its items are the
        // same objects. The coupon model is shared outright.
        PayTypeModel discountModel = new PayTypeModel(payDiscountModel.getPayId(),
                payDiscountModel.getPayName());

        discountModel.setSrcThirdPay(payDiscountModel.getSrcThirdPay());
        discountModel.setNewCoupon(payDiscountModel.getNewCoupon());
        if(payDiscountModel.getDiscountList() != null) {
            discountModel.setDiscountList(new ArrayList<DiscountItemModel>(payDiscountModel.getDiscountList()));
        }
        discountModel.setCouponModel(payDiscountModel.getCouponModel());

        discountModel.setIsExcludeFixGoods(payDiscountModel.getIsExcludeFixGoods());
        // The source's unDiscountGoodsIdList must not be null, since new ArrayList of null throws.
        discountModel.setUnDiscountGoodsIdList(new ArrayList<Long>(payDiscountModel.getUnDiscountGoodsIdList()));

        // A coupon model takes priority: its exclude-fixed flag and its goods list replace the
        // values just copied from the pay type.
        if(discountModel.getCouponModel() != null){
            discountModel.setIsExcludeFixGoods(discountModel.getCouponModel().getIsExcludeFixGoods());
            discountModel.setUnDiscountGoodsIdList(new ArrayList<Long>(discountModel.getCouponModel().getUnDiscountGoodsIdList()));
        }
        return discountModel;
    }

    public static GroupPayRequireData copyGroupPayBean(GroupPayRequireData payData) {

        // Clones a requirement. It keeps only the group-pay details whose count is at least 1, and
        // each kept detail is cloned through copyGroupDetailBean.
        GroupPayRequireData copyPayData = new GroupPayRequireData();
        copyPayData.setGroupPayName(payData.getGroupPayName());
        copyPayData.setGroupPayType(payData.getGroupPayType());

        /**
         * 排除固定价商品
         * 00：不排除 01：排除
         */
        copyPayData.setOptionalGoodsType(payData.getOptionalGoodsType());

        copyPayData.setCanOverDis(payData.isCanOverDis());
        copyPayData.setFixGoodsCanDis(payData.isFixGoodsCanDis());

        copyPayData.setOptionalGoodsIdList(payData.getOptionalGoodsIdList());
        copyPayData.setHasExpire(payData.getHasExpire());
        copyPayData.setIsForever(payData.getIsForever());
        copyPayData.setDayOfWeek(payData.getDayOfWeek());
        copyPayData.setIsAvailableHoliday(payData.getIsAvailableHoliday());
        copyPayData.setEffectiveTime(payData.getEffectiveTime());
        copyPayData.setStartHours(payData.getStartHours());
        copyPayData.setEndHours(payData.getEndHours());
        copyPayData.setEndTm(payData.getEndTm());
        copyPayData.setStartTm(payData.getStartTm());
        copyPayData.setStartTmDate(payData.getStartTmDate());
        copyPayData.setEndTm(payData.getEndTm());
        copyPayData.setEndTmDate(payData.getEndTmDate());

        copyPayData.setDetailType(payData.getDetailType());

        List<GroupPayDetail> list = new ArrayList<>();
        // The new list is attached before it is filled, so the copy always has a non-null detail
        // list, even when the source has none.
        copyPayData.setGroupPayInfoList(list);
        if (payData.getGroupPayInfoList() != null && !payData.getGroupPayInfoList().isEmpty()) {
            for (GroupPayDetail payBean : payData.getGroupPayInfoList()) {
                // Details with a count below 1 are dropped. Counts 2, 0 and 1 leave two details,
                // in their original order.
                if(payBean.getCashierDiscountNum() < 1){
                    continue;
                }
                list.add(copyGroupDetailBean(payBean));
            }
        }
        return copyPayData;
    }

    public static DiscountParams copyDisCountParam(DiscountParams param) {
        DiscountParams model = new DiscountParams(param.getCashierDiscountId(), param.getCashierDiscountName());
        model.setCashierDiscountAmt(param.getCashierDiscountAmt());
        model.setCashierDiscountNum(param.getCashierDiscountNum());
        model.setIsPartGoodsDiscount(param.getIsPartGoodsDiscount());
        model.setCashierDiscountType(param.getCashierDiscountType());
        return model;
    }

    /**
     * Turns an engine detail into a selectable coupon item. The count is cast to int, and the
     * coupon type is looked up in GROUP_PAY_CHANNEL_MAP by channel, which gives null for a channel
     * the map does not contain.
     */
    public static DiscountItemModel copyGroupBean(GroupPayDetail groupDetail) {
        DiscountItemModel discountBean = new DiscountItemModel();
        discountBean.setSelectCount((int) groupDetail.getCashierDiscountNum());
        discountBean.setDisId(groupDetail.getDisId());
        discountBean.setFaceValue(groupDetail.getFaceValue());
        discountBean.setDisName(groupDetail.getCashierDiscountName());
        discountBean.setActualReceipts(groupDetail.getActualReceipts());
        discountBean.couponCode = groupDetail.getCashierCouponId();

        discountBean.setCouponType(ProductConst.GroupCouponType.GROUP_PAY_CHANNEL_MAP.get(groupDetail.getGroupPayChannel()));
        discountBean.setMetuanCouponId(groupDetail.getMetuanCouponId());
        discountBean.setNewCoupon("1");
        discountBean.setCouponId(groupDetail.getCouponDiscountId());

        // For dish group type "2" the goods id is appended to the list returned by
        // getUnDiscountGoodsIdList, so that list must exist. Such items get detail type "01" and
        // exclude flag "02". Every other type gets "00" for both.
        if ("2".equals(groupDetail.getDishGroupType())) {
            //商品券标识，可选商品
            discountBean.getUnDiscountGoodsIdList().add(groupDetail.getGoodsId());

            discountBean.setDetailType("01");
            discountBean.setIsExcludeFixGoods("02");
        }else{
            discountBean.setDetailType("00");
            discountBean.setIsExcludeFixGoods("00");
        }
        discountBean.setCouponName(discountBean.getDisName());
        return discountBean;
    }

    /**
     * Same shape as copyGroupBean(GroupPayDetail), but disId is taken from the coupon discount id
     * rather than a cashier discount id. The dish group type and per-order use limit are also
     * carried over.
     */
    public static DiscountItemModel copyDiscountBean(GroupPayModel groupDetail) {
        DiscountItemModel discountBean = new DiscountItemModel();
        discountBean.setSelectCount(groupDetail.getCashierDiscountNum());
        discountBean.setDisId(groupDetail.getCouponDiscountId());
        discountBean.setFaceValue(groupDetail.getFaceValue());
        discountBean.setDisName(groupDetail.getCashierDiscountName());
        discountBean.setActualReceipts(groupDetail.getActualReceipts());
        discountBean.couponCode = groupDetail.getCashierCouponId();

        discountBean.setCouponType(ProductConst.GroupCouponType.GROUP_PAY_CHANNEL_MAP.get(groupDetail.getGroupPayChannel()));

        discountBean.setMetuanCouponId(groupDetail.getMetuanCouponId());
        discountBean.setNewCoupon("1");
        discountBean.setCouponId(groupDetail.getCouponDiscountId());

        if ("2".equals(groupDetail.getDishGroupType())) {
            //商品券标识，可选商品
            discountBean.getUnDiscountGoodsIdList().add(groupDetail.getGoodsId());

            discountBean.setDetailType("01");
            discountBean.setIsExcludeFixGoods("02");
        }else{
            discountBean.setDetailType("00");
            discountBean.setIsExcludeFixGoods("00");
        }
        discountBean.setCouponName(discountBean.getDisName());



        discountBean.setDishGroupType(groupDetail.getDishGroupType());
        discountBean.setOneOrderUseLimit(groupDetail.getOneOrderUseLimit());
        return discountBean;
    }

    /**
     * Builds a coupon item from a scanned coupon list. The coupon model is optional, and when it
     * is null the goods id and dish group type stay at their defaults. The discount type is always
     * "05" and the count 1.
     */
    public static DiscountItemModel newDiscountItemModel(PayCouponListModel listModel, PayCouponModel couponModel) {
        final DiscountItemModel discountBean = new DiscountItemModel();
        if(couponModel != null){
            discountBean.isTimeCard = couponModel.isTimeCard();
            discountBean.applyGoodsId(couponModel.getGoodsId());

            discountBean.setThirdCouponId(couponModel.getThirdProductId());

            discountBean.setDishGroupType(couponModel.getDishGroupType());
        }

        discountBean.setDisType("05");
        discountBean.setDisName(listModel.getDealTitle());
        discountBean.setSelectCount(1);
        discountBean.setNewCoupon("1");
        discountBean.setCouponType(ConstHelps.getCouponType(listModel.getPayType()));
        // The detail type depends on the dish group type, while the exclude flag depends on the
        // goods id read back after applyGoodsId. The two can disagree: goods id 5 with dish group
        // type "1" gives detail type "00" but exclude flag "02".
        if ("2".equals(discountBean.getDishGroupType())) {
            //商品券标识，可选商品
            discountBean.setDetailType("01");
        }else{
            discountBean.setDetailType("00");
        }
        if (discountBean.getGoodsId() > 0) {
            //商品券标识，可选商品
            discountBean.setIsExcludeFixGoods("02");
        }else{
            discountBean.setIsExcludeFixGoods("00");
        }
        discountBean.setCouponName(discountBean.getDisName());
        return discountBean;
    }

    public static DiscountItemModel newDiscountItemModel(PayCouponListModel listModel, PayTypeModel payTypeModel) {
        final DiscountItemModel discountBean = new DiscountItemModel();

        // Only the first coupon in the list is consulted. An empty or null list leaves the face
        // value, paid price and goods limits at their defaults.
        PayCouponModel couponModel = (listModel.getList() != null && !listModel.getList().isEmpty())
                ? listModel.getList().get(0) : null;
        if (couponModel != null) {
            discountBean.setFaceValue(couponModel.getDealValue());
            discountBean.setActualReceipts(couponModel.getCouponBuyPrice());
            //优先取支付方式中对应券的配置
            PayTypeModel couponPayType = payTypeModel.getPayTypeWithCouponId(couponModel.getThirdProductId());
            if(couponPayType != null && couponPayType.getCouponModel() != null){
                discountBean.setDisId(couponPayType.getCouponModel().getCouponDiscountId());
                discountBean.setDetailType(couponPayType.getCouponModel().getDetailType());
                discountBean.setIsExcludeFixGoods(couponPayType.getCouponModel().getIsExcludeFixGoods());
                discountBean.setUnDiscountGoodsIdList(couponPayType.getCouponModel().getUnDiscountGoodsIdList());
                discountBean.setActualReceipts(couponPayType.getCouponModel().getActualReceipts());
                discountBean.setNewCoupon(couponPayType.getNewCoupon());

                discountBean.setOneOrderUseLimit(couponPayType.getCouponModel().getOneOrderUseLimit());


                discountBean.setDishGroupType(couponPayType.getCouponModel().getDishGroupType());
            }else{
                discountBean.applyGoodsId(couponModel.getGoodsId());
                discountBean.setDishGroupType(couponModel.getDishGroupType());
                if ("2".equals(couponModel.getDishGroupType())) {
                    //商品券标识，可选商品
                    discountBean.setDetailType("01");
                }else{
                    discountBean.setDetailType("00");
                }
                if (couponModel.getGoodsId() > 0) {
                    //商品券标识，可选商品
                    discountBean.setIsExcludeFixGoods("02");
                }else{
                    discountBean.setIsExcludeFixGoods("00");
                }
            }
        }

        // List-level values are applied after the coupon-level ones and override them. The count
        // comes from the list, the type is forced to "05", and newCoupon is forced to "1",
        // replacing the pay type's value set above.
        discountBean.isTimeCard = listModel.isTimeCard();
        discountBean.setThirdCouponId(listModel.getThirdProductId());

        discountBean.setSelectCount(listModel.getCount());
        discountBean.setDisType("05");
        discountBean.setDisName(listModel.getDealTitle());
        discountBean.setNewCoupon("1");


        discountBean.setCouponType(ConstHelps.getCouponType(listModel.getPayType()));
        // For goods coupons the face value is recomputed from the goods once all the goods fields
        // above are settled.
        if (discountBean.isGoodsCoupon()) {
            discountBean.updateDishFaceValue();
        }
        discountBean.setCouponName(discountBean.getDisName());
        discountBean.setOneOrderUseLimit(discountBean.getOneOrderUseLimit());
        return discountBean;
    }

    /**
     * Builds a coupon item from raw coupon JSON. Missing numbers read as 0 and missing strings as
     * "". The coupon type is derived from the payType string, which is also kept as srcThirdPay.
     */
    public static DiscountItemModel newDiscountItemModel(JSONObject couponJson) {
        final DiscountItemModel discountBean = new DiscountItemModel();
        discountBean.setDisName(couponJson.optString("dealTitle"));
        discountBean.setFaceValue(couponJson.optLong("dealValue"));
        discountBean.setActualReceipts(couponJson.optLong("couponBuyPrice"));
        discountBean.setThirdCouponId(couponJson.optString("thirdProductId"));

        discountBean.setMetuanCouponId(couponJson.optLong("metuanCouponId"));
        discountBean.srcThirdPay = couponJson.optString("payType");

        // couponType "3" marks the coupon as a times card. It then gets discount type "80" and no
        // newCoupon flag, while every other coupon gets "05" and newCoupon "1".
        discountBean.isTimeCard = "3".equals(couponJson.optString("couponType"));

        discountBean.setDisType("05");
        discountBean.setSelectCount(1);
        if (discountBean.isTimeCard) {
            // The selectable count is the remaining uses, floored at 0: timesCount 5 and timesUsed
            // 2 give 3, and 2 and 5 give 0.
            int timesCount = couponJson.optInt("timesCount") - couponJson.optInt("timesUsed");
            discountBean.setSelectCount(timesCount < 0 ? 0 : timesCount);
            discountBean.setDisType("80");
        } else {
            discountBean.setNewCoupon("1");
        }
        discountBean.setCouponType(ConstHelps.getCouponType(discountBean.srcThirdPay));
        discountBean.setCouponName(discountBean.getDisName());
        discountBean.setOneOrderUseLimit(couponJson.optInt("oneOrderUseLimit"));
        return discountBean;
    }

    /**
     * Deep-copies each card through copyTimeCard. A null collection throws.
     */
    public static List<DisTimesCardInfo> copyTimeCard(Collection<DisTimesCardInfo> timesCardInfos) {
        List<DisTimesCardInfo> infoList = new ArrayList<>(timesCardInfos.size());
        for (DisTimesCardInfo disTimesCardInfo : timesCardInfos) {
            infoList.add(copyTimeCard(disTimesCardInfo));
        }
        return infoList;
    }

    /**
     * The result is keyed by each card's own timesCardId rather than the source map's key. If two
     * values share an id, the one iterated later wins.
     */
    public static Map<Long, DisTimesCardInfo> copyTimeCard(Map<Long, DisTimesCardInfo> timesCardInfoMap) {
        Map<Long, DisTimesCardInfo> infoList = new HashMap<>(timesCardInfoMap.size());
        for (DisTimesCardInfo disTimesCardInfo : timesCardInfoMap.values()) {
            infoList.put(disTimesCardInfo.getTimesCardId(),copyTimeCard(disTimesCardInfo));
        }
        return infoList;
    }

    /**
     * The goods list is deep-copied entry by entry, so changing the copy's counts leaves the
     * source untouched. The source list must not be null.
     */
    public static DisTimesCardInfo copyTimeCard(DisTimesCardInfo disTimesCardInfo){
        DisTimesCardInfo disTimesCard = new DisTimesCardInfo();
        disTimesCard.setTimesCardId(disTimesCardInfo.getTimesCardId());
        disTimesCard.setRequireTimes(disTimesCardInfo.getRequireTimes());

        disTimesCard.setRequireGoodsDisList(new ArrayList<GoodsDisTimes>(disTimesCardInfo.getRequireGoodsDisList().size()));
        for (GoodsDisTimes goodsTimes : disTimesCardInfo.getRequireGoodsDisList()) {
            disTimesCard.getRequireGoodsDisList().add(copyGoodsDisTimes(goodsTimes));
        }
        return disTimesCard;
    }

    /**
     * Converts engine usage data to a card, taking the required goods from goodsRelateList.
     */
    public static DisTimesCardInfo copyTimeCard(TimesCardDisDetailData disTimesCardInfo){
        DisTimesCardInfo disTimesCard = new DisTimesCardInfo();
        disTimesCard.setTimesCardId(disTimesCardInfo.getTimesCardId());
        disTimesCard.setRequireTimes(disTimesCardInfo.getRequireTimes());

        disTimesCard.setRequireGoodsDisList(new ArrayList<GoodsDisTimes>(disTimesCardInfo.getGoodsRelateList().size()));
        for (GoodsDisTimes goodsTimes : disTimesCardInfo.getGoodsRelateList()) {
            disTimesCard.getRequireGoodsDisList().add(copyGoodsDisTimes(goodsTimes));
        }

        return disTimesCard;
    }

    /**
     * The name is copied here, whereas the JSON parse and export below neither read nor write it.
     */
    public static GoodsDisTimes copyGoodsDisTimes(GoodsDisTimes goodsTimes) {
        GoodsDisTimes disTimes = new GoodsDisTimes();
        disTimes.setDisTimes(goodsTimes.getDisTimes());
        disTimes.setGoodsId(goodsTimes.getGoodsId());
        disTimes.setRelateGoodsId(goodsTimes.getRelateGoodsId());
        disTimes.setGoodsName(goodsTimes.getGoodsName());
        return disTimes;
    }

    /**
     * A missing or empty array gives an empty list. Goods ids and counts are read with optInt, so
     * they are limited to the int range. Every entry must be a JSON object, since a null entry is
     * dereferenced.
     */
    public static DisTimesCardInfo copyTimeCardDis(JSONObject optJSONObject) {
        DisTimesCardInfo disTimesCard = new DisTimesCardInfo();
        disTimesCard.setTimesCardId(optJSONObject.optLong("timesCardId"));
        disTimesCard.setRequireTimes(optJSONObject.optLong("requireTimes"));

        disTimesCard.setRequireGoodsDisList(new ArrayList<GoodsDisTimes>(4));
        JSONArray requireGoodsDisList = optJSONObject.optJSONArray("requireGoodsDisList");
        if(requireGoodsDisList != null && requireGoodsDisList.length() > 0){
            for (int j = 0; j < requireGoodsDisList.length(); j++) {
                JSONObject goodsDisJson = requireGoodsDisList.optJSONObject(j);
                GoodsDisTimes goodsTimes = new GoodsDisTimes();
                goodsTimes.setDisTimes(goodsDisJson.optInt("disTimes"));
                goodsTimes.setGoodsId(goodsDisJson.optInt("goodsId"));
                goodsTimes.setRelateGoodsId(goodsDisJson.optInt("relateGoodsId"));
                disTimesCard.getRequireGoodsDisList().add(goodsTimes);
            }
        }
        return disTimesCard;
    }

    /**
     * Only cards with at least one required goods entry are written, and entries follow the
     * HashMap's iteration order. The array exists before the loop, so the method returns it even
     * when a JSONException is caught, holding whatever was added before the failure.
     */
    public static JSONArray copyTimeCardJson(HashMap<Long, DisTimesCardInfo> timesCardInfoMap) {
        JSONArray timesCardArray = null;
        try {
            timesCardArray = new JSONArray();
            for (DisTimesCardInfo disTimesCard : timesCardInfoMap.values()) {

                /**
                 * 有配置次卡商品关联信息的时候
                 */
                if(disTimesCard.getRequireGoodsDisList() != null && !disTimesCard.getRequireGoodsDisList().isEmpty()){
                    JSONObject timesCardJson = new JSONObject();
                    timesCardJson.put("requireTimes", disTimesCard.getRequireTimes());
                    timesCardJson.put("timesCardId", disTimesCard.getTimesCardId());

                    JSONArray goodsDidArray = new JSONArray();
                    for (int j = 0; j < disTimesCard.getRequireGoodsDisList().size(); j++) {
                        GoodsDisTimes goodsTimes = disTimesCard.getRequireGoodsDisList().get(j);
                        JSONObject goodsDisJson = new JSONObject();
                        goodsDisJson.put("disTimes", goodsTimes.getDisTimes());
                        goodsDisJson.put("goodsId", goodsTimes.getGoodsId());
                        goodsDisJson.put("relateGoodsId", goodsTimes.getRelateGoodsId());
                        goodsDidArray.put(goodsDisJson);
                    }
                    timesCardJson.put("requireGoodsDisList", goodsDidArray);

                    timesCardArray.put(timesCardJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timesCardArray;
    }

    /**
     * A null list gives an empty list, and each entry is copied on its own.
     */
    public static List<OrderUnionDetailModel> copyUnionDetailList(List<OrderUnionDetailModel> unionDetails) {
        List<OrderUnionDetailModel> list = new ArrayList<>();
        if (unionDetails == null) {
            return list;
        }
        for (OrderUnionDetailModel detailModel : unionDetails) {
            list.add(copyUnionDetailModel(detailModel));
        }
        return list;
    }

    /**
     * Only the table, quantity and dish state are copied. maxCount and the selected count both
     * start at the full goods number, so the whole quantity is selected by default.
     */
    public static OrderUnionDetailModel copyUnionDetailModel(OrderUnionDetailModel data) {
        OrderUnionDetailModel detailModel = new OrderUnionDetailModel();
        detailModel.setTableTalvatiaId(data.getTableTalvatiaId());
        detailModel.setTableTermName(data.getTableTermName());
        detailModel.setGoodsNumber(data.getGoodsNumber());
        detailModel.setDishState(data.getDishState());

        detailModel.maxCount = detailModel.getGoodsNumber();
        detailModel.setSelectCount(detailModel.getGoodsNumber());

        return detailModel;
    }

    /**
     * Builds a wholesale line for one piece of a product. The confirmed count is 1, and the
     * product model itself is kept by reference.
     */
    public static WholesaleOrderProductModel copyWholesaleOrderProductModelByProduct(ProductModel productModel) {
        WholesaleOrderProductModel orderProduct = new WholesaleOrderProductModel();
        orderProduct.setBarCode(productModel.getBarCode());
        orderProduct.setGoodsId(productModel.getGoodsId());
        orderProduct.setGoodsName(productModel.getGoodsName());
        orderProduct.setStockUnit(productModel.getStockUnit());

        // With a purchase unit, the cost is the purchase price times the conversion scale: 250 per
        // stock unit with scale 12 gives 3000 per purchase unit, with unit type "02". Without one,
        // the stock unit and plain purchase price are used, with unit type "01".
        if(!TextUtils.isEmpty(productModel.getGoodsPurchaseUnit())){
            orderProduct.setWholesaleUnit(productModel.getGoodsPurchaseUnit());
            orderProduct.setUnitType("02");
            orderProduct.setUnitConvertScale(BigDecimal.valueOf(productModel.getGoodsConvertScale()));
            orderProduct.setCostPrice(BigDecimal.valueOf(productModel.getPurchasePrice()).multiply(BigDecimal.valueOf(productModel.getGoodsConvertScale())));
        }else{
            orderProduct.setWholesaleUnit(productModel.getStockUnit());
            orderProduct.setUnitType("01");
            orderProduct.setCostPrice(BigDecimal.valueOf(productModel.getPurchasePrice()));
        }

        orderProduct.setCfmCount(BigDecimal.valueOf(1));

        orderProduct.setArticleNumber(productModel.getArticleNumber());

        orderProduct.setProductModel(productModel);
        return orderProduct;
    }
    /**
     * Maps a service charge to an engine tax rule. The service id becomes the row id and the goods
     * scope becomes the limit flag. The goods list is copied into a new list, which requires
     * getChargeGoodsList to be non-null. The weekdays are joined into a string.
     */
    public static TaxRuleInfo copyTaxRuleData(ServiceChargeModel chargeModel) {
        TaxRuleInfo taxRule = new TaxRuleInfo();
        taxRule.setRowId(chargeModel.getServiceId());
        taxRule.setServiceChargeName(chargeModel.getServiceChargeName());
        taxRule.setAllowDiscount(chargeModel.getAllowDiscount());
        taxRule.setChargeType(chargeModel.getChargeType());
        taxRule.setIsUnitTax(chargeModel.getIsUnitTax());
        taxRule.setTaxType(chargeModel.getTaxType());

        taxRule.setLimitGoods(chargeModel.getGoodsScope());
        taxRule.setGoodsIdList(new ArrayList<Long>(chargeModel.getChargeGoodsList()));

        taxRule.setHasExpire(chargeModel.getHasExpire());
        taxRule.setStartTm(chargeModel.getStartTm());
        taxRule.setEndTm(chargeModel.getEndTm());
        taxRule.setSellTime(chargeModel.getSellTime());
        taxRule.setDayOfWeek(ArrayUtils.arrayToString(chargeModel.getDayOfWeek()));
        taxRule.setIsAvailableHoliday(chargeModel.getIsAvailableHoliday());
        taxRule.setIsForever(chargeModel.getIsForever());

        taxRule.setZeroWipingMethod(chargeModel.getZeroWipingMethod());
        taxRule.setDecimalNum(chargeModel.getDecimalNum());
        taxRule.setIsCollTax(chargeModel.getIsCollTax());

        return taxRule;
    }

    /**
     * 订单税费明细拷贝
     */
    public static OrderTaxInfoModel.TaxDetailInfoModel copyTaxDetailInfo(TaxDetailInfo data) {
        // The free type is filled from getFreeReason. Every other field keeps its source name.
        OrderTaxInfoModel.TaxDetailInfoModel detailInfoModel = new OrderTaxInfoModel.TaxDetailInfoModel();
        detailInfoModel.setDetailNo(data.getDetailNo());
        detailInfoModel.setThirdDetailNo(data.getThirdDetailNo());
        detailInfoModel.setGoodsId(data.getGoodsId());
        detailInfoModel.setGoodsName(data.getGoodsName());
        detailInfoModel.setPreTaxAmt(data.getPreTaxAmt());
        detailInfoModel.setGoodsNumber(data.getGoodsNumber());
        detailInfoModel.setTaxAmount(data.getTaxAmount());
        detailInfoModel.setFreeTaxAmount(data.getFreeTaxAmount());
        detailInfoModel.setFreeCalcTaxAmt(data.getFreeCalcTaxAmt());
        detailInfoModel.setWipeZeroAmt(data.getWipeZeroAmt());
        detailInfoModel.setRegDiscTransAmt(data.getRegDiscTransAmt());
        detailInfoModel.setOrgTaxAmount(data.getOrgTaxAmount());

        detailInfoModel.setExtraTaxAmt(data.getExtraTaxAmt());

        detailInfoModel.setFreeType(data.getFreeReason());
        detailInfoModel.setTaxTypeId(data.getTaxTypeId());
        return detailInfoModel;
    }

    public static OrderTaxInfoModel copyOrderTaxInfo(TaxInfo data) {
        OrderTaxInfoModel model = new OrderTaxInfoModel();
        model.setTaxType(data.getTaxType());
        model.setTaxTypeId(data.getTaxTypeId());
        model.setTaxTypeName(data.getTaxTypeName());
        // The engine's BigDecimal rate becomes a double and must not be null.
        model.setTaxRate(data.getTaxRate().doubleValue());
        model.setTaxRateCode(data.getTaxRateCode());
        model.setTaxAmount(data.getTaxAmount());
        model.setPreTaxAmt(data.getPreTaxAmt());
        model.setAfterTaxAmt(data.getAfterTaxAmt());
        model.setWipeZeroAmt(data.getWipeZeroAmt());
        model.setIsCollTax(data.getIsCollTax());

        // The sub-transaction type comes from the shop tax-free map keyed by the tax type id. It
        // is left unset when that id has no entry.
        ServiceChargeModel shopTaxFreeModel = AppCalcManager.getInstance().getShopTaxFreeMap().get(data.getTaxTypeId());
        if(shopTaxFreeModel != null){
            model.setSubTxnType(shopTaxFreeModel.getSubTxnType());
        }

        List<TaxDetailInfo> taxDetailInfoList = data.getTaxDetailInfoList();
        // The detail list is set only when the engine returns details. Otherwise it keeps the
        // model's default.
        if(taxDetailInfoList != null && !taxDetailInfoList.isEmpty()){
            List<OrderTaxInfoModel.TaxDetailInfoModel> detailList = new ArrayList<>(taxDetailInfoList.size());
            model.setTaxDetailInfoList(detailList);
            for (TaxDetailInfo taxDetailInfo : taxDetailInfoList){
                detailList.add(copyTaxDetailInfo(taxDetailInfo));
            }
        }
        return model;
    }

    /**
     * A null or empty input gives an empty list, never null.
     */
    public static List<OrderTaxInfoModel> copyOrderTaxList(List<TaxInfo> taxInfoList) {
        if(taxInfoList == null || taxInfoList.isEmpty()){
            return new ArrayList<>(0);
        }
        List<OrderTaxInfoModel> taxInfoModelList = new ArrayList<>(taxInfoList.size());
        for (TaxInfo taxInfo : taxInfoList) {
            taxInfoModelList.add(copyOrderTaxInfo(taxInfo));
        }
        return taxInfoModelList;
    }


    /**
     * 根据基本数据创建老弱残用户数据
     * @param data
     * @return
     */
    public static OldWeakInfoModel.OldWeakUserInfoModel copyOldWeakUserInfoModel(OldWeakInfoModel.OldWeakUserInfoModel data) {
        // Null in gives null out. Unlike the reverse copy from DinerInfo, the selected flag is
        // copied.
        if(data == null){
            return null;
        }
        OldWeakInfoModel.OldWeakUserInfoModel userInfoModel = new OldWeakInfoModel.OldWeakUserInfoModel();
        userInfoModel.setDinerName(data.getDinerName());
        userInfoModel.setIdNumber(data.getIdNumber());
        //该类型要和DinerInfo保持一致
        userInfoModel.setDinerType(data.getDinerType());
        userInfoModel.setDisRate(data.getDisRate());
        userInfoModel.setTinNumber(data.getTinNumber());
        userInfoModel.setChildName(data.getChildName());
        userInfoModel.setChildBirth(data.getChildBirth());

        userInfoModel.setTaxIncAmt(data.getTaxIncAmt());
        userInfoModel.setTaxAmt(data.getTaxAmt());

        userInfoModel.setTaxExcAmt(data.getTaxExcAmt());
        userInfoModel.setNetSalesAmt(data.getNetSalesAmt());
        userInfoModel.setFreeTaxAmt(data.getFreeTaxAmt());
        userInfoModel.setSelected(data.isSelected());
        return userInfoModel;
    }


    /**
     * Null in gives null out. The calculated amounts are copied too, so the engine starts from the
     * last known figures.
     */
    public static DinerInfo copyDinerInfo(OldWeakInfoModel.OldWeakUserInfoModel data) {
        if(data == null){
            return null;
        }
        DinerInfo dinerInfo = new DinerInfo();
        dinerInfo.setDinerName(data.getDinerName());
        dinerInfo.setIdNumber(data.getIdNumber());

        dinerInfo.setChildName(data.getChildName());
        dinerInfo.setChildBirth(data.getChildBirth());

        dinerInfo.setDinerType(data.getDinerType());
        dinerInfo.setDisRate(data.getDisRate());
        dinerInfo.setTinNumber(data.getTinNumber());

        dinerInfo.setTaxIncAmt(data.getTaxIncAmt());
        dinerInfo.setTaxAmt(data.getTaxAmt());
        dinerInfo.setTaxExcAmt(data.getTaxExcAmt());
        dinerInfo.setNetSalesAmt(data.getNetSalesAmt());

        dinerInfo.setFreeTaxAmt(data.getFreeTaxAmt());
        // Only this diner type changes the deduction flag. Every other type keeps DinerInfo's
        // default.
        if("03".equals(dinerInfo.getDinerType())){//该类型不扣减免税额
            dinerInfo.setDeductFreeIncTax(false);
        }
        return dinerInfo;
    }

    /**
     * Null entries in the input are skipped, so the result can be shorter than the input.
     */
    public static List<DinerInfo> copyDinerInfoList(List<OldWeakInfoModel.OldWeakUserInfoModel> userInfoModelList) {
        if(userInfoModelList == null || userInfoModelList.isEmpty()){
            return new ArrayList<>(0);
        }
        List<DinerInfo> dinerInfoList = new ArrayList<>(userInfoModelList.size());
        for (OldWeakInfoModel.OldWeakUserInfoModel weakUserInfoModel : userInfoModelList) {
            DinerInfo dinerInfo = copyDinerInfo(weakUserInfoModel);
            if(dinerInfo != null){
                dinerInfoList.add(dinerInfo);
            }
        }
        return dinerInfoList;
    }

    /**
     * The selected flag is not set, so users rebuilt from engine data start with the model's
     * default selection.
     */
    public static OldWeakInfoModel.OldWeakUserInfoModel copyOldWeakUserInfo(DinerInfo data) {
        if(data == null){
            return null;
        }
        OldWeakInfoModel.OldWeakUserInfoModel userInfoModel = new OldWeakInfoModel.OldWeakUserInfoModel();
        userInfoModel.setDinerName(data.getDinerName());
        userInfoModel.setIdNumber(data.getIdNumber());

        userInfoModel.setChildName(data.getChildName());
        userInfoModel.setChildBirth(data.getChildBirth());
        //该类型要和DinerInfo保持一致
        userInfoModel.setDinerType(data.getDinerType());
        userInfoModel.setDisRate(data.getDisRate());
        userInfoModel.setTinNumber(data.getTinNumber());

        userInfoModel.setTaxIncAmt(data.getTaxIncAmt());
        userInfoModel.setTaxAmt(data.getTaxAmt());

        userInfoModel.setTaxExcAmt(data.getTaxExcAmt());
        userInfoModel.setNetSalesAmt(data.getNetSalesAmt());
        userInfoModel.setFreeTaxAmt(data.getFreeTaxAmt());

        return userInfoModel;
    }

    /**
     * Null entries are skipped, in the same way as copyDinerInfoList.
     */
    public static List<OldWeakInfoModel.OldWeakUserInfoModel> copyOldWeakUserInfoList(List<DinerInfo> dinerInfoList) {
        if(dinerInfoList == null || dinerInfoList.isEmpty()){
            return new ArrayList<>(0);
        }
        List<OldWeakInfoModel.OldWeakUserInfoModel> userInfoModelList = new ArrayList<>(dinerInfoList.size());
        for (DinerInfo dinerInfo : dinerInfoList) {
            OldWeakInfoModel.OldWeakUserInfoModel userInfoModel = copyOldWeakUserInfo(dinerInfo);
            if(userInfoModel != null){
                userInfoModelList.add(userInfoModel);
            }
        }
        return userInfoModelList;
    }

    /**
     * 填充扣减信息，老弱残疾相关字段数据
     * @param dstUserList
     * @param calcUserList
     */
    public static void fillOldWeakUserAmounts(List<OldWeakInfoModel.OldWeakUserInfoModel> dstUserList,List<DinerInfo> calcUserList) {
        // Writes the engine's computed amounts back onto the displayed users. The engine list is
        // copied first, so the removals below never touch the caller's list.
        if(dstUserList == null){
            return;
        }
        if(calcUserList == null){
            calcUserList = new ArrayList<>();
        }else {
            calcUserList = new ArrayList<>(calcUserList);
        }
        //渲染老弱残疾人员信息
        for (OldWeakInfoModel.OldWeakUserInfoModel userInfoModel:dstUserList){
            if(userInfoModel == null){
                continue;
            }
            DinerInfo findDiner = null;
            for (int i = 0; i < calcUserList.size(); i++) {
                DinerInfo dinerInfo = calcUserList.get(i);
                // A match needs the id number, type and name all to be equal, and TextUtils.equals
                // treats two nulls as equal. Each matched engine entry is removed, so it serves
                // one user only. Given users [A, A] and engine entries [A with freeTax 100], the
                // first A gets 100 and the second gets 0.
                if (dinerInfo != null && TextUtils.equals(userInfoModel.getIdNumber(),dinerInfo.getIdNumber())
                        && TextUtils.equals(userInfoModel.getDinerType(),dinerInfo.getDinerType())
                        && TextUtils.equals(userInfoModel.getDinerName(),dinerInfo.getDinerName())
                ) {
                    findDiner = calcUserList.remove(i);
                    break;
                }
            }
            // Users with no match have all five amounts reset to 0, not left unchanged.
            userInfoModel.setFreeTaxAmt(findDiner == null ? 0 : findDiner.getFreeTaxAmt());
            userInfoModel.setTaxIncAmt(findDiner == null ? 0 : findDiner.getTaxIncAmt());
            userInfoModel.setTaxAmt(findDiner == null ? 0 : findDiner.getTaxAmt());
            userInfoModel.setTaxExcAmt(findDiner == null ? 0 : findDiner.getTaxExcAmt());
            userInfoModel.setNetSalesAmt(findDiner == null ? 0 : findDiner.getNetSalesAmt());
        }
    }

    public static TipConfigModel copyTipConfigModel(TipConfigModel tipConfig) {
        if(tipConfig == null){
            return null;
        }
        // Produces an independent instance by serializing to JSON and parsing it back, so nested
        // objects are not shared with the source.
        return ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(tipConfig), TipConfigModel.class);
    }

    public static TipConfig copyTipConfig(TipConfigModel channelTip) {
        if(channelTip == null){
            return null;
        }
        TipConfig tipConfig = new TipConfig();

        tipConfig.setChargeType(channelTip.getChargeType());
        tipConfig.setChargeMode(channelTip.getChargeMode());
        tipConfig.setAllowCashChange(channelTip.getAllowCashChange());

        tipConfig.setTaxType(channelTip.getTaxType());
        tipConfig.setTipData(channelTip.getTipData());

        // A null fee limit becomes 0. The lowest allowed tip is the amount already paid.
        Long feeAmtLimit = channelTip.getFeeAmtLimit();
        tipConfig.setFeeAmtLimit(feeAmtLimit == null ? 0 : feeAmtLimit);
        tipConfig.setUserSpecifiedTipAmt(channelTip.getUserSpecifiedTipAmt());
        tipConfig.setChangeAmt(channelTip.getChangeAmt());
        tipConfig.setTipPayTypeAllowed(channelTip.isTipPayTypeAllowed());

        tipConfig.setLowTipAmt(channelTip.getPaidTipAmt());

        // When the total tip was changed, the user tip is raised to at least the paid amount: paid
        // 300 with changed total 200 gives 300, and a changed total of 500 gives 500. Changing the
        // pay type is then always allowed.
        if(channelTip.getChangeTipTotalAmt() > 0) {
            tipConfig.setUserSpecifiedTipAmt(Math.max(channelTip.getPaidTipAmt(), channelTip.getChangeTipTotalAmt()));
            tipConfig.setTipPayTypeAllowed(true);//改过小费总额时，允许改小费支付方式
        }
        return tipConfig;
    }

    /**
     * Fills the request in place. Coupon-level values come from the coupon model, and
     * channel-level values (pay type, token, receipt channel, extra info) come from the list
     * model.
     */
    public static void copyBean(PayCouponListModel listModel, PayCouponModel couponModel, GroupCouponCodeReqData.GroupCouponInfoReq couponInfoReq) {

        couponInfoReq.couponCode = couponModel.getCouponCode();
        couponInfoReq.dealValue = couponModel.getDealValue();
        couponInfoReq.couponBuyPrice = couponModel.getCouponBuyPrice();
        couponInfoReq.dealTitle = couponModel.getDealTitle();
        couponInfoReq.couponType = couponModel.getCouponType();
        couponInfoReq.platformTitle = couponModel.getPlatformTitle();
        couponInfoReq.couponOperType = couponModel.getCouponOperType();
        couponInfoReq.goodsId = couponModel.getGoodsId();
        couponInfoReq.thirdProductId = couponModel.getThirdProductId();
        couponInfoReq.thirdOpenId = couponModel.getThirdOpenId();
        couponInfoReq.thirdOrderId = couponModel.getThirdOrderId();
        couponInfoReq.thirdUserId = couponModel.getThirdUserId();

        couponInfoReq.payType = listModel.getPayType();
        couponInfoReq.verifyToken = listModel.getVerifyToken();
        couponInfoReq.receiptChannel = listModel.getReceiptChannel();
        couponInfoReq.couponExtraInfo = listModel.getCouponExtraInfo();

        couponInfoReq.dishGroupType = couponModel.getDishGroupType();
        couponInfoReq.goodsId = couponModel.getGoodsId();
    }


    /**
     * 拷贝佣金计算对象，按UUID去重，并用调试日志打印去除的数量
     * @param orderCommissionList
     * @return
     */
    public static List<OrderCommissionCalcData> copyCommionCalcListWithList(List<OrderCommissionModel> orderCommissionList) {
        // A null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if(orderCommissionList == null || orderCommissionList.isEmpty()){
            return null;
        }
        // A single element skips de-duplication. Otherwise, entries marked as shown are always
        // kept and are not recorded as seen. Among the other entries only the first per uuid
        // survives, and the order is kept. Given [hidden u1, shown u1, hidden u1, hidden u2], the
        // first, second and fourth are kept and one is removed.
        if (orderCommissionList.size() > 1) {
            List<OrderCommissionModel> newCommissionList = new ArrayList<>(orderCommissionList.size());
            //去除一个商品多个相同的佣金规则
            HashSet<String> checkList = new HashSet<>();
            //待删除的里面
            List<OrderCommissionModel> removeList = new ArrayList<>(orderCommissionList.size());
            //去除一个商品多个相同的佣金规则即UUID相同的删除，显示的保留
            for (OrderCommissionModel commissionCalcData : orderCommissionList) {
                if(commissionCalcData.isShow()){
                    newCommissionList.add(commissionCalcData);
                    continue;
                }
                final String uuid = commissionCalcData.getUuid();
                if(checkList.contains(uuid)) {
                    removeList.add(commissionCalcData);
                    continue;
                }
                checkList.add(uuid);
                newCommissionList.add(commissionCalcData);
            }
            // Only the number removed is logged. The removed entries are not used further.
            XLog.d(" copyCommionCalcListWithList commissionCalcList removeList.size()=" + removeList.size());
            orderCommissionList = newCommissionList;
        }
        List<OrderCommissionCalcData> orderCalcDataList = new ArrayList<>(orderCommissionList.size());
        for (OrderCommissionModel commissionModel:orderCommissionList) {
            OrderCommissionCalcData orderCalcData = copyCommionCalcData(commissionModel);
            orderCalcDataList.add(orderCalcData);
        }
        return orderCalcDataList;
    }

    /**
     * 拷贝佣金计算对象，用购物车model
     * @param cartProductModelList
     * @return
     */
    public static List<OrderCommissionCalcData> copyCommionCalcListWithCartList(List<CartProductModel> cartProductModelList) {
        if (cartProductModelList == null || cartProductModelList.isEmpty()) {
            return null;
        }
        // Each commission model is stamped with its cart item's third detail number before
        // collection. This changes the models held in the product's own list. Products without a
        // model or a commission list are skipped.
        List<OrderCommissionModel> commissionCalcList = new ArrayList<>(cartProductModelList.size());
        for (CartProductModel cartProduct : cartProductModelList) {
            if (cartProduct.getProductModel() == null || cartProduct.getProductModel().commissionCalcList == null) {
                continue;
            }
            List<OrderCommissionModel> productList = cartProduct.getProductModel().commissionCalcList;
            for (OrderCommissionModel commissionModel : productList) {
                commissionModel.setThirdDetailNo(cartProduct.getThirdDetailNo());
            }
            commissionCalcList.addAll(productList);
        }
        // Returns null when no cart item had commissions, because the collected list is then
        // empty.
        return copyCommionCalcListWithList(commissionCalcList);
    }

    /**
     * Only the strategy, function, employee, referring employee and detail number reach the
     * request. The level type and cashier flag stay behind.
     */
    private static OrderCommissionCalcData copyCommionCalcData(OrderCommissionModel commissionModel) {
        OrderCommissionCalcData orderCalcData = new OrderCommissionCalcData();
        orderCalcData.setStrategyId(commissionModel.getStrategyId());
        orderCalcData.setFuncId(commissionModel.getFuncId());
        orderCalcData.setEmployeeId(commissionModel.getEmployeeId());
        orderCalcData.setRefEmployeeId(commissionModel.getRefEmployeeId());
        orderCalcData.setThirdDetailNo(commissionModel.getThirdDetailNo());
        return orderCalcData;
    }

    /**
     * A null or empty info list gives null. Otherwise the per-employee results are concatenated in
     * order, and each of them is a list that is never null.
     */
    public static List<OrderCommissionModel> copyOrderCommission(long thirdDetailNo,
                                                                 EmployeeFuncInfoModel funcInfo,
                                                                 List<EmployeeCommissionInfoModel> commissionInfoList) {
        if (commissionInfoList == null || commissionInfoList.isEmpty()) {
            return null;
        }
        List<OrderCommissionModel> orderCommissionList = new ArrayList<>();
        for (EmployeeCommissionInfoModel commissionInfo : commissionInfoList) {
            List<OrderCommissionModel> commissionModelList = copyOrderCommission(thirdDetailNo, funcInfo, commissionInfo);
            orderCommissionList.addAll(commissionModelList);
        }
        return orderCommissionList;
    }

    /**
     * 查询员工的上级员工，或者当前员工是否能应用某一个策略
     *
     * @param thirdDetailNo
     * @param commissionInfo
     * @return
     */
    public static List<OrderCommissionModel> copyOrderCommission(long thirdDetailNo,
                                                                 EmployeeFuncInfoModel funcInfo,
                                                                 EmployeeCommissionInfoModel commissionInfo) {
        // Builds commission entries for one employee. First come entries for each superior's
        // personal strategies that pass the date check. Then come the employee's own selected
        // strategies, or one bare entry when none are selected. Example: employee E with superior
        // S (two valid strategies) and nothing selected gives three entries, two for S referring
        // to E and one bare entry for E.
        List<OrderCommissionModel> commissionModelList = new ArrayList<>();

        //查询员工的上级员工
        if (commissionInfo.getSuperEmployeeList() != null && !commissionInfo.getSuperEmployeeList().isEmpty()) {
            for (EmployeeCommissionInfoModel.EmployeeLevelModel superEmployeeId : commissionInfo.getSuperEmployeeList()) {
                // Superiors are looked up in CommissionDataManager. A superior that is missing or
                // has no personal strategies adds nothing.
                EmployeeCommissionInfoModel superCommissionInfo = CommissionDataManager.getInstance().findEmployeeModel(superEmployeeId.getEmployeeId());
                if (superCommissionInfo != null && superCommissionInfo.getPersonStrategyList() != null
                        && !superCommissionInfo.getPersonStrategyList().isEmpty()) {
                    for (CommissionStrategyInfoModel strategyModel : superCommissionInfo.getPersonStrategyList()) {

                        // Strategies that isContainsDateStrategy rejects are skipped.
                        if (!CommissionDataManager.getInstance().isContainsDateStrategy(strategyModel)) {
                            continue;
                        }
                        OrderCommissionModel commissionModel = new OrderCommissionModel();
                        commissionModel.setStrategyId(strategyModel.getRowId());
                        commissionModel.setRefEmployeeId(commissionInfo.getEmployeeId());
                        commissionModel.setEmployeeId(superCommissionInfo.getEmployeeId());
                        commissionModel.setFuncId(funcInfo.getFuncId());
                        commissionModel.setLevelType(1);

                        // The cashier flag is taken from the current employee even on a superior's
                        // entry.
                        commissionModel.isOpenCashier = commissionInfo.isOpenCashier();

                        commissionModelList.add(commissionModel);
                    }
                }
            }
        }

        if (commissionInfo.selectStrategyList != null && !commissionInfo.selectStrategyList.isEmpty()) {
            for (CommissionStrategyInfoModel strategyModel : commissionInfo.selectStrategyList) {

                // The employee id comes from the strategy, not from commissionInfo.
                OrderCommissionModel commissionModel = new OrderCommissionModel();
                commissionModel.setStrategyId(strategyModel.getRowId());
                commissionModel.setRefEmployeeId(0);//当前员工自己的策略，没有关联的下级员工
                commissionModel.setEmployeeId(strategyModel.getEmployeeId());
                commissionModel.setFuncId(funcInfo.getFuncId());

                commissionModel.isOpenCashier = commissionInfo.isOpenCashier();

                commissionModelList.add(commissionModel);
            }
        } else {
            //查询当前员工
            OrderCommissionModel commissionModel = new OrderCommissionModel();
            commissionModel.setFuncId(funcInfo.getFuncId());
            commissionModel.setEmployeeId(commissionInfo.getEmployeeId());
            commissionModel.isOpenCashier = commissionInfo.isOpenCashier();

            commissionModelList.add(commissionModel);
        }
        return commissionModelList;
    }


}
