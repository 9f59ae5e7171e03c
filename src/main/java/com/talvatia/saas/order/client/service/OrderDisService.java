/*
 * Computes an order's payable amounts in cents from its detail lines and returns them in one
 * response. calc builds per-line original, after-activity and payable arrays, then passes the
 * payable array through the member, special-diner and whole-order steps in that order. Surcharges
 * and taxes are then derived from those arrays, a tip and rounding are added, and group coupons,
 * times cards and recorded payments are taken off to reach the amount still due. Every array is
 * indexed like the detail list, so slot i always means lines.get(i). checkPay separately decides
 * whether a stored-value or group-buy payment may be combined with discounts already applied.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.DinerInfo;
import com.talvatia.saas.order.client.data.OrderMemberDisData;
import com.talvatia.saas.order.client.data.OrderPayData;
import com.talvatia.saas.order.client.data.UserRequireDisData;
import com.talvatia.saas.order.client.data.config.MemberFlagData;
import com.talvatia.saas.order.client.data.config.WechatAliCouponConfig;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.req.PayInfoReq;
import com.talvatia.saas.order.client.data.req.ShopInfoReq;
import com.talvatia.saas.order.client.data.resp.CheckPayTypeRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.WholeOrderDisData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeDetailInfo;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.talvatia.saas.order.client.surcharge.model.SurchargeRuleInfo;
import com.talvatia.saas.order.client.tax.model.ManualModifyTaxData;
import com.talvatia.saas.order.client.tax.model.TaxDetailInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;
import com.talvatia.saas.order.client.tax.model.TaxRuleInfo;
import com.talvatia.saas.order.client.tip.model.TipConfig;
import com.talvatia.saas.order.client.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 整单计算：单品优惠后的金额依次扣减会员优惠、老弱优惠、整单优惠，再加附加费、税费、小费，
 * 按抹零方式取整，最后扣除团购券、次卡与已支付金额得到待支付金额。金额单位均为分。
 */
public class OrderDisService {

    /** 费用类明细，不参与优惠、税费与附加费的商品范围 */
    static final List<String> FEE_GOODS_TYPES = Arrays.asList("CUS_SERFEE", "CUS_NEW_TAXFEE", "CUS_DEPOSIT",
            "CUS_SURCHARGE", "CUS_PACKING_FEE", "CUS_SERVICE_FEE");

    /**
     * Passes the request's own refresh flag through, so that flag alone decides whether the
     * optimal discount-key result is also built.
     */
    public OrderDisCalcRspData calcOrderDis(OrderDisReqData req) {
        return calc(req, req.isReFreshFullOrderDis());
    }

    /**
     * refreshDiscountKeys only switches the optimal-key computation on or off; every other step
     * always runs. A null detail list counts as empty. The response holds a new list, but its
     * entries are the same line objects, so the per-line fields written below show up in the
     * response.
     */
    OrderDisCalcRspData calc(OrderDisReqData req, boolean refreshDiscountKeys) {
        OrderDisCalcRspData rsp = new OrderDisCalcRspData();
        rsp.setOrderNo(req.getOrderNo());
        List<ItemDisDetailData> lines = req.getDetailDataList() == null ? new ArrayList<>() : req.getDetailDataList();
        rsp.setDetailDataList(new ArrayList<>(lines));
        int n = lines.size();
        long[] original = new long[n];
        long[] afterItem = new long[n];
        long[] pay = new long[n];
        long[] card = new long[n];
        long itemReduce = 0L;
        for (int i = 0; i < n; i++) {
            ItemDisDetailData d = lines.get(i);
            original[i] = originalAmt(d);
            afterItem[i] = activityAmt(d);
            pay[i] = afterItem[i];
            // The per-unit gap between the discounted price and the activity price, times the
            // quantity, is rounded half-up to cents. For example, a gap of 150 at quantity 2 adds
            // 300.
            itemReduce += amt(d.getGoodsDisPrice() - d.getItemActivityPrice(), d.getGoodsNumber());
            // These per-line results are reset to zero so that a repeated calculation on the same
            // request does not carry over values from the previous run.
            d.setGoodsMemberDisAmt(0L);
            d.setSingleCouponDisAmt(0L);
            d.setOtherActualAmt(0L);
        }
        rsp.setOrderOriginalAmt(sum(original));
        rsp.setOrderTotalAmt(sum(afterItem));
        rsp.setItemDisReduceAmt(itemReduce);

        // 会员价、等级、会员日、优惠券、积分；次卡记为抵扣，不减应付
        OrderMemberDisData memberDis = new MemberDisService().calc(req, pay, card, false);
        rsp.setMemberDisData(memberDis.getMemberDisData());
        rsp.setCouponDisData(memberDis.getCouponDisData());
        rsp.setIntegralDisData(memberDis.getIntegralDisData());
        rsp.setTimesCardDisData(memberDis.getTimesCardDisData());
        // Read after the member step, so any reductions that step wrote into pay are included.
        // Times-card amounts are kept in card rather than taken off pay.
        long afterMember = sum(pay);
        rsp.setAfterMemberDisAmt(afterMember);
        long fixedAmt = 0L;
        for (int i = 0; i < n; i++) {
            // Fixed-price lines and fee lines are totalled here from their post-member amounts;
            // the special-diner step later skips both kinds.
            if (lines.get(i).isFixedPriceGoods() || isFeeLine(lines.get(i))) {
                fixedAmt += pay[i];
            }
        }
        rsp.setFixedPriceTotalAmt(fixedAmt);
        // Snapshot taken before the special-diner and whole-order steps change pay. The
        // optimal-key computation gets this snapshot, so it starts from the post-member amounts.
        long[] afterMemberLine = pay.clone();

        // 老弱等特殊就餐人优惠
        rsp.setSpecialWholeDisData(calcSpecialDis(req, lines, pay));
        // The special step returns null when it does not apply, and that counts as no reduction.
        long specialAmt = rsp.getSpecialWholeDisData() == null ? 0L : rsp.getSpecialWholeDisData().getWholeOrderDisAmt();

        // 折扣键位、手动整单优惠
        FullOrderDisService fullOrderDisService = new FullOrderDisService();
        WholeOrderDisData whole = fullOrderDisService.apply(req, lines, pay, !req.isNotAutoSelectFullOrderDis());
        rsp.setWholeOrderDisData(whole);
        rsp.setNotDisPriceTotalAmt(fullOrderDisService.notDisAmt);
        if (refreshDiscountKeys) {
            rsp.setOptimalOrderDisData(fullOrderDisService.optimal(req, lines, afterMemberLine));
        }
        // needPay is the post-member total minus the special-diner and whole-order reductions.
        // Surcharge, tax and tip are not included yet.
        long needPay = afterMember - specialAmt - whole.getWholeOrderDisAmt();
        rsp.setNeedPayAmt(needPay);

        // 附加费
        rsp.setSurchargeList(calcSurcharge(req, lines, original, afterItem, pay));
        long surchargeAmt = 0L;
        for (SurchargeInfo info : rsp.getSurchargeList()) {
            surchargeAmt += info.getTotalAmt();
        }
        rsp.setTotalSurchargeAmt(surchargeAmt);

        // 税费
        long[] taxTotals = new long[3];
        rsp.setTaxList(calcTax(req, lines, original, afterItem, pay, rsp.getSurchargeList(), taxTotals));
        rsp.setTotalTax(taxTotals[0]);
        rsp.setTotalExtraTax(taxTotals[1]);
        long freeIncTax = taxTotals[2];
        rsp.setTotalFreeIncTaxAmt(freeIncTax);

        // 小费
        long tip = calcTip(req.getTipConfig(), needPay + surchargeAmt, rsp.getTotalTax(), rsp.getTotalExtraTax(), freeIncTax);
        rsp.setTipAmt(tip);

        // 抹零：含税抹零时以最终金额为基数，否则以不含外加税的金额为基数
        UserRequireDisData user = req.getUserRequireDisData();
        long wipeBase = needPay + surchargeAmt + tip;
        // With tax wipe type 00 the rounding base also includes extra tax net of exempt included
        // tax. For example, needPay 10000, surcharge 0, tip 0, extra tax 600 and free included tax
        // 0 give a base of 10600.
        if (user != null && "00".equals(user.getTaxWipeType())) {
            wipeBase += rsp.getTotalExtraTax() - freeIncTax;
        }
        long wipe = user == null ? 0L : calcWipeZeroDisAmt(user, wipeBase);
        rsp.setWipeZeroDisAmt(wipe);
        // The wipe amount comes off the discounted amount here. Tip and extra tax are added back
        // after, so they are never reduced twice.
        rsp.setCurrentDisAmt(needPay + surchargeAmt - wipe);
        long shouldPay = rsp.getCurrentDisAmt() + tip + rsp.getTotalExtraTax() - freeIncTax;
        rsp.setShouldPayAmt(shouldPay);
        // When the split switch is 1, the wipe is spread over lines in proportion to pay. A
        // negative wipe, from rounding up, raises the line amounts instead.
        if (user != null && "1".equals(user.getWipeZeroSplit()) && wipe != 0) {
            long[] wipeShare = share(wipe, pay);
            for (int i = 0; i < n; i++) {
                pay[i] -= wipeShare[i];
            }
        }

        // 团购券与次卡按支付抵扣，券只抵扣次卡以外的金额
        long[] payLeft = new long[n];
        for (int i = 0; i < n; i++) {
            // Times-card amounts are removed first, so group coupons can only cover what the card
            // has not already covered.
            payLeft[i] = pay[i] - card[i];
        }
        rsp.setGroupPayDisData(new GroupPayService().apply(req, lines, payLeft));
        // The coupon face amount is split back onto lines using the same payLeft weights that the
        // coupon step received.
        long[] faceShare = share(rsp.getGroupPayDisData().getGroupDisAmt(), payLeft);
        long realPayed = 0L;
        if (user != null && user.getOrderPayList() != null) {
            for (OrderPayData payData : user.getOrderPayList()) {
                // Cash-pledge payments count toward what has been paid only when they also support
                // deposit; net refunds are subtracted from each payment.
                if (payData.isCashPledgePay() && !payData.isSupportDeposit()) {
                    continue;
                }
                realPayed += payData.getPayAmt() - payData.getRefundAmt();
            }
        }
        rsp.setRealPayedAmt(realPayed);
        // Amount still due = shouldPay minus group coupons, times-card goods, and what has already
        // been paid net of refunds.
        rsp.setOrderPayAmt(shouldPay - rsp.getGroupPayDisData().getGroupDisAmt()
                - rsp.getTimesCardDisData().getTimesCardDisGoodsAmt() - realPayed);
        // Total reduction is measured against the original amount plus every add-on, so rounding,
        // coupons and discounts all count in it.
        rsp.setOrderReduceAmt(rsp.getOrderOriginalAmt() + surchargeAmt + tip + rsp.getTotalExtraTax() - shouldPay);

        for (int i = 0; i < n; i++) {
            ItemDisDetailData d = lines.get(i);
            // Capping at pay[i] makes currentGoodsPayAmt equal max(0, pay[i] - coupon share -
            // card), so it never goes below zero.
            long other = Math.min(pay[i], faceShare[i] + card[i]);
            d.setOtherActualAmt(other);
            d.setCurrentGoodsPayAmt(pay[i] - other);
        }
        LogUtil.info("calcOrderDis orderNo=" + rsp.getOrderNo() + " total=" + rsp.getOrderTotalAmt()
                + " shouldPay=" + shouldPay + " orderPay=" + rsp.getOrderPayAmt());
        return rsp;
    }

    /**
     * 按抹零方式计算抹零金额：正数为抹去，负数为进位补上。方式为空或 07 时，抹零开关打开则按抹零内容的方式抹零
     */
    public long calcWipeZeroDisAmt(UserRequireDisData userRequireDisData, long totalAmt) {
        // An empty type or 07 falls back to the mantissa content only when the mantissa switch is
        // 1; otherwise 07 reaches the default branch and wipes nothing.
        String type = userRequireDisData.getWipeZeroType();
        if ((isEmpty(type) || "07".equals(type)) && "1".equals(userRequireDisData.getMantissaSwitch())) {
            type = userRequireDisData.getMantissaContent();
        }
        if (isEmpty(type)) {
            return 0L;
        }
        if ("09".equals(type)) {
            // Type 09 returns the given wipe amount unchanged, without looking at the total.
            return userRequireDisData.getWipeZeroAmt();
        }
        long unit;
        RoundingMode mode;
        switch (type) {
            case "00": unit = 100; mode = RoundingMode.DOWN; break;
            case "01": unit = 100; mode = RoundingMode.HALF_UP; break;
            case "02": unit = 100; mode = RoundingMode.UP; break;
            case "03": unit = 10; mode = RoundingMode.DOWN; break;
            case "04": unit = 10; mode = RoundingMode.UP; break;
            case "05": unit = 10; mode = RoundingMode.HALF_UP; break;
            case "06": unit = 1000; mode = RoundingMode.DOWN; break;
            case "08": unit = 50; mode = RoundingMode.DOWN; break;
            case "10": unit = 5; mode = RoundingMode.DOWN; break;
            case "11": unit = 10000; mode = RoundingMode.HALF_UP; break;
            case "12": unit = 10000; mode = RoundingMode.UP; break;
            case "13": unit = 10000; mode = RoundingMode.DOWN; break;
            case "14": unit = 100000; mode = RoundingMode.HALF_UP; break;
            case "15": unit = 100000; mode = RoundingMode.UP; break;
            case "16": unit = 100000; mode = RoundingMode.DOWN; break;
            default: return 0L;
        }
        // Result = total minus the rounded total. Type 00 on 1234 gives 1234 - 1200 = 34 wiped.
        // Type 02 on 1234 gives 1234 - 1300 = -66, meaning 66 is added.
        return totalAmt - roundTo(totalAmt, unit, mode);
    }

    /**
     * 储值支付与团购券支付能否与已享受的优惠同时使用
     */
    public CheckPayTypeRsp checkPay(OrderDisReqData req) {
        // With no member flag data the response carries only the pay name, and no restriction is
        // checked.
        CheckPayTypeRsp rsp = new CheckPayTypeRsp();
        PayInfoReq payInfo = req.getPayInfo();
        rsp.setPayName(payInfo.getPayName());
        MemberFlagData flag = req.getMemberFlagData();
        if (flag == null) {
            return rsp;
        }
        boolean memberDis = payInfo.isHasMemberPriceDis() || payInfo.isHasMemberLevelDis() || payInfo.isHasMemberDayDis();
        // Inside each pay type, only the first matching conflict is recorded, in the order
        // written. A flag value of 0 means the combination is not allowed.
        if ("YFK".equals(payInfo.getPayType())) {
            if (payInfo.isHasCouponDis() && "0".equals(flag.getBalanceCouponFlag())) {
                refuse(rsp, "01", "储值支付不能与优惠券同时使用");
            } else if (payInfo.isHasFullOrderDis() && "0".equals(flag.getBalanceShareDiscount())) {
                refuse(rsp, "02", "储值支付不能与整单优惠同时使用");
            } else if (memberDis && "0".equals(flag.getBalanceSingleDiscount())) {
                refuse(rsp, "03", "储值支付不能与会员优惠同时使用");
            }
        } else if ("GROUP_PAY".equals(payInfo.getPayType()) && flag.getWechatAliCouponConfig() != null) {
            WechatAliCouponConfig config = flag.getWechatAliCouponConfig();
            if (payInfo.isHasCouponDis() && "0".equals(config.getCouponDisFlag())) {
                refuse(rsp, "11", "团购券不能与会员优惠券同时使用");
            } else if (payInfo.isHasIntegerDis() && "0".equals(config.getPointDisFlag())) {
                refuse(rsp, "12", "团购券不能与积分抵扣同时使用");
            } else if (payInfo.isHasMemberPriceDis() && "0".equals(config.getMemPriceDisFlag())) {
                refuse(rsp, "13", "团购券不能与会员价同时使用");
            } else if (payInfo.isHasMemberLevelDis() && "0".equals(config.getLevelDisFlag())) {
                refuse(rsp, "14", "团购券不能与会员等级优惠同时使用");
            } else if (payInfo.isHasMemberDayDis() && "0".equals(config.getMemActivityDisFlag())) {
                refuse(rsp, "15", "团购券不能与会员日优惠同时使用");
            } else if (payInfo.isHasFullOrderDis() && "0".equals(config.getSingleSalesDisFlag())) {
                refuse(rsp, "16", "团购券不能与整单优惠同时使用");
            }
        }
        return rsp;
    }

    /**
     * Marks the response as not payable and stores the conflict code and message that the caller
     * can show.
     */
    private static void refuse(CheckPayTypeRsp rsp, String code, String msg) {
        rsp.setCanPay(false);
        rsp.setCode(code);
        rsp.setErrorMsg(msg);
    }

    /**
     * 老弱优惠：按就餐人占比取其应付份额，有老弱免税的内含税时先反算去除税额，再按折扣率优惠。
     * 免税金额由税费计算计入，这里只记在各就餐人上
     */
    private WholeOrderDisData calcSpecialDis(OrderDisReqData req, List<ItemDisDetailData> lines, long[] pay) {
        ShopInfoReq shop = req.getShopInfoReq();
        List<DinerInfo> diners = req.getDinerInfoList();
        // The step is skipped, returning null, unless the shop enables it and there are diners and
        // a positive total diner count.
        if (shop == null || !"1".equals(shop.getIsOldWeakDis()) || diners == null || diners.isEmpty() || req.getTotalDinerCount() <= 0) {
            return null;
        }
        BigDecimal incRate = BigDecimal.ZERO;
        if (req.getTaxRuleList() != null) {
            for (TaxRuleInfo rule : req.getTaxRuleList()) {
                // The first included-tax rule that lists exemption 02 sets the rate used to back
                // the tax out of each diner's share. Without one the rate stays zero and no tax is
                // removed.
                if ("01".equals(rule.getTaxType()) && rule.getTaxRate() != null
                        && rule.getTaxExemptItems() != null && rule.getTaxExemptItems().contains("02")) {
                    incRate = rule.getTaxRate();
                    break;
                }
            }
        }
        WholeOrderDisData data = new WholeOrderDisData();
        data.setDinerInfoList(diners);
        data.setTypeDisAmtMap(new LinkedHashMap<>());
        long[] dinerDis = new long[lines.size()];
        long total = 0L;
        for (DinerInfo diner : diners) {
            long[] weights = new long[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                ItemDisDetailData d = lines.get(i);
                // A diner limited to certain goods weighs only the lines that match its list. Fee
                // lines and fixed-price lines never count.
                boolean inScope = !"1".equals(diner.getLimitGoods()) || matchGoods(d, diner.getGoodsIdList());
                if (inScope && !isFeeLine(d) && !d.isFixedPriceGoods()) {
                    weights[i] = pay[i];
                }
            }
            // The diner's share is the in-scope payable total divided by the total diner count,
            // not by the number of listed diners. For example, 10000 over 4 diners gives 2500.
            long taxInc = BigDecimal.valueOf(sum(weights)).divide(BigDecimal.valueOf(req.getTotalDinerCount()), 0, RoundingMode.HALF_UP).longValue();
            // Included tax is backed out as share × rate / (100 + rate). At rate 10, 2500 × 10 /
            // 110 = 227.27, which rounds to 227, leaving 2273 before tax.
            long tax = BigDecimal.valueOf(taxInc).multiply(incRate)
                    .divide(incRate.add(BigDecimal.valueOf(100)), 0, RoundingMode.HALF_UP).longValue();
            BigDecimal rate = parseDecimal(diner.getDisRate());
            if (rate == null) {
                // The diner's own rate comes first, then a positive request ratio, then the shop
                // default, then zero. At rate 20, 2273 gives a discount of 455 (454.6 rounded
                // half-up).
                rate = req.getOldWeakDisRatio() != null && req.getOldWeakDisRatio().signum() > 0 ? req.getOldWeakDisRatio()
                        : shop.getOldWeakDis() == null ? BigDecimal.ZERO : shop.getOldWeakDis();
            }
            long taxExc = taxInc - tax;
            long dis = pct(taxExc, rate);
            diner.setTaxIncAmt(taxInc);
            diner.setTaxAmt(tax);
            diner.setTaxExcAmt(taxExc);
            // The exempt tax is only recorded on the diner here; the exemption itself is counted
            // during the tax calculation.
            diner.setFreeTaxAmt(diner.isDeductFreeIncTax() ? tax : 0L);
            diner.setNetSalesAmt(taxExc - dis);
            // Each diner's discount is spread onto its own in-scope lines in proportion to their
            // payable amounts.
            long[] part = share(dis, weights);
            for (int i = 0; i < part.length; i++) {
                dinerDis[i] += part[i];
            }
            total += dis;
            String type = diner.getDinerType() == null ? "" : diner.getDinerType();
            Long last = data.getTypeDisAmtMap().get(type);
            // Discounts add up per diner type, and a null type is filed under the empty string.
            data.getTypeDisAmtMap().put(type, (last == null ? 0L : last) + dis);
        }
        for (int i = 0; i < pay.length; i++) {
            // pay is reduced only after all diners are done, so every diner's share is computed
            // from the same pre-discount amounts.
            pay[i] -= dinerDis[i];
        }
        data.setWholeOrderDisAmt(total);
        return data;
    }

    private List<SurchargeInfo> calcSurcharge(OrderDisReqData req, List<ItemDisDetailData> lines, long[] original, long[] afterItem, long[] pay) {
        List<SurchargeInfo> result = new ArrayList<>();
        if (req.getSurchargeRuleList() == null) {
            return result;
        }
        // Surcharge temporary ids are negative and go down by one per rule. They start from the
        // request's id when it is negative, otherwise from -1.
        long tmpGoodsId = req.getTmpGoodsId() < 0 ? req.getTmpGoodsId() : -1L;
        for (SurchargeRuleInfo rule : req.getSurchargeRuleList()) {
            long[] base = new long[lines.size()];
            long[] org = new long[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                ItemDisDetailData d = lines.get(i);
                // Fee lines never carry a surcharge. A goods-limited rule skips lines that match
                // neither the goods id nor the related goods id.
                if (isFeeLine(d) || ("1".equals(rule.getLimitGoods()) && !matchGoods(d, rule.getGoodsIdList()))) {
                    continue;
                }
                // Charge type 02 uses the original amount, 03 the current payable amount, and
                // anything else the after-activity amount.
                base[i] = "02".equals(rule.getChargeType()) ? original[i] : "03".equals(rule.getChargeType()) ? pay[i] : afterItem[i];
                org[i] = original[i];
            }
            long[] calc = new long[base.length];
            if (rule.isPercentMode()) {
                for (int i = 0; i < base.length; i++) {
                    // org always uses the original amount, which gives the undiscounted surcharge
                    // to show next to the charged one.
                    org[i] = pct(org[i], rule.getChargeRate());
                    calc[i] = pct(base[i], rule.getChargeRate());
                }
            } else {
                // A fixed amount is split by weight. When all bases are zero, calc stays all zero,
                // so nothing is charged.
                org = share(rule.getChargeAmt(), org);
                calc = share(sum(base) > 0 ? rule.getChargeAmt() : 0L, base);
            }
            long raw = sum(calc);
            // The total is rounded to the rule's decimal places. For example, decimal number 1
            // with half-up turns 1234 into 1230.
            long total = roundTo(raw, decimalUnit(rule.getDecimalNum()), wipeMode(rule.getZeroWipingMethod()));
            if (rule.getManualAmt() != null) {
                // A manual amount replaces the rounded total completely, including when it is
                // zero.
                total = rule.getManualAmt();
            }
            // The final total is spread using the raw per-line amounts when there are any,
            // otherwise using the bases, so a manual amount can still land on lines.
            long[] finalAmt = share(total, raw > 0 ? calc : base);
            SurchargeInfo info = new SurchargeInfo();
            info.setSurchargeId(rule.getRowId());
            info.setSurchargeName(rule.getSurchargeName());
            info.setSurchargeType(rule.getSurchargeType());
            info.setAllowDiscount(rule.getAllowDiscount());
            info.setIsIncludeIncome(rule.getIsIncludeIncome());
            // Post-decrement: this rule takes the current id and the next rule gets one lower.
            // calcTax later matches surcharges by this id.
            info.setTmpGoodsId(tmpGoodsId--);
            info.setTotalAmt(total);
            for (int i = 0; i < lines.size(); i++) {
                // Lines with neither a base nor a final amount get no detail entry.
                if (base[i] == 0 && finalAmt[i] == 0) {
                    continue;
                }
                ItemDisDetailData d = lines.get(i);
                SurchargeDetailInfo detail = new SurchargeDetailInfo();
                detail.setThirdDetailNo(d.getThirdDetailNo());
                detail.setGoodsName(d.getGoodsName());
                detail.setGoodsNumber(d.getGoodsNumber());
                detail.setOrgSurchargeAmt(org[i]);
                detail.setDisSurchargeAmt(finalAmt[i]);
                detail.setSurchargeAmt(finalAmt[i]);
                info.getDetailList().add(detail);
            }
            // A rule appears in the result only if it charged something or has at least one detail
            // line.
            if (total != 0 || !info.getDetailList().isEmpty()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * totals: [0] 税费合计 [1] 外加税合计 [2] 内含税免税合计
     */
    private List<TaxInfo> calcTax(OrderDisReqData req, List<ItemDisDetailData> lines, long[] original, long[] afterItem,
                                  long[] pay, List<SurchargeInfo> surcharges, long[] totals) {
        List<TaxInfo> result = new ArrayList<>();
        if (req.getTaxRuleList() == null) {
            return result;
        }
        // Manual tax amounts are keyed by tax type id; a later entry for the same id replaces an
        // earlier one.
        Map<Long, Long> manualMap = new HashMap<>();
        if (req.getManualModifyTaxList() != null) {
            for (ManualModifyTaxData manual : req.getManualModifyTaxList()) {
                manualMap.put(manual.getTaxTypeId(), manual.getModifiedTaxAmt());
            }
        }
        // Counts diners who deduct included tax. This count drives the proportional exemption 02
        // below.
        int exemptDiners = 0;
        if (req.getDinerInfoList() != null) {
            for (DinerInfo diner : req.getDinerInfoList()) {
                if (diner.isDeductFreeIncTax()) {
                    exemptDiners++;
                }
            }
        }
        for (TaxRuleInfo rule : req.getTaxRuleList()) {
            // Start and end hours are passed as null, so only the rule's sell time ranges limit
            // the time of day.
            if (!inTime(rule.getHasExpire(), rule.getIsForever(), parseDate(rule.getStartTm()), parseDate(rule.getEndTm()),
                    null, null, rule.getSellTime(), rule.getDayOfWeek(), rule.getIsAvailableHoliday(), req.isHoliday())) {
                continue;
            }
            BigDecimal rate = rule.getTaxRate() == null ? BigDecimal.ZERO : rule.getTaxRate();
            boolean included = "01".equals(rule.getTaxType());
            String exempt = rule.getTaxExemptItems() == null ? "" : rule.getTaxExemptItems();
            TaxInfo info = new TaxInfo();
            info.setTaxTypeId(rule.getRowId());
            info.setTaxType(rule.getTaxType());
            info.setTaxTypeName(rule.getServiceChargeName());
            info.setTaxRate(rate);
            info.setTaxRateCode(rule.getTaxRateCode());
            info.setIsCollTax(rule.getIsCollTax());
            info.setGoodsIdList(new ArrayList<>());
            info.setTaxDetailInfoList(new ArrayList<>());
            long preTax = 0L;
            long rawTax = 0L;
            for (int i = 0; i < lines.size(); i++) {
                ItemDisDetailData d = lines.get(i);
                if (isFeeLine(d) || ("1".equals(rule.getLimitGoods()) && !matchGoods(d, rule.getGoodsIdList()))) {
                    continue;
                }
                long base = "02".equals(rule.getChargeType()) ? original[i] : "03".equals(rule.getChargeType()) ? pay[i] : afterItem[i];
                TaxDetailInfo detail = taxDetail(d.getDetailNo(), d.getThirdDetailNo(), d.getGoodsId(), d.getGoodsName(), d.getGoodsNumber(), rule, base, rate);
                // Exemptions are tried in order. 01 frees the whole line tax, 03 frees lines
                // listed by third detail number, and 02 frees a share by exempt diners.
                if (exempt.contains("01")) {
                    free(detail, "01", detail.getCalcTaxAmt());
                } else if (rule.getFreeTaxDetailNos() != null && rule.getFreeTaxDetailNos().contains(d.getThirdDetailNo())) {
                    free(detail, "03", detail.getCalcTaxAmt());
                } else if (exempt.contains("02") && req.getTotalDinerCount() > 0 && exemptDiners > 0) {
                    // Exemption 02 frees tax × exempt diners / total diners, with the exempt count
                    // capped at the total. For example, tax 100 with 1 of 4 diners frees 25.
                    free(detail, "02", BigDecimal.valueOf(detail.getCalcTaxAmt()).multiply(BigDecimal.valueOf(Math.min(exemptDiners, req.getTotalDinerCount())))
                            .divide(BigDecimal.valueOf(req.getTotalDinerCount()), 0, RoundingMode.HALF_UP).longValue());
                }
                info.getGoodsIdList().add(d.getGoodsId());
                info.getTaxDetailInfoList().add(detail);
                preTax += detail.getPreTaxAmt();
                rawTax += detail.getTaxAmount();
                if (included) {
                    // Only exemptions on included tax are collected into the free included-tax
                    // total that later adjusts tip, wipe and shouldPay.
                    totals[2] += detail.getFreeTaxAmount();
                }
            }
            for (SurchargeInfo surcharge : surcharges) {
                // Each surcharge is taxed as one unit at its total. A goods-limited rule covers a
                // surcharge only when the rule's goods list holds its temporary id.
                if ("1".equals(rule.getLimitGoods()) && (rule.getGoodsIdList() == null || !rule.getGoodsIdList().contains(surcharge.getTmpGoodsId()))) {
                    continue;
                }
                TaxDetailInfo detail = taxDetail(0L, null, surcharge.getTmpGoodsId(), surcharge.getSurchargeName(), 1D, rule, surcharge.getTotalAmt(), rate);
                info.getTaxDetailInfoList().add(detail);
                preTax += detail.getPreTaxAmt();
                rawTax += detail.getTaxAmount();
            }
            // A rule that matched no line and no surcharge is left out of the result entirely.
            if (info.getTaxDetailInfoList().isEmpty()) {
                continue;
            }
            // Rounding works on the rule's total tax, not on each line, and the difference is kept
            // as this rule's wipe amount.
            long taxAmt = roundTo(rawTax, decimalUnit(rule.getDecimalNum()), wipeMode(rule.getZeroWipingMethod()));
            info.setWipeZeroAmt(rawTax - taxAmt);
            info.setOrgTaxAmount(taxAmt);
            if (manualMap.containsKey(rule.getRowId())) {
                // A manual amount can only lower the rounded tax. A manual value above it is
                // ignored.
                taxAmt = Math.min(taxAmt, manualMap.get(rule.getRowId()));
            }
            // Spreads the final rule amount back over the details, so the detail tax amounts add
            // up to the rule's tax amount.
            spreadTax(info.getTaxDetailInfoList(), rawTax, taxAmt);
            info.setTaxAmount(taxAmt);
            info.setPreTaxAmt(preTax);
            info.setAfterTaxAmt(preTax + taxAmt);
            totals[0] += taxAmt;
            // Only excluded, added-on tax counts toward the extra-tax total; included tax is
            // already inside the prices.
            if (!included) {
                totals[1] += taxAmt;
            }
            result.add(info);
        }
        return result;
    }

    /**
     * Included tax is backed out of the base, for example base 1060 at rate 6 gives 1060 × 6 / 106
     * = 60 tax and 1000 before tax. Excluded tax is base × rate / 100, and only this kind fills
     * the extra-tax field.
     */
    private static TaxDetailInfo taxDetail(long detailNo, String thirdDetailNo, long goodsId, String goodsName, double goodsNumber,
                                           TaxRuleInfo rule, long base, BigDecimal rate) {
        boolean included = "01".equals(rule.getTaxType());
        long tax = included
                ? BigDecimal.valueOf(base).multiply(rate).divide(rate.add(BigDecimal.valueOf(100)), 0, RoundingMode.HALF_UP).longValue()
                : pct(base, rate);
        TaxDetailInfo detail = new TaxDetailInfo();
        detail.setDetailNo(detailNo);
        detail.setThirdDetailNo(thirdDetailNo);
        detail.setLightThirdDetailNo(thirdDetailNo);
        detail.setGoodsId(goodsId);
        detail.setGoodsName(goodsName);
        detail.setGoodsNumber(goodsNumber);
        detail.setTaxTypeId(rule.getRowId());
        detail.setPreTaxAmt(included ? base - tax : base);
        detail.setCalcTaxAmt(tax);
        detail.setOrgTaxAmount(tax);
        detail.setTaxAmount(tax);
        detail.setExtraTaxAmt(included ? 0L : tax);
        return detail;
    }

    /**
     * Tax due is lowered by the freed amount. The extra-tax field follows only when it was
     * positive, so included-tax details stay at zero.
     */
    private static void free(TaxDetailInfo detail, String reason, long freeAmt) {
        detail.setFreeReason(reason);
        detail.setFreeTaxAmount(freeAmt);
        detail.setFreeCalcTaxAmt(freeAmt);
        detail.setTaxAmount(detail.getCalcTaxAmt() - freeAmt);
        if (detail.getExtraTaxAmt() > 0) {
            detail.setExtraTaxAmt(detail.getTaxAmount());
        }
    }

    /**
     * 税额取整或手工修改后，把差额按比例分回到明细，并记下明细的抹零
     */
    private static void spreadTax(List<TaxDetailInfo> details, long rawTax, long taxAmt) {
        // Weights are the tax amounts after exemptions, so a fully exempt detail receives nothing.
        // For example, details of 50 and 51 sharing a rounded 100 become 49 and 51, and the first
        // records a wipe of 1.
        long[] weights = new long[details.size()];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = details.get(i).getTaxAmount();
        }
        long[] parts = share(taxAmt, weights);
        for (int i = 0; i < weights.length; i++) {
            TaxDetailInfo detail = details.get(i);
            detail.setWipeZeroAmt(detail.getTaxAmount() - parts[i]);
            detail.setTaxAmount(parts[i]);
            if (detail.getExtraTaxAmt() > 0) {
                detail.setExtraTaxAmt(parts[i]);
            }
        }
    }

    /**
     * 小费：按规则取固定金额、百分比或向上取整的差额，否则取指定金额；封顶后不低于已支付小费
     */
    private long calcTip(TipConfig config, long beforeWipeAmt, long totalTax, long extraTax, long freeIncTax) {
        if (config == null) {
            return 0L;
        }
        // When the pay type does not allow tips, the minimum tip is returned and the configured
        // rule is ignored.
        if (!config.isTipPayTypeAllowed()) {
            return config.getLowTipAmt();
        }
        // Tax type 01 puts extra tax into the base. Otherwise included tax is removed from the
        // base as well. Either way, exempt included tax is subtracted, and a negative result
        // becomes zero.
        long base = "01".equals(config.getTaxType())
                ? beforeWipeAmt + extraTax - freeIncTax
                : beforeWipeAmt - (totalTax - extraTax) - freeIncTax;
        base = Math.max(0L, base);
        long tip = config.getUserSpecifiedTipAmt();
        long value = parseLong(config.getTipData());
        if ("01".equals(config.getChargeType()) && !isEmpty(config.getTipData())) {
            if ("02".equals(config.getChargeMode())) {
                // Percentage mode divides as integers, so fractions are cut off. For example, base
                // 1234 at 15 gives 185.
                tip = base * value / 100;
            } else if ("03".equals(config.getChargeMode())) {
                // Mode 03 tips the amount needed to reach the next multiple of value. For example,
                // base 1234 with value 500 rounds up to 1500, so the tip is 266.
                tip = value > 0 ? roundTo(base, value, RoundingMode.UP) - base : 0L;
            } else {
                tip = value;
            }
        }
        if (config.getFeeAmtLimit() > 0) {
            // A positive limit caps the tip. The minimum below is applied last, so it wins over
            // the cap.
            tip = Math.min(tip, config.getFeeAmtLimit());
        }
        return Math.max(tip, config.getLowTipAmt());
    }

    // ---------------- 公共计算 ----------------

    static long amt(long unitPrice, double number) {
        // Rounds quantity × unit price half-up to cents, so fractional quantities work. For
        // example, 333 at quantity 0.5 is 166.5, which becomes 167.
        return BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(number)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static long originalAmt(ItemDisDetailData d) {
        // The spec surcharge is added per unit, while the goods extra price is added once per
        // line.
        return amt(d.getGoodsPrice() + d.getSpecExtraPrice(), d.getGoodsNumber()) + d.getGoodsExtraPrice();
    }

    static long activityAmt(ItemDisDetailData d) {
        // Same as the original amount, but using the activity price and the discounted extra
        // price.
        return amt(d.getItemActivityPrice() + d.getSpecExtraPrice(), d.getGoodsNumber()) + d.getGoodsExtraDisPrice();
    }

    /**
     * 金额乘以百分比，四舍五入到分
     */
    static long pct(long amount, BigDecimal percent) {
        // A null percent yields zero. For example, 1000 at percent 6 gives 60, and 1005 at percent
        // 6 gives 60.3, which becomes 60.
        if (percent == null) {
            return 0L;
        }
        return BigDecimal.valueOf(amount).multiply(percent).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 按折扣百分比计算优惠：实付按比例（保留4位小数向下）后截取到分，余下为优惠
     */
    static long discountOff(long amount, BigDecimal percent) {
        if (amount <= 0 || percent == null) {
            return 0L;
        }
        // Example: amount 999 at percent 88. The ratio is 0.8800, the paid part is 879.12, which
        // truncates to 879, so the discount is 120.
        long paid = BigDecimal.valueOf(amount)
                .multiply(percent.divide(BigDecimal.valueOf(100), 4, RoundingMode.DOWN)).longValue();
        return Math.max(0L, amount - paid);
    }

    static long roundTo(long amount, long unit, RoundingMode mode) {
        // A unit of 1 or less returns the amount unchanged. Otherwise the amount is rounded to a
        // multiple of unit with the given mode. For example, 1250 with unit 100 and half-up gives
        // 1300.
        if (unit <= 1) {
            return amount;
        }
        return BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(unit), 0, mode).longValue() * unit;
    }

    /**
     * 保留的小数位（元）对应的分单位：空或 0 保留整数（100 分），1 位为 10 分，2 位及以上为 1 分
     */
    static long decimalUnit(String decimalNum) {
        // A blank or non-numeric value parses as 0 and therefore means whole yuan, 100 cents.
        long num = parseLong(decimalNum);
        return num >= 2 ? 1L : num == 1 ? 10L : 100L;
    }

    /**
     * 00 无条件抹去，其余四舍五入
     */
    static RoundingMode wipeMode(String zeroWipingMethod) {
        return "00".equals(zeroWipingMethod) ? RoundingMode.DOWN : RoundingMode.HALF_UP;
    }

    static long sum(long[] values) {
        long total = 0L;
        for (long value : values) {
            total += value;
        }
        return total;
    }

    /**
     * 按权重（只计正数）比例分摊金额，余数落在最后一个有权重的位置
     */
    static long[] share(long total, long[] weights) {
        // Example: total 100 over weights [1, 1, 1] gives 33, 33, 34. Zero and negative weights
        // get nothing. A negative total is split the same way, with each part truncated toward
        // zero.
        long[] out = new long[weights.length];
        long weightSum = 0L;
        int last = -1;
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] > 0) {
                weightSum += weights[i];
                last = i;
            }
        }
        // Nothing is split when no weight is positive or the total is zero; every slot stays zero.
        if (weightSum <= 0 || total == 0) {
            return out;
        }
        long used = 0L;
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] <= 0) {
                continue;
            }
            // The last positive-weight slot takes whatever is left, so the parts always add up
            // exactly to total.
            if (i == last) {
                out[i] = total - used;
            } else {
                out[i] = BigDecimal.valueOf(total).multiply(BigDecimal.valueOf(weights[i]))
                        .divide(BigDecimal.valueOf(weightSum), 0, RoundingMode.DOWN).longValue();
                used += out[i];
            }
        }
        return out;
    }

    static boolean isFeeLine(ItemDisDetailData d) {
        // A null goods type never counts as a fee line.
        return d.getGoodsType() != null && FEE_GOODS_TYPES.contains(d.getGoodsType());
    }

    static boolean matchGoods(ItemDisDetailData d, Collection<Long> goodsIds) {
        // A null id list matches nothing, so a goods-limited rule with no list leaves every line
        // out.
        return goodsIds != null && (goodsIds.contains(d.getGoodsId()) || goodsIds.contains(d.getRelateGoodsId()));
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static long parseLong(String value) {
        try {
            // Surrounding spaces are trimmed. Blank or non-numeric input gives 0, so callers treat
            // it as not set.
            return isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    static BigDecimal parseDecimal(String value) {
        try {
            // Returns null instead of zero, so a caller can tell that no value was given and use a
            // fallback.
            return isEmpty(value) ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Date parseDate(String value) {
        if (isEmpty(value)) {
            return null;
        }
        try {
            // Values longer than 10 characters are read as date and time, shorter ones as a date
            // only. A value that fails to parse gives null, which means no bound.
            return new SimpleDateFormat(value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 有效期判断：节假日不可用、有效期（永久有效除外）、星期（1 周一 … 7 周日）、每天的时段。
     * timeRanges 形如 "08:00-11:00,17:00-21:00"，与 startHours/endHours 任一满足即可
     */
    static boolean inTime(String hasExpire, String isForever, Date start, Date end, String startHours, String endHours,
                          String timeRanges, String dayOfWeek, String isAvailableHoliday, boolean holiday) {
        // Holiday blocking is checked first and applies even to rules that never expire.
        if (holiday && "0".equals(isAvailableHoliday)) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Date bounds apply only when expiry is on and the rule is not forever.
        if ("1".equals(hasExpire) && !"1".equals(isForever)) {
            if (start != null && now.getTime().before(start)) {
                return false;
            }
            if (end != null) {
                Calendar endDay = Calendar.getInstance();
                endDay.setTime(end);
                // An end exactly at midnight is pushed one day later, so the whole end date counts
                // as valid.
                if (endDay.get(Calendar.HOUR_OF_DAY) == 0 && endDay.get(Calendar.MINUTE) == 0) {
                    endDay.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (!now.before(endDay)) {
                    return false;
                }
            }
        }
        if (!isEmpty(dayOfWeek)) {
            // Calendar's Sunday-first numbering becomes 1 for Monday through 7 for Sunday, and 0
            // is also accepted for Sunday.
            int day = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
            List<String> days = Arrays.asList(dayOfWeek.replace(" ", "").split(","));
            if (!days.contains(String.valueOf(day)) && !(day == 7 && days.contains("0"))) {
                return false;
            }
        }
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        List<String> ranges = new ArrayList<>();
        if (!isEmpty(startHours) && !isEmpty(endHours)) {
            ranges.add(startHours + "-" + endHours);
        }
        if (!isEmpty(timeRanges)) {
            ranges.addAll(Arrays.asList(timeRanges.replace(" ", "").split(",")));
        }
        boolean hasRange = false;
        for (String range : ranges) {
            String[] parts = range.split("-");
            if (parts.length != 2 || toMinute(parts[0]) < 0 || toMinute(parts[1]) < 0) {
                continue;
            }
            hasRange = true;
            int from = toMinute(parts[0]);
            int to = toMinute(parts[1]);
            // A range whose start is after its end wraps past midnight. For example, 22:00-02:00
            // runs from minute 1320 onward or up to minute 120. Both ends are inclusive.
            if (from <= to ? (minute >= from && minute <= to) : (minute >= from || minute <= to)) {
                return true;
            }
        }
        // When no well-formed range was given, any time of day is allowed. Once one is given, at
        // least one range must match.
        return !hasRange;
    }

    private static int toMinute(String hhmm) {
        // A missing minute part counts as zero, so "9" means 540. Non-numeric parts give -1, which
        // makes the caller skip that range.
        String[] parts = hhmm.split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
