/*
 * Read-only member data: nick name, mobile and member id.
 */
package com.talvatia.pay.saas.model.fmaModels;

import com.talvatia.pay.saas.model.BaseModel;

public class FMAMemberModel extends BaseModel {
    private String nickName;
    private String mobile;
    private String memberId;

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMemberId() {
        return memberId;
    }
}
