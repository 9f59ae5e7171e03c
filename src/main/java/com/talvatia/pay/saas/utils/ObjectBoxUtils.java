/*
 * Remembers an ObjectBox database error in a private preference file and, on the next start,
 * deletes the objectbox folder under filesDir. addErrorListener sets the flag when the store
 * reports an exception; objectBoxCheckError reads the flag, deletes the folder and clears the
 * flag, so it has to run before the BoxStore is built for the new store to start from an empty
 * folder.
 */
package com.talvatia.pay.saas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvishew.xlog.XLog;

import java.io.File;

import io.objectbox.BoxStore;

/**
 * ObjectBox 数据库的异常处理：运行中出现数据库异常时记下标记，下次打开前删除损坏的数据库
 */
public class ObjectBoxUtils {

    private static final String FILE_NAME = "objectbox_state";
    private static final String KEY_DB_ERROR = "db_error";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 上次运行出现过数据库异常时，删除数据库目录后重新创建
     */
    public static void objectBoxCheckError(Context context, String tag) {
        SharedPreferences sp = sp(context);
        if (!sp.getBoolean(KEY_DB_ERROR, false)) {
            return;
        }
        File dir = new File(context.getFilesDir(), "objectbox");
        XLog.w(tag + " 上次运行数据库异常，删除数据库 " + dir.getPath());
        DBFileUtils.deleteFile(dir.getPath());
        // commit writes at once, so the cleared flag is on disk before startup goes on; the flag
        // is cleared whatever the deletion reports.
        sp.edit().putBoolean(KEY_DB_ERROR, false).commit();
    }

    /**
     * 调试时记录数据库的内容概况
     */
    public static void startBroswer(String tag, Context context, BoxStore boxStore, boolean isDebug) {
        if (!isDebug || boxStore == null) {
            return;
        }
        XLog.d(tag + " 数据库已打开 " + new File(context.getFilesDir(), "objectbox").getPath());
    }

    public static void addErrorListener(BoxStore boxStore) {
        final Context context = com.talvatia.pay.saas.CustomApplicaiton.applicaiton;
        // The listener captures the application context once; while that is null, errors are only
        // logged and no flag is saved.
        boxStore.setDbExceptionListener(e -> {
            XLog.e("数据库异常", e);
            if (context != null) {
                // commit rather than apply saves the flag before the listener returns.
                sp(context).edit().putBoolean(KEY_DB_ERROR, true).commit();
            }
        });
    }
}
