/*
 * Holds the state and callback plumbing shared by the third-party payment types. Each public go
 * method records the listener, the action and, where given, the activity and parameters, then
 * hands off to the matching onWork hook. Subclasses finish by calling notifySuccess or
 * notifyError, which deliver one HttpStatus and then release the listener, so later results are
 * dropped. Polling runs on a main-looper handler: startQueryPay queues MSG_PAY_QUERY after
 * waitQueryTime while isStartQuery is set, handleMessage calls onWorkQuery, and onStopPay removes
 * queued messages.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.VerityHostnameVerifier;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @desq 基础第三方支付
 */
public abstract class BaseThirdPayWork implements Handler.Callback {

    public static final int MSG_PAY_QUERY = 1;
    /**
     * Log prefix taken from the runtime subclass name, not this base class.
     */
    public String TAG = getClass().getSimpleName();

    ThirdPayParams payParams;
    protected Handler handler;

    public BaseThirdPayWork() {
        // Bound to the main looper, so posted results and poll messages run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public BaseThirdPayWork(Context context) {
        handler = new Handler(Looper.getMainLooper(), this);
        this.context = context;
    }

    public void checkUSB(boolean isUSBConnect, UsbDevice usbDevice) {

    }

    protected Context context;

    protected PosSettingModel posSettingModel;
    public PosSettingModel getPosSettingModel() {
        return posSettingModel;
    }
    public void updateSetting() {
    }
    public void loadSettingModel() {
        // Looked up by the type's payId, so getType must already return a value. A null result
        // leaves posSettingModel null, and checkInit in the HTTP subclass then fails.
        posSettingModel = SqliteProductManager.getInstance().getPosSettingWithThird(getType().payId);
        if (posSettingModel != null) {
            // Adds the configured address to VerityHostnameVerifier's host list.
            VerityHostnameVerifier.addHost(posSettingModel.ip);
        }
    }
    Activity activity;
    /**
     * 第三方支付类型
     */
    public abstract ThirdPayEnum getType();
    OnThirdPayListener onThirdPayListener;
    protected ThirdPayAction payAction;
    /**
     * Delay in milliseconds between polls, 5000 by default; subclasses can change it.
     */
    protected long waitQueryTime = 5 * 1000;

    /**
     * 是否可发起支付
     * true: 可以支付
     * false: 不可以支付,会直接返回失败
     * @return 是否可发起支付
     */
    protected boolean isCanPay() {
        return true;
    }

    public boolean matchesOrderPayChannel(String payChannel) {
        return false;
    }

    /** 是否允许用本地交易发起撤销/退款 */
    public boolean isLocalRefundApplicable(ThirdPayParams params) {
        return true;
    }

    /**
     * 查询POS连接情况
     */
    public void goQueryPosState(OnThirdPayListener onThirdPayListener) {
        // A health check stores no params, so payParams keeps whatever an earlier request left.
        payAction = ThirdPayAction.HEALTH;
        this.onThirdPayListener = onThirdPayListener;
        onWorkQueryPos();
    }

    public void goQueryBalance(Activity activity, OnThirdPayListener onThirdPayListener) {
        this.activity = activity;
        payAction = ThirdPayAction.BALANCE_QUERY;
        this.onThirdPayListener = onThirdPayListener;
        onWorkQueryBalance();
    }

    /**
     * 查询订单详情
     * @param onThirdPayListener 支付回调
     */
    public void goQueryDetail(ThirdPayParams params, OnThirdPayListener onThirdPayListener) {
        this.payParams = params;
        payAction = ThirdPayAction.ORDER_DETAIL;
        this.onThirdPayListener = onThirdPayListener;
        onWorkDetail();
    }

    /**
     * 发起支付
     *
     * @param params            支付参数
     * @param onThirdPayListener 支付回调
     */
    public void goPay(Activity activity, ThirdPayParams params, OnThirdPayListener onThirdPayListener) {
        // Fields are set before the hook runs because the hook and the later notify calls read
        // them.
        this.activity = activity;
        this.payParams = params;
        this.onThirdPayListener = onThirdPayListener;
        payAction = ThirdPayAction.ORDER_PAY;
        onWorkPay();
    }

    /**
     * 退款
     *
     * @param params            退款参数
     * @param onThirdPayListener 退款回调
     */
    public void goRefund(Activity activity, ThirdPayParams params, OnThirdPayListener onThirdPayListener) {
        this.activity = activity;
        this.payParams = params;
        this.onThirdPayListener = onThirdPayListener;
        payAction = ThirdPayAction.ORDER_REFUND;
        onWorkRefund();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 停止支付主动查询
     */
    public void onStopPay() {
        XLog.i(TAG + " onStopPay");
        try {
            // Drops a queued poll so onWorkQuery is not called again. isStartQuery itself is left
            // unchanged here.
            handler.removeMessages(MSG_PAY_QUERY);
            handler.removeCallbacks(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ActivityManager.getInstance().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询pos状态
     */
    protected abstract void onWorkQueryPos();

    protected void onWorkQueryBalance() {

    }

    protected abstract void onWorkDetail();

    /**
     * 发起支付
     */
    protected abstract void onWorkPay();

    /**
     * 退款
     */
    protected abstract void onWorkRefund();

    protected abstract void onWorkQuery();

    /**
     * 格式化金额
     *
     * @param payMoney 金额(分)
     * @return 金额(元)
     */
    public String formatMoneyFen(long payMoney) {
        BigDecimal b;
        // Converts cents to a two-decimal string, rounding half up, e.g. 12345 gives "123.45" and
        // 0 gives "0.00".
        b = BigDecimal.valueOf(payMoney).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        return b.toPlainString();
    }

    protected void notifyError(String code, String desc) {
        XLog.d(TAG + " notifyError " + desc + " onThirdPayListener" + onThirdPayListener);
        // Without a listener the result is only logged; this is how results arriving after release
        // are ignored.
        if(onThirdPayListener == null) {
            return;
        }
        // An empty or null code becomes -100, the same code the stub payment types pass
        // explicitly.
        if(TextUtils.isEmpty(code)) {
            code = "-100";
        }
        onThirdPayListener.onPayResult(payAction, getType(), new HttpStatus(code, desc));
        // Release clears the listener, so only the first result of a request reaches it.
        release();
    }

    protected void notifySuccess(Object data) {
        XLog.d(TAG + " notifySuccess " + data + " onThirdPayListener" + onThirdPayListener);
        if(onThirdPayListener == null) {
            return;
        }
        // A success always carries code 000000 and the localized success text, with the caller's
        // data in obj.
        HttpStatus<Object> httpStatus = new HttpStatus<>("000000", BaseLanguage.success);
        httpStatus.success = true;
        httpStatus.obj = data;
        onThirdPayListener.onPayResult(payAction, getType(), httpStatus);
        release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_PAY_QUERY) {
            onWorkQuery();
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }
    protected boolean isStartQuery;
    /**
     * 开始主动查询
     */
    protected void startQueryPay() {
        // Each call queues a single message, and nothing is queued unless isStartQuery was set to
        // true first.
        if (!isStartQuery) {
            return;
        }
        try {
            handler.sendEmptyMessageDelayed(MSG_PAY_QUERY, waitQueryTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 资源释放
     */
    public void release() {
        XLog.d(TAG + " release 释放资源");
        // Dropping the activity and listener stops them from being held after the request and
        // turns later notify calls into no-ops.
        activity = null;
        onThirdPayListener = null;
    }

}
