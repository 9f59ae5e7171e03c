/*
 * Keeps the device clock close to a server-supplied time by trying up to three ways of setting it
 * on one background thread. requestSync turns away a call when the input is bad, a run is already
 * going, the drift is within 3 seconds, or a failure happened less than 30 minutes ago; otherwise
 * it claims the shared syncing flag and queues syncNow. syncNow tries the device-owner setTime,
 * then SystemClock.setCurrentTimeMillis, then a su date command, and stops at the first one whose
 * result verifySetTime confirms by reading the clock back. When the task ends it records success
 * or failure in lastFailElapsedTime, and that value blocks new attempts for 30 minutes after a
 * failure.
 */
package com.talvatia.pay.baselibrary.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.receiver.SystemTimeAdminReceiver;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 系统时间校准工具类
 *
 * 借助后端返回的终端时间来校准本地系统时间。
 *
 * 【通道顺序】
 *   1. 第一步：设备所有者（Android 9+）直接setTime；
 *   2. 第二步：SystemClock.setCurrentTimeMillis（需要系统签名或priv-app授予SET_TIME权限）；
 *   3. 第三步：su命令兜底；
 *
 * 【并发与冷却】
 * 使用AtomicBoolean防止并发校准，校准在单线程池执行，
 * 失败后进入30分钟冷却，成功后清除失败时间。
 *
 * 【调用方式】
 * requestSync(context, terminalTime)：传入后端返回的终端时间（毫秒），
 * 误差≤3秒直接放行不触发任何校准。
 */
public class SystemTimeSyncUtils {

    private static final String TAG = "【系统时间校准】";

    /** 误差容差3秒：误差≤3秒直接放行不触发校准 */
    private static final long VERIFY_TOLERANCE = 3000L;

    /** root(su)命令超时时间（毫秒），防止root弹窗或进程阻塞卡死 */
    private static final long ROOT_TIME_OUT = 5000L;

    /** 校准失败后的冷却时间（30分钟） */
    private static final long FAIL_COOL_DOWN = 1800000L;

    /**
     * 最近一次校准失败时的开机经过时间（elapsedRealtime）
     * 0表示未失败或已成功，用于冷却判断
     */
    private static volatile long lastFailElapsedTime = 0L;

    /**
     * A single worker thread means at most one syncNow runs at a time, and tasks run in the order
     * they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 是否正在校准中，防止并发校准 */
    private static final AtomicBoolean syncing = new AtomicBoolean(false);

    /** 设备所有者状态缓存，查询涉及系统调用，只检测一次 */
    private static volatile Boolean deviceOwnerAvailable = null;



    private SystemTimeSyncUtils() {
        // 禁止实例化
    }

    /**
     * 请求系统时间校准
     * 已有校准在执行时返回true；若当前误差≤3秒直接返回false，不触发校准、不触发冷却。
     * 若进入冷却（距上次失败未满30分钟）返回false。
     * 校准在单线程后台执行，不阻塞调用线程。
     *
     * @param context        上下文（内部会转换为ApplicationContext，避免持有Activity）
     * @param targetTimeMillis 后端返回的终端时间（毫秒）
     * @return true代表本次调用已入列或已有校准在执行；false代表输入非法、无需校准、处于冷却或提交失败
     */
    public static boolean requestSync(Context context, long targetTimeMillis) {
        // A zero or negative target is treated as invalid input, so it never reaches the drift
        // check or the cooldown.
        if (context == null || targetTimeMillis <= 0L) {
            return false;
        }

        // 正在校准中的重复触发直接放行，由首次任务负责处理
        if (syncing.get()) {
            // Returning true here reports the request as handled by the task already running, even
            // though that task works toward its own, earlier target value.
            return true;
        }

        // 先对比：误差在容差内则直接放行，不触发校准也不进入冷却
        if (!needSync(targetTimeMillis)) {
            // Drift is checked before the cooldown so that a small drift returns false without
            // touching lastFailElapsedTime. For example, a local time 2500 ms ahead of the target
            // is within 3000 ms, so nothing happens.
            return false;
        }

        // 失败冷却判断：上次失败未满30分钟则不再重试
        if (isInCoolDown()) {
            return false;
        }

        // The get() above is only a fast path; this compareAndSet is the real claim. If another
        // thread won between the two checks, this call reports true without queuing anything.
        if (!syncing.compareAndSet(false, true)) {
            return true;
        }

        try {
            // The task captures only the application context, so a queued task never keeps an
            // Activity alive.
            Context appContext = context.getApplicationContext();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean success = false;
                    try {
                        // syncNow can return true without setting anything when the drift has
                        // shrunk within tolerance by the time the task runs.
                        success = syncNow(appContext, targetTimeMillis);
                    } catch (Throwable t) {
                        XLog.e(TAG + " 校准系统时间异常", t);
                        success = false;
                    } finally {
                        // This sits in finally so that even a Throwable updates the cooldown and
                        // releases the flag. Without the release, every later call would return
                        // true and nothing would ever be queued again.
                        if (success) {
                            lastFailElapsedTime = 0L;
                        } else {
                            // The failure time uses elapsedRealtime, so the channels' own changes
                            // to the wall clock cannot shorten or lengthen the cooldown.
                            lastFailElapsedTime = SystemClock.elapsedRealtime();
                        }
                        // The flag is cleared after lastFailElapsedTime is written. A caller that
                        // sees syncing as false therefore also sees the updated failure time, by
                        // volatile ordering.
                        syncing.set(false);
                        XLog.i(TAG + " 校准任务结束 结果=" + success
                                + " 最终本地时间=" + format(System.currentTimeMillis())
                                + (success ? "" : " 进入30分钟冷却"));
                    }
                }
            });
        } catch (Throwable t) {
            // 提交任务失败，释放占用并进入冷却
            syncing.set(false);
            // If execute throws, for example RejectedExecutionException, the claim is undone and
            // the failure counts toward the cooldown just like a failed run.
            lastFailElapsedTime = SystemClock.elapsedRealtime();
            XLog.e(TAG + " 提交校准任务失败", t);
            return false;
        }

        return true;
    }

    /** 当前误差超过容差时需要校准 */
    private static boolean needSync(long targetTimeMillis) {
        // Drift in either direction counts, because the absolute value is used.
        return Math.abs(System.currentTimeMillis() - targetTimeMillis) > VERIFY_TOLERANCE;
    }

    /** 是否处于失败冷却期内 */
    private static boolean isInCoolDown() {
        // The volatile field is read once into a local, and 0 means no pending failure. Example: a
        // failure at elapsed 100000 ms still blocks at 1000000 ms (900000 < 1800000) and stops
        // blocking from 1900000 ms on.
        long lastFail = lastFailElapsedTime;
        // 使用开机经过时间，不受系统时间修改影响
        return lastFail > 0L && (SystemClock.elapsedRealtime() - lastFail) < FAIL_COOL_DOWN;
    }

    /** 真正执行一次校准，返回是否校准成功 */
    private static boolean syncNow(Context context, long targetTimeMillis) {
        long startElapsed = SystemClock.elapsedRealtime();
        long beforeMillis = System.currentTimeMillis();
        long diff = targetTimeMillis - beforeMillis;
        // Integer division truncates toward zero, so a diff of -4700 ms is logged as -4 seconds.
        long diffSeconds = diff / 1000L;
        XLog.i(TAG + " 开始校准 当前时间=" + format(beforeMillis)
                + " 目标时间=" + format(targetTimeMillis)
                + " 误差=" + diffSeconds + "秒");

        // 设备环境
        XLog.i(TAG + " 环境信息 SDK_INT=" + Build.VERSION.SDK_INT
                + " 型号=" + Build.MODEL
                + " uid=" + android.os.Process.myUid()
                + " 时区=" + TimeZone.getDefault().getID()
                + " " + getAutoTimeState(context));

        // The drift is checked again because time has passed since requestSync, and this return
        // counts as success, which clears the cooldown.
        if (Math.abs(diff) <= VERIFY_TOLERANCE) {
            XLog.i(TAG + " 误差在容差范围内，无需校准");
            return true;
        }

        // ---------- 通道一：利用设备所有者权限setTime ----------
        if (setTimeByDeviceOwner(context, targetTimeMillis)) {
            XLog.i(TAG + " 设备所有者通道校准成功 总耗时=" + (SystemClock.elapsedRealtime() - startElapsed) + "ms");
            return true;
        }

        // ---------- 通道二：SET_TIME系统权限 ----------
        // 无系统签名或priv-app授予的SET_TIME权限时SystemClock.setCurrentTimeMillis会抛异常，需捕获
        if (setTimeBySystemPermission(targetTimeMillis)) {
            XLog.i(TAG + " SET_TIME权限通道校准成功 总耗时=" + (SystemClock.elapsedRealtime() - startElapsed) + "ms");
            return true;
        }

        // ---------- 通道三：root兜底 ----------
        if (setTimeByRoot(targetTimeMillis)) {
            XLog.i(TAG + " root通道校准成功 总耗时=" + (SystemClock.elapsedRealtime() - startElapsed) + "ms");
            return true;
        }

        // 全部失败保留完整信息便于线上定位
        XLog.e(TAG + " 校准失败：设备所有者与root通道均不可用"
                + " 总耗时=" + (SystemClock.elapsedRealtime() - startElapsed) + "ms"
                + " 当前时间=" + format(System.currentTimeMillis())
                + " " + getAutoTimeState(context));
        // Every channel has failed; the runnable in requestSync turns this false into a new
        // cooldown start.
        return false;
    }

    /**
     * 通过设备所有者（DevicePolicyManager.setTime）设置系统时间
     * 仅API 28+提供且必须为设备所有者或配置文件所有者；否则跳过该通道
     * 成功设置的判定是基于setTime返回值与后续时间回读进入误差范围
     */
    private static boolean setTimeByDeviceOwner(Context context, long targetTimeMillis) {
        // VERIFY_TOLERANCE_VERSION holds 28, the API level at which DevicePolicyManager.setTime
        // becomes available.
        if (Build.VERSION.SDK_INT < VERIFY_TOLERANCE_VERSION) {
            XLog.i(TAG + " 系统版本低于Android9，跳过设备所有者通道");
            return false;
        }
        DevicePolicyManager dpm;
        try {
            // The owner check is cached, so after the first call this costs no system call.
            if (!isDeviceOwner(context)) {
                XLog.i(TAG + " 非设备所有者，跳过设备所有者通道");
                return false;
            }
            dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm == null) {
                XLog.e(TAG + " 获取DevicePolicyManager失败");
                return false;
            }
            ComponentName admin = new ComponentName(context, SystemTimeAdminReceiver.class);
            // adminActive is only logged; if the query fails the value stays false and the setTime
            // call still goes ahead.
            boolean adminActive = false;
            try {
                adminActive = dpm.isAdminActive(admin);
            } catch (Throwable t) {
                XLog.e(TAG + " 查询设备管理员激活状态异常", t);
            }
            long beforeCall = System.currentTimeMillis();
            long callStart = SystemClock.elapsedRealtime();
            // A caller that is not an owner makes this throw SecurityException, which the outer
            // catch turns into false.
            boolean result = dpm.setTime(admin, targetTimeMillis);
            long callCost = SystemClock.elapsedRealtime() - callStart;
            long afterCall = System.currentTimeMillis();
            XLog.i(TAG + " DevicePolicyManager.setTime admin=" + admin.flattenToShortString()
                    + " adminActive=" + adminActive
                    + " 返回=" + result
                    + " 耗时=" + callCost + "ms"
                    + " 调用前=" + format(beforeCall)
                    + " 调用后=" + format(afterCall)
                    + " 实际偏移=" + (afterCall - beforeCall) + "ms"
                    + " 与目标偏差=" + (afterCall - targetTimeMillis) + "ms");
            if (!result) {
                return false;
            }
            // A true return alone is not trusted; only a readback within tolerance counts as
            // success.
            boolean realAvailable = verifySetTime(targetTimeMillis);
            if (!realAvailable) {
                //输出当前自动对时状态
                XLog.e(TAG + " setTime返回成功但回读不一致 " + getAutoTimeState(context) + "（auto_time=1 时系统NTP会自动覆盖手动设置的时间）");
            }
            return realAvailable;
        } catch (Throwable t) {
            XLog.e(TAG + " DevicePolicyManager.setTime 失败", t);
            return false;
        }
    }

    private static final int VERIFY_TOLERANCE_VERSION = 28;

    /** 当前应用是否为设备所有者或配置文件所有者（结果缓存，仅检测一次） */
    private static boolean isDeviceOwner(Context context) {
        // The first result is reused for the life of the process, including a false result caused
        // by an exception. If two threads race here, both only repeat the query.
        if (deviceOwnerAvailable != null) {
            return deviceOwnerAvailable;
        }
        boolean result = false;
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm != null) {
                String pkg = context.getPackageName();
                // Profile ownership is accepted as well as device ownership.
                result = dpm.isDeviceOwnerApp(pkg) || dpm.isProfileOwnerApp(pkg);
            }

        } catch (Throwable t) {
            XLog.e(TAG + " 判断设备所有者状态异常", t);
        }
        deviceOwnerAvailable = result;
        XLog.i(TAG + " 设备所有者状态=" + result);
        return result;
    }

    /**
     * 通过SystemClock.setCurrentTimeMillis设置系统时间
     * 该接口在无SET_TIME系统权限时会抛异常，由try/catch兜底
     */
    private static boolean setTimeBySystemPermission(long targetTimeMillis) {
        long callStart;
        long callCost;
        boolean result;
        try {
            callStart = SystemClock.elapsedRealtime();
            // Without the SET_TIME permission this throws, and the catch below treats the channel
            // as unavailable.
            result = SystemClock.setCurrentTimeMillis(targetTimeMillis);
            callCost = SystemClock.elapsedRealtime() - callStart;
        } catch (Throwable t) {
            // 无SET_TIME权限时抛出异常
            XLog.i(TAG + " SystemClock.setCurrentTimeMillis 不可用："
                    + t.getClass().getSimpleName() + "（需要系统签名或priv-app授予SET_TIME权限）");
            return false;
        }
        long afterCall = System.currentTimeMillis();
        XLog.i(TAG + " SystemClock.setCurrentTimeMillis 返回=" + result
                + " 耗时=" + callCost + "ms"
                + " 调用后=" + format(afterCall)
                + " 与目标偏差=" + (afterCall - targetTimeMillis) + "ms");
        // Short-circuit evaluation: when the call returns false, the readback is skipped.
        return result && verifySetTime(targetTimeMillis);
    }

    /**
     * 通过root(su)执行date命令设置系统时间
     * 目标时间转换为 @秒 格式传给date命令
     */
    private static boolean setTimeByRoot(long targetTimeMillis) {
        Process process = null;
        try {
            // The milliseconds are dropped, so the new time can lag the target by up to 999 ms,
            // which is well within the 3000 ms tolerance.
            long targetSeconds = targetTimeMillis / 1000L;
            String cmd = "date -s @" + targetSeconds;
            // The whole date command is passed as one argument to su -c. stderr is merged into
            // stdout so that readOutput captures error text too.
            process = new ProcessBuilder("su", "-c", cmd)
                    .redirectErrorStream(true)
                    .start();
            // A su prompt nobody answers would block waitFor indefinitely, so a bounded poll is
            // used here instead.
            if (!waitProcess(process)) {
                XLog.e(TAG + " su命令超时未返回，命令=" + cmd);
                return false;
            }
            // After waitProcess returns true the process has ended, so exitValue does not throw.
            int exitCode = process.exitValue();
            XLog.i(TAG + " su命令=" + cmd + " 退出码=" + exitCode
                    + " 输出=" + readOutput(process));
            return exitCode == 0 && verifySetTime(targetTimeMillis);
        } catch (Throwable t) {
            XLog.i(TAG + " 通过root设置时间失败："
                    + t.getClass().getSimpleName() + " " + t.getMessage()
                    + "（su不存在或未对应用授权，属预期分支）");
        } finally {
            // The process is destroyed on every path to release its resources; it may already have
            // been destroyed by waitProcess.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
        return false;
    }

    /** 等待进程结束，避免root弹窗/进程阻塞导致卡死 */
    private static boolean waitProcess(Process process) {
        long start = SystemClock.elapsedRealtime();
        // Polls every 100 ms for up to 5000 ms, which is about 50 checks.
        while ((SystemClock.elapsedRealtime() - start) < ROOT_TIME_OUT) {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running,
                // and that exception serves as the "not finished" signal.
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException notFinished) {
                // 尚未结束，短暂等待
                SystemClock.sleep(100L);
            }
        }
        // 超时强制结束进程
        try {
            // Killing the process on timeout stops a stuck su prompt from outliving the attempt.
            process.destroy();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /** 读取进程输出（超过512字符后停止读取），失败时返回空串 */
    private static String readOutput(Process process) {
        InputStream in = null;
        try {
            in = process.getInputStream();
            // Output is read in 256-byte chunks and decoded with the platform default charset.
            byte[] buffer = new byte[256];
            StringBuilder sb = new StringBuilder();
            int len;
            while ((len = in.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len));
                // The cap is checked after appending, so the result can exceed 512 characters by
                // up to one chunk.
                if (sb.length() > 512) {
                    break;
                }
            }
            return sb.toString().trim();
        } catch (Throwable ignored) {
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable ignored) {
            }
        }
    }


    /**
     * 多次回读系统时间，判断是否真正生效
     * 最多采样5次，每次间隔200ms，任一次进入容差即成功，并记录每次误差
     */
    private static boolean verifySetTime(long targetTimeMillis) {
        // Five samples with a 200 ms sleep after each miss, so a failed verification takes about
        // one second.
        int maxSamples = 5;
        long interval = 200L;
        StringBuilder diffHistory = new StringBuilder();
        for (int i = 0; i < maxSamples; i++) {
            long nowMillis = System.currentTimeMillis();
            // The real clock keeps running after it is set, so a correct set shows a small
            // positive diff that grows with each sample, while an override by automatic time sync
            // shows the old drift again.
            long diff = nowMillis - targetTimeMillis;
            if (i > 0) {
                diffHistory.append(",");
            }
            diffHistory.append("第").append(i + 1).append("次偏差=").append(diff).append("ms");
            if (Math.abs(diff) <= VERIFY_TOLERANCE) {
                XLog.i(TAG + " 回读系统时间=" + format(nowMillis)
                        + " 与目标偏差=" + diff + "ms 校准成功"
                        + " 采样[" + diffHistory + "]");
                return true;
            }
            // Waiting between samples gives a change that is applied late time to show up before
            // the channel is judged a failure.
            SystemClock.sleep(interval);
        }
        XLog.e(TAG + " 回读系统时间未生效"
                + " 当前=" + format(System.currentTimeMillis())
                + " 目标=" + format(targetTimeMillis)
                + " 采样[" + diffHistory + "]");
        return false;
    }

    /** 读取自动对时/自动时区开关状态（仅用于日志定位） */
    private static String getAutoTimeState(Context context) {
        try {
            // Missing settings read as 0; the values appear only in log text and never affect the
            // result.
            int autoTime = Settings.Global.getInt(
                    context.getContentResolver(), Settings.Global.AUTO_TIME, 0);
            int autoTimeZone = Settings.Global.getInt(
                    context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
            return "auto_time=" + autoTime + " auto_time_zone=" + autoTimeZone;
        } catch (Throwable t) {
            return "auto_time读取失败";
        }
    }

    /** 格式化时间戳便于日志查看，失败时返回原始数值 */
    private static String format(long millis) {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe
            // and format is called from both the caller thread and the worker thread.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        } catch (Throwable t) {
            return String.valueOf(millis);
        }
    }
    
}
