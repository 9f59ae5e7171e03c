/*
 * Shows a popup color picker whose palette view, hue seek bar, optional alpha slider and R, G, B
 * text fields are kept in step with one another, and reports the chosen ARGB color when the popup
 * closes. show() inflates the layout, seeds every control from the starting color, wires their
 * listeners and places the popup below or above the anchor. Each listener sets the shared
 * isUpdating flag before pushing its change into the other controls, so callbacks those updates
 * set off return early instead of looping. Alpha is held in its own field apart from the palette's
 * RGB, and currentColor() joins the two.
 */
package com.talvatia.pay.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talvatia.pay.baselibrary.R
import java.util.Locale

class ColorPickerPanel @JvmOverloads constructor(
    private val context: Context,
    private val anchorView: View,
    private val initialColor: Int,
    private val listener: OnColorSelectedListener,
    private val defaultColor: Int = DEFAULT_COLOR,
    private val showAlpha: Boolean = false
) {
    companion object {
        const val DEFAULT_COLOR = 0xFFFF5733.toInt()

        @JvmStatic
        fun formatColor(color: Int): String {
            // The mask drops the alpha byte, so an opaque color prints as six digits and a
            // translucent one as eight: 0xFFFF5733 gives "#FF5733", 0x80FF5733 gives "#80FF5733".
            val rgb = color and 0x00FFFFFF
            val alpha = Color.alpha(color)
            return if (alpha == 255) {
                String.format(Locale.ENGLISH, "#%06X", rgb)
            } else {
                String.format(Locale.ENGLISH, "#%02X%06X", alpha, rgb)
            }
        }

        @JvmStatic
        fun parseColor(value: String?): Int? {
            // Null or empty input gives null. A missing "#" is added, so "ff5733" parses like
            // "#ff5733", and any text Color.parseColor rejects also gives null.
            if (value.isNullOrEmpty()) return null
            val hex = if (value.startsWith("#")) value else "#$value"
            return try {
                Color.parseColor(hex)
            } catch (e: Exception) {
                null
            }
        }

        private const val PANEL_WIDTH_DP = 300f
    }

    interface OnColorSelectedListener {
        fun onColorResult(color: Int)
    }

    /**
     * Set in show() and used by isShowing() and dismiss(), which do nothing before show() is
     * called.
     */
    private var popupWindow: PopupWindow? = null
    private var paletteView: ColorPaletteView? = null
    /**
     * Caches the last ARGB value drawn by refreshPreview so repeated calls with an unchanged color
     * skip the view updates. The separate flag is needed because 0 is itself a valid color.
     */
    private var hasPreviewColor = false
    private var lastPreviewColor: Int = 0

    /**
     * Kept in 0..255 and forced to 255 whenever the alpha row is hidden.
     */
    internal var alpha = 255
    internal var isUpdating = false

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_color_picker_panel, null)
        // Converts the fixed width to pixels, for example 300 dp at density 2.75 gives 825 px.
        val widthPx = (PANEL_WIDTH_DP * context.resources.displayMetrics.density).toInt()
        // The popup is focusable so the RGB fields can take keyboard input. With a transparent
        // background and outside touches enabled, tapping outside dismisses it.
        val popup = PopupWindow(view, widthPx, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popup.setOverlapAnchor(false)
        popupWindow = popup

        val palette = view.findViewById<ColorPaletteView>(R.id.colorPalette)
        paletteView = palette
        val hueBar = view.findViewById<SeekBar>(R.id.sbHue)
        val alphaRow = view.findViewById<View>(R.id.alphaRow)
        val sbAlpha = view.findViewById<AlphaSliderView>(R.id.sbAlpha)
        val alphaPreviewDot = view.findViewById<ColorDotView>(R.id.alphaPreviewDot)
        val tvAlphaValue = view.findViewById<TextView>(R.id.alphaValueTv)
        val tvColorValue = view.findViewById<TextView>(R.id.colorValueTv)
        val etR = view.findViewById<EditText>(R.id.etR)
        val etG = view.findViewById<EditText>(R.id.etG)
        val etB = view.findViewById<EditText>(R.id.etB)
        val btnReset = view.findViewById<View>(R.id.btnReset)

        alphaRow.visibility = if (showAlpha) View.VISIBLE else View.GONE

        alphaPreviewDot.isRect = true

        // A zero initialColor counts as unset, so fully transparent black cannot be passed in as
        // the starting color.
        val start = if (initialColor != 0) initialColor else defaultColor
        alpha = if (showAlpha) Color.alpha(start) else 255

        // The palette is set first because the alpha slider, hue bar and RGB fields all read their
        // values back from it.
        setupHueBar(hueBar)
        palette.setColor(start)
        sbAlpha.setAlphaValue(alpha)
        sbAlpha.setColor(palette.getCurrentColor())
        syncHueBar(hueBar, palette.getCurrentHue())
        syncRgbInputs(palette.getCurrentColor(), etR, etG, etB)
        refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)

        palette.listener = object : ColorPaletteView.OnColorChangedListener {
            override fun onColorChanged(color: Int) {
                if (isUpdating) return
                isUpdating = true
                sbAlpha.setColor(color)
                syncRgbInputs(color, etR, etG, etB)
                refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)
                isUpdating = false
            }
        }

        hueBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser || isUpdating) return
                isUpdating = true
                // Progress is the hue in degrees, 0 to 360, matching the 361 gradient stops. The
                // base color uses full saturation and value.
                val hue = progress.toFloat()
                palette.setBaseColor(Color.HSVToColor(floatArrayOf(hue, 1f, 1f)))
                val newColor = palette.getCurrentColor()
                sbAlpha.setColor(newColor)
                syncRgbInputs(newColor, etR, etG, etB)
                refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)
                isUpdating = false
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })

        sbAlpha.listener = object : AlphaSliderView.OnAlphaChangedListener {
            override fun onAlphaChanged(value: Int) {
                if (isUpdating) return
                isUpdating = true
                alpha = value
                refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)
                isUpdating = false
            }
        }

        val rgbWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Called once for each field. Without the guard, the three setText calls in
            // syncRgbInputs would each run this watcher again.
            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                isUpdating = true
                // Empty or non-numeric text reads as 0, and values out of range are clamped, so
                // "300" counts as 255. The field itself still shows "300".
                val r = readRgb(etR)
                val g = readRgb(etG)
                val b = readRgb(etB)
                val newColor = Color.rgb(r, g, b)
                palette.setColor(newColor)
                sbAlpha.setColor(newColor)
                syncHueBar(hueBar, palette.getCurrentHue())
                refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)
                isUpdating = false
            }
        }
        etR.addTextChangedListener(rgbWatcher)
        etG.addTextChangedListener(rgbWatcher)
        etB.addTextChangedListener(rgbWatcher)

        btnReset.setOnClickListener {
            // The flag is set without checking it first, so reset always applies. The default
            // color's own alpha is ignored because alpha goes back to 255.
            isUpdating = true
            alpha = 255
            palette.setColor(defaultColor)
            sbAlpha.setAlphaValue(alpha)
            sbAlpha.setColor(palette.getCurrentColor())
            syncHueBar(hueBar, palette.getCurrentHue())
            val newColor = palette.getCurrentColor()
            syncRgbInputs(newColor, etR, etG, etB)
            refreshPreview(currentColor(), alphaPreviewDot, tvAlphaValue, tvColorValue)
            isUpdating = false
        }

        // The color is delivered only here, so any dismissal, including an outside tap, reports
        // the current color.
        popup.setOnDismissListener {
            listener.onColorResult(currentColor())
        }

        // Measures the popup before it is shown to learn its natural height for the placement
        // choice below.
        view.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val popupHeight = view.measuredHeight

        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        // Space below the anchor's bottom edge, for example screen 2000 px with the anchor ending
        // at 1700 gives 300. A 500 px popup then opens above the anchor, at anchor top minus 500,
        // clamped to 0.
        val spaceBelow = context.resources.displayMetrics.heightPixels - (location[1] + anchorView.height)
        if (spaceBelow >= popupHeight) {
            popup.showAsDropDown(anchorView, 0, 4)
        } else {
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], (location[1] - popupHeight).coerceAtLeast(0))
        }
    }

    private fun setupHueBar(seekBar: SeekBar) {
        // One stop per whole degree from 0 to 360 inclusive, so the gradient lines up with
        // progress values 0..360.
        val colors = IntArray(361) { Color.HSVToColor(floatArrayOf(it.toFloat(), 1f, 1f)) }
        val hueDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        hueDrawable.cornerRadius = 1f
        seekBar.progressDrawable = hueDrawable
        seekBar.thumbOffset = 0
        ContextCompat.getDrawable(context, R.drawable.ic_hue_thumb)?.let { thumb ->
            val mutable = thumb.mutate()
            mutable.setTintList(null)
            seekBar.thumb = mutable
        }
        seekBar.thumbTintList = null
    }

    /**
     * Puts the alpha in the top byte over the palette's RGB. Before show() creates the palette,
     * the default color's RGB is used instead. For example, alpha 128 with palette 0xFFFF5733
     * gives 0x80FF5733.
     */
    internal fun currentColor(): Int =
        (alpha shl 24) or (paletteView?.getCurrentColor()?.and(0x00FFFFFF) ?: (defaultColor and 0x00FFFFFF))

    internal fun refreshPreview(
        color: Int,
        dot: ColorDotView,
        tvAlphaValue: TextView,
        tvColorValue: TextView
    ) {
        // Clamps first, so an out-of-range alpha from the slider can never spill into the RGB
        // bits.
        alpha = alpha.coerceIn(0, 255)
        val argb = (alpha shl 24) or (color and 0x00FFFFFF)
        if (hasPreviewColor && argb == lastPreviewColor) return
        hasPreviewColor = true
        lastPreviewColor = argb

        dot.colorValue = formatColor(argb)
        // Alpha 128 shows as 50%, and 255 shows as 100%.
        val percent = Math.round(alpha * 100f / 255f)
        tvAlphaValue.text = String.format(Locale.ENGLISH, "%d%%", percent)
        val hex = formatColor(argb)
        tvColorValue.text = hex
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    /**
     * Dismissing runs the dismiss listener, so the current color is reported.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    internal fun syncRgbInputs(color: Int, etR: EditText, etG: EditText, etB: EditText) {
        val r = Color.red(color).toString()
        val g = Color.green(color).toString()
        val b = Color.blue(color).toString()
        etR.setText(r)
        etG.setText(g)
        etB.setText(b)
    }

    internal fun syncHueBar(seekBar: SeekBar, hue: Float) {
        // The hue is truncated, for example 12.9 becomes 12, then clamped to the bar's 0..360
        // range.
        seekBar.progress = hue.toInt().coerceIn(0, 360)
    }

    internal fun readRgb(et: EditText): Int {
        // Returns 0 when the text is empty or not a number.
        return et.text.toString().toIntOrNull()?.coerceIn(0, 255) ?: 0
    }
}
