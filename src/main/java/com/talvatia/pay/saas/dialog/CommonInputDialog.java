/*
 * Free-text input with an optional length limit. setMaxInput must run before the form is built,
 * and a value of 0 or less leaves the length unlimited. Confirming with an empty field shows the
 * title as a prompt and keeps the dialog open; otherwise the dialog closes and passes the text on.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * 通用输入框：限制最大输入长度，确定时回调输入内容
 */
public class CommonInputDialog extends FormDialog {

    public interface InputListener {
        void onInput(String value);
    }

    private final String title;
    private int maxInput;
    private InputListener listener;

    public CommonInputDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setMaxInput(int maxInput) {
        this.maxInput = maxInput;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText et = form.addEdit(null, "", 0);
        // For example, setMaxInput(6) installs a LengthFilter, so typing stops at 6 characters.
        if (maxInput > 0) et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInput)});
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            if (TextUtils.isEmpty(DialogForm.textOf(et))) {
                AppInfoUtils.toast(title);
                return;
            }
            dismiss();
            if (listener != null) listener.onInput(DialogForm.textOf(et));
        });
    }
}
