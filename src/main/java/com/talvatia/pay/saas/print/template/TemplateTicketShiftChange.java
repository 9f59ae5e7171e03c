/*
 * Shift-change template whose type code defaults to "09" or is set through the constructor. It
 * defines the column groups for payment, discount, recharge, category and operation statistics.
 * When SettingConst.usesShiftReportAndEndOfDay is set, it replaces the default title resources for
 * a set of summary fields.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.setting.constants.SettingConst;

import java.util.Arrays;

public class TemplateTicketShiftChange extends BaseTemplate {

    /**
     * Returned by getType(), so it becomes the manager's map key; the manager registers this class
     * under both "09" and "213".
     */
    private final String type;

    public TemplateTicketShiftChange() {
        this("09");
    }

    public TemplateTicketShiftChange(String type) {
        this.type = type;
    }

    @Override
    protected int getDefaultTitleResId(FieldKey field) {
        // With the flag off, every field keeps the base class title.
        if (!SettingConst.usesShiftReportAndEndOfDay) {
            return super.getDefaultTitleResId(field);
        }
        switch (field) {
            case regTaxNo:
                // regTaxNo is overridden only when the Malaysia flag is also set.
                return SettingConst.isMalaysia ? R.string.my_shift_sst : super.getDefaultTitleResId(field);
            case goodsBeforeUnitAmt:
                return R.string.my_shift_gross_sales;
            case goodsBeforeDiscountAmt:
                return R.string.vip_discont_amt;
            case goodsBeforeSSAmt:
                return R.string.my_shift_net_sales;
            case taxFee:
                return R.string.my_shift_total_tax;
            case finalTotalAmt:
                return R.string.xiao_ji;
            case skAmount:
                return R.string.my_shift_amount;
            case discountTotalAmt:
                return R.string.stock_total_c;
            // Uses the same string resource as skAmount.
            case discountAmt:
                return R.string.my_shift_amount;
            case memberPayInfo:
                return R.string.my_shift_member_transactions;
            case typeName:
                return R.string.my_shift_group_sales;
            case cashierSign:
                return R.string.vat_sign;
            default:
                return super.getDefaultTitleResId(field);
        }
    }

    @Override
    protected void init() {
        // Each list begins with its own key field, followed by the other fields of that group.
        columnMap.put(FieldKey.salePayType, Arrays.asList(FieldKey.salePayType, FieldKey.biCount, FieldKey.skAmount, FieldKey.couponDetail));
        columnMap.put(FieldKey.discountName, Arrays.asList(FieldKey.discountName, FieldKey.discountAmt));
        columnMap.put(FieldKey.rechargeType, Arrays.asList(FieldKey.rechargeType, FieldKey.peroidCount));
        columnMap.put(FieldKey.goodsTj, Arrays.asList(FieldKey.goodsTj, FieldKey.goodsTjCount));
        columnMap.put(FieldKey.rechargeFs, Arrays.asList(FieldKey.rechargeFs, FieldKey.rechargeBs, FieldKey.rechargeJe));
        columnMap.put(FieldKey.typeName, Arrays.asList(FieldKey.typeName, FieldKey.goodsNumber, FieldKey.origilAmt, FieldKey.factAmt));
        columnMap.put(FieldKey.payTypeName, Arrays.asList(FieldKey.payTypeName, FieldKey.payTypeCount, FieldKey.payTypeStatisticsAmt));
        columnMap.put(FieldKey.mTpayTypeName, Arrays.asList(FieldKey.mTpayTypeName, FieldKey.mTpayTypeCount, FieldKey.mTpayTypeAmt));
        columnMap.put(FieldKey.dYpayTypeName, Arrays.asList(FieldKey.dYpayTypeName, FieldKey.dYpayTypeCount, FieldKey.dYpayTypeAmt));
        columnMap.put(FieldKey.operationType, Arrays.asList(FieldKey.operationType, FieldKey.operationCount, FieldKey.operationAmt));

        // The recharge pledge group follows the same pattern: type, count, then amount.
        columnMap.put(FieldKey.rechargePledgeType, Arrays.asList(FieldKey.rechargePledgeType, FieldKey.rechargeCount, FieldKey.rechargePledgeAmt));
    }

    @Override
    public String getType() {
        return type;
    }
}
