/*
 * Runs the WebSocket server that kitchen display clients connect to. On open it registers each
 * connection in the delegate's socket map under the client's IP address, and on close it removes
 * it. A text message that carries a msgId counts as an acknowledgement and is passed to the
 * delegate's remove. If the server closes a connection abnormally and no clients are left, or a
 * server-level error occurs, the delegate starts the server again after a delay. connectCount,
 * reset in onStart, limits server-error rebuilds to five.
 */
package com.talvatia.pay.offline.server;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.kds.KdsDelegate;
import com.talvatia.pay.offline.utils.ByteUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

public class KDSWebSocketServer extends WebSocketServer {
    private static final String TAG = "webSocket";

    private KdsDelegate kdsDelegate;

    public KDSWebSocketServer(InetSocketAddress address, KdsDelegate kdsDelegate) {
        super(address);
        this.kdsDelegate = kdsDelegate;
        // Address reuse lets a rebuilt server bind the same port right after the old one stops,
        // and the 20 second lost-connection timeout drops clients that stop answering pings.
        this.setReuseAddr(true);
        this.setConnectionLostTimeout(20);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (conn != null && conn.getRemoteSocketAddress() != null) {
            XLog.d(TAG + "onOpen()一个客户端连接成功：" + conn.getRemoteSocketAddress().getAddress() + "  " + handshake.toString());
            if (kdsDelegate != null) {
                // The map is keyed by host address, so a second client from the same IP replaces
                // the earlier entry.
                kdsDelegate.getSocketMap().put(conn.getRemoteSocketAddress().getAddress().getHostAddress(), conn);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("WebSocket onClose（）关闭 code:").append(code)
                .append(" remote:").append(remote)
                .append(" reason:").append(reason);
        if (conn != null && conn.getRemoteSocketAddress() != null) {
            logMsg.append("\n IP address:")
                    .append(conn.getRemoteSocketAddress().getAddress().getHostAddress());
            // 从连接池中移除
            if (kdsDelegate != null) {
                // The two-argument remove drops the entry only while it still maps to this
                // connection, so closing an older socket from the same IP leaves a newer one
                // registered.
                kdsDelegate.getSocketMap().remove(
                        conn.getRemoteSocketAddress().getAddress().getHostAddress(), conn);
            }
        }
        XLog.i(logMsg.toString());

        // 非远端关闭且 code=1006（异常断开）
        if (!remote && code == 1006) {
            // Only the last client dropping this way triggers the check; while other clients are
            // still connected, the server is treated as alive.
            if (kdsDelegate != null && kdsDelegate.getSocketMap().isEmpty()) {
                // 标记 serverMayBeDown，触发重建检查
                XLog.i("webSocket onClose remote=false code=1006 且已无客户端连接，标记 serverMayBeDown 并触发重建检查");
                kdsDelegate.setServerMayBeDown(true);
                kdsDelegate.startWebSocket(3000);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        XLog.d(TAG + "onMessage()客户端来的消息->" + message);
        // 消息包含 msgId 字段时解析 JSON
        if (message.contains("msgId")) {
            try {
                JSONObject json = new JSONObject(message);
                // optString gives an empty string when the field is absent, which can happen when
                // "msgId" appears only inside another value.
                String msgId = json.optString("msgId");
                // 从 kdsDelegate 中移除该 msgId
                kdsDelegate.remove(msgId);
            } catch (JSONException e) {
                XLog.e(TAG + " onMessage JSON 解析失败: " + e.getMessage());
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        XLog.d(TAG + "onMessage()接收到ByteBuffer的数据->" + ByteUtil.byteBufferToString(message));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        XLog.e("webSocket ->onError() conn:" + (conn == null ? "null(Server级错误)" : conn.getRemoteSocketAddress())
                + " 异常：" + (ex != null ? ex.getMessage() : "null"));
        // Server级错误（conn == null）时重建Server
        if (conn == null) {
            reTryCreate();
        }
    }

    @Override
    public void onStart() {
        XLog.d(TAG + "onStart()，WebSocket服务端启动成功");
        if (kdsDelegate != null) {
            kdsDelegate.connectCount = 0;
            // Clearing the map drops entries left by any previous server instance, and resetting
            // the counter gives each successful start a fresh budget of five rebuilds.
            kdsDelegate.getSocketMap().clear();
        }
    }

    /**
     * 重新建立 WebSocket Server，最多重试 5 次
     */
    public void reTryCreate() {
        if (kdsDelegate == null) {
            return;
        }
        XLog.e(TAG + " reTryCreate  count : " + kdsDelegate.connectCount);
        if (kdsDelegate.connectCount >= 5) {
            XLog.e(TAG + " reTryCreate 已达最大重试次数(5)，停止重建");
            return;
        }
        // The count rises before the rebuild: the first call moves it from 0 to 1 and the fifth
        // from 4 to 5, so a sixth call before onStart runs returns at the check above.
        kdsDelegate.connectCount++;
        // 停止旧 Server
        try {
            if (kdsDelegate.getKdsWebsocketServer() != null) {
                kdsDelegate.getKdsWebsocketServer().stop();
                XLog.e(TAG + " reTryCreate stop 旧 Server 成功");
            }
        } catch (IOException e) {
            XLog.e(TAG + " reTryCreate stop IOException: " + e.getMessage());
        } catch (InterruptedException e) {
            XLog.e(TAG + " reTryCreate stop InterruptedException: " + e.getMessage());
        }
        // The reference is cleared whether or not stop threw, and only then is the delayed start
        // requested.
        kdsDelegate.setKdsWebsocketServer(null);
        // 延迟15秒后创建新 Server
        kdsDelegate.startWebSocket(15 * 1000);
    }
}
