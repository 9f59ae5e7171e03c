/*
 * Reduces TextWatcher to one abstract method that receives the full text after each change.
 */
package com.talvatia.pay.saas.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入内容变化：作为 TextWatcher 加到输入框上，每次变化回调变化后的内容
 */
public abstract class OnTextChangeListener implements TextWatcher {

    public abstract void onTextChange(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, before afterTextChanged. A null sequence becomes an empty string,
        // so implementers never receive null.
        onTextChange(s == null ? "" : s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
