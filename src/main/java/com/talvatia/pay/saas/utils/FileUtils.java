/*
 * Manages files under the app's files and cache directories: it creates the shopPic and productPic
 * folders and resolves image paths into them, measures and formats the Glide disk cache size,
 * takes names out of URLs, deletes trees recursively, reads streams as UTF-8 and extracts zip
 * archives. The two directory fields are shared static state filled by initFilePath, and both
 * image path getters call it themselves while the field is still null, so callers need no set-up
 * order.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.model.ProductModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地文件：门店图片（logo 等，按字段 key 命名）、商品图片、缓存
 */
public class FileUtils {

    /** 门店图片目录，{@link #initFilePath()} 之前为 null */
    public static String shopPicParent;
    /** 商品图片目录 */
    public static String productPicParent;

    /**
     * mkdirs returns false without failing when a folder already exists, so repeated calls only
     * recompute the same two paths.
     */
    public static void initFilePath() {
        File files = CustomApplicaiton.applicaiton.getFilesDir();
        File shop = new File(files, "shopPic");
        File product = new File(files, "productPic");
        shop.mkdirs();
        product.mkdirs();
        shopPicParent = shop.getPath();
        productPicParent = product.getPath();
    }

    /**
     * 门店图片的本地路径（下载时以字段 key 为文件名）
     */
    public static String getShopPic(String key) {
        // Without this the concatenation below would produce a path starting with the text "null".
        if (shopPicParent == null) {
            initFilePath();
        }
        return shopPicParent + File.separator + key;
    }

    /**
     * 商品图片：已下载到本地时为文件路径，否则为图片地址
     */
    public static String getProductPic(ProductModel model, ProductConst.ProductPicType picType) {
        if (model == null) {
            return null;
        }
        if (productPicParent == null) {
            initFilePath();
        }
        // Local files are named goodsId_typeKey, e.g. id 123 with key k gives productPic/123_k;
        // when that file is absent the tiny picture address is returned whatever picType was asked
        // for.
        File local = new File(productPicParent, model.getGoodsId() + "_" + picType.getKey());
        return local.exists() ? local.getPath() : model.getGoodsPicTiny();
    }

    /**
     * 缓存目录，以分隔符结尾
     */
    public static String getCache() {
        // The trailing separator lets callers append a file name directly.
        return CustomApplicaiton.applicaiton.getCacheDir().getPath() + File.separator;
    }

    public static long getGlideCacheSize() {
        // A missing cache folder gives 0.
        return getSize(new File(CustomApplicaiton.applicaiton.getCacheDir(), "image_manager_disk_cache"));
    }

    /**
     * Recursive sum of lengths; listFiles returns null for a plain file, which ends the recursion
     * with that file's own length.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * 文件大小的显示，如 1536 -> 1.50KB
     */
    public static String formetFileSize(long size) {
        // Steps are powers of 1024, e.g. 1536 is not below 1024 but is below 1048576, so 1536 /
        // 1024 = 1.5 prints as "1.50KB"; sizes under 1024 print as whole bytes such as "512B", and
        // anything from 1 GiB up is shown in GB.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024d / 1024) + "MB";
        }
        return df.format(size / 1024d / 1024 / 1024) + "GB";
    }

    /**
     * 地址或路径中的文件名（去掉参数）
     */
    public static String getFileName(String url) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean deleteFile(String path) {
        // A null path counts as nothing deleted.
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory; only the top
        // entry's delete result is returned, and a child that stays behind makes that result
        // false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 读取流的全部内容（UTF-8），读完后关闭
     */
    public static String getFileContent(InputStream in) throws IOException {
        // try-with-resources closes the caller's stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding the whole byte array at once keeps multi-byte UTF-8 characters that span
            // two 8192-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static String getContentWithFile(File file) throws IOException {
        // The stream opened here is closed by getFileContent; a missing file throws
        // FileNotFoundException, which is an IOException.
        return getFileContent(new FileInputStream(file));
    }

    /**
     * 解压 zip 到目录
     *
     * @param charsetName 文件名的编码，null 时为 UTF-8
     */
    public static void unzip(String zipPath, String destDir, String charsetName) throws IOException {
        // An unknown or illegal charset name throws before the zip file is opened.
        Charset charset = charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
        File dest = new File(destDir);
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)), charset)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" that lands
                // outside destDir ends the whole extraction with IOException; entries already
                // written stay on disk.
                String destPath = dest.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                // Adding the separator keeps a sibling folder like dest2 from matching the prefix
                // dest.
                if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come before any entry for its folder, so its parent folders are
                // created each time; an existing file is truncated and overwritten.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file receives only its own bytes.
                    while ((len = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
