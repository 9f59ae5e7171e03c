/*
 * Tracks whether each network ticket printer can be reached by opening a TCP connection to its
 * address on a background HandlerThread. checkRunnable runs checkPrints and, while autoCheck is
 * set, reschedules itself every minute. sendPingCheckMsg replaces any pending run with one that
 * runs at once. Results go into a concurrent map keyed by the trimmed address, which
 * getPrintCanUse and getUploadPrintState read from other threads.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网口打印机在线状态：定时逐台试连打印机端口，记录每个打印机地址是否可用，
 * 供打印机列表显示和设备状态上报。
 */
public class NetPrintStatusManager {

    private static final long AUTO_CHECK_INTERVAL = 60 * 1000;
    private static final int CONNECT_TIMEOUT = 3000;

    private static NetPrintStatusManager instance;

    private final Map<String, Boolean> printStateMap = new ConcurrentHashMap<>();
    /**
     * Handler on the dedicated thread, so blocking connects of up to three seconds per printer
     * never run on the main thread.
     */
    private final Handler handler;
    /**
     * Volatile because the check thread writes it and callers on other threads read it.
     */
    private volatile long startPingTime;
    private boolean autoCheck;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkPrints();
            if (autoCheck) {
                // Removing first leaves exactly one delayed run queued, even if sendPingCheckMsg
                // posted another while this one was running.
                handler.removeCallbacks(this);
                handler.postDelayed(this, AUTO_CHECK_INTERVAL);
            }
        }
    };

    private NetPrintStatusManager() {
        HandlerThread thread = new HandlerThread("NetPrintStatus");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized NetPrintStatusManager getInstance() {
        if (instance == null) {
            instance = new NetPrintStatusManager();
        }
        return instance;
    }

    /**
     * 打印机列表加载后开始定时检测
     */
    public void startAutoPingCheck() {
        autoCheck = true;
        sendPingCheckMsg();
    }

    /**
     * 立即检测一次
     */
    public void sendPingCheckMsg() {
        handler.removeCallbacks(checkRunnable);
        handler.post(checkRunnable);
    }

    /**
     * 最近一次检测的开始时间，未检测过为 0
     */
    public long getStartPingTime() {
        return startPingTime;
    }

    /**
     * @param ip 打印机地址（可带端口）
     */
    public boolean getPrintCanUse(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        Boolean canUse = printStateMap.get(ip.trim());
        // An address that was never checked counts as not usable, the same as one that failed.
        return canUse != null && canUse;
    }

    public boolean getUploadPrintState(NetworkTicketPrint print) {
        return getPrintCanUse(getAddress(print));
    }

    private String getAddress(NetworkTicketPrint print) {
        // The device model's IP comes first and the print action's host is the fallback; trimming
        // keeps the keys the same as the trimmed lookups in getPrintCanUse.
        if (print.getPrintDeviceModel() != null && !TextUtils.isEmpty(print.getPrintDeviceModel().getPrintIp())) {
            return print.getPrintDeviceModel().getPrintIp().trim();
        }
        return print.getHost();
    }

    private void checkPrints() {
        startPingTime = System.currentTimeMillis();
        // The values are copied so the loop does not depend on the device manager's map during the
        // slow connects.
        List<NetworkTicketPrint> prints = new ArrayList<>(SSDeviceManager.getInstance().getNetTicketActions().values());
        for (NetworkTicketPrint print : prints) {
            if (print == null || !print.isCanTask()) {
                continue;
            }
            String address = getAddress(print);
            boolean canUse = connect(address);
            // put returns the previous state, so only first results and changes are logged.
            Boolean old = printStateMap.put(address, canUse);
            if (old == null || old != canUse) {
                XLog.d("NetPrintStatusManager 打印机状态变化 address=" + address + " canUse=" + canUse);
            }
        }
    }

    private boolean connect(String address) {
        String host = address;
        int port = NetworkTicketPrint.DEFAULT_PORT;
        // Text after the last colon is the port, so "host:9100" connects to "host" on port 9100.
        // If that text is not a number, the whole string is the host and DEFAULT_PORT is used.
        // colon > 0 ignores a leading colon.
        int colon = address.lastIndexOf(':');
        if (colon > 0) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
                host = address.substring(0, colon);
            } catch (NumberFormatException e) {
                port = NetworkTicketPrint.DEFAULT_PORT;
            }
        }
        // A refused connection, any other IOException or a timeout after CONNECT_TIMEOUT ms counts
        // as unreachable, and the socket is closed in every case.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
