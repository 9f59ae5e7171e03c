package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.math.BigDecimal;
import java.util.List;

public class OldWeakInfoModel extends BaseModel {
    private long userInfoCount;
    private long guestCount;
    private List<OldWeakUserInfoModel> userInfoList;
    private BigDecimal disRatio;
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

    public boolean hasUserInfo() {
        return hasUserInfo(false);
    }

    /**
     * Whether diners are listed; with onlySelected, only the diners picked for this order count.
     */
    public boolean hasUserInfo(boolean onlySelected) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            return false;
        }
        if (!onlySelected) {
            return true;
        }
        for (OldWeakUserInfoModel userInfo : userInfoList) {
            if (userInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public static class OldWeakUserInfoModel extends BaseModel {
        private String dinerName;
        private int idNumber;
        private String dinerType;
        private String disRate;
        private int tinNumber;
        private String childName;
        private String childBirth;
        private long taxIncAmt;
        private long taxAmt;
        private long taxExcAmt;
        private long netSalesAmt;
        private long freeTaxAmt;
        private boolean selected;

        public String getDinerName() {
            return dinerName;
        }

        public void setDinerName(String dinerName) {
            this.dinerName = dinerName;
        }

        public int getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(int idNumber) {
            this.idNumber = idNumber;
        }

        public String getDinerType() {
            return dinerType;
        }

        public void setDinerType(String dinerType) {
            this.dinerType = dinerType;
        }

        public void setDisRate(String disRate) {
            this.disRate = disRate;
        }

        public void setTinNumber(int tinNumber) {
            this.tinNumber = tinNumber;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setChildBirth(String childBirth) {
            this.childBirth = childBirth;
        }

        public void setTaxIncAmt(long taxIncAmt) {
            this.taxIncAmt = taxIncAmt;
        }

        public void setTaxAmt(long taxAmt) {
            this.taxAmt = taxAmt;
        }

        public void setTaxExcAmt(long taxExcAmt) {
            this.taxExcAmt = taxExcAmt;
        }

        public void setNetSalesAmt(long netSalesAmt) {
            this.netSalesAmt = netSalesAmt;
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
