/*
 * Requests arrive as discount refreshes, from an MQTT message or a changed order, or as light-meal
 * reloads, and the manager listens to every job it queues. Light-meal jobs are keyed by order
 * number in lightWorkMap, so an order cannot be queued twice, and their callbacks wait in
 * lightListenerMap. onWorkEnd removes both entries and then posts the result. Requests that are
 * refused get an error status posted to the main thread at once, without being queued.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of the order discount works: discount refreshes after an order change (OrderDisChangeWork)
 * and the reload of light-meal orders into the cashier (LightOrderAntiCheckWork). Works run one
 * after another on one thread; light-order listeners are called back on the main thread.
 */
public class OrderDisManager implements OrderDisChangeWork.OnWorkInfoListener, LightOrderAntiCheckWork.OnWorkInfoListener {

    private static OrderDisManager instance;

    /**
     * With one thread, a light-meal job waits behind any discount jobs queued before it.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //轻餐任务的回调，同一订单只能有一个
    private final Map<LightOrderAntiCheckWork, OnDataListener> lightListenerMap = new ConcurrentHashMap<>();
    /**
     * Maps an order number to its queued or running light job; while an entry exists, new requests
     * for that order are refused.
     */
    private final Map<Long, LightOrderAntiCheckWork> lightWorkMap = new ConcurrentHashMap<>();

    public static synchronized OrderDisManager getInstance() {
        if (instance == null) {
            instance = new OrderDisManager();
        }
        return instance;
    }

    /**
     * @param json mqtt消息中的订单优惠变化
     */
    public void addWork(JSONObject json) {
        executorService.execute(new OrderDisChangeWork(json, this));
    }

    /**
     * 订单变化，重新查询订单优惠和会员信息
     */
    public void addWork(OrderModel orderModel) {
        executorService.execute(new OrderDisChangeWork(orderModel, this));
    }

    /**
     * 轻餐反结账，结账后的订单重新载入收银台
     */
    public void lightOrderAntiCheck(OrderModel orderModel, OnDataListener onDataListener) {
        addLightWork(orderModel, onDataListener);
    }

    /**
     * 轻餐支付，待支付的订单载入收银台
     */
    public void lightOrderPay(OrderModel orderModel, OnDataListener onDataListener) {
        // Orders that fail isCanLightPayWork are refused before queuing, with the
        // already-paid-or-cancelled message.
        if (!OrderUtils.isCanLightPayWork(orderModel)) {
            callBack(onDataListener, HttpStatus.newErrorState(I18nUtils.getString(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao)));
            return;
        }
        addLightWork(orderModel, onDataListener);
    }

    private void addLightWork(OrderModel orderModel, OnDataListener onDataListener) {
        if (orderModel == null) {
            callBack(onDataListener, HttpStatus.newErrorState(I18nUtils.getString(R.string.ding_dan_yi_zhi_fu_huo_yi_qu_xiao)));
            return;
        }
        LightOrderAntiCheckWork work;
        // The check and the put share one lock, so two calls for the same order at the same time
        // cannot both pass; the second gets the in-progress error.
        synchronized (lightWorkMap) {
            if (lightWorkMap.containsKey(orderModel.getOrderNo())) {
                callBack(onDataListener, HttpStatus.newErrorState(I18nUtils.getString(R.string.ding_dan_chu_li_zhong_dqie_wu_zhong_fu_fa_qi_zhi_fu_i)));
                return;
            }
            work = new LightOrderAntiCheckWork(orderModel, this);
            lightWorkMap.put(orderModel.getOrderNo(), work);
        }
        // ConcurrentHashMap rejects null values, so a null listener is not stored and the job runs
        // without a result callback.
        if (onDataListener != null) {
            lightListenerMap.put(work, onDataListener);
        }
        executorService.execute(work);
    }

    private void callBack(final OnDataListener onDataListener, final HttpStatus httpStatus) {
        if (onDataListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDataListener.callBack(httpStatus);
            }
        });
    }

    @Override
    public void onWorkStart(OrderDisChangeWork orderDisChangeWork) {
        XLog.d("OrderDisManager 开始执行订单优惠任务");
    }

    @Override
    public void onWorkEnd(OrderDisChangeWork orderDisChangeWork) {
        XLog.d("OrderDisManager 订单优惠任务执行结束");
    }

    @Override
    public void onWorkStart(LightOrderAntiCheckWork lightOrderAntiCheckWork) {
        XLog.d("OrderDisManager 开始执行轻餐任务");
    }

    @Override
    public void onWorkEnd(LightOrderAntiCheckWork lightOrderAntiCheckWork, HttpStatus httpStatus) {
        // Removed by value because only the job is known here; this frees the order number before
        // the listener hears the result.
        lightWorkMap.values().remove(lightOrderAntiCheckWork);
        // remove returns the stored listener, or null when none was given, and callBack ignores
        // null.
        callBack(lightListenerMap.remove(lightOrderAntiCheckWork), httpStatus);
    }
}
