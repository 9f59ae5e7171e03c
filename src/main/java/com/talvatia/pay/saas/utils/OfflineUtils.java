/*
 * Decides whether this terminal is the local offline host, a client of one, or neither, and
 * whether requests should go to that host. The role comes from the logged-in user's default-device
 * flag; a client's host address is kept in SharedPreferencesUtil and mirrored into
 * SettingConst.offlineHost. Two volatile flags hold runtime state: enableOffline, switched on when
 * the cloud service fails, and offlineConnect, set from request results and tests and reset when
 * the host or software version changes. isConnectOffline combines them with the host's own server
 * state to pick the route.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.http.NetworkConnectManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 离线（局域网主机）模式的状态。
 * <p>
 * 门店的默认终端是离线主机，在 {@link AppConst#OFFINE_SERVER_PORT} 上为其他终端提供服务；
 * 云端服务异常时（{@link #setEnableOffline(boolean)}），副机的请求改发到主机（{@link #getOfflineUrl()}）。
 */
public class OfflineUtils {

    private static final String KEY_OFFLINE_HOST = "offline_host";
    private static final String KEY_OFFLINE_SOFT_VER = "offline_soft_ver";

    public static final int OFFLINE_TYPE_NONE = 0;
    public static final int OFFLINE_TYPE_SERVER = 1;
    public static final int OFFLINE_TYPE_CLIENT = 2;

    /**
     * volatile makes writes visible across threads; each flag is only read or written whole, and
     * the read before the write in setEnableOffline serves only the log.
     */
    private static volatile boolean enableOffline;
    private static volatile boolean offlineConnect;

    /**
     * 本机是否为离线主机（门店的默认终端）
     */
    public static boolean isOfflineServer() {
        // When nobody is logged in this is never the host, so getOfflineType falls through to
        // client or none.
        if (!LoginCtrl.getInstance().isLogin()) {
            return false;
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        return userModel != null && userModel.isDefaultDevice();
    }

    public static int getOfflineType() {
        if (isOfflineServer()) {
            return OFFLINE_TYPE_SERVER;
        }
        // A saved host address alone makes this terminal a client; an empty address means no
        // offline mode.
        return TextUtils.isEmpty(getOfflineHost()) ? OFFLINE_TYPE_NONE : OFFLINE_TYPE_CLIENT;
    }

    /**
     * 离线主机的地址：主机为本机的局域网地址，副机为保存的主机地址
     */
    public static String getOfflineHost() {
        if (isOfflineServer()) {
            // The host reports its LAN address here, while getOfflineUrl uses loopback for itself.
            return FUNetworkUtils.getBestIp();
        }
        return SharedPreferencesUtil.get(KEY_OFFLINE_HOST, "");
    }

    /**
     * 保存主机地址
     *
     * @param isServer 本机即为主机（地址为本机回环地址）
     */
    public static void saveOfflineHost(boolean isServer, String host) {
        String value = isServer ? "127.0.0.1" : (host == null ? "" : host.trim());
        SharedPreferencesUtil.put(KEY_OFFLINE_HOST, value);
        SettingConst.offlineHost = value;
        // 新主机需要重新确认连接
        offlineConnect = false;
        XLog.d("离线主机地址变更 host=" + value + " isServer=" + isServer);
    }

    /**
     * 启动时读取保存的主机地址；软件版本变化后主机的接口可能不同，连接状态需要重新确认
     */
    public static void loadOfflineConfig(String softVer) {
        SettingConst.offlineHost = getOfflineHost();
        String lastVer = SharedPreferencesUtil.get(KEY_OFFLINE_SOFT_VER, "");
        // TextUtils.equals treats null and "" as different, and null is stored as "", so a null
        // softVer clears offlineConnect on every call.
        if (!TextUtils.equals(lastVer, softVer)) {
            offlineConnect = false;
            SharedPreferencesUtil.put(KEY_OFFLINE_SOFT_VER, softVer == null ? "" : softVer);
        }
    }

    public static String getOfflineUrl() {
        String host = isOfflineServer() ? "127.0.0.1" : getOfflineHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return "http://" + host + ":" + AppConst.OFFINE_SERVER_PORT + "/";
    }

    public static boolean isServerError() {
        return NetworkConnectManager.getInstance().isServerError();
    }

    public static void setEnableOffline(boolean enable) {
        if (enableOffline != enable) {
            XLog.d("离线模式 " + (enable ? "开启" : "关闭"));
        }
        enableOffline = enable;
    }

    /**
     * 云端服务异常，启用了离线模式
     */
    public static boolean isEnableOffline() {
        return enableOffline;
    }

    public static void setOfflineConnect(boolean connect) {
        offlineConnect = connect;
    }

    /**
     * 与主机的连接是否正常（最近一次请求的结果）
     */
    public static boolean isOfflineConnect() {
        return offlineConnect;
    }

    public static boolean isOfflineServerRunning() {
        return OfflineServerManager.getInstance().isRunning();
    }

    /**
     * 请求是否发到离线主机：离线模式下，主机的服务在运行，或副机与主机连接正常
     */
    public static boolean isConnectOffline() {
        // Needs offline mode and a known host; after that the host needs its own server running,
        // while a client needs a good result from its last contact.
        if (!enableOffline || getOfflineUrl() == null) {
            return false;
        }
        return isOfflineServer() ? isOfflineServerRunning() : offlineConnect;
    }

    /**
     * 离线模式下可以在本地完成收款
     */
    public static boolean useOffline() {
        // Gives exactly the same answer as isConnectOffline.
        return isConnectOffline();
    }

    /**
     * 必须发到主机的请求在没有主机时直接失败
     *
     * @return 无法请求时的结果，可以请求时为 null
     */
    public static HttpStatus offlineErrorStatus() {
        // Null means go ahead: a host URL exists and, on the host itself, the server is running;
        // otherwise an error status marked offlineRequest is returned.
        if (getOfflineUrl() != null && (!isOfflineServer() || isOfflineServerRunning())) {
            return null;
        }
        HttpStatus status = HttpStatus.newErrorState(I18nUtils.getString(R.string.li_xian_lian_jie_yi_chang));
        status.offlineRequest = true;
        return status;
    }

    /**
     * 测试与主机的连接：true 时立即把连接状态置为正常，否则等待下一次请求的结果
     *
     * @param message 测试说明，写入日志
     */
    public static void offlineTestState(boolean connect, String message) {
        // false leaves the current flag unchanged and does not clear it.
        if (connect) {
            offlineConnect = true;
        }
        XLog.d("离线连接测试 connect=" + connect + (message == null ? "" : " " + message));
    }
}
