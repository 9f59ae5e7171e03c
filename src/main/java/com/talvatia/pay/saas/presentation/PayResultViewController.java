/*
 * Drives the payment-result view: it puts paid and change amounts into two sets of text views,
 * chooses between a receipt-option area and a plain result area, and runs a main-thread timeout.
 * Tapping print, email or none cancels the timeout, marks that option selected and reports to the
 * listener, email through onEmailInput and the others through onDone with types 1 and 0. If no
 * option is tapped before the delay ends, onTimeout fires; release drops any pending timeout.
 */
package com.talvatia.pay.saas.presentation;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * 支付结果页统一控制器（小票三选一 + 倒计时）。
 */
public class PayResultViewController {

    /**
     * The longer delay applies when receipt options are shown, the shorter one when only the
     * success text is shown.
     */
    private static final long TIMEOUT_WITH_OPTIONS = 15_000; // 有小票选项：15 秒
    private static final long TIMEOUT_SUCCESS_ONLY = 3_000;  // 仅成功文案：3 秒
    private static final long PRESS_SCALE_DURATION = 120L;
    private static final float PRESS_SCALE = 1.10f;

    /**
     * From this class receiptType is 1 for print or 0 for none, and destination is always null.
     */
    public interface OnPayResultListener {
        void onDone(int receiptType, String destination);
        void onEmailInput();
        void onTimeout();
    }

    private final OnPayResultListener listener;

    // ---- 视图引用 ----
    private final TextView paySuccessAmtTv;
    private final View changeDueLayout;
    private final TextView changeAmtTv;
    private final View receiptOptionsArea;
    private final View payInfoArea;
    private final TextView paySuccessAmtCenterTv;
    private final View changeDueCenterLayout;
    private final TextView changeAmtCenterTv;
    private final View optionPrint;
    private final View optionEmail;
    private final View optionNone;

    private final Handler handler;
    private final Runnable timeoutRunnable;

    public PayResultViewController(View root, OnPayResultListener listener) {
        this.listener = listener;

        // Every id must exist under root; the click and touch setup below would throw on a missing
        // option view.
        paySuccessAmtTv = root.findViewById(R.id.paySuccessAmtTv);
        changeDueLayout = root.findViewById(R.id.changeDueLayout);
        changeAmtTv = root.findViewById(R.id.changeAmtTv);
        receiptOptionsArea = root.findViewById(R.id.receiptOptionsArea);
        payInfoArea = root.findViewById(R.id.payInfoArea);
        paySuccessAmtCenterTv = root.findViewById(R.id.paySuccessAmtCenterTv);
        changeDueCenterLayout = root.findViewById(R.id.changeDueCenterLayout);
        changeAmtCenterTv = root.findViewById(R.id.changeAmtCenterTv);
        optionPrint = root.findViewById(R.id.receiptOptionPrint);
        optionEmail = root.findViewById(R.id.receiptOptionEmail);
        optionNone = root.findViewById(R.id.receiptOptionNone);

        // 点击事件
        optionPrint.setOnClickListener(v -> onOptionClick(1));
        optionEmail.setOnClickListener(v -> onOptionClick(2));
        optionNone.setOnClickListener(v -> onOptionClick(0));

        applyPressScale(optionPrint);
        applyPressScale(optionEmail);
        applyPressScale(optionNone);

        // Bound to the main looper, so timeout callbacks run on the UI thread whichever thread
        // builds the controller.
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // With a null listener the timeout does nothing.
                if (listener != null) listener.onTimeout();
            }
        };
    }

    /**
     * 填充金额并切换布局（有小票选项 vs 仅成功文案）。
     */
    public void bind(OrderModel orderModel) {
        // 金额
        String amtStr = StringHelp.formatSymbolMoneyFen(orderModel.getPayAmt());
        paySuccessAmtTv.setText(amtStr);
        paySuccessAmtCenterTv.setText(amtStr);

        // 找零
        long change = orderModel.getChangeAmt();
        // Zero or negative change hides both change rows; their old text is left in place but not
        // visible.
        boolean hasChange = change > 0;
        changeDueLayout.setVisibility(hasChange ? View.VISIBLE : View.GONE);
        changeDueCenterLayout.setVisibility(hasChange ? View.VISIBLE : View.GONE);
        if (hasChange) {
            String changeStr = StringHelp.formatSymbolMoneyFen(change);
            changeAmtTv.setText(changeStr);
            changeAmtCenterTv.setText(changeStr);
        }

        // 判断布局：开关打开 → 显示三选一；否则仅成功文案
        boolean showOptions = SSAppConfig.getExtraSetConfig().isEnableTicketTypeSelect();
        receiptOptionsArea.setVisibility(showOptions ? View.VISIBLE : View.GONE);
        payInfoArea.setVisibility(showOptions ? View.GONE : View.VISIBLE);

        // 清空选中态
        optionPrint.setSelected(false);
        optionEmail.setSelected(false);
        optionNone.setSelected(false);
        resetPressScale(optionPrint);
        resetPressScale(optionEmail);
        resetPressScale(optionNone);

        // 启动倒计时
        startTimer(showOptions ? TIMEOUT_WITH_OPTIONS : TIMEOUT_SUCCESS_ONLY);
    }

    /**
     * Cancelling first keeps a tap and a timeout from both reaching the listener; the selection is
     * still shown when the listener is null.
     */
    private void onOptionClick(int type) {
        cancelTimer();
        optionPrint.setSelected(type == 1);
        optionEmail.setSelected(type == 2);
        optionNone.setSelected(type == 0);

        if (listener == null) return;
        if (type == 2) {
            listener.onEmailInput();
        } else {
            listener.onDone(type, null);
        }
    }

    /**
     * This public restart always uses the 15-second delay, even if bind chose 3 seconds.
     */
    public void startTimer() {
        startTimer(TIMEOUT_WITH_OPTIONS);
    }

    /**
     * Returns false so the touch is not consumed and the click listener still fires; the view
     * grows to 1.10 on press and returns to 1 on release or cancel, each over 120 ms.
     */
    private void applyPressScale(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(PRESS_SCALE_DURATION).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_SCALE_DURATION).start();
                        break;
                }
                return false;
            }
        });
    }

    private void resetPressScale(View button) {
        button.animate().cancel();
        button.setScaleX(1f);
        button.setScaleY(1f);
    }

    /**
     * Removing the callback first ensures only one timeout is pending at a time.
     */
    private void startTimer(long timeoutMs) {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutMs);
    }

    public void cancelTimer() {
        handler.removeCallbacks(timeoutRunnable);
    }

    public void release() {
        cancelTimer();
    }
}
