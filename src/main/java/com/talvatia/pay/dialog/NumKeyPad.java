package com.talvatia.pay.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.GridLayout;

import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.dialog.utils.ViewHelps;

/**
 * 数字键盘：1-9、小数点、0、删除
 */
class NumKeyPad extends GridLayout {

    static final String KEY_DELETE = "⌫";

    interface OnKeyListener {
        void onKey(String key);
    }

    NumKeyPad(Context context, OnKeyListener listener) {
        super(context);
        setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", KEY_DELETE};
        for (String key : keys) {
            Button button = DialogViews.button(context, key, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = ViewHelps.dipToPx(96);
            params.height = ViewHelps.dipToPx(56);
            params.setMargins(ViewHelps.dipToPx(4), ViewHelps.dipToPx(4), ViewHelps.dipToPx(4), ViewHelps.dipToPx(4));
            button.setLayoutParams(params);
            button.setOnClickListener(v -> {
                ClickSoundHelp.sound();
                listener.onKey(key);
            });
            addView(button);
        }
    }

    /**
     * 按键作用到输入文字上：删除末位、数字追加、小数点只允许一个
     */
    static String apply(String text, String key, boolean allowPoint) {
        if (KEY_DELETE.equals(key)) {
            return text.isEmpty() ? text : text.substring(0, text.length() - 1);
        }
        if (".".equals(key)) {
            if (!allowPoint || text.contains(".")) {
                return text;
            }
            return text.isEmpty() || "-".equals(text) ? text + "0." : text + ".";
        }
        if ("0".equals(text)) {
            return key;
        }
        if ("-0".equals(text)) {
            return "-" + key;
        }
        return text + key;
    }
}
