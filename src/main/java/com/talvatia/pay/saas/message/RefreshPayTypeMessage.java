/*
 * An immutable message naming the pay type whose collection code the secondary screen should
 * redraw; the type code is fixed.
 */
package com.talvatia.pay.saas.message;

/**
 * 副屏刷新收款码的支付方式
 */
public class RefreshPayTypeMessage extends BaseMessage {
    private final String payType;

    public RefreshPayTypeMessage(String payType) {
        super(MessageType.UPDATE_QR_PAY_CODE);
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
