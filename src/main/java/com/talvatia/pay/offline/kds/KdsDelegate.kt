/*
 * Runs a local WebSocket server for KDS clients, broadcasts queued messages to them and tracks
 * which KDS devices are alive by their last request time. Server start and stop and message
 * flushing all run on one HandlerThread: startWebSocket posts a coalesced MSG_CONNECT,
 * sendMsgToKDS queues a message and posts a debounced HANDLE_MSG, and handleMessage dispatches
 * both. A scheduled executor checks clientStatusMap every 30 seconds. Both that check and
 * syncKdsConnectStatus report changes to OfflineServerManager and the offline data callback.
 */
package com.talvatia.pay.offline.kds

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.elvishew.xlog.XLog
import com.talvatia.pay.baselibrary.FUNetworkUtils
import com.talvatia.pay.offline.OfflineServerManager
import com.talvatia.pay.offline.server.KDSWebSocketServer
import com.talvatia.pay.saas.model.kds.BaseMsg
import org.java_websocket.WebSocket
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class KdsDelegate : Handler.Callback,KdsDelegateListener {

    @JvmField
    var connectCount = 0

    private val CONNECT_OVER_TIME = 15 * 1000

    val HANDLE_MSG = 0x0 + 111

    var MSG_CONNECT = 222

    /**
     * item:msgId,msg
     */
    var msgMap: ConcurrentHashMap<String, BaseMsg> = ConcurrentHashMap<String, BaseMsg>()

    val handlerThread = HandlerThread("KdsDelegate")

    private lateinit var handler: Handler

    /**
     * Keyed by the second underscore-separated part of a kdsSn; syncKdsConnectStatus closes and
     * removes the matching socket on disconnect.
     */
    val socketMap = ConcurrentHashMap<String, WebSocket>()

    /**
     * 记录上一次启动 WebSocket 时的最优 IP
     */
    @Volatile
    private var lastBestHost: String? = null

    /**
     * 标记 server 是否可能已失效，需要强制重建
     */
    @Volatile
    var serverMayBeDown = false

    private val threadExecutor: ScheduledThreadPoolExecutor by lazy {
        return@lazy ScheduledThreadPoolExecutor(3)
    }

    /**
     * The thread must be started first because the handler is built on its looper; the status
     * check then runs 10 seconds after creation and 30 seconds after each run ends.
     */
    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper, this)
        threadExecutor.scheduleWithFixedDelay(
            ConnectStatusRunnable(),
            10, 30, TimeUnit.SECONDS
        )
        threadExecutor.setRejectedExecutionHandler { task, executor ->
            XLog.i("  websocket server  task:${task.toString()}  拒绝 ")
        }
    }


    var kdsWebsocketServer: KDSWebSocketServer? = null

    /**
     * 检测KDS连接状态的任务
     */
    private inner class ConnectStatusRunnable : Runnable {
        override fun run() {
            if (clientStatusMap.isEmpty()) return
            val keySet = clientStatusMap.keys
            for (k in keySet) {
                val longValue = clientStatusMap[k]!!
                // Example: a last request at 0 ms and a check at 20000 ms give 20000 >= 15000, so
                // the device is dropped; with checks 30 seconds apart, a device can stay listed up
                // to about 45 seconds after its last request.
                if (System.currentTimeMillis() - longValue >= CONNECT_OVER_TIME) {
                    clientStatusMap.remove(k)
                    // No KDS is reported as connected only when this removal empties the map.
                    if (clientStatusMap.isEmpty()) {
                        //表示没有 KDS 连上
                        OfflineServerManager.getInstance().setConnectKDS(false)
                    }
                    XLog.i("   KDS $k 断开连接   最后一次请求时间 lastTM： $longValue ")
                    syncKdsConnectStatus(false, k, longValue)
                }
            }
        }
    }

    override fun startWebSocket(delayTm: Int) {
        XLog.e(" 启动 webSocket server : ")
        // While a connect request is still pending, further calls are ignored, including their
        // delay.
        if (!handler.hasMessages(MSG_CONNECT)) {
            handler.sendEmptyMessageDelayed(MSG_CONNECT, delayTm.toLong())
        }
    }

    fun remove(msgId: String) {
        msgMap.remove(msgId)
    }


    /**
     * Runs on the handler thread through MSG_CONNECT. With no usable IP it stops the server and
     * retries in 10 seconds; with an IP it keeps a running server unless serverMayBeDown is set,
     * and in that case it stops the old server and builds a new one.
     */
    private fun startWebSocketSever() {
        val bestIp: String? = FUNetworkUtils.getBestIp()
        XLog.i("startWebSocket  best host : $bestIp   lastBestHost : $lastBestHost  serverMayBeDown : $serverMayBeDown")
        if (TextUtils.isEmpty(bestIp)) {
            XLog.i("websocket server 断网了")
            lastBestHost = null
            kdsWebsocketServer?.stop()
            kdsWebsocketServer = null
            startWebSocket(10 * 1000)
            return
        }

        // ---------- server 可能已失效时，强制重建 ----------
        lastBestHost = bestIp
        if (kdsWebsocketServer!=null && !serverMayBeDown) {
            return
        }
        if (kdsWebsocketServer != null) {
            XLog.i("websocket server serverMayBeDown，强制重建 server")
            try {
                kdsWebsocketServer?.stop()
            } catch (e: Exception) {
                XLog.e("startWebSocketSever stop 旧 server 异常: ${e.message}")
            }
        }
        kdsWebsocketServer = null
        serverMayBeDown = false
        // Binds port 9691 on the wildcard address, so the bind does not use bestIp, and passes
        // this delegate as the server's listener.
        KDSWebSocketServer(InetSocketAddress(9691), this).also {
            kdsWebsocketServer = it
            it.start() }
    }


    override fun sendMsgToKDS(msg: BaseMsg) {
        // Each call cancels the pending flush and posts a new one 100 ms later, so calls less than
        // 100 ms apart are broadcast in one flush; a message equal to one already queued is
        // collapsed by the set.
        handler.removeMessages(HANDLE_MSG)
        msgQueue.add(msg)
        handler.sendEmptyMessageDelayed(HANDLE_MSG, 100)
    }

    override fun stopWebSocket() {
        XLog.e("  webSocket server 退出")
        // shutdownNow also ends the periodic connection check, and the executor is not recreated.
        threadExecutor.shutdownNow()
        kdsWebsocketServer?.stop()
        msgQueue.clear()
        handler.removeCallbacksAndMessages(null)
        kdsWebsocketServer = null
    }

    var msgQueue = CopyOnWriteArraySet<BaseMsg>()


    private fun realSendMsgToKds() {
        try {
            // The copy-on-write iterator walks a snapshot, so each message can be removed from
            // msgQueue inside the loop; on an exception the loop ends and messages not yet reached
            // stay queued.
            val iterator: Iterator<BaseMsg> = msgQueue.iterator()
            while (iterator.hasNext()) {
                val msg = iterator.next()
                val jsonStr = msg.toJson(JSONObject())
                kdsWebsocketServer?.broadcast(jsonStr)
                // Only type 2 messages are kept in msgMap, until remove(msgId) drops them.
                if (msg.type == 2) {
                    msgMap[msg.msgId] = msg
                }
                msgQueue.remove(msg)
            }
        } catch (e: Exception) {
            XLog.e("realSendMsgToKds 异常: ${e.message}")
        }
    }

    /**
     * kdsSn,最后一次请求时间
     */
    var clientStatusMap = ConcurrentHashMap<String, Long>()

    /**
     * 同步KDS连接状态
     * @param isConncet
     * @param kdsSn kdsSn
     * @param lastConnectTm 最后一次请求时间
     */
    fun syncKdsConnectStatus(isConncet: Boolean, kdsSn: String?, lastConnectTm: Long) {
        // A null kdsSn is ignored; isFirstConnected is true only for a connect whose kdsSn was not
        // already in clientStatusMap, and it is always false on a disconnect.
        if (kdsSn == null) return
        XLog.i("   syncKdsConnectStatus  isConncet : $isConncet  kdsSn  : $kdsSn  lastConnectTm : $lastConnectTm")
        var isFirstConnected = false
        if (isConncet) {
            //之前没有连上 KDS
            if (!clientStatusMap.containsKey(kdsSn)) {
                isFirstConnected = true
            }
            //有kds连接上来了
            OfflineServerManager.getInstance().setConnectKDS(true)
            //心跳时间
            clientStatusMap.put(kdsSn, lastConnectTm)
        } else {
            if (kdsSn.contains("_")) {
                //类似 kds_ipString
                val strings =
                    kdsSn.split("_")
                // Example: "kds_abc" splits to "kds" and "abc", so socket "abc" is closed and
                // removed; "kds_" leaves an empty second part and is skipped.
                if (strings.size > 1 && !TextUtils.isEmpty(strings.get(1))) {
                    val webSocket = socketMap.get(strings.get(1))
                    if (webSocket != null) {
                        XLog.i("  $kdsSn websocket 关闭 ")
                        webSocket.close()
                    }
                    socketMap.remove(strings.get(1))
                }
            }
            clientStatusMap.remove(kdsSn)
        }
        OfflineServerManager.getOfflineConfig()
            .onOfflineDataCallback
            .kdsDeviceConnectStatus(isFirstConnected, isConncet, kdsSn, lastConnectTm)
    }


    override fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what == HANDLE_MSG) {
            // Without a server, a connect is scheduled and the queue is left as is; those messages
            // go out with the flush that a later sendMsgToKDS posts.
            if (kdsWebsocketServer == null) {
                startWebSocket(10)
            } else {
                realSendMsgToKds()
            }
        } else if (what == MSG_CONNECT) {  //启动webServer
            startWebSocketSever()
        }
        return true
    }
}
