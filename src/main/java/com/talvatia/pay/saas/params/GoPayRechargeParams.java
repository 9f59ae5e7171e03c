package com.talvatia.pay.saas.params;

public class GoPayRechargeParams extends BaseParams {
    private long chargeAmt;
    private String message;
    private String rechargeTxt;
    private String noRechargeTxt;
    private String rechargeOrderNo;

    public long getChargeAmt() {
        return chargeAmt;
    }

    public String getMessage() {
        return message;
    }

    public String getRechargeTxt() {
        return rechargeTxt;
    }

    public String getNoRechargeTxt() {
        return noRechargeTxt;
    }

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }
}
