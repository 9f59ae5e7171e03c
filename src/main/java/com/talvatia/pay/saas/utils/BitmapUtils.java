/*
 * Loads, scales, converts and stores bitmaps. File reads are downsampled by default. Images become
 * PNG for Base64 strings or for files in the app cache, and transparent images can be laid on
 * white.
 */
package com.talvatia.pay.saas.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.CustomApplicaiton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /** 读取图片时的最大边长，避免大图占用过多内存 */
    private static final int MAX_SIDE = 1024;

    /**
     * 读取本地图片
     *
     * @param fullSize true 读取原图；false 按 {@link #MAX_SIDE} 采样缩小
     */
    public static Bitmap getImage(String path, boolean fullSize) {
        // A missing path or file returns null before any decoding.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!fullSize) {
            // The first decode reads only the size. The sample then doubles until the longer side
            // divided by it is at most 1024; for example, 4000 x 3000 needs 4 and loads at about
            // 1000 x 750.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // If the file is not an image, the size is -1, so the loop does not run and the final
            // decode returns null.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取图片并等比缩放到指定宽度
     */
    public static Bitmap getImageKeepAspect(String path, int width) {
        // The source is already capped near 1024 on its longer side and is then scaled up or down
        // to width; a zero or negative width returns it unscaled.
        Bitmap bitmap = getImage(path, false);
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        // Height keeps the ratio: for example, 1000 x 750 to width 500 gives 375. The minimum of 1
        // keeps very wide images a valid size.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 透明背景转为白色背景（签名等）
     */
    public static Bitmap toWhiteBackground(Bitmap bitmap) {
        // A new ARGB_8888 bitmap of the same size is filled white and the source is drawn over it;
        // the source itself is left unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; NO_WRAP keeps the Base64 on
        // one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Invalid Base64 throws IllegalArgumentException; bytes that are not an image give null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存为缓存目录下的 PNG
     *
     * @return 文件路径，失败时为 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = new File(CustomApplicaiton.applicaiton.getCacheDir(), "bitmap");
        // Returns null when the folder cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Files are named by the current milliseconds, so two saves in the same millisecond write
        // the same file; nothing here removes old files.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            XLog.e("保存图片失败", e);
            return null;
        }
    }
}
