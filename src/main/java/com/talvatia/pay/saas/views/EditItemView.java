/*
 * Horizontal row with a title on the left and end-aligned content filling the rest. Both text
 * views are created in code.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置页的一行：左侧标题，右侧内容
 */
public class EditItemView extends LinearLayout {
    private final TextView titleTv;
    private final TextView contentTv;

    public EditItemView(Context context) {
        this(context, null);
    }

    public EditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 density-independent units of padding on every side, converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleTv = new TextView(context);
        contentTv = new TextView(context);
        contentTv.setGravity(Gravity.END);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the content whatever room remains after the title keeps
        // its natural width.
        addView(contentTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContentText(String text) {
        contentTv.setText(text);
    }

    public TextView getContentTv() {
        return contentTv;
    }
}
