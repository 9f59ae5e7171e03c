package com.talvatia.pay.saas.thirdPay;

/**
 * 第三方支付的操作
 */
public enum ThirdPayAction {
    /** 查询终端连接状态 */
    HEALTH,
    /** 查询余额 */
    BALANCE_QUERY,
    /** 收款 */
    ORDER_PAY,
    /** 退款 */
    ORDER_REFUND,
    /** 查询交易详情 */
    ORDER_DETAIL
}
