package com.alipay.iot.sdk.iohub;

import android.util.Log;

/**
 * 自定义日志
 */
public class CustomLog {

    /**
     * 自定义日志接口
     */
    public interface Logger {

        void v(String TAG, String msg);

        void v(String TAG, String msg, Throwable tr);

        void d(String TAG, String msg);

        void d(String TAG, String msg, Throwable tr);

        void i(String TAG, String msg);

        void i(String TAG, String msg, Throwable tr);

        void w(String TAG, String msg);

        void w(String TAG, String msg, Throwable tr);

        void e(String TAG, String msg);

        void e(String TAG, String msg, Throwable tr);
    }

    /**
     * Holds at most one logger, and registering replaces the previous one. While it is null,
     * output goes only to android.util.Log.
     */
    public static Logger mLogger;

    /**
     * 注册自定义日志
     * @param logger
     * 日志处理对象
     */
    public static synchronized void registerLogger(Logger logger) {
        // Passing null here has the same effect as unregisterLogger().
        mLogger = logger;
    }
    
    /**
     * 反注册自定义日志
     */
    public static synchronized void unregisterLogger() {
        mLogger = null;
    }

    /**
     * 打印VERBOSE等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     */
    public static synchronized void v(String TAG, String msg) {
        // Every method forwards to the registered logger first and then always writes to
        // android.util.Log as well, so a logger adds output rather than replacing it. All methods
        // synchronize on the class, so the logger cannot be swapped or cleared between the null
        // check and the call. The same lock serializes all logging, so a logger that blocks holds
        // up every caller.
        if (mLogger != null) {
            mLogger.v(TAG, msg);
        }

        Log.v(TAG, msg);
    }

    /**
     * 打印VERBOSE等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     * @param tr
     * 打印对象
     */
    public static synchronized void v(String TAG, String msg, Throwable tr) {
        if (mLogger != null) {
            mLogger.v(TAG, msg, tr);
        }
        Log.v(TAG, msg, tr);
    }

    /**
     * 打印DEBUG等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     */
    public static synchronized void d(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.d(TAG, msg);
        }
        Log.d(TAG, msg);
    }

    /**
     * 打印DEBUG等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     * @param tr
     * 打印对象
     */
    public static synchronized void d(String TAG, String msg, Throwable tr) {
        if (mLogger != null) {
            mLogger.d(TAG, msg, tr);
        }
        Log.d(TAG, msg, tr);
    }

    /**
     * 打印INFO等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     */
    public static synchronized void i(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.i(TAG, msg);
        }
        Log.i(TAG, msg);
    }

    /**
     * 打印INFO等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     * @param tr
     * 打印对象
     */
    public static synchronized void i(String TAG, String msg, Throwable tr) {
        if (mLogger != null) {
            mLogger.i(TAG, msg, tr);
        }
        Log.i(TAG, msg, tr);
    }
    
    /**
     * 打印WARNING等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     */
    public static synchronized void w(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.w(TAG, msg);
        }
        Log.w(TAG, msg);
    }

    /**
     * 打印WARNING等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     * @param tr
     * 打印对象
     */
    public static synchronized void w(String TAG, String msg, Throwable tr) {
        if (mLogger != null) {
            mLogger.w(TAG, msg, tr);
        }
        Log.w(TAG, msg, tr);
    }
    
    /**
     * 打印ERROR等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     */
    public static synchronized void e(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.e(TAG, msg);
        }
        Log.e(TAG, msg);
    }

    /**
     * 打印ERROR等级日志
     * @param TAG
     * 日志标签
     * @param msg
     * 打印信息
     * @param tr
     * 打印对象
     */
    public static synchronized void e(String TAG, String msg, Throwable tr) {
        if (mLogger != null) {
            mLogger.e(TAG, msg, tr);
        }
        Log.e(TAG, msg, tr);
    }
}
