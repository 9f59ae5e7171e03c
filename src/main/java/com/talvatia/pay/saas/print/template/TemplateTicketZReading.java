/*
 * Z Reading ticket template, identified by type code "204".
 */
package com.talvatia.pay.saas.print.template;

/**
 * Z Reading
 */
public class TemplateTicketZReading extends BaseTemplate {
    @Override
    public String getType() {
        return "204";
    }
}
