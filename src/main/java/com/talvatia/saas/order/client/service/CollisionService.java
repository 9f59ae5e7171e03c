/*
 * Prices collision goods: each in-time config whose relate rules hit another cart line has its
 * goods' lines counted, priced greedily by rule group, and the group amount spread back over those
 * lines as a lower unit price. calcCollision first clears earlier collision marks, mutates the
 * same line objects its response list holds, and sums each line's saving into the response's
 * collision amount.
 */
package com.talvatia.saas.order.client.service;

import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRelate;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRuleDetail;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 撞餐：购物车里有关联范围（01 商品、02 分类）内的其他商品时，撞餐商品按规则明细定价。
 * 规则明细按件数从大到小，每凑满一组件数按该组价格（或撞餐价乘折扣率）计价，不足一组的件数按原价
 */
public class CollisionService {

    public OrderDisCalcRspData calcCollision(OrderDisReqData req) {
        List<ItemDisDetailData> lines = req.getDetailDataList() == null ? new ArrayList<>() : req.getDetailDataList();
        OrderDisCalcRspData rsp = new OrderDisCalcRspData();
        // A new list of the same line objects, so edits to lines below show in the response.
        rsp.setDetailDataList(new ArrayList<>(lines));
        for (ItemDisDetailData d : lines) {
            // Clears marks from an earlier run so a line that no longer qualifies keeps no stale
            // collision price.
            if (d.isJoinCollision()) {
                d.setJoinCollision(false);
                d.setCollisionGoodsId(0L);
                d.setCollisionGoodsName(null);
                d.setItemActivityPrice(d.getGoodsDisPrice());
            }
        }
        long disTotal = 0L;
        if (req.getCollisionConfigList() == null) {
            // Returns after the reset but before any collision amount is written.
            return rsp;
        }
        for (CollisionGoodsConfig config : req.getCollisionConfigList()) {
            if (!OrderDisService.inTime(config.getHasExpire(), "0", OrderDisService.parseDate(config.getStartTm()),
                    OrderDisService.parseDate(config.getEndTm()), config.getStartHours(), config.getEndHours(),
                    config.getEffectiveTime(), config.getDayOfWeek(), config.getIsAvailableHoliday(), req.isHoliday())) {
                continue;
            }
            List<CollisionGoodsRuleDetail> rules = hitRules(config, lines);
            if (rules == null) {
                continue;
            }
            List<ItemDisDetailData> goodsLines = new ArrayList<>();
            double count = 0D;
            for (ItemDisDetailData d : lines) {
                // Refunds, lines excluded from goods discounts and non-positive quantities are not
                // counted; quantities may be fractional.
                if (d.getGoodsId() == config.getGoodsId() && !d.isNotCalcGoodsDis() && !d.isRefundFlag() && d.getGoodsNumber() > 0) {
                    goodsLines.add(d);
                    count += d.getGoodsNumber();
                }
            }
            if (goodsLines.isEmpty() || count < config.getStartSellCopies()) {
                continue;
            }
            // Whole pieces only, then capped: count 5.5 gives 5, and a limit of 3 cuts it to 3.
            long units = (long) Math.floor(count);
            if (config.getLimitedCopies() > 0) {
                units = Math.min(units, config.getLimitedCopies());
            }
            long unitPrice = config.getCollisionGoodsPrice() > 0 ? config.getCollisionGoodsPrice() : goodsLines.get(0).getGoodsDisPrice();
            long priced = 0L;
            long amount = 0L;
            // Greedy in list order, so rules must already run from the largest quantity down: 5
            // units with rules 3 at 2000 then 2 at 1500 give amount 3500 and priced 5.
            for (CollisionGoodsRuleDetail rule : rules) {
                while (units - priced >= rule.getQuantity()) {
                    // A group price wins; else the rate multiplies directly, so unitPrice 1000,
                    // quantity 2, rate 0.85 gives 1700.
                    amount += rule.getPrice() != null ? rule.getPrice()
                            : rule.getDiscountRate() != null
                            ? BigDecimal.valueOf(unitPrice * rule.getQuantity()).multiply(rule.getDiscountRate()).setScale(0, RoundingMode.HALF_UP).longValue()
                            : unitPrice * rule.getQuantity();
                    priced += rule.getQuantity();
                }
            }
            if (priced <= 0) {
                continue;
            }
            // 撞餐组合的金额按件数分到各撞餐行，行内其余件数按原价，折成行的单价
            long pricedLeft = priced;
            long amountLeft = amount;
            for (ItemDisDetailData d : goodsLines) {
                long lineUnits = Math.min((long) Math.floor(d.getGoodsNumber()), pricedLeft);
                if (lineUnits <= 0) {
                    continue;
                }
                long part = lineUnits == pricedLeft ? amountLeft : BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(lineUnits))
                        .divide(BigDecimal.valueOf(priced), 0, RoundingMode.HALF_UP).longValue();
                pricedLeft -= lineUnits;
                amountLeft -= part;
                long lineAmt = part + OrderDisService.amt(d.getGoodsDisPrice(), d.getGoodsNumber() - lineUnits);
                // Averages over the full quantity, half-up; leftover pieces stay at the line's own
                // price.
                long price = BigDecimal.valueOf(lineAmt).divide(BigDecimal.valueOf(d.getGoodsNumber()), 0, RoundingMode.HALF_UP).longValue();
                // A line whose price would not drop keeps its prices; its share was already
                // deducted above, so later lines do not receive it.
                if (price >= d.getGoodsDisPrice()) {
                    continue;
                }
                d.setItemActivityPrice(price);
                d.setJoinCollision(true);
                d.setCollisionGoodsId(config.getGoodsId());
                d.setCollisionGoodsName(config.getGoodsName());
                d.setDiscounted(true);
                d.setFixedPriceGoods(d.isFixedPriceGoods() || config.isFixedPriceGoods());
                // Summed over every line and config.
                disTotal += OrderDisService.amt(d.getGoodsDisPrice() - price, d.getGoodsNumber());
            }
        }
        rsp.getCollisionDisData().setCollisionDisAmt(disTotal);
        return rsp;
    }

    /**
     * 任一关联组中有关联命中购物车里的其他商品时，返回该组的规则明细
     */
    private static List<CollisionGoodsRuleDetail> hitRules(CollisionGoodsConfig config, List<ItemDisDetailData> lines) {
        if (config.getRelateGroupList() == null) {
            return null;
        }
        for (List<CollisionGoodsRelate> group : config.getRelateGroupList()) {
            for (CollisionGoodsRelate relate : group) {
                for (ItemDisDetailData d : lines) {
                    // Refund and excluded lines can still trigger a hit here, unlike the counting
                    // in calcCollision.
                    if (d.getGoodsId() == config.getGoodsId() || d.getGoodsNumber() <= 0) {
                        continue;
                    }
                    // Any range type other than "02" matches on goodsId or relateGoodsId.
                    boolean hit = "02".equals(relate.getRangeType())
                            ? d.getGoodsTypeList() != null && d.getGoodsTypeList().contains(relate.getRangeId())
                            : d.getGoodsId() == relate.getRangeId() || d.getRelateGoodsId() == relate.getRangeId();
                    if (hit && relate.getRuleDetailList() != null && !relate.getRuleDetailList().isEmpty()) {
                        // The first hitting relate with a non-empty rule list wins; an empty list
                        // keeps the search going.
                        return relate.getRuleDetailList();
                    }
                }
            }
        }
        return null;
    }
}
