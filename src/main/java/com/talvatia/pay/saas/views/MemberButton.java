/*
 * Button with a rounded white background, centered text and no forced capitals. These are set in
 * code after the XML attributes are applied, so they win over any background given in a layout.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import com.talvatia.pay.saas.R;

/**
 * 会员信息页的操作按钮：统一的圆角白底样式
 */
public class MemberButton extends AppCompatButton {

    public MemberButton(Context context) {
        this(context, null);
    }

    public MemberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.btn_round_line_style_white_bg);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
    }
}
