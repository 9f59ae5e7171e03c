/*
 * Period statistics template with type "12". init groups period, count and amount columns,
 * matching the three values per row that ShiftChangePeroidTask adds.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 交接班时段统计
 */
public class TemplateTicketPeroid extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.peroidTime, Arrays.asList(FieldKey.peroidTime, FieldKey.peroidCount, FieldKey.amountAmt));
    }

    @Override
    public String getType() {
        return "12";
    }
}
