/*
 * A coupon with its value rules (fee, discount, fixed price, threshold and stair tiers),
 * usability, and validity data, plus helpers that turn the validity data into display text.
 * showUseUntilTime builds on showLimitWeekTxt, which builds on hasUseDays, so all three read the
 * same weekLimit string. Many fields are public and read or written directly, alongside getters
 * for the private ones.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.translate.I18nUtils;
import java.util.List;

public class CouponModel extends BaseModel {
    private String couponName;
    private String couponNum;
    private long couponFee;
    private boolean singleProductCoupon;
    public String favbType;
    private long orderAmt;
    private double discount;
    private boolean canUse;
    private String couponId;
    public long createPer;
    /**
     * Null until filled; getStairInfoList returns the same list, not a copy.
     */
    public List<CouponModel.StairInfo> stairInfoList;
    private String thresholdType;
    private String disStartNum;
    private String subFavbType;
    private long fixedPrice;
    private String couponType;
    /**
     * A double, while disStartNum is a String; nothing here converts between them.
     */
    public double disNum;
    public String expTimeStr;
    public String expStr;
    public long expDay;
    public String validType;
    public String receiveExpDay;
    public String timeLimitStr;
    public String useBeginTime;
    public String useEndTime;
    public String weekLimit;
    public String usableCycle;
    public String usableDate;

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public long getCouponFee() {
        return couponFee;
    }

    public boolean isSingleProductCoupon() {
        return singleProductCoupon;
    }

    public String getFavbType() {
        return favbType;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    public double getDiscount() {
        return discount;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public String getCouponId() {
        return couponId;
    }

    public long getCreatePer() {
        return createPer;
    }

    public List<CouponModel.StairInfo> getStairInfoList() {
        return stairInfoList;
    }

    public String getThresholdType() {
        return thresholdType;
    }

    public String getDisStartNum() {
        return disStartNum;
    }

    public String getSubFavbType() {
        return subFavbType;
    }

    public long getFixedPrice() {
        return fixedPrice;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getDisNum() {
        return disNum;
    }

    /**
     * Returns false for a null, empty or exactly 13-character weekLimit; any other length counts
     * as a day limit, so a 7-character value gives true.
     */
    public boolean hasUseDays() {
        return !TextUtils.isEmpty(weekLimit) && weekLimit.length() != 13;
    }

    public boolean hasUseTime() {
        // && binds tighter than ||, so this is true when timeLimitStr is non-empty, or when both
        // useBeginTime and useEndTime are; one bound alone gives false.
        return !TextUtils.isEmpty(timeLimitStr) || !TextUtils.isEmpty(useBeginTime) && !TextUtils.isEmpty(useEndTime);
    }

    /**
     * Falls back to the localized bu_xian text when hasUseDays is false.
     */
    public String showLimitWeekTxt() {
        return hasUseDays() ? ConstHelps.getWeekLimitInfo(weekLimit) : I18nUtils.getString(R.string.bu_xian);
    }

    /**
     * The coupon's validity and, when it is limited to some days, those days.
     */
    public String showUseUntilTime() {
        StringBuilder str = new StringBuilder();
        // On a match with the localized yong_jiu_you_xiao text, expTimeStr is shown alone;
        // otherwise it is prefixed by the you_xiao_qi_zhi text.
        if (I18nUtils.getString(R.string.yong_jiu_you_xiao).equals(expTimeStr)) {
            str.append(expTimeStr);
        } else {
            str.append(I18nUtils.getString(R.string.you_xiao_qi_zhi)).append(expTimeStr);
        }
        // The day limit goes on its own line, wrapped in the jin_xian_1 and shi_yong texts;
        // because hasUseDays is checked first, the showLimitWeekTxt fallback is never reached from
        // here.
        if (hasUseDays()) {
            str.append("\n").append(I18nUtils.getString(R.string.jin_xian_1)).append(showLimitWeekTxt())
                    .append(I18nUtils.getString(R.string.shi_yong));
        }
        return str.toString();
    }

    /**
     * Two public long amounts for one entry of stairInfoList, both 0 by default.
     */
    public static class StairInfo extends BaseModel {
        public long stairCreatePer;
        public long stairCouponFee;
    }
}
