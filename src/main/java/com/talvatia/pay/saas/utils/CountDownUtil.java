/*
 * Passes CountDownTimer ticks and the finish to a listener; a null listener is allowed, and the
 * timer still runs.
 */
package com.talvatia.pay.saas.utils;

import android.os.CountDownTimer;

/**
 * 倒计时，回调给 {@link CountDownListener}
 */
public class CountDownUtil extends CountDownTimer {

    private final CountDownListener listener;

    /**
     * Both values are in milliseconds; the countdown begins only when start is called.
     */
    public CountDownUtil(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
