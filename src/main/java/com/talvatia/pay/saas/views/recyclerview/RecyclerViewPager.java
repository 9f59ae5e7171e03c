/*
 * RecyclerView that tracks which item is the current page and reports changes to listeners. Each
 * time scrolling settles to idle, notifyPageChanged asks the PagerSnapHelper for the snap child.
 * If that child's adapter position differs from currentPosition, it stores the new position and
 * calls each listener with the old and new ones. setSinglePageFling attaches the snap helper to
 * this view or detaches it.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页滑动的 RecyclerView：每个条目为一页，停下时对齐到一页，页码变化时通知 OnPageChangedListener。
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> pageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0, so settling on the first item never produces a callback.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyPageChanged();
                }
            }
        });
    }

    /**
     * true 时一次滑动最多翻一页并对齐到页
     */
    public void setSinglePageFling(boolean singlePageFling) {
        // Passing null detaches the helper and leaves normal free scrolling and flinging.
        snapHelper.attachToRecyclerView(singlePageFling ? this : null);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        // There is no duplicate check, so a listener added twice is called twice.
        pageChangedListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void notifyPageChanged() {
        if (getLayoutManager() == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        // Skips a child whose adapter position is not known and a page that has not changed.
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : pageChangedListeners) {
            listener.OnPageChanged(oldPosition, position);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
