/*
 * Holds the member fields to update, identified by openId, phone or card number, including new,
 * confirmed and old passwords, reserve fields and labels.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.model.BaseModel;
import java.util.ArrayList;
import java.util.List;

public class UpdateMemberInfoParams extends BaseParams {
    public String email;
    public String userName;
    public String firstName;
    public String offlineCardNo;
    public String phone;
    public String shopName;
    public String openId;
    public String levelValue;
    public List<UpdateMemberInfoParams.VipLabel> labelInfoJson = new ArrayList<>();
    public String pwd;
    public String pwdSure;
    public String oldPwd;
    public String age;
    public String userbirth;
    public List<MemberRmkValue> reservelistStr = new ArrayList<>();

    /**
     * Pairs a label value with its type, set only in the constructor; RegsiterCustomerParams uses
     * the same type for its labels.
     */
    public static class VipLabel extends BaseModel {
        private String labelValue;
        private String labelType;

        public VipLabel(String labelValue, String labelType) {
            this.labelValue = labelValue;
            this.labelType = labelType;
        }
    }
}
