/*
 * Computes member discounts as per-line amounts deducted in a fixed order: times cards first, then
 * up to two member benefit types among member price, level and member day, then member coupons,
 * then points. calc drives the sequence and mutates the pay and card arrays in place. base,
 * derived per line as pay minus card, tracks what later steps may still deduct. Each deduction
 * also writes into the line objects' discount fields. The preview flag makes calc report every
 * benefit type's possible amount and the point value as well.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.DisCouponInfo;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.MemberInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.config.IntegralRuleData;
import com.talvatia.saas.order.client.data.config.MemberFlagData;
import com.talvatia.saas.order.client.data.config.MemberRuleData;
import com.talvatia.saas.order.client.data.req.MemberRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.GoodsDisTimes;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.member.MemberDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisData;
import com.talvatia.saas.order.client.member.coupon.data.CouponDisDetailData;
import com.talvatia.saas.order.client.member.coupon.data.UserCouponInfo;
import com.talvatia.saas.order.client.member.day.MemberDayBenefits;
import com.talvatia.saas.order.client.member.level.MemberLevelBenefits;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardDisDetailData;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员优惠：次卡抵扣商品后，依次计算会员价/会员等级/会员日（04/03/05）、优惠券（02）、积分抵现（01）
 */
public class MemberDisService {

    /**
     * 查询：会员价、等级、会员日给出各自可优惠的金额供选择，选中的类型、优惠券、次卡按要求计算
     */
    public OrderMemberDisData queryMemberDis(OrderDisReqData req) {
        int n = req.getDetailDataList() == null ? 0 : req.getDetailDataList().size();
        // Preview mode: pay starts from each line's activity amount and no times-card amount has
        // been applied yet.
        return calc(req, activityAmts(req), new long[n], true);
    }

    public OrderMemberDisData calcMemberDis(OrderDisReqData req) {
        int n = req.getDetailDataList() == null ? 0 : req.getDetailDataList().size();
        // Same inputs as queryMemberDis, but non-preview, so only the chosen types' amounts are
        // filled in.
        return calc(req, activityAmts(req), new long[n], false);
    }

    private static long[] activityAmts(OrderDisReqData req) {
        // Each line's starting payable comes from OrderDisService.activityAmt; an absent line list
        // gives an empty array.
        List<ItemDisDetailData> lines = req.getDetailDataList() == null ? new ArrayList<>() : req.getDetailDataList();
        long[] pay = new long[lines.size()];
        for (int i = 0; i < pay.length; i++) {
            pay[i] = OrderDisService.activityAmt(lines.get(i));
        }
        return pay;
    }

    /**
     * pay 为各行应付，扣减会员优惠、优惠券、积分；card 记各行的次卡抵扣
     */
    OrderMemberDisData calc(OrderDisReqData req, long[] pay, long[] card, boolean preview) {
        OrderMemberDisData data = new OrderMemberDisData();
        List<ItemDisDetailData> lines = req.getDetailDataList();
        MemberInfo member = req.getMemberInfo();
        // Non-members, a missing member record or an empty cart get an empty result holding only
        // defaults.
        if (!req.isMember() || member == null || lines == null || lines.isEmpty()) {
            return data;
        }
        MemberRequireData require = req.getUserRequireDisData() == null ? null : req.getUserRequireDisData().getMemberRequireData();
        // Missing flag or rule objects are replaced by defaults, so later getters need no null
        // checks.
        MemberFlagData flag = req.getMemberFlagData() == null ? new MemberFlagData() : req.getMemberFlagData();
        MemberRuleData rule = req.getMemberRuleData() == null ? new MemberRuleData() : req.getMemberRuleData();

        // Times cards run first and fill card; every later step works from base, so the card
        // amount is not deducted again.
        applyTimesCard(lines, member, require, pay, card, data.getTimesCardDisData());
        long[] base = new long[pay.length];
        for (int i = 0; i < base.length; i++) {
            // Fee lines get a base of zero, so no member benefit, coupon or point deduction
            // touches them.
            base[i] = OrderDisService.isFeeLine(lines.get(i)) ? 0L : pay[i] - card[i];
        }

        List<String> types = new ArrayList<>(2);
        if (require != null) {
            addType(types, require.getDiscountType());
            addType(types, require.getDiscountTypeExtra());
        }
        // All three benefit arrays are computed from the same base before any is deducted, so the
        // preview amounts do not affect one another.
        long[] priceDis = memberPriceDis(lines, base, flag);
        long[] levelDis = levelDis(lines, base, rule.getMemberLevelBenefits(), flag);
        long[] dayDis = dayDis(lines, base, rule.getMemberDayBenefits(), flag);
        // With no type requested, auto-selection or a first query picks the type with the largest
        // total. A tie keeps the earlier of 04, 03, 05. If all totals are zero, nothing is chosen,
        // because addType ignores null.
        if (types.isEmpty() && (req.isNeedAutoSelectMemberDis() || (require != null && require.isFirstQuery()))) {
            String best = null;
            long bestAmt = 0L;
            for (String type : new String[]{"04", "03", "05"}) {
                long amt = OrderDisService.sum("04".equals(type) ? priceDis : "03".equals(type) ? levelDis : dayDis);
                if (amt > bestAmt) {
                    best = type;
                    bestAmt = amt;
                }
            }
            addType(types, best);
        }
        boolean hasCouponRequire = require != null && require.getDisCouponList() != null && !require.getDisCouponList().isEmpty();
        // Coupons requested by id imply type 02, but only while one of the two type slots is free.
        if (hasCouponRequire && !types.contains("02") && types.size() < 2) {
            types.add("02");
        }

        MemberDisData memberDisData = data.getMemberDisData();
        // In preview the amounts of all three benefit types are reported whether chosen or not.
        if (preview) {
            memberDisData.setMemberPriceDisAmt(OrderDisService.sum(priceDis));
            memberDisData.setMemberLevelDisAmt(OrderDisService.sum(levelDis));
            memberDisData.setMemberDayDisAmt(OrderDisService.sum(dayDis));
            memberDisData.setGoodsMemberPoints(memberPoints(lines));
        }
        for (String type : types) {
            long[] dis = "04".equals(type) ? priceDis : "03".equals(type) ? levelDis : "05".equals(type) ? dayDis : null;
            if (dis == null) {
                continue;
            }
            // A second member type deducts only from what the first left in base, since deduct
            // caps each line at the current base.
            long total = deduct(lines, pay, base, dis, true);
            // With two member types chosen, the type field ends with the later one while the
            // amount adds up both.
            memberDisData.setMemberDisType(type);
            memberDisData.setMemberDisAmt(memberDisData.getMemberDisAmt() + total);
            if (!preview) {
                if ("04".equals(type)) {
                    memberDisData.setMemberPriceDisAmt(total);
                    memberDisData.setGoodsMemberPoints(memberPoints(lines));
                } else if ("03".equals(type)) {
                    memberDisData.setMemberLevelDisAmt(total);
                } else {
                    memberDisData.setMemberDayDisAmt(total);
                }
            }
        }
        // Without type 02 the coupons are still classified and listed, on a cloned base, so
        // nothing is deducted.
        if (types.contains("02")) {
            applyCoupons(lines, member, require, pay, base, data.getCouponDisData());
        } else {
            listCoupons(lines, member, base, data.getCouponDisData());
        }
        // Points are priced after member deductions and any applied coupons, so they see the
        // reduced base. In preview without 01, only the amount is reported and nothing is
        // deducted.
        if (types.contains("01") || preview) {
            long[] pointDis = pointDis(lines, base, member, rule.getIntegralRuleData(), data);
            if (types.contains("01")) {
                // Point deductions pass true as the member argument, so they are added to each
                // line's member discount field.
                deduct(lines, pay, base, pointDis, true);
            } else {
                data.getIntegralDisData().setIntegralDisAmt(OrderDisService.sum(pointDis));
            }
        }
        // Unused slots are reported as 00.
        data.setDiscountType(types.isEmpty() ? "00" : types.get(0));
        data.setDiscountTypeExtra(types.size() < 2 ? "00" : types.get(1));
        return data;
    }

    private static void addType(List<String> types, String type) {
        // Ignores null, empty, 00 and duplicates, and never holds more than two types.
        if (type != null && !type.isEmpty() && !"00".equals(type) && !types.contains(type) && types.size() < 2) {
            types.add(type);
        }
    }

    /**
     * 从应付中扣减，记入行的会员优惠或券优惠
     */
    private static long deduct(List<ItemDisDetailData> lines, long[] pay, long[] base, long[] dis, boolean member) {
        long total = 0L;
        for (int i = 0; i < dis.length; i++) {
            // Each line deducts at most its current base, floored at zero, so a discount of 800 on
            // a base of 500 deducts 500. base and pay drop together so later steps see the
            // reduction.
            long amt = Math.min(dis[i], Math.max(0L, base[i]));
            if (amt <= 0) {
                continue;
            }
            pay[i] -= amt;
            base[i] -= amt;
            total += amt;
            ItemDisDetailData d = lines.get(i);
            // The member argument picks the line field: the member discount, or otherwise the
            // single-coupon amount.
            if (member) {
                d.setGoodsMemberDisAmt(d.getGoodsMemberDisAmt() + amt);
            } else {
                d.setSingleCouponDisAmt(d.getSingleCouponDisAmt() + amt);
            }
        }
        return total;
    }

    private static long[] memberPriceDis(List<ItemDisDetailData> lines, long[] base, MemberFlagData flag) {
        long[] dis = new long[base.length];
        // Only a flag of 0 disables member prices; any other value, null included, allows them.
        if ("0".equals(flag.getMemberPriceFlag())) {
            return dis;
        }
        for (int i = 0; i < dis.length; i++) {
            ItemDisDetailData d = lines.get(i);
            // Only lines whose member price is positive and below the activity price qualify. The
            // per-unit difference is scaled by the goods number through OrderDisService.amt and
            // capped at the line's base.
            if (d.getGoodsMemberPrice() > 0 && d.getGoodsMemberPrice() < d.getItemActivityPrice() && base[i] > 0) {
                dis[i] = Math.min(base[i], OrderDisService.amt(d.getItemActivityPrice() - d.getGoodsMemberPrice(), d.getGoodsNumber()));
            }
        }
        return dis;
    }

    private static long memberPoints(List<ItemDisDetailData> lines) {
        long points = 0L;
        // Sums over every line, fee lines included, regardless of base.
        for (ItemDisDetailData d : lines) {
            points += OrderDisService.amt(d.getGoodsMemberPoints(), d.getGoodsNumber());
        }
        return points;
    }

    private static long[] levelDis(List<ItemDisDetailData> lines, long[] base, MemberLevelBenefits level, MemberFlagData flag) {
        // Level benefits are off when absent or when either the level flag or the member flag is
        // 0.
        if (level == null || "0".equals(level.getMemberLevelDisFlag()) || "0".equals(flag.getMemberFlag())) {
            return new long[base.length];
        }
        return fixedDis(lines, base, level.getFixDisType(), level.getFixedDiscount(), level.getFixDisAmt(), level.getLevelMaxDisAmt());
    }

    private static long[] dayDis(List<ItemDisDetailData> lines, long[] base, MemberDayBenefits day, MemberFlagData flag) {
        // Unlike levels, member-day benefits need the day flag to be exactly 1, and they are
        // passed no cap.
        if (day == null || !"1".equals(day.getMemberDayFlag()) || "0".equals(flag.getMemberDayFlag())) {
            return new long[base.length];
        }
        return fixedDis(lines, base, day.getMemberDayFixDisType(), day.getFixedDiscount(), day.getMemberDayFixDisAmt(), 0L);
    }

    /**
     * 01 按折扣；02 整单减免金额，按行金额分摊。只作用于非固价商品，maxAmt 大于 0 时封顶
     */
    private static long[] fixedDis(List<ItemDisDetailData> lines, long[] base, String disType, int discount, long disAmt, long maxAmt) {
        long[] scope = new long[base.length];
        for (int i = 0; i < scope.length; i++) {
            // Fixed-price goods and non-positive bases are kept out of the scope.
            scope[i] = lines.get(i).isFixedPriceGoods() ? 0L : Math.max(0L, base[i]);
        }
        long[] dis = new long[base.length];
        if ("02".equals(disType)) {
            // Type 02 shares one order-level amount over the scope lines, capped at the scope
            // total, so 1500 off a scope of 1000 becomes 1000.
            dis = OrderDisService.share(Math.min(disAmt, OrderDisService.sum(scope)), scope);
        } else if (discount > 0 && discount < 100) {
            for (int i = 0; i < dis.length; i++) {
                dis[i] = OrderDisService.discountOff(scope[i], BigDecimal.valueOf(discount));
            }
        }
        // When the discounts sum above a positive cap, for example 3000 against 2000, the cap
        // amount is spread back over the same lines through share, with the computed discounts as
        // the second argument.
        if (maxAmt > 0 && OrderDisService.sum(dis) > maxAmt) {
            dis = OrderDisService.share(maxAmt, dis);
        }
        return dis;
    }

    /**
     * 积分抵现：deductRuleItg 积分抵 decutRuleAmt 分，受起用金额、最多积分或最多比例限制
     */
    private static long[] pointDis(List<ItemDisDetailData> lines, long[] base, MemberInfo member, IntegralRuleData rule, OrderMemberDisData data) {
        long[] scope = new long[base.length];
        // An incomplete conversion ratio yields no point discount, which also keeps the divisions
        // below from dividing by zero.
        if (rule == null || rule.getDeductRuleItg() <= 0 || rule.getDecutRuleAmt() <= 0) {
            return scope;
        }
        for (int i = 0; i < scope.length; i++) {
            // With limitGoodsDecut 1, only goods in the point goods list can be paid with points.
            boolean limited = "1".equals(rule.getLimitGoodsDecut()) && !OrderDisService.matchGoods(lines.get(i), rule.getPointDecutGoodsList());
            scope[i] = limited ? 0L : Math.max(0L, base[i]);
        }
        long amount = OrderDisService.sum(scope);
        // Below the starting amount no points are used at all.
        if (amount <= 0 || amount < rule.getItgStartAmt()) {
            return new long[base.length];
        }
        long points = member.getTotalPoint();
        // Max limit type 01 caps the points spent; type 02 caps the cash amount at a percentage of
        // the eligible amount.
        if ("01".equals(rule.getMaxLimitType()) && rule.getMaxUseItg() > 0) {
            points = Math.min(points, rule.getMaxUseItg());
        }
        long maxAmt = amount;
        if ("02".equals(rule.getMaxLimitType()) && rule.getItgMaxCutPer() > 0) {
            maxAmt = Math.min(amount, OrderDisService.pct(amount, BigDecimal.valueOf(rule.getItgMaxCutPer())));
        }
        // Points convert in whole units. At 100 points per 100 cents, 2500 points and an eligible
        // 1850 give min(25, 18) = 18 units, so 1800 off and 1800 points used.
        long units = Math.min(points / rule.getDeductRuleItg(), maxAmt / rule.getDecutRuleAmt());
        long disAmt = units * rule.getDecutRuleAmt();
        // The point totals are written into data here, in preview as well as in normal mode.
        data.getIntegralDisData().setIntegralDisAmt(disAmt);
        data.getIntegralDisData().setIntegralDisItg(units * rule.getDeductRuleItg());
        return OrderDisService.share(disAmt, scope);
    }

    /**
     * 列出会员的优惠券，不使用
     */
    private static void listCoupons(List<ItemDisDetailData> lines, MemberInfo member, long[] base, CouponDisData couponData) {
        // A null requirement means no coupon is used, so the caller's pay, base and lines stay
        // unchanged and only the usable and unusable lists are filled.
        applyCoupons(lines, member, null, new long[base.length], base.clone(), couponData);
    }

    private static void applyCoupons(List<ItemDisDetailData> lines, MemberInfo member, MemberRequireData require,
                                     long[] pay, long[] base, CouponDisData couponData) {
        // Maps coupon id to its requested count; a repeated id keeps the last count.
        Map<Long, Long> requireMap = new LinkedHashMap<>();
        if (require != null && require.getDisCouponList() != null) {
            for (DisCouponInfo info : require.getDisCouponList()) {
                requireMap.put(info.getMchntCouponId(), info.getRequireCouponSum());
            }
        }
        // Coupons the member record already holds as unusable are listed with code 00.
        if (member.getDisableCouponList() != null) {
            for (UserCouponInfo coupon : member.getDisableCouponList()) {
                CouponDisDetailData detail = couponDetail(coupon);
                detail.setLimitUseCode("00");
                detail.setLimitUseMsg("该券当前不可用");
                couponData.getDisableCouponList().add(detail);
            }
        }
        if (member.getUserCouponList() == null) {
            return;
        }
        // exclusiveUsed turns on after a non-multi-use coupon is applied and blocks all later
        // coupons. anyUsed blocks later non-multi-use coupons once anything has been applied.
        boolean exclusiveUsed = false;
        boolean anyUsed = false;
        for (UserCouponInfo coupon : member.getUserCouponList()) {
            CouponDisDetailData detail = couponDetail(coupon);
            long[] scope = new long[base.length];
            double count = 0D;
            for (int i = 0; i < scope.length; i++) {
                ItemDisDetailData d = lines.get(i);
                // A coupon with no goods list covers every line. Lines that refuse coupons or have
                // no base left are excluded, and count adds the included lines' goods numbers for
                // the quantity threshold.
                boolean inGoods = coupon.getGoodsIdList() == null || coupon.getGoodsIdList().isEmpty()
                        || OrderDisService.matchGoods(d, coupon.getGoodsIdList());
                if (d.isUseCoupon() && inGoods && base[i] > 0) {
                    scope[i] = base[i];
                    count += d.getGoodsNumber();
                }
            }
            String limitMsg = couponLimit(coupon, OrderDisService.sum(scope), count);
            // Unusable coupons go to the disabled list with code 01 and the reason; usable ones go
            // to the detail list even when not requested.
            if (limitMsg != null) {
                detail.setLimitUseCode("01");
                detail.setLimitUseMsg(limitMsg);
                couponData.getDisableCouponList().add(detail);
                continue;
            }
            // The detail is added before its selection fields are set; later updates to the same
            // object show in the list.
            couponData.getDetailList().add(detail);
            Long required = requireMap.get(coupon.getMchntCouponId());
            boolean multi = "1".equals(coupon.getMultiUse());
            if (required == null || required <= 0 || exclusiveUsed || (anyUsed && !multi)) {
                continue;
            }
            // The number of uses is the coupon's total, capped by the per-order limit when that is
            // positive, and then by the requested count.
            long maxSum = coupon.getTotalSum();
            if (coupon.getSingleOrderUseSum() > 0) {
                maxSum = Math.min(maxSum, coupon.getSingleOrderUseSum());
            }
            long used = 0L;
            long disTotal = 0L;
            for (long k = 0; k < Math.min(required, maxSum); k++) {
                // Each use is computed on the current scope and deducted into the lines'
                // single-coupon field. The scope is then clamped to the reduced base, so the next
                // use sees what remains. A use that deducts nothing ends the loop.
                long[] dis = couponDis(lines, coupon, scope);
                long amt = deduct(lines, pay, base, dis, false);
                for (int i = 0; i < scope.length; i++) {
                    scope[i] = Math.min(scope[i], base[i]);
                }
                if (amt <= 0) {
                    break;
                }
                used++;
                disTotal += amt;
            }
            // A coupon counts as selected only if at least one use deducted something; only then
            // does it lock out later coupons.
            if (used > 0) {
                detail.setHasSelected("1");
                detail.setRequireCouponSum(required);
                detail.setDisSum(used);
                detail.setCouponDisAmt(disTotal);
                couponData.setCouponTotalDisAmt(couponData.getCouponTotalDisAmt() + disTotal);
                anyUsed = true;
                exclusiveUsed = !multi;
            }
        }
    }

    private static CouponDisDetailData couponDetail(UserCouponInfo coupon) {
        CouponDisDetailData detail = new CouponDisDetailData();
        detail.setMchntCouponId(coupon.getMchntCouponId());
        detail.setCouponName(coupon.getCouponName());
        detail.setCouponType(coupon.getCouponType());
        detail.setSubFavbType(coupon.getSubFavbType());
        detail.setMultiUse(coupon.getMultiUse());
        detail.setMaxDisAmt(coupon.getMaxDisAmt());
        detail.setFixedPrice(coupon.getFixedPrice());
        detail.setDiscount(coupon.getDiscount());
        detail.setDisStartNum(coupon.getDisStartNum());
        detail.setTotalSum(coupon.getTotalSum());
        detail.setSingleOrderUseSum(coupon.getSingleOrderUseSum());
        return detail;
    }

    /**
     * 不可用的原因，可用时为 null
     */
    private static String couponLimit(UserCouponInfo coupon, long amount, double count) {
        // Checks run in order: no eligible amount, then the quantity threshold for type 04, then
        // the amount threshold for every type except 02, 04 and 05.
        if (amount <= 0) {
            return "没有可使用该券的商品";
        }
        if ("04".equals(coupon.getCouponType())) {
            return count < coupon.getDisStartNum() ? "商品数量未达到使用条件" : null;
        }
        if (!"02".equals(coupon.getCouponType()) && !"05".equals(coupon.getCouponType()) && amount < coupon.getDisStartAmt()) {
            return "订单金额未达到使用门槛";
        }
        return null;
    }

    /**
     * 一张券在各行的优惠
     */
    private static long[] couponDis(List<ItemDisDetailData> lines, UserCouponInfo coupon, long[] scope) {
        long[] dis = new long[scope.length];
        // A null type falls to the default rate discount.
        String type = coupon.getCouponType() == null ? "" : coupon.getCouponType();
        switch (type) {
            case "00":
            case "03":
                // Types 00 and 03 take off the coupon fee, capped at the scope total and spread
                // over the scope lines by share.
                return OrderDisService.share(Math.min(coupon.getCouponFee(), OrderDisService.sum(scope)), scope);
            case "02":
            case "05": {
                // Types 02 and 05 price one unit of the cheapest eligible line at the fixed price.
                // A unit of 1800 with fixed price 990 gives 810 off that line; a fixed price above
                // the unit gives nothing.
                int i = cheapestLine(lines, scope);
                if (i >= 0) {
                    dis[i] = Math.max(0L, Math.min(scope[i], unitPrice(lines.get(i))) - coupon.getFixedPrice());
                }
                return dis;
            }
            case "04": {
                int i = cheapestLine(lines, scope);
                if (i < 0) {
                    return dis;
                }
                // Type 04 works on one unit of the cheapest line, limited by what remains on that
                // line.
                long unit = Math.min(scope[i], unitPrice(lines.get(i)));
                // Subtype 03 prices disStartNum units together at the fixed price and spreads the
                // saving over the whole scope. With unit 1000, 3 units and fixed price 2000,
                // min(sum, 3000) - 2000 = 1000 off.
                if ("03".equals(coupon.getSubFavbType())) {
                    long units = (long) coupon.getDisStartNum();
                    long amount = Math.min(OrderDisService.sum(scope), unit * units);
                    return OrderDisService.share(Math.max(0L, amount - coupon.getFixedPrice()), scope);
                }
                // Other subtypes apply the rate to that single unit only.
                dis[i] = OrderDisService.discountOff(unit, coupon.getDiscount());
                return dis;
            }
            default: {
                // Rate discount on every scope line; a positive maximum amount, when exceeded, is
                // spread back over the lines by share.
                for (int i = 0; i < dis.length; i++) {
                    dis[i] = OrderDisService.discountOff(scope[i], coupon.getDiscount());
                }
                if (coupon.getMaxDisAmt() > 0 && OrderDisService.sum(dis) > coupon.getMaxDisAmt()) {
                    dis = OrderDisService.share(coupon.getMaxDisAmt(), dis);
                }
                return dis;
            }
        }
    }

    private static long unitPrice(ItemDisDetailData d) {
        // The unit price includes the spec surcharge.
        return d.getItemActivityPrice() + d.getSpecExtraPrice();
    }

    private static int cheapestLine(List<ItemDisDetailData> lines, long[] scope) {
        int best = -1;
        for (int i = 0; i < scope.length; i++) {
            // Strict less-than keeps the first of equally cheap lines; -1 means no line is in
            // scope.
            if (scope[i] > 0 && (best < 0 || unitPrice(lines.get(i)) < unitPrice(lines.get(best)))) {
                best = i;
            }
        }
        return best;
    }

    /**
     * 次卡：每次抵扣一件关联商品。只使用要求中的次卡，其余列出可用次数
     */
    private static void applyTimesCard(List<ItemDisDetailData> lines, MemberInfo member, MemberRequireData require,
                                       long[] pay, long[] card, TimesCardDisData cardData) {
        if (member.getUserTimesCardList() == null) {
            return;
        }
        Map<Long, DisTimesCardInfo> requireMap = new LinkedHashMap<>();
        if (require != null && require.getDisTimesCardList() != null) {
            for (DisTimesCardInfo info : require.getDisTimesCardList()) {
                requireMap.put(info.getTimesCardId(), info);
            }
        }
        // Whole units per line still free for cards, floored so 2.5 gives 2. The array is shared
        // across all cards, so units taken by one card are not offered to the next.
        double[] freeUnits = new double[lines.size()];
        for (int i = 0; i < freeUnits.length; i++) {
            freeUnits[i] = OrderDisService.isFeeLine(lines.get(i)) ? 0D : Math.floor(lines.get(i).getGoodsNumber());
        }
        for (TimesCardInfo info : member.getUserTimesCardList()) {
            TimesCardDisDetailData detail = new TimesCardDisDetailData();
            detail.setTimesCardId(info.getTimesCardId());
            detail.setCardName(info.getCardName());
            detail.setCardType(info.getCardType());
            detail.setExpTimeStr(info.getExpTimeStr());
            detail.setTimesLimitFlag(info.getTimesLimitFlag());
            detail.setTotalTimes(info.getTotalUsableTimes());
            long canTotal = 0L;
            // For each goods the card covers, free units are counted over matching lines and
            // capped by the goods' own times when positive. The display name comes from the last
            // matching line.
            for (GoodsDisTimes goods : info.getRequireGoodsDisList()) {
                long inCart = 0L;
                String name = goods.getGoodsName();
                for (int i = 0; i < lines.size(); i++) {
                    if (matches(lines.get(i), goods)) {
                        inCart += (long) freeUnits[i];
                        name = lines.get(i).getGoodsName();
                    }
                }
                long canUse = goods.getCanUseTimes() > 0 ? Math.min(goods.getCanUseTimes(), inCart) : inCart;
                if (canUse <= 0) {
                    continue;
                }
                GoodsDisTimes relate = new GoodsDisTimes();
                relate.setGoodsId(goods.getGoodsId());
                relate.setRelateGoodsId(goods.getRelateGoodsId());
                relate.setGoodsName(name);
                relate.setCanUseTimes(canUse);
                detail.getGoodsRelateList().add(relate);
                canTotal += canUse;
            }
            // The card's total is the goods total, capped by the card's usable times when
            // positive; a card with nothing usable goes to the disabled list.
            detail.setDisTimes(info.getTotalUsableTimes() > 0 ? Math.min(canTotal, info.getTotalUsableTimes()) : canTotal);
            if (detail.getDisTimes() <= 0) {
                cardData.getDisableTimesCardList().add(detail);
                continue;
            }
            cardData.getTimesCardList().add(detail);
            DisTimesCardInfo required = requireMap.get(info.getTimesCardId());
            if (required == null || required.getRequireTimes() <= 0) {
                continue;
            }
            DisTimesCardInfo used = new DisTimesCardInfo();
            used.setTimesCardId(info.getTimesCardId());
            // left is the number of uses still to place: at most the requested times and the
            // card's total.
            long left = Math.min(required.getRequireTimes(), detail.getDisTimes());
            for (GoodsDisTimes relate : detail.getGoodsRelateList()) {
                // Each goods takes the smallest of left, its own usable count and, when the
                // request names that goods with positive times, that count.
                long want = Math.min(left, relate.getCanUseTimes());
                for (GoodsDisTimes asked : required.getRequireGoodsDisList()) {
                    if (asked.getGoodsId() == relate.getGoodsId() && asked.getDisTimes() > 0) {
                        want = Math.min(want, asked.getDisTimes());
                    }
                }
                long times = 0L;
                for (int i = 0; i < lines.size() && times < want; i++) {
                    if (!matches(lines.get(i), relate)) {
                        continue;
                    }
                    // Units are taken line by line. The amount is unit price times units, capped
                    // at what the line still owes after earlier cards; a line owing nothing is
                    // skipped without spending units.
                    long units = (long) Math.min(freeUnits[i], want - times);
                    long amt = Math.min(pay[i] - card[i], units * unitPrice(lines.get(i)));
                    if (units <= 0 || amt <= 0) {
                        continue;
                    }
                    freeUnits[i] -= units;
                    // The card amount is kept in card for calc's base and also added to the line's
                    // single-coupon field.
                    card[i] += amt;
                    lines.get(i).setSingleCouponDisAmt(lines.get(i).getSingleCouponDisAmt() + amt);
                    detail.setCardDisGoodsAmt(detail.getCardDisGoodsAmt() + amt);
                    times += units;
                }
                // This relate object is the one in the listed detail; when used, the same object
                // also goes into the used record.
                relate.setDisTimes((int) times);
                left -= times;
                if (times > 0) {
                    used.getRequireGoodsDisList().add(relate);
                }
            }
            // Times used are the planned count minus what could not be placed, so 3 planned with 1
            // unplaced gives 2. Only a positive count marks the card selected and adds its amount
            // to the card total.
            used.setRequireTimes(Math.min(required.getRequireTimes(), detail.getDisTimes()) - left);
            if (used.getRequireTimes() > 0) {
                detail.setHasSelected("1");
                detail.setRequireTimes(used.getRequireTimes());
                cardData.getCardGoodsJsonList().add(used);
                cardData.setTimesCardDisGoodsAmt(cardData.getTimesCardDisGoodsAmt() + detail.getCardDisGoodsAmt());
            }
        }
    }

    private static boolean matches(ItemDisDetailData d, GoodsDisTimes goods) {
        // Matches by goods id, or by related goods id when the goods has a positive one.
        return d.getGoodsId() == goods.getGoodsId() || (goods.getRelateGoodsId() > 0 && d.getRelateGoodsId() == goods.getRelateGoodsId());
    }
}
