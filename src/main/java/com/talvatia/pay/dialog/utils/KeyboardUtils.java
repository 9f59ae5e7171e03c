/*
 * Shows and hides the soft keyboard through InputMethodManager. It also hides the keyboard when a
 * touch lands outside the focused EditText. Hardware key events, such as those from a barcode
 * scanner, are mapped to single characters, with the key code as a fallback table.
 */
package com.talvatia.pay.dialog.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

    public static void hideInput(View view) {
        if (view != null) {
            hideInput(view, view.getContext());
        }
    }

    public static void hideInput(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // If the service is null, nothing happens; the window token tells the manager which
        // window's keyboard to close.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInput(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the view that holds focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 点击输入框以外的地方时收起键盘
     */
    public static void hideInputOnBlankTouch(View focus, MotionEvent event, Context context) {
        // Only touch-downs are checked, and only while an EditText holds focus; moves and releases
        // are ignored.
        if (!(focus instanceof EditText) || event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Raw coordinates are screen-based like the global rect, so the test works whichever view
        // received the event.
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            hideInput(focus, context);
        }
    }

    /**
     * 按键对应的字符（扫码枪输入），没有时返回 ""
     */
    public static String keyCodeToChar(KeyEvent event) {
        int ch = event.getUnicodeChar();
        // getUnicodeChar returns 0 when the key yields no character under its current meta state;
        // only then is the key-code table below used.
        return ch == 0 ? keyCodeToChar(event.getKeyCode()) : String.valueOf((char) ch);
    }

    public static String keyCodeToChar(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Offset from the first key code, for example KEYCODE_7 gives '0' + 7, which is "7".
            return String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return String.valueOf((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        }
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // Letters always come out lower case, because this path ignores shift.
            return String.valueOf((char) ('a' + keyCode - KeyEvent.KEYCODE_A));
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MINUS:
                return "-";
            case KeyEvent.KEYCODE_PERIOD:
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                return ".";
            case KeyEvent.KEYCODE_SLASH:
                return "/";
            case KeyEvent.KEYCODE_SPACE:
                return " ";
            // Any other key, including Enter, maps to the empty string.
            default:
                return "";
        }
    }
}
