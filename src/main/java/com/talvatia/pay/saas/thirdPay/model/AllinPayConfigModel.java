/*
 * Binds MisPayConfigModel to the channel type CHANNEL_TYPE, which isValid then requires.
 */
package com.talvatia.pay.saas.thirdPay.model;

/**
 * 通联支付聚合收银渠道配置
 */
public class AllinPayConfigModel extends MisPayConfigModel {
    public static final String CHANNEL_TYPE = "41";

    public AllinPayConfigModel() {
        super(CHANNEL_TYPE);
    }
}
