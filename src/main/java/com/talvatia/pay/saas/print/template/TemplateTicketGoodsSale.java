/*
 * Shift goods-sales template with type "13". init groups sales name, quantity, tax amount and unit
 * amount into one column row keyed by sales name.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldKey;

import java.util.Arrays;

/**
 * 交接班商品销售统计
 */
public class TemplateTicketGoodsSale extends BaseTemplate {
    @Override
    protected void init() {
        columnMap.put(FieldKey.salesName, Arrays.asList(FieldKey.salesName, FieldKey.salesNum, FieldKey.salesTaxAmt, FieldKey.unitAmt));
    }

    @Override
    public String getType() {
        return "13";
    }
}
