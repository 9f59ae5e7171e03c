/*
 * Display data for a member, copied once from a MemberInfoModel in the constructor. Balance and
 * points are turned into text at that moment, so later changes to the member are not reflected.
 * phone is the only public, writable value.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.utils.StringHelp;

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

    /**
     * A null memberInfoModel would fail on the first read, so callers must pass a member.
     */
    public PresentationVipInfoModel(MemberInfoModel memberInfoModel) {
        this.vipName = memberInfoModel.getShowName();
        this.cardNo = memberInfoModel.getCardNum();
        this.phone = memberInfoModel.getPhone();
        // Stored already formatted as money text with a symbol by StringHelp, so readers show it
        // as is.
        this.balance = StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance());
        // The + "" converts the total points into its string form.
        this.points = memberInfoModel.getTotalPoint() + "";
        this.headURL = memberInfoModel.getImgUrl();
    }
}
