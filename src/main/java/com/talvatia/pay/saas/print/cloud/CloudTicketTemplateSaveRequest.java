/*
 * Mutable holder read by CloudTicketTemplateManager.prepareAndSave. The scope picks the merchant
 * or provider save endpoint, and an overwrite template supplies the rowId and, when no new package
 * is uploaded, the url.
 */
package com.talvatia.pay.saas.print.cloud;

/**
 * 保存云模板的请求：商户或服务商范围，新建或覆盖已有模板
 */
public class CloudTicketTemplateSaveRequest {

    public enum Scope {
        MERCHANT,
        PROVIDER
    }

    /**
     * Defaults to merchant, so account and security code are sent only after the scope is set to
     * PROVIDER.
     */
    private Scope scope = Scope.MERCHANT;
    private String templateName;
    private String industryType;
    private String account;
    private String securityCode;
    /**
     * Null means no rowId is sent, and the url is empty unless a new package is uploaded.
     */
    private CloudTicketTemplate overwriteTemplate;

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public CloudTicketTemplate getOverwriteTemplate() {
        return overwriteTemplate;
    }

    public void setOverwriteTemplate(CloudTicketTemplate overwriteTemplate) {
        this.overwriteTemplate = overwriteTemplate;
    }
}
