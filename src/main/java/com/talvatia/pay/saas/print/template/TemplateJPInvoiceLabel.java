/*
 * Japanese invoice label template, identified by type code "200".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 日本发票标签
 */
public class TemplateJPInvoiceLabel extends BaseTemplate {
    @Override
    public String getType() {
        return "200";
    }
}
