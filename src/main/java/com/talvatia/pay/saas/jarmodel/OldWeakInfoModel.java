/*
 * Carries a user-info count, a guest count, a ratio, a disable flag and a list of diner entries,
 * each with identity strings, five amounts and a selected flag. The only logic is hasUserInfo,
 * which answers from the list alone and never reads userInfoCount, so the count and the list may
 * disagree without changing its answer. OrderModel reuses the nested entry type for its own diner
 * list.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.math.BigDecimal;
import java.util.List;

public class OldWeakInfoModel extends BaseModel {
    /**
     * Only read through its getter; hasUserInfo does not consult it, and the class has no setter
     * for it.
     */
    private long userInfoCount;
    private long guestCount;
    private List<OldWeakUserInfoModel> userInfoList;
    /**
     * A BigDecimal, unlike each entry's disRate, which is kept as a string; the class has no
     * setter for it.
     */
    private BigDecimal disRatio;
    /**
     * Has a setter but no getter, and no method in this class reads it.
     */
    private boolean disable;

    public long getUserInfoCount() {
        return userInfoCount;
    }

    public long getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(long guestCount) {
        this.guestCount = guestCount;
    }

    public List<OldWeakUserInfoModel> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<OldWeakUserInfoModel> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public BigDecimal getDisRatio() {
        return disRatio;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /**
     * Same as hasUserInfo(false): true as soon as the list holds any entry, selected or not.
     */
    public boolean hasUserInfo() {
        return hasUserInfo(false);
    }

    /**
     * Whether diners are listed; with onlySelected, only the diners picked for this order count.
     */
    public boolean hasUserInfo(boolean onlySelected) {
        // A null list and an empty list both answer false, whatever onlySelected is.
        if (userInfoList == null || userInfoList.isEmpty()) {
            return false;
        }
        if (!onlySelected) {
            return true;
        }
        // Stops at the first selected entry; three entries with only the last one selected give
        // true after three checks, and none selected give false.
        for (OldWeakUserInfoModel userInfo : userInfoList) {
            if (userInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * One diner: text for name, id, type, rate, tax number and child details, long amounts for
     * tax-included, tax, tax-excluded, net sales and tax-free, and the flag that hasUserInfo(true)
     * tests.
     */
    public static class OldWeakUserInfoModel extends BaseModel {
        private String dinerName;
        private String idNumber;
        private String dinerType;
        private String disRate;
        private String tinNumber;
        private String childName;
        private String childBirth;
        private long taxIncAmt;
        private long taxAmt;
        private long taxExcAmt;
        private long netSalesAmt;
        private long freeTaxAmt;
        /**
         * Defaults to false, so a new entry does not count for hasUserInfo(true) until
         * setSelected(true) is called.
         */
        private boolean selected;

        public String getDinerName() {
            return dinerName;
        }

        public void setDinerName(String dinerName) {
            this.dinerName = dinerName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getDinerType() {
            return dinerType;
        }

        public void setDinerType(String dinerType) {
            this.dinerType = dinerType;
        }

        public String getDisRate() {
            return disRate;
        }

        public void setDisRate(String disRate) {
            this.disRate = disRate;
        }

        public String getTinNumber() {
            return tinNumber;
        }

        public void setTinNumber(String tinNumber) {
            this.tinNumber = tinNumber;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public String getChildBirth() {
            return childBirth;
        }

        public void setChildBirth(String childBirth) {
            this.childBirth = childBirth;
        }

        public long getTaxIncAmt() {
            return taxIncAmt;
        }

        public void setTaxIncAmt(long taxIncAmt) {
            this.taxIncAmt = taxIncAmt;
        }

        public long getTaxAmt() {
            return taxAmt;
        }

        public void setTaxAmt(long taxAmt) {
            this.taxAmt = taxAmt;
        }

        public long getTaxExcAmt() {
            return taxExcAmt;
        }

        public void setTaxExcAmt(long taxExcAmt) {
            this.taxExcAmt = taxExcAmt;
        }

        public long getNetSalesAmt() {
            return netSalesAmt;
        }

        public void setNetSalesAmt(long netSalesAmt) {
            this.netSalesAmt = netSalesAmt;
        }

        public long getFreeTaxAmt() {
            return freeTaxAmt;
        }

        public void setFreeTaxAmt(long freeTaxAmt) {
            this.freeTaxAmt = freeTaxAmt;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
