package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import java.util.List;

public class OrderDisModel extends BaseModel {
    private OldWeakInfoModel oldWeakInfoModel;
    private String memberOpenId;
    private List<String> cardDisList;
    private long orderNo;
    private String preCardNo;
    private List<CashierDis> cashierDisList;

    public void setOldWeakInfoModel(OldWeakInfoModel oldWeakInfoModel) {
        this.oldWeakInfoModel = oldWeakInfoModel;
    }

    public String getMemberOpenId() {
        return memberOpenId;
    }

    public void setMemberOpenId(String memberOpenId) {
        this.memberOpenId = memberOpenId;
    }

    public List<String> getCardDisList() {
        return cardDisList;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public void setPreCardNo(String preCardNo) {
        this.preCardNo = preCardNo;
    }

    public List<CashierDis> getCashierDisList() {
        return cashierDisList;
    }

    public static class CashierOrderDisModel extends BaseModel {
    }
}
