/*
 * Reservation ticket template, identified by type code "18".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 预订单
 */
public class TemplateTicketReserveDesk extends BaseTemplate {
    @Override
    public String getType() {
        return "18";
    }
}
