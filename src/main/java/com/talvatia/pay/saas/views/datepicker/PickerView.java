/*
 * Draws a vertical wheel of strings around selectedIndex and moves that index as the user drags.
 * onDraw places each row from selectedIndex and offsetY, the part of the drag not yet turned into
 * whole steps. onTouchEvent adds finger movement to offsetY, and each full row height moveBy
 * shifts the index and takes that height back. On release the remainder snaps to the nearer row,
 * offsetY returns to zero and the listener gets the selected string.
 */
package com.talvatia.pay.saas.views.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：选中项居中显示，上下各显示两项；上下拖动切换选中项，可循环滚动。
 */
public class PickerView extends View {
    /**
     * Rows visible at once; the view height is split into this many equal rows, so the 180dp
     * default gives 36dp rows.
     */
    private static final int SHOW_COUNT = 5;
    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private boolean canScrollLoop = true;
    private boolean canScroll = true;
    private boolean canShowAnim = true;
    private float lastY;
    private float offsetY;
    private OnSelectListener onSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        dataList.addAll(list);
        // Keeps the old selection while it is still in range; for an empty list min gives -1 and
        // max lifts it to 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, dataList.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        selectedIndex = index;
        // Dropping any partial drag puts the chosen row exactly at the centre.
        offsetY = 0;
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    /**
     * 关闭动画时拖动过程不跟随手指移动，只在抬起时切换
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default height is 5 rows of 36dp; resolveSize lets an exact or smaller at-most parent
        // spec override it.
        int height = (int) (SHOW_COUNT * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Runs i from -3 to 3: the five visible rows plus one beyond each edge, so a row sliding
        // in during a drag is already drawn.
        for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
            int index = selectedIndex + i;
            if (canScrollLoop) {
                // Wraps negative indexes too: with 12 items, index -1 gives (-1 + 12) % 12 = 11.
                index = (index % dataList.size() + dataList.size()) % dataList.size();
            } else if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            // Scale is 1 at the centre and falls linearly to 0 at half the view height away; text
            // is then 0.55 of a row tall at the centre and 0.35 at the edges.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(itemHeight * (0.35f + 0.2f * scale));
            paint.setColor(i == 0 && offsetY == 0 ? Color.BLACK : Color.GRAY);
            // Must follow setColor, which also replaces alpha; gives 255 at the centre and 80 at
            // the edges.
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what lets the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down gives a positive offset and brings earlier items to the centre,
                // hence step -1. With 36px rows and offsetY 80, two steps back leave 8.
                offsetY += event.getY() - lastY;
                lastY = event.getY();
                // 每移过一项切换一次选中项
                while (Math.abs(offsetY) >= itemHeight() && moveBy(offsetY > 0 ? -1 : 1)) {
                    offsetY += offsetY > 0 ? -itemHeight() : itemHeight();
                }
                if (canShowAnim) {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the neighbour only past half a row: with 36px rows, 20px moves one step
                // and 15px stays.
                if (Math.abs(offsetY) > itemHeight() / 2) {
                    moveBy(offsetY > 0 ? -1 : 1);
                }
                offsetY = 0;
                invalidate();
                // Fires on every release, even when the selection did not change.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(this, dataList.get(selectedIndex));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false at either end of a non-looping list and zeroes offsetY so the wheel cannot be
     * pulled past the first or last item; in loop mode it always succeeds.
     */
    private boolean moveBy(int step) {
        int index = selectedIndex + step;
        if (canScrollLoop) {
            index = (index % dataList.size() + dataList.size()) % dataList.size();
        } else if (index < 0 || index >= dataList.size()) {
            offsetY = 0;
            return false;
        }
        selectedIndex = index;
        return true;
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }
}
