// Part of the stand-in for FlycoTabLayout (library not served here): the row of tabs that
// CommonTabLayout and SegmentTabLayout share. A tap selects a tab and calls the listener;
// setCurrentTab only moves the selection. The selected tab is coloured and underlined.
package com.flyco.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * Unlike FlycoTabLayout, which reads its tl_ attributes from XML, this row takes nothing from
 * attrs beyond what LinearLayout reads: colours, the 3 dp underline and the 14 sp text are fixed,
 * and SegmentTabLayout gets the same underline instead of a segmented block look.
 */
abstract class TabStrip extends LinearLayout {
    static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    static final int UNSELECTED_COLOR = Color.rgb(0x55, 0x55, 0x55);

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener listener;
    private int currentTab;
    private boolean indicatorAnimEnable = true;
    private float indicatorPosition;
    private ValueAnimator animator;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    void setTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = Math.max(0, Math.min(currentTab, titles.size() - 1));
        indicatorPosition = currentTab;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        float from = indicatorPosition;
        this.currentTab = currentTab;
        if (animator != null) animator.cancel();
        if (indicatorAnimEnable && from != currentTab) {
            animator = ValueAnimator.ofFloat(from, currentTab);
            animator.addUpdateListener(a -> {
                indicatorPosition = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            indicatorPosition = currentTab;
        }
        updateTabs();
    }

    public void setIndicatorAnimEnable(boolean indicatorAnimEnable) {
        this.indicatorAnimEnable = indicatorAnimEnable;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) return;
        View tab = getChildAt(0);
        float left = tab.getLeft() + indicatorPosition * tab.getWidth();
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
