package com.alipay.android.iot.iotsdk.transport.netutils.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsResultInfo;
import com.alipay.android.iot.iotsdk.transport.netutils.jni.NetUtilsNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.netutils.jni.NetUtilsReqModel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the evaluations: each address is probed by TCP connects (three for a full evaluation, one
 * for a lite one; port 443 unless the address names one) and its average connect time reported.
 */
public class NetUtilsOps {
    public static final String TAG = "NetUtilsOps";
    public static final int TYPE_FULL = 128;
    public static final int TYPE_LITE = 129;
    public static final int DEFAULT_PORT = 443;
    public static final int CONNECT_TIMEOUT_MS = 3000;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Queues the evaluation and returns 1, or 0 for an unknown type or no addresses.
     */
    public static int sendRequest(final NetUtilsReqModel req) {
        if ((req.type != TYPE_FULL && req.type != TYPE_LITE) || req.ext == null || req.ext.length == 0) {
            return 0;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int tries = req.type == TYPE_FULL ? 3 : 1;
                Map<String, Long> times = new LinkedHashMap<>();
                for (String addr : req.ext) {
                    times.put(addr, probe(addr, tries));
                }
                NetUtilsNativeJniCallbacks.getInstance().onResult(new NetUtilsResultInfo(req.id, times));
            }
        });
        return 1;
    }

    /**
     * Average connect time to addr over tries connects in ms, or -1 when none succeeded.
     */
    static long probe(String addr, int tries) {
        String host = addr;
        int port = DEFAULT_PORT;
        int colon = addr.lastIndexOf(':');
        if (colon > 0 && addr.indexOf(':') == colon) {
            host = addr.substring(0, colon);
            try {
                port = Integer.parseInt(addr.substring(colon + 1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        long total = 0;
        int ok = 0;
        for (int i = 0; i < tries; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                total += (System.nanoTime() - start) / 1000000L;
                ok++;
            } catch (IOException | IllegalArgumentException e) {
                LogUtil.warn(TAG, "probe " + addr + " failed: " + e.getMessage());
            }
        }
        return ok == 0 ? -1 : total / ok;
    }
}
