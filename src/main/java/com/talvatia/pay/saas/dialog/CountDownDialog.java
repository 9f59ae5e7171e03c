/*
 * Shows a non-cancellable centered popup whose text counts down whole seconds and closes itself
 * when the time runs out. The three-argument constructor builds the view, writes the first text
 * and starts a CountDownUtil at once, ticking every second, even before show. Each tick rewrites
 * the text and is forwarded to an optional listener. Finish dismisses the popup and then forwards
 * to that listener, and detaching the window cancels the timer.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvatia.pay.dialog.FyBaseDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.CountDownUtil;

/**
 * 倒计时弹窗
 */
public class CountDownDialog extends FyBaseDialog implements CountDownUtil.CountDownListener {

    private static final long INTERVAL = 1000L;

    private TextView tvCountdown;

    /**
     * Held as a long but cast to int for getString; the string takes the remaining seconds as its
     * single format argument.
     */
    private long hintResId;

    private CountDownUtil timerCountDown;

    private CountDownUtil.CountDownListener countDownListener;

    public CountDownDialog(@NonNull Context context, int themeResId) {
        // This constructor alone sets up the window and content but creates no timer or text view
        // reference; the three-argument constructor adds those.
        super(context, themeResId);
        this.hintResId = R.string.tips_miss_after_s;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_answer_countdown, null);
        setContentView(view);
    }

    public CountDownDialog(Context context, long hintResId, long timerMaxValue) {
        this(context, R.style.customDialog);
        // Zero or a negative resource id keeps the default hint.
        if (hintResId > 0) {
            this.hintResId = hintResId;
        }
        // A non-positive duration becomes 60000 ms; for example, 60000 / 1000 shows "60" until the
        // first tick.
        if (timerMaxValue <= 0) {
            timerMaxValue = 60000;
        }
        tvCountdown = findViewById(R.id.tv_countdown);
        tvCountdown.setText(context.getString((int) this.hintResId, "" +timerMaxValue/1000));

        timerCountDown = new CountDownUtil(timerMaxValue, INTERVAL, this);
        timerCountDown.start();
    }

    public void setCountDownListener(CountDownUtil.CountDownListener listener) {
        this.countDownListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling on detach stops ticks and finish callbacks once the popup is gone, including
        // after dismiss.
        super.onDetachedFromWindow();
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
    }

    /**
     * Takes effect from the next tick, because the text already shown is not rewritten here.
     */
    public void setHint(int resId) {
        this.hintResId = resId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (getContext() != null) {
            // Integer division truncates; for example, 59400 ms remaining is shown as "59".
            tvCountdown.setText(getContext().getString((int) hintResId, "" + millisUntilFinished / 1000));
        }

        if (countDownListener != null) {
            countDownListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        // The popup closes before the listener's onFinish runs.
        dismiss();

        if (countDownListener != null) {
            countDownListener.onFinish();
        }
    }
}
