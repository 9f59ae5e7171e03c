package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class GroupCouponParams extends BaseParams {
    private List<GroupCouponInfo> groupPayList;
    private String thirdOrderNo;
    private String orderNo;

    public List<GroupCouponInfo> getGroupPayList() {
        return groupPayList;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public static class GroupCouponInfo extends BaseModel {
    }
}
