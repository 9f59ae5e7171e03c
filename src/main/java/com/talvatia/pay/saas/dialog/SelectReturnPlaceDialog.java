/*
 * Offers two buttons for where returned goods go and reports the answer as a boolean. Both buttons
 * call select, which closes the dialog before calling the listener.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 退货去向：退回仓库（门店）或退给供应商
 */
public class SelectReturnPlaceDialog extends FormDialog {

    public interface SelectPlaceListener {
        void selectReturnPlace(boolean isReturnToStore);
    }

    private SelectPlaceListener listener;

    public SelectReturnPlaceDialog(Context context) {
        super(context);
    }

    public void setListener(SelectPlaceListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Please select where the goods return to";
    }

    @Override
    protected void buildForm(DialogForm form) {
        // true means the warehouse; the supplier button passes false.
        form.addButton("Return to warehouse", true, v -> select(true));
        form.addButton("Return to supplier", true, v -> select(false));
    }

    private void select(boolean toStore) {
        dismiss();
        if (listener != null) listener.selectReturnPlace(toStore);
    }
}
