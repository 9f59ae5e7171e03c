/*
 * Wholesale ticket template, identified by type code "25".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 批发单
 */
public class TemplateWholesale extends BaseTemplate {
    @Override
    public String getType() {
        return "25";
    }
}
