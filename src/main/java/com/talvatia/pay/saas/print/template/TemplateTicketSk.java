/*
 * Shift collection overview template with type "14". init registers five two-column groups, each
 * keyed by its first field: collection name with amount, sale pay type with amount, other
 * settlement name with amount, collection type with order amount, and recharge type with amount.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 交接班收款概览
 */
public class TemplateTicketSk extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.skName, Arrays.asList(FieldKey.skName, FieldKey.skAmount));
        columnMap.put(FieldKey.shiftSalePayType, Arrays.asList(FieldKey.shiftSalePayType, FieldKey.payTypeAmt));
        columnMap.put(FieldKey.otherSettleName, Arrays.asList(FieldKey.otherSettleName, FieldKey.amountAmt));
        columnMap.put(FieldKey.skType, Arrays.asList(FieldKey.skType, FieldKey.orderAmt));
        columnMap.put(FieldKey.rechargeType, Arrays.asList(FieldKey.rechargeType, FieldKey.rechargeAmt));
    }

    @Override
    public String getType() {
        return "14";
    }
}
