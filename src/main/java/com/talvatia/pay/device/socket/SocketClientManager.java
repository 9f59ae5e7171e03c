/*
 * Keeps one client per "ip:port" for this device to send print jobs to the print host. It also
 * reports this device's offline role and the configured host address from OfflineUtils.
 */
package com.talvatia.pay.device.socket;

import com.talvatia.pay.device.socket.bean.STTicketBean;
import com.talvatia.pay.device.utils.WriteUtils;
import com.talvatia.pay.saas.utils.OfflineUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 副机到打印主机的连接
 */
public class SocketClientManager {

    private static final SocketClientManager instance = new SocketClientManager();
    /**
     * Keyed by "ip:port". isConnectServer builds the same key from the host and
     * SocketServerManager.PORT.
     */
    private final Map<String, MinaTcpClient> clients = new ConcurrentHashMap<>();

    public static SocketClientManager getInstance() {
        return instance;
    }

    /**
     * 本机为离线主机
     */
    public boolean isServer() {
        return OfflineUtils.getOfflineType() == OfflineUtils.OFFLINE_TYPE_SERVER;
    }

    /**
     * 本机为副机，打印交给主机
     */
    public boolean isClient() {
        return OfflineUtils.getOfflineType() == OfflineUtils.OFFLINE_TYPE_CLIENT;
    }

    public String getCenterIp() {
        return OfflineUtils.getOfflineHost();
    }

    public boolean isConnectServer() {
        MinaTcpClient client = clients.get(getCenterIp() + ":" + SocketServerManager.PORT);
        return client != null && client.isConnected();
    }

    private MinaTcpClient getClient(String ip, int port) {
        String key = ip + ":" + port;
        // The lookup and insert are done under one lock, so two threads asking for the same key
        // share one client.
        synchronized (clients) {
            MinaTcpClient client = clients.get(key);
            if (client == null) {
                client = new MinaTcpClient(ip, port);
                clients.put(key, client);
            }
            return client;
        }
    }

    /**
     * 发送打印任务，失败时重试 retry 次
     */
    public boolean writeToClient(StringBuffer log, String ip, int port, STTicketBean bean, int retry) {
        MinaTcpClient client = getClient(ip, port);
        // Makes retry + 1 attempts, so retry = 2 means up to three writes. The client is closed
        // after each failed attempt, including the last.
        for (int i = 0; i <= retry; i++) {
            if (WriteUtils.write(log, client, bean)) {
                return true;
            }
            client.close();
        }
        return false;
    }

    public void closeAllClient() {
        for (MinaTcpClient client : clients.values()) {
            client.close();
        }
        // After clearing, the next getClient creates a new client for each address.
        clients.clear();
    }
}
