/*
 * A compound view for choosing one product color. It offers a default entry meaning no color, nine
 * preset dots and a custom entry that opens a ColorPickerPanel. Every path writes selectColor,
 * either null or a hex string, and then calls refreshUi, which redraws the selection marks and the
 * enabled alpha. Callers load a value with initData, read it back with getPosColor and clear it
 * with reset.
 */
package com.talvatia.pay.saas.views.productViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talvatia.pay.baselibrary.widget.ColorDotView
import com.talvatia.pay.baselibrary.widget.ColorPickerPanel
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.databinding.ViewProductColorSettingBinding

/**
 * 商品颜色设置视图
 * 显示预设颜色列表和自定义颜色按钮
 */
class ProductColorSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var binding: ViewProductColorSettingBinding? = null

    /**
     * Null means the default, unselected state; otherwise it is a hex string that refreshUi
     * compares to the dot values ignoring case.
     */
    private var selectColor: String? = null
    private var customColorDot: ColorDotView? = null
    /**
     * Index 0 is always the default dot with a null color, and indices 1 to 9 follow
     * DEFAULT_COLORS in order; refreshUi depends on this layout.
     */
    private val colorDots = mutableListOf<ColorDotView>()

    init {
        orientation = VERTICAL
        binding = ViewProductColorSettingBinding.inflate(LayoutInflater.from(context), this, true)
        initColorDots()
    }

    /** 初始化默认色、预设色和自定义色入口 */
    private fun initColorDots() {
        binding?.colorContainerLl?.let { colorContainerLl ->
            colorContainerLl.removeAllViews()
            // Clearing before rebuilding keeps a second run from duplicating dots and keeps the
            // default dot at index 0.
            colorDots.clear()

            binding?.defaultColorLl?.let { defaultLl ->
                defaultLl.removeAllViews()

                // 默认色按钮：文字入口加未选色点。
                val defaultButtonLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                }
                // Created before the presets so that it becomes colorDots[0].
                val colorDot = createDot(defaultButtonLayout, null)
                TextView(context).apply {
                    text = context.getString(R.string.mo_ren_yan_se)
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, R.color.blue))
                    setPadding(dp(6f), 0, 0, 0)
                    setOnClickListener { onPresetSelected(null) }
                }.let { defaultLl.addView(it) }
                defaultLl.addView(defaultButtonLayout)

                colorDots.add(colorDot)

                // 生成预设颜色点
                DEFAULT_COLORS.forEach { hex ->
                    val dot = createDot(colorContainerLl, hex)
                    colorDots.add(dot)
                }

                // 自定义色按钮：使用预览色块承载自定义取色入口。
                binding?.customColorLl?.let { customLl ->
                    customLl.removeAllViews()
                    val customLayout = LinearLayout(context).apply {
                        orientation = HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // The custom dot is kept out of colorDots, so refreshUi sets its color and
                    // selection separately.
                    ColorDotView(context).apply {
                        isRect = true
                        layoutParams = LayoutParams(dp(24f), dp(24f))
                        setOnClickListener {
                            showCustomColorPanel()
                        }
                    }.let {
                        customColorDot = it
                        customLayout.addView(it)
                    }
                    TextView(context).apply {
                        text = context.getString(R.string.zi_ding_yi_yan_se)
                        textSize = 12f
                        setTextColor(ContextCompat.getColor(context, R.color.blue))
                        setPadding(dp(6f), 0, 0, 0)
                        setOnClickListener {
                            showCustomColorPanel()
                        }
                    }.let { customLayout.addView(it) }
                    customLl.addView(customLayout)
                    // Called only after customColorDot exists, so the first pass also covers the
                    // custom dot.
                    refreshUi()
                }
            }
        }
    }

    // 生成颜色点
    private fun createDot(container: LinearLayout, hex: String?): ColorDotView {
        return ColorDotView(context).apply {
            colorValue = hex
            layoutParams = LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP)).apply {
                marginEnd = dp(DOT_MARGIN_DP)
            }
            setOnClickListener {
                onPresetSelected(hex)
            }
        }.also { container.addView(it) }
    }

    // 选中预设色或未选择状态。
    private fun onPresetSelected(hex: String?) {
        if (!isEnabled) return
        selectColor = hex
        refreshUi()
    }

    // 刷新颜色点选中态，并保持整体启用透明度一致。
    private fun refreshUi() {
        colorDots.forEachIndexed { index, dot ->
            val colorHex = dot.colorValue
            // For example, a selectColor of "#cde8f7" marks the dot at index 1, whose value is
            // "#CDE8F7", and clears the default dot.
            val selected = if (index == 0) {
                selectColor == null
            } else {
                selectColor.equals(colorHex, ignoreCase = true)
            }
            dot.isColorSelected = selected
        }

        customColorDot?.let { dot ->
            dot.colorValue = selectColor
            // The custom dot always previews the current color but is marked only for a non-preset
            // value: "#FF5733" marks it, while "#FDEEAD" marks the matching preset instead.
            val isPreset = DEFAULT_COLORS.any { it.equals(selectColor, ignoreCase = true) }
            dot.isColorSelected = selectColor != null && !isPreset
        }

        // 统一处理全局 enabled 带来的透明度
        val alpha = if (isEnabled) 1.0f else 0.4f
        colorDots.forEach { it.alpha = alpha }
        customColorDot?.alpha = alpha
    }

    /**
     * 弹出 ColorPickerPanel 选择自定义颜色
     */
    private fun showCustomColorPanel() {
        if (!isEnabled) return
        val anchor = customColorDot ?: return
        // Starts the picker at the current selection, or at CUSTOM_DEFAULT_COLOR when there is
        // none or it cannot be parsed.
        val initialColor = ColorPickerPanel.parseColor(selectColor)
            ?: Color.parseColor(CUSTOM_DEFAULT_COLOR)

        ColorPickerPanel(
            context,
            anchor,
            initialColor,
            object : ColorPickerPanel.OnColorSelectedListener {
                override fun onColorResult(color: Int) {
                    // A fully transparent result is treated as clearing the selection, returning
                    // the view to the default state.
                    selectColor = if (Color.alpha(color) <= 0) {
                        null
                    } else {
                        ColorPickerPanel.formatColor(color)
                    }
                    refreshUi()
                }
            },
            Color.parseColor(CUSTOM_DEFAULT_COLOR),
            true
        ).show()
    }

    /**
     * 返回已选颜色，未选择时返回空字符串
     */
    fun getPosColor(): String {
        // Callers get "" rather than null for the default state.
        return selectColor ?: ""
    }

    /**
     * 回显颜色值，缺少 # 前缀时补齐
     */
    fun initData(posColor: String?) {
        // "CDE8F7" becomes "#CDE8F7", and null or "" becomes null; the value is not checked any
        // further.
        val color = when {
            posColor.isNullOrEmpty() -> null
            posColor.startsWith("#") -> posColor
            else -> "#$posColor"
        }
        selectColor = color
        refreshUi()
    }

    // 清空已选颜色，恢复未选择状态。
    fun reset() {
        selectColor = null
        refreshUi()
    }

    /**
     * Overridden so that the dimming follows every enabled change.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshUi()
    }

    /**
     * Truncates toward zero; for example, 24 dp at density 2.75 gives 66 px.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        private const val DOT_SIZE_DP = 24f
        private const val DOT_MARGIN_DP = 6f
        private const val CUSTOM_DEFAULT_COLOR = "#FF5733"
        // Also decides in refreshUi whether a selected value counts as a preset or as custom.
        val DEFAULT_COLORS: List<String> = listOf(
            "#CDE8F7", "#F5D5D1", "#CCD0F4", "#CAEEDC",
            "#EDB5B1", "#FDEEAD", "#F2CEA6", "#CDDDCA", "#BEDBE3"
        )
    }
}
