/*
 * Describes one promotion rule as plain data: the goods it covers, the amount and number
 * thresholds, the discount or reduction values, gift goods, member level limits, a cashier limit,
 * and the dates, hours, week days, month day and paused dates it runs on. The class does no
 * calculation. Every field except json has only a getter, while json has only a setter, so the raw
 * text can be stored on the object but not read back through it. Several schedule fields repeat
 * those of ProductExpireModel.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.saas.order.client.data.GoodsPromotionData.Stair;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ProductPromotionModel extends BaseModel {
    private long promotionId;
    private String promotionGroup;
    private String promotionMemo;
    private String promotionType;
    private String discountType;
    private long goodsId;
    /**
     * Kept alongside the single goodsId. Nothing here ties the two together, so a reader must
     * decide which to use.
     */
    private List<Long> goodsIdList;
    /**
     * Both keys and values are long; the class attaches no meaning to either side.
     */
    private Map<Long,Long> exchangeGoodsMap;
    private long disStartAmt;
    private long disStartNumber;
    private long goodsDiscount;
    private long goodsDisAmt;
    private long giftGoodsId;
    private long giftGoodsNumber;
    private String everyType;
    /**
     * A plain int with no range check, left at 0 when never filled.
     */
    private int priority;
    private String vipLimitType;
    private List<Integer> limitLevelList;
    /**
     * This and many flags below (canEnjoyCouponDis, canEnjoyMemberDis, isAllGoods, isForever,
     * isAvailableHoliday, cashierLimitFlag) are strings, not booleans. Nothing here interprets
     * their text, so readers must compare values themselves.
     */
    private String canEnjoyCouponDis;
    private String canEnjoyMemberDis;
    private String isAllGoods;
    private String effectiveTime;
    private String isForever;
    private boolean hasExpire;
    private String startTm;
    private String endTm;
    private String startHours;
    private String endHours;
    /**
     * Its getter hands back the array itself, so a caller that changes the entries changes this
     * model too.
     */
    private long[] dayOfWeekArray;
    private String recUpdTm;
    private String isAvailableHoliday;
    private String favRule;
    private String cashierLimitFlag;
    private int cashierLimitTimes;
    private String timeRule;
    private String dayOfMonth;
    private List<String> pauseDateList;
    private String favGoodsType;
    private String favGiftWay;
    private String favActivityType;
    /**
     * The only BigDecimal value here; the other amounts and counts are long or int.
     */
    private BigDecimal disPayNumber;
    private long disReduceAmt;
    /**
     * Uses the order client's GoodsPromotionData.Stair type directly. It is null when never
     * filled, and the getter returns the list itself.
     */
    private List<Stair> stairList;
    private String json;

    public long getPromotionId() {
        return promotionId;
    }

    public String getPromotionGroup() {
        return promotionGroup;
    }

    public String getPromotionMemo() {
        return promotionMemo;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }

    public Map<Long,Long> getExchangeGoodsMap() {
        return exchangeGoodsMap;
    }

    public long getDisStartAmt() {
        return disStartAmt;
    }

    public long getDisStartNumber() {
        return disStartNumber;
    }

    public long getGoodsDiscount() {
        return goodsDiscount;
    }

    public long getGoodsDisAmt() {
        return goodsDisAmt;
    }

    public long getGiftGoodsId() {
        return giftGoodsId;
    }

    public long getGiftGoodsNumber() {
        return giftGoodsNumber;
    }

    public String getEveryType() {
        return everyType;
    }

    public int getPriority() {
        return priority;
    }

    public String getVipLimitType() {
        return vipLimitType;
    }

    public List<Integer> getLimitLevelList() {
        return limitLevelList;
    }

    public String getCanEnjoyCouponDis() {
        return canEnjoyCouponDis;
    }

    public String getCanEnjoyMemberDis() {
        return canEnjoyMemberDis;
    }

    public String getIsAllGoods() {
        return isAllGoods;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getIsForever() {
        return isForever;
    }

    public boolean isHasExpire() {
        return hasExpire;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getStartHours() {
        return startHours;
    }

    public String getEndHours() {
        return endHours;
    }

    public long[] getDayOfWeekArray() {
        return dayOfWeekArray;
    }

    public String getRecUpdTm() {
        return recUpdTm;
    }

    public String getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public String getFavRule() {
        return favRule;
    }

    public String getCashierLimitFlag() {
        return cashierLimitFlag;
    }

    public int getCashierLimitTimes() {
        return cashierLimitTimes;
    }

    public String getTimeRule() {
        return timeRule;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public List<String> getPauseDateList() {
        return pauseDateList;
    }

    public String getFavGoodsType() {
        return favGoodsType;
    }

    public String getFavGiftWay() {
        return favGiftWay;
    }

    public String getFavActivityType() {
        return favActivityType;
    }

    public BigDecimal getDisPayNumber() {
        return disPayNumber;
    }

    public long getDisReduceAmt() {
        return disReduceAmt;
    }

    public List<Stair> getStairList() {
        return stairList;
    }

    /**
     * Write-only in this class: no getter returns json.
     */
    public void setJson(String json) {
        this.json = json;
    }
}
