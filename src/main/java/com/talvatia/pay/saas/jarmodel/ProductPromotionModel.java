package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class ProductPromotionModel extends BaseModel {
    private long promotionId;
    private String promotionGroup;
    private String promotionMemo;
    private String promotionType;
    private String discountType;
    private String goodsId;
    private List<String> goodsIdList;
    private String exchangeGoodsMap;
    private long disStartAmt;
    private long disStartNumber;
    private long goodsDiscount;
    private long goodsDisAmt;
    private String giftGoodsId;
    private long giftGoodsNumber;
    private String everyType;
    private String priority;
    private String vipLimitType;
    private List<String> limitLevelList;
    private String canEnjoyCouponDis;
    private String canEnjoyMemberDis;
    private boolean isAllGoods;
    private String effectiveTime;
    private boolean isForever;
    private boolean hasExpire;
    private String startTm;
    private String endTm;
    private String startHours;
    private String endHours;
    private long[] dayOfWeekArray;
    private String recUpdTm;
    private boolean isAvailableHoliday;
    private String favRule;
    private String cashierLimitFlag;
    private String cashierLimitTimes;
    private String timeRule;
    private String dayOfMonth;
    private List<String> pauseDateList;
    private String favGoodsType;
    private String favGiftWay;
    private String favActivityType;
    private String disPayNumber;
    private long disReduceAmt;
    private List<String> stairList;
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

    public String getGoodsId() {
        return goodsId;
    }

    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public String getExchangeGoodsMap() {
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

    public String getGiftGoodsId() {
        return giftGoodsId;
    }

    public long getGiftGoodsNumber() {
        return giftGoodsNumber;
    }

    public String getEveryType() {
        return everyType;
    }

    public String getPriority() {
        return priority;
    }

    public String getVipLimitType() {
        return vipLimitType;
    }

    public List<String> getLimitLevelList() {
        return limitLevelList;
    }

    public String getCanEnjoyCouponDis() {
        return canEnjoyCouponDis;
    }

    public String getCanEnjoyMemberDis() {
        return canEnjoyMemberDis;
    }

    public boolean getIsAllGoods() {
        return isAllGoods;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public boolean getIsForever() {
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

    public boolean getIsAvailableHoliday() {
        return isAvailableHoliday;
    }

    public String getFavRule() {
        return favRule;
    }

    public String getCashierLimitFlag() {
        return cashierLimitFlag;
    }

    public String getCashierLimitTimes() {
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

    public String getDisPayNumber() {
        return disPayNumber;
    }

    public long getDisReduceAmt() {
        return disReduceAmt;
    }

    public List<String> getStairList() {
        return stairList;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
