/*
 * Public-field params for resetting a member's password by openId and phone.
 */
package com.talvatia.pay.saas.params;

public class FindVipPwdParams extends BaseParams {
    public String openId;
    public String phone;
    public String newPwd;
}
