/*
 * Shift unit statistics template with type "11". init registers two three-column groups: unit with
 * goods number and unit amount, and the total row with total goods number and total amount.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 交接班单位统计
 */
public class TemplateTicketUnit extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.shiftUnit, Arrays.asList(FieldKey.shiftUnit, FieldKey.goodsNumber, FieldKey.unitAmt));
        columnMap.put(FieldKey.totalCal, Arrays.asList(FieldKey.totalCal, FieldKey.goodsTotalNumber, FieldKey.totalAmt));
    }

    @Override
    public String getType() {
        return "11";
    }
}
