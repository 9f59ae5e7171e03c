/*
 * Holds a member's data for discount calculation: birthday, two balances, two point totals, flags,
 * a level, usable and disabled coupon lists, and times cards. Every member is a plain getter or
 * setter with no derivation, so balance and trdBalance, like totalPoint and userTotalPoint, are
 * set independently. The list getters return the held references, which stay null until set.
 */
package com.talvatia.saas.order.client.data;

import com.talvatia.saas.order.client.member.coupon.data.UserCouponInfo;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;

import java.util.List;

/**
 * 会员信息（计算用）
 */
public class MemberInfo {
    /**
     * Kept as a String, and no date format is checked here.
     */
    private String userBirth;
    /**
     * Both balances are primitive longs that read as 0 when unset.
     */
    private long balance;
    private long trdBalance;
    private long totalPoint;
    private long userTotalPoint;
    private String memberFlag;
    private String balanceCouponFlag;
    /**
     * A primitive int that reads as 0 when unset.
     */
    private int memberLevel;
    /**
     * Both coupon lists hold the same element type, and nothing here stops one coupon from
     * appearing in both.
     */
    private List<UserCouponInfo> userCouponList;
    private List<UserCouponInfo> disableCouponList;
    /**
     * Null until set.
     */
    private List<TimesCardInfo> userTimesCardList;

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getTrdBalance() {
        return trdBalance;
    }

    public void setTrdBalance(long trdBalance) {
        this.trdBalance = trdBalance;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public long getUserTotalPoint() {
        return userTotalPoint;
    }

    public void setUserTotalPoint(long userTotalPoint) {
        this.userTotalPoint = userTotalPoint;
    }

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
    }

    public String getBalanceCouponFlag() {
        return balanceCouponFlag;
    }

    public void setBalanceCouponFlag(String balanceCouponFlag) {
        this.balanceCouponFlag = balanceCouponFlag;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public List<UserCouponInfo> getUserCouponList() {
        return userCouponList;
    }

    public void setUserCouponList(List<UserCouponInfo> userCouponList) {
        this.userCouponList = userCouponList;
    }

    public List<UserCouponInfo> getDisableCouponList() {
        return disableCouponList;
    }

    public void setDisableCouponList(List<UserCouponInfo> disableCouponList) {
        this.disableCouponList = disableCouponList;
    }

    public List<TimesCardInfo> getUserTimesCardList() {
        return userTimesCardList;
    }

    public void setUserTimesCardList(List<TimesCardInfo> userTimesCardList) {
        this.userTimesCardList = userTimesCardList;
    }
}
