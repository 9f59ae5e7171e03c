/*
 * Runs once per process at startup and brings the app's singletons up in a fixed order: language
 * texts, toasts, local storage, logging, a network snapshot and the device serial come first. A
 * separate printing process stops after the HTTP client and settings, while the main process also
 * starts MQTT, print templates, third-party pay, downloads, voice and face pay. The static
 * applicaiton field exposes the instance to code without a Context, and the wifi/eth/sim flags,
 * set here and by setNetWork, back isNetworkConnect. startNotification and stopNotification share
 * one notification id, so the second removes what the first posted.
 */
package com.talvatia.pay.saas;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.hjq.toast.Toaster;
import com.talvatia.pay.baselibrary.FULog;
import com.talvatia.pay.device.ext.ReadDeviceInfoAction;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DBSharedUtil;
import com.talvatia.pay.saas.utils.NotificationUtils;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用入口：按依赖顺序初始化多语言、日志、网络请求及各管理类
 */
public class CustomApplicaiton extends Application {

    /**
     * Assigned first in onCreate; LMAppConfig.setting reads local storage only when this is
     * non-null, and static code without a Context reaches the app through it.
     */
    public static CustomApplicaiton applicaiton;

    /** 常驻通知的 id */
    private static final int RUNNING_NOTIFICATION_ID = 1;

    /**
     * Connectivity flags: at most one is true after initNetwork, and setNetWork replaces all three
     * together.
     */
    private boolean wifi;
    private boolean eth;
    private boolean sim;

    @Override
    public void onCreate() {
        super.onCreate();
        applicaiton = this;
        // 所有文字都经 I18nUtils 取得，最先初始化
        I18nUtils.init(this);
        Toaster.init(this);
        DBSharedUtil.init(this);
        // Logging is set up before readAppSn, which may log a warning.
        initLog();
        initNetwork();
        // Reads LMAppConfig, whose static setup can restore stored settings only because
        // applicaiton is already set above.
        readAppSn();
        AppInfoUtils.getVersion(this);
        // Only this exact package name sets the flag; every other package leaves it false.
        LMAppConfig.isQssy = "com.qssy.pay.saas".equals(getPackageName());
        // Example: a process whose name is the package name plus a colon suffix counts as the
        // printer process and skips MQTT, templates, pay, download, voice and face-pay setup; a
        // null process name counts as the main process.
        if (isPrinterProcess()) {
            // 独立打印进程只需要请求与设置
            HttpUtils.init(this);
            AppSettingManager.getInstance().init(this);
            return;
        }
        HttpUtils.init(this);
        AppSettingManager.getInstance().init(this);
        MQTTManager.getInstance().init(this);
        // 打印模板读取资源用的上下文（不上报崩溃）、本地小票模板
        CrashReport.setContext(this);
        PrintTemplateManager.getTemplast().init();
        DataConstants.TicketTemplateType.refreshTemplateTypeEntityMap();
        ThirdOrderPayManager.getInstance().init(this);
        DownloadManager.getInstance().init(this);
        VoiceSpeaker.getInstance().init();
        WxFacePayManager.getInstance().init(this);
    }

    private void initLog() {
        // All levels are logged under tag saas, both to logcat and to files in FULog's log
        // directory named by date.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag("saas")
                .build();
        FilePrinter filePrinter = new FilePrinter.Builder(FULog.getLogDir().getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .build();
        XLog.init(config, new AndroidPrinter(), filePrinter);
    }

    private void initNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no network, or one that is not connected, all three flags stay false, so
        // isNetworkConnect reports false until setNetWork is called.
        if (info != null && info.isConnected()) {
            wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            eth = info.getType() == ConnectivityManager.TYPE_ETHERNET;
            sim = info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }

    /**
     * 未保存设备号时读取设备序列号（需要读取设备信息的权限）
     */
    private void readAppSn() {
        // A serial already present, from the talvatia.appSn property or local storage, is kept and
        // the device is not read.
        if (!TextUtils.isEmpty(LMAppConfig.appSn)) {
            return;
        }
        try {
            String appSn = new ReadDeviceInfoAction().handleAppSn("", false);
            // Falls back to the serial number when the device-info action returns nothing; if that
            // is empty too, initAppSn ignores it and nothing is saved.
            if (TextUtils.isEmpty(appSn)) {
                appSn = ReadDeviceInfoAction.getSerialNo();
            }
            LMAppConfig.initAppSn(appSn);
        } catch (SecurityException e) {
            XLog.w("读取设备号需要权限：" + e.getMessage());
        }
    }

    /**
     * 启动页的权限申请通过
     */
    public void onPermissionGranted() {
        readAppSn();
    }

    public void setNetWork(boolean wifi, boolean eth, boolean sim) {
        this.wifi = wifi;
        this.eth = eth;
        this.sim = sim;
    }

    public boolean isNetworkConnect() {
        // True if any one link type was connected at the last update.
        return wifi || eth || sim;
    }

    /**
     * 独立打印的进程（进程名与包名不同）
     */
    public boolean isPrinterProcess() {
        String processName = getProcessName();
        return processName != null && !processName.equals(getPackageName());
    }

    /**
     * 登录后显示常驻通知，提示应用正在运行、实时检测支付通知
     */
    public void startNotification() {
        // The channel is created before the notification that names its id, as Android 8 and later
        // require.
        NotificationUtils.setNotificationChanl(this);
        Notification notification = new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_HUAWEI_ID)
                .setContentTitle(getString(R.string.app_name) + I18nUtils.getString(R.string.zheng_zai_yun_xing))
                .setContentText(I18nUtils.getString(R.string.shi_shi_jian_ce_zhi_fu_tong_zhi))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // setOngoing keeps the user from swiping it away; posting again with the same id updates
        // the existing notification instead of adding one.
        manager.notify(RUNNING_NOTIFICATION_ID, notification);
    }

    public void stopNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same id, so it removes only the notification that startNotification
        // posted.
        manager.cancel(RUNNING_NOTIFICATION_ID);
    }
}
