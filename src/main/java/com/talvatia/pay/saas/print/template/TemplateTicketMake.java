/*
 * Kitchen preparation ticket template, identified by type code "03".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 后厨制作单
 */
public class TemplateTicketMake extends BaseTemplate {
    @Override
    public String getType() {
        return "03";
    }
}
