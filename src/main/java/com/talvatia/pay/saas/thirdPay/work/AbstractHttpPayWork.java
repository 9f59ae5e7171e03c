/*
 * Adds the shared steps for payment types that reach a terminal by network address on top of the
 * base payment work. It checks the stored settings before work starts, shows a cancellable wait
 * dialog while a request runs, and turns a request status into a success or error callback. Every
 * success or error callback here also clears the query flag and closes dialogs, so a subclass only
 * needs to report its result once.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.text.TextUtils;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.PayPosWaitDialog;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.translate.I18nUtils;

/**
 * @desq http 第三方支付
 */
public abstract class AbstractHttpPayWork extends BaseThirdPayWork {

    /**
     * Set by showPosWaitDialog and reset to null by dismissPosWaitDialog, so null means no wait
     * dialog is being tracked.
     */
    protected PayPosWaitDialog payPosWaitDialog;

    /**
     * 检查Ip地址与其它参数
     */
    protected boolean checkInit() {
        return checkInit(true);
    }

    protected boolean checkInit(boolean isShowProgress) {
        return checkInit(isShowProgress, true);
    }

    /**
     * Checks run in order and stop at the first failure: missing settings, then an empty address,
     * then an empty transaction id. The transaction id is checked only for detail and refund
     * actions, and only when isCheckTransId is set. isShowProgress decides only whether the
     * failure is reported through notifyError; the return value is false either way.
     */
    protected boolean checkInit(boolean isShowProgress, boolean isCheckTransId) {
        if (posSettingModel == null) {
            if (isShowProgress) {
                notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            }
            return false;
        }

        if (TextUtils.isEmpty(posSettingModel.ip)) {
            if (isShowProgress) {
                notifyError(null, getType().name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que));
            }
            return false;
        }

        if (isCheckTransId
            && (payAction == ThirdPayAction.ORDER_DETAIL || payAction == ThirdPayAction.ORDER_REFUND)) {
            if (TextUtils.isEmpty(payParams.transactionId)) {
                if (isShowProgress) {
                    notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
                }
                return false;
            }
        }

        return true;
    }

    /**
     * 检查网络状态
     */
    protected void checkHttpState(HttpStatus httpStatus) {

    }

    /**
     * 显示等待对话框
     */
    protected void showPosWaitDialog() {
        showPosWaitDialog(null);
    }

    protected void showPosWaitDialog(String prompt) {
        ActivityManager.getInstance().dismissDialog();
        // 显示等待对话框
        payPosWaitDialog = new PayPosWaitDialog(payAction, payParams);
        // A null or empty prompt leaves the dialog's default text.
        if (prompt != null && !prompt.isEmpty()) {
            payPosWaitDialog.setCustomPrompt(prompt);
        }
        payPosWaitDialog.setOnPayPosWaitListener(new PayPosWaitDialog.OnPayPosWaitListener() {
            @Override
            public void onPayPosCancel() {  // 取消等待
                // Cancelling from the dialog goes to the base onStopPay, which removes any queued
                // poll message.
                onStopPay();
            }
        });
        // A failure to show is only logged, so the request carries on even if no dialog appears.
        try {
            payPosWaitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    protected void dismissPosWaitDialog() {
        if (payPosWaitDialog == null) {
            return;
        }
        try {
            payPosWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so a second call returns early.
        payPosWaitDialog = null;
    }

    @Override
    public void release() {
        super.release();
        dismissPosWaitDialog();
    }

    /**
     * 请求结果
     */
    protected void notifyHttpStatus(HttpStatus httpStatus) {
        // On success the message becomes the success payload. Otherwise the code and message go to
        // notifyError, where an empty code becomes -100.
        if (httpStatus.success) {
            notifySuccess(httpStatus.msg);
        } else {
            notifyError(httpStatus.code, httpStatus.msg);
        }
    }

    @Override
    protected void notifyError(String code, String desc) {
        super.notifyError(code, desc);
        autoDismiss();
    }

    @Override
    protected void notifySuccess(Object obj) {
        super.notifySuccess(obj);

        autoDismiss();
    }

    /**
     * 请求结束后,自动关闭对话框
     */
    private void autoDismiss() {
        // With the flag cleared, a later startQueryPay call queues no further poll.
        isStartQuery = false;
        ActivityManager.getInstance().dismissDialog();
        dismissPosWaitDialog();
        switch (payAction) {
            case ORDER_PAY:
            case ORDER_REFUND:
            case ORDER_DETAIL:
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string when no settings are loaded, so callers get no usable address in
     * that case.
     */
    protected String getIpAddress() {
        if (posSettingModel != null) {
            return posSettingModel.getIp();
        }
        return "";
    }
    protected String getApiKey() {
        if (posSettingModel != null) {
            return posSettingModel.getApiKey();
        }
        return "";
    }
}
