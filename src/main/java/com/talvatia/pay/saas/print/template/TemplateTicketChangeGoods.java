/*
 * Dish-transfer ticket template, identified by type code "16".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 转菜单
 */
public class TemplateTicketChangeGoods extends BaseTemplate {
    @Override
    public String getType() {
        return "16";
    }
}
