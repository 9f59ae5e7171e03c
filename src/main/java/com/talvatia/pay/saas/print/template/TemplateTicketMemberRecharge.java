/*
 * Member recharge ticket template, identified by type code "10".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 会员充值小票
 */
public class TemplateTicketMemberRecharge extends BaseTemplate {
    @Override
    public String getType() {
        return "10";
    }
}
