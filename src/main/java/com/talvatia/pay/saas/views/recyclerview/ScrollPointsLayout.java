/*
 * Row of dots centred in the layout, with one dot in the highlight colour and the rest in the line
 * colour. setPointCount rebuilds the dots and then reapplies the highlight through setSelected.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;

/**
 * 翻页指示点：一页一个圆点，当前页的点高亮。
 */
public class ScrollPointsLayout extends LinearLayout {
    private int selectedIndex = 0;

    public ScrollPointsLayout(Context context) {
        this(context, null);
    }

    public ScrollPointsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setPointCount(int count) {
        removeAllViews();
        // Each dot is 8dp with 4dp margins on every side, so neighbours sit 16dp apart centre to
        // centre.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View point = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(point, lp);
        }
        // Keeps the old highlight if that dot still exists and otherwise moves it to the first
        // dot.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        setSelected(selectedIndex);
    }

    public void setSelected(int index) {
        selectedIndex = index;
        // An index outside 0..count-1 leaves every dot unhighlighted.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == index ? R.color.style_color : R.color.line));
            getChildAt(i).setBackground(dot);
        }
    }
}
