/*
 * Table-change ticket template, identified by type code "08".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 换台单
 */
public class TemplateTicketChangeDesk extends BaseTemplate {
    @Override
    public String getType() {
        return "08";
    }
}
