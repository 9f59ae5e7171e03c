/*
 * Add-dishes customer ticket template, identified by type code "15".
 */
package com.talvatia.pay.saas.print.template;

/**
 * 加菜客单
 */
public class TemplateTicketPlaceGoods extends BaseTemplate {
    @Override
    public String getType() {
        return "15";
    }
}
