package com.pax.poslink;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a signature file as a picture. The file holds the pen's points as "x,y" separated by '^';
 * the point "0,65535" lifts the pen, and a trailing '~' ends the data.
 */
final class SignatureConverter {
    static final int PEN_UP_Y = 65535;
    static final int MARGIN = 10;

    private SignatureConverter() {
    }

    /**
     * Writes the signature at pathSig as picFileName in the same folder: a JPEG when the format
     * option (or, without one, the file name) says "jpg"/"jpeg", else a PNG. Returns 0, or -1 when
     * the file holds no points.
     */
    static int convertSigToPic(String pathSig, String picFileName, String option) throws IOException {
        String text = new String(Files.readAllBytes(new File(pathSig).toPath()), StandardCharsets.ISO_8859_1).trim();
        if (text.endsWith("~")) {
            text = text.substring(0, text.length() - 1);
        }
        List<int[]> points = new ArrayList<>();
        int maxX = 0;
        int maxY = 0;
        for (String item : text.split("\\^")) {
            String[] xy = item.trim().split(",");
            if (xy.length != 2) {
                continue;
            }
            int x = Integer.parseInt(xy[0].trim());
            int y = Integer.parseInt(xy[1].trim());
            points.add(new int[]{x, y});
            if (y != PEN_UP_Y) {
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        if (points.isEmpty()) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(maxX + 2 * MARGIN, maxY + 2 * MARGIN, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2f);
        int[] last = null;
        for (int[] point : points) {
            if (point[1] == PEN_UP_Y) {
                last = null;
                continue;
            }
            if (last != null) {
                canvas.drawLine(last[0] + MARGIN, last[1] + MARGIN, point[0] + MARGIN, point[1] + MARGIN, paint);
            } else {
                canvas.drawPoint(point[0] + MARGIN, point[1] + MARGIN, paint);
            }
            last = point;
        }
        String kind = (option == null || option.isEmpty() ? picFileName : option).toLowerCase();
        boolean jpeg = kind.endsWith("jpg") || kind.endsWith("jpeg");
        File picture = new File(picFileName);
        if (!picture.isAbsolute()) {
            picture = new File(new File(pathSig).getAbsoluteFile().getParentFile(), picFileName);
        }
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return 0;
    }
}
