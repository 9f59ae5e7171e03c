/*
 * Measures, draws and clicks a ConstraintLayout in its own way. When an item height is set,
 * onMeasure lets the children take their natural height, keeps that total in productContentHeight
 * and fixes the view at the item height. dispatchDraw then squeezes the children vertically to
 * fit. With enableCustomClick on, dispatchTouchEvent records where and when a touch starts, and on
 * up or cancel checkClick decides whether a short, still touch is a click. invokeClick throttles
 * that click by mClickInterval before calling the stored listener, and the long-click wrapper sets
 * mIsLongClick so a released long press is not also counted as a click.
 */
package com.talvatia.pay.saas.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

class FastClickableConstraintlayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val mScaledTouchSlop by lazy {
        // The slop is widened by 1.2 and stays a Double; for example, a slop of 16 px allows 19.2
        // px of movement on each axis.
        ViewConfiguration.get(this.context).scaledTouchSlop * 1.2
    }
    private val mLongPressTimeout by lazy {
        ViewConfiguration.getLongPressTimeout()
    }
    var enableCustomClick = true
    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mLastY = 0f
    private var mDownTime = 0L
    private var mLastClickTime = 0L
    private var mIsLongClick = false
    private var mOnClickListener: OnClickListener? = null
    private var mLongClickListener: OnLongClickListener? = null

    /**
     * Minimum milliseconds between two delivered clicks; 0 means no throttling.
     */
    private var mClickInterval = 0

    private var productItemHeight = 0 //每个条目的高度
    private var productContentHeight = 0 //整体内容的高度


    fun setProductItemHeight(height: Int) {
        if (productItemHeight == height) {
            return
        }
        // A negative height is stored as 0, which turns the item-height mode off in onMeasure.
        productItemHeight = height.coerceAtLeast(0)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (productItemHeight == 0) {
            productContentHeight = 0
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Measures the children with no height limit, so measuredHeight becomes their natural
        // content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        // The content height is never below the item height; for example, with an item height of
        // 100, content of 80 gives 100 and content of 150 gives 150.
        productContentHeight = measuredHeight.coerceAtLeast(productItemHeight)
        if (this.productContentHeight == productItemHeight) {
            // The content fits, so the children are measured again at exactly the item height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(productItemHeight, MeasureSpec.EXACTLY))
        } else {
            // The content is taller: the children keep their unlimited measurement while the view
            // reports the item height, and dispatchDraw scales the overflow.
            setMeasuredDimension(measuredWidth, productItemHeight)
        }

    }

    override fun dispatchDraw(canvas: Canvas) {
        //内容高于控件时纵向压缩绘制
        if (productItemHeight != 0 && productContentHeight > height) {
            val saveCount = canvas.save()
            // For example, a height of 100 and content of 150 give a factor of about 0.667, so all
            // children are drawn inside the view.
            val scaleY = height.toFloat() / productContentHeight.toFloat()
            canvas.scale(1f, scaleY)
            super.dispatchDraw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            super.dispatchDraw(canvas)
        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!enableCustomClick) {
            return super.dispatchTouchEvent(ev)
        }
        val actionMasked = ev?.actionMasked

        if (ev != null) {
            when (actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownTime = System.currentTimeMillis()
                    // Each new gesture clears the long-click flag and resets the start point.
                    mIsLongClick = false
                    mDownX = ev.rawX
                    mDownY = ev.rawY
                    mLastX = ev.rawX
                    mLastY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    mLastX = ev.rawX
                    mLastY = ev.rawY
                }

                MotionEvent.ACTION_UP -> {
                    checkClick(ev)
                }
                MotionEvent.ACTION_CANCEL -> {
                    checkClick(ev)
                }
            }
        }
        // Events are always passed on, so children still receive touches; click detection only
        // observes them.
        return super.dispatchTouchEvent(ev)
    }

    private fun checkClick(ev: MotionEvent) {
        if (!mIsLongClick && (System.currentTimeMillis() - mDownTime) < mLongPressTimeout) {
            // A raw coordinate of 0 or less is treated as missing, and the last move position is
            // used instead.
            val targetX = if (ev.rawX > 0) ev.rawX else mLastX
            val targetY = if (ev.rawY > 0) ev.rawY else mLastY
            if (abs(targetX - mDownX) < mScaledTouchSlop && abs(targetY - mDownY) < mScaledTouchSlop) {
                if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                    // On cancel, the click is posted so it runs after the current event dispatch.
                    post { invokeClick() }
                } else invokeClick()
            }
        }
    }

    private fun invokeClick() {
        // For example, with an interval of 500 ms, a click 300 ms after the last one is dropped.
        if (System.currentTimeMillis() - mLastClickTime < mClickInterval) {
            return
        }
        mLastClickTime = System.currentTimeMillis()
        mOnClickListener?.onClick(this)
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        if (clickListener == null) {
            return
        }
        if (!enableCustomClick) {
            super.setOnClickListener(clickListener)
            return
        }
        // Clears the framework listener so the click is delivered only through invokeClick and not
        // twice.
        super.setOnClickListener(null)
        mOnClickListener = clickListener
        isClickable = true
    }

    override fun setOnLongClickListener(longClickListener: OnLongClickListener?) {
        if (longClickListener == null) {
            return
        }
        mLongClickListener = longClickListener
        super.setOnLongClickListener {
            // Marks the gesture as a long press so checkClick skips it; returns false when no
            // listener is set.
            mIsLongClick = true
            mLongClickListener?.onLongClick(this) ?: false
        }
    }

    /**
     * 设置最大点击次数，内部会自动转换为点击时间间隔
     * @param count 1秒钟最大点击次数
     */
    fun setMaxClickCountPerSecond(count: Int) {
        if (count <= 0) {
            return
        }
        // Integer division: 3 clicks per second gives 333 ms, and any count over 1000 gives 0,
        // which means no throttling.
        mClickInterval = (1000 / count)
    }

    /**
     * 设置点击时间间隔
     * @param interval 多长时间点一下
     */
    fun setClickInterval(interval: Int) {
        mClickInterval = interval
    }
}
