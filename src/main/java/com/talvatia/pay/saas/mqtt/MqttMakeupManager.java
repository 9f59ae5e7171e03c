/*
 * Runs a repeating catch-up round on its own HandlerThread and hands every pulled message string
 * to the MQTT message callback. Each round first pulls pending messages from the cloud, tagged
 * "wait", and uploads device status. It then pulls messages from the offline host, tagged
 * "offline", but only when offline mode is enabled and this device is not the offline server.
 * setEnableSync starts or stops the 30-second cycle, and notifyCheckTime forces a round at once.
 * The same thread runs the expiry check, which posts one event listing the names of all expired
 * products, so a round and a check never overlap.
 */
package com.talvatia.pay.saas.mqtt;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * MQTT 消息补发：定时向云端拉取未回复的消息并上传设备状态；离线模式下副机收不到云端的 MQTT 消息，定时向离线主机拉取期间的消息。
 * 拉取到的消息都交给 MQTT 消息处理。
 * 同时负责商品效期的检查。
 */
public class MqttMakeupManager implements Handler.Callback {

    private static final String TAG = "MqttMakeupManager";
    /**
     * Handler "what" codes: 1 runs a catch-up round, 2 runs the expiry check.
     */
    private static final int MSG_MAKEUP = 1;
    private static final int MSG_CHECK_VAILD = 2;
    /** 拉取间隔：每次向云端拉取都会推迟离线主机的订单同步（OfflineSyncManager.checkSyncState），须长于其同步间隔（15 秒） */
    private static final long MAKEUP_INTERVAL = 30 * 1000;

    /**
     * Eager singleton, so the handler thread starts as soon as the class is loaded and is never
     * quit.
     */
    private static final MqttMakeupManager instance = new MqttMakeupManager();

    /**
     * Built with this object as the callback, so every queued message ends up in handleMessage on
     * the background thread.
     */
    private final Handler handler;
    /**
     * Volatile because callers on other threads set it while the handler thread reads it after
     * each round.
     */
    private volatile boolean enableSync;
    /** 上次拉取到的消息时间 */
    private long lastReqTimeStamp = System.currentTimeMillis();

    public static MqttMakeupManager getInstance() {
        return instance;
    }

    private MqttMakeupManager() {
        HandlerThread thread = new HandlerThread(TAG);
        // The thread must be started before getLooper; HandlerThread returns a null looper for a
        // thread that isn't alive.
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * 登录后开启，退出后关闭
     */
    public void setEnableSync(boolean enableSync) {
        // Repeating the current state is a no-op, so it neither resets the timestamp nor
        // reschedules the cycle.
        if (this.enableSync == enableSync) {
            return;
        }
        this.enableSync = enableSync;
        // Drops any queued round, so that at most one delayed round is pending. A round that is
        // already running still finishes, but handleMessage rechecks the flag and won't queue
        // another.
        handler.removeMessages(MSG_MAKEUP);
        if (enableSync) {
            // Resets the start of the offline window so the first pull only covers messages after
            // sync was enabled.
            lastReqTimeStamp = System.currentTimeMillis();
            // The first round runs one interval after enabling, not immediately.
            handler.sendEmptyMessageDelayed(MSG_MAKEUP, MAKEUP_INTERVAL);
        }
    }

    /**
     * 门店数据更新后立即检查一次
     */
    public void notifyCheckTime() {
        if (enableSync) {
            // Replaces the pending delayed round with an immediate one, and handleMessage then
            // schedules the next round a full interval later, so the cycle restarts from now.
            handler.removeMessages(MSG_MAKEUP);
            handler.sendEmptyMessage(MSG_MAKEUP);
        }
    }

    /**
     * 检查打印过效期标签的商品，有已过期的商品时在界面顶部提示（消息 75），点开提示列出过期商品
     */
    public void checkProductVaildDate() {
        // Not gated by enableSync, and it waits behind any round already running on the thread.
        handler.sendEmptyMessage(MSG_CHECK_VAILD);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MAKEUP:
                makeup();
                // The flag is checked after the round because sync may have been turned off while
                // makeup was running.
                if (enableSync) {
                    handler.sendEmptyMessageDelayed(MSG_MAKEUP, MAKEUP_INTERVAL);
                }
                break;
            case MSG_CHECK_VAILD:
                checkVaild();
                break;
        }
        // Claims every message, including unknown codes.
        return true;
    }

    private void makeup() {
        // Runs on every round, whatever the offline settings.
        waitList();
        if (OfflineUtils.isOfflineServer() || !OfflineUtils.isEnableOffline()) {
            return;
        }
        long reqTime = lastReqTimeStamp;
        // Taken before the request so that the next window overlaps this one instead of leaving a
        // gap. For example, if reqTime is T and the request starts at T+30000, a message arriving
        // while the request is in flight falls inside the next window, which begins at T+30000.
        long startTime = System.currentTimeMillis();
        HttpStatus<List<String>> status = DataManager.getInstance().getOfflineNotifyMessageList(reqTime);
        // On failure the timestamp is not advanced, so the next round asks for the same window
        // again.
        if (!status.success) {
            return;
        }
        // Advanced before the callback check, so a round with no callback set still moves the
        // window forward.
        lastReqTimeStamp = startTime;
        MessageHandlerCallBack callBack = MQTTManager.getInstance().getMessageHandlerCallBack();
        if (status.obj == null || callBack == null) {
            return;
        }
        XLog.d(TAG + " 补发消息 " + status.obj.size() + " 条");
        for (String message : status.obj) {
            callBack.messageSuccess("offline", message);
        }
    }

    /**
     * 向云端拉取未回复的 MQTT 消息交给 MQTT 消息处理（拉取成功时记录设备状态），再上传设备状态
     */
    private void waitList() {
        HttpStatus<List<String>> status = DeviceMonitorManager.getInstance().getMqttWaitList();
        MessageHandlerCallBack callBack = MQTTManager.getInstance().getMessageHandlerCallBack();
        // Messages are handed on only when the request succeeded and a callback is set; either way
        // the upload below still runs.
        if (status.success && callBack != null) {
            for (String message : status.obj) {
                callBack.messageSuccess("wait", message);
            }
        }
        DeviceMonitorManager.getInstance().workUpload();
    }

    private void checkVaild() {
        StringBuilder names = new StringBuilder();
        for (ProductVaildDateModel model : SqliteProductManager.getInstance().findProductVaildDateList()) {
            // The boundary counts as expired: a validity time equal to the current millisecond is
            // listed.
            if (model.getVaildDate() <= System.currentTimeMillis()) {
                // Joins the names with a comma separator only between entries, e.g. A and B become
                // "A, B".
                names.append(names.length() > 0 ? ", " : "").append(model.getGoodsName());
            }
        }
        // Nothing is posted when no product has expired, so this method never clears an earlier
        // alert.
        if (names.length() > 0) {
            EventBusHelp.post(new ModelMessage<>(MessageType.PRODUCT_VAILD_EXPIRD, I18nUtils.getString(R.string.guo_qi) + ": " + names));
        }
    }
}
