/*
 * Display data for a member recharge. The constructor copies name, card, phone, balance and points
 * from a MemberInfoModel. Unlike PresentationVipInfoModel, the balance stays a raw long here.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;

public class PresentationVipRechargeModel extends BaseModel {
    /**
     * scanUrl, rechargeAmt and rechargeOrderNo are not set by the constructor, so they stay null
     * until assigned.
     */
    public String scanUrl;
    public String points;
    public long balance;
    public String vipName;
    public String phone;
    public String cardNo;
    public String rechargeAmt;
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

    public PresentationVipRechargeModel(MemberInfoModel memberInfoModel) {
        this.vipName = memberInfoModel.getShowName();
        this.cardNo = memberInfoModel.getCardNum();
        this.phone = memberInfoModel.getPhone();
        // Kept as the raw long, not formatted text, so callers format it themselves.
        this.balance = memberInfoModel.getBalance();
        this.points = memberInfoModel.getTotalPoint() + "";
    }
}
