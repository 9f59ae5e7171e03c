/*
 * Channel summary template with type "22". init groups channel, count and amount columns, matching
 * the three values per row that ShiftChangeOrderChannelTask adds.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 交接班渠道汇总
 */
public class TemplateTicketOrderChannel extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.orderChannel, Arrays.asList(FieldKey.orderChannel, FieldKey.amountCount, FieldKey.amountAmt));
    }

    @Override
    public String getType() {
        return "22";
    }
}
