/*
 * Shows a success title, an optional icon and an optional change line, with a confirm button that
 * counts down in whole seconds. Whichever comes first, a button tap or the timer's end, runs
 * finish once. finish stops the timer and then either calls the listener, which takes over closing
 * the dialog, or dismisses the dialog itself. The setters return the dialog for chaining and take
 * effect only if called before the form is built.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.baselibrary.BaseLanguage;

/**
 * 支付成功倒计时：显示结果与找零，倒计时结束或点确定时回调 OnSuccess
 */
public class SuccessCountDownDialog extends FormDialog {

    public interface OnSuccessListener {
        void OnSuccess(Dialog dialog);
    }

    /**
     * Milliseconds; 3000 gives a countdown of 3, 2, 1.
     */
    private long countDown = 3000;
    private String desc = "";
    private int icon;
    private String changeStr;
    private OnSuccessListener listener;
    private CountDownTimer timer;
    /**
     * Guards finish so a tap and the timer's end cannot both fire the listener.
     */
    private boolean done;

    public SuccessCountDownDialog(Context context) {
        super(context);
    }

    public SuccessCountDownDialog setCountDown(long millis) {
        this.countDown = millis;
        return this;
    }

    public SuccessCountDownDialog setOnSuccessListener(OnSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    public SuccessCountDownDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public SuccessCountDownDialog setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public SuccessCountDownDialog setChangeStr(String changeStr) {
        this.changeStr = changeStr;
        return this;
    }

    @Override
    protected CharSequence getTitle() {
        return desc;
    }

    @Override
    protected void buildForm(DialogForm form) {
        if (icon != 0) {
            ImageView iconIv = new ImageView(getContext());
            iconIv.setImageResource(icon);
            form.body.addView(iconIv);
        }
        if (!TextUtils.isEmpty(changeStr)) {
            // Shown at text size 22, and only when a change string was set.
            form.addText(changeStr).setTextSize(22);
        }
        android.widget.Button confirmBtn = form.addConfirm(v -> finish());
        timer = new CountDownTimer(countDown, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 2400 ms left shows (3) and 1000 ms shows (1).
                confirmBtn.setText(BaseLanguage.confirm + "(" + (millisUntilFinished + 999) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    private void finish() {
        // Second and later calls return at once.
        if (done) return;
        done = true;
        if (timer != null) timer.cancel();
        // With a listener, the dialog is passed along and stays open until the listener dismisses
        // it.
        if (listener != null) listener.OnSuccess(this);
        else dismiss();
    }

    @Override
    public void dismiss() {
        // Cancelling here also stops the ticks when the dialog is dismissed from outside.
        if (timer != null) timer.cancel();
        super.dismiss();
    }
}
