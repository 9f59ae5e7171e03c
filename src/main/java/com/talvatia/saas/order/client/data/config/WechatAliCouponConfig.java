/*
 * Holds six String switches, couponDisFlag through singleSalesDisFlag, one for each kind of member
 * discount that a wallet coupon might be combined with. It is reached through
 * MemberFlagData.wechatAliCouponConfig and only stores the values.
 */
package com.talvatia.saas.order.client.data.config;

/**
 * 微信支付宝券与会员优惠同享开关
 */
public class WechatAliCouponConfig {
    /**
     * No field here has a default, so each flag is null until set and the reader has to decide how
     * absence is treated.
     */
    private String couponDisFlag;
    private String pointDisFlag;
    private String memPriceDisFlag;
    private String levelDisFlag;
    private String memActivityDisFlag;
    private String singleSalesDisFlag;

    public String getCouponDisFlag() {
        return couponDisFlag;
    }

    public void setCouponDisFlag(String couponDisFlag) {
        this.couponDisFlag = couponDisFlag;
    }

    public String getPointDisFlag() {
        return pointDisFlag;
    }

    public void setPointDisFlag(String pointDisFlag) {
        this.pointDisFlag = pointDisFlag;
    }

    public String getMemPriceDisFlag() {
        return memPriceDisFlag;
    }

    public void setMemPriceDisFlag(String memPriceDisFlag) {
        this.memPriceDisFlag = memPriceDisFlag;
    }

    public String getLevelDisFlag() {
        return levelDisFlag;
    }

    public void setLevelDisFlag(String levelDisFlag) {
        this.levelDisFlag = levelDisFlag;
    }

    public String getMemActivityDisFlag() {
        return memActivityDisFlag;
    }

    public void setMemActivityDisFlag(String memActivityDisFlag) {
        this.memActivityDisFlag = memActivityDisFlag;
    }

    public String getSingleSalesDisFlag() {
        return singleSalesDisFlag;
    }

    public void setSingleSalesDisFlag(String singleSalesDisFlag) {
        this.singleSalesDisFlag = singleSalesDisFlag;
    }
}
