/*
 * Runs the offline database, the HTTP server and the kitchen web socket on one device through a
 * single instance. startServer creates the database and registers the kitchen service for database
 * changes, then starts HTTP and the web socket. stopServer shuts HTTP and the socket down and
 * clears the KDS flag. isRunning, and so isCenterServer, depend on the server object the lock
 * guards.
 */
package com.talvatia.pay.offline;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.config.OfflineConfig;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.service.KDSDataService;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

/**
 * The offline server of the shop's default till: its database, the AndServer HTTP server that
 * the other terminals call on {@link AppConst#OFFINE_SERVER_PORT}, and the web-socket server of
 * the kitchen displays.
 */
public class OfflineServerManager {
    private static final String TAG = "OfflineServerManager";
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final OfflineServerManager instance = new OfflineServerManager();
    /**
     * Static, so every caller shares the same offline configuration.
     */
    private static final OfflineConfig offlineConfig = new OfflineConfig();

    private Server server;
    /**
     * volatile because it is set and read without the lock.
     */
    private volatile boolean connectKDS;

    public static OfflineServerManager getInstance() {
        return instance;
    }

    public static OfflineConfig getOfflineConfig() {
        return offlineConfig;
    }

    private OfflineServerManager() {
    }

    /** Starts the database and both servers; only the default till serves, and only once. */
    public synchronized void startServer() {
        // Does nothing unless this device is the offline server and no server is running, so
        // repeated calls start it only once.
        if (!OfflineUtils.isOfflineServer() || isRunning()) {
            return;
        }
        Context context = CustomApplicaiton.applicaiton;
        // The debug flag comes from the app's FLAG_DEBUGGABLE bit.
        ServerDBManager.getInstance().init(context, (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 订单变化时通知厨显
        ServerDBManager.getInstance().setOnDatabaseListener(KDSDataService.getInstance());
        // Requests are held to a 10-second timeout. The listener only logs state changes.
        server = AndServer.webServer(context)
                .port(AppConst.OFFINE_SERVER_PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        XLog.i(TAG + " 离线服务已启动 port=" + AppConst.OFFINE_SERVER_PORT);
                    }

                    @Override
                    public void onStopped() {
                        XLog.i(TAG + " 离线服务已停止");
                    }

                    @Override
                    public void onException(Exception e) {
                        XLog.e(TAG + " 离线服务异常", e);
                    }
                })
                .build();
        server.startup();
        KDSDataService.getInstance().startWebSocket(0);
    }

    public synchronized void stopServer() {
        // The web socket is stopped only when a server existed. connectKDS is cleared either way.
        if (server != null) {
            server.shutdown();
            server = null;
            KDSDataService.getInstance().stopWebSocket();
        }
        connectKDS = false;
    }

    /**
     * Not synchronized as a whole, so another thread can run between the stop and the start,
     * though each step holds the lock.
     */
    public void restart() {
        stopServer();
        startServer();
    }

    public boolean isRunning() {
        // A built server that is no longer running counts as stopped, so startServer can build a
        // new one.
        return server != null && server.isRunning();
    }

    /** This till serves the others while the cloud is reachable, so changes also go out by MQTT. */
    public boolean isCenterServer() {
        // True only while serving and while DBConstHelps reports that offline mode is off.
        return isRunning() && !DBConstHelps.isIsOfflineMode();
    }

    public boolean isConnectKDS() {
        return connectKDS;
    }

    public void setConnectKDS(boolean connectKDS) {
        this.connectKDS = connectKDS;
    }
}
