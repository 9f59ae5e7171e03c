/*
 * Reuses DiscountListDialog to list the pay type's discounts, pre-adding any already selected ones
 * to initSelectList and titling the dialog with the pay type's name.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.jarmodel.PayTypeModel;

/**
 * 新优惠券选择：支付方式的券列表，已选的券预先勾选（isFromMng 为桌台订单，与快餐使用同一列表）
 */
public class OrderNewCouponInfoDialog extends DiscountListDialog {

    private final PayTypeModel payTypeModel;

    /**
     * payTypeModel must be non-null, because its discount list is read in the super call before
     * the field is set.
     */
    public OrderNewCouponInfoDialog(boolean isFromMng, PayTypeModel payTypeModel) {
        super(payTypeModel.getDiscountList());
        this.payTypeModel = payTypeModel;
        if (payTypeModel.getSelectDiscountList() != null) {
            initSelectList.addAll(payTypeModel.getSelectDiscountList());
        }
    }

    public void setCallback(OnDiscountListener listener) {
        setOnDiscountListener(listener);
    }

    @Override
    protected CharSequence getTitle() {
        return payTypeModel.getPayName();
    }
}
