/*
 * Works out whole-order discounts on top of each line's payable amount, held in a long array that
 * runs parallel to the order lines. checkWholeOrderDis seeds that array from activity amounts and
 * lets the member discount reduce it. It then calls apply, which takes either the cashier's manual
 * discount or each requested key in turn off the same array. optimal prices every store key
 * against a copy of the array so the keys can be ranked without changing it, and bestAuto passes
 * the top auto-selected key into apply when nothing is requested. notDisAmt is reset by every
 * apply call, so it only holds the result of the latest call.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisReq;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.data.resp.VerifyWholeDiscountRsp;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.order.WholeOrderDisData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 整单优惠：折扣键位（01、03 固定金额可叠加张数，02、04 按比例）或收银员手动优惠，只作用于非固价商品
 */
public class FullOrderDisService {

    /** 最近一次计算中不在折扣键位商品范围内的非固价商品金额 */
    long notDisAmt;

    /**
     * 刷新可用的折扣键位：optimalOrderDisData 列出各键位可优惠的金额及最优的自动选中键位
     */
    public OrderDisCalcRspData reFreshFullOrderDis(OrderDisReqData req) {
        return new OrderDisService().calc(req, true);
    }

    /**
     * 要求中的每个折扣键位都能按所选张数生效时才可选择
     */
    public VerifyWholeDiscountRsp checkWholeOrderDis(OrderDisReqData req) {
        // A null detail list becomes empty, so pay has length zero and every later loop does
        // nothing.
        List<ItemDisDetailData> lines = req.getDetailDataList() == null ? new ArrayList<>() : req.getDetailDataList();
        long[] pay = new long[lines.size()];
        for (int i = 0; i < pay.length; i++) {
            pay[i] = OrderDisService.activityAmt(lines.get(i));
        }
        // The member discount runs first, with a throwaway second array, so that the keys are
        // judged against what is left after member pricing.
        new MemberDisService().calc(req, pay, new long[pay.length], false);
        // With autoSelect false only the keys the user asked for are applied. If there are none,
        // or a cashier discount is present, the list is empty and canSelect stays true.
        WholeOrderDisData whole = apply(req, lines, pay, false);
        VerifyWholeDiscountRsp rsp = new VerifyWholeDiscountRsp();
        rsp.setCanSelect(true);
        for (FullOrderDisData data : whole.getFullOrderDisList()) {
            // A key fails when it cannot use all the sheets requested. For example, three sheets
            // of a 20 key on a base of 30 give 20 and then 10, so actualDisNum is 2, which is less
            // than 3.
            if (data.getActualDisNum() < data.getDisNum() || data.getDisAmt() <= 0) {
                rsp.setCanSelect(false);
                break;
            }
        }
        return rsp;
    }

    /**
     * 依次使用要求中的折扣键位或手动优惠并从 pay 扣减；没有要求且允许自动选择时使用优惠最大的自动键位
     */
    WholeOrderDisData apply(OrderDisReqData req, List<ItemDisDetailData> lines, long[] pay, boolean autoSelect) {
        WholeOrderDisData whole = new WholeOrderDisData();
        FullOrderDisReq disReq = req.getUserRequireDisData() == null ? null : req.getUserRequireDisData().getFullOrderDisReq();
        List<FullOrderDisRequireData> keys = disReq == null ? null : disReq.getFullOrderDisList();
        CashierDisRequireData cashier = disReq == null ? null : disReq.getCashierDisRequireData();
        // Without id filters, the scope is every discountable line, and its sum is the base for
        // the remaining-percentage figure below.
        long[] scopeAll = scope(lines, pay, null, null);
        long before = OrderDisService.sum(scopeAll);
        // The best automatic key is only chosen when nothing was requested at all, and it is
        // judged against the current pay.
        if (autoSelect && (keys == null || keys.isEmpty()) && cashier == null) {
            ScteDiscountInfo best = bestAuto(req, lines, pay);
            keys = new ArrayList<>();
            if (best != null) {
                keys.add(toRequire(best));
            }
        }
        long total = 0L;
        notDisAmt = 0L;
        // The cashier discount takes precedence, so any requested keys are ignored when both are
        // present.
        if (cashier != null) {
            total = applyCashier(cashier, pay, scopeAll);
            whole.setCashierDisRequireData(cashier);
        } else if (keys != null && !keys.isEmpty()) {
            long[] covered = new long[pay.length];
            for (FullOrderDisRequireData key : keys) {
                // The scope is rebuilt from pay after earlier keys have deducted from it, so keys
                // stack in list order. A line paid down to zero drops out of later scopes.
                long[] scope = scope(lines, pay, key.getOnlyDiscountGoodsIdList(), key.getUnDiscountGoodsIdList());
                for (int i = 0; i < scope.length; i++) {
                    covered[i] += scope[i];
                }
                FullOrderDisData data = applyKey(req, key, pay, scope, true);
                whole.getFullOrderDisList().add(data);
                total += data.getDisAmt();
            }
            for (int i = 0; i < pay.length; i++) {
                // Only discountable lines that no key reached are counted here; keys never
                // deducted from them, so their pay is unchanged.
                if (scopeAll[i] > 0 && covered[i] == 0) {
                    notDisAmt += pay[i];
                }
            }
        }
        whole.setWholeOrderDisAmt(total);
        // The discount is the percentage still payable: a base of 200 with 30 off gives 170 × 100
        // / 200 = 85.00. It is skipped when the base is 0 so there is no division by zero.
        if (before > 0) {
            whole.setDiscount(BigDecimal.valueOf(before - total).multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(before), 2, RoundingMode.HALF_UP).doubleValue());
        }
        return whole;
    }

    /**
     * 门店的每个有效折扣键位可优惠的金额（不扣减），optimalDisId 为其中优惠最大的自动选中键位
     */
    WholeOrderDisData optimal(OrderDisReqData req, List<ItemDisDetailData> lines, long[] pay) {
        WholeOrderDisData optimal = new WholeOrderDisData();
        if (req.getDiscountInfList() == null) {
            return optimal;
        }
        // bestAmt starts at 0, so an auto key wins only with a positive discount, and the strict
        // comparison keeps the earlier key on ties.
        long bestAmt = 0L;
        for (ScteDiscountInfo info : req.getDiscountInfList()) {
            FullOrderDisRequireData key = toRequire(info);
            if (!valid(req, key)) {
                continue;
            }
            long[] scope = scope(lines, pay, key.getOnlyDiscountGoodsIdList(), key.getUnDiscountGoodsIdList());
            // Each key gets a clone of pay and no deduction, so every key is measured against the
            // same amounts and is independent of the others.
            FullOrderDisData data = applyKey(req, key, pay.clone(), scope, false);
            optimal.getFullOrderDisList().add(data);
            if ("1".equals(info.getIsAutoSelected()) && data.getDisAmt() > bestAmt) {
                bestAmt = data.getDisAmt();
                optimal.setOptimalDisId(info.getDisId());
            }
        }
        return optimal;
    }

    /**
     * Maps optimalDisId back to the store's discount info; an id of 0 or below means none was
     * chosen and null is returned.
     */
    private ScteDiscountInfo bestAuto(OrderDisReqData req, List<ItemDisDetailData> lines, long[] pay) {
        WholeOrderDisData optimal = optimal(req, lines, pay);
        if (req.getDiscountInfList() == null) {
            return null;
        }
        for (ScteDiscountInfo info : req.getDiscountInfList()) {
            if (optimal.getOptimalDisId() > 0 && info.getDisId() == optimal.getOptimalDisId()) {
                return info;
            }
        }
        return null;
    }

    private static boolean valid(OrderDisReqData req, FullOrderDisRequireData key) {
        return OrderDisService.inTime(key.getHasExpire(), key.getIsForever(), key.getStartTime(), key.getEndTime(),
                key.getStartHours(), key.getEndHours(), key.getEffectiveTime(), key.getDayOfWeek(),
                key.getIsAvailableHoliday(), req.isHoliday());
    }

    /**
     * 可优惠的金额：非固价、非费用商品，只含 onlyIds（非空时）且不含 unIds 中的商品
     */
    private static long[] scope(List<ItemDisDetailData> lines, long[] pay, List<Long> onlyIds, List<Long> unIds) {
        long[] scope = new long[pay.length];
        for (int i = 0; i < scope.length; i++) {
            ItemDisDetailData d = lines.get(i);
            if (d.isFixedPriceGoods() || OrderDisService.isFeeLine(d) || pay[i] <= 0) {
                continue;
            }
            // An empty or null onlyIds means no restriction, while any match in unIds excludes the
            // line.
            if (onlyIds != null && !onlyIds.isEmpty() && !OrderDisService.matchGoods(d, onlyIds)) {
                continue;
            }
            if (unIds != null && OrderDisService.matchGoods(d, unIds)) {
                continue;
            }
            scope[i] = pay[i];
        }
        return scope;
    }

    private FullOrderDisData applyKey(OrderDisReqData req, FullOrderDisRequireData key, long[] pay, long[] scope, boolean deduct) {
        FullOrderDisData data = new FullOrderDisData();
        data.setDisId(key.getDisId());
        data.setDisName(key.getDisName());
        data.setDisType(key.getDisType());
        data.setIsPartGoodsDiscount(key.getIsPartGoodsDiscount());
        data.setDisPrice(key.getDisPrice());
        // A disNum of zero or below counts as one sheet. toRequire never sets disNum, so automatic
        // keys rely on this floor.
        data.setDisNum(Math.max(1, key.getDisNum()));
        long base = OrderDisService.sum(scope);
        // An empty scope, a base below the threshold or a key outside its time window returns
        // before any amount is set.
        if (base <= 0 || base < key.getUseInitAmt() || !valid(req, key)) {
            return data;
        }
        long dis = 0L;
        if ("01".equals(key.getDisType()) || "03".equals(key.getDisType())) {
            for (int k = 0; k < data.getDisNum() && dis < base && key.getDisAmt() > 0; k++) {
                long one = Math.min(key.getDisAmt(), base - dis);
                // Only the final, partial sheet is smaller than disAmt, and lastDisAmt records
                // that remainder.
                if (one < key.getDisAmt()) {
                    data.setLastDisAmt(one);
                }
                dis += one;
                data.setActualDisNum(k + 1);
            }
        } else {
            // The ratio types discount the whole base once, so actualDisNum is 1 when anything
            // comes off.
            dis = OrderDisService.discountOff(base, key.getDisPrice());
            data.setActualDisNum(dis > 0 ? 1 : 0);
        }
        data.setDisAmt(dis);
        if (deduct) {
            // The amount is split over the scope lines with share, and each part is subtracted
            // from pay; lines outside the scope get nothing.
            long[] part = OrderDisService.share(dis, scope);
            for (int i = 0; i < pay.length; i++) {
                pay[i] -= part[i];
            }
        }
        return data;
    }

    /**
     * 手动优惠：0 减免金额，1 按折扣；限制最大折扣和最低收费折扣时，实收不低于对应比例
     */
    private static long applyCashier(CashierDisRequireData cashier, long[] pay, long[] scope) {
        long base = OrderDisService.sum(scope);
        // An empty base returns 0 and leaves pay unchanged.
        if (base <= 0) {
            return 0L;
        }
        // Type "1" is a percentage taken from disPrice. Otherwise the fixed amount is capped at
        // the base.
        long dis = "1".equals(cashier.getFullOrderDisType())
                ? OrderDisService.discountOff(base, BigDecimal.valueOf(cashier.getDisPrice()))
                : Math.min(cashier.getDisAmt(), base);
        if ("01".equals(cashier.getLimitState()) && cashier.getLimitDis() > 0) {
            // The cap is base minus pct(base, limitDis). If pct yields 800 for a base of 1000, the
            // discount is held to 200.
            dis = Math.min(dis, base - OrderDisService.pct(base, BigDecimal.valueOf(cashier.getLimitDis())));
        }
        BigDecimal lowest = OrderDisService.parseDecimal(cashier.getLowestDis());
        if ("01".equals(cashier.getLowestState()) && lowest != null && lowest.signum() > 0) {
            dis = Math.min(dis, base - OrderDisService.pct(base, lowest));
        }
        // Clamping to zero keeps a negative amount from raising pay.
        dis = Math.max(0L, dis);
        long[] part = OrderDisService.share(dis, scope);
        for (int i = 0; i < pay.length; i++) {
            pay[i] -= part[i];
        }
        return dis;
    }

    private static FullOrderDisRequireData toRequire(ScteDiscountInfo info) {
        FullOrderDisRequireData data = new FullOrderDisRequireData();
        data.setDisId(info.getDisId());
        data.setDisName(info.getDisName());
        data.setDisState(info.getDisState());
        data.setDisType(info.getDisType());
        data.setUseInitAmt(info.getUseInitAmt());
        data.setDisAmt(info.getDisAmt());
        data.setDisPrice(info.getDisPrice());
        data.setIsPartGoodsDiscount(info.getIsPartGoodsDiscount());
        data.setUnDiscountGoodsIdList(info.getUnDiscountGoodsIdList());
        data.setOnlyDiscountGoodsIdList(info.getOnlyDiscountGoodsIdList());
        data.setDayOfWeek(info.getDayOfWeek());
        data.setStartHours(info.getStartHours());
        data.setEndHours(info.getEndHours());
        data.setStartTime(info.getStartTime());
        data.setEndTime(info.getEndTime());
        data.setHasExpire(info.getHasExpire());
        data.setIsForever(info.getIsForever());
        data.setIsAvailableHoliday(info.getIsAvailableHoliday());
        data.setEffectiveTime(info.getEffectiveTime());
        return data;
    }
}
