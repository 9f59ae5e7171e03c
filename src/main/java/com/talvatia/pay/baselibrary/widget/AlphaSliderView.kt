/*
 * Draws a horizontal pill-shaped alpha slider and turns touches into an alpha value from 0 to 255.
 * The track is a checkerboard covered by a gradient from the base color fully transparent to fully
 * opaque, with a circular cursor on top. setColor changes only the drawn color, while
 * setAlphaValue and touch input both update alphaValue and the cursor fraction. Only touch input
 * notifies the listener.
 */
package com.talvatia.pay.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import kotlin.math.min
import kotlin.math.roundToInt

class AlphaSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val OPAQUE_MASK = 0xFF000000.toInt()
        private val CHECKER_LIGHT = Color.parseColor("#FFFFFF")
        private val CHECKER_DARK = Color.parseColor("#E6E6E6")
    }

    interface OnAlphaChangedListener {
        fun onAlphaChanged(value: Int)
    }

    private val density = context.resources.displayMetrics.density

    private var baseColor: Int = Color.RED
    private var alphaValue: Int = 0xFF
    /**
     * Cursor position as a fraction of the width, which setAlphaValue keeps equal to alphaValue /
     * 255.
     */
    private var cursorX: Float = 1f

    private val checkerLightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = CHECKER_LIGHT }
    private val checkerDarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = CHECKER_DARK }
    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cursorPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.5f * density
            color = Color.WHITE
        }
    private val cursorShadowPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f * density
            color = Color.parseColor("#66000000")
        }

    private val clipPath = Path()
    private val rectF = RectF()

    var listener: OnAlphaChangedListener? = null

    fun setAlphaValue(value: Int) {
        alphaValue = value.coerceIn(0, 0xFF)
        cursorX = alphaValue / 255f
        invalidate()
    }

    fun getAlphaValue(): Int = alphaValue

    fun setColor(@ColorInt color: Int) {
        // Any incoming alpha is discarded, because the gradient builds its own transparent and
        // opaque ends from these RGB channels.
        baseColor = color or OPAQUE_MASK
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return

        // The track is at most 10dp tall and centered vertically, and a radius of half its height
        // rounds the ends into a pill.
        val sliderHeight = min(h, 10f * density)
        val top = (h - sliderHeight) / 2f
        val bottom = top + sliderHeight
        val radius = sliderHeight / 2f

        clipPath.reset()
        rectF.set(0f, top, w, bottom)
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW)

        // The clip is saved and restored so the track stays inside the pill while the cursor,
        // drawn afterwards, is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)

        drawChecker(canvas, w, top, bottom)

        // A new shader is built on every draw so it follows the current width and baseColor,
        // running from alpha 0 to alpha 255 of the same RGB.
        gradientPaint.shader = LinearGradient(
            0f,
            top,
            w,
            bottom,
            baseColor and 0x00FFFFFF,
            baseColor or OPAQUE_MASK,
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, top, w, bottom, gradientPaint)

        canvas.restore()

        val cursorY = h / 2f
        // The radius is at most 9dp and at most half the height minus 1px, and tx is clamped to
        // keep the circle inside the view; at 48px height and density 2 the radius is 18 and tx
        // stays within 18..w-18.
        val cursorR = min(cursorY - 1f, 9f * density)
        val tx = (cursorX * w).coerceIn(cursorR, w - cursorR)
        canvas.drawCircle(tx, cursorY, cursorR, cursorShadowPaint)
        canvas.drawCircle(tx, cursorY, cursorR, cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                updateAlphaByTouch(event.x)
                return true
            }

            MotionEvent.ACTION_UP -> {
                updateAlphaByTouch(event.x)
                performClick()
                return true
            }

            // Cancel consumes the event without changing the value, so the value from the last
            // down or move stays.
            MotionEvent.ACTION_CANCEL -> return true
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun updateAlphaByTouch(x: Float) {
        val w = width
        if (w <= 0) return

        // Example: x=150 on a 300px view gives 0.5, and 127.5 rounds to 128; setAlphaValue then
        // resets cursorX to 128/255, so the cursor snaps to the stored step.
        cursorX = (x / w).coerceIn(0f, 1f)
        setAlphaValue((cursorX * 0xFF).roundToInt())
        listener?.onAlphaChanged(alphaValue)
    }

    private fun drawChecker(canvas: Canvas, w: Float, top: Float, bottom: Float) {
        // Cells are 4dp but never under 2px, and cells that cross the track edge are cut by the
        // clip set in onDraw.
        val cell = (4f * density).coerceAtLeast(2f)
        var row = 0
        var y = top
        while (y < bottom) {
            var col = 0
            var x = 0f
            while (x < w) {
                val paint =
                    if ((row + col) % 2 == 0) checkerLightPaint else checkerDarkPaint
                canvas.drawRect(x, y, x + cell, y + cell, paint)
                x += cell
                col++
            }
            y += cell
            row++
        }
    }
}
