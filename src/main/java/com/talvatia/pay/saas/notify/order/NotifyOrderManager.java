/*
 * Serves call screens over a WebSocket server on this device, with all work serialized on one
 * HandlerThread. changeConfig reads the push period from settings, treating it as 0 when logged
 * out. With a positive period it starts the server and a self-rescheduling pushTask; with 0 it
 * stops both. sendDoneOrder broadcasts at once with the called order attached. Every payload comes
 * from buildBean, which loads today's meal orders from the local database, filters them by the
 * call-screen settings, and splits them into in-progress (01) and ready (02) lists. Server
 * creation, teardown and broadcasts are all posted to the handler thread, so the server field is
 * only changed there.
 */
package com.talvatia.pay.saas.notify.order;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 叫号屏：局域网内的叫号屏通过 WebSocket 连接本机（端口 {@link #PORT}），
 * 按设置的周期收到制作中与待取餐的订单，叫号时立即收到要播报的订单。
 * 叫号屏设置（推送周期为 0 时不开启）变化后调用 {@link #changeConfig()}。
 */
public class NotifyOrderManager {

    private static final String TAG = "NotifyOrderManager";
    /**
     * One above the offline server port, so both servers can listen on the same device.
     */
    public static final int PORT = AppConst.OFFINE_SERVER_PORT + 1;

    private static final NotifyOrderManager instance = new NotifyOrderManager();

    private final Handler handler;
    /**
     * Null while stopped.
     */
    private WebSocketServer server;
    /** 推送周期（秒），0 为关闭 */
    private int period;

    public static NotifyOrderManager getInstance() {
        return instance;
    }

    private NotifyOrderManager() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private final Runnable pushTask = new Runnable() {
        @Override
        public void run() {
            // Sends a full snapshot with no voice order, then re-posts itself for as long as the
            // period stays positive.
            broadcast(buildBean(null));
            if (period > 0) {
                // The period is in seconds; the long literal keeps the multiplication in long,
                // e.g. 5 becomes 5000 ms.
                handler.postDelayed(this, period * 1000L);
            }
        }
    };

    /**
     * 按叫号屏设置启动或停止服务
     */
    public void changeConfig() {
        handler.post(() -> {
            // A logged-out device gets 0, which stops the server.
            int newPeriod = LoginCtrl.getInstance().isLogin()
                    ? AppSettingConfig.valueToInt(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBPL)) : 0;
            // Negative settings are clamped to 0, which also means off.
            period = Math.max(newPeriod, 0);
            // Removing before re-posting keeps a single push chain; without it, each config change
            // would add another repeating chain.
            handler.removeCallbacks(pushTask);
            if (period <= 0) {
                stopServerInner();
                return;
            }
            // A no-op when the server already runs, so a period change keeps existing connections
            // and only restarts the push chain, whose first push is immediate.
            startServerInner();
            handler.post(pushTask);
        });
    }

    public void stopServer() {
        // Leaves period unchanged; the next changeConfig recomputes it from settings.
        handler.post(() -> {
            handler.removeCallbacks(pushTask);
            stopServerInner();
        });
    }

    /**
     * 订单已叫号（制作完成），立即推送给叫号屏播报
     */
    public void sendDoneOrder(OrderModel orderModel) {
        if (orderModel == null) {
            return;
        }
        handler.post(() -> {
            // Dropped while the server is stopped, so no snapshot is built for nobody.
            if (server == null) {
                return;
            }
            broadcast(buildBean(orderModel));
        });
    }

    private void startServerInner() {
        if (server != null) {
            return;
        }
        server = new WebSocketServer(new InetSocketAddress(PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                XLog.d(TAG + " 叫号屏连接 " + conn.getRemoteSocketAddress());
                // A new client gets the current snapshot right away, sent only to that connection.
                // It is built on the handler thread rather than the socket thread.
                handler.post(() -> conn.send(ObjectJsonMapper.toJson(buildBean(null))));
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                XLog.d(TAG + " 叫号屏断开 code=" + code + " reason=" + reason);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                XLog.d(TAG + " 叫号屏消息 " + message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                XLog.e(TAG + " 叫号屏服务异常", ex);
            }

            @Override
            public void onStart() {
                XLog.d(TAG + " 叫号屏服务已启动 port=" + PORT);
            }
        };
        // Lets the port be bound again soon after a stop, while the old socket may still linger.
        server.setReuseAddr(true);
        // Returns at once; the server runs on its own threads and reports failures through
        // onError.
        server.start();
    }

    private void stopServerInner() {
        if (server == null) {
            return;
        }
        try {
            // Waits up to 1000 ms for the connections to close.
            server.stop(1000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the field is cleared below either way.
            Thread.currentThread().interrupt();
        }
        // Clearing the field lets the next startServerInner build a new server.
        server = null;
    }

    private void broadcast(NotifyOrderBean bean) {
        if (server != null) {
            server.broadcast(ObjectJsonMapper.toJson(bean));
        }
    }

    /**
     * 今天的订单：已支付（01）的为制作中，制作完成（02）的为待取餐
     *
     * @param voiceOrder 需要叫号播报的订单，可为空
     */
    private NotifyOrderBean buildBean(OrderModel voiceOrder) {
        NotifyOrderBean bean = new NotifyOrderBean();
        // Both lists exist even when there are no orders, so clients always receive arrays.
        bean.workList = new ArrayList<>();
        bean.getList = new ArrayList<>();
        bean.autoCallMsg = SSAppConfig.getShopConfig().getAutoCallMsg();
        // At least one call, e.g. a configured 0 becomes 1.
        bean.callCount = Math.max(1, SSAppConfig.getShopConfig().getAutoCallNum());
        bean.voiceCompatMode = AppSettingConfig.valueToBool(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBJRMS));
        boolean onlyEatIn = AppSettingConfig.valueToBool(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBTS));
        boolean withDelivery = AppSettingConfig.valueToBool(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBSCD));
        boolean sameCashier = AppSettingConfig.valueToBool(AppSettingConfig.getItemByUuid(SettingKey.L3_JHBSYY));
        // With no user logged in the id is empty, so with the same-cashier setting on, only orders
        // whose cashier id is also empty match.
        String cashierId = LoginCtrl.getInstance().getUserModel() == null ? "" : LoginCtrl.getInstance().getUserModel().getCashierId();
        Pair<String, String> businessTime = CalendarUtils.getBusinessTime(true, "time_today");
        // An empty business-day start skips the query and leaves both lists empty.
        List<OrderModel> orders = TextUtils.isEmpty(businessTime.first) ? null
                : SqliteProductManager.getInstance().findTodayMealOrderList(businessTime.first, businessTime.second);
        if (orders != null) {
            for (OrderModel order : orders) {
                // The filters only exclude orders: eat-in-only keeps type "04", so it also drops
                // "05" even when delivery is allowed.
                if (onlyEatIn && !"04".equals(order.getOrderType())) {
                    continue;
                }
                if (!withDelivery && "05".equals(order.getOrderType())) {
                    continue;
                }
                if (sameCashier && !TextUtils.equals(cashierId, order.getCashierId())) {
                    continue;
                }
                NotifyOrderBean.NotifyOrderInfoBean info = NotifyOrderBean.NotifyOrderInfoBean.instanceWithOrderModel(order);
                // Statuses other than "01" and "02" go into neither list.
                if ("02".equals(info.status)) {
                    bean.getList.add(info);
                } else if ("01".equals(info.status)) {
                    bean.workList.add(info);
                }
            }
        }
        // Counts in-progress orders only, after filtering.
        bean.workOrderCount = bean.workList.size();
        if (voiceOrder != null) {
            // The called order is not filtered by the settings and need not appear in either list.
            bean.voiceCallInfo = NotifyOrderBean.NotifyOrderInfoBean.instanceWithOrderModel(voiceOrder);
        }
        return bean;
    }
}
