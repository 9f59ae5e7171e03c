/*
 * Shows a table task's progress as a full-screen modal dialog: while loading it shows a spinner
 * and a processing text, and once a result is set it shows a success or failure icon, a result
 * message and a close button that counts down to an automatic dismiss. setLoading and setResult
 * store state and call render, which does nothing until onCreate has bound the views; onCreate
 * then renders whatever state was already set. A non-empty task description adds the source table,
 * an arrow and the target table below the status. Every render and every dismiss cancels the
 * running countdown before anything else.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.pay.dialog.FyBaseDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.task.TableTaskDesc;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 过程等待弹框：上半部分显示文字或转圈，下半部分显示任务内容。
 */
public class TableTaskDialog extends FyBaseDialog implements View.OnClickListener {
    /**
     * A result closes itself after this many milliseconds, with the close button updated once per
     * second.
     */
    private static final long AUTO_DISMISS_DELAY = 3000L;
    /**
     * Size of the bracketed dish list after the source table; the span is built with dip set to
     * true, so the value is in density-independent pixels.
     */
    private static final int DISH_TEXT_SIZE_SP = 10;

    private ProgressBar progressBar;
    private ImageView iconIv;
    private TextView messageTv;
    private LinearLayout descLayout;
    private TextView fromTv;
    private TextView arrowTv;
    private TextView targetTv;
    private Button closeBtn;

    /**
     * Defaults to loading, so a dialog shown before any setter call shows the spinner; success is
     * read only when loading is false.
     */
    private boolean loading = true;
    private boolean success = true;
    private String action;
    private String message;
    private TableTaskDesc desc;
    /**
     * Non-null only while a result countdown is running.
     */
    private CountDownTimer countDownTimer;

    public TableTaskDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * 切换到等待状态。
     *
     * @param action 操作名
     * @param desc   任务内容
     */
    public void setLoading(String action, TableTaskDesc desc) {
        // Leaves message and success as they were; the loading branch of render reads neither.
        this.loading = true;
        this.action = action;
        this.desc = desc;
        render();
    }

    /**
     * 切换到结果状态。
     *
     * @param success 是否成功
     * @param action  操作名
     * @param message 结果描述
     * @param desc    任务内容
     */
    public void setResult(boolean success, String action, String message, TableTaskDesc desc) {
        this.loading = false;
        this.success = success;
        this.action = action;
        this.message = message;
        this.desc = desc;
        render();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_wait_layout);
        // Neither back nor an outside touch closes it, leaving the close button, the countdown or
        // a call to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        progressBar = findViewById(R.id.progressBar);
        iconIv = findViewById(R.id.iconIv);
        messageTv = findViewById(R.id.messageTv);
        descLayout = findViewById(R.id.descLayout);
        fromTv = findViewById(R.id.fromTv);
        arrowTv = findViewById(R.id.arrowTv);
        targetTv = findViewById(R.id.targetTv);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        // Applies any state that setLoading or setResult stored before the views existed.
        render();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Runs after super.show(), turning off the dimming and stretching the window to the
            // whole screen behind the transparent background.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeBtn) {
            dismiss();
        }
    }

    private void render() {
        if (messageTv == null) {
            return;
        }
        // Cancelled first so a repeated setResult never leaves two timers running, and switching
        // back to loading stops a pending auto-dismiss.
        cancelCountDown();
        renderDesc();
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            iconIv.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the result appears.
            closeBtn.setVisibility(View.INVISIBLE);
            messageTv.setText(I18nUtils.getString(R.string.zheng_zai_chu_li_shi_jian, TextUtils.isEmpty(action) ? "" : action));
        } else {
            progressBar.setVisibility(View.GONE);
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(success ? R.drawable.ic_table_task_success : R.drawable.ic_balance_fail);
            messageTv.setText(buildResultText());
            closeBtn.setVisibility(View.VISIBLE);
            startCountDown();
        }
    }

    private void renderDesc() {
        // A null or empty description hides the whole block and leaves the three text views
        // untouched.
        boolean hasDesc = desc != null && !desc.isEmpty();
        descLayout.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        if (!hasDesc) {
            return;
        }
        SpannableStringBuilder fromBuilder = new SpannableStringBuilder(desc.fromTable);
        if (!TextUtils.isEmpty(desc.dishes)) {
            // The span starts before the opening bracket, so for source "A1" and dishes "Soup" the
            // text is "A1(Soup)" with all of "(Soup)" small.
            int start = fromBuilder.length();
            fromBuilder.append("(").append(desc.dishes).append(")");
            fromBuilder.setSpan(new AbsoluteSizeSpan(DISH_TEXT_SIZE_SP, true), start, fromBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        fromTv.setText(fromBuilder);
        arrowTv.setText("↓");
        targetTv.setText(desc.targetTable);
    }

    private String buildResultText() {
        // Without an action, the message is used or else a generic success or failure text; with
        // an action, success ignores the message, and failure shows the action with the message or
        // the generic failure text.
        if (TextUtils.isEmpty(action)) {
            return TextUtils.isEmpty(message) ? I18nUtils.getString(success ? R.string.cao_zuo_cheng_gong_4 : R.string.table_task_exec_failed) : message;
        }
        if (success) {
            return I18nUtils.getString(R.string.table_task_success, action);
        }
        return I18nUtils.getString(R.string.table_task_fail, action, TextUtils.isEmpty(message) ? I18nUtils.getString(R.string.table_task_exec_failed) : message);
    }

    private void startCountDown() {
        countDownTimer = new CountDownTimer(AUTO_DISMISS_DELAY, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (closeBtn != null) {
                    // Adding 500 rounds to the nearest second, so 2990 ms shows 3 and 1990 ms
                    // shows 2 (2490 / 1000).
                    closeBtn.setText(I18nUtils.getString(R.string.close) + "( " + ((millisUntilFinished + 500) / 1000) + "S )");
                }
            }

            @Override
            public void onFinish() {
                // Goes through the overridden dismiss, which cancels the timer as well.
                dismiss();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void dismiss() {
        cancelCountDown();
        try {
            // Only a showing dialog is dismissed, and any exception thrown while dismissing is
            // printed and swallowed, so calling this twice is harmless.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
