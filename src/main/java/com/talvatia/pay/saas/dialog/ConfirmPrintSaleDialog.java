/*
 * Asks how a sales receipt should be printed: one radio choice between two modes, plus two check
 * boxes for refunds and free items. The radio choice is saved to a shared preference as soon as it
 * changes and restored the next time the dialog opens. confirm turns the choice into "1" or "0"
 * and passes it to the listener with both check box states.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

/**
 * 小票弹窗 打印销售小票
 */
public class ConfirmPrintSaleDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleTv;
    private RadioGroup jbTypeRg;
    private CheckBox printRefundCb;
    private CheckBox printFreeCb;
    private RadioButton skCb, yxCb;
    private OnPrintSaleListener listener;

    public ConfirmPrintSaleDialog(Context context) {
        super(context);
    }

    public ConfirmPrintSaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmPrintSaleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_print_sale_shift);
        initView();
    }

    protected void initView() {
        titleTv = findViewById(R.id.titleTv);
        jbTypeRg = findViewById(R.id.jbTypeRg);
        printRefundCb = findViewById(R.id.cbPrintRefund);
        printFreeCb = findViewById(R.id.cbPrintFree);
        yxCb = findViewById(R.id.yxCb);
        skCb = findViewById(R.id.skCb);

        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        jbTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Saves the choice the moment it changes, so a new choice persists even if the dialog
            // is then cancelled.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.skCb) {
                    SharedPreferencesUtil.put("print_sale_goods_origin", true);
                } else {
                    SharedPreferencesUtil.put("print_sale_goods_origin", false);
                }
            }
        });
        // The stored flag defaults to false, so on first use the yxCb mode is selected.
        boolean printOrigin = SharedPreferencesUtil.get("print_sale_goods_origin", false);
        // The listener is attached before this check, so restoring the saved choice also writes it
        // back to the same preference.
        if (printOrigin)
            this.jbTypeRg.check(R.id.skCb);
        else
            this.jbTypeRg.check(R.id.yxCb);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {// 取消
            dismiss();
        } else if (id == R.id.confirmBtn) {// 确定
            confirm();
        }

    }

    public void setListener(OnPrintSaleListener listener) {
        this.listener = listener;
    }

    public void confirm() {
        // The skCb choice maps to "1" and anything else, including no choice, maps to "0"; the
        // dialog closes even when no listener is set.
        if (this.jbTypeRg.getCheckedRadioButtonId() == R.id.skCb) {
            if (listener != null)
                listener.onPrintSale("1", printRefundCb.isChecked(), printFreeCb.isChecked());
        } else {
            if (listener != null)
                listener.onPrintSale("0", printRefundCb.isChecked(), printFreeCb.isChecked());
        }
        dismiss();
    }

    public interface OnPrintSaleListener {
        void onPrintSale(String printOrigin, boolean printRefund, boolean printFree);
    }
}
