/*
 * Answers LAN discovery over UDP. A thread bound to PORT replies to any datagram whose trimmed
 * UTF-8 text equals DISCOVER, sending back a JSON object of device serial, shop id, service port
 * and offline-server flag. changeStart and stop are synchronized on the singleton. Each socket
 * gets its own daemon thread, and that thread ends once its socket closes.
 */
package com.talvatia.pay.saas.lan;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.utils.OfflineUtils;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 局域网发现：同一网络内的手机端发送 UDP 广播 {@link #DISCOVER}，
 * 本机回复设备号、门店、服务端口与是否离线主机，手机端与副机据此连接收银机。
 */
public class FyAppLanManager {

    /**
     * Discovery listens two ports above the offline server port, while the reply advertises the
     * server port itself.
     */
    public static final int PORT = AppConst.OFFINE_SERVER_PORT + 2;
    public static final String DISCOVER = "discover";

    private static final FyAppLanManager instance = new FyAppLanManager();

    private volatile DatagramSocket socket;

    public static FyAppLanManager getInstance() {
        return instance;
    }

    private FyAppLanManager() {
    }

    /**
     * 网络变化后重新开始监听（未登录时不监听）
     */
    public synchronized void changeStart() {
        // Closing the old socket first makes its pending receive throw and its loop end, so only
        // one listener stays bound.
        stop();
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        try {
            DatagramSocket newSocket = new DatagramSocket(null);
            // Address reuse must be set before bind, which is why the socket is created unbound
            // with a null address.
            newSocket.setReuseAddress(true);
            newSocket.bind(new InetSocketAddress(PORT));
            socket = newSocket;
            // The thread holds its own socket reference, not the field. A later restart therefore
            // cannot make an old thread read the new socket.
            Thread thread = new Thread(() -> listen(newSocket), "FyAppLan");
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            XLog.e("FyAppLanManager 监听失败 port=" + PORT, e);
        }
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void listen(DatagramSocket listenSocket) {
        // Requests longer than 512 bytes are cut to the buffer size.
        byte[] buffer = new byte[512];
        while (!listenSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                listenSocket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
                if (!DISCOVER.equals(request)) {
                    continue;
                }
                JSONObject reply = new JSONObject();
                reply.put("appSn", LMAppConfig.appSn);
                reply.put("shopId", LMAppConfig.shopId);
                reply.put("port", AppConst.OFFINE_SERVER_PORT);
                reply.put("offlineServer", OfflineUtils.isOfflineServer());
                byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                listenSocket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // When stop closes the socket, receive throws, and this is the normal exit. The
                // error is logged only while the socket is still open.
                if (!listenSocket.isClosed()) {
                    XLog.e("FyAppLanManager 处理请求失败", e);
                }
            }
        }
    }
}
