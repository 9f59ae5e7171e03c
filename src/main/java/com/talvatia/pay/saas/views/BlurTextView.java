/*
 * A TextView whose glyphs are drawn blurred by a mask filter. The blur radius is a third of the
 * text size at construction time.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 模糊显示文字，用于遮挡敏感内容
 */
public class BlurTextView extends AppCompatTextView {

    public BlurTextView(Context context) {
        this(context, null);
    }

    public BlurTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mask filters need a software layer to be drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        getPaint().setMaskFilter(new BlurMaskFilter(getTextSize() / 3, BlurMaskFilter.Blur.NORMAL));
    }
}
