/*
 * Finds the offline host for a secondary terminal by broadcasting one UDP discovery message and
 * waiting for a reply from an offline server of the same shop, then saves that server's address.
 * The search runs on its own thread, and the volatile scanning flag stops a second search from
 * starting during one. showOfflineError only shows a toast on the host itself. On a secondary it
 * shows the host-address dialog on the main thread and also starts a silent search.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.OffineHostDialog;
import com.talvatia.pay.saas.lan.FyAppLanManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.OfflineUtils;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 副机的离线主机：在局域网广播发现请求（见 {@link FyAppLanManager}），
 * 同门店的离线主机应答后保存其地址；找不到主机时可手动填写主机地址。
 */
public class OfflineHostManager {

    private static final int SCAN_TIMEOUT = 3000;

    private static OfflineHostManager instance;

    /**
     * Main-thread handler for toasts and the dialog, since the search thread must not touch the
     * UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean scanning;
    private OffineHostDialog offineHostDialog;

    public static synchronized OfflineHostManager getInstance() {
        if (instance == null) {
            instance = new OfflineHostManager();
        }
        return instance;
    }

    /**
     * @param showTip 是否提示搜索结果
     */
    public void autoScanOfflineHost(final boolean showTip) {
        // Host devices never search, and a call made during a search is ignored, not queued.
        if (OfflineUtils.isOfflineServer() || scanning) {
            return;
        }
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = null;
                try {
                    host = scan();
                } finally {
                    scanning = false;
                }
                if (host != null) {
                    XLog.d("OfflineHostManager 搜索到离线主机 host=" + host);
                    OfflineUtils.saveOfflineHost(false, host);
                } else {
                    XLog.w("OfflineHostManager 未搜索到离线主机");
                }
                // With showTip the toast shows the address found, or the connection-error text
                // when nothing was found.
                if (showTip) {
                    final String foundHost = host;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (foundHost != null) {
                                AppInfoUtils.toast(foundHost);
                            } else {
                                AppInfoUtils.toast(R.string.li_xian_lian_jie_yi_chang);
                            }
                        }
                    });
                }
            }
        }, "OfflineHostScan").start();
    }

    private String scan() {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(SCAN_TIMEOUT);
            byte[] data = FyAppLanManager.DISCOVER.getBytes(StandardCharsets.UTF_8);
            // Sent once to the limited broadcast address on the port defined by FyAppLanManager;
            // setBroadcast above is needed for this send.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), FyAppLanManager.PORT));
            // The loop stops once the deadline has passed, and a receive that waits SCAN_TIMEOUT
            // with no packet ends it as well.
            long endTime = System.currentTimeMillis() + SCAN_TIMEOUT;
            byte[] buffer = new byte[512];
            while (System.currentTimeMillis() < endTime) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // A reply that is not valid JSON throws; the outer catch logs it and the search
                // returns null.
                JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                // Only replies marked offlineServer whose shopId text equals this device's shop
                // are accepted; the first such sender's IP becomes the host.
                if (reply.optBoolean("offlineServer") && String.valueOf(LMAppConfig.shopId).equals(reply.optString("shopId"))) {
                    return packet.getAddress().getHostAddress();
                }
            }
        } catch (Exception e) {
            XLog.e("OfflineHostManager 搜索离线主机失败", e);
        }
        return null;
    }

    /**
     * 离线请求失败：主机上提示连接异常；副机提示填写离线主机地址，同时在局域网搜索主机
     */
    public void showOfflineError() {
        if (OfflineUtils.isOfflineServer()) {
            AppInfoUtils.toast(R.string.li_xian_lian_jie_yi_chang);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No second dialog is opened while one is showing, but the search below still
                // starts.
                if (offineHostDialog != null && offineHostDialog.isShowing()) {
                    return;
                }
                offineHostDialog = new OffineHostDialog(false);
                offineHostDialog.show();
            }
        });
        autoScanOfflineHost(false);
    }
}
