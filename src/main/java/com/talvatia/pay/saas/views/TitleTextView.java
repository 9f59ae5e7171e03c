/*
 * Labeled row with a bold title and a single-line edit field built not to take focus or raise the
 * soft keyboard. Callers set and read content through setText, getTextView or getEditText and
 * attach their own picker or keypad to the row, while setEnabled greys out both children together.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题加内容的一行：内容框不弹系统键盘，由点击整行打开选择或数字键盘。
 */
public class TitleTextView extends LinearLayout {
    private final TextView titleTv;
    private final EditText editText;

    public TitleTextView(Context context) {
        this(context, null);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleTv = new TextView(context);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        editText = new EditText(context);
        // With the keyboard, focus and clicks turned off on the field, taps fall through to the
        // row, where the caller's own click handler opens its input.
        editText.setShowSoftInputOnFocus(false);
        editText.setFocusable(false);
        editText.setClickable(false);
        editText.setSingleLine(true);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    /**
     * The content, where a keyboard types the value
     */
    public TextView getTextView() {
        // Same field that getEditText returns, typed as TextView for callers that only need its
        // text.
        return editText;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleTv.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
