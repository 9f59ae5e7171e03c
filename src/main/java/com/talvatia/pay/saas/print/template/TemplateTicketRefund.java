/*
 * Kitchen dish-return ticket template, identified by type code "04".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 后厨退菜单
 */
public class TemplateTicketRefund extends BaseTemplate {
    @Override
    public String getType() {
        return "04";
    }
}
