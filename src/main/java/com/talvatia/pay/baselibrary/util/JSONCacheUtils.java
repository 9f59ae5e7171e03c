/*
 * Caches strings in one UTF-8 file per key, inside the json_cache folder of the app's files
 * directory. A key becomes a file name by replacing every character other than letters, digits,
 * "_", "." and "-" with "_", so "a/b" and "a:b" share one file. All public methods are
 * synchronized on the class, so within one process a read never sees a half-written file from put.
 */
package com.talvatia.pay.baselibrary.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 较大的 json 字符串缓存，每个 key 一个文件
 */
public class JSONCacheUtils {

    private static File dir() {
        File dir = new File(AppGlobals.get().getFilesDir(), "json_cache");
        // mkdirs runs on every access so the folder is recreated if it was deleted; a failure here
        // shows up later as an IOException.
        dir.mkdirs();
        return dir;
    }

    private static File file(String key) {
        return new File(dir(), key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public static synchronized String get(String key, String defValue) {
        File file = file(key);
        if (!file.exists()) {
            // A missing file and a read error both return defValue.
            return defValue;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return defValue;
        }
    }

    public static synchronized void put(String key, String value) {
        if (value == null) {
            // A null value deletes the entry, so a later get returns defValue.
            remove(key);
            return;
        }
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Unlike get, a write failure is rethrown unchecked, so callers see lost writes.
            throw new IllegalStateException("JSONCacheUtils.put " + key, e);
        }
    }

    public static synchronized void remove(String key) {
        file(key).delete();
    }

    public static synchronized void removeByKeyStartsWith(String prefix) {
        // The prefix is cleaned the same way as keys, so it compares against the stored file names
        // and not the raw keys.
        String name = file(prefix).getName();
        File[] files = dir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(name)) {
                    file.delete();
                }
            }
        }
    }
}
