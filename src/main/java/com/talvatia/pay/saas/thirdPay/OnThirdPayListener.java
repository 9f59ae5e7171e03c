package com.talvatia.pay.saas.thirdPay;

import com.talvatia.pay.http.HttpStatus;

/**
 * 第三方支付（收款、退款、查询）的结果
 */
public interface OnThirdPayListener {
    /**
     * @param payAction 操作类型
     * @param payType   支付平台，无法确定时为 null
     * @param status    结果，成功时 obj 为返回的数据
     */
    void onPayResult(ThirdPayAction payAction, ThirdPayEnum payType, HttpStatus status);
}
