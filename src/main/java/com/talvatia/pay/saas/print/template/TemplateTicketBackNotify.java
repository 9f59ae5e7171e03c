/*
 * Back-kitchen notification ticket template, identified by type code "17".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 后厨通知单
 */
public class TemplateTicketBackNotify extends BaseTemplate {
    @Override
    public String getType() {
        return "17";
    }
}
