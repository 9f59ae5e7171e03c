/*
 * A TextView that shifts its left drawable and text together so the pair sits centred in the
 * content width.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标与文字作为一个整体水平居中显示
 */
public class CenterImageTextView extends AppCompatTextView {

    public CenterImageTextView(Context context) {
        super(context);
    }

    public CenterImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Icon width, drawable padding and text are measured as one line, so text with several
            // lines is measured as if it were one line.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            canvas.save();
            // The offset is clamped at zero so content wider than the space stays at the left edge
            // instead of moving off the view. Example: 300 px of room and a 200 px body give an
            // offset of 50.
            canvas.translate(Math.max(0, offset), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
