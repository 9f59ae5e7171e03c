/*
 * Issues Philippine transaction numbers through ServerUtils under the device's MIN, which comes
 * from the logged-in user's BIR company data matched by app serial. Each used number becomes one
 * JSON entry in a queue kept in shared preferences. A single background thread uploads the queue
 * in batches, and only the entries actually sent are removed. restoreAndSync moves the local
 * counter to the server's last number only after the queue has fully drained, so numbers still
 * waiting locally cannot be issued twice. Every read-modify-write of the queue holds the class
 * lock.
 */
package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BirCompanyInf;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.ShopTicketInfoData;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 菲律宾 Transaction Number：按当前设备的 MIN 在本机生成编号，生成的编号记入本地队列，
 * 再批量上送服务端（busiTicketBatchInsert），上送成功后出队。
 */
public class PhilippinesTransactionNumberManager {

    /**
     * Shared-preferences key holding the queue as a JSON array string.
     */
    private static final String KEY_QUEUE = "phTransactionNoQueue";
    /**
     * One worker thread runs uploads and restores one at a time, so two batches never send the
     * same queue prefix at once.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 当前设备（按 appSn）在门店 BIR 信息中的配置，没有时返回 null
     */
    public static BirDeviceModel getCurrentDeviceConfig() {
        if (LoginCtrl.getInstance().getUserModel() == null) {
            return null;
        }
        BirCompanyInf birCompanyInf = LoginCtrl.getInstance().getUserModel().getBirCompanyInf();
        // Null when the user has no BIR company info or no device matches this app serial.
        return birCompanyInf == null ? null : birCompanyInf.findDeviceByAppSn(LMAppConfig.appSn);
    }

    /**
     * 当前设备绑定的 MIN，未配置时为空串
     */
    public static String getCurrentDeviceMin() {
        BirDeviceModel device = getCurrentDeviceConfig();
        return device == null || device.getMin() == null ? "" : device.getMin();
    }

    /**
     * 下一个 Transaction Number，未配置 MIN 或达到上限时为空串
     */
    public static String nextTransactionNo() {
        return ServerUtils.getNextPHTransactionNo(getCurrentDeviceMin());
    }

    public static long getCurrentResetCount() {
        return ServerUtils.getPHResetCount(getCurrentDeviceMin());
    }

    /**
     * 登录时同步云端 Reset Counter：本机未初始化时按云端初始化，云端更大时重置本机计数
     *
     * @return 本机计数是否被重置
     */
    public static boolean syncResetCounterFromLogin(long cloudResetCounter) {
        String min = getCurrentDeviceMin();
        // Without a MIN there is no counter to sync, and the method reports no reset.
        if (TextUtils.isEmpty(min)) {
            return false;
        }
        // On the first sync for this MIN the cloud value is adopted as the starting point, which
        // is not reported as a reset.
        if (!ServerUtils.hasPHResetCounter(min)) {
            ServerUtils.initializePHResetCounter(min, cloudResetCounter);
            return false;
        }
        // After that, the return value of resetPHCounters decides whether a reset happened.
        return ServerUtils.resetPHCounters(min, cloudResetCounter);
    }

    public static String buildCashWithdrawOrderNo(long id) {
        // For example, id 42 gives "CW42".
        return "CW" + id;
    }

    public static void enqueue(String orderNo, String transactionNo, String type) {
        // The MIN is looked up at call time. Use the four-argument overload to record a number
        // against the MIN it was issued under.
        enqueue(orderNo, transactionNo, type, getCurrentDeviceMin());
    }

    /**
     * 登记一个已使用的 Transaction Number，并尝试上送
     */
    public static void enqueue(String orderNo, String transactionNo, String type, String min) {
        // Null or empty numbers are never queued and trigger no upload.
        if (TextUtils.isEmpty(transactionNo)) {
            return;
        }
        // Read, append and write happen under the class lock so that an upload trimming the queue
        // at the same moment cannot overwrite the new entry.
        synchronized (PhilippinesTransactionNumberManager.class) {
            JSONArray queue = readQueue();
            try {
                JSONObject item = new JSONObject();
                item.put("orderNo", orderNo);
                item.put("ticketNo", transactionNo);
                item.put("type", type);
                item.put("min", min);
                item.put("ticketAppSn", LMAppConfig.appSn);
                queue.put(item);
            } catch (JSONException e) {
                XLog.e("PhilippinesTransactionNumberManager 登记编号失败", e);
                // If the entry cannot be built, the stored queue is left unchanged and no upload
                // is scheduled.
                return;
            }
            SharedPreferencesUtil.setJson(KEY_QUEUE, queue.toString());
        }
        // Every enqueue schedules an upload attempt, and a failed attempt leaves the queue for the
        // next one.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadQueue();
            }
        });
    }

    /**
     * 票号信息查询成功后：先上送未上送的编号，再按服务端最后的编号恢复本机计数
     */
    public static void restoreAndSync(final ShopTicketInfoData ticketInfoData) {
        if (ticketInfoData == null || TextUtils.isEmpty(ticketInfoData.getMin())) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // uploadQueue also returns false when entries were added while it was sending, so
                // the restore waits until a pass ends with an empty queue.
                if (!uploadQueue()) {
                    // 仍有未上送的编号时不恢复，避免本机计数回退后重复
                    return;
                }
                HttpParams params = HttpUtils.getHttpParams();
                params.put("min", ticketInfoData.getMin());
                params.put("ticketAppSn", LMAppConfig.appSn);
                HttpStatus status = HttpUtils.syncWithUri(HttpUri.BUSI_TICKET_QUERY, params);
                if (status.success && status.obj instanceof JSONObject) {
                    // A missing ticketNo reaches restorePHTransactionNo as an empty string.
                    ServerUtils.restorePHTransactionNo(ticketInfoData.getMin(), ((JSONObject) status.obj).optString("ticketNo"));
                } else {
                    XLog.w("PhilippinesTransactionNumberManager 查询服务端编号失败 " + status.msg);
                }
            }
        });
    }

    /**
     * @return 队列是否已全部上送
     */
    private static boolean uploadQueue() {
        JSONArray queue;
        synchronized (PhilippinesTransactionNumberManager.class) {
            // The snapshot is taken under the lock, but the network call runs outside it so that
            // enqueue is not blocked while the request is in flight.
            queue = readQueue();
        }
        if (queue.length() == 0) {
            // An empty queue counts as fully uploaded.
            return true;
        }
        HttpParams params = HttpUtils.getHttpParams();
        // The whole queue goes in one request as a JSON string.
        params.put("ticketList", queue.toString());
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.BUSI_TICKET_BATCH_INSERT, params);
        if (!status.success) {
            XLog.w("PhilippinesTransactionNumberManager 上送编号失败，保留队列 size=" + queue.length() + " " + status.msg);
            // On failure nothing is removed, so the same entries are sent again next time.
            return false;
        }
        synchronized (PhilippinesTransactionNumberManager.class) {
            // 上送期间新登记的编号留在队列中
            JSONArray current = readQueue();
            JSONArray rest = new JSONArray();
            // Entries are only ever appended, so the first queue.length() entries of current are
            // exactly the ones just sent. For example, 3 sent and 5 stored now keeps entries 3 and
            // 4.
            for (int i = queue.length(); i < current.length(); i++) {
                rest.put(current.opt(i));
            }
            SharedPreferencesUtil.setJson(KEY_QUEUE, rest.toString());
            // True only when nothing arrived during the upload.
            return rest.length() == 0;
        }
    }

    private static JSONArray readQueue() {
        String json = SharedPreferencesUtil.getJson(KEY_QUEUE);
        // A missing or unparsable stored value yields an empty queue. The bad text is logged and
        // is overwritten by the next write.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                XLog.e("PhilippinesTransactionNumberManager 队列数据错误", e);
            }
        }
        return new JSONArray();
    }
}
