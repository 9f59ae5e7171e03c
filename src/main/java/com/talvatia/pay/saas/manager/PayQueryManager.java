/*
 * Runs payment-status polling and payment entry for one order at a time through a single shared
 * instance. setModel loads the order and resets the per-order flags. startQuery then starts
 * polling, picks an entry path (face code via WxFacePayManager, the AlipaySmilePresenter flow, or
 * scanner plus a QR image), and calls orderTPayStart. Polling runs as MSG_REFRESH_STATUS messages
 * on a private HandlerThread: refreshOrderStatus sends a query, and onDataListener either marks
 * success through updatePaySuc or reschedules with sendRefresh, whose delay grows with time since
 * startPayTime. Scanned codes go through onScannerResult, and exitQueryState ends the session and
 * drops the listener and activity references.
 */
package com.talvatia.pay.saas.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderDoneSelectPayTypeDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.presenter.AlipaySmileModel;
import com.talvatia.pay.saas.presenter.AlipaySmilePresenter;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

public class PayQueryManager {
    private static final String TAG = "PayQueryManager";
    /**
     * Bound to the background HandlerThread built in the constructor; it carries both the
     * status-refresh and the barcode-refresh messages.
     */
    private Handler handler;
    private static final int MSG_REFRESH_STATUS = 0;
    private static final int MSG_REFRESH_PAY_BARCODE = 1;
    private static final long QUERY_LEVEL_1 = 1000 * 2;
    /**
     * Stage-two polling delay of 10000 ms, used between QUERY_LEVEL_WAIT_1 and QUERY_LEVEL_WAIT_2.
     */
    private static final long QUERY_LEVEL_2 = 1000 * 10;
    /**
     * 180000 ms after startPayTime; past this point sendRefresh switches from updateTimeSpace to
     * QUERY_LEVEL_2.
     */
    private static final long QUERY_LEVEL_WAIT_1 = 1000 * 60 * 3;
    /**
     * 600000 ms after startPayTime; past this point sendRefresh schedules nothing, so polling
     * ends.
     */
    private static final long QUERY_LEVEL_WAIT_2 = 1000 * 60 * 10;
    private BaseActivity activity;
    private OrderModel model;
    private String orderNo;
    private boolean isPaying = false;
    /**
     * Posts face-pay end handling onto the main looper, because those callbacks touch screen state
     * and show toasts.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, orderTPayStart skips startAlipayTouchCashier; startQuery sets it once a
     * pre-captured code has been submitted, and exitQueryState clears it.
     */
    private boolean hasPayBarCode;
    /**
     * A code captured before querying starts; startQuery or preGopay submits it once and then sets
     * it back to null.
     */
    private String prePayScanCode;//预付款被扫条码
    MemberInfoModel memberInfoModel;
    public void setUpdateTimeSpace(long updateTimeSpace) {
        this.updateTimeSpace = updateTimeSpace;
    }
    public void setPrePayScanCode(String prePayScanCode) {
        this.prePayScanCode = prePayScanCode;
    }
    public void setHasPayBarCode(boolean hasPayBarCode){
        this.hasPayBarCode=hasPayBarCode;
    }

    public String getPrePayScanCode() {
        return prePayScanCode;
    }

    private String secondOrderNo;

    public void setSecondOrderNo(String secondOrderNo) {
        this.secondOrderNo = secondOrderNo;
    }

    private GoPayRechargeParams rechargePayParam;

    public void setRechargePayParam(GoPayRechargeParams rechargePayParam) {
        this.rechargePayParam = rechargePayParam;
    }

    private long serviceTip;

    public void setServiceTip(long serviceTip) {
        // Negative values are clamped to 0, e.g. a fee of 500 with 700 already paid gives -200,
        // which is stored as 0.
        this.serviceTip = Math.max(0, serviceTip);
    }

    /**
     * 0 means the whole order amount is paid; a positive value means a partial payment of that
     * amount, see getPayAmt.
     */
    long partPayAmt = 0;
    /**
     * Gate for polling: refreshOrderStatus does nothing while false, and updatePaySuc,
     * orderInfoChange, stopQuery and exitQueryState clear it.
     */
    private boolean isStartQuery = false;
    /**
     * Set while a status query is in flight so that timer ticks and clickSendQuery do not send
     * overlapping queries.
     */
    private boolean isQuerying = false;
    /**
     * Latched by updatePaySuc; once true, polling and new scans are refused until setModel resets
     * it.
     */
    private boolean isPaySuc = false;
    /**
     * One-shot flag set by clickSendQuery so that only the next query response is reported through
     * onSendQueryRsp.
     */
    private boolean rspQueryResult = false;
    private OnScannerListener onScannerListener;
    private boolean isShowProductDialog = true;
    public boolean isPaying() {
        return isPaying;
    }

    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    private boolean goPaying = false;
    /**
     * Created eagerly, so the constructor's HandlerThread starts when the class loads and lives
     * for the rest of the process.
     */
    private static final PayQueryManager instance = new PayQueryManager();
    private AlipaySmilePresenter alipaySmilePresenter;

    /**
     * Stage-one polling delay, used for the first QUERY_LEVEL_WAIT_1 ms of a payment.
     */
    private long updateTimeSpace = 1000 * 2;  //刷新间隔 默认2秒
    /**
     * Any non-positive value disables the repeating MSG_REFRESH_PAY_BARCODE message.
     */
    private long refreshBarcodeTimeSpace = -1;//刷新条形码间隔周期

    public void setShowProductDialog(boolean showProductDialog) {
        isShowProductDialog = showProductDialog;
    }

    public void setCustomerModel(MemberInfoModel memberInfoModel) {
        this.memberInfoModel = memberInfoModel;
    }

    private boolean noQueryMember = true;

    /**
     * Must run before startQuery, since most methods dereference model. It resets the per-order
     * flags but leaves isPaying, hasPayBarCode, prePayScanCode, rechargePayParam, payTypeModel and
     * the listener as their setters left them.
     */
    public void setModel(boolean noQueryMember, OrderModel model, long partPayAmt, BaseActivity activity, OnScannerListener onScannerListener) {
        this.model = model;
        this.noQueryMember = noQueryMember;
        this.partPayAmt = partPayAmt;
        // The tip still owed is fee minus paid, e.g. 1000 - 400 = 600.
        setServiceTip(model.getServiceTipFeeAmt() - model.getServiceTipPaidAmt(null));
        this.activity = activity;
        this.orderNo = model.getOrderNo() + "";
        this.onScannerListener = onScannerListener;
        secondOrderNo = "";
        goPaying = false;
        isStartQuery = false;
        isQuerying = false;
        rspQueryResult = false;
        isPaySuc = false;
        isShowProductDialog = true;
    }
    public void setPayTypeModel(PayTypeModel payTypeModel) {
        this.payTypeModel = payTypeModel;
    }

    /**
     * 收到订单详情后，当前订单已支付则通知支付成功
     */
    public void notifyQueryInfo(OrderModel model) {
        // Acts only when the order matches the current one and is neither unpaid nor failed.
        // orderNo is null after exitQueryState, so late notices are ignored. It passes false, so
        // updatePaySuc skips insertOrderNoSuccess.
        if (orderNo != null && orderNo.equals(model.getOrderNoStr()) && !model.isNotPay() && !model.isPayNotSuccess()) {
            this.model = model;
            Log.i("支付成功-来源：mqtt通知（查询订单详情后）");
            ActivityManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updatePaySuc(false);
                }
            });
        }
    }

    public void setOnPayQueryListener(OnPayQueryListener onPayQueryListener) {
        this.onPayQueryListener = onPayQueryListener;
    }

    private Logger Log = XLog.tag(TAG).build();


    public static PayQueryManager getInstance() {
        return instance;
    }

    private PayQueryManager() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case MSG_REFRESH_STATUS:
                        refreshOrderStatus();
                        break;
                    case MSG_REFRESH_PAY_BARCODE:
                        // Re-arms the next barcode refresh before notifying, so the refresh
                        // repeats every refreshBarcodeTimeSpace ms until that is disabled or
                        // removed.
                        sendMsgBarcode();
                        if(onPayQueryListener!=null) {
                            onPayQueryListener.notifyRefreshPayBarcode();
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Every callback has an empty body, so a listener overrides only the events it needs.
     */
    public static abstract class OnPayQueryListener {
        /**
         * 订单号生成完毕
         */
        public void onCreateOrderNo(OrderModel model) {
        }

        /**
         * 显示会员信息
         */
        public void showCustomerInfo(String barcode, MemberInfoModel model) {

        }

        public void onSendQueryRsp(boolean isSuccess, String msg) {
        }

        public void onOrderChange(OrderModel model) {

        }

        public void onPaySuccess(OrderModel model) {

        }
        public void notifyRefreshPayBarcode(){

        }

    }

    private PayTypeModel payTypeModel;
    private OnPayQueryListener onPayQueryListener;

    /**
     * 开启查询
     */
    public void startQuery() {
        startQuery(false, false);
    }

    /**
     * 开启查询
     */
    public void startQuery(boolean isFace) {
        startQuery(isFace, false);
    }

    /**
     * 开启查询
     *
     * @param isFace          是否微信刷脸
     * @param isAlipaySmile   是否支付宝刷脸
     */
    public void startQuery(boolean isFace, boolean isAlipaySmile) {
        // isStartQuery and startPayTime must be set before refreshOrderStatus runs: the first is
        // its gate and the second anchors the polling stages in sendRefresh.
        isStartQuery = true;
        startPayTime = System.currentTimeMillis();
        refreshOrderStatus();
        if (isFace) {
            InputScannerManager.getInstance().setOnScannerListener(true, onScannerListener);
            FyScreenManager.getInstance().hideCartShop();
            wxGetFaceCode();
        } else if (isAlipaySmile && SSDeviceManager.getInstance().isCanUseSmilePay()) { //支付宝刷脸
            alipaySmilePresenter = new AlipaySmilePresenter(activity, new AlipaySmileModel());
            startAliFacePaying();
        } else {
            InputScannerManager.getInstance().setOnScannerListener(true, onScannerListener);
            EventBusHelp.post(new ModelMessage(MessageType.WAIT_SCAN_PAY, model));
            showScanImage(model);
        }
        // Submitting the pre-captured code sets hasPayBarCode before orderTPayStart, so the touch
        // cashier is not started for that session.
        if (prePayScanCode != null) {
            onScannerResult(prePayScanCode);
            hasPayBarCode=true;
            prePayScanCode = null;
        }
        orderTPayStart();
    }

    private long startPayTime;


    private OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void callBack(HttpStatus status) {
            // Reports only the response that follows clickSendQuery, then clears the flag.
            if (rspQueryResult) {
                rspQueryResult = false;
                if (onPayQueryListener != null) {
                    onPayQueryListener.onSendQueryRsp(status.success, status.msg);
                }
            }
            if (status.success) {
                Log.i("支付成功-来源：http轮询");
                updatePaySuc(true);
            } else {
                // For this code isQuerying stays true and nothing is rescheduled; orderInfoChange
                // fetches the updated order and ends the query state.
                if ("300009".equals(status.code)) {//订单已更新
                    orderInfoChange();
                    return;
                } else {
                    // On any other failure the next query is scheduled, and isQuerying is cleared
                    // so that refreshOrderStatus may send it.
                    sendRefresh();
                    isQuerying = false;
                }
            }
        }
    };

    /**
     * Only onSuccess and onFail act; both hop to the UI thread via activity, so a result that
     * arrives after exitQueryState has nulled activity is dropped.
     */
    AlipaySmilePresenter.AlipaySmileCallBack mAlicallBack = new AlipaySmilePresenter.AlipaySmileCallBack() {
        @Override
        public void onGetMetaInfo(String info) {
            Log.i("第一步 获取刷脸设备信息 onGetMetaInfo");
        }

        @Override
        public void onStartFaceService() {
            Log.i("第三步 刷脸设备客户端刷脸-开始 onStartFaceService");
        }

        @Override
        public void onGetZimIdSuccess(String zimId) {
            Log.i("第三步 刷脸设备客户端刷脸-获得id成功 zimId: " + zimId);
        }

        @Override
        public void onFaceSuccess(String code, String msg) {
            Log.i("第三步 客户端刷脸成功  code：" + code + "  msg：" + msg);
        }

        @Override
        public void onSuccess(String code, String msg) {
            Log.i("第四步 支付成功 code：" + code + "  msg：" + msg);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FyScreenManager.getInstance().isMinScreenHide) {
                            FyScreenManager.getInstance().showCartShop();
                        }
                        updatePaySuc(true);
                    }
                });
            }
        }

        @Override
        public void onFail(String code, String msg) {
            Log.i("第四步 支付失败 code：" + code + "  msg：" + msg);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (FyScreenManager.getInstance().isMinScreenHide) {
                            FyScreenManager.getInstance().showCartShop();
                        }
                        AppInfoUtils.toast("" + msg);
                    }
                });

            }
        }


    };

    /**
     * 获取真实待支付金额
     */
    private long getPayAmt() {
        // For example, with partPayAmt 0 and an order amount of 2500 it returns 2500; with
        // partPayAmt 800 it returns 800.
        return partPayAmt > 0 ? partPayAmt : model.getPayAmt();
    }

    /**
     * Submits a pending pre-captured code outside startQuery; unlike startQuery it does not set
     * hasPayBarCode.
     */
    public void preGopay() {
        if (prePayScanCode != null) {
            onScannerResult(prePayScanCode);
            prePayScanCode = null;
        }
    }

    /**
     * Unlike exitQueryState, this keeps the order, isPaySuc and the listener. An in-flight query
     * may still reschedule through sendRefresh, but the next refreshOrderStatus returns at once
     * because isStartQuery is false.
     */
    public void stopQuery() {
        isStartQuery = false;
        removeRefresh();
        //停止扫码枪扫码事件
        InputScannerManager.getInstance().resetScanListener();
        //停止扫码相机扫码
        EventBusHelp.post(new BaseMessage(MessageType.CANCEL_SCAN_PAY));
    }

    private void orderTPayStop() {
        // Uses the same value 3 that orderTPayStart passes, and must run while orderNo is still
        // set.
        OrderPayManager.orderTPayStop(orderNo, 3);
        WxFacePayManager.getInstance().stopAlipayTouchCashier();
    }

    /**
     * 是否在查询
     */
    public boolean isStartQuery() {
        return isStartQuery;
    }

    /**
     * 点击立即发起查询
     */
    public void clickSendQuery() {
        // An order without a valid number cannot be queried, so a pay-type dialog marks success
        // when the cashier confirms; otherwise a query is sent now and its result is reported
        // through onSendQueryRsp.
        if (!model.isVaildOrderNo()) {
            DialogUtils.orderDoneSelectPayType(activity, model, new OrderDoneSelectPayTypeDialog.OnOrderDoneListener() {
                @Override
                public void onOrderDone(String payType) {
                    Log.i("支付成功-来源：离线主扫支付");
                    updatePaySuc(true);
                    FyScreenManager.getInstance().showCartShop();
                }
            });
            return;
        }
        this.rspQueryResult = true;
        refreshOrderStatus();
    }

    /**
     * 定时刷新订单
     */
    public void refreshOrderStatus() {
        // Guard order: not started, then already querying, paid, or paying by code. Any of these
        // ends the tick without rescheduling.
        if (!isStartQuery) {
            return;
        }
        if (isQuerying || isPaySuc || goPaying) {

            return;
        }
        // Without a valid order number no request is made, but the timer keeps ticking until the
        // number becomes valid or polling times out.
        if (!model.isVaildOrderNo()) {
            sendRefresh();
            return;
        }
        isQuerying = true;
        // Drops any queued tick so that only this query runs; the response schedules the next one.
        removeRefresh();
        // A recharge payment uses the recharge variant of the status query; otherwise the order
        // number and the current secondOrderNo are queried.
        if (rechargePayParam != null) {
            OrderPayManager.saasPayStateQuery(model, rechargePayParam, onDataListener);
        } else {
            OrderPayManager.saasPayStateQuery(model, model.getOrderNo() + "", secondOrderNo, onDataListener);
        }

    }

    /**
     * 微信刷脸
     */
    public void wxGetFaceCode() {

        // When unsupported it only shows a toast; startQuery still goes on to orderTPayStart.
        if (!LMAppConfig.supportWxFacePay) {//不支持微信刷脸支付
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_neng_shua_lian_zhi_fu_dqing_que_ren_she_bei_shi_fou_an_zhuang_wxfacepaycheng_xu));
            return;
        }
        WxFacePayManager.getInstance().doGetFaceCode(getPayAmt(), new WxFacePayManager.WxFacePayListener() {
            @Override
            public void getFaceCode(String faceCode, String SlotID) {
                // The face code is submitted like a scanned barcode, so the same debounce and
                // guards apply.
                onScannerResult(faceCode, true);
            }

            @Override
            public void doScanBarcode() {
                onWxfacePayEnd(null);
            }

            @Override
            public void facePayCancel() {
                //收银软件点击取消微信刷脸支付
                Log.i(" 取消刷脸支付  ");
                onWxfacePayEnd(null);
            }

            @Override
            public void facePayError(String msg) {
                Log.i(" 刷脸支付有误  ： " + msg);
                onWxfacePayEnd(msg);
            }
        });
    }

    /**
     * Runs on the main looper, shows the cart screen again if it was hidden, and shows msg only
     * when it is non-empty.
     */
    private void onWxfacePayEnd(String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (FyScreenManager.getInstance().isMinScreenHide) {
                    FyScreenManager.getInstance().showCartShop();
                }
                if (!TextUtils.isEmpty(msg)) {
                    AppInfoUtils.toast(msg);
                }
            }
        });
    }

    /**
     * 启动支付宝 刷脸
     */
    private void startAliFacePaying() {
        // Does nothing until the order has a valid number, and also nothing when no presenter was
        // created.
        if (!model.isVaildOrderNo()) {
            return;
        }
        if (alipaySmilePresenter != null) {
            alipaySmilePresenter.init(model, getPayAmt());
            alipaySmilePresenter.setPhoneNumber("");
            alipaySmilePresenter.startFaceService(mAlicallBack);
        }

    }

    /**
     * 更改部分支付金额
     *
     * @param transAmt
     */
    public void changePartPayAmt(long transAmt) {
        // Restarts third-party payment so that the new amount reaches OrderPayManager and the
        // touch cashier.
        this.partPayAmt = transAmt;
        orderTPayStart();
    }

    /**
     * 开始第三方支付
     */
    private void orderTPayStart() {
        OrderPayManager.orderTPayStart(model, 3, partPayAmt);
        if(!hasPayBarCode) {
            WxFacePayManager.getInstance().startAlipayTouchCashier(getOrderUuid(), getPayAmt(), true);
        }

    }

    /**
     * 获取第三方支付 唯一标识
     */
    private String getOrderUuid() {
        // Prefers the third-party order number and falls back to the order number string when it
        // is empty.
        if (!TextUtils.isEmpty(model.getThirdOrderNo())) {
            return model.getThirdOrderNo();
        } else {
            return model.getOrderNoStr();
        }
    }

    private long scanTime;

    public void onScannerResult(String barcode) {
        onScannerResult(barcode, false);
    }

    //防止刷脸支付时重复扫描
    private static final long SCAN_SPACE_SCOIND = 2000L;

    /**
     * 扫码结果返回
     *
     * @param barcode
     */
    public void onScannerResult(String barcode, boolean isFacecode) {
        // Debounce: within 2000 ms of the last accepted scan, codes are ignored. With scanTime at
        // t, a scan at t+1500 is dropped and one at t+2100 passes. scanTime is updated only after
        // the next guards pass.
        if ((System.currentTimeMillis() - scanTime) < SCAN_SPACE_SCOIND) {
            return;
        }
        if (goPaying || isPaySuc || model == null) {
            return;
        }
        // For a partial payment when the user creates pay barcodes, each scan gets a fresh
        // secondOrderNo; otherwise the existing one is reused.
        if (this.partPayAmt > 0 && LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {//部分支付接口
            secondOrderNo = ServerUtils.nextSecondOrderNo(I18nUtils.getString(R.string.zhu_sao_zhi_fu_onscannerresult));
        }

        scanTime = System.currentTimeMillis();
        // The field secondOrderNo is also the one refreshOrderStatus queries, so polling follows
        // this attempt.
        model.secondOrderNo = secondOrderNo;
        OrderGoPayParams params = new OrderGoPayParams(model, partPayAmt);
        params.barCode = barcode;
        params.secondOrderNo = secondOrderNo;
        params.setRechargePayParam(rechargePayParam);
        params.setPayTypeModel(noQueryMember, payTypeModel);
        // The tip cannot exceed a partial amount, e.g. tip 300 with partPayAmt 200 sends 200; with
        // partPayAmt 0 the full 300 is sent.
        params.serviceTip = partPayAmt > 0 ? Math.min(serviceTip, partPayAmt) : serviceTip;
        OrderPayManager.orderPayWithBarCode(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    // A response holding member info means the code was a member code: customer
                    // info is shown and payment is not marked done.
                    if (status.obj != null && status.obj.getClass().getName().equals(MemberInfoModel.class.getName())) {//微信刷会员码
                        if (onPayQueryListener != null) {
                            onPayQueryListener.showCustomerInfo(barcode, (MemberInfoModel) status.obj);
                        }
                    } else {
                        Log.i("支付成功-来源：被扫支付");
                        updatePaySuc(true);
                        FyScreenManager.getInstance().showCartShop();
                    }

                } else {
                    // Errors are not shown once another path has already marked the payment as
                    // successful.
                    if (!isPaySuc) {
                        ActivityManager.getInstance().handleHttpError(status);
                    }

                }
            }
        });
    }

    public void showQueryCustomer() {
    }


    /**
     * While set, refreshOrderStatus and onScannerResult do nothing; stopGoPay clears it and
     * schedules the next poll.
     */
    public void startGoPay() {
        this.goPaying = true;
    }

    public void stopGoPay() {
        this.goPaying = false;
        sendRefresh();
    }


    /**
     * Only the first call notifies the listener; later calls keep isPaySuc true. The order is
     * recorded only for query-based success on models with queryOrderInfo set.
     */
    private void updatePaySuc(boolean isQueryResult) {
        isStartQuery = false;
        if (!isPaySuc) {
            if (isQueryResult&&model.queryOrderInfo) {
                OrderManager.getInstance().insertOrderNoSuccess(model);
            }
            if(onPayQueryListener!=null) {
                onPayQueryListener.onPaySuccess(model);
            }

        }
        isPaySuc = true;
    }

    /**
     * 收到订单更新通知
     */
    private void orderInfoChange() {
        // The local model shadows the field and is built from orderNo. On either outcome
        // exitQueryState runs afterwards, so the listener is nulled after onOrderChange.
        isStartQuery = false;
        MqttOrderModel model = new MqttOrderModel("" + orderNo);
        model.queryOrderDis = true;
        model.queryOrderPayData = true;
        DataManager.getInstance().getOrderInfo(model, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                if (!status.success) {
                    ActivityManager.getInstance().handleHttpError(status);
                    exitQueryState();
                    return;
                }
                OrderModel orderModel = status.obj;
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_geng_xin_dqing_zhong_xin_zai_shi_i));
                XLog.d("PayQueryManager orderInfoChange " + orderModel + " 订单已更新，请重新再试！");
                if (onPayQueryListener != null) {
                    onPayQueryListener.onOrderChange(orderModel);
                }
                exitQueryState();
            }
        });

    }

    private void removeRefresh() {
        try {
            handler.removeMessages(MSG_REFRESH_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上一次查询更新的延迟时间
    private long lastDelayedTime;

    /**
     * For example, 30 s after start it uses updateTimeSpace (2000 by default), at 5 min it uses
     * 10000, and at 12 min it gets -1 and schedules nothing, so polling ends without notice.
     */
    private void sendRefresh() {
        long nowTime = System.currentTimeMillis();
        long poorTime = nowTime - startPayTime;
        //轮询间隔分三阶段
        //阶段1 开始支付后3分钟内，按默认间隔查询
        //阶段2 3分钟后到10分钟内，每10秒查询一次
        //阶段3 10分钟后停止查询
        long curUpdateTimeSpace;
        if (poorTime > QUERY_LEVEL_WAIT_1 && poorTime <= QUERY_LEVEL_WAIT_2) {
            curUpdateTimeSpace = QUERY_LEVEL_2;
        } else if (poorTime > QUERY_LEVEL_WAIT_2) {
            curUpdateTimeSpace = -1;
        } else {
            curUpdateTimeSpace = updateTimeSpace;
        }
        if (lastDelayedTime != curUpdateTimeSpace) {//切换了阶段
            lastDelayedTime = curUpdateTimeSpace;
            Log.i(orderNo + " 支付轮询阶梯间隔更新为：" + lastDelayedTime + " 毫秒查询一次！");
        }

        if (lastDelayedTime < 0) {

            return;
        }
        sendRefresh(lastDelayedTime);
    }

    private void sendRefresh(long delayTime) {
        try {
            // Queued on the background looper, so refreshOrderStatus runs on that thread.
            handler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaySuc() {
        return isPaySuc;
    }

    /**
     * 退出查询状态
     */
    public void exitQueryState() {
        // isPaySuc and model are not cleared here; a queued status tick still fires but returns at
        // once because isStartQuery becomes false.
        clearLCD();
        // Must run before orderNo is nulled, since orderTPayStop passes it on.
        orderTPayStop();
        isPaying = false;
        hasPayBarCode=false;
        prePayScanCode = null;
        memberInfoModel = null;
        rechargePayParam = null;
        serviceTip = 0;
        orderNo = null;
        secondOrderNo = null;
        refreshBarcodeTimeSpace=-1;
        InputScannerManager.getInstance().setLock(false);//解除输入锁
        try {
            WxFacePayManager.getInstance().stopWxpayface();
            if (alipaySmilePresenter != null) {
                alipaySmilePresenter.destory();
                alipaySmilePresenter = null;
            }
            onPayQueryListener = null;
            onScannerListener = null;
            isStartQuery = false;
            activity = null;
            FyScreenManager.getInstance().showCartShop();
            EventBusHelp.post(new BaseMessage(MessageType.CANCEL_SCAN_PAY));
            InputScannerManager.getInstance().resetScanListener();
            handler.removeMessages(MSG_REFRESH_PAY_BARCODE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置刷新条形码时间间隔
     * @param timeSpace 时间间隔 单位为毫秒
     */
    public void setRefreshBarcodeTimeSpace(long timeSpace) {
        // A positive interval arms the repeating refresh; a non-positive one schedules nothing and
        // leaves any queued message in place.
        this.refreshBarcodeTimeSpace = timeSpace;
        sendMsgBarcode();
    }

    public void sendMsgBarcode(){
        if(refreshBarcodeTimeSpace>0) {
            try {
                // Removing before sending keeps at most one pending barcode refresh.
                handler.removeMessages(MSG_REFRESH_PAY_BARCODE);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_PAY_BARCODE, refreshBarcodeTimeSpace);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * With a second screen and barcode creation enabled, nothing is shown on the LCD. With a
     * second screen only, or with neither, the local QR is used; with barcode creation only, the
     * bank URL is fetched.
     */
    public static void showScanImage(OrderModel orderModel) {
        if (FyScreenManager.getInstance().hasScreen()) {//有副屏
            if (!LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
                localPayUrl(orderModel);
            }
        } else if (LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            getBankPayUrl(orderModel);
        } else {
            localPayUrl(orderModel);
        }

    }

    private static void localPayUrl(OrderModel orderModel) {
        String url = DataManager.getInstance().getPayQrcode(orderModel, orderModel.getScanPay(), orderModel.isMorePay());
        notifyPayUrl(url);
    }

    private static void getBankPayUrl(OrderModel orderModel) {
        // The request is asynchronous, and the URL is taken from the result object's toString.
        DataManager.getInstance().xmfPayScancode(orderModel, orderModel.getScanPartPayAmt(), new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (!status.success) {
                    ActivityManager.getInstance().handleHttpError(status);
                    return;
                }
                if (status.obj == null) {
                    return;
                }
                notifyPayUrl(status.obj.toString());
            }
        });
    }

    public static void startLCD() {
        SSDeviceManager.getInstance().showLCDImg(null);
    }

    public static void notifyPayUrl(String url) {
        // The 180 by 180 bitmap is built before the check and is discarded when no LCD image is
        // available.
        Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(url, 180, 180);
        if (!SSDeviceManager.getInstance().hasLCDImage()) {
            return;
        }
        SSDeviceManager.getInstance().showLCDImg(bitmap);
    }

    public static void clearLCD() {
        if (!SSDeviceManager.getInstance().hasLCDImage()) {
            return;
        }
        SSDeviceManager.getInstance().clearLCD();
    }

    public static void showScanAmt(long amt) {
        SSDeviceManager.getInstance().showLCDText(StringHelp.formatSymbolMoneyFen(amt));
    }

}
