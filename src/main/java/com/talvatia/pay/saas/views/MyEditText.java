/*
 * Single-line edit field that does not open the system soft keyboard on focus, leaving input to
 * the app's numeric keypad.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 由应用内数字键盘输入的输入框：获得焦点时不弹出系统键盘
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
        setSingleLine(true);
    }
}
