/*
 * Shows a multi-line text field prefilled with value and passes its text to the listener on
 * confirm. The four-argument constructor leaves mustInput false, so empty text may be confirmed.
 * With mustInput true, an empty field shows the title as a toast and the dialog stays open.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 文字输入弹框；mustInput 时内容为空不能确定
 */
public class InputTextDialog extends FormDialog {

    public interface OnConfirmListener {
        void onInputText(CharSequence text);
    }

    private final boolean mustInput;
    private final String title;
    private final String value;
    private final OnConfirmListener listener;

    public InputTextDialog(Context context, String title, String value, OnConfirmListener listener) {
        this(context, false, title, value, listener);
    }

    public InputTextDialog(Context context, boolean mustInput, String title, String value, OnConfirmListener listener) {
        super(context);
        this.mustInput = mustInput;
        this.title = title;
        this.value = value;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        EditText et = form.addEdit(null, value, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Keeps the field at least three lines tall, even when empty.
        et.setMinLines(3);
        form.addCancel(v -> dismiss());
        form.addConfirm(v -> {
            if (mustInput && TextUtils.isEmpty(DialogForm.textOf(et))) {
                AppInfoUtils.toast(title);
                return;
            }
            dismiss();
            if (listener != null) {
                // The listener gets the field's text as it is at confirm time; cancel closes
                // without calling it.
                listener.onInputText(DialogForm.textOf(et));
            }
        });
    }
}
