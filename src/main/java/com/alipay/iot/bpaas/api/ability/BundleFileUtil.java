package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds the installed BPaaS bundle files and reads the entries they hold.
 */
public class BundleFileUtil {
    public static final String BUNDLE_DIR = "bpaas_bundles";

    /**
     * The bundle file bundleName.jar in the bundle folder of packageName (or of this app when it is
     * empty). With mustExist, null when no such file is there.
     */
    public static File findBundleFile(Context context, String bundleName, boolean mustExist, String packageName) {
        File filesDir = context.getFilesDir();
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
            try {
                filesDir = context.createPackageContext(packageName, 0).getFilesDir();
            } catch (Throwable e) {
                Logger2.warn("BundleFileUtil", "package not found: " + packageName);
                return null;
            }
        }
        File file = new File(new File(filesDir, BUNDLE_DIR), bundleName + ".jar");
        if (mustExist && !file.isFile()) {
            return null;
        }
        return file;
    }

    /**
     * The properties file entryName inside bundle; null when it is missing or cannot be read.
     */
    public static Properties readProperties(File bundle, String entryName) {
        try (ZipFile zip = new ZipFile(bundle)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            Properties properties = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                properties.load(in);
            }
            return properties;
        } catch (Throwable e) {
            Logger2.error("BundleFileUtil", "readProperties error", e);
            return null;
        }
    }
}
