/*
 * Shows a title, a message and a seconds countdown with one cancel button, and tells
 * OnWaitListener whether the wait ended by timeout or by cancel. The chained setters must be
 * called before the view is built, since initView copies waitSeconds into remainingSeconds and
 * starts ticking. A main-looper handler delivers message 0 once per second to countdownTick, which
 * reschedules itself until zero; onDestroyView clears any pending tick.
 */
package com.talvatia.pay.saas.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

public class AppWaitDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Default countdown length; setWaitSeconds ignores zero or negative values and keeps the
     * previous one.
     */
    private int waitSeconds = 60;
    private int remainingSeconds;
    private String titleText;
    private String messageText;
    private String cancelText;
    private boolean autoDismissOnTimeout = true;
    private TextView titleTv;
    private TextView messageTv;
    private TextView countdownTv;
    private TextView cancelBtn;
    private OnWaitListener onWaitListener;
    private final Handler countdownHandler = new Handler(Looper.getMainLooper(), msg -> {
        countdownTick();
        return true;
    });

    @Override
    protected int contentViewId() {
        return R.layout.dialog_app_wait_layout;
    }

    public AppWaitDialog setWaitSeconds(int waitSeconds) {
        if (waitSeconds > 0) {
            this.waitSeconds = waitSeconds;
        }
        return this;
    }

    public AppWaitDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    public AppWaitDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public AppWaitDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AppWaitDialog setAutoDismissOnTimeout(boolean autoDismissOnTimeout) {
        this.autoDismissOnTimeout = autoDismissOnTimeout;
        return this;
    }

    public AppWaitDialog setOnWaitListener(OnWaitListener onWaitListener) {
        this.onWaitListener = onWaitListener;
        return this;
    }

    @Override
    protected void initView() {
        // Back presses and outside touches do not close the dialog; only cancel or the timeout
        // ends the wait.
        setCancelable(false);
        titleTv = findViewById(R.id.titleTv);
        messageTv = findViewById(R.id.messageTv);
        countdownTv = findViewById(R.id.countdownTv);
        cancelBtn = findViewById(R.id.cancelBtn);
        titleTv.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(titleText)) {
            titleTv.setText(titleText);
        }
        messageTv.setText(TextUtils.isEmpty(messageText) ? "" : messageText);
        cancelBtn.setText(TextUtils.isEmpty(cancelText) ? getString(R.string.cancel) : cancelText);
        cancelBtn.setOnClickListener(this);
        remainingSeconds = waitSeconds;
        refreshCountdownText();
        startCountdown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelBtn) {
            // onFinish(false) follows dismiss; pending ticks are cleared in onDestroyView, not
            // here.
            dismiss();
            if (onWaitListener != null) {
                onWaitListener.onFinish(false);
            }
        }
    }

    private void startCountdown() {
        // Clearing any pending message 0 first keeps a repeated start from producing two ticks per
        // second.
        countdownHandler.removeMessages(0);
        if (remainingSeconds > 0) {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * With waitSeconds 3 the text shows 3, then 2, 1 and 0 one second apart. On the tick that
     * reaches 0 the dialog dismisses if autoDismissOnTimeout is set, and the listener gets
     * onFinish(true). A tick that arrives with the count already at 0 returns at once, so the
     * timeout path does not repeat.
     */
    private void countdownTick() {
        if (remainingSeconds <= 0) {
            return;
        }
        remainingSeconds--;
        refreshCountdownText();
        if (remainingSeconds > 0) {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
            return;
        }
        if (autoDismissOnTimeout) {
            dismiss();
        }
        if (onWaitListener != null) {
            onWaitListener.onFinish(true);
        }
    }

    private void refreshCountdownText() {
        // Skips the update while the countdown view is not bound.
        if (countdownTv != null) {
            countdownTv.setText(I18nUtils.getString(R.string.dao_ji_shi_miao, remainingSeconds));
        }
    }

    @Override
    public void onDestroyView() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * An abstract class with an empty onFinish, so subclasses override it only when they need the
     * result.
     */
    public static abstract class OnWaitListener {
        public void onFinish(boolean isTimeout) {
        }
    }
}
