/*
 * Customer ticket template whose type code comes from the constructor, so one class serves several
 * codes.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 客单，一个类对应多个类型：02、104
 */
public class TemplateTicketCustomer extends BaseTemplate {

    private final String type;

    public TemplateTicketCustomer(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
