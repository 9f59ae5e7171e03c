/*
 * Centered gray message for an empty list, with 24 dp of padding and the localized no-data text by
 * default; setNoDataTv replaces that text.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 列表为空时的提示
 */
public class NoDataView extends AppCompatTextView {

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Set after the XML attributes are applied, so it overrides any text given in a layout.
        setText(I18nUtils.getString(R.string.no_data));
    }

    public void setNoDataTv(String text) {
        setText(text);
    }
}
