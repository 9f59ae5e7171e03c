package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class OldWeakInfoModel extends BaseModel {
    private long userInfoCount;
    private long guestCount;
    private List<OldWeakUserInfoModel> userInfoList;
    private String disRatio;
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

    public String getDisRatio() {
        return disRatio;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public static class OldWeakUserInfoModel extends BaseModel {
    }
}
