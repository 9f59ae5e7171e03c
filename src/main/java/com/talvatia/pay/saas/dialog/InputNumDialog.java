/*
 * Shows an optional hint, a large text view holding the current value, and a NumKeyboardView bound
 * to that view with the given KeyboardConfig. Value changes and point presses are forwarded to the
 * caller's listener. The keyboard's own confirm key and the form's confirm button both go through
 * confirm, which closes the dialog before passing the value on. Cancel notifies the listener
 * before closing.
 */
package com.talvatia.pay.saas.dialog;

import android.widget.TextView;

import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.NumKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;

/**
 * 数字键盘输入弹框：按 KeyboardConfig 限制输入，确定时把输入交给调用方的 OnKeyboardListener
 */
public class InputNumDialog extends FormDialogFragment {

    private final CharSequence title;
    private final CharSequence hint;
    private final KeyboardConfig config;
    private final String value;
    private final OnKeyboardListener listener;
    private NumKeyboardView keyboardView;

    public InputNumDialog(CharSequence title, KeyboardConfig config, String value, OnKeyboardListener listener) {
        this(title, null, config, value, listener);
    }

    public InputNumDialog(CharSequence title, CharSequence hint, KeyboardConfig config, String value, OnKeyboardListener listener) {
        this.title = title;
        this.hint = hint;
        // A null config falls back to a default KeyboardConfig, so the keyboard never receives
        // null.
        this.config = config == null ? new KeyboardConfig() : config;
        this.value = value;
        this.listener = listener;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (hint != null && hint.length() > 0) {
            form.addText(hint);
        }
        // A null value is shown as empty text.
        TextView valueTv = form.text(value == null ? "" : value, 24);
        form.body.addView(valueTv);
        keyboardView = new NumKeyboardView(form.context);
        keyboardView.initView();
        keyboardView.setConfig(config);
        // The keyboard writes into valueTv; this wrapper routes its confirm key through confirm,
        // so the dialog closes either way.
        keyboardView.setListenerTextView(valueTv, new OnKeyboardListener() {
            @Override
            public void onKeyboardValueChange(TextView textView, String value) {
                if (listener != null) listener.onKeyboardValueChange(textView, value);
            }

            @Override
            public void onKeyboardConfirm(String value) {
                confirm(value);
            }

            @Override
            public void onKeyboardPoint(TextView textView) {
                if (listener != null) listener.onKeyboardPoint(textView);
            }
        });
        form.body.addView(keyboardView);
        form.addCancel(v -> {
            if (listener != null) listener.onKeyboardCancel();
            dismiss();
        });
        // Reads the keyboard's current value, so the button confirms the same text the keyboard's
        // confirm key would.
        form.addConfirm(v -> confirm(keyboardView.getValue()));
    }

    /**
     * Dismisses first, then reports the input; with no listener the value is dropped.
     */
    private void confirm(String input) {
        dismiss();
        if (listener != null) {
            listener.onKeyboardConfirm(input);
        }
    }
}
