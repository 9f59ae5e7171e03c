/*
 * Runs an endless rotation shake on a view and ends it when the view leaves its window. A shared
 * map keeps at most one running shake per view.
 */
package com.talvatia.pay.saas.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class AnimatorUtils {

    /**
     * Weak keys let a view's entry go away once the view itself is no longer referenced.
     */
    private static final Map<View, ValueAnimator> RUNNING = new WeakHashMap<>();

    /**
     * 周期性左右抖动（提示超时），视图移出窗口时停止
     */
    public static void startPeriodicShake(final View view) {
        ValueAnimator old = RUNNING.get(view);
        // A repeat call during a running shake does nothing; a cancelled or ended animator is
        // replaced.
        if (old != null && old.isRunning()) {
            return;
        }
        // The nine values are spaced evenly over each 1500 ms cycle. The swing uses the first five
        // of eight steps, and the three trailing zeros hold the view still before the next repeat.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, -15, 15, -10, 10, 0, 0, 0, 0);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        RUNNING.put(view, animator);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching cancels the shake and drops both the entry and the listener, so a
                // reattached view needs a new call.
                animator.cancel();
                RUNNING.remove(v);
                v.removeOnAttachStateChangeListener(this);
            }
        });
        animator.start();
    }
}
