/*
 * Holds at most one provider account in memory, where null means logged out, so login(null) has
 * the same effect as clear.
 */
package com.talvatia.pay.saas.print.cloud;

/**
 * 服务商账号会话：查询服务商模板成功后记住账号，保存时预填
 */
public class CloudTicketTemplateProviderSession {
    private String account;

    public boolean isLoggedIn() {
        return account != null;
    }

    public String getAccount() {
        return account;
    }

    public void login(String account) {
        this.account = account;
    }

    public void clear() {
        account = null;
    }
}
