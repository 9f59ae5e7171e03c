/*
 * Title bar built in code as a horizontal row: a back icon, a back label, and a title that takes
 * the remaining width. setLeftClickListener attaches one listener to both the icon and the label
 * so either acts as the back control, and each can be hidden on its own while the title keeps
 * filling the space.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 页面标题栏：左侧返回图标与返回文字，中间标题。
 */
public class TitleBarView extends LinearLayout {
    private final ImageView leftBackView;
    private final TextView leftTextView;
    private final TextView titleTv;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBackView = new ImageView(context);
        leftBackView.setImageResource(R.drawable.abc_ic_ab_back_material);
        leftTextView = new TextView(context);
        leftTextView.setText(I18nUtils.getString(R.string.fan_hui_shou_ye));
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(20);
        addView(leftBackView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 makes the title take all width left after the two wrap-content
        // views, and its centered gravity centers the text within that span rather than across the
        // whole bar.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleTextSize(float size) {
        titleTv.setTextSize(size);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftBackView.setOnClickListener(listener);
        leftTextView.setOnClickListener(listener);
    }

    public void setLeftBackViewVisible(int visibility) {
        leftBackView.setVisibility(visibility);
    }

    public void setLeftTextViewVisible(int visibility) {
        leftTextView.setVisibility(visibility);
    }
}
