/*
 * X Reading ticket template, identified by type code "203".
 */
package com.talvatia.pay.saas.print.template;

/**
 * X Reading
 */
public class TemplateTicketXReading extends BaseTemplate {
    @Override
    public String getType() {
        return "203";
    }
}
