package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;
import org.json.JSONObject;

public class TableDiscountInfoModel extends BaseModel {
    private MemberInfoModel memberInfoModel;
    private boolean diff;
    private JSONObject jsonObject;

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public void setMemberInfoModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    public boolean isDiff() {
        return diff;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
