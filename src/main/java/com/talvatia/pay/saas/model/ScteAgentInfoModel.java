/*
 * Support contact details of an agent: help and online-help links, a home page, a phone number and
 * an email, each a string with a getter only.
 */
package com.talvatia.pay.saas.model;

public class ScteAgentInfoModel extends BaseModel {
    private String onlineHelpUrl;
    private String mobile;
    private String email;
    private String homeUrl;
    private String helpUrl;

    public String getOnlineHelpUrl() {
        return onlineHelpUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }
}
