/*
 * Electronic invoice ticket template, identified by type code "24".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 电子发票小票
 */
public class TemplateTicketInvoice extends BaseTemplate {
    @Override
    public String getType() {
        return "24";
    }
}
