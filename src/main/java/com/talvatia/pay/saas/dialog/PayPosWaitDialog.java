/*
 * Shows a modal prompt while a POS terminal or Octopus card reader finishes a payment or refund,
 * with the amount, order number, transaction ID and a title chosen from the action and payment
 * type. For Octopus payments it also runs a small state machine: waiting, retry, cancelling and
 * final error. The show* methods store the message and state, and renderOctopusState copies them
 * onto the message text and buttons. These methods may run before initView, because rendering
 * waits until the views exist and initView renders the stored state. The cancel button either
 * reports a cancel through the listener or, in the final-error state, closes the dialog and runs
 * the acknowledgement callback.
 */
package com.talvatia.pay.saas.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 支付pos机终端操作提示弹窗
 * 如章鱼支付读卡提示、pos 机刷卡上送提示等
 */
public class PayPosWaitDialog extends BaseDialogFragment {

    private ImageView gifIv;
    private ImageView logoIv;
    private Button cancelBtn;
    private Button retryBtn;
    private TextView ocrlErrorTv;
    TextView amtTv;
    TextView orderNoTv;
    TextView paySsnTv;
    TextView titleTv;

    ThirdPayAction payAction;
    ThirdPayParams payParams;
    private String customPrompt;

    private OnPayPosWaitListener onPayPosWaitListener;
    private Runnable onRetryListener;
    private String ocrlErrorMessage;
    private Runnable onFinalErrorAcknowledged;
    /**
     * Holds one of the STATE_* values. It starts at 0 (STATE_WAITING) and only the show* methods
     * change it.
     */
    private int octopusState;

    private static final int STATE_WAITING = 0;
    private static final int STATE_RETRY = 1;
    private static final int STATE_CANCELLING = 2;
    private static final int STATE_FINAL_ERROR = 3;

    public PayPosWaitDialog(ThirdPayAction payAction, ThirdPayParams payParams) {
        this.payAction = payAction;
        this.payParams = payParams;
        isCanKeyBoard = false;
    }

    /**
     * customPrompt is read only in initView, so a value set after the view is built does not reach
     * the screen; updatePrompt handles that case.
     */
    public void setCustomPrompt(String customPrompt) {
        this.customPrompt = customPrompt;
    }

    /**
     * Also stores the prompt, so a later initView shows it. titleTv is null until initView runs,
     * and then only the stored value is kept.
     */
    public void updatePrompt(String prompt) {
        this.customPrompt = prompt;
        if (titleTv != null) {
            titleTv.setText(prompt);
        }
    }

    /**
     * 设置支付pos取消点击事件监听
     *
     * @param onPayPosWaitListener
     */
    public void setOnPayPosWaitListener(OnPayPosWaitListener onPayPosWaitListener) {
        this.onPayPosWaitListener = onPayPosWaitListener;
    }

    /**
     * 设置Octopus失败后重试点击事件监听
     */
    public void setOnRetryListener(Runnable onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    /**
     * 显示Octopus过程消息（等待状态）
     */
    public void showOcrlMessage(String message) {
        // A null or empty message hides the message line, and the retry button is hidden because
        // the state leaves STATE_RETRY.
        this.ocrlErrorMessage = message;
        this.octopusState = STATE_WAITING;
        renderOctopusState();
    }

    /**
     * 显示重试选项
     */
    public void showRetryChoice(String message) {
        this.ocrlErrorMessage = message;
        this.octopusState = STATE_RETRY;
        renderOctopusState();
    }

    /**
     * 显示取消进行中状态
     */
    public void showCancellationPending() {
        this.octopusState = STATE_CANCELLING;
        renderOctopusState();
    }

    /**
     * 显示最终错误状态
     */
    public void showFinalError(String message, Runnable onAcknowledged) {
        // In this state the cancel button becomes the acknowledgement button, as handled in
        // initView's cancel listener.
        this.ocrlErrorMessage = message;
        this.onFinalErrorAcknowledged = onAcknowledged;
        this.octopusState = STATE_FINAL_ERROR;
        renderOctopusState();
    }

    /**
     * 渲染Octopus状态到UI
     */
    private void renderOctopusState() {
        // Non-Octopus payments never show this state UI. Before initView the views are null, so
        // the state is only stored and is drawn by the call at the end of initView.
        if (payParams.payEnum != ThirdPayEnum.THIRD_OCTOPUS || ocrlErrorTv == null) {
            return;
        }
        ocrlErrorTv.setText(ocrlErrorMessage);
        ocrlErrorTv.setVisibility(TextUtils.isEmpty(ocrlErrorMessage) ? View.GONE : View.VISIBLE);
        retryBtn.setVisibility(octopusState == STATE_RETRY ? View.VISIBLE : View.GONE);
        // Disabling cancel while a cancellation is pending keeps the user from sending repeated
        // cancel requests.
        cancelBtn.setEnabled(octopusState != STATE_CANCELLING);
        cancelBtn.setText(octopusState == STATE_FINAL_ERROR ? R.string.que_ding : R.string.cancel);
    }

    @Override
    public void dismiss() {
        // The callbacks are cleared so that clicks arriving after dismissal do nothing. The cancel
        // handler therefore reads onFinalErrorAcknowledged before it calls dismiss.
        onPayPosWaitListener = null;
        onRetryListener = null;
        onFinalErrorAcknowledged = null;
        super.dismiss();
    }

    @Override
    protected void initView() {
        gifIv = (ImageView) findViewById(R.id.gifIv);
        logoIv = (ImageView) findViewById(R.id.logoIv);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        retryBtn = (Button) findViewById(R.id.retryBtn);
        ocrlErrorTv = (TextView) findViewById(R.id.ocrlErrorTv);
        amtTv = (TextView) findViewById(R.id.amtTv);
        orderNoTv = (TextView) findViewById(R.id.orderNoTv);
        paySsnTv = (TextView) findViewById(R.id.paySsnTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        // A zero or negative amount hides the amount line instead of showing a zero value.
        if (payParams.payAmt > 0) {
            amtTv.setText(StringHelp.formatSymbolMoneyFen(payParams.payAmt));
            amtTv.setVisibility(View.VISIBLE);
        } else {
            amtTv.setVisibility(View.GONE);
        }

        // Hide secondary info lines first
        orderNoTv.setVisibility(View.GONE);
        paySsnTv.setVisibility(View.GONE);

        // Order number - individually hidden if missing
        if (TextUtils.isEmpty(payParams.orderNo)) {
            orderNoTv.setVisibility(View.GONE);
        } else {
            orderNoTv.setVisibility(View.VISIBLE);
            orderNoTv.setText(I18nUtils.getString(R.string.pay_pos_wait_order_number, payParams.orderNo));
        }

        // Transaction ID - individually hidden if missing
        if (TextUtils.isEmpty(payParams.transactionId)) {
            paySsnTv.setVisibility(View.GONE);
        } else {
            paySsnTv.setVisibility(View.VISIBLE);
            paySsnTv.setText(I18nUtils.getString(R.string.liu_shui_hao_b) + payParams.transactionId);
        }

        // A non-empty custom prompt replaces the title chosen from the pay action. Any action that
        // is neither ORDER_PAY nor ORDER_REFUND keeps the layout's default title.
        if (customPrompt != null && !customPrompt.isEmpty()) {
            titleTv.setText(customPrompt);
        } else {
            switch (payAction) {
                case ORDER_PAY:
                    titleTv.setText(I18nUtils.getString(payParams.payEnum == ThirdPayEnum.THIRD_OCTOPUS ? R.string.qing_zai_du_ka_qi_shang_pai_ka : R.string.qing_deng_dai_poszhi_fu));
                    break;
                case ORDER_REFUND:
                    titleTv.setText(I18nUtils.getString(R.string.qing_deng_dai_posche_xiao_jiao_yi));
                    titleTv.setTextColor(LanguageUtils.getColor(R.color.red));
                    break;
            }
        }

        // For Octopus the transaction ID line stays hidden even when a transactionId was set just
        // above.
        if (payParams.payEnum == ThirdPayEnum.THIRD_OCTOPUS) {
            logoIv.setVisibility(View.VISIBLE);
            paySsnTv.setVisibility(View.GONE);
            logoIv.setImageResource(R.mipmap.octopus_logo);
        } else {
            logoIv.setVisibility(View.GONE);
        }

        if (payParams.payEnum == ThirdPayEnum.THIRD_OCTOPUS) {
            //读卡器图片高度 260dp
            ViewGroup.LayoutParams lp = gifIv.getLayoutParams();
            float density = getResources().getDisplayMetrics().density;
            // Converts 260dp to pixels. For example, density 2.0 gives 520 px and density 1.5
            // gives 390 px.
            lp.height = Math.round(density * 260);
            gifIv.setLayoutParams(lp);
            Glide.with(this).load(R.drawable.or3_reader_with_stand).into(gifIv);
        } else {
            // Other terminals show the animated waiting GIF from the app assets at the layout's
            // own height.
            Glide.with(this)
                    .asGif()
                    .load("file:///android_asset/res/pos_wait_pay.gif")
                    .into(gifIv);
        }

        renderOctopusState();
        // The retry button does nothing without a listener. Otherwise it first clears the message
        // and returns to the waiting state, which hides the retry button, and then runs the retry.
        retryBtn.setOnClickListener(view -> {
            if (onRetryListener != null) {
                showOcrlMessage(null);
                onRetryListener.run();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (octopusState == STATE_FINAL_ERROR) {
                    // The callback is copied before dismiss because dismiss sets the field to
                    // null.
                    Runnable acknowledged = onFinalErrorAcknowledged;
                    dismiss();
                    if (acknowledged != null) {
                        acknowledged.run();
                    }
                    return;
                }
                // The cancel request is sent first. Octopus then stays open in its current state
                // until the caller reports the terminal's answer through one of the show* methods.
                if (onPayPosWaitListener != null) {
                    onPayPosWaitListener.onPayPosCancel();
                }
                //Octopus不隐藏弹窗，等待终端响应
                if (payParams.payEnum != ThirdPayEnum.THIRD_OCTOPUS) {
                    PayPosWaitDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    protected int contentViewId() {
        return R.layout.dialog_pay_pos_wait;
    }

    public interface OnPayPosWaitListener {
        void onPayPosCancel();
    }
}
