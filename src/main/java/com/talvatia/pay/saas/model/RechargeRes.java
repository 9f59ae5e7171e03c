package com.talvatia.pay.saas.model;

public class RechargeRes {
    /**
     * Stays -1 until a balance is assigned.
     */
    public long balance = -1; // 余额
    public String payTime; // 支付时间
    public String payName; // 支付方式名字
    /**
     * 02 支付宝支付
     * 03 微信支付
     * 00现金
     * 08刷卡
     */
    public String payType; // 支付方式
}
