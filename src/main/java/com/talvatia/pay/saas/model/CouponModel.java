package com.talvatia.pay.saas.model;

import java.util.List;

public class CouponModel extends BaseModel {
    private String couponName;
    private String couponNum;
    private long couponFee;
    private boolean singleProductCoupon;
    private String favbType;
    private long orderAmt;
    private double discount;
    private boolean canUse;
    private String couponId;
    private long createPer;
    private List<StairInfo> stairInfoList;
    private String thresholdType;
    private String disStartNum;
    private String subFavbType;
    private long fixedPrice;
    private String couponType;
    private int disNum;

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

    public List<StairInfo> getStairInfoList() {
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

    public int getDisNum() {
        return disNum;
    }

    public static class StairInfo extends BaseModel {
        public String stairCreatePer;
        public long stairCouponFee;
    }
}
