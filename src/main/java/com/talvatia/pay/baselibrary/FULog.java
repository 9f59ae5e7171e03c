/*
 * Writes text logs into per-day files under two directories in the app's files dir, and packs
 * either directory into a zip in the cache dir for upload. Appending, zipping and deleting all
 * logs are static synchronized, so they share the class lock and a zip never runs while a line is
 * being written. Directories are resolved through AppGlobals.
 */
package com.talvatia.pay.baselibrary;

import com.talvatia.pay.baselibrary.util.AppGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志文件：应用日志在 files/log，设备日志（z log）在 files/zlog，打包成zip上传
 */
public class FULog {

    public static File getLogDir() {
        return dir("log");
    }

    public static File getZLogDir() {
        return dir("zlog");
    }

    private static File dir(String name) {
        File dir = new File(AppGlobals.get().getFilesDir(), name);
        // Creates the directory on each call if it is missing, so callers can write into it
        // directly.
        dir.mkdirs();
        return dir;
    }

    private static String today() {
        // The day is taken in the device's default time zone, so each file holds the lines of one
        // local day.
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    /**
     * 追加到当天的日志文件
     */
    static synchronized void append(File dir, String prefix, String log) {
        // Opened in append mode and closed after each line; the file name is the prefix, then the
        // day as yyyyMMdd, then .log.
        try (FileOutputStream out = new FileOutputStream(new File(dir, prefix + today() + ".log"), true)) {
            out.write((log + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write only goes to logcat; the line is lost and the caller is not told.
            android.util.Log.e("FULog", "append", e);
        }
    }

    /**
     * 操作记录写入日志
     */
    public static void writeActionLog(String actionLog) {
        if (actionLog != null && !actionLog.isEmpty()) {
            append(getLogDir(), "action_", actionLog);
        }
    }

    public static String logToZipPath() {
        return zip(getLogDir(), "log.zip");
    }

    public static String zLogToZipPath() {
        return zip(getZLogDir(), "zlog.zip");
    }

    /**
     * 目录下的文件打成zip，没有文件时返回null
     */
    private static synchronized String zip(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // The zip has the same name each time, so a new one replaces the previous one; clearCache
        // removes it too.
        File zip = new File(AppGlobals.get().getCacheDir(), name);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                // Only the entries listed directly in the directory are packed, each under its own
                // file name.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            android.util.Log.e("FULog", "zip", e);
            // A partly written zip is removed so that no broken archive is handed out.
            zip.delete();
            return null;
        }
        return zip.getAbsolutePath();
    }

    public static synchronized void deleteAllLog() {
        delete(getLogDir());
        delete(getZLogDir());
    }

    public static void clearCache() {
        delete(AppGlobals.get().getCacheDir());
    }

    /**
     * Empties a directory recursively but keeps the directory itself; a subdirectory's contents go
     * first, since File.delete only removes empty directories.
     */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delete(file);
                }
                file.delete();
            }
        }
    }
}
