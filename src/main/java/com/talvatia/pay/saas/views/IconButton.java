/*
 * Centres the left compound icon together with the text inside the button by replacing the left
 * and right padding, and returns to the caller's padding when there is no icon or text or the
 * content does not fit. Centring is recomputed on size, text, drawable and icon padding changes.
 * Padding set from outside is saved as the base; internal changes go through setPaddingInternal,
 * whose flag keeps them from overwriting that base.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.talvatia.pay.saas.R;

/**
 * 动态包含图标的button,支持换行以及图标边距
 *
 * @attr iconPadding 图标边距
 */
public class IconButton extends AppCompatButton {
    // 图标边距
    protected int iconPadding;
    // 原始内边距
    private int originalPaddingLeft;
    private int originalPaddingTop;
    private int originalPaddingRight;
    private int originalPaddingBottom;
    /**
     * True only while setPaddingInternal runs, so the setPadding override can tell this class's
     * own writes from outside ones.
     */
    private boolean updatingIconPadding;

    public IconButton(Context context) {
        super(context);
        init();
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        applyAttributes(attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        applyAttributes(attrs);
    }

    private void init() {
        // Allows text to wrap onto at most two lines and displays it in capitals.
        setSingleLine(false);
        setMaxLines(2);
        setAllCaps(true);
        saveOriginalPadding();
    }

    protected void applyAttributes(AttributeSet attrs) {
        TypedArray self = getContext().obtainStyledAttributes(attrs, R.styleable.IconButton);
        // Reads the first attribute of the IconButton styleable as a pixel size, defaulting to 0;
        // the array is recycled right after.
        int iconPadding = self.getDimensionPixelSize(0, 0);
        setIconPadding(iconPadding);
        self.recycle();
    }

    // 图标边距
    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        setCompoundDrawablePadding(iconPadding);
        updateIconTextPadding();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // New drawables can change the icon width, so the spacing is applied again and the
        // centring recomputed.
        setCompoundDrawablePadding(iconPadding);
        updateIconTextPadding();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Only outside calls refresh the saved base; without the flag the computed centring
        // padding would become the base and the next calculation would subtract it.
        if (!updatingIconPadding) {
            saveOriginalPadding();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIconTextPadding();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIconTextPadding();
    }

    private void saveOriginalPadding() {
        originalPaddingLeft = getPaddingLeft();
        originalPaddingTop = getPaddingTop();
        originalPaddingRight = getPaddingRight();
        originalPaddingBottom = getPaddingBottom();
    }

    private void updateIconTextPadding() {
        // Before layout the width is 0, so nothing can be centred yet; onSizeChanged calls this
        // again once the width is known.
        if (getWidth() <= 0) {
            return;
        }

        // Only the left drawable takes part in the centring.
        Drawable icon = getCompoundDrawables()[0];
        CharSequence text = getText();
        if (icon == null || text == null || text.length() == 0) {
            restoreOriginalPadding();
            return;
        }

        TransformationMethod transformationMethod = getTransformationMethod();
        if (transformationMethod != null) {
            // Text is measured after its transformation, such as the capitals from setAllCaps, so
            // the width matches what is drawn.
            text = transformationMethod.getTransformation(text, this);
        }

        int availableWidth = getWidth() - originalPaddingLeft - originalPaddingRight;
        int iconWidth = icon.getIntrinsicWidth();
        if (iconWidth <= 0) {
            iconWidth = icon.getBounds().width();
        }
        int textWidth = (int) Math.ceil(getPaint().measureText(text.toString()));
        int contentWidth = iconWidth + iconPadding + textWidth;
        // Intrinsic width falls back to the bounds; if the width is still unknown or the content
        // is wider than the space inside the saved padding, the saved padding is restored.
        if (iconWidth <= 0 || contentWidth > availableWidth) {
            restoreOriginalPadding();
            return;
        }

        // Example: width 200, saved side paddings 10, icon 24, iconPadding 8, text 80 give content
        // 112, which fits in 180, so each side gets (200 - 112) / 2 = 44.
        int horizontalPadding = Math.max(0, (getWidth() - contentWidth) / 2);
        setPaddingInternal(
                horizontalPadding,
                originalPaddingTop,
                horizontalPadding,
                originalPaddingBottom
        );
    }

    private void restoreOriginalPadding() {
        setPaddingInternal(
                originalPaddingLeft,
                originalPaddingTop,
                originalPaddingRight,
                originalPaddingBottom
        );
    }

    private void setPaddingInternal(int left, int top, int right, int bottom) {
        // Identical padding is skipped, so no needless setPadding call is made.
        if (getPaddingLeft() == left
                && getPaddingTop() == top
                && getPaddingRight() == right
                && getPaddingBottom() == bottom) {
            return;
        }
        updatingIconPadding = true;
        setPadding(left, top, right, bottom);
        updatingIconPadding = false;
    }
}
