/*
 * Prices each order line against the single-item promotions that are inside their time windows.
 * calcGoodsDis clears old promotion marks, gives each joinable line its cheapest matching
 * promotion (or the one appointed for that goods), and splits off units that do not qualify. It
 * then prices gift lines and exchange-buy lines and totals the order. The returned list is a new
 * list, but it holds the request's own line objects, which are changed in place; split lines are
 * added at its end. The two gift methods compare the gifts a promotion allows with the gift lines
 * already present, trim those lines in place and report any shortfall. The promotion listing
 * method only filters and sorts.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.GoodsPromotionData;
import com.talvatia.saas.order.client.data.req.AppointPromotionData;
import com.talvatia.saas.order.client.data.req.AppointPromotionReq;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.BuyGiftRsp;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 单品营销活动：01 买N件打折（阶梯）、03 打折、04 一口价、07 组合打折、10 立减，
 * 02 买赠的赠品免费，有换购商品表的活动为换购。活动价写入 itemActivityPrice，部分件数享受时拆出新行
 */
public class GoodsDisService {

    public OrderDisCalcRspData calcGoodsDis(OrderDisReqData req) {
        // Copying the list keeps appended split lines out of the request's list, although the line
        // objects themselves are shared.
        List<ItemDisDetailData> lines = new ArrayList<>(req.getDetailDataList());
        List<GoodsPromotionData> promotions = validPromotions(req);
        // New lines are numbered above the highest existing number: detail numbers 3 and 7 give 8.
        long nextDetailNo = 1L;
        for (ItemDisDetailData d : lines) {
            nextDetailNo = Math.max(nextDetailNo, d.getDetailNo() + 1);
        }
        OrderDisCalcRspData rsp = new OrderDisCalcRspData();
        // The size is fixed before the loop, so split lines added during this pass are not priced
        // again.
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            ItemDisDetailData d = lines.get(i);
            // Collision lines and discount type 4 keep their current activity price and promotion
            // marks.
            if (d.isJoinCollision() || d.getDiscountType() == 4) {
                continue;
            }
            // Each run starts again from the discounted price. Old promotion tags are cleared
            // except on gift and exchange lines, which later steps handle.
            d.setItemActivityPrice(d.getGoodsDisPrice());
            if (d.getPromotionId() > 0 && !d.isGiftedGoods() && !d.isExchangeBuyGoods()) {
                d.setPromotionId(0L);
                d.setPromotionType(null);
                d.setPromotionName(null);
                d.setDiscounted(d.getGoodsDisPrice() < d.getGoodsPrice());
            }
            if (!canJoin(d)) {
                continue;
            }
            GoodsPromotionData best = null;
            // A promotion must be strictly cheaper than the current price and give at least one
            // unit, so ties keep the first promotion in list order.
            long bestPrice = d.getItemActivityPrice();
            double bestUnits = d.getGoodsNumber();
            Long appointed = appointedPromotion(req, d.getGoodsId());
            for (GoodsPromotionData p : promotions) {
                // An appointed promotion for this goods narrows the candidates to that single id.
                if (!matches(p, d) || (appointed != null && appointed != p.getPromotionId().longValue())) {
                    continue;
                }
                long price = promotionPrice(p, d, lines);
                double units = promotionUnits(p, d, lines);
                if (price < bestPrice && units > 0) {
                    best = p;
                    bestPrice = price;
                    bestUnits = units;
                }
            }
            if (best == null) {
                continue;
            }
            // The split happens before pricing. For 5 units of which 3 qualify, d keeps 3 at the
            // promotion price and a new line carries the other 2 at the plain price.
            if (bestUnits > 0 && bestUnits < d.getGoodsNumber()) {
                lines.add(split(d, bestUnits, nextDetailNo++));
            }
            applyPrice(d, best, bestPrice);
        }
        // Gifts and exchange buys come after line pricing, because the exchange threshold uses
        // activity amounts.
        applyGifts(lines, promotions, nextDetailNo);
        rsp.setExchangeBuyActivityData(exchangeBuy(req, lines, promotions));

        long original = 0L;
        long total = 0L;
        long reduce = 0L;
        for (ItemDisDetailData d : lines) {
            original += OrderDisService.originalAmt(d);
            total += OrderDisService.activityAmt(d);
            // The reduction counts only promotion savings below goodsDisPrice, not earlier
            // markdowns from goodsPrice.
            reduce += OrderDisService.amt(d.getGoodsDisPrice() - d.getItemActivityPrice(), d.getGoodsNumber());
        }
        rsp.setDetailDataList(lines);
        rsp.setOrderOriginalAmt(original);
        rsp.setOrderTotalAmt(total);
        rsp.setOrderPayAmt(total);
        rsp.setItemDisReduceAmt(reduce);
        return rsp;
    }

    /**
     * 新加入商品 addGoodsId 的买赠：应赠数量多于已有赠品时返回需要加入的赠品，少于时减少已有赠品的数量
     */
    public BuyGiftRsp calcBuyGiftPromotion(OrderDisReqData req) {
        BuyGiftRsp rsp = new BuyGiftRsp();
        Long appointed = appointedPromotion(req, req.getAddGoodsId());
        for (GoodsPromotionData p : validPromotions(req)) {
            // Only buy-gift promotions whose goods id, list or all-goods flag matches the added
            // goods are considered.
            if (!"02".equals(p.getPromotionType()) || !matchesGoods(p, req.getAddGoodsId(), req.getAddGoodsId())
                    || (appointed != null && appointed != p.getPromotionId().longValue())) {
                continue;
            }
            // The loop stops at the first promotion for which giftProcess reports an entitlement
            // or a new gift.
            if (giftProcess(req.getDetailDataList(), p, rsp)) {
                break;
            }
        }
        return rsp;
    }

    /**
     * 商品改用指定活动（或不参加活动）：原活动的赠品数量清零，新活动为买赠时计算赠品
     */
    public BuyGiftRsp appointPromotionBuyGiftProcess(OrderDisReqData req) {
        BuyGiftRsp rsp = new BuyGiftRsp();
        AppointPromotionReq appoint = req.getAppointPromotionReq();
        if (appoint == null) {
            return rsp;
        }
        for (ItemDisDetailData d : req.getDetailDataList()) {
            if (d.isGiftedGoods()) {
                // Gift lines of the old promotion are zeroed rather than removed.
                if (appoint.getOriginalPromotionId() > 0 && d.getPromotionId() == appoint.getOriginalPromotionId()) {
                    d.setGoodsNumber(0D);
                }
            } else if (d.getGoodsId() == appoint.getGoodsId()) {
                // Every non-gift line of that goods takes the new choice, and choosing no
                // promotion also clears its promotionId.
                d.setNotJoinPromotion(appoint.isNotDis());
                d.setPromotionId(appoint.isNotDis() ? 0L : appoint.getPromotionId());
            }
        }
        if (appoint.isNotDis()) {
            return rsp;
        }
        // Gifts are recalculated only when the new promotion is a valid buy-gift promotion.
        for (GoodsPromotionData p : validPromotions(req)) {
            if (p.getPromotionId() == appoint.getPromotionId() && "02".equals(p.getPromotionType())) {
                giftProcess(req.getDetailDataList(), p, rsp);
            }
        }
        return rsp;
    }

    /**
     * 商品 addGoodsId 可参加的活动，按优先级从高到低
     */
    public List<GoodsPromotionData> getCanPromotionListByGoodsId(OrderDisReqData req) {
        List<GoodsPromotionData> list = new ArrayList<>();
        for (GoodsPromotionData p : validPromotions(req)) {
            if (matchesGoods(p, req.getAddGoodsId(), req.getAddGoodsId())) {
                list.add(p);
            }
        }
        // Collections.sort is stable, so promotions of equal priority keep their request order.
        Collections.sort(list, new Comparator<GoodsPromotionData>() {
            @Override
            public int compare(GoodsPromotionData o1, GoodsPromotionData o2) {
                return Integer.compare(o2.getPriority(), o1.getPriority());
            }
        });
        return list;
    }

    private static List<GoodsPromotionData> validPromotions(OrderDisReqData req) {
        List<GoodsPromotionData> list = new ArrayList<>();
        if (req.getPromotionList() == null) {
            return list;
        }
        for (GoodsPromotionData p : req.getPromotionList()) {
            // Promotions with a null id are dropped, because later code unboxes the id.
            if (p.getPromotionId() != null && OrderDisService.inTime(p.getHasExpire(), p.getIsForever(), p.getStartTmDate(), p.getEndTmDate(),
                    p.getStartHours(), p.getEndHours(), p.getEffectiveTime(), p.getDayOfWeek(), p.getIsAvailableHoliday(), req.isHoliday())) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Returns the first appointment for the goods, or null when none exists.
     */
    private static Long appointedPromotion(OrderDisReqData req, long goodsId) {
        if (req.getAppointPromotionList() != null) {
            for (AppointPromotionData appoint : req.getAppointPromotionList()) {
                if (appoint.getGoodsId() == goodsId) {
                    return appoint.getPromotionId();
                }
            }
        }
        return null;
    }

    /**
     * 收银改价、预包装、撞餐、赠品、换购、退货和费用行不参加活动
     */
    private static boolean canJoin(ItemDisDetailData d) {
        // A manual markdown is a line marked discounted, with no promotion, whose price is below
        // goodsPrice.
        boolean manual = d.isDiscounted() && d.getPromotionId() <= 0 && d.getGoodsDisPrice() < d.getGoodsPrice();
        return !d.isNotJoinPromotion() && !d.isNotCalcGoodsDis() && !d.isJoinCollision() && d.getDiscountType() != 4
                && !d.isGiftedGoods() && !d.isExchangeBuyGoods() && !d.isRefundFlag() && !manual && !OrderDisService.isFeeLine(d);
    }

    private static boolean matchesGoods(GoodsPromotionData p, long goodsId, long relateGoodsId) {
        // An isAllGoods of "1" matches any line. Otherwise either the goods id or the related id
        // may match the single id or the list.
        return "1".equals(p.getIsAllGoods()) || p.getGoodsId() == goodsId || p.getGoodsId() == relateGoodsId
                || (p.getGoodsIdList() != null && (p.getGoodsIdList().contains(goodsId) || p.getGoodsIdList().contains(relateGoodsId)));
    }

    private static boolean matches(GoodsPromotionData p, ItemDisDetailData d) {
        // A disStartAmt of 0 or below turns off the line-amount threshold.
        return matchesGoods(p, d.getGoodsId(), d.getRelateGoodsId())
                && (p.getDisStartAmt() <= 0 || OrderDisService.amt(d.getGoodsDisPrice(), d.getGoodsNumber()) >= p.getDisStartAmt());
    }

    /**
     * 活动后的单价，不享受时返回原单价
     */
    private static long promotionPrice(GoodsPromotionData p, ItemDisDetailData d, List<ItemDisDetailData> lines) {
        long price = d.getItemActivityPrice();
        // A null type becomes "", so it falls to the default and returns the price unchanged.
        switch (p.getPromotionType() == null ? "" : p.getPromotionType()) {
            case "03":
                return OrderDisService.pct(price, p.getGoodsDiscount());
            case "04":
                // A fixed price never raises the price.
                return Math.min(price, p.getGoodsDisAmt());
            case "10":
                // A reduction larger than the price floors at 0: a price of 500 with 800 off gives
                // 0.
                return Math.max(0L, price - p.getGoodsDisAmt());
            case "01": {
                // The tier is chosen from matching units across the whole order, not just this
                // line.
                BigDecimal discount = stairDiscount(p, sameGoodsCount(p, lines));
                return discount == null ? price : OrderDisService.pct(price, discount);
            }
            case "07": {
                if (p.getGoodsIdList() == null || p.getGoodsIdList().isEmpty()) {
                    return price;
                }
                // Each listed goods must appear on some line with a positive quantity; if any is
                // missing, no discount applies.
                for (Long goodsId : p.getGoodsIdList()) {
                    boolean found = false;
                    for (ItemDisDetailData line : lines) {
                        found |= line.getGoodsNumber() > 0 && (line.getGoodsId() == goodsId || line.getRelateGoodsId() == goodsId);
                    }
                    if (!found) {
                        return price;
                    }
                }
                return OrderDisService.pct(price, p.getGoodsDiscount());
            }
            default:
                return price;
        }
    }

    /**
     * 本行享受活动的件数：买N件打折且每满N件享受时，只有满N件的部分享受
     */
    private static double promotionUnits(GoodsPromotionData p, ItemDisDetailData d, List<ItemDisDetailData> lines) {
        if (!"01".equals(p.getPromotionType()) || !"1".equals(p.getEveryType()) || p.getDisStartNumber() == null
                || p.getDisStartNumber().signum() <= 0) {
            return d.getGoodsNumber();
        }
        double start = p.getDisStartNumber().doubleValue();
        // Only whole groups count. With groups of 3 and 7 matching units, 6 may be discounted, and
        // earlier lines already tagged reduce that number: after a 4-unit line, a 5-unit line gets
        // 2.
        double allowed = Math.floor(sameGoodsCount(p, lines) / start) * start;
        for (ItemDisDetailData line : lines) {
            if (line == d) {
                break;
            }
            if (line.getPromotionId() == p.getPromotionId().longValue()) {
                allowed -= line.getGoodsNumber();
            }
        }
        return Math.max(0D, Math.min(allowed, d.getGoodsNumber()));
    }

    private static double sameGoodsCount(GoodsPromotionData p, List<ItemDisDetailData> lines) {
        double count = 0D;
        for (ItemDisDetailData line : lines) {
            // Lines already tagged with this promotion are still counted even when canJoin now
            // rejects them.
            if (canJoin(line) || line.getPromotionId() == p.getPromotionId().longValue()) {
                if (matchesGoods(p, line.getGoodsId(), line.getRelateGoodsId())) {
                    count += line.getGoodsNumber();
                }
            }
        }
        return count;
    }

    /**
     * 达到的最高一级阶梯折扣，没有阶梯时买满 disStartNumber 件享受 goodsDiscount
     */
    private static BigDecimal stairDiscount(GoodsPromotionData p, double count) {
        BigDecimal discount = null;
        BigDecimal reached = null;
        if (p.getStairList() != null) {
            for (GoodsPromotionData.Stair stair : p.getStairList()) {
                // The highest threshold reached wins whatever the list order: tiers at 2 and 4
                // with a count of 5 pick the tier at 4.
                if (stair.getDisStartNumber() != null && stair.getDisStartNumber().doubleValue() <= count
                        && (reached == null || stair.getDisStartNumber().compareTo(reached) > 0)) {
                    reached = stair.getDisStartNumber();
                    discount = stair.getGoodsDiscount();
                }
            }
        }
        if (discount == null && p.getDisStartNumber() != null && count >= p.getDisStartNumber().doubleValue()) {
            discount = p.getGoodsDiscount();
        }
        return discount;
    }

    private static void applyPrice(ItemDisDetailData d, GoodsPromotionData p, long price) {
        d.setItemActivityPrice(price);
        d.setPromotionId(p.getPromotionId());
        d.setPromotionType(p.getPromotionType());
        d.setPromotionName(p.getPromotionMemo());
        d.setDiscounted(true);
        d.setDiscountType(1);
        if (d.getGoodsPrice() > 0) {
            // The percentage is price over goodsPrice: 750 of 1000 gives 75.00. It is skipped when
            // goodsPrice is 0.
            d.setGoodsCashierDiscount(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(d.getGoodsPrice()), 2, RoundingMode.HALF_UP).doubleValue());
        }
    }

    /**
     * 换购：非换购商品金额达到门槛后，可按换购价购买 giftGoodsNumber 件（每满门槛累计时按倍数）
     */
    private static ExchangeBuyActivityData exchangeBuy(OrderDisReqData req, List<ItemDisDetailData> lines, List<GoodsPromotionData> promotions) {
        // The threshold amount leaves out exchange lines and fee lines and uses prices after
        // promotions.
        long amount = 0L;
        for (ItemDisDetailData d : lines) {
            if (!d.isExchangeBuyGoods() && !OrderDisService.isFeeLine(d)) {
                amount += OrderDisService.activityAmt(d);
            }
        }
        ExchangeBuyActivityData data = null;
        for (GoodsPromotionData p : promotions) {
            if (p.getExchangeGoodsMap() == null || p.getExchangeGoodsMap().isEmpty()) {
                continue;
            }
            boolean reached = amount > 0 && amount >= p.getDisStartAmt();
            // The first exchange promotion is kept. A later one replaces it only when the later
            // one reaches its threshold and the current one grants no goods.
            if (data != null && (!reached || data.getTotalExchangeGoodsNum() > 0)) {
                continue;
            }
            data = new ExchangeBuyActivityData();
            data.setPromotionId(p.getPromotionId());
            data.setExchangeBuyName(p.getPromotionMemo());
            data.setExchangeGoodsMap(p.getExchangeGoodsMap());
            if (reached) {
                // With the every-threshold type, an amount of 2500 against 1000 gives 2 times, and
                // the total is times multiplied by the per-time count.
                int times = "1".equals(p.getEveryType()) && p.getDisStartAmt() > 0 ? (int) (amount / p.getDisStartAmt()) : 1;
                int each = p.getGiftGoodsNumber() == null ? 1 : Math.max(1, p.getGiftGoodsNumber().intValue());
                data.setTotalExchangeGoodsNum(times * each);
            }
        }
        if (data == null) {
            return null;
        }
        int used = 0;
        for (ItemDisDetailData d : lines) {
            if (!d.isExchangeBuyGoods()) {
                continue;
            }
            Long price = data.getExchangeGoodsMap().get(d.getGoodsId());
            // Exchange lines get the exchange price in order while they fit. Fractional quantities
            // round up, and lines that do not fit are still counted in used.
            if (price != null && used + (int) Math.ceil(d.getGoodsNumber()) <= data.getTotalExchangeGoodsNum()) {
                d.setItemActivityPrice(Math.min(d.getGoodsDisPrice(), price));
                d.setPromotionId(data.getPromotionId());
                d.setDiscounted(true);
            }
            used += (int) Math.ceil(d.getGoodsNumber());
            data.setTotalExchangeAmt(data.getTotalExchangeAmt() + OrderDisService.activityAmt(d));
        }
        data.setRemainExchangeGoodsNum(data.getTotalExchangeGoodsNum() - used);
        return data;
    }

    /**
     * 买赠的赠品按应赠数量免费，超出部分拆出按原价
     */
    private static void applyGifts(List<ItemDisDetailData> lines, List<GoodsPromotionData> promotions, long nextDetailNo) {
        for (GoodsPromotionData p : promotions) {
            if (!"02".equals(p.getPromotionType())) {
                continue;
            }
            // The free quantity is computed once per promotion and is then used up across its gift
            // lines in list order.
            double free = entitledGifts(lines, p);
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                ItemDisDetailData d = lines.get(i);
                if (!d.isGiftedGoods() || d.getPromotionId() != p.getPromotionId().longValue() || free <= 0) {
                    continue;
                }
                // With 2 free and a 3-unit gift line, d keeps 2 at price 0 and a new non-gift line
                // carries 1 at the plain price.
                if (d.getGoodsNumber() > free) {
                    ItemDisDetailData rest = split(d, free, nextDetailNo++);
                    rest.setGiftedGoods(false);
                    rest.setPromotionId(0L);
                    lines.add(rest);
                }
                free -= d.getGoodsNumber();
                d.setItemActivityPrice(0L);
                d.setPromotionType(p.getPromotionType());
                d.setPromotionName(p.getPromotionMemo());
                d.setDiscounted(true);
                d.setGoodsCashierDiscount(0D);
            }
        }
    }

    private static double entitledGifts(List<ItemDisDetailData> lines, GoodsPromotionData p) {
        if (p.getDisStartNumber() == null || p.getDisStartNumber().signum() <= 0) {
            return 0D;
        }
        double bought = 0D;
        for (ItemDisDetailData d : lines) {
            // Only non-gift units of matching goods that may join promotions count as bought.
            if (!d.isGiftedGoods() && !d.isNotJoinPromotion() && matchesGoods(p, d.getGoodsId(), d.getRelateGoodsId())) {
                bought += d.getGoodsNumber();
            }
        }
        double start = p.getDisStartNumber().doubleValue();
        if (bought < start) {
            return 0D;
        }
        // Groups of 3 with 7 bought and 2 gifts each give floor(7/3) × 2 = 4 with the every type,
        // and 2 without it.
        double times = "1".equals(p.getEveryType()) ? Math.floor(bought / start) : 1D;
        return times * (p.getGiftGoodsNumber() == null ? 1D : p.getGiftGoodsNumber().doubleValue());
    }

    /**
     * 比较应赠与已有赠品：多则返回要加入的赠品，少则减少已有赠品；有变化时返回 true
     */
    private static boolean giftProcess(List<ItemDisDetailData> lines, GoodsPromotionData p, BuyGiftRsp rsp) {
        double entitled = entitledGifts(lines, p);
        double existing = 0D;
        for (ItemDisDetailData d : lines) {
            if (d.isGiftedGoods() && d.getPromotionId() == p.getPromotionId().longValue()) {
                // Existing gifts are kept in list order up to the entitlement and the excess is
                // trimmed to 0: an entitlement of 2 with gift lines of 1 and 3 leaves 1 and 1.
                double keep = Math.max(0D, Math.min(d.getGoodsNumber(), entitled - existing));
                existing += keep;
                d.setGoodsNumber(keep);
            }
        }
        // A shortfall is reported only when the promotion names a gift goods, and only one
        // GiftInfo is set.
        if (entitled > existing && p.getGiftGoodsId() > 0) {
            BuyGiftRsp.GiftInfo gift = new BuyGiftRsp.GiftInfo();
            gift.setGiftGoodId(p.getGiftGoodsId());
            gift.setGiftNum(entitled - existing);
            gift.setPromotionId(p.getPromotionId());
            rsp.setGiftInfo(gift);
            return true;
        }
        return entitled > 0;
    }

    /**
     * 把 d 拆成 keepCount 件和其余件数，返回其余件数的新行
     */
    private static ItemDisDetailData split(ItemDisDetailData d, double keepCount, long detailNo) {
        ItemDisDetailData rest = new ItemDisDetailData();
        rest.setDetailNo(detailNo);
        rest.setOriginalDetailNo(d.getDetailNo());
        rest.setSplitGoods(true);
        rest.setSecondOrderNo(d.getSecondOrderNo());
        rest.setQueueNum(d.getQueueNum());
        rest.setGoodsType(d.getGoodsType());
        rest.setGoodsTypeList(d.getGoodsTypeList());
        rest.setGoodsId(d.getGoodsId());
        rest.setRelateGoodsId(d.getRelateGoodsId());
        rest.setGoodsName(d.getGoodsName());
        rest.setIsPackageGoods(d.getIsPackageGoods());
        rest.setIsTempGoods(d.getIsTempGoods());
        rest.setIsChangePrice(d.getIsChangePrice());
        rest.setSpecialGoodsType(d.getSpecialGoodsType());
        rest.setCalcModel(d.getCalcModel());
        // The new line is reset to the plain price with a 100 discount, and notJoinPromotion keeps
        // it out of later promotion pricing.
        rest.setGoodsNumber(d.getGoodsNumber() - keepCount);
        rest.setGoodsPrice(d.getGoodsPrice());
        rest.setGoodsDisPrice(d.getGoodsDisPrice());
        rest.setItemActivityPrice(d.getGoodsDisPrice());
        rest.setGoodsMemberPrice(d.getGoodsMemberPrice());
        rest.setGoodsMemberPoints(d.getGoodsMemberPoints());
        rest.setSpecExtraPrice(d.getSpecExtraPrice());
        rest.setOriginalSpecPrice(d.getOriginalSpecPrice());
        rest.setGoodsCashierDiscount(100D);
        rest.setFixedPriceGoods(d.isFixedPriceGoods());
        rest.setGiftedGoods(d.isGiftedGoods());
        rest.setPromotionId(d.getPromotionId());
        rest.setUseCoupon(d.isUseCoupon());
        rest.setNotJoinPromotion(true);
        // d is trimmed last, after the new line has copied its fields.
        d.setGoodsNumber(keepCount);
        return rest;
    }
}
