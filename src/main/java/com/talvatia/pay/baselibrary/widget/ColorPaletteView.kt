/*
 * Draws a saturation/value square for one hue and maps a touch point to an HSV color. Horizontal
 * position gives saturation and vertical position gives inverted value, both applied on top of the
 * hue kept in baseColor; the drawn gradients mirror this mapping. Touches and setBaseColor notify
 * the listener with getCurrentColor, while setColor moves the cursor and hue without notifying.
 */
package com.talvatia.pay.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorPaletteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnColorChangedListener {
        fun onColorChanged(color: Int)
    }

    private val density = context.resources.displayMetrics.density

    // Base hue color
    private var baseColor = Color.RED
    // Cursor position (0.0 to 1.0)
    private var cursorX = 1f
    /**
     * 0 is the top edge, meaning full brightness, and 1 is the bottom, meaning black.
     */
    private var cursorY = 0f

    private val saturationPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cursorPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 3f * density
            color = Color.WHITE
        }
    private val cursorShadowPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 4f * density
            color = Color.parseColor("#66000000")
        }

    var listener: OnColorChangedListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0) return

        // 1. Draw horizontal gradient (White to baseColor)
        // This controls Saturation
        saturationPaint.shader =
            LinearGradient(
                0f,
                0f,
                w,
                0f,
                Color.WHITE,
                baseColor,
                Shader.TileMode.CLAMP
            )
        canvas.drawRect(0f, 0f, w, h, saturationPaint)

        // 2. Draw vertical gradient (Transparent to Black)
        // This controls Value (Brightness)
        valuePaint.shader =
            LinearGradient(
                0f,
                0f,
                0f,
                h,
                Color.TRANSPARENT,
                Color.BLACK,
                Shader.TileMode.CLAMP
            )
        // This layer is drawn after the saturation layer so the black overlay darkens it toward
        // the bottom.
        canvas.drawRect(0f, 0f, w, h, valuePaint)

        // 3. Draw cursor
        val radius = 12f * density
        // Clamp cursor position to view bounds (accounting for radius)
        val tx = (cursorX * w).coerceIn(radius, w - radius)
        // Clamping moves only the drawn circle 12dp inside the edges; the stored fraction still
        // reaches 0 or 1, so the color at an edge stays exact.
        val ty = (cursorY * h).coerceIn(radius, h - radius)

        canvas.drawCircle(tx, ty, radius, cursorShadowPaint)
        // The white ring is 85% of the shadow radius and thinner, so the darker shadow shows
        // around it.
        canvas.drawCircle(tx, ty, radius * 0.85f, cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                val w = width
                val h = height
                if (w > 0 && h > 0) {
                    // Coordinates are normalized to 0..1 and clamped, so dragging outside the view
                    // pins the color to the nearest edge.
                    cursorX = (event.x / w).coerceIn(0f, 1f)
                    cursorY = (event.y / h).coerceIn(0f, 1f)
                    invalidate()
                    listener?.onColorChanged(getCurrentColor())
                }
                return true
            }

            // Up only performs the click, because the color was already reported on the last down
            // or move.
            MotionEvent.ACTION_UP -> {
                performClick()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun setBaseColor(color: Int) {
        baseColor = color
        invalidate()
        listener?.onColorChanged(getCurrentColor())
    }

    fun getCurrentColor(): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(baseColor, hsv) // Get Hue
        // Example: cursorX 0.5 and cursorY 0.25 on a red base give hue 0, saturation 0.5 and value
        // 0.75.
        hsv[1] = cursorX // Map cursorX to Saturation
        hsv[2] = 1f - cursorY // Map cursorY to Value (Brightness)
        return Color.HSVToColor(hsv)
    }

    fun setColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Keep only the hue in baseColor
        baseColor = Color.HSVToColor(floatArrayOf(hsv[0], 1f, 1f))
        cursorX = hsv[1]
        cursorY = 1f - hsv[2]
        invalidate()
    }

    /**
     * The hue comes from baseColor rather than the cursor, since the cursor holds only saturation
     * and value.
     */
    fun getCurrentHue(): Float {
        val hsv = FloatArray(3)
        Color.colorToHSV(baseColor, hsv)
        return hsv[0]
    }
}
