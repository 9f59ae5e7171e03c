/*
 * Holds the payWay codes that ThirdPayEnum stores and isBeforePayWay tests, each explained by its
 * own comment.
 */
package com.talvatia.pay.saas.thirdPay.comm;

public interface ThirdPayComm {

    interface PayWay {
        /**
         * 退款及本地结算
         */
        String ONLY_REFUND = "09";

        /**
         * 支付、退款及本地结算
         */
        String PAY_AND_REFUND = "10";

        /**
         * 只本地结算
         */
        String ONLY_LOCAL = "15";
    }

}
