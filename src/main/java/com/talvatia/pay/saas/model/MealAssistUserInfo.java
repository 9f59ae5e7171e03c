/*
 * Read-only holder of a consuming member's info plus two long amounts, the prepaid card remainder
 * and the subsidy payment, with no setters in the class.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;

public class MealAssistUserInfo extends BaseModel {
    private MemberInfoModel consumeUserInfo;
    private long precardRestAmt;
    private long subsidyPayAmt;

    public MemberInfoModel getConsumeUserInfo() {
        return consumeUserInfo;
    }

    public long getPrecardRestAmt() {
        return precardRestAmt;
    }

    public long getSubsidyPayAmt() {
        return subsidyPayAmt;
    }
}
