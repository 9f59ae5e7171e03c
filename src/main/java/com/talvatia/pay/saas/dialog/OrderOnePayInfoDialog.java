/*
 * Shows one group-buy coupon's face value times its count and, when positive, its minimum spend,
 * under the coupon's title. Confirm hands the dialog itself and the coupon to the listener, which
 * then decides about closing; without a listener, confirm just closes.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * 团购券信息：券名、面值、张数与最低消费，确认后交给监听核销（监听决定何时关闭）
 */
public class OrderOnePayInfoDialog extends FormDialog {

    public interface OnOrderOnePayInfoListener {
        void onOrderOnePayConfirm(OrderOnePayInfoDialog dialog, PayCouponListModel payCouponListModel);
    }

    private final PayCouponListModel payCouponListModel;
    private final OnOrderOnePayInfoListener listener;

    public OrderOnePayInfoDialog(PayCouponListModel payCouponListModel, OnOrderOnePayInfoListener listener) {
        this.payCouponListModel = payCouponListModel;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return payCouponListModel.getDealTitle();
    }

    @Override
    protected void buildForm(DialogForm form) {
        form.addText(StringHelp.formatSymbolMoneyFen(payCouponListModel.getDealValue()) + " x " + payCouponListModel.getCount());
        // A minimum spend of zero or less means there is none, so that line is left out.
        if (payCouponListModel.getMinConsume() > 0) {
            form.addText(">= " + StringHelp.formatSymbolMoneyFen(payCouponListModel.getMinConsume()));
        }
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            // Passing this lets the listener choose when, or whether, to dismiss the dialog.
            if (listener != null) listener.onOrderOnePayConfirm(this, payCouponListModel);
            else dismiss();
        });
    }
}
