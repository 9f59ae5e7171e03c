/*
 * Maps a table name to a local mp3 file under files/voice/table, naming the file with
 * Convert.MD5EncodeToHex of the name. downTableNameVoice only builds the URL and the target
 * location and hands them to a downloader supplied by the caller, which does the transfer. The
 * downloader must write exactly to pathName/fileName so that getTableNameVoicePath finds the file.
 */
package com.talvatia.pay.baselibrary.util;

import android.text.TextUtils;

import com.talvatia.pay.http.utils.Convert;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 桌台名称的语音文件：按名称下载到本地，叫号时播放
 */
public class VoiceUtils {

    /**
     * 下载语音文件到 pathName/fileName
     */
    public interface TableNameVoiceDownloader {
        void download(String voiceUrl, String pathName, String fileName);
    }

    private static File voiceDir() {
        return new File(AppGlobals.get().getFilesDir(), "voice/table");
    }

    private static String fileName(String tableName) {
        // Hashing gives a file-system-safe name for any table name, and the same name always maps
        // to the same file.
        return Convert.MD5EncodeToHex(tableName) + ".mp3";
    }

    public static String getTableNameVoicePath(String tableName) {
        return new File(voiceDir(), fileName(tableName)).getAbsolutePath();
    }

    /**
     * 本地没有该桌台名称的语音时，从 {@code baseUrl}voice/table?name=桌台名称 下载
     */
    public static void downTableNameVoice(String tableName, String baseUrl, TableNameVoiceDownloader downloader) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(baseUrl) || downloader == null) {
            return;
        }
        // Any existing file counts as downloaded, whatever its size.
        if (new File(getTableNameVoicePath(tableName)).exists()) {
            return;
        }
        try {
            // A "/" is inserted only when baseUrl lacks one, so "x" and "x/" both give
            // "x/voice/table?name=…"; URLEncoder turns spaces into "+".
            String url = baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "voice/table?name="
                    + URLEncoder.encode(tableName, "UTF-8");
            downloader.download(url, voiceDir().getAbsolutePath(), fileName(tableName));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not occur
            // in practice.
            throw new IllegalStateException(e);
        }
    }
}
