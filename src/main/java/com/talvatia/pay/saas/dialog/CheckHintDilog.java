/*
 * Confirms submitting a stock check and collects a remark and a print choice, which starts
 * checked. Both buttons close the dialog and call the listener. Cancel passes cancel=true, no
 * print and an empty remark; confirm passes cancel=false with the checkbox state and the remark
 * text.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 提交盘点前的确认：填写备注、选择是否打印；取消时 cancel 为 true
 */
public class CheckHintDilog extends FormDialog {

    public interface ActionListener {
        void action(boolean cancel, boolean isPrint, String reason);
    }

    private ActionListener listener;

    public CheckHintDilog(Context context) {
        super(context);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return "Submit the stock check?";
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText reasonEt = form.addEdit("Remark", "", 0);
        CheckBox printCb = form.addCheck("Print receipt", true);
        form.addCancel(v -> {
            dismiss();
            // The listener is told about a cancel too, so the caller learns the outcome whichever
            // button was pressed.
            if (listener != null) listener.action(true, false, "");
        });
        form.addConfirm(v -> {
            dismiss();
            if (listener != null) listener.action(false, printCb.isChecked(), DialogForm.textOf(reasonEt));
        });
    }
}
