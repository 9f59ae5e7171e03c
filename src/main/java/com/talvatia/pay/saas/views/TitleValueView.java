/*
 * A labeled row with a title, a value, an optional left button and a right action text, inflated
 * from view_title_value_layout. initView styles these views from XML attributes when they are
 * given. The setters and getters then change the texts, visibility, alpha and click handlers at
 * runtime.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;

public class TitleValueView extends LinearLayout {
    View rootView;
    TextView titleTv;
    TextView valueTv;
    TextView rightActionTv;
    TextView leftBtn;

    /**
     * This constructor inflates the layout without attributes, so none of the XML styling is
     * applied.
     */
    public TitleValueView(Context context) {
        super(context);
        initView(null);
    }

    public TitleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TitleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public TitleValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    void initView(AttributeSet attrs) {

        // View.inflate with this as parent attaches the layout and returns this view. So rootView
        // is the view itself, and its first child is the layout's top view.
        rootView = View.inflate(getContext(), R.layout.view_title_value_layout, this);
        titleTv = rootView.findViewById(R.id.titleTv);
        valueTv = rootView.findViewById(R.id.valueTv);
        rightActionTv = rootView.findViewById(R.id.rightActionTv);
        leftBtn = rootView.findViewById(R.id.leftBtn);
        // Without attributes, the child views keep the values set in the layout file.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleValueView);
            titleTv.setText(a.getText(R.styleable.TitleValueView_tv_title_text));
            titleTv.setTextColor(a.getColor(R.styleable.TitleValueView_tv_title_color, getResources().getColor(R.color.gray_80)));
            // Sizes are read as plain integers and applied as sp. A value of 16 in XML gives 16
            // sp, and a missing value gives 14.
            int textSize = a.getInteger(R.styleable.TitleValueView_tv_title_size, 14);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int styleTitle = a.getBoolean(R.styleable.TitleValueView_tv_title_is_bold, false) ? Typeface.BOLD : Typeface.NORMAL;
            titleTv.setTypeface(Typeface.defaultFromStyle(styleTitle));

            valueTv.setText(a.getText(R.styleable.TitleValueView_tv_value_text));
            valueTv.setTextColor(a.getColor(R.styleable.TitleValueView_tv_value_color, getResources().getColor(R.color.gray_80)));
            int valusTextSize = a.getInteger(R.styleable.TitleValueView_tv_value_size, 14);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, valusTextSize);
            int styleValue = a.getBoolean(R.styleable.TitleValueView_tv_value_is_bold, false) ? Typeface.BOLD : Typeface.NORMAL;
            valueTv.setTypeface(Typeface.defaultFromStyle(styleValue));

            // The left button is hidden unless its flag is set.
            leftBtn.setVisibility(a.getBoolean(R.styleable.TitleValueView_tv_left_btn_show, false) ? VISIBLE : GONE);
            leftBtn.setText(a.getText(R.styleable.TitleValueView_tv_left_btn_text));

            rightActionTv.setText(a.getText(R.styleable.TitleValueView_tv_right_action_text));
            // A missing image or background id reads as 0, which leaves no end drawable and
            // removes the background.
            int rightActionImg = a.getResourceId(R.styleable.TitleValueView_tv_right_action_img, 0);
            rightActionTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightActionImg, 0);
            int rightActionBg = a.getResourceId(R.styleable.TitleValueView_tv_right_action_bg, 0);
            rightActionTv.setBackgroundResource(rightActionBg);
            rightActionTv.setTextColor(a.getColor(R.styleable.TitleValueView_tv_right_action_text_color, getResources().getColor(R.color.tran)));
            // The height is an integer in dp, default 30, converted to pixels. rightActionTv
            // already has layout params from inflation, so the height can be set here.
            int rightActionHeight = a.getInteger(R.styleable.TitleValueView_tv_right_action_height, 30);
            rightActionTv.getLayoutParams().height = AppInfoUtils.dipToPx(rightActionHeight);

            // The height is a dimension. The -1 default and any zero value leave the height alone.
            // The change is posted because this view has no layout params until a parent adds it.
            // The runnable then sets both this view and its first child to that height.
            int height = (int) a.getDimension(R.styleable.TitleValueView_tv_view_height, -1);
            if (height > 0) {
                rootView.post(() -> {
                    rootView.getLayoutParams().height = height;
                    ((ViewGroup) rootView).getChildAt(0).getLayoutParams().height = height;
                });
            }
            // recycle returns the TypedArray once all values are read, so it must not be used
            // after this.
            a.recycle();
        }
    }

    public void setText(String text) {
        titleTv.setText(text);
    }

    public void setValue(CharSequence text) {
        valueTv.setText(text);
    }

    public String getValue() {
        return valueTv.getText().toString();
    }

    public void rightActionAlpa(float alpha) {
        rightActionTv.setAlpha(alpha);
    }

    public void setLeftBtnClick(OnClickListener clickListener) {
        // These null checks return without effect, or report GONE, when the layout has no such
        // view.
        if (leftBtn == null) return;
        leftBtn.setOnClickListener(clickListener);
    }

    public void setLeftBtnVisibility(int visibility) {
        if (leftBtn == null) return;
        leftBtn.setVisibility(visibility);
    }

    public int getLeftBtnVisibility() {
        if (leftBtn == null) return GONE;
        return leftBtn.getVisibility();
    }

    public void setRightActionText(CharSequence text) {
        rightActionTv.setText(text);
    }

    public int getRightActionVisibility() {
        if (rightActionTv == null) return GONE;
        return rightActionTv.getVisibility();
    }

    public void setRightActionVisibility(int visibility) {
        if (rightActionTv == null) return;
        rightActionTv.setVisibility(visibility);
    }

    public void setRightActionClick(OnClickListener clickListener) {
        if (rightActionTv == null) return;
        rightActionTv.setOnClickListener(clickListener);
    }

    public void setLeftBtnEnable(boolean enable) {
        if (leftBtn == null) return;
        leftBtn.setEnabled(enable);
    }
}
