/*
 * Holds a member discount result: a type string, an overall amount, separate amounts for member
 * price, member level and member day, and a points value for the goods.
 */
package com.talvatia.saas.order.client.member;

/**
 * 会员价、会员等级、会员日优惠
 */
public class MemberDisData {
    private String memberDisType;
    /**
     * Stored on its own; this class does not add up the three part amounts below, so whoever
     * changes a part must keep this total in step.
     */
    private long memberDisAmt;
    private long memberPriceDisAmt;
    private long memberLevelDisAmt;
    private long memberDayDisAmt;
    /**
     * Like the amounts, a primitive that reads 0 until set, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private long goodsMemberPoints;

    public String getMemberDisType() {
        return memberDisType;
    }

    public void setMemberDisType(String memberDisType) {
        this.memberDisType = memberDisType;
    }

    public long getMemberDisAmt() {
        return memberDisAmt;
    }

    public void setMemberDisAmt(long memberDisAmt) {
        this.memberDisAmt = memberDisAmt;
    }

    public long getMemberPriceDisAmt() {
        return memberPriceDisAmt;
    }

    public void setMemberPriceDisAmt(long memberPriceDisAmt) {
        this.memberPriceDisAmt = memberPriceDisAmt;
    }

    public long getMemberLevelDisAmt() {
        return memberLevelDisAmt;
    }

    public void setMemberLevelDisAmt(long memberLevelDisAmt) {
        this.memberLevelDisAmt = memberLevelDisAmt;
    }

    public long getMemberDayDisAmt() {
        return memberDayDisAmt;
    }

    public void setMemberDayDisAmt(long memberDayDisAmt) {
        this.memberDayDisAmt = memberDayDisAmt;
    }

    public long getGoodsMemberPoints() {
        return goodsMemberPoints;
    }

    public void setGoodsMemberPoints(long goodsMemberPoints) {
        this.goodsMemberPoints = goodsMemberPoints;
    }
}
