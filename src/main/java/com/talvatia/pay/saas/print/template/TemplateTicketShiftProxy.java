/*
 * Proxy-collection summary template with type "28". init groups action, promoter and amount into
 * one three-column row keyed by the action field.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 代收款汇总
 */
public class TemplateTicketShiftProxy extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.proxyAction, Arrays.asList(FieldKey.proxyAction, FieldKey.promoter, FieldKey.amountAmt));
    }

    @Override
    public String getType() {
        return "28";
    }
}
