package com.talvatia.pay.device.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码与条码图片（ZXing）
 */
public class QRCodeUtil {

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, format == BarcodeFormat.QR_CODE ? 1 : 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            Log.e("QRCodeUtil", "encode " + format + " " + content, e);
            return null;
        }
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    /**
     * 中间带 logo（边长为二维码的 1/5）的二维码
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, Bitmap logo) {
        Bitmap qr = createQRCodeBitmap(content, width, height);
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.min(result.getWidth(), result.getHeight()) / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
        new android.graphics.Canvas(result).drawBitmap(scaled, (result.getWidth() - size) / 2f,
                (result.getHeight() - size) / 2f, null);
        return result;
    }

    /**
     * Code128 条码
     */
    public static Bitmap createBarcode(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    public static Bitmap createBarcodeByEAN13(String content, int width, int height) {
        return encode(content, BarcodeFormat.EAN_13, width, height);
    }
}
