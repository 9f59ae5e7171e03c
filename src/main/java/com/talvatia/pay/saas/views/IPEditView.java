/*
 * IPv4 address entry made of four numeric fields of up to three digits, separated by dot labels,
 * all built in code. Each field's watcher moves focus to the next field once the field holds three
 * characters. getText checks all four parts and joins them with dots, or returns an empty string
 * and can show a toast.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * IPv4 地址输入：四段数字，每段输满 3 位后跳到下一段
 */
public class IPEditView extends LinearLayout {
    /**
     * Filled in order by the constructor; the watchers read later entries, which exist by the time
     * text is typed.
     */
    private final EditText[] parts = new EditText[4];

    public IPEditView(Context context) {
        this(context, null);
    }

    public IPEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot);
            }
            EditText part = new EditText(context);
            part.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter caps each field at three characters, so no part can exceed 999 before
            // the 255 check.
            part.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            part.setGravity(Gravity.CENTER);
            // Copied into a final local so the anonymous watcher captures the index of the
            // following field.
            final int next = i + 1;
            part.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The last field has no next field. Any change that leaves exactly three
                    // characters moves focus, including an edit in the middle.
                    if (s.length() == 3 && next < parts.length) {
                        parts[next].requestFocus();
                    }
                }
            });
            parts[i] = part;
            addView(part, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 四段都是 0~255 时返回 a.b.c.d，否则返回空串；showTip 为 true 时提示输入 IP
     */
    public String getText(boolean showTip) {
        StringBuilder ip = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String text = parts[i].getText().toString().trim();
            // An empty part or one above 255 fails the whole address at the first bad part. The
            // number input type without the signed flag keeps minus signs out.
            if (text.isEmpty() || Integer.parseInt(text) > 255) {
                if (showTip) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_shu_ru_da_yin_ji_ip));
                }
                return "";
            }
            if (i > 0) {
                ip.append('.');
            }
            // Parsing again drops leading zeros. Example: parts 192, 168, 001 and 20 give
            // 192.168.1.20.
            ip.append(Integer.parseInt(text));
        }
        return ip.toString();
    }
}
