/*
 * Holds what counting a member's points for an order needs: the member's openId, the order number
 * as a string, the paid amount, the pay serial number, the terminal id, a prepaid card number and
 * a mixed payment.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.params.BaseParams;

public class CountPointParams extends BaseParams {
    public String openId;
    public String orderNo;
    public String paySsn;
    public String preCardNo;
    public long payAmt;
    public String mixedPayType;
    public long mixedPayAmt;
    public String tmTalvatiaId;

    /**
     * Fills only the fields the OrderModel supplies; preCardNo, mixedPayType and mixedPayAmt stay
     * null or 0 for callers to set.
     */
    public static CountPointParams getInstance(OrderModel orderModel) {
        CountPointParams params = new CountPointParams();
        params.orderNo = orderModel.getOrderNoStr();
        params.openId = orderModel.getMemberOpenId();
        params.payAmt = orderModel.getPayAmt();
        params.paySsn = orderModel.getPaySsn();
        params.tmTalvatiaId = orderModel.getTmTalvatiaId();
        return params;
    }
}
