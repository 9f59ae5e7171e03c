package com.talvatia.pay.saas.calc;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.saas.order.client.data.DisCouponInfo;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.config.WechatAliCouponConfig;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.coupon.data.UserCouponInfo;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import com.talvatia.saas.order.client.service.MemberDisService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the member selections and totals between calls. Every query fills and sends the same
 * request object, so calls on one instance must not overlap.
 */
public class AppCalcManager implements AppCalcInterface {

    /**
     * Details that updateMemberLevelPrice refreshes with the current cart prices.
     */
    List<ItemDisDetailData> newDetailDataList = new LinkedList<>();
    private OrderDisReqData orderDisReqData;
    MemberDisService memberDisService;

    MemberInfoModel memberInfoModel;//会员信息、优惠券、次卡
    OrderMemberDisData memberDisData;//会员参与的优惠信息


    long totalCouponAmt, totalMemberAmt = 0, totalPointAmt = 0, totalPoint = 0;
    /**
     * Discount types from the last confirmed query, main type first and extra type second.
     */
    List<String> selectMemberDisTypeList = new ArrayList<>(4);
    /**
     * Coupon id mapped to the chosen count, from the last confirmed query.
     */
    HashMap<Long, Long> selectCouponMap = new HashMap<>();
    HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();

    boolean firstQueryMember = true;//是不是首次计算
    /**
     * -1 means the member's own total points are used.
     */
    long memberPointValue = -1;//会员实际积分数

    /**
     * Rebuilds the shared request from scratch on every call, so nothing from an earlier query
     * leaks into the next; member-specific parts are filled in only when a member is given.
     */
    private void packageMemberData(StringBuffer buffer, OrderDisReqData orderDisReqData, boolean isFirstCalc, MemberInfoModel member, List<String> discountList,
                                   HashMap<Long, Long> couponSelectMap, HashMap<Long, DisTimesCardInfo> timeData) {
        WechatAliCouponConfig config = orderDisReqData.getMemberFlagData().getWechatAliCouponConfig();
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        orderDisReqData.reset();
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
        // The mapping is inverted: split enabled sends "0" and disabled sends "1".
        orderDisReqData.getUserRequireDisData().setWipeZeroSplit(userModel.isOrderWipeZeroSplit() ? "0" : "1");

        orderDisReqData.getPayInfo().setHasTimesCardDis(false);
        updateHoliday();

        orderDisReqData.setMember(member != null);

        if (timeData == null) timeData = new HashMap<>(0);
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
        // A non-member request stops here. It keeps the reset state, with both discount types at
        // "00", no coupons and no times cards.
        if (member == null) return;

        config.setCouponDisFlag(member.getCouponDisFlag());
        config.setPointDisFlag(member.getPointDisFlag());
        config.setMemPriceDisFlag(member.getMemPriceDisFlag());
        config.setLevelDisFlag(member.getLevelDisFlag());
        config.setMemActivityDisFlag(member.getMemActivityDisFlag());
        config.setSingleSalesDisFlag(member.getSingleSalesDisFlag());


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


        orderDisReqData.getMemberInfo().setUserBirth(member.getUserBirth());
        orderDisReqData.getMemberInfo().setBalance(member.getBalance());
        orderDisReqData.getMemberInfo().setTrdBalance(member.getFreeBal());
        orderDisReqData.getMemberInfo().setTotalPoint(member.getTotalPoint());
        orderDisReqData.getMemberInfo().setUserTotalPoint(member.getUserTotalPoint());
        orderDisReqData.getMemberInfo().setMemberFlag(member.getMemberLevelDisFlag());
        orderDisReqData.getMemberInfo().setBalanceCouponFlag(member.getBalanceCouponFlag());
        orderDisReqData.getMemberInfo().setMemberLevel(member.getLevelValue());

        // -1 means no value has been set. Any value from 0 upward replaces the member's total
        // points, and that includes 0.
        if (memberPointValue >= 0) {//已设置实际积分数时，以它为会员积分
            orderDisReqData.getMemberInfo().setTotalPoint(memberPointValue);
        }

        // Only the first two entries are used, as the main and extra discount type. An empty list
        // leaves both at the "00" set above.
        if (discountList.size() >= 1) {
            orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountType(discountList.get(0));
            if (discountList.size() >= 2)
                orderDisReqData.getUserRequireDisData().getMemberRequireData().setDiscountTypeExtra(discountList.get(1));
        }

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
        // The cast to int drops any fractional part of the discount.
        orderDisReqData.getMemberRuleData().getMemberDayBenefits().setFixedDiscount((int) member.getFixedDiscount());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setMemberLevelDisFlag(member.getMemberLevelDisFlag());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelValue(member.getLevelValue() + "");
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelName(member.getLevelName());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixDisType(member.getLcType());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setLevelMaxDisAmt(member.getLevelMaxDisAmt());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixDisAmt(member.getLDisAmt());
        orderDisReqData.getMemberRuleData().getMemberLevelBenefits().setFixedDiscount((int) member.getLDist());


        // Each selected coupon id becomes one requested coupon, with the chosen count as its
        // value.
        if (!couponSelectMap.isEmpty()) {
            for (Long id : couponSelectMap.keySet()) {
                DisCouponInfo coupon = new DisCouponInfo();
                coupon.setMchntCouponId(id);
                coupon.setRequireCouponSum(couponSelectMap.get(id));
                orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisCouponList().add(coupon);
            }
        }

        if (member.getCanUseCouponList() != null && !member.getCanUseCouponList().isEmpty()) {
            // Display numbering starts again at 0 for each coupon list, so usable and unusable
            // coupons can share the same numbers.
            int sn = 0;
            for (MemberCouponInfo memberCouponInfo : member.getCanUseCouponList()) {
                UserCouponInfo userCouponInfo = memberCouponInfo.getJarCouponModel();
                userCouponInfo.setShowSn(sn++);
                userCouponInfo.setTimeLimitStr(memberCouponInfo.getTimeLimitStr());
                orderDisReqData.getMemberInfo().getUserCouponList().add(userCouponInfo);
            }
        }

        if (member.getCannotUseCouponList() != null && !member.getCannotUseCouponList().isEmpty()) {
            int sn = 0;
            for (MemberCouponInfo memberCouponInfo : member.getCannotUseCouponList()) {
                UserCouponInfo userCouponInfo = memberCouponInfo.getJarCouponModel();
                userCouponInfo.setShowSn(sn++);
                userCouponInfo.setTimeLimitStr(memberCouponInfo.getTimeLimitStr());
                orderDisReqData.getMemberInfo().getDisableCouponList().add(userCouponInfo);
            }
        }

        // Sorting a copy means the member's own times card list is never reordered.
        List<TimesCardInfo> timesCardInfos = new ArrayList<>(member.getUserTimesCardList());
        List<TimesCardInfo> timesCardInfoSelect = new ArrayList<>(3);

        // 已选中的次卡排到列表最前面
        Iterator<TimesCardInfo> it = timesCardInfos.iterator();
        while (it.hasNext()) {
            TimesCardInfo tc = it.next();
            // Runs on every card, selected or not, before it goes into the request.
            AppCalcUtils.resetTimeCard(tc);
            if (!timeData.isEmpty() && timeData.containsKey(tc.getTimesCardId())) {
                timesCardInfoSelect.add(tc);
                it.remove();
            }
        }

        if (!timeData.isEmpty()) {
            orderDisReqData.getPayInfo().setHasTimesCardDis(true);


            orderDisReqData.getUserRequireDisData().getMemberRequireData().getDisTimesCardList().addAll(CopyBeanUtils.copyTimeCard(timeData.values()));
        }

        // Selected cards go to the front in their original relative order. Unselected cards
        // follow, also in their original order.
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
        if (!LMAppConfig.isMoreMemberPrice) return;
        ShopCartManager.getInstance().updateMemberLevelPrice();
        for (ItemDisDetailData disDetailData : newDetailDataList) {
            CartProductModel cartProductModel = ShopCartManager.getInstance().getCartModelWithDetailNo(disDetailData.getDetailNo());
            // A detail with no matching cart item is skipped and keeps its previous member price
            // and points.
            if (cartProductModel == null) {
                XLog.d("【异常情况】updateMemberLevelPrice " + disDetailData.getDetailNo() + " 获取的商品对象为空了");
                continue;
            }
            disDetailData.setGoodsMemberPrice(cartProductModel.getProductModel().getMemberPrice());
            disDetailData.setGoodsMemberPoints(cartProductModel.getProductModel().getMemberPoints());
        }

    }


    /**
     * Recalculates using the selections saved by the last confirmed queryMemberDis. A null member
     * clears all saved selections first.
     */
    @Override
    @Deprecated
    public void calcMemberDis(MemberInfoModel memberInfoModel, OrderModel orderModel) {
        this.memberInfoModel = memberInfoModel;
        StringBuffer buffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(buffer, "calcMemberDis 刷新会员优惠金额");
        if (this.memberInfoModel == null) {
            selectCouponMap.clear();
            selectTimeMap.clear();
            selectMemberDisTypeList.clear();
            DeviceLogUtils.packageLog(buffer, "会员信息为空！");
        } else {
            DeviceLogUtils.packageLog(buffer, "会员信息 phone=" + this.memberInfoModel.getPhone() + " openId=" + this.memberInfoModel.getOpenId());
        }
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
        this.memberDisData = memberDisService.calcMemberDis(this.orderDisReqData);
        updateCouponNames(memberDisData.getCouponDisData());//更新优惠映射的名称
        DeviceLogUtils.packageLog(buffer, "计算完成 耗时：" + (System.currentTimeMillis() - sysTime));

        DeviceLogUtils.packageLogEnd(buffer);
        // Later calculations are no longer treated as the first one.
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
        return queryMemberDis(isUpdate, memberInfo, null, null, null, order);
    }

    @Override
    public OrderMemberDisData queryMemberDis(boolean isUpdate, MemberInfoModel memberInfoModel,
                                             List<String> discountList, HashMap<Long, Long> couponSelectMap, HashMap<Long, DisTimesCardInfo> timeData,
                                             OrderModel order) {

        // The totals must start at zero because calcMemberAmt adds to them with +=.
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
        List<ItemDisDetailData> detailDataList = getNewDetailDataLis(order);
        if (detailDataList == null || detailDataList.size() == 0) {
            DeviceLogUtils.packageLog(buffer, "警告：商品信息为空！");
        }
        orderDisReqData.setDetailDataList(detailDataList);
        DeviceLogUtils.packageLog(buffer, "商品数量=" + detailDataList.size());

        // Must run after setDetailDataList, because it resets and refills the same request object.
        packageMemberData(buffer, memberInfoModel, discountList, couponSelectMap, timeData);
        DeviceLogUtils.packageLog(buffer, "计算前 耗时：" + (System.currentTimeMillis() - sysTime));
        OrderMemberDisData memberDisData = memberDisService.queryMemberDis(orderDisReqData);
        firstQueryMember = false;
        DeviceLogUtils.packageLog(buffer, "计算完成 耗时：" + (System.currentTimeMillis() - sysTime));

        // A fresh list here lets calcMemberAmt fill it, so the applied types can still be stored
        // below even when the caller passed no list.
        if (discountList == null) discountList = new ArrayList<>(3);

        calcMemberAmt(buffer, discountList, memberDisData);

        // Without isUpdate the result is only a preview, and the stored result and selections stay
        // unchanged.
        if (isUpdate) {//为确认信息，保存选择值
            this.memberDisData = memberDisData;
            updateCouponNames(memberDisData.getCouponDisData());//更新优惠映射的名称

            selectMemberDisTypeList.clear();
            selectMemberDisTypeList.addAll(discountList);
            selectCouponMap.clear();
            selectTimeMap.clear();

            // Selections are rebuilt from what the service actually applied, not from what was
            // requested.
            selectCouponMap.putAll(AppCalcUtils.parseCouponData(true, memberDisData.getCouponDisData()));
            selectTimeMap.putAll(AppCalcUtils.parseTimeCardData(true, memberDisData.getTimesCardDisData()));
            DeviceLogUtils.packageLog(buffer, "会员确认优惠 discountList=" + selectMemberDisTypeList + "优惠劵=" + selectCouponMap + " 次卡数量=" + selectTimeMap.size());
        }

        DeviceLogUtils.packageLogEnd(buffer);

        return memberDisData;
    }

    /**
     * Overwrites the caller's discountList with the two types the service chose, so the caller
     * sees the applied types afterwards. It then adds up the amounts for those types only.
     */
    private void calcMemberAmt(StringBuffer buffer, List<String> discountList, OrderMemberDisData memberDisData) {
        if (discountList == null) {
            discountList = new ArrayList<>(3);
        } else {
            discountList.clear();
        }
        discountList.add(memberDisData.getDiscountType());
        discountList.add(memberDisData.getDiscountTypeExtra());

        // Keys are discount types: "01" points, "02" coupons, "03" member level, "04" member
        // price, "05" member day.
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
        for (String type : discountList) {
            v = map.get(type);
            // Missing or non-positive amounts are skipped. A coupon amount counts only when "02"
            // is one of the returned types.
            if (v != null && v > 0) {
                totalMemberAmt += v;
                switch (type) {
                    case "01"://积分
                        totalPointAmt = memberDisData.getIntegralDisData().getIntegralDisAmt();
                        totalPoint = memberDisData.getIntegralDisData().getIntegralDisItg();
                        break;
                    // If both "01" and "04" are returned, the later one in the list decides
                    // totalPoint.
                    case "04":
                        totalPoint = memberDisData.getMemberDisData().getGoodsMemberPoints();
                        break;
                }
            }
        }
        // The points deduction is reported separately, so it is taken out of the member total. For
        // example, with types "01" and "04", points 300 and member price 500, the sum is 800 and
        // the total becomes 500.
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
}
