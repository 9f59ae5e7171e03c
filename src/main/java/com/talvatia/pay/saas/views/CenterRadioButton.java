/*
 * Provides a radio button that, when its checkedEffect attribute is on, enlarges its text and
 * start icon and draws the text fake-bold while checked. ScaleDrawable wraps the original start
 * drawable and reports a scaled intrinsic size, while drawing, state and tint all go to the
 * wrapped drawable. init reads the attributes and installs the wrapper, and drawableStateChanged
 * then calls applyCheckedStyle, which only does work when the checked state differs from the last
 * one applied. On every draw, updateDrawableBounds moves the left drawable so that the icon and
 * text sit centred when gravity is exactly CENTER.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.Callback;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.talvatia.pay.saas.R;

public class CenterRadioButton extends AppCompatRadioButton {

    /**
     * Used when the attributes are not given: while checked, the icon is drawn 1.2 times and the
     * text 1.1 times its normal size.
     */
    private static final float DEFAULT_ICON_SCALE = 1.2f;
    private static final float DEFAULT_TEXT_SCALE = 1.1f;

    /**
     * Stays null when the effect is off or there is no start drawable; applyCheckedStyle then
     * changes only the text.
     */
    @Nullable
    private ScaleDrawable scaleDrawable;
    /**
     * lastChecked and styleApplied let applyCheckedStyle skip calls where the checked state has
     * not changed since it last ran.
     */
    private boolean lastChecked;
    private boolean styleApplied;
    /**
     * False until init finishes with the effect on; before that, applyCheckedStyle returns at
     * once.
     */
    private boolean styleReady;

    private boolean checkedEffect;
    private float checkedIconScale = DEFAULT_ICON_SCALE;
    private float checkedTextScale = DEFAULT_TEXT_SCALE;

    /**
     * Read in pixels once in init. The checked size is always worked out from this value, so
     * toggling never compounds: 20 px becomes 22 px when checked and returns to 20 px.
     */
    private float normalTextSize;

    /**
     * Wraps a drawable so its reported intrinsic size scales while it keeps drawing into whatever
     * bounds it receives.
     */
    private static class ScaleDrawable extends Drawable implements Callback {
        private final Drawable src;
        private float scale = 1f;

        ScaleDrawable(Drawable src) {
            this.src = src;
            src.setCallback(this);
        }

        void setScale(float scale) {
            this.scale = scale;
        }

        @Override
        public int getIntrinsicWidth() {
            // Example: a 24 px wide source at scale 1.2 reports 28.8, which Math.round turns into
            // 29.
            return Math.round(src.getIntrinsicWidth() * scale);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(src.getIntrinsicHeight() * scale);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Draws the source unchanged. The enlargement comes only from the larger bounds the
            // TextView assigns from the scaled intrinsic size.
            src.draw(canvas);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            src.setBounds(left, top, right, bottom);
        }

        @Override
        public void setBounds(@NonNull Rect bounds) {
            super.setBounds(bounds);
            src.setBounds(bounds);
        }

        @Override
        public void setAlpha(int alpha) {
            src.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            src.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            //noinspection deprecation
            return src.getOpacity();
        }

        @Override
        public boolean isStateful() {
            return src.isStateful();
        }

        @Override
        public boolean setState(@NonNull int[] stateSet) {
            // src.setState is called first and stored, so the short-circuiting || can never skip
            // it.
            boolean srcChanged = src.setState(stateSet);
            return super.setState(stateSet) || srcChanged;
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            src.setTintList(tint);
        }

        @Override
        public void setTintMode(@Nullable PorterDuff.Mode mode) {
            src.setTintMode(mode);
        }

        @Override
        public void setTint(int tintColor) {
            src.setTint(tintColor);
        }

        @Override
        public boolean setVisible(boolean visible, boolean restart) {
            src.setVisible(visible, restart);
            return super.setVisible(visible, restart);
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            // Invalidations and animation schedules from the source are passed on through this
            // wrapper's own callback to its host.
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            unscheduleSelf(what);
        }
    }

    public CenterRadioButton(Context context) {
        this(context, null);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // The array is recycled straight after the three reads; the values are kept in fields.
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.CenterRadioButton,
                defStyleAttr,
                0);

        // 属性下标：0 选中效果开关，1 选中图标缩放，2 选中文字缩放
        checkedEffect = typedArray.getBoolean(0, false);
        checkedIconScale = typedArray.getFloat(
                1,
                DEFAULT_ICON_SCALE);
        checkedTextScale = typedArray.getFloat(
                2,
                DEFAULT_TEXT_SCALE);
        typedArray.recycle();

        // With the effect off, styleReady stays false and no styling happens, though onDraw still
        // positions the left drawable.
        if (!checkedEffect) {
            return;
        }

        normalTextSize = getTextSize();

        // Index 0 of the relative drawables is the start drawable; only that one is wrapped.
        Drawable drawable = getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            scaleDrawable = new ScaleDrawable(drawable);
            setCompoundDrawablesRelativeWithIntrinsicBounds(scaleDrawable, null, null, null);
            // Replacing the start drawable cleared the source's callback, so it is set again.
            drawable.setCallback(scaleDrawable);
        }

        styleReady = true;
        // Applies the style for the initial checked state right away, without waiting for a state
        // change.
        applyCheckedStyle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A change of checked state refreshes the drawable state, so this is where toggling
        // reaches applyCheckedStyle.
        applyCheckedStyle();
    }

    private void applyCheckedStyle() {
        if (!styleReady) {
            return;
        }

        boolean isChecked = isChecked();
        // The first call always goes through because styleApplied is false. Later calls go through
        // only when isChecked differs from lastChecked.
        if (styleApplied && isChecked == lastChecked) {
            return;
        }
        styleApplied = true;
        lastChecked = isChecked;

        float newTextSize = isChecked ? normalTextSize * checkedTextScale : normalTextSize;
        if (getTextSize() != newTextSize) {
            // Uses pixel units because normalTextSize came from getTextSize in pixels; the default
            // unit would scale it again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        }

        getPaint().setFakeBoldText(isChecked);
        // The size and boldness change the text width, so layout must be measured again.
        requestLayout();

        if (scaleDrawable != null) {
            scaleDrawable.setScale(isChecked ? checkedIconScale : 1f);
            // Setting the wrapper again makes the TextView read its new scaled intrinsic size for
            // the bounds.
            setCompoundDrawablesRelativeWithIntrinsicBounds(scaleDrawable, null, null, null);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed just before drawing, so they follow the current width, text and
        // icon scale.
        updateDrawableBounds();
        super.onDraw(canvas);
    }

    private void updateDrawableBounds() {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable == null) {
            return;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int paddingLeft = 0;
        // Example: with a view width of 200, an icon of 29 and text of 60, the offset is (200 - 29
        // - 60) / 2 = 55.5, which becomes 55. For any other gravity the offset stays 0.
        if (getGravity() == Gravity.CENTER) {
            CharSequence text = TextUtils.isEmpty(getText()) ? "" : getText();
            float textWidth = getPaint().measureText(text.toString());
            paddingLeft = (int) ((getWidth() - drawableWidth - textWidth) / 2F);
        }
        drawable.setBounds(paddingLeft, 0, drawableWidth + paddingLeft, drawableHeight);
    }
}
