/*
 * Text view used as a button that requests an SMS code for the number set by setMobile and then
 * locks itself for 60 seconds. A click reaches sendSmsCode through performClick only while no
 * countdown exists; the request disables the view, a failed reply re-enables it and shows the
 * server message, and a successful reply starts a countdown whose ticks relabel the button. The
 * countdown field acts as the lock and is cleared when the countdown finishes or the view is
 * detached.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 获取短信验证码按钮：点击时向 setMobile 设置的手机号发送验证码，发送成功后倒计时 60 秒内不能再点。
 */
public class SmsButton extends AppCompatTextView {
    private static final long COUNT_DOWN_MILLIS = 60_000L;
    private String mobile;
    private CountDownTimer countDownTimer;

    public SmsButton(Context context) {
        this(context, null);
    }

    public SmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma));
        setClickable(true);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public boolean performClick() {
        // countDownTimer stays non-null for the whole 60 seconds, so clicks in that window still
        // run normal click handling but send nothing.
        if (countDownTimer == null) {
            sendSmsCode();
        }
        return super.performClick();
    }

    private void sendSmsCode() {
        if (TextUtils.isEmpty(mobile)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shu_ru_shou_ji_hao));
            return;
        }
        // Disabled while the request is in flight, before any countdown exists, so touches cannot
        // start a second request.
        setEnabled(false);
        DataManager.getInstance().getSmsCode(mobile, httpStatus -> {
            if (!httpStatus.success) {
                setEnabled(true);
                AppInfoUtils.toast(httpStatus.msg);
                return;
            }
            AppInfoUtils.toast(I18nUtils.getString(R.string.fa_song_yan_zheng_ma_dqing_cha_shou));
            startCountDown();
        });
    }

    private void startCountDown() {
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is divided down to whole seconds, e.g. 59400 ms shows (59).
                setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma_2) + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setEnabled(true);
                setText(I18nUtils.getString(R.string.huo_qu_yan_zheng_ma));
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops ticks from relabeling a view that is gone and clears the
        // lock, so the button works again if it is reattached.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            setEnabled(true);
        }
    }
}
