/*
 * Runs payments through a terminal SDK whose calls block. onWorkPay claims the status flag,
 * initialises the SDK once and posts a wait dialog; then, on a single background thread, it
 * connects, runs the transaction and always disconnects. Subclasses supply those SDK steps and
 * decide whether a result counts as success. Outcomes are posted back to the main handler, which
 * closes the dialog and notifies. Refunds and detail lookups are rejected, onWorkQueryPos only
 * tests the connection, and polling just logs.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.content.Context;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.PayPosWaitDialog;
import com.talvatia.pay.translate.I18nUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过终端 SDK（同步调用）完成交易的支付：在后台线程连接终端、交易、断开，
 * 期间显示等待对话框。status：0 空闲，1 交易中，2 正在取消。
 */
public abstract class AbstractSdkPayWork extends BaseThirdPayWork {

    /**
     * A compare-and-set from 0 to 1 lets only one payment or terminal check run at a time. Both
     * paths set it back to 0 in a finally block.
     */
    protected final AtomicInteger status = new AtomicInteger(0);
    /**
     * With a single worker thread, the connect, transaction and disconnect of one request run in
     * order, and two requests never overlap on the SDK.
     */
    protected final ExecutorService executor = Executors.newSingleThreadExecutor();
    protected PayPosWaitDialog payPosWaitDialog;
    /**
     * Records that initSdk has run for this instance. It is never reset, so release does not lead
     * to a second initialisation.
     */
    private boolean sdkInited;

    protected abstract void initSdk(Context context);

    /**
     * @return 小于 0 表示连接失败
     */
    protected abstract int connectSdk();

    protected abstract void disconnectSdk();

    /**
     * 在后台线程执行收款
     */
    protected abstract HttpStatus doTransaction() throws Exception;

    protected abstract boolean isTransactionSuccess(HttpStatus httpStatus);

    protected abstract String getErrorMessage(HttpStatus httpStatus);

    /**
     * Tries the context field, then the activity, then the application object, so initSdk gets a
     * context whenever the application object is set.
     */
    protected Context getContext() {
        if (context != null) {
            return context;
        }
        return activity != null ? activity : CustomApplicaiton.applicaiton;
    }

    /**
     * 首次使用时初始化 SDK
     */
    protected void initWork() {
        if (!sdkInited) {
            initSdk(getContext());
            sdkInited = true;
        }
    }

    @Override
    protected void onWorkPay() {
        // A second call while one is running fails at once with the busy message instead of
        // queueing behind the first.
        if (!status.compareAndSet(0, 1)) {
            notifyError(null, I18nUtils.getString(R.string.jiao_yi_zhong_ojiao_yi_wei_jue_p));
            return;
        }
        initWork();
        // Posted so the dialog is built on the main thread. The background work may start before
        // the dialog appears.
        handler.post(() -> showPosWaitDialog(null));
        executor.execute(() -> {
            try {
                int result = connectSdk();
                // A negative connect code is shown after the failure text, so -3 gives the message
                // followed by " -3". doTransaction is skipped, but the finally block still
                // disconnects.
                if (result < 0) {
                    postError(I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + result);
                    return;
                }
                HttpStatus httpStatus = doTransaction();
                if (isTransactionSuccess(httpStatus)) {
                    // Success is reported with payParams rather than the SDK's HttpStatus, so any
                    // data the caller needs has to be put into payParams during doTransaction.
                    handler.post(() -> {
                        dismissPosWaitDialog();
                        notifySuccess(payParams);
                    });
                } else {
                    postError(getErrorMessage(httpStatus));
                }
            } catch (Exception e) {
                // An exception from connecting or from the transaction ends in postError with its
                // message. A null message falls back to the generic pay-failure text.
                XLog.e(TAG, e);
                postError(e.getMessage());
            } finally {
                // Runs on every outcome, including the early return after a failed connect, and
                // then frees the flag for the next request.
                disconnectSdk();
                status.set(0);
            }
        });
    }

    /**
     * 终端只能收款
     */
    @Override
    protected void onWorkRefund() {
        notifyError(null, getType().name + ": " + I18nUtils.getString(R.string.zhi_fu_fang_shi_zan_bu_zhi_chi));
    }

    @Override
    protected void onWorkDetail() {
        notifyError(null, getType().name + ": " + I18nUtils.getString(R.string.zhi_fu_fang_shi_zan_bu_zhi_chi));
    }

    /**
     * 连接一次终端检查状态
     */
    @Override
    protected void onWorkQueryPos() {
        // Uses the same guard as a payment, so a terminal check cannot overlap a running
        // transaction.
        if (!status.compareAndSet(0, 1)) {
            notifyError(null, I18nUtils.getString(R.string.jiao_yi_zhong_ojiao_yi_wei_jue_p));
            return;
        }
        initWork();
        executor.execute(() -> {
            // Starts at -1, so an exception thrown by connectSdk is reported as a failed
            // connection with code -1.
            int result = -1;
            try {
                result = connectSdk();
            } catch (Exception e) {
                XLog.e(TAG, e);
            } finally {
                disconnectSdk();
                // The flag is cleared before the result is posted, so a new request can start
                // before the caller hears the outcome of this check.
                status.set(0);
            }
            final int connect = result;
            handler.post(() -> {
                if (connect < 0) {
                    notifyError(null, I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + connect);
                } else {
                    // Success carries the non-negative connect result as its data.
                    notifySuccess(connect);
                }
            });
        });
    }

    /**
     * SDK 交易是同步的，结果在交易结束时返回，没有需要轮询的交易
     */
    @Override
    protected void onWorkQuery() {
        XLog.d(TAG + " onWorkQuery status=" + status.get());
    }

    protected void showPosWaitDialog(String prompt) {
        // Closes any dialog that ActivityManager tracks, so the wait dialog does not stack on top
        // of another.
        ActivityManager.getInstance().dismissDialog();
        payPosWaitDialog = new PayPosWaitDialog(payAction, payParams);
        if (!TextUtils.isEmpty(prompt)) {
            payPosWaitDialog.setCustomPrompt(prompt);
        }
        // The dialog's stop action is routed to onStopPay.
        payPosWaitDialog.setOnPayPosWaitListener(this::onStopPay);
        try {
            // A failure to show the dialog is only logged; the transaction continues without it.
            payPosWaitDialog.show();
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }

    protected void dismissPosWaitDialog() {
        if (payPosWaitDialog == null) {
            return;
        }
        try {
            payPosWaitDialog.dismiss();
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        // Cleared after dismissing, so a later dismissPosWaitDialog call does nothing.
        payPosWaitDialog = null;
    }

    /**
     * 在主线程结束交易并回调失败
     */
    protected void postError(String errMsg) {
        // Posted because callers run on the executor thread. An empty message is replaced by the
        // generic pay-failure text.
        handler.post(() -> {
            dismissPosWaitDialog();
            notifyError(null, TextUtils.isEmpty(errMsg) ? I18nUtils.getString(R.string.dialog_pay_fail) : errMsg);
        });
    }

    @Override
    public void release() {
        // Also closes a wait dialog that is still open.
        super.release();
        dismissPosWaitDialog();
    }
}
