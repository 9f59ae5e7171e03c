/*
 * Reports whether a payment method may be used, with a code and a message for the refusal case.
 */
package com.talvatia.saas.order.client.data.resp;

/**
 * 支付方式校验结果
 */
public class CheckPayTypeRsp {
    /**
     * Starts true, so a response is a pass until setCanPay(false) is called; code, errorMsg and
     * payName stay null unless set.
     */
    private boolean canPay = true;
    private String code;
    private String errorMsg;
    private String payName;

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
