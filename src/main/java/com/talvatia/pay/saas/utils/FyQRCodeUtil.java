/*
 * Turns content into a Bitmap in one of two ways. Plain text is encoded as a QR code through
 * QRCodeUtil. A data:image string has its base64 payload decoded with BitmapUtils and the image
 * shrunk to fit the requested size. The four-argument createQRCodeBitmap returns null for null
 * content, when the logged-in user's isNotPayBarcode setting applies, or when image data lacks the
 * base64 marker or fails to decode.
 */
package com.talvatia.pay.saas.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.saas.login.LoginCtrl;

/**
 * 二维码工具类
 * 判断并解析图片类型
 *
 * data:image.....base64,ABCDEFG；
 *
 */
public class FyQRCodeUtil {

    private static final String TAG = "FyQRCodeUtil";

    public static final String IMAGE_DATA_PREFIX = "data:image";

    private static final String BASE64_SPLIT = "base64,";

    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, true);
    }

    /**
     *
     * @param content 二维码内容 / data:image base64
     * @param widthPix
     * @param heightPix
     * @param drawCollectionLogo 为true时，若用户设置不显示付款码则返回null
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, boolean drawCollectionLogo) {
        if (content == null) {
            return null;
        }

        // The three-argument overload passes true, so its callers are always subject to this user
        // check; passing false skips it.
        if (drawCollectionLogo){
            if (LoginCtrl.getInstance().getUserModel().isNotPayBarcode()){
                return null;
            }
        }

        if (isImageData(content)) {
            return createBitmapFromImageData(content, widthPix, heightPix);
        }

        return QRCodeUtil.createQRCodeBitmap(content, widthPix, heightPix);
    }


    public static boolean isImageData(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Case-insensitive prefix test after trimming, so DATA:IMAGE/png also counts as image
        // data.
        return content.trim().regionMatches(true, 0, IMAGE_DATA_PREFIX, 0, IMAGE_DATA_PREFIX.length());
    }

    public static String toLogText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (!isImageData(content)) {
            return content;
        }
        // Image data is replaced by a length-only summary so log lines stay short.
        return IMAGE_DATA_PREFIX + "...(image data omitted, length=" + content.length() + ")";
    }

    private static Bitmap createBitmapFromImageData(String content, int drawSize, int drawSize2) {
        content = content.trim();
        int splitIndex = content.indexOf(BASE64_SPLIT);
        if (splitIndex < 0) {
            XLog.w(TAG + " image data missing base64 split, content=" + content.substring(0, Math.min(content.length(), 32)));
            return null;
        }

        // Spaces are turned back into '+', which base64 uses and which a space never validly
        // replaces.
        String rawData = content.substring(splitIndex + BASE64_SPLIT.length()).replace(' ', '+');

        Bitmap bitmap = BitmapUtils.base64ToBitmap(rawData);
        if (bitmap == null) {
            XLog.w(TAG + " decode image data failed");
            return null;
        }
        return fitBitmap(bitmap, drawSize, drawSize2);
    }

    private static Bitmap fitBitmap(Bitmap source, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return source;
        }
        // Only shrinks, keeping the aspect ratio: 400 by 200 into 200 by 200 gives scale 0.5 and a
        // 200 by 100 result, with each side at least 1 pixel.
        float scale = Math.min(maxWidth * 1.0f / width, maxHeight * 1.0f / height);
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)),
                true);
        // The source is recycled only when a new bitmap was created, so the caller holds just the
        // returned one.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
