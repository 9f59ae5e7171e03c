/*
 * Goods order ticket template, identified by type code "05".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 商品点单
 */
public class TemplateTicketGoodsOrder extends BaseTemplate {
    @Override
    public String getType() {
        return "05";
    }
}
