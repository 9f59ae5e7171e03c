/*
 * Read-only data for a member to merge: user name, phone and open id.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class MergeVipModel extends BaseModel {
    private String userName;
    private String phone;
    private String openId;

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenId() {
        return openId;
    }
}
