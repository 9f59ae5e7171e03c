/*
 * Extends UserModel with the service-provider login's loginId, token and timestamp; only loginId
 * has a setter, so token and timestamp are read-only through this class's methods.
 */
package com.talvatia.pay.saas.printHelper;

import com.talvatia.pay.saas.model.UserModel;

/**
 * 模板助手登录的服务商账号，模板助手模式下代替收银员账号
 */
public class SPUserModel extends UserModel {
    private String loginId;
    private String token;
    private String timestamp;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
