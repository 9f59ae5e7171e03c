/*
 * Applies group-buy vouchers to per-line payable amounts and reports how many vouchers each detail
 * can still use. apply works on its own clamped copy of the payable array and makes two passes
 * over the requirements. In the first pass, selected details deduct from amounts shared by all
 * requirements. In the second, zero-count details are probed against whatever is left. scope picks
 * the lines a detail may touch, and goodsUnits caps the count by goods units. The two public
 * methods rerun OrderDisService.calc and read the group-pay part of its result.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.GroupPayDisData;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购券：每张券按面额抵扣适用商品的应付金额（超额券最多抵扣到应付为止）。
 * 张数为 0 的明细只试算还能使用的张数与最大抵扣金额
 */
public class GroupPayService {

    public List<GroupPayDisInfo> initGrouponInfo(OrderDisReqData req) {
        // Runs a full OrderDisService.calc with false as its second argument and keeps only the
        // per-requirement voucher list from the result.
        return new OrderDisService().calc(req, false).getGroupPayDisData().getGroupPayDisList();
    }

    /**
     * 选中的券张数超出可抵扣的张数，或券已抵扣完订单金额时，不能再加券
     */
    public CheckGrouponDisResp checkGroupPayDis(OrderDisReqData req) {
        OrderDisCalcRspData rsp = new OrderDisService().calc(req, false);
        CheckGrouponDisResp resp = new CheckGrouponDisResp();
        // Amount still payable after voucher and times-card deductions. For example, should-pay
        // 5000 minus vouchers 4000 minus card goods 1000 gives 0, which trips the second check
        // below when a voucher amount exists.
        long remain = rsp.getShouldPayAmt() - rsp.getGroupPayDisData().getGroupDisAmt() - rsp.getTimesCardDisData().getTimesCardDisGoodsAmt();
        for (GroupPayDisInfo info : rsp.getGroupPayDisData().getGroupPayDisList()) {
            for (GroupPayDetail detail : info.getGroupPayDetailList()) {
                // apply sets a selected detail's available count to the vouchers it actually
                // deducted, so a larger selected count means some chosen vouchers covered nothing;
                // the first such detail ends the check with its message.
                if (detail.getCashierDiscountNum() > detail.getAvailableDisCount()) {
                    resp.setOverDis(true);
                    resp.setDesc(detail.getCashierDiscountName() + " 最多可使用" + detail.getAvailableDisCount() + "张");
                    return resp;
                }
            }
        }
        // Reached only when every selected count fits; the positive voucher amount keeps an order
        // with no voucher and nothing payable from being flagged.
        if (rsp.getGroupPayDisData().getGroupDisAmt() > 0 && remain <= 0) {
            resp.setOverDis(true);
            resp.setDesc("券抵扣金额已达到订单金额");
        }
        return resp;
    }

    /**
     * 先按选中的张数抵扣，再为张数为 0 的明细试算；pay 为各行应付，不被修改
     */
    GroupPayDisData apply(OrderDisReqData req, List<ItemDisDetailData> lines, long[] pay) {
        GroupPayDisData data = new GroupPayDisData();
        List<GroupPayRequireData> requires = req.getUserRequireDisData() == null ? null : req.getUserRequireDisData().getGroupPayList();
        // Without voucher requirements the result is empty, with zero totals.
        if (requires == null || requires.isEmpty()) {
            return data;
        }
        // Working copy of the payable amounts, with negatives clamped to zero. It is shared by all
        // requirements and both passes, so each deduction lowers what later details can use, while
        // pay itself is never written.
        long[] left = new long[pay.length];
        for (int i = 0; i < left.length; i++) {
            left[i] = Math.max(0L, pay[i]);
        }
        // One info per requirement, kept at the requirement's index so output order follows input
        // order even though details are visited in two passes.
        GroupPayDisInfo[] infos = new GroupPayDisInfo[requires.size()];
        // Pass 0 handles details with a positive selected count and deducts; pass 1 handles
        // zero-count details and only probes, so probes see the amounts left after every real
        // deduction.
        for (int pass = 0; pass < 2; pass++) {
            for (int r = 0; r < requires.size(); r++) {
                GroupPayRequireData require = requires.get(r);
                if (infos[r] == null) {
                    infos[r] = new GroupPayDisInfo();
                    infos[r].setGroupPayType(require.getGroupPayType());
                    infos[r].setGroupPayDetailList(new ArrayList<>());
                }
                // A requirement without details still contributes an empty info to the result.
                if (require.getGroupPayInfoList() == null) {
                    continue;
                }
                // inTime is evaluated per requirement and pass. When it is false, probes report
                // zero and nothing is deducted, but the details are still listed.
                boolean valid = OrderDisService.inTime(require.getHasExpire(), require.getIsForever(), require.getStartTmDate(),
                        require.getEndTmDate(), require.getStartHours(), require.getEndHours(), require.getEffectiveTime(),
                        require.getDayOfWeek(), require.getIsAvailableHoliday(), req.isHoliday());
                for (GroupPayDetail detail : require.getGroupPayInfoList()) {
                    boolean probe = detail.getCashierDiscountNum() <= 0;
                    if (probe != (pass == 1)) {
                        continue;
                    }
                    GroupPayDetail out = copy(detail);
                    long[] scope = scope(require, detail, lines, left);
                    long units = goodsUnits(require, detail, lines, scope);
                    if (probe) {
                        // With 2500 in scope and face value 1000, allowing over-deduction gives
                        // the ceiling 3, otherwise 2; a non-positive face value counts as one
                        // voucher. The count is then capped by goods units and by the positive
                        // per-detail limit.
                        long avail = OrderDisService.sum(scope);
                        long count = 0L;
                        if (valid && avail > 0) {
                            count = detail.getFaceValue() <= 0 ? 1L
                                    : require.isCanOverDis() ? (avail + detail.getFaceValue() - 1) / detail.getFaceValue()
                                    : avail / detail.getFaceValue();
                        }
                        count = Math.min(count, units);
                        if (detail.getLimitNum() > 0) {
                            count = Math.min(count, detail.getLimitNum());
                        }
                        out.setAvailableDisCount(count);
                        // Continuing the example with over-deduction, min(2500, 3 × 1000) = 2500,
                        // so the maximum never exceeds what is in scope.
                        out.setAvailableMaxDisAmt(Math.min(avail, count * Math.max(0L, detail.getFaceValue())));
                        out.setAvailable(count > 0);
                    } else {
                        long used = 0L;
                        long disAmt = 0L;
                        // One voucher per iteration, stopping at the selected count, the
                        // goods-unit cap or a positive per-detail limit.
                        while (valid && used < detail.getCashierDiscountNum() && used < units
                                && (detail.getLimitNum() <= 0 || used < detail.getLimitNum())) {
                            // Scope is re-summed each time because the previous voucher reduced
                            // it. Without over-deduction, a voucher larger than what remains is
                            // not used at all.
                            long avail = OrderDisService.sum(scope);
                            if (avail <= 0 || (!require.isCanOverDis() && detail.getFaceValue() > avail)) {
                                break;
                            }
                            // An over-large voucher deducts only what remains, so face 1000
                            // against 600 in scope deducts 600.
                            long face = Math.min(detail.getFaceValue(), avail);
                            // The voucher amount is split across lines by OrderDisService.share
                            // and removed both from this detail's scope and from the shared left
                            // array.
                            long[] part = OrderDisService.share(face, scope);
                            for (int i = 0; i < part.length; i++) {
                                scope[i] -= part[i];
                                left[i] -= part[i];
                            }
                            disAmt += face;
                            used++;
                        }
                        out.setAvailableDisCount(used);
                        out.setAvailableMaxDisAmt(disAmt);
                        out.setCashierDiscountAmt(disAmt);
                        out.setAvailable(valid && used > 0);
                        infos[r].setTotalDisAmt(infos[r].getTotalDisAmt() + disAmt);
                        // The face total counts full face values while the discount total counts
                        // amounts actually deducted; they differ when an over-large voucher was
                        // capped.
                        data.setTotalFaceAmt(data.getTotalFaceAmt() + used * detail.getFaceValue());
                        data.setGroupDisAmt(data.getGroupDisAmt() + disAmt);
                    }
                    infos[r].getGroupPayDetailList().add(out);
                }
            }
        }
        for (GroupPayDisInfo info : infos) {
            data.getGroupPayDisList().add(info);
        }
        return data;
    }

    /**
     * 券可抵扣的各行金额：商品券只含券的商品；02 只含可选商品，03 排除可选商品；不可抵扣固价商品时排除固价商品
     */
    private static long[] scope(GroupPayRequireData require, GroupPayDetail detail, List<ItemDisDetailData> lines, long[] left) {
        // Lines with nothing left, and fee lines, never qualify. For dishGroupType 2 a line must
        // match the detail's goods id directly or through its related goods id. Fixed-price goods
        // are dropped when the requirement disallows them or its optional type is 01. A qualifying
        // line takes its whole remaining amount.
        long[] scope = new long[left.length];
        for (int i = 0; i < scope.length; i++) {
            ItemDisDetailData d = lines.get(i);
            if (left[i] <= 0 || OrderDisService.isFeeLine(d)) {
                continue;
            }
            if ("2".equals(detail.getDishGroupType()) && d.getGoodsId() != detail.getGoodsId() && d.getRelateGoodsId() != detail.getGoodsId()) {
                continue;
            }
            if ((!require.isFixGoodsCanDis() || "01".equals(require.getOptionalGoodsType())) && d.isFixedPriceGoods()) {
                continue;
            }
            if ("02".equals(require.getOptionalGoodsType()) && !OrderDisService.matchGoods(d, require.getOptionalGoodsIdList())) {
                continue;
            }
            if ("03".equals(require.getOptionalGoodsType()) && OrderDisService.matchGoods(d, require.getOptionalGoodsIdList())) {
                continue;
            }
            scope[i] = left[i];
        }
        return scope;
    }

    /**
     * 商品券每张抵扣一件商品，其余券不限
     */
    private static long goodsUnits(GroupPayRequireData require, GroupPayDetail detail, List<ItemDisDetailData> lines, long[] scope) {
        // Only dishGroupType 2 or detail type 01 is limited; every other case returns
        // Long.MAX_VALUE, so the min calls in apply have no effect.
        if (!"2".equals(detail.getDishGroupType()) && !"01".equals(require.getDetailType())) {
            return Long.MAX_VALUE;
        }
        double units = 0D;
        for (int i = 0; i < scope.length; i++) {
            if (scope[i] > 0) {
                // Fractional quantities round up per line, so 1.5 counts as 2 units; only lines
                // still in scope are counted.
                units += Math.ceil(lines.get(i).getGoodsNumber());
            }
        }
        return (long) units;
    }

    private static GroupPayDetail copy(GroupPayDetail src) {
        // apply sets the available count, maximum amount, discount amount and availability on this
        // copy afterwards, so the request's own details are not written to.
        GroupPayDetail out = new GroupPayDetail();
        out.setDisId(src.getDisId());
        out.setFaceValue(src.getFaceValue());
        out.setActualReceipts(src.getActualReceipts());
        out.setCashierDiscountName(src.getCashierDiscountName());
        out.setCashierDiscountNum(src.getCashierDiscountNum());
        out.setCashierCouponId(src.getCashierCouponId());
        out.setGroupPayType(src.getGroupPayType());
        out.setGroupPayChannel(src.getGroupPayChannel());
        out.setMetuanCouponId(src.getMetuanCouponId());
        out.setGoodsId(src.getGoodsId());
        out.setDishGroupType(src.getDishGroupType());
        out.setCouponDiscountId(src.getCouponDiscountId());
        out.setCouponNo(src.getCouponNo());
        out.setLimitNum(src.getLimitNum());
        out.setSelected(src.isSelected());
        return out;
    }
}
