package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class PresentationVipInfoModel extends BaseModel {
    private String vipName;
    private String cardNo;
    private String balance;
    private String headURL;
    private String points;
    public String phone;

    public String getVipName() {
        return vipName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getPoints() {
        return points;
    }
}
