package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class PresentationVipRechargeModel extends BaseModel {
    public String scanUrl;
    public String points;
    public long balance;
    private String vipName;
    private String phone;
    private String cardNo;
    public int rechargeAmt;
    public String rechargeOrderNo;

    public String getVipName() {
        return vipName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }
}
