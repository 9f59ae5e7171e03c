/*
 * Runs at most one LAN printer search at a time as a singleton. startSearch probes every other
 * host on the local /24 from a 32-thread pool, and each answering address adds a result and posts
 * the full list to the listener. A watcher thread waits up to one minute for the pool, clears
 * searchExecutor and posts onEndSearch. All listener callbacks run on the main thread and read the
 * current listener at delivery time. The identity of searchExecutor tells each probe whether its
 * search is still current.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 局域网网口打印机搜索：逐个试连本机网段（/24）各地址的打印端口 9100，列出应答的打印机
 * （MAC 取自系统 ARP 表，名称取自反向解析的主机名）。
 * 修改打印机自身 IP 需要各打印机厂商的配置协议，本应用不具备，changeIP 只提示暂不支持。
 */
public class PrintIPChangeManager {

    /**
     * Per-address connect timeout in ms. With 32 threads, 253 silent addresses take about 8
     * rounds, which is roughly 4 s.
     */
    private static final int CONNECT_TIMEOUT = 500;

    private static PrintIPChangeManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPrintIpChangeListener onPrintIpChangeListener;
    /**
     * Guarded by its own monitor because probes add to it from pool threads.
     */
    private final List<SearchPrintModel> searchPrintModels = new ArrayList<>();
    /**
     * Non-null while a search runs. Its value marks which search a probe belongs to.
     */
    private volatile ExecutorService searchExecutor;

    public static synchronized PrintIPChangeManager getInstance() {
        if (instance == null) {
            instance = new PrintIPChangeManager();
        }
        return instance;
    }

    public void startSearchPrints(OnPrintIpChangeListener listener) {
        // The listener is replaced even when a search is already running, in which case
        // startSearch returns at once and the new listener receives that search's remaining
        // callbacks.
        onPrintIpChangeListener = listener;
        startSearch();
    }

    public synchronized void startSearch() {
        // Only one search runs at a time. A call during a search does nothing.
        if (searchExecutor != null) {
            return;
        }
        final String localIp = FUNetworkUtils.getBestIp();
        synchronized (searchPrintModels) {
            // Results of an earlier search are dropped before the new one begins.
            searchPrintModels.clear();
        }
        postToListener(new ListenerAction() {
            @Override
            public void run(OnPrintIpChangeListener listener) {
                listener.onPreSearch();
            }
        });
        final ExecutorService executor = Executors.newFixedThreadPool(32);
        searchExecutor = executor;
        // The prefix keeps everything up to and including the last dot. If the IP is null or has
        // no dot, no probes run, but onPreSearch and onEndSearch are still posted.
        int dot = localIp == null ? -1 : localIp.lastIndexOf('.');
        if (dot > 0) {
            String prefix = localIp.substring(0, dot + 1);
            // Host numbers 1 to 254 only, so the network and broadcast addresses are not probed.
            for (int i = 1; i < 255; i++) {
                final String ip = prefix + i;
                if (ip.equals(localIp)) {
                    continue;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        checkPrint(executor, ip);
                    }
                });
            }
        }
        // shutdown accepts no new tasks but lets queued probes finish, which is what allows
        // awaitTermination to return early.
        executor.shutdown();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns when all probes are done or after one minute, whichever comes first.
                    executor.awaitTermination(1, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                synchronized (PrintIPChangeManager.this) {
                    // The field is cleared only if no newer search has replaced it since, for
                    // example after a stop and restart.
                    if (searchExecutor == executor) {
                        searchExecutor = null;
                    }
                }
                // onEndSearch is posted even when the search was stopped or timed out.
                postToListener(new ListenerAction() {
                    @Override
                    public void run(OnPrintIpChangeListener listener) {
                        listener.onEndSearch();
                    }
                });
            }
        }).start();
    }

    private void checkPrint(ExecutorService executor, String ip) {
        // Probes belonging to a stopped or replaced search return without connecting.
        if (searchExecutor != executor) {
            return;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, NetworkTicketPrint.DEFAULT_PORT), CONNECT_TIMEOUT);
        } catch (IOException e) {
            // A refused or timed-out connection means no printer at this address.
            return;
        }
        SearchPrintModel model = new SearchPrintModel();
        model.ipStr = ip;
        model.macStr = findMac(ip);
        try {
            String hostName = InetAddress.getByName(ip).getCanonicalHostName();
            // When reverse lookup fails, getCanonicalHostName returns the IP text itself, which is
            // stored as an empty name.
            model.companyNm = ip.equals(hostName) ? "" : hostName;
        } catch (IOException e) {
            model.companyNm = "";
        }
        XLog.d("PrintIPChangeManager 搜索到打印机 " + model.ipStr + " mac=" + model.macStr);
        final List<SearchPrintModel> result;
        synchronized (searchPrintModels) {
            searchPrintModels.add(model);
            // The listener gets a copy, so later additions do not change a list it already holds.
            result = new ArrayList<>(searchPrintModels);
        }
        postToListener(new ListenerAction() {
            @Override
            public void run(OnPrintIpChangeListener listener) {
                listener.onSearchResultChange(result);
            }
        });
    }

    private String findMac(String ip) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each ARP line is split on whitespace: column 0 is the IP and column 3 is the
                // hardware address. The header line matches no IP.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && ip.equals(parts[0])) {
                    return parts[3];
                }
            }
        } catch (IOException e) {
            // 新系统不允许读取 ARP 表
        }
        // An empty string means the MAC is unknown.
        return "";
    }

    public synchronized void stopSearchPrints() {
        if (searchExecutor != null) {
            // shutdownNow drops queued probes. The watcher thread still posts onEndSearch.
            searchExecutor.shutdownNow();
            searchExecutor = null;
        }
    }

    public void release() {
        stopSearchPrints();
        // Callbacks already posted read the listener when they run, so after this they find null
        // and are dropped.
        onPrintIpChangeListener = null;
    }

    public void changeIP(SearchPrintModel model, String newIp) {
        XLog.w("PrintIPChangeManager 不支持修改打印机IP " + model.ipStr + " -> " + newIp);
        AppInfoUtils.toast(R.string.zan_bu_zhi_chi_gai_gong_neng);
    }

    private void postToListener(final ListenerAction action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPrintIpChangeListener listener = onPrintIpChangeListener;
                if (listener != null) {
                    action.run(listener);
                }
            }
        });
    }

    private interface ListenerAction {
        void run(OnPrintIpChangeListener listener);
    }

    public static class SearchPrintModel {
        public String macStr;
        public String ipStr;
        String companyNm;

        public String getCompanyNm() {
            // A null name is shown as an empty string.
            return TextUtils.isEmpty(companyNm) ? "" : companyNm;
        }
    }

    public interface OnPrintIpChangeListener {
        void onPreSearch();

        void onSearchResultChange(List<SearchPrintModel> searchPrintModels);

        void onEndSearch();

        void onPrintIPChange();
    }
}
