/*
 * Holds a member's profile, card, balances, points, coupon lists, times cards and many
 * discount-rule flags and limits. Most of these are strings and long amounts that the getters
 * return unchanged. Some balance and identity fields have setters, so callers can update the model
 * in place after it is filled. The only derived logic is at the end: whether a balance payment
 * needs an SMS code, which combines the verify flag with the password flag, and masked display
 * forms of the member name and card number.
 */
package com.talvatia.pay.saas.jarmodel.member;

import android.text.TextUtils;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.saas.order.client.member.timesCard.data.TimesCardInfo;
import java.util.List;

public class MemberInfoModel extends BaseModel {
    private String openId;
    private int vipPriceLevel;
    private String phone;
    private String phoneWithAreaCode;
    private String cardNum;
    /**
     * No list field is initialized in this class, so each list getter can return null.
     */
    private List<MemberRmkValue> rmkInfoList;
    private String firstName;
    private String email;
    private String age;
    private String userBirth;
    private List<MemberLabelInfo> labelList;
    private int levelValue;
    private String areaCode;
    private String showName;
    /**
     * This public field has no accessor. Callers read and write it directly, unlike the private
     * fields.
     */
    public boolean defaultCardShopFlag;
    private String preCardNo;
    /**
     * Balance is one of the few amounts with a setter. realBal, lockAmt, trBal and freeBal are
     * separate fields, and nothing here keeps them consistent with it.
     */
    private long balance;
    private String levelName;
    /**
     * Also public and accessed directly, with no getter or setter.
     */
    public boolean isCustomerbefourPay;
    private String noticeMsg;
    private boolean oneDiscount;
    private long totalPoint;
    private String balDisableMsg;
    private long realBal;
    private long lockAmt;
    private long trBal;
    private long freeBal;
    private long consumeBalance;
    private long rewardBalance;
    private long userTotalPoint;
    /**
     * Coupons are split into a usable list and an unusable list. canUseCoupon is a separate flag
     * and is not derived from these lists.
     */
    private List<MemberCouponInfo> canUseCouponList;
    private List<MemberCouponInfo> cannotUseCouponList;
    private String sourceShopName;
    private String expTime;
    private String offlineCardNo;
    private String cardName;
    private String registTime;
    private String imgUrl;
    private boolean balancePayNoStint;
    private boolean canUseCoupon;
    /**
     * Times cards use the order client's TimesCardInfo directly, without a local wrapper like the
     * one the coupon lists use.
     */
    private List<TimesCardInfo> userTimesCardList;
    private String promoterNo;
    /**
     * isbalancePayNeedSmsCode combines this flag with hasPwd. isBalancePayNeedVerify reads it on
     * its own.
     */
    private boolean balancePayNeedVerify;
    private boolean HRMember;
    /**
     * The flags from here to memberLevelDisFlag are strings, not booleans, and are returned as
     * stored. This class gives no meaning to their values.
     */
    private String couponDisFlag;
    private String pointDisFlag;
    private String memPriceDisFlag;
    private String levelDisFlag;
    private String memActivityDisFlag;
    private String singleSalesDisFlag;
    private String wechatAliCouponFlag;
    private String extraDecutFlag;
    private String balanceCouponFlag;
    private String memberPriceFlag;
    private String memberDayFlag;
    private String memberLevelDisFlag;
    /**
     * These are point deduction rule values. The class only stores them and does no calculation
     * with them.
     */
    private long decutRuleItg;
    private long decutRuleAmt;
    private String maxLimitType;
    private long maxUseItg;
    private double itgMaxCutPer;
    private String cutOutFlag;
    private long itgStartAmt;
    private String limitGoodsDecut;
    private List<Long> pointDecutGoodsList;
    private String memberDayFixDisType;
    private long memberDayFixDisAmt;
    private int fixedDiscount;
    private String lcType;
    private long levelMaxDisAmt;
    private long LDisAmt;
    private int LDist;
    private String appId;
    private String source;
    private String thirdMemberId;
    private String nickName;
    private long depositAmt;
    private String userName;
    private String realName;
    /**
     * Kept as a string. hasUserPwd treats only the exact value "1" as having a password.
     */
    private String hasPwd;

    public String getOpenId() {
        return openId;
    }

    public int getVipPriceLevel() {
        return vipPriceLevel;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone can be set, and AppActionManager.actionOrderPay writes it into the payment log
     * line.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneWithAreaCode() {
        return phoneWithAreaCode;
    }

    public String getCardNum() {
        return cardNum;
    }

    public List<MemberRmkValue> getRmkInfoList() {
        return rmkInfoList;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getAge() {
        return age;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public List<MemberLabelInfo> getLabelList() {
        return labelList;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getShowName() {
        return showName;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public boolean isOneDiscount() {
        return oneDiscount;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public String getBalDisableMsg() {
        return balDisableMsg;
    }

    public long getRealBal() {
        return realBal;
    }

    public long getLockAmt() {
        return lockAmt;
    }

    public void setLockAmt(long lockAmt) {
        this.lockAmt = lockAmt;
    }

    public long getTrBal() {
        return trBal;
    }

    public void setTrBal(long trBal) {
        this.trBal = trBal;
    }

    public long getFreeBal() {
        return freeBal;
    }

    public void setFreeBal(long freeBal) {
        this.freeBal = freeBal;
    }

    public long getConsumeBalance() {
        return consumeBalance;
    }

    public long getRewardBalance() {
        return rewardBalance;
    }

    public long getUserTotalPoint() {
        return userTotalPoint;
    }

    public List<MemberCouponInfo> getCanUseCouponList() {
        return canUseCouponList;
    }

    public List<MemberCouponInfo> getCannotUseCouponList() {
        return cannotUseCouponList;
    }

    public String getSourceShopName() {
        return sourceShopName;
    }

    public String getExpTime() {
        return expTime;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public void setOfflineCardNo(String offlineCardNo) {
        this.offlineCardNo = offlineCardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public String getRegistTime() {
        return registTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isBalancePayNoStint() {
        return balancePayNoStint;
    }

    public boolean isCanUseCoupon() {
        return canUseCoupon;
    }

    public List<TimesCardInfo> getUserTimesCardList() {
        return userTimesCardList;
    }

    public String getPromoterNo() {
        return promoterNo;
    }

    public boolean isBalancePayNeedVerify() {
        return balancePayNeedVerify;
    }

    public boolean isHRMember() {
        return HRMember;
    }

    public String getCouponDisFlag() {
        return couponDisFlag;
    }

    public String getPointDisFlag() {
        return pointDisFlag;
    }

    public String getMemPriceDisFlag() {
        return memPriceDisFlag;
    }

    public String getLevelDisFlag() {
        return levelDisFlag;
    }

    public String getMemActivityDisFlag() {
        return memActivityDisFlag;
    }

    public String getSingleSalesDisFlag() {
        return singleSalesDisFlag;
    }

    public String getWechatAliCouponFlag() {
        return wechatAliCouponFlag;
    }

    public String getExtraDecutFlag() {
        return extraDecutFlag;
    }

    public String getBalanceCouponFlag() {
        return balanceCouponFlag;
    }

    public void setBalanceCouponFlag(String balanceCouponFlag) {
        this.balanceCouponFlag = balanceCouponFlag;
    }

    public String getMemberPriceFlag() {
        return memberPriceFlag;
    }

    public String getMemberDayFlag() {
        return memberDayFlag;
    }

    public String getMemberLevelDisFlag() {
        return memberLevelDisFlag;
    }

    public long getDecutRuleItg() {
        return decutRuleItg;
    }

    public long getDecutRuleAmt() {
        return decutRuleAmt;
    }

    public String getMaxLimitType() {
        return maxLimitType;
    }

    public long getMaxUseItg() {
        return maxUseItg;
    }

    public double getItgMaxCutPer() {
        return itgMaxCutPer;
    }

    public String getCutOutFlag() {
        return cutOutFlag;
    }

    public long getItgStartAmt() {
        return itgStartAmt;
    }

    public String getLimitGoodsDecut() {
        return limitGoodsDecut;
    }

    public List<Long> getPointDecutGoodsList() {
        return pointDecutGoodsList;
    }

    public String getMemberDayFixDisType() {
        return memberDayFixDisType;
    }

    public long getMemberDayFixDisAmt() {
        return memberDayFixDisAmt;
    }

    public int getFixedDiscount() {
        return fixedDiscount;
    }

    public String getLcType() {
        return lcType;
    }

    public long getLevelMaxDisAmt() {
        return levelMaxDisAmt;
    }

    public long getLDisAmt() {
        return LDisAmt;
    }

    public int getLDist() {
        return LDist;
    }

    public String getAppId() {
        return appId;
    }

    public String getSource() {
        return source;
    }

    public String getThirdMemberId() {
        return thirdMemberId;
    }

    /**
     * nickName and depositAmt can be set here but have no getter in this class.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDepositAmt(long depositAmt) {
        this.depositAmt = depositAmt;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * A balance payment needs an SMS code when the shop asks for verification and the member has no
     * password.
     */
    public boolean isbalancePayNeedSmsCode() {
        // Example: with the verify flag true, hasPwd "0" or null gives true and hasPwd "1" gives
        // false. With the verify flag false the result is always false.
        return balancePayNeedVerify && !hasUserPwd();
    }

    public boolean hasUserPwd() {
        // Because the call is "1".equals, a null hasPwd gives false instead of throwing. Values
        // such as "true" or " 1" also give false.
        return "1".equals(hasPwd);
    }

    /**
     * The member's name; masked, only its first character shows.
     */
    public String getShowName(boolean mask) {
        String name = getShowName();
        // A null or empty name is returned as it is even when masking, so callers can still
        // receive null.
        if (!mask || TextUtils.isEmpty(name)) {
            return name;
        }
        // Keeps only the first char and appends two asterisks whatever the length. For example,
        // "abcdef" becomes "a**" and "a" becomes "a**".
        return name.charAt(0) + "**";
    }

    /**
     * The card number, "--" when the member has none; masked, only its last four digits show.
     */
    public String getCardNum(boolean mask) {
        String card = getCardNum();
        // Null and empty both become the "--" placeholder, whatever the mask setting.
        if (TextUtils.isEmpty(card)) {
            return "--";
        }
        // Numbers of four or fewer characters are returned whole, since masking would leave
        // nothing hidden. For example, "1234" stays "1234".
        if (!mask || card.length() <= 4) {
            return card;
        }
        // Keeps the last four characters behind a fixed four-asterisk prefix, so "1234567890"
        // becomes "****7890". The prefix length does not reflect how many characters are hidden.
        return "****" + card.substring(card.length() - 4);
    }
}
