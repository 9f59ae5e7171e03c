/*
 * Watches network reachability and heartbeat-server health through one singleton and a dedicated
 * HandlerThread. init schedules two looping jobs on that thread. The ping job runs the system ping
 * against pingIp every 5 s, records the round-trip time, and notifies the callback and the ping
 * listener. The heartbeat job calls the server and retries when it fails. The first ping, and any
 * ping whose reachability differs from the previous one, restarts the heartbeat with a fresh retry
 * budget. Failed heartbeats and failures reported through serverError feed a counter that turns
 * the offline flag in OfflineUtils on; a success turns it off.
 */
package com.talvatia.pay.saas.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.utils.PingNetUtil;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.OfflineUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetworkConnectManager {

    private static final String TAG = "DoubleConnectMg";
    private static NetworkConnectManager instance = new NetworkConnectManager();

    /**
     * Failures are counted at most once per second; two or more mark the server as down (see
     * isServerError).
     */
    private int serverErrorCount = 0;

    /**
     * Stays -1 until the first ping finishes, then holds the run of consecutive failed pings; the
     * -1 state forces a heartbeat after the first ping.
     */
    private int pingErrorCount = -1;
    private boolean lastPingConnect = true;
    HttpParams httpParams = null;

    public static NetworkConnectManager getInstance() {
        return instance;
    }

    Handler handler;
    private static final int MSG_HEART = 1;
    private static final int MSG_PING = 2;
    private Callback callback;

    /**
     * Remaining heartbeat retries: each check decrements it, and a failed check reschedules only
     * while it stays at 0 or above.
     */
    private int checkCount = 3;
    /**
     * Guards checkHeart against re-entry while a heartbeat call is running.
     */
    private boolean isHearting = false;

    private long lastHeartTime = 0;
    private long lastServerError = 0;
    private static final long TIME_ERR_HEART = 5000;
    private static final long TIME_PING = 5000;

    private NetworkPingStatusListener pingStatusListener;

    private String pingIp = LMAppConfig.PING_HOST;
    /**
     * Last round-trip time parsed by PingNetUtil, or -1 when the ping output held no time line; it
     * keeps its old value if the ping process throws before parsing.
     */
    private double pingTm = -1;

    private NetworkConnectManager() {

    }

    /**
     * Only the first call creates the thread and handler, and setPingIp needs it to have run. Both
     * jobs first fire after 101000 ms.
     */
    public void init() {
        if (handler != null) {
            return;
        }

        // Shared request options, reused by every heartbeat call.
        httpParams = new HttpParams();
        httpParams.showLog = false;
        httpParams.longRequest = false;
        httpParams.parseData = false;

        HandlerThread handlerThread = new HandlerThread("DoubleConnectMg", 7);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_HEART) {
                    checkHeart();
                } else if (msg.what == MSG_PING) {
                    pingNetwork();
                }
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(MSG_PING, 101000);
        handler.sendEmptyMessageDelayed(MSG_HEART, 101000);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Posts a ping 50 ms later so the new host is probed soon. pingNetwork removes pending pings
     * first, so this does not start a second ping loop.
     */
    public void setPingIp(String pingIp) {
        this.pingIp = pingIp;
        handler.sendEmptyMessageDelayed(MSG_PING, 50);
    }

    public String getPingIp() {
        return pingIp;
    }

    /**
     * Counts a failure at most once per second, so a burst of errors adds one; the second counted
     * failure turns offline mode on.
     */
    public boolean serverError(HttpStatus status) {
        if (System.currentTimeMillis() - lastServerError >= 1000) {
            serverErrorCount++;
            lastServerError = System.currentTimeMillis();
        }
        boolean isServerError = isServerError();
        OfflineUtils.setEnableOffline(isServerError);
        return isServerError;
    }

    /**
     * Runs one synchronous heartbeat and does nothing while no cloud config URL is set. The call
     * succeeds only when the status object equals "1"; an exception leaves it a failure.
     */
    private void checkFyServer() {
        if (TextUtils.isEmpty(LMAppConfig.getCloudConfigUrl())) {
            return;
        }
        // Drops any queued heartbeat so that a direct call and a queued retry do not both run.
        handler.removeMessages(MSG_HEART);
        boolean success = false;
        HttpStatus status = null;
        try {
            HttpUtils.addHttpParams(httpParams);
            status = HttpUtils.syncWithUri(LMAppConfig.getHearyBeat(false), httpParams);
            if ("1".equals(status.obj)) {
                success = true;
            }
        } catch (Exception ignore) {

        }

        if (success) {
            serverErrorClear();
        } else {
            serverError(status);
        }

        checkCount--;

        // Example: after a ping refills checkCount to 3, failures leave 2, 1, 0 and -1, so retries
        // stop after the fourth failed try, 2 s apart.
        if (!success && checkCount >= 0) {
            handler.sendEmptyMessageDelayed(MSG_HEART, 2000);
        }

        XLog.d(TAG + " 服务器是否畅通：" + success
                + " serverErrorCount：" + serverErrorCount
                + " 距离上次间隔：" + (System.currentTimeMillis() - lastHeartTime)
                + " 下次发送时间间隔："
        );
    }

    /**
     * Also sets checkCount to 0 and cancels queued heartbeats, so a later failed check does not
     * retry.
     */
    public void serverErrorClear() {
        serverErrorCount = 0;
        checkCount = 0;
        if (handler != null) {
            handler.removeMessages(MSG_HEART);
        }
        OfflineUtils.setEnableOffline(false);
    }

    /**
     * Re-runs the heartbeat 2 s later without refilling checkCount, so after an earlier success or
     * exhausted retries it makes only one try.
     */
    public void changeNetowrkType() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_HEART);
        handler.sendEmptyMessageDelayed(MSG_HEART, 2000);
    }

    private void checkHeart() {
        if (handler == null || isHearting) {
            return;
        }
        isHearting = true;
        checkFyServer();
        lastHeartTime = System.currentTimeMillis();
        isHearting = false;
    }

    public boolean isServerError() {
        return serverErrorCount >= 2;
    }

    //网络判断方法
    private boolean pingNetwork() {
        // Clears queued pings first; the loop is re-armed at the end, TIME_PING later.
        handler.removeMessages(MSG_PING);
        Process process = null;
        BufferedReader in = null;
        boolean isConnect = false;
        try {
            String pingUri = "ping  -c 1 " + pingIp;
            process = Runtime.getRuntime().exec(pingUri);
            if (process != null) {
                in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = null;
                String endLine = null;
                // Reads ping output until PingNetUtil extracts a time from a line, skipping blank
                // lines.
                while ((line = in.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }

                    endLine = PingNetUtil.getTime(line);
                    if (!TextUtils.isEmpty(endLine)) {
                        break;
                    }
                }

                if (TextUtils.isEmpty(endLine)) {
                    pingTm = -1;
                } else {
                    pingTm = PingNetUtil.getPingTimeDouble(endLine);
                }

                if (pingTm >= 0) {
                    isConnect = true;
                }
                // Waits for the process to exit before finally destroys it.
                process.waitFor();
            }
        } catch (Exception ignore) {

        } finally {
            if (process != null) {
                process.destroy();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {

                }
            }
        }

        // On the first ping, or when reachability flips, refills the retry budget and checks the
        // server at once on this thread.
        if (pingErrorCount == -1 || lastPingConnect != isConnect) {
            checkCount = 3;
            checkHeart();
        }

        if (isConnect) {
            pingErrorCount = 0;
        } else {
            pingErrorCount++;
        }

        lastPingConnect = isConnect;
        // The callback always gets true, an empty message and null, whatever the ping result.
        if (callback != null) {
            callback.onCallback(true, "", null);
        }

        if (pingStatusListener != null) {
            pingStatusListener.onPingFinish();
        }

        handler.sendEmptyMessageDelayed(MSG_PING, TIME_PING);

        return isConnect;
    }

    public double getPingTm() {
        return pingTm;
    }

    public void changeOrder(String orderId) {
    }


    public void setPingStatusListener(NetworkPingStatusListener pingStatusListener) {
        this.pingStatusListener = pingStatusListener;
    }

    public interface NetworkPingStatusListener {

        void onPingFinish();
    }

}
