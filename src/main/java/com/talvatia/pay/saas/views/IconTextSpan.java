/*
 * Replaces a span's characters with one fixed text, drawn in white over a drawable and sized to
 * the text plus 2 dp of padding on each side and optional outer margins. getSize reserves the
 * width and draw paints at the same offsets, so both must keep the same margin and padding
 * arithmetic. The margin setters should run before the span is laid out.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * 角标文字：在背景图上画一段文字，左右可留边距
 */
public class IconTextSpan extends ReplacementSpan {
    private final Drawable background;
    private final String text;
    /**
     * Pixels per dp, read once at construction so the dp setters and the padding can convert.
     */
    private final float density;
    private float leftMargin;
    private float rightMargin;

    public IconTextSpan(Context context, int drawableId, String text) {
        this.background = ContextCompat.getDrawable(context, drawableId);
        this.text = text;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setLeftMarginDpValue(int dp) {
        // For example, density 2 and 4 dp give a left margin of 8 px.
        leftMargin = dp * density;
    }

    public void setRightMarginDpValue(int dp) {
        rightMargin = dp * density;
    }

    private float padding() {
        return 2 * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // Width is both margins, padding on both sides and the text width: at density 2, with no
        // margins and 40 px of text, 0 + 8 + 40 + 0 = 48. fm is left untouched, so the line keeps
        // the paint's own height.
        return (int) (leftMargin + padding() * 2 + paint.measureText(text) + rightMargin);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float left = x + leftMargin;
        float right = left + padding() * 2 + paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (background != null) {
            // The background covers the text's ascent to descent around baseline y, not the full
            // line from top to bottom.
            background.setBounds((int) left, (int) (y + fm.ascent), (int) right, (int) (y + fm.descent));
            background.draw(canvas);
        }
        // The paint is shared with the surrounding text, so its color is saved before drawing
        // white and restored after.
        int color = paint.getColor();
        paint.setColor(Color.WHITE);
        canvas.drawText(text, left + padding(), y, paint);
        paint.setColor(color);
    }
}
