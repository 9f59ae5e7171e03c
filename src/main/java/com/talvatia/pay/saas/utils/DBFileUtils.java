/*
 * Deletes a file or a directory tree, children first, and reports whether the top entry is gone.
 */
package com.talvatia.pay.saas.utils;

import java.io.File;

/**
 * 数据库文件操作
 */
public class DBFileUtils {

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // An entry that does not exist counts as deleted.
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; if one remains, the directory's own delete fails and
                // false is returned.
                delete(child);
            }
        }
        return file.delete();
    }
}
