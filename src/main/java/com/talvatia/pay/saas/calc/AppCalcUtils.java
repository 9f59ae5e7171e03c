/*
 * Static helpers that sit between the order discount calculation results and the cashier screens.
 * They check whether coupon and times-card data is usable and whether coupons may stack. They
 * build and refresh group-pay (voucher) records by matching a PayTypeModel or DiscountItemModel to
 * its stored coupon, and they write server-calculated amounts and per-line coupon use back into
 * orders and cart maps. Other helpers filter coupon packs against the cart, build tax-exemption id
 * strings, work out the service tip for a partial payment, and spread surcharges onto product
 * params. Several methods read shared state from AppCalcManager, ShopCartManager or
 * SqliteProductManager, so those singletons must already hold the current calculation before these
 * methods run.
 */
package com.talvatia.pay.saas.calc;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OneCouponPayModel;
import com.talvatia.pay.saas.jarmodel.OrderBillPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayCouponModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberBaseListModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.manager.LightCouponDisWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartCouponModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.PromotionHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.talvatia.saas.order.client.order.GroupPayDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeDetailInfo;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields; every method is static and works only on its arguments and on the singletons it
 * calls.
 */
public class AppCalcUtils {

    /**
     * 计算优惠券是否有效
     */
    public static boolean isCouponVaild(CouponDisData couponData) {
        // A null container counts as invalid here, so callers can pass the raw response field
        // without a null check; at least one detail entry is required.
        return couponData != null && couponData.getDetailList() != null && couponData.getDetailList().size() > 0;
    }

    /**
     * 计算次卡是否有效
     */
    public static boolean isTimeCardVaild(TimesCardDisData couponData) {
        // Same rule as the coupon check: valid only with a non-null container holding at least one
        // times card.
        return couponData != null && couponData.getTimesCardList() != null && couponData.getTimesCardList().size() > 0;
    }

    /**
     * 判断是否为汽油次卡
     *
     * @param timesCardType
     * @return
     */
    public static boolean isTimeGasCard(String timesCardType) {
        return DataConstants.TimeCardType.GAS_LIST.contains(timesCardType);
    }

    /***
     * 判断会员优惠券是否下发
     * @param member
     * @return
     */
    public static boolean isCouponVaild(MemberInfoModel member) {
        // True only when the member has at least one coupon in the usable list; a null member
        // yields false.
        return member != null && member.getCanUseCouponList() != null && member.getCanUseCouponList().size() > 0;
    }

    /***
     * 获取会员券次卡集合
     * @param couponData
     * @return
     */
    public static List<MemberBaseListModel> getMemberCouponList(boolean isUserData, OrderMemberDisData couponData) {
        // Always returns a new list, never null, so an empty list means nothing to show.
        List<MemberBaseListModel> list = new ArrayList<>();
        if (couponData == null)
            return list;
        List<TimesCardDisDetailData> lstTimeCard;
        List<CouponDisDetailData> lstCoupon;
        if (couponData.getTimesCardDisData() != null) {
            TimesCardDisData timeCardData = couponData.getTimesCardDisData();
            // isUserData picks the usable lists; false picks the disabled lists. The same flag
            // drives both the times-card and coupon sections.
            if (isUserData) {
                lstTimeCard = timeCardData.getTimesCardList();
            } else {
                lstTimeCard = timeCardData.getDisableTimesCardList();
            }
            // Times cards are added before coupons, so in the result all entries tagged 4 come
            // ahead of those tagged 2.
            if (lstTimeCard != null && !lstTimeCard.isEmpty()) {
                for (TimesCardDisDetailData model : lstTimeCard) {
                    list.add(new MemberBaseListModel(4, model)); //次卡
                }
            }
        }
        if (couponData.getCouponDisData() != null) {
            if (isUserData) {
                lstCoupon = couponData.getCouponDisData().getDetailList();
            } else {
                lstCoupon = couponData.getCouponDisData().getDisableCouponList();
            }
            if (lstCoupon != null && !lstCoupon.isEmpty()) {
                for (CouponDisDetailData model : lstCoupon) {
                    list.add(new MemberBaseListModel(2, model)); //优惠券
                }
            }
        }

        return list;
    }

    /***
     * 判断优惠券是否可叠加使用
     * @return
     */
    public static boolean isCanMulit(CouponDisDetailData model, List<CouponDisDetailData> listModel) {
        // A coupon stacks only when both the "04" and "05" checks pass and its own multiUse flag
        // is "1". Example: a candidate of type "04" while a used list already holds a "04" fails
        // the first check, because the used type equals favbType and so skips the continue.
        return isCanMulit("04", model, listModel)
                && isCanMulit("05", model, listModel)
                && "1".equals(model.getMultiUse());
    }

    /***
     * 判断是否可以叠加使用
     * @return
     */
    private static boolean isCanMulit(String favbType, CouponDisDetailData model, List<CouponDisDetailData> listModel) {
        // With nothing used yet this check passes, but the public overload still requires multiUse
        // to be "1".
        if (listModel.isEmpty()) {   //已使用集合为空，则可以
            return true;
        }
        // The rule applies only when the candidate itself has the type being checked; any other
        // type passes this check.
        if (!favbType.equals(model.getCouponType())) { //如果当前优惠券不同，则忽略
            return true;
        }
        // Every already-used coupon must both differ from favbType and belong to ONLY_MULIT_LIST;
        // the first one that does not returns false.
        for (CouponDisDetailData usedmodel : listModel) {
            //已使用的券类型不同且属于可叠加类型时，可以共用
            if (!favbType.equals(usedmodel.getCouponType())
                    && DataConstants.FavbType.ONLY_MULIT_LIST.contains(usedmodel.getCouponType())) {
                continue;
            }
            return false;
        }

        return true;
    }

    /***
     * 会员优惠券是否可以叠加
     * @param couponInfo
     * @return
     */
    public static boolean isCanMulit(MemberCouponInfo couponInfo) {
        // Type "04" member coupons never stack, whatever their multiUse flag says.
        if ("04".equals(couponInfo.getFavbType())) {
            return false;
        }
        return "1".equals(couponInfo.getMultiUse());
    }

    /***
     * 获取优惠券详细条目的唯一标识
     * @return
     */
    public static String getGroupDetailUuid(GroupPayDetail detail) {
        // The key is "couponCode_couponId" when a cashier coupon code exists, otherwise the disId
        // as text. updateOrderGroupList and newGroupPayType build uuids with this same method, so
        // lookups in groupUuidPayMap depend on this format staying the same.
        if (!TextUtils.isEmpty(detail.getCashierCouponId())) { //有券码时用券码和券id区分
            return detail.getCashierCouponId() + "_" + detail.getMetuanCouponId();
        } else { //默认用disId区分优惠券详细
            return detail.getDisId() + "";
        }
    }

    /***
     * 判断当前优惠券信息有新的优惠券(菜品优惠券)
     * @return
     */
    public static boolean hasNewCoupon(GroupPayDisData payDisData) {
        if (payDisData == null || payDisData.getGroupPayDisList() == null || payDisData.getGroupPayDisList().isEmpty()) {
            return false;
        }
        // Two or more groups count as new coupons without any look at their dish group types.
        if (payDisData.getGroupPayDisList().size() >= 2) {   //当优惠组返回的优惠券长度不小于2，则说明有新的优惠券存在
            return true;
        }
        // With exactly one group, the answer depends on whether any of its details has a
        // new-coupon dish group type.
        for (GroupPayDisInfo disInfo : payDisData.getGroupPayDisList()) {
            if (hasNewCoupon(disInfo)) {
                return true;
            }
        }
        return false;
    }

    /***
     * 是否拥有优惠券下发
     * @param payDisData
     * @return
     */
    public static boolean hasCoupon(GroupPayDisData payDisData) {
        // Only checks that at least one group exists; unlike hasNewCoupon, the detail types are
        // not looked at.
        if (payDisData == null || payDisData.getGroupPayDisList() == null || payDisData.getGroupPayDisList().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * 优惠券详情中存在新菜品优惠券时为true，否则为false
     *
     * @param disInfo
     * @return
     */
    public static boolean hasNewCoupon(GroupPayDisInfo disInfo) {
        // A null or empty detail list gives false; otherwise the method returns true at the first
        // detail whose dishGroupType is in NEW_COUPON_TYPE_LIST.
        if (disInfo.getGroupPayDetailList() == null || disInfo.getGroupPayDetailList().isEmpty()) {
            return false;
        }

        for (GroupPayDetail detail : disInfo.getGroupPayDetailList()) {
            if (ProductConst.DishGroupType.NEW_COUPON_TYPE_LIST.contains(detail.getDishGroupType())) {
                return true;
            }
        }
        return false;
    }

    /***
     * 优惠券填充，并且重新给PayCouponModel填充goodsId
     * @param payType
     * @param couponModel
     */
    public static void updatePayType(PayTypeModel payType, PayCouponListModel couponModel) {
        // couponModel itself must be non-null; only a null payType or a null inner list causes an
        // early return.
        if (payType == null || couponModel.getList() == null) return;

        for (PayCouponModel pc : couponModel.getList()) {
            // Each pay coupon is matched by its third product id. Non-goods coupons get goodsId 0,
            // and unmatched entries keep their current values.
            PayTypeModel newPay = payType.getPayTypeWithCouponId(pc.getThirdProductId());
            if (newPay != null && newPay.getCouponModel() != null) {
                pc.setGoodsId(newPay.getCouponModel().isGoodsCoupon() ? newPay.getCouponModel().getGoodsId() : 0);
                pc.setDishGroupType(newPay.getCouponModel().getDishGroupType()); //设置改券的优惠类型
            }
        }
    }

    /**
     * 为discountModel 复制PaytypeModel相关字段值
     *
     * @param payType
     * @param discountModel
     */
    public static void updatePayType(PayTypeModel payType, DiscountItemModel discountModel) {
        // The pay type is looked up by third coupon id first, then by coupon discount id when that
        // id is positive. If neither matches, only updateDishFaceValue runs.
        PayTypeModel newPay = null;
        if (!TextUtils.isEmpty(discountModel.getThirdCouponId())) {
            newPay = payType.getPayTypeWithCouponId(discountModel.getThirdCouponId());
        }
        if (newPay == null && discountModel.getCouponDiscountId() > 0) {
            newPay = payType.getNewGroupPayType(discountModel.getCouponDiscountId());
        }

        if (newPay != null && newPay.getCouponModel() != null) {
            List<Long> disableList = newPay.getCouponModel().getUnDiscountGoodsIdList();
            // A null source list becomes an empty list. Either way a new ArrayList is stored, so
            // later edits on the discount model do not reach the coupon model's list.
            discountModel.setUnDiscountGoodsIdList(disableList != null ? new ArrayList<>(disableList) : new ArrayList<Long>());

            discountModel.setIsExcludeFixGoods(newPay.getCouponModel().getIsExcludeFixGoods());
            discountModel.setDetailType(newPay.getCouponModel().getDetailType());
            discountModel.setDishGroupType(newPay.getCouponModel().getDishGroupType());
        }
        // Runs after the fields are copied, so when a match was found the face value is
        // recalculated with the new dish group type.
        discountModel.updateDishFaceValue();
    }

    /**
     * 更新优惠券组的 groupPayType
     * @param payType
     * @param requireData
     */
    public static void updatePayType(PayTypeModel payType, GroupPayRequireData requireData) {
        // The group's own pay type is set even when the detail list is empty; that list must be
        // non-null, since isEmpty is called on it.
        requireData.setGroupPayType(payType.getPayId());

        if (requireData.getGroupPayInfoList().isEmpty()) return;
        for(GroupPayDetail detail:requireData.getGroupPayInfoList()) {
            detail.setGroupPayType(payType.getPayId());
        }
    }

    /***
     * 将传入的discountModel 关联的couponModel 保存到GroupPayModel中
     * @param payType
     * @param discountModel
     */
    public static GroupPayRequireData newGroupPayType(PayTypeModel payType, DiscountItemModel discountModel) {
        // Uses the same two-step lookup as updatePayType(PayTypeModel, DiscountItemModel): third
        // coupon id first, then coupon discount id.
        PayTypeModel newPay = null;
        if (!TextUtils.isEmpty(discountModel.getThirdCouponId())) {
            newPay = payType.getPayTypeWithCouponId(discountModel.getThirdCouponId());
        }
        if (newPay == null && discountModel.getCouponDiscountId() > 0) {
            newPay = payType.getNewGroupPayType(discountModel.getCouponDiscountId());
        }

        GroupPayRequireData result;
        if (newPay != null && newPay.getCouponModel() != null) {
            // Matched branch: the detail starts from the stored coupon model. The cashier-side
            // values (selected count, coupon code, ids, face value, actual receipts, dish group
            // type) are then taken from discountModel.
            GroupPayDetail detailInfo = CopyBeanUtils.copyGroupBean(newPay.getCouponModel());
            detailInfo.setGroupPayType(payType.getPayId());
            detailInfo.setCashierDiscountNum(discountModel.getSelectCount());
            detailInfo.setCashierCouponId(discountModel.couponCode);

            detailInfo.setMetuanCouponId(discountModel.getMetuanCouponId());
            detailInfo.setFaceValue(discountModel.getFaceValue());
            detailInfo.setActualReceipts(discountModel.getActualReceipts());
            detailInfo.setDishGroupType(discountModel.getDishGroupType());

            result = CopyBeanUtils.copyPayType(newPay, detailInfo);

            // Pushes payType's id onto the group and onto every detail, overwriting whatever
            // copyPayType carried over from newPay.
            updatePayType(payType, result);

        } else { //如果当前支付方式未找到参考内容，则将当前支付方式设置到新的分组枚举项中
            // Fallback branch: the detail is built from discountModel itself and becomes the
            // group's only detail. The group's uuid comes from getGroupDetailUuid so that later
            // lookups by uuid can find it.
            GroupPayDetail detailInfo = CopyBeanUtils.copyGroupBean(discountModel);
            detailInfo.setGroupPayType(payType.getPayId());
            detailInfo.setDishGroupType(discountModel.getDishGroupType()); //设置当前优惠类型

            result = CopyBeanUtils.copyPayType(payType, detailInfo);
            result.setGroupPayInfoList(new ArrayList<>(Arrays.asList(detailInfo)));
            result.setUuid(AppCalcUtils.getGroupDetailUuid(detailInfo));
        }

        return result;
    }

    /***
     * 更新购物车所有产品的优惠券使用map数据
     * @param unDisCouponListMap
     */
    public static void updateCartGroupMap(HashMap<String, CartCouponModel> unDisCouponListMap, OrderModel newOrder) {
        // A null order or an empty group map leaves the cart map untouched.
        if (newOrder == null || newOrder.getGroupPayMap().isEmpty()) {
            return;
        }
        //[1]、更新购物车优惠券不可以优惠商品；从当前新的订单中获得
        for (String uuid : newOrder.getGroupPayMap().keySet()) {
            for (GroupPayModel pay : newOrder.getGroupPayMap().get(uuid)) {
                // Only dish-type groups with at least one distribution detail affect the cart map.
                if (!pay.isDishGroup() || pay.getDisList().isEmpty())    //过滤掉非菜品优惠券
                    continue;
                for (DisDetailInfoModel detail : pay.getDisList()) {
                    // Keys are cart line numbers (thirdDetailNo). An entry is created on first
                    // use, so details from several groups for the same line all collect in one
                    // CartCouponModel.
                    CartCouponModel canUseDisCoupon = unDisCouponListMap.get(detail.getThirdDetailNo());  //获取购物车某个条目的已使用的优惠券
                    if (canUseDisCoupon == null) {
                        canUseDisCoupon = new CartCouponModel();
                        unDisCouponListMap.put(detail.getThirdDetailNo(), canUseDisCoupon);
                    }
                    // The group's discount name is set before apply, so the applied detail carries
                    // the name of the coupon it came from.
                    detail.setCouponName(pay.getCashierDiscountName());
                    canUseDisCoupon.apply(detail);
                }
            }
        }
    }

    /***
     * 更新轻量级优惠券分配
     * @param lightDisCounponMap
     * @param groupPayModelList
     * @param originAll
     */
    public static void updateLightCouponDisMap(HashMap<String, CartCouponModel> lightDisCounponMap, List<GroupPayModel> groupPayModelList, List<CartProductModel> originAll) {
        // Both output collections are cleared first, so with a null or empty cart they come back
        // empty rather than stale.
        lightDisCounponMap.clear();
        groupPayModelList.clear();
        if (originAll == null || originAll.isEmpty()) {
            return;
        }
        checkUpOtherCoupon:
        {
            //收集当前优惠券组的全部明细
            for (GroupPayRequireData model : AppCalcManager.getInstance().groupPayListMap.values()) {
                if (model.getGroupPayInfoList() == null || model.getGroupPayInfoList().isEmpty()) {
                    continue;
                }
                for (GroupPayDetail model2 : model.getGroupPayInfoList()) {
                    groupPayModelList.add(CopyBeanUtils.copyGroupPayBean(model2));
                }
            }
            //创建轻量级优惠券分配器
            LightCouponDisWork lightCouponDisWork = new LightCouponDisWork(originAll, groupPayModelList);
            Map<String, CartCouponModel> canDisCounponMap = lightCouponDisWork.onWork();
            lightDisCounponMap.putAll(canDisCounponMap);
        }


    }

    /**
     * Copies the server-calculated discount amount from the response back onto the matching
     * GroupPayModel of the order. Details whose uuid has no entry in groupUuidPayMap are skipped.
     */
    public static void updateOrderGroupList(OrderModel newOrder, OrderDisCalcRspData rspData) {
        if (newOrder == null || newOrder.getGroupPayMap().isEmpty() || rspData == null || rspData.getGroupPayDisData() == null) {
            return;
        }
        List<GroupPayDisInfo> allPayList;
        //[1]、更新订单优惠券组
        updateGroup:
        {
            allPayList = rspData.getGroupPayDisData().getGroupPayDisList();
            if (allPayList == null || allPayList.isEmpty()) {
                // Leaving the labelled block ends the method without changes when the response has
                // no groups.
                break updateGroup;
            }
            for (GroupPayDisInfo subPayList : allPayList) {
                if (subPayList.getGroupPayDetailList() == null || subPayList.getGroupPayDetailList().isEmpty()) {
                    continue;
                }
                for (GroupPayDetail detail : subPayList.getGroupPayDetailList()) {
                    String uuid = AppCalcUtils.getGroupDetailUuid(detail);
                    GroupPayModel groupPayModel = newOrder.getGroupUuidPayMap().get(uuid);
                    if (groupPayModel == null)
                        continue;
                    groupPayModel.setCashierDiscountAmt(detail.getCashierDiscountAmt());
                }
            }
        }
    }

    /**
     * 购买次卡、优惠券是否最大可选
     *
     * @return
     */
    public static boolean isCardMaxCount(TimesCardInfo couponModel) {
        // Returns true when the limit flag is exactly "0"; any other value, including null, gives
        // false.
        return "0".equals(couponModel.getTimesLimitFlag());
    }

    /**
     * 购买次卡、优惠券是否最大可选
     *
     * @return
     */
    public static boolean isCardMaxCount(TimesCardDisDetailData couponModel) {
        return "0".equals(couponModel.getTimesLimitFlag());
    }

    /***
     * 选择的dishInfo 产品ID -- 是的指定
     *
     * @param itemDisDetailData
     * @param goodsDisTimes
     * @return
     */
    public static boolean isContains(ItemDisDetailData itemDisDetailData, GoodsDisTimes goodsDisTimes) {
        // A match on either field is enough: equal goods ids, or equal related goods ids.
        if (itemDisDetailData.getGoodsId() == goodsDisTimes.getGoodsId() || itemDisDetailData.getRelateGoodsId() == goodsDisTimes.getRelateGoodsId()) {
            return true;
        }
        return false;
    }

    /**
     * 重置次卡信息
     *
     * @param itemInfo
     */
    public static void resetTimeCard(TimesCardInfo itemInfo) {
        // A null card is ignored. Otherwise the card is flagged for recalculation and its required
        // goods list is emptied, if present.
        if (itemInfo == null) return;
        itemInfo.setNeedCaculator(true);
        if( itemInfo.getRequireGoodsDisList() != null ) {
            itemInfo.getRequireGoodsDisList().clear();
        }
    }

    /**
     * 解析次卡数据
     *
     * @param couponData
     * @return
     */
    public static HashMap<Long, DisTimesCardInfo> parseTimeCardData(boolean isTimeCard, TimesCardDisData couponData) {
        // Always returns a new map; an invalid or empty card list gives an empty map.
        HashMap<Long, DisTimesCardInfo> goodsTimeMap = new HashMap<>();
        if (!AppCalcUtils.isTimeCardVaild(couponData)) {
            return goodsTimeMap;
        }

        DisTimesCardInfo itemInfo;
        for (TimesCardDisDetailData cardModel : couponData.getTimesCardList()) {
            // Only cards marked selected ("1") with at least one required use are kept. They are
            // keyed by times card id, so a later card with the same id replaces an earlier one.
            if ("1".equals(cardModel.getHasSelected())
                    && cardModel.getRequireTimes() >= 1) {  //选中的优惠券
                itemInfo = CopyBeanUtils.copyTimeCard(cardModel);
                goodsTimeMap.put(itemInfo.getTimesCardId(), itemInfo);
            }
        }
        return goodsTimeMap;
    }

    /**
     * 解析优惠券数据
     *
     * @param couponData
     * @return
     */
    public static Map<Long, Long> parseCouponData(boolean isCoupon, CouponDisData couponData) {
        // Keys are merchant coupon ids and values the requested count. Only coupons selected with
        // "1" and a count of at least 1 are kept.
        Map<Long, Long> couponMap = new HashMap<>();
        if (!AppCalcUtils.isCouponVaild(couponData)) {
            return couponMap;
        }
        for (CouponDisDetailData cardModel : couponData.getDetailList()) {
            if ("1".equals(cardModel.getHasSelected())
                    && cardModel.getRequireCouponSum() >= 1) {  //选中的优惠券
                couponMap.put(cardModel.getMchntCouponId(), cardModel.getRequireCouponSum());
            }
        }
        return couponMap;
    }

    /************************************************************************************************
     * 判断当前是否为购买次卡
     *
     * @return
     */
    public static boolean isTimeCardPay(OrderDisCalcRspData rspData) {
        // True only when the times-card discount goods amount in the response is positive.
        return rspData != null && rspData.getTimesCardDisData() != null && rspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0;
    }


    /***
     *  是否可以选次卡购买
     * @param rspData
     * @return
     */
    public static boolean isTimeCardGoPay(OrderDisCalcRspData rspData) {
        return false;
    }

    /***
     * 获取次卡可选择数量（选择数量不超过可优惠次数）
     * @param timesCard
     * @return
     */
    public static long getTimeCountSelectCount(TimesCardDisDetailData timesCard) {
        // The selectable count is capped at the card's discount times: for example, requireTimes 5
        // and disTimes 3 give 3, and 2 and 3 give 2.
        long selectNum = timesCard.getRequireTimes();
        long maxNum = timesCard.getDisTimes();
        return selectNum > maxNum ? maxNum : selectNum;
    }

    /***
     * 获取次卡购买时可购买的最大数量 = 关联商品可使用次数之和
     * @param timesCard
     * @return
     */
    public static long getTimeCountMaxCount(TimesCardDisDetailData timesCard) {
        // Sums canUseTimes over the related goods, for example 2 + 3 = 5; a null list gives 0.
        long maxNum = 0;
        List<GoodsDisTimes> goodsDisTimes = timesCard.getGoodsRelateList();
        if( goodsDisTimes != null ) {
            for (GoodsDisTimes times : timesCard.getGoodsRelateList()) {
                maxNum += times.getCanUseTimes();
            }
        }
        return maxNum;
    }

    /**
     * 当前一系列的优惠券是否为美团一码多券
     *
     * @param groupPayDetail
     * @return
     */
    public static boolean isOneCouponPay(GroupPayDetail groupPayDetail) {
        // Compared as a string, so a null dish group type gives false.
        return "3".equals(groupPayDetail.getDishGroupType());
    }

    /**
     * 当前支付券是否为带券码的第三方券
     *
     * @param detail
     * @return
     */
    public static boolean isThirdCoupon(GroupPayDetail detail) {
        // Both conditions are needed: a positive id and a non-empty cashier coupon code.
        return detail.getMetuanCouponId() > 0 && !TextUtils.isEmpty(detail.getCashierCouponId());
    }

    /**
     * 是否有优惠券为0，即表示传入零元券：通常情况一个券只会存在一个零元素
     *
     * @param rspData
     * @return
     */
    public static boolean isCouponZero(OrderDisCalcRspData rspData) {
        // Any missing level of the response gives false.
        if (rspData == null || rspData.getGroupPayDisData() == null || rspData.getGroupPayDisData().getGroupPayDisList() == null) return false;

        List<GroupPayDisInfo> disInfoList = rspData.getGroupPayDisData().getGroupPayDisList();
        // Returns true at the first group whose total discount is zero or negative.
        for( GroupPayDisInfo info:disInfoList ) {
            if( info.getTotalDisAmt() <= 0 ) {
                return true;
            }
        }
        return false;
    }



    /**
     * 判断指定的优惠分组数据是否来自指定的产品条目
     *
     * @param product
     * @param couponList
     * @return
     */
    public static List<GroupPayModel> isCouponDishDis(CartProductModel product, List<GroupPayModel> couponList) {
        // A null product returns a copy of every group. A product with no cart coupon model, or
        // one with an empty list, returns an empty list.
        List<GroupPayModel> lst = new ArrayList<>();
        if (couponList == null || couponList.isEmpty()) return lst;

        if (product == null) {
            lst.addAll(couponList);
            return lst;
        }
        CartCouponModel cm = ShopCartManager.getInstance().getCouponModel(product.getUuid());
        if (cm == null || cm.list.isEmpty()) {
            return lst;
        }

        // A group is added once for each of its details whose line number equals the product uuid.
        for (GroupPayModel groupPay : couponList) {
            if (groupPay.getDisList() == null || groupPay.getDisList().isEmpty()) {
                continue;
            }
            for (DisDetailInfoModel dm : groupPay.getDisList()) {
                if (dm.getThirdDetailNo().equals(product.getUuid())) {
                    lst.add(groupPay);
                }
            }
        }
        return lst;
    }

    /***
     * 判断包含有效的会员优惠类型
     * @param memberDisTypeList
     * @return
     */
    public static boolean hasMemberDisType(ArrayList<String> memberDisTypeList) {
        // A null or empty list has no member discount.
        if (memberDisTypeList == null || memberDisTypeList.isEmpty()) {
            return false;
        }
        boolean memDis = false;
        // Empty entries and "00" are skipped; the first other value makes the result true.
        for (String disType : memberDisTypeList) {
            if (TextUtils.isEmpty(disType) || "00".equals(disType)) { //无会员优惠
                continue;
            }
            memDis = true;
            break;
        }

        return memDis;
    }

    /***
     * 获取一券多码支付被退单信息
     * @param model
     * @return
     */
    public static CharSequence getOneCouponPayRefundMsg(OneCouponPayModel model) {
        // The message always starts with the confirmation text; a null model returns only that
        // header.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        sb.append(I18nUtils.getString(R.string.yi_xia_yi_jian_mai_dan_guan_lian_liu_shui_hui_tong_shi_che_xiao_dqing_que_ren_shi_fou_che_xiao_jn));

        if (model == null || model.getCouponList() == null) {
            return sb;
        }

        // Adds one bullet line per entry in the coupon count map, showing the deal title and its
        // count.
        for (OneCouponPayModel.OneCouponInfo ci : model.getCouponCountMap().values()) {
            sb.append("\n \u2022 " + ci.getDealTitle() + "（" + ci.getCount() + I18nUtils.getString(R.string.zhang_22));
        }

        // The payment line is added only when a pay amount above zero exists; the amount is
        // formatted with StringHelp.formatSymbolMoneyFen.
        if (model.getPayData() != null && model.getPayData().getPayAmt() > 0) {
            sb.append("\n \u2022 " + model.getPayData().getPayName() + "：" + StringHelp.formatSymbolMoneyFen(model.getPayData().getPayAmt()) + I18nUtils.getString(R.string.yuan));
        }

        return sb;
    }

    /**
     * Example: single-order limit 2 and total 5 give 2; a limit of 0 or of 7 with total 5 gives 5,
     * because the limit applies only when it is above 0 and below the total.
     */
    public static long getCouponMaxCount(CouponDisDetailData disDetailData) {
        int singleUse = disDetailData.getSingleOrderUseSum(); //单笔订单可使用数量
        if (singleUse > 0 && singleUse < disDetailData.getTotalSum()) { //单笔限制大于0且小于总量时，取单笔限制
            return singleUse;
        }
        return disDetailData.getTotalSum();
    }

    /***
     * 更新满赠信息内容
     *
     * @param discountInfo
     * @param uuidList
     */
    public static void updateDiscountInfoGoodsList(ScteDiscountInfo discountInfo, HashSet<Long> uuidList) {
        // Both lists are replaced with new empty lists on every call, so results from earlier
        // calls never remain.
        discountInfo.setUnDiscountGoodsIdList(new ArrayList<Long>());
        discountInfo.setOnlyDiscountGoodsIdList(new ArrayList<Long>());

        if (uuidList.isEmpty()) {
            return;
        }
        //0、获取全部标签信息
        List<Long> tagList = discountInfo.getParticipateGroupList();
        boolean unDisFlag = false;
        if (!discountInfo.getNonParticipateGroupList().isEmpty()) {
            tagList = discountInfo.getNonParticipateGroupList();
            unDisFlag = true;
        }

        //2、过滤包含指定tagList 内容的产品
        List<Long> calList = new LinkedList<>();
        // Keeps the products whose bound type ids ArrayUtils.setContains reports as matching
        // tagList; products with no bound types are skipped.
        if (!tagList.isEmpty()) {
            for (Long uid : uuidList) {
                List<Long> groupList = SqliteProductManager.getInstance().getBindProductTypeIdsByProductId(uid);
                if (groupList.isEmpty()) {
                    continue;
                }
                if (ArrayUtils.setContains(groupList, tagList)) {
                    calList.add(uid);
                }
            }

            //过滤指定商品列表
            if (!discountInfo.getFilterTypeGoodsList().isEmpty()) {
                // Goods named in the filter list are removed after the tag match.
                calList.removeAll(discountInfo.getFilterTypeGoodsList());
            }
        }
        // The target list never ends up empty: when nothing matches, it receives the single value
        // 0L.
        if (calList.isEmpty()) {
            calList.add(0L);
        }

        //更新当前列表
        if (unDisFlag) {
            discountInfo.getUnDiscountGoodsIdList().addAll(calList);
        } else {
            discountInfo.getOnlyDiscountGoodsIdList().addAll(calList);
        }
    }


    /***
     * 过滤可用的券包列表
     * @param couponList
     * @return
     */
    public static List<PayTypeModel> filterCouponList(boolean filterCanCoupon,List<PayTypeModel> couponList) {
        // The coupon check needs the cart lines from the last calculation held by AppCalcManager;
        // without that response the result is an empty list.
        OrderDisCalcRspData rspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if( rspData == null ) {
            return new ArrayList<>(0);
        }

        List<ItemDisDetailData> cartData = rspData.getDetailDataList();
        if( couponList == null || couponList.isEmpty() || (cartData == null ||cartData.isEmpty()) ) {
            return new ArrayList<>(0);
        }

        // Works on a copy, so the caller's list keeps its order and contents. Each model's
        // errorMsg is overwritten, with null meaning usable.
        List<PayTypeModel> result = new ArrayList<>(couponList);
        List<PayTypeModel> nouseList = new ArrayList<>(couponList.size());
        Iterator<PayTypeModel> iterator = result.iterator();

        PayTypeModel model;
        String msg;
        while (iterator.hasNext()) {
            model = iterator.next();
            msg = canCoupon(model.getCouponModel(), cartData);
            model.errorMsg = msg;
            if (!TextUtils.isEmpty(msg)) {
                iterator.remove();
                nouseList.add(model);
            }
        }
        // Unusable coupons are either dropped or appended after all usable ones, keeping their
        // relative order.
        if( !filterCanCoupon ) {
            result.addAll(nouseList);
        }

        return result;
    }

    /**
     * Returns null when the coupon fits the cart, otherwise a message giving the reason. The
     * validity period is checked first.
     */
    private static String canCoupon(DiscountItemModel coupon, List<ItemDisDetailData> cartData) {
        if(!PromotionHelp.isDiscountItemSupport(coupon)) {
            return I18nUtils.getString(R.string.bu_zai_you_xiao_qi_fan_wei);
        }
        // A goods coupon fits when any cart line has its goods id as either goodsId or
        // relateGoodsId.
        if( coupon.isGoodsCoupon() ) {
            long goodsId = coupon.getGoodsId();
            for (ItemDisDetailData product : cartData) {
                if( product.getGoodsId() == goodsId || product.getRelateGoodsId() == goodsId ) {
                    return null;
                }
            }

        } else {
            List<Long> unProductIds = coupon.getUnDiscountGoodsIdList();
            // "01" needs any line that is not fixed-price; "02" needs any line in the list; "03"
            // needs any line outside it. Any other code counts as usable.
            switch (coupon.getIsExcludeFixGoods()) {
                case "01": //存在非定价商品即可用
                    for (ItemDisDetailData product : cartData) {
                        if( !product.isFixedPriceGoods() ) {
                            return null;
                        }
                    }
                    break;
                case "02": //存在列表中的商品即可用
                    for (ItemDisDetailData product : cartData) {
                        if( unProductIds.contains(product.getGoodsId()) || unProductIds.contains(product.getRelateGoodsId()) ) {
                            return null;
                        }
                    }
                    break;
                case "03": //存在列表外的商品即可用
                    for (ItemDisDetailData product : cartData) {
                        if( !(unProductIds.contains(product.getGoodsId()) || unProductIds.contains(product.getRelateGoodsId())) ) {
                            return null;
                        }
                    }
                    break;
                default:
                    return null;
            }
        }

        // Reached when no case found a fitting line; the message says no applicable goods.
        return I18nUtils.getString(R.string.mei_you_shi_yong_de_shang_pin);
    }

    /**
     * Returns null when the tax rate or map is missing or empty, or when no entry lists this rate.
     */
    public static String calcFreeTaxRateStr(String taxRate, HashMap<Long, List<String>> taxRateMap) {
        if (taxRate == null || taxRateMap == null || taxRateMap.isEmpty()) {
            return null;
        }

        List<Long> list = new ArrayList<>();
        List<String> tmpList;
        // Collects every key whose string list contains the given rate. HashMap iteration order is
        // unspecified, so the order of ids in the joined string is not fixed.
        for (Map.Entry<Long, List<String>> entry : taxRateMap.entrySet()) {
            tmpList = entry.getValue();
            if (tmpList == null || !tmpList.contains(taxRate)) {
                continue;
            }
            list.add(entry.getKey());
        }
        if (list.isEmpty()) {
            return null;
        }
        return ArrayUtils.arrayToString(list);
    }

    /***
     *  获取当前税额免税策略得 typeId str
     * @param tax
     * @param taxOutList
     * @return
     */
    public static String calcTaxOutFreeTaxRateStr(OrderTaxInfoModel tax,List<OrderTaxInfoModel> taxOutList) {
        if( tax == null || taxOutList == null || taxOutList.isEmpty()) {
            return null;
        }
        List<Long> list = new ArrayList<>();
        // An out-tax model qualifies when any of its details has the same tax type id, a non-empty
        // free type and a tax amount of 0.
        for( OrderTaxInfoModel outModel:taxOutList ) {
            List<OrderTaxInfoModel.TaxDetailInfoModel> outModelDetilList = outModel.getTaxDetailInfoList();
            if( outModelDetilList == null || outModelDetilList.isEmpty() ) {
                continue;
            }
            boolean isVaild = false;
            for( OrderTaxInfoModel.TaxDetailInfoModel detail:outModelDetilList ) {
                if( detail.getTaxTypeId() != null && detail.getTaxTypeId() ==  tax.getTaxTypeId() //税率类型一致
                        && !TextUtils.isEmpty(detail.getFreeType()) && detail.getTaxAmount() == 0) {
                    isVaild = true;
                    break;
                }
            }
            if( isVaild ) {
                // Each qualifying tax type id is added once, even if several out-tax models share
                // it.
                if(  !list.contains(outModel.getTaxTypeId())) {
                    list.add(outModel.getTaxTypeId());
                }
            }
        }
        if( list.isEmpty() ) {
            return null;
        }
        return ArrayUtils.arrayToString(list);
    }

    /***
     * 获取部分支付时可支付的服务费：服务费减去其他账单已支付的部分，且不超过subPayMaxFee（大于0时）
     * @param subPayMaxFee
     * @return
     */
    public static long getPartPayServiceTip(long subPayMaxFee, OrderDisCalcRspData calcRspData, OrderModel groupModel, OrderBillInfoData mBillInfo) {
        // Example: calculated tip 1000 and bill tip fee 800 give 800. With 300 already paid that
        // leaves 500; subPayMaxFee 400 returns 400, and 0 returns 500.
        long tip = calcRspData.getTipAmt();
        List<String> unSsnList = new ArrayList<>();
        if (mBillInfo != null && mBillInfo.getBillModel() != null) {
            tip = Math.min(mBillInfo.getBillModel().getTipFee(), tip);

            if (groupModel != null && groupModel.getBillPayList() != null) {
                for (OrderBillPayModel payModel : groupModel.getBillPayList()) {
                    // Collects serial numbers of payments that belong to other bills; these are
                    // passed to getServiceTipPaidAmt.
                    if (!TextUtils.equals(payModel.getBillNo(), mBillInfo.getBillNo())
                            && !TextUtils.isEmpty(payModel.getPaySsn())) {
                        unSsnList.add(payModel.getPaySsn());
                    }
                }
            }

        }

        long surplus = groupModel != null ? groupModel.getServiceTipPaidAmt(unSsnList) : 0;
        // Not clamped, so the result can be negative when the paid amount exceeds the tip.
        long realPay = tip - surplus;

        if (subPayMaxFee <= 0) {
            return realPay;
        }

        return Math.min(subPayMaxFee, realPay);
    }

    /***
     * 当前为会员储值费用
     * @param groupModel
     * @return
     */
    public static boolean isMemberRechargeFee(OrderModel groupModel) {
        // A null order also counts as recharge, as does a multi-pay total of zero or less.
        return groupModel == null || groupModel.getMultiTotalPayAmt() <= 0;
    }


    /**
     * Returns without changes when either list is null or empty; otherwise the fees are rebuilt
     * from scratch.
     */
    public static void fillProductSurchargeFee(List<OrderParams.ProductParam> sourceProductList, List<SurchargeInfo> calcSurchargeList) {
        if (sourceProductList == null || sourceProductList.isEmpty() || calcSurchargeList == null || calcSurchargeList.isEmpty()) return;

        //[1]全部重置为0
        for (OrderParams.ProductParam product : sourceProductList) {
            // All three fees are reset first, so repeated calls do not add onto earlier totals.
            // Products with no matching detail end with 0.
            product.setExtraFee(0);
            product.setPackFee(0);
            product.setServiceFee(0);

        }

        //----------------------------------------------------------------------------
        Map<String, OrderParams.ProductParam> mapProduct = new HashMap<>();
        for( OrderParams.ProductParam product:sourceProductList ) {
            if( TextUtils.isEmpty(product.getThirdDetailNo()) ) {
                continue;
            }
            // Products without a line number cannot receive surcharges. When two products share a
            // number, the later one replaces the earlier in the map.
            mapProduct.put(product.getThirdDetailNo(), product);
        }

        //----------------------------------------------------------------------------

        List<SurchargeDetailInfo> detailInfoList;
        String surchargeType;
        OrderParams.ProductParam product;
        for (SurchargeInfo surChargeModel : calcSurchargeList) {  //附加费列表
            if (surChargeModel == null || surChargeModel.getDetailList() == null) {
                continue;
            }
            detailInfoList = surChargeModel.getDetailList();
            surchargeType = surChargeModel.getSurchargeType();

            for (SurchargeDetailInfo info : detailInfoList) { //详细列表
                if (info == null || TextUtils.isEmpty(info.getThirdDetailNo())) {
                    continue;
                }

                product = mapProduct.get(info.getThirdDetailNo());
                if( product == null ) {
                    continue;
                }

                // Amounts add up per line and type: two packing-fee details of 100 and 50 on one
                // line give a pack fee of 150. Other surcharge types are ignored.
                long amount = info.getSurchargeAmt();
                if ("CUS_SURCHARGE".equals(surchargeType)) {//附加费
                    product.setExtraFee(product.getExtraFee() + amount);
                } else if ("CUS_PACKING_FEE".equals(surchargeType)) {//打包费
                    product.setPackFee(product.getPackFee() + amount);
                } else if ("CUS_SERVICE_FEE".equals(surchargeType)) {//服务费
                    product.setServiceFee(product.getServiceFee() + amount);
                }

            }
        }
    }

}
