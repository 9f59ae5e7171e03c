/*
 * Holds the data for creating a recharge URL: order number and amount, assist user info, a type, a
 * rule id, balance, gift values, card ids, level and the member's identity.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.params.BaseParams;

public class CreateUrlForMainScanRechargeParams extends BaseParams {
    public String orderNo;
    public MealAssistUserInfo mealAssistUserInfo;
    public String type;
    public String ruleId;
    public String balance;
    public String shopName;
    public long orderAmt;
    public String promoterNo;
    public String free;
    public String freePoint;
    public String timesCardId;
    public String userCardId;
    public String openId;
    public String preCardNo;
    public String levelValue;

    public CreateUrlForMainScanRechargeParams() {
    }

    /**
     * Copies only openId and preCardNo from the member; every other field stays null or 0.
     */
    public CreateUrlForMainScanRechargeParams(MemberInfoModel memberInfoModel) {
        this.openId = memberInfoModel.getOpenId();
        this.preCardNo = memberInfoModel.getPreCardNo();
    }
}
