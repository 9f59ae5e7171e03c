/*
 * Describes the member-day benefit: a flag string, a type code picking discount or reduction, a
 * reduction amount and an int discount value.
 */
package com.talvatia.saas.order.client.member.day;

/**
 * 会员日权益
 */
public class MemberDayBenefits {
    private String memberDayFlag;
    /** 01 折扣 02 减免 */
    private String memberDayFixDisType;
    /**
     * Both value fields are kept side by side; nothing here clears the one the type code does not
     * select.
     */
    private long memberDayFixDisAmt;
    /**
     * An int, so a discount with a fractional part cannot be held exactly.
     */
    private int fixedDiscount;

    public String getMemberDayFlag() {
        return memberDayFlag;
    }

    public void setMemberDayFlag(String memberDayFlag) {
        this.memberDayFlag = memberDayFlag;
    }

    public String getMemberDayFixDisType() {
        return memberDayFixDisType;
    }

    public void setMemberDayFixDisType(String memberDayFixDisType) {
        this.memberDayFixDisType = memberDayFixDisType;
    }

    public long getMemberDayFixDisAmt() {
        return memberDayFixDisAmt;
    }

    public void setMemberDayFixDisAmt(long memberDayFixDisAmt) {
        this.memberDayFixDisAmt = memberDayFixDisAmt;
    }

    public int getFixedDiscount() {
        return fixedDiscount;
    }

    public void setFixedDiscount(int fixedDiscount) {
        this.fixedDiscount = fixedDiscount;
    }
}
