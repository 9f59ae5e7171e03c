/*
 * A short phone query, with the phone as input and the member found.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;

public class QueryShortPhoneVipInfoModel extends BaseModel {
    public String phone;
    private MemberInfoModel model;

    public void setModel(MemberInfoModel model) {
        this.model = model;
    }
}
