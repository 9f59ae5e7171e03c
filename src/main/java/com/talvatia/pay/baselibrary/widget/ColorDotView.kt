/*
 * Draws a round or rounded-square color swatch from a color string, with an optional ring when
 * selected. Setting colorValue, isColorSelected or isRect triggers a redraw. onDraw parses the
 * string on each draw: an unparseable string gives a crossed-out outline, and a translucent color
 * gets a checkerboard beneath it.
 */
package com.talvatia.pay.baselibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class ColorDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#333333")
        private val EMPTY_COLOR = Color.parseColor("#CCCCCC")
        private val CHECKER_LIGHT = Color.parseColor("#FFFFFF")
        private val CHECKER_DARK = Color.parseColor("#E6E6E6")

        @JvmStatic
        fun parseColor(value: String?): Int? {
            return value?.takeIf { it.isNotEmpty() }?.let {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    var colorValue: String? = null
        set(value) {
            field = value
            invalidate()
        }

    var isColorSelected: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    var isRect: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private val rectF = RectF()
    private val clipPath = Path()

    private val density = context.resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // All sizes come from the shorter side, so the shape stays square and centered in a
        // non-square view.
        val size = min(width, height).toFloat()
        if (size <= 0) return

        val cx = width / 2f
        val cy = height / 2f

        if (isColorSelected) {
            strokePaint.color = SELECTED_COLOR
            strokePaint.strokeWidth = 1.5f * density
            // The ring sits 1dp inside the edge and the content 3.5dp inside, leaving a gap; for
            // example, 40px at density 2 gives radii of 18 and 13.
            drawShape(canvas, cx, cy, size / 2f - 1f * density)
        }

        val contentRadius = (size / 2f) - (3.5f * density)
        val parseColor = parseColor(colorValue)

        if (parseColor == null) {
            strokePaint.color = EMPTY_COLOR
            strokePaint.strokeWidth = 1f * density
            drawShape(canvas, cx, cy, contentRadius)

            // The slash runs from lower left to upper right, reaching 60% of the content radius
            // each way, so it stays inside the outline.
            val slash = contentRadius * 0.6f
            canvas.drawLine(cx - slash, cy + slash, cx + slash, cy - slash, strokePaint)
        } else {
            // Only colors with alpha below 255 get the checkerboard, so their transparency shows
            // against it.
            if (Color.alpha(parseColor) < 255) {
                drawChecker(canvas, cx, cy, contentRadius)
            }
            // The fill color must be set after drawChecker, because drawChecker reuses fillPaint
            // for its cells.
            fillPaint.color = parseColor
            drawShape(canvas, cx, cy, contentRadius, fillPaint)
        }
    }

    private fun drawChecker(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        // A clip matching drawShape's outline is applied between save and restore, so later
        // drawing is not clipped.
        canvas.save()

        clipPath.reset()
        if (isRect) {
            val cornerRadius = 2f * density
            rectF.set(cx - radius, cy - radius, cx + radius, cy + radius)
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        } else {
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        }
        canvas.clipPath(clipPath)

        // Cells are 4dp but never under 2px; they cover the bounding square and are cut to the
        // shape by the clip.
        val cell = (4f * density).coerceAtLeast(2f)
        val left = cx - radius
        val top = cy - radius
        val right = cx + radius
        val bottom = cy + radius
        var row = 0
        var y = top
        while (y < bottom) {
            var col = 0
            var x = left
            while (x < right) {
                fillPaint.color = if ((row + col) % 2 == 0) CHECKER_LIGHT else CHECKER_DARK
                canvas.drawRect(x, y, x + cell, y + cell, fillPaint)
                x += cell
                col++
            }
            y += cell
            row++
        }

        canvas.restore()
    }

    private fun drawShape(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        radius: Float,
        paint: Paint = strokePaint
    ) {
        // The square's half side equals radius and its corners are 2dp. With the default
        // strokePaint, the caller must set the paint's color and width first.
        if (isRect) {
            val cornerRadius = 2f * density
            rectF.set(cx - radius, cy - radius, cx + radius, cy + radius)
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawCircle(cx, cy, radius, paint)
        }
    }
}
