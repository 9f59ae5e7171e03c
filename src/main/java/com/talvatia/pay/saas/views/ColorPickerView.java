/*
 * Lets the user pick a color in HSV form. A square panel sets saturation (horizontally) and value
 * (vertically), and a strip below it sets hue. The hsv array is the only color state: setColor
 * fills it, touch drags rewrite it, and onDraw and getColor read it. onSizeChanged lays out both
 * areas and builds the three shaders from them, so nothing is drawn until the view has been sized.
 * Only touch-driven changes notify the listener.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 调色板，由饱和度和亮度调色板、色相条组成。
 */

public class ColorPickerView extends View {
    /**
     * Records which area the current gesture started in, so a drag keeps editing that area even
     * after the finger leaves it.
     */
    private static final int AREA_NONE = 0;
    private static final int AREA_SATURATION_VALUE = 1;
    private static final int AREA_HUE = 2;

    // 色相的7个渐变节点，外观上形成彩虹效果
    private static final int[] HUE_COLORS = new int[]{
            0xFFFF0000,
            0xFFFFFF00,
            0xFF00FF00,
            0xFF00FFFF,
            0xFF0000FF,
            0xFFFF00FF,
            0xFFFF0000
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF svRect = new RectF();   // 饱和度和亮度调色板区域
    private final RectF hueRect = new RectF();  // 色相条区域

    /**
     * The default is pure red at full saturation and value; Color.colorToHSV writes straight into
     * this array.
     */
    private final float[] hsv = new float[]{
            0f,     // 色相 0-360
            1f,     // 饱和度 0-1
            1f      // 亮度 0-1
    };

    private LinearGradient saturationShader;    // 饱和度渐变，从白到纯色
    private LinearGradient valueShader;         // 亮度渐变，叠加透明到黑
    private LinearGradient hueShader;           // 色相渐变，由HUE_COLORS组成

    private int activeArea = AREA_NONE;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws without calling the listener. The color is stored as HSV only, so any alpha is lost
     * and getColor returns an opaque color.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: at density 2 on a 200px-tall view, padding is 4, hue height 36 and gap 24, so
        // svRect spans y 4..136 and hueRect spans y 160..196.
        float padding = dp(2F);      // 增加内缩区域，让滑块可以超出
        float hueHeight = dp(18F);   // 色带高度
        float gap = dp(12F);

        svRect.set(
                padding,
                padding,
                w - padding,
                h - padding - hueHeight - gap
        );
        hueRect.set(
                padding,
                h - padding - hueHeight,
                w - padding,
                h - padding
        );
        // 横向渐变
        saturationShader = new LinearGradient(
                svRect.left,
                svRect.top,
                svRect.right,
                svRect.top,
                0xFFFFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP
        );
        // 纵向渐变
        valueShader = new LinearGradient(
                svRect.left,
                svRect.top,
                svRect.left,
                svRect.bottom,
                0x00000000,
                0xFF000000,
                Shader.TileMode.CLAMP
        );
        // Passing null positions spreads the seven stops evenly, one sixth of the width apart,
        // which matches the linear hsv[0]/360 mapping used for the hue marker.
        hueShader = new LinearGradient(
                hueRect.left,
                hueRect.top,
                hueRect.right,
                hueRect.top,
                HUE_COLORS,
                null,
                Shader.TileMode.CLAMP
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rects stay empty and the shaders null until onSizeChanged has run, so drawing is
        // skipped until then.
        if (svRect.isEmpty() || hueRect.isEmpty()) {
            return;
        }
        // 1.画饱和度和亮度面板
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        // The base layer is the current hue at full saturation and value. The white-to-transparent
        // layer and then the transparent-to-black layer blend over it; this order makes each point
        // show its own saturation and value.
        paint.setColor(Color.HSVToColor(new float[]{hsv[0], 1f, 1f}));
        canvas.drawRect(svRect, paint);

        paint.setShader(saturationShader);
        canvas.drawRect(svRect, paint);

        paint.setShader(valueShader);
        canvas.drawRect(svRect, paint);
        // The shader is cleared so the indicator strokes use a plain color.
        paint.setShader(null);
        // 2. 画色相条
        float radius = hueRect.height() / 2f;
        paint.setShader(hueShader);
        canvas.drawRoundRect(hueRect, radius, radius, paint);
        paint.setShader(null);

        // 3. 画选中标记
        drawIndicators(canvas);
    }

    private void drawIndicators(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2f));

        // Value is inverted so that 1 sits at the top. Example: s=0.5 and v=0.25 in a 200×132
        // panel at (4,4) give x=104 and y=4+0.75×132=103.
        float svX = svRect.left + hsv[1] * svRect.width();
        float svY = svRect.top + (1f - hsv[2]) * svRect.height();

        // A translucent dark ring drawn just outside the white one keeps the marker visible on
        // light colors.
        paint.setColor(0x66000000);
        canvas.drawCircle(svX, svY, dp(7f), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(svX, svY, dp(6f), paint);

        float hueX = hueRect.left + hsv[0] / 360f * hueRect.width();
        float hueY = hueRect.centerY();
        float hueRadius = hueRect.height() / 2f;

        paint.setColor(0x66000000);
        canvas.drawCircle(hueX, hueY, hueRadius + dp(2f), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(hueX, hueY, hueRadius + dp(1f), paint);

        paint.setStyle(Paint.Style.FILL);   // fill笔恢复
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only if the press lands inside one of the two areas;
                // returning false lets the touch go elsewhere.
                activeArea = resolveArea(x, y);
                if (activeArea == AREA_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // 在可滚动父布局里拖动时，阻止父View抢走这个手势。
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The color is applied on the press itself, so a single tap already selects a
                // color.
                updateColor(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeArea == AREA_NONE) {
                    return false;
                }
                updateColor(x, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeArea == AREA_NONE) {
                    return false;
                }
                // Releasing or cancelling ends the drag, so later MOVE events are ignored until a
                // new press.
                activeArea = AREA_NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a drag is active.
        return activeArea != AREA_NONE;
    }

    private int resolveArea(float x, float y) {
        if (svRect.contains(x, y)) {
            return AREA_SATURATION_VALUE;
        }
        if (hueRect.contains(x, y)) {
            return AREA_HUE;
        }
        return AREA_NONE;
    }

    private void updateColor(float x, float y) {
        if (activeArea == AREA_SATURATION_VALUE) {
            if (svRect.width() <= 0 || svRect.height() <= 0) {
                return;
            }
            // Clamping pins positions past an edge to 0 or 1, so the drag keeps working outside
            // the panel.
            float sat = clamp01((x - svRect.left) / svRect.width());
            float value = clamp01(1f - (y - svRect.top) / svRect.height());
            hsv[1] = sat;
            hsv[2] = value;
        } else if (activeArea == AREA_HUE) {
            if (hueRect.width() <= 0) {
                return;
            }
            float hue = clamp01((x - hueRect.left) / hueRect.width()) * 360f;
            // Hue is capped just below 360, keeping it inside the 0–360 half-open range that
            // colorToHSV produces.
            hsv[0] = Math.min(hue, 359.99f);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private float dp(float value) {
        // Converts dp to pixels using the screen density.
        return value * getResources().getDisplayMetrics().density;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
