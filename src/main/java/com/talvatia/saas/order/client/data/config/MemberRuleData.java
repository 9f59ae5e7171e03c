/*
 * Bundles three member rule sets into one holder, which OrderDisReqData carries as memberRuleData:
 * the points deduction rules, the member-day benefits and the member-level benefits.
 */
package com.talvatia.saas.order.client.data.config;

import com.talvatia.saas.order.client.member.day.MemberDayBenefits;
import com.talvatia.saas.order.client.member.level.MemberLevelBenefits;

/**
 * 会员规则
 */
public class MemberRuleData {
    /**
     * Each of the three references is null until its own setter runs. One missing rule set
     * therefore says nothing about whether the other two are present.
     */
    private IntegralRuleData integralRuleData;
    private MemberDayBenefits memberDayBenefits;
    private MemberLevelBenefits memberLevelBenefits;

    public IntegralRuleData getIntegralRuleData() {
        return integralRuleData;
    }

    public void setIntegralRuleData(IntegralRuleData integralRuleData) {
        this.integralRuleData = integralRuleData;
    }

    public MemberDayBenefits getMemberDayBenefits() {
        return memberDayBenefits;
    }

    public void setMemberDayBenefits(MemberDayBenefits memberDayBenefits) {
        this.memberDayBenefits = memberDayBenefits;
    }

    public MemberLevelBenefits getMemberLevelBenefits() {
        return memberLevelBenefits;
    }

    public void setMemberLevelBenefits(MemberLevelBenefits memberLevelBenefits) {
        this.memberLevelBenefits = memberLevelBenefits;
    }
}
