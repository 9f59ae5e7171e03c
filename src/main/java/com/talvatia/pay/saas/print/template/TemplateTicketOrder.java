/*
 * Checkout ticket template whose type code comes from the constructor, so one class serves several
 * codes.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 结账单，一个类对应多个类型：07、20、27、103、19、21
 */
public class TemplateTicketOrder extends BaseTemplate {

    private final String type;

    public TemplateTicketOrder(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
