/*
 * Binds MisPayConfigModel to its own CHANNEL_TYPE, which isValid then requires.
 */
package com.talvatia.pay.saas.thirdPay.model;

/**
 * FPay 聚合收银渠道配置
 */
public class FPayConfigModel extends MisPayConfigModel {
    public static final String CHANNEL_TYPE = "38";

    public FPayConfigModel() {
        super(CHANNEL_TYPE);
    }
}
