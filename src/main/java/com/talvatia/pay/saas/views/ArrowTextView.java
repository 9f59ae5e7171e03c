/*
 * A view that draws a rounded bubble with a triangular arrow on one side, one line of text, and a
 * × mark when a listener is set. Sizes start from density-scaled defaults in the constructor, and
 * each setter asks for a new layout or redraw. onMeasure adds up the margins, padding, text width,
 * close width and arrow depth. onDraw cuts the arrow strip out of the view bounds, fills the body
 * and arrow, and centres the text vertically. onTouchEvent reports a finger lift near the right
 * end as a close tap.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带箭头的气泡文字。箭头方向 0 左、1 上、2 右、3 下；设置了 onArrowTapedListener 时右侧显示关闭符号，点它回调。
 * 尺寸单位为像素。
 */
public class ArrowTextView extends View {
    public static final int ARROW_LEFT = 0;
    public static final int ARROW_TOP = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_BOTTOM = 3;
    private static final String CLOSE = "×";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because the setter maps null to an empty string.
     */
    private String textStr = "";
    /**
     * How far the arrow sticks out from the bubble; onDraw also uses it as half the arrow's base
     * width.
     */
    private int arrowHeight;
    private int arrowOrientation = ARROW_BOTTOM;
    private int margin;
    private int paddingLeft;
    private int paddingRight;
    private onArrowTapedListener tapListener;

    public ArrowTextView(Context context) {
        this(context, null);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are 6, 4 and 8 density-independent units and 14-unit text, converted to pixels;
        // at density 2 the arrow is 12 px deep.
        arrowHeight = (int) (6 * density);
        margin = (int) (4 * density);
        paddingLeft = paddingRight = (int) (8 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.WHITE);
        bubblePaint.setColor(Color.DKGRAY);
        if (attrs != null) {
            // Only the standard android:text attribute is read from XML. The typed array is
            // recycled right after the read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                textStr = text.toString();
            }
        }
    }

    public void setTextStr(String textStr) {
        this.textStr = textStr == null ? "" : textStr;
        // Text width feeds the measured size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        // The bubble takes the text colour at alpha 40 of 255. Calling this replaces the dark grey
        // default with a faint tint of the text colour.
        bubblePaint.setColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        requestLayout();
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        requestLayout();
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    public void setArrowOrientation(int arrowOrientation) {
        this.arrowOrientation = arrowOrientation;
        requestLayout();
    }

    public void setTapListener(onArrowTapedListener tapListener) {
        this.tapListener = tapListener;
        // Adding or removing the close mark changes the width, so the view is measured again.
        requestLayout();
    }

    private boolean horizontalArrow() {
        return arrowOrientation == ARROW_LEFT || arrowOrientation == ARROW_RIGHT;
    }

    private float closeWidth() {
        // Zero without a listener; otherwise the width of the × glyph plus one right padding.
        return tapListener == null ? 0 : textPaint.measureText(CLOSE) + paddingRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example at density 2 with 100 px of text, no listener and the arrow pointing down: 8 +
        // 16 + 100 + 0 + 16 = 140 px. The arrow adds width only when it points left or right.
        int width = (int) (margin * 2 + paddingLeft + textPaint.measureText(textStr) + closeWidth() + paddingRight
                + (horizontalArrow() ? arrowHeight : 0));
        // One text line from ascent to descent plus both margins, plus the arrow depth when the
        // arrow points up or down.
        int height = (int) (margin * 2 + fm.descent - fm.ascent + (horizontalArrow() ? 0 : arrowHeight));
        // resolveSize lets an exact or smaller parent spec override the size wanted here.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The body is the whole view minus a strip arrowHeight deep on the arrow's side.
        RectF body = new RectF(arrowOrientation == ARROW_LEFT ? arrowHeight : 0, arrowOrientation == ARROW_TOP ? arrowHeight : 0,
                w - (arrowOrientation == ARROW_RIGHT ? arrowHeight : 0), h - (arrowOrientation == ARROW_BOTTOM ? arrowHeight : 0));
        // The corner radius is a quarter of the shorter body side.
        float radius = Math.min(body.height(), body.width()) / 4;
        canvas.drawRoundRect(body, radius, radius, bubblePaint);
        Path arrow = new Path();
        float cx = body.centerX();
        float cy = body.centerY();
        // Each case draws a triangle with its tip on the view edge and its base, 2 × arrowHeight
        // wide, on the body edge, centred on that side.
        switch (arrowOrientation) {
            case ARROW_LEFT:
                arrow.moveTo(0, cy);
                arrow.lineTo(body.left, cy - arrowHeight);
                arrow.lineTo(body.left, cy + arrowHeight);
                break;
            case ARROW_TOP:
                arrow.moveTo(cx, 0);
                arrow.lineTo(cx - arrowHeight, body.top);
                arrow.lineTo(cx + arrowHeight, body.top);
                break;
            case ARROW_RIGHT:
                arrow.moveTo(w, cy);
                arrow.lineTo(body.right, cy - arrowHeight);
                arrow.lineTo(body.right, cy + arrowHeight);
                break;
            default:
                arrow.moveTo(cx, h);
                arrow.lineTo(cx - arrowHeight, body.bottom);
                arrow.lineTo(cx + arrowHeight, body.bottom);
                break;
        }
        arrow.close();
        canvas.drawPath(arrow, bubblePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // below cy by about half the glyph height. This centres the text on the body's middle.
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        // The text starts margin plus left padding in from the body's left edge.
        canvas.drawText(textStr, body.left + margin + paddingLeft, baseline, textPaint);
        if (tapListener != null) {
            // The × is right-aligned inside the body, margin plus right padding in from its right
            // edge.
            canvas.drawText(CLOSE, body.right - margin - paddingRight - textPaint.measureText(CLOSE), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches are handled as in a plain View.
        if (tapListener == null) {
            return super.onTouchEvent(event);
        }
        // The hit zone is measured from the view's right edge: the close width plus margin and
        // right padding. It is checked only when the finger lifts. Returning true consumes the
        // whole gesture, including touches elsewhere on the bubble.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= getWidth() - closeWidth() - margin - paddingRight) {
            tapListener.onCloseTaped();
        }
        return true;
    }

    public interface onArrowTapedListener {
        void onCloseTaped();
    }
}
