/*
 * Displays an Octopus instant discount result from four caller-supplied strings (total, scheme
 * name, discount amount and transaction value), copied into text views as they are. Touching
 * outside, cancel and the back key are all blocked, so the confirm button is the only way this
 * class offers to close it.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talvatia.pay.dialog.FyBaseDialog;
import com.talvatia.pay.saas.R;

/**
 * 八达通即时折扣结果弹窗
 */
public class OctopusInstantDiscountDialog extends FyBaseDialog {
    private final String totalAmount;
    private final String schemeName;
    private final String discountAmount;
    private final String transactionValue;

    public OctopusInstantDiscountDialog(Context context, String totalAmount,
                                        String schemeName, String discountAmount,
                                        String transactionValue) {
        // The values are only stored here; they reach the views in onCreate once the layout
        // exists.
        super(context, R.style.Dialog);
        this.totalAmount = totalAmount;
        this.schemeName = schemeName;
        this.discountAmount = discountAmount;
        this.transactionValue = transactionValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_octopus_instant_discount);
        // Together with onKeyDown, this makes the operator acknowledge the result through the
        // confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);

        ((TextView) findViewById(R.id.octopusTotalAmountTv)).setText(totalAmount);
        ((TextView) findViewById(R.id.octopusSchemeNameTv)).setText(schemeName);
        ((TextView) findViewById(R.id.octopusDiscountAmountTv)).setText(discountAmount);
        ((TextView) findViewById(R.id.octopusTransactionValueTv)).setText(transactionValue);

        findViewById(R.id.confirmBtn).setOnClickListener(v -> dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
