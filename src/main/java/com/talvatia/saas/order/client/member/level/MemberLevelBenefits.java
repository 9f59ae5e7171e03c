/*
 * Describes the benefit tied to a member level: a flag, level value and name, a type code for
 * discount or reduction, a cap, a reduction amount and an int discount.
 */
package com.talvatia.saas.order.client.member.level;

/**
 * 会员等级权益
 */
public class MemberLevelBenefits {
    private String memberLevelDisFlag;
    /**
     * A string, so comparing levels by size needs parsing by the caller.
     */
    private String levelValue;
    private String levelName;
    /** 01 折扣 02 减免 */
    private String fixDisType;
    /**
     * Stored next to both value fields; no method here applies this cap to either.
     */
    private long levelMaxDisAmt;
    private long fixDisAmt;
    /**
     * An int, as on MemberDayBenefits, so a fractional discount cannot be held exactly.
     */
    private int fixedDiscount;

    public String getMemberLevelDisFlag() {
        return memberLevelDisFlag;
    }

    public void setMemberLevelDisFlag(String memberLevelDisFlag) {
        this.memberLevelDisFlag = memberLevelDisFlag;
    }

    public String getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(String levelValue) {
        this.levelValue = levelValue;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getFixDisType() {
        return fixDisType;
    }

    public void setFixDisType(String fixDisType) {
        this.fixDisType = fixDisType;
    }

    public long getLevelMaxDisAmt() {
        return levelMaxDisAmt;
    }

    public void setLevelMaxDisAmt(long levelMaxDisAmt) {
        this.levelMaxDisAmt = levelMaxDisAmt;
    }

    public long getFixDisAmt() {
        return fixDisAmt;
    }

    public void setFixDisAmt(long fixDisAmt) {
        this.fixDisAmt = fixDisAmt;
    }

    public int getFixedDiscount() {
        return fixedDiscount;
    }

    public void setFixedDiscount(int fixedDiscount) {
        this.fixedDiscount = fixedDiscount;
    }
}
