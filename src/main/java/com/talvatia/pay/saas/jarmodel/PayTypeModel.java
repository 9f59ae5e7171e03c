/*
 * Models one way of paying at the till and, for coupon groups, the child pay types the group
 * holds. Most kind tests combine stored flags with fixed payId values: isScanPay folds together
 * its own flag, the default scan test, the ext scan flag, face pay and smile pay, and
 * isScanListPay widens that again. A group keeps its children in couponPayTypeList, looked up by
 * coupon id through getPayTypeWithCouponId. getNewGroupPayType builds a fresh child whose id joins
 * this payId and a discount id. Offered discounts and chosen discounts are two separate lists, and
 * the chosen list starts out empty.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class PayTypeModel extends BaseModel {
    private String qrScanPayFlag;
    private DiscountItemModel couponModel;
    private String payId;
    private String payName;
    private boolean newCoupon;
    /**
     * Starts as an empty list so hasDiscount and resetDiscountSelect work before any setter runs.
     * setSelectDiscountList can still replace it with null, and both methods handle that.
     */
    private List<DiscountItemModel> selectDiscountList = new ArrayList<>();
    private List<DiscountItemModel> discountList;
    /**
     * Like icon, disable, isInputAmt, errorMsg and desc, this is a public field with no accessor
     * here; callers read and write it directly.
     */
    public boolean check;
    private boolean scanPay;
    private boolean posPay;
    private String payChannel;
    private boolean extScanType;
    public long icon;
    public boolean disable;
    private boolean creditPay;
    private boolean freePayType;
    private String payType;
    private boolean enable;
    private boolean scanListPay;
    public boolean isInputAmt;
    private boolean defaultScanType;
    private boolean cashOrCustomPay;
    private boolean payGroupCoupon;
    private boolean couponInfo;
    private String isExcludeFixGoods;
    private boolean groupGoodsList;
    private String srcThirdPay;
    private List<Long> unDiscountGoodsIdList;
    public String errorMsg;
    private String uuid;
    private boolean newCustomCoupon;
    private List<PayTypeModel> couponPayTypeList;
    private String thirdPayId;
    private String thirdPayName;
    public String desc;
    private String openCashDrawer;
    private String supportRecharge;
    private String currencyType;
    private String currency;
    private boolean extPosType;

    public String getQrScanPayFlag() {
        return qrScanPayFlag;
    }

    public DiscountItemModel getCouponModel() {
        return couponModel;
    }

    public void setCouponModel(DiscountItemModel couponModel) {
        this.couponModel = couponModel;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayName() {
        return payName;
    }

    /**
     * Returns the same value as isNewCoupon; both getter forms exist side by side.
     */
    public boolean getNewCoupon() {
        return newCoupon;
    }

    public boolean isNewCoupon() {
        return newCoupon;
    }

    public void setNewCoupon(boolean newCoupon) {
        this.newCoupon = newCoupon;
    }

    public List<DiscountItemModel> getSelectDiscountList() {
        return selectDiscountList;
    }

    public void setSelectDiscountList(List<DiscountItemModel> selectDiscountList) {
        this.selectDiscountList = selectDiscountList;
    }

    public List<DiscountItemModel> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<DiscountItemModel> discountList) {
        this.discountList = discountList;
    }

    public boolean isScanPay() {
        // True if any of five tests holds. For example, payId "FACE" with every flag false still
        // returns true through isFacePay.
        return scanPay || isDefaultScanType() || extScanType || isFacePay() || isAliSmilePay();
    }

    public boolean isPosPay() {
        // True if either stored flag is set, and also for payId "YMSS" even when both flags are
        // false.
        return posPay || extPosType || "YMSS".equals(payId);
    }

    public String getPayChannel() {
        return payChannel;
    }

    public boolean isExtScanType() {
        return extScanType;
    }

    public void setExtScanType(boolean extScanType) {
        this.extScanType = extScanType;
    }

    public boolean isCreditPay() {
        return creditPay;
    }

    public boolean isFreePayType() {
        return freePayType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isScanListPay() {
        // Every scan pay type is also a scan list pay type, so this is never false while isScanPay
        // is true.
        return scanListPay || isScanPay();
    }

    public boolean isDefaultScanType() {
        // The payId "scte" alone is enough to make this true, whatever the stored flag says.
        return defaultScanType || "scte".equals(payId);
    }

    /**
     * Cash, or one of the shop's own pay types (marked when the pay types load): paid at the till, with change.
     */
    public boolean isCashOrCustomPay() {
        return isCashPay() || cashOrCustomPay;
    }

    public void setCashOrCustomPay(boolean cashOrCustomPay) {
        this.cashOrCustomPay = cashOrCustomPay;
    }

    public boolean isPayGroupCoupon() {
        return payGroupCoupon;
    }

    public boolean isCouponInfo() {
        return couponInfo;
    }

    public String getIsExcludeFixGoods() {
        return isExcludeFixGoods;
    }

    public void setIsExcludeFixGoods(String isExcludeFixGoods) {
        this.isExcludeFixGoods = isExcludeFixGoods;
    }

    public boolean isGroupGoodsList() {
        return groupGoodsList;
    }

    public String getSrcThirdPay() {
        return srcThirdPay;
    }

    public void setSrcThirdPay(String srcThirdPay) {
        this.srcThirdPay = srcThirdPay;
    }

    public List<Long> getUnDiscountGoodsIdList() {
        return unDiscountGoodsIdList;
    }

    public void setUnDiscountGoodsIdList(List<Long> unDiscountGoodsIdList) {
        this.unDiscountGoodsIdList = unDiscountGoodsIdList;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isNewCustomCoupon() {
        return newCustomCoupon;
    }

    public List<PayTypeModel> getCouponPayTypeList() {
        return couponPayTypeList;
    }

    public String getThirdPayId() {
        return thirdPayId;
    }

    public void setThirdPayId(String thirdPayId) {
        this.thirdPayId = thirdPayId;
    }

    public String getThirdPayName() {
        return thirdPayName;
    }

    public void setThirdPayName(String thirdPayName) {
        this.thirdPayName = thirdPayName;
    }

    public void setOpenCashDrawer(String openCashDrawer) {
        this.openCashDrawer = openCashDrawer;
    }

    public void setSupportRecharge(String supportRecharge) {
        this.supportRecharge = supportRecharge;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setExtPosType(boolean extPosType) {
        this.extPosType = extPosType;
    }

    public PayTypeModel() {
    }

    /** The app's own pay types are always usable; only the shop's custom ones carry their enable flag. */
    public PayTypeModel(String payId, String payName) {
        this.payId = payId;
        this.payName = payName;
        this.enable = true;
    }

    public PayTypeModel(PayTypeNameModel nameModel) {
        // Copies the name model's payType into both payId and payType, so every payId test
        // (isCashPay, isScanPay and the rest) checks that same string.
        this.enable = true;
        this.payId = nameModel.payType;
        this.payType = nameModel.payType;
        this.payName = nameModel.payName;
        this.payChannel = nameModel.payChannel;
        this.qrScanPayFlag = nameModel.qrScanPayFlag;
    }

    /**
     * The coupon pay type of this group that carries the given coupon, or null.
     */
    public PayTypeModel getPayTypeWithCouponId(String couponId) {
        if (couponPayTypeList == null || couponId == null) {
            return null;
        }
        for (PayTypeModel payType : couponPayTypeList) {
            // Compares as text: the coupon id is turned into a string, so "12" matches a coupon id
            // of 12. Children with no coupon model are skipped, and the first match wins.
            if (payType.getCouponModel() != null && couponId.equals(String.valueOf(payType.getCouponModel().getCouponId()))) {
                return payType;
            }
        }
        return null;
    }

    public PayTypeModel getNewGroupPayType(long couponDiscountId) {
        return getNewGroupPayType(String.valueOf(couponDiscountId));
    }

    /**
     * The pay type that new custom coupons of a discount are sent under: this pay id with the
     * discount id.
     */
    public PayTypeModel getNewGroupPayType(String couponDiscountId) {
        // Example: payId "COUPON" with discount id 45 gives the payId "COUPON_45", with enable set
        // true by the two-argument constructor. Only payType, payChannel and newCustomCoupon are
        // copied across; couponModel, discountList and couponPayTypeList stay unset, and the child
        // gets its own empty selected list.
        PayTypeModel payType = new PayTypeModel(payId + "_" + couponDiscountId, payName);
        payType.payType = this.payType;
        payType.payChannel = payChannel;
        payType.newCustomCoupon = newCustomCoupon;
        return payType;
    }

    public boolean hasDiscount() {
        // False both when the list is null and when it is empty.
        return selectDiscountList != null && !selectDiscountList.isEmpty();
    }

    public boolean hasDiscountList() {
        return discountList != null && !discountList.isEmpty();
    }

    public void resetDiscountSelect() {
        if (selectDiscountList != null) {
            // Empties the list in place, so any caller holding the same list sees it cleared. A
            // null list is left null.
            selectDiscountList.clear();
        }
    }

    public boolean isCashPay() {
        return "CASH".equals(payId);
    }

    /**
     * Paid from the member card's balance.
     */
    public boolean isBalance() {
        return "YFK".equals(payId);
    }

    public boolean isMealAssistPay() {
        return DataConstants.SSPayType.MEAL_ASSIST_PAY_LIST.contains(payId);
    }

    public boolean isFacePay() {
        return "FACE".equals(payId);
    }

    public boolean isAliSmilePay() {
        return "SMILEPAY".equals(payId);
    }

    public boolean isOpenCashDrawer() {
        // Stored as a string, and only exactly "1" counts, so null, "0" or "true" all give false.
        // isSupportRecharge below follows the same rule.
        return "1".equals(openCashDrawer);
    }

    public boolean isSupportRecharge() {
        return "1".equals(supportRecharge);
    }
}
