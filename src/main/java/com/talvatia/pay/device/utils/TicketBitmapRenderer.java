package com.talvatia.pay.device.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.QrcodeBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 把小票的行画成图片：纸宽 58mm 为 384 点，其他 576 点
 */
public class TicketBitmapRenderer implements SSDeviceManager.BitmapRenderer {

    private static final int PADDING = 4;

    private static int paperDots(TicketPrintBean bean) {
        return bean.getWidth() == 58 ? 384 : 576;
    }

    private static TextPaint paint(AbstractLineBean line, boolean bold) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        TicketTextSize size = line.textSize == null ? TicketTextSize.FONT_SIZE_NORMAL : line.textSize;
        paint.setTextSize(size.getImgSize());
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setColor(line.isRedPrint ? Color.RED : Color.BLACK);
        return paint;
    }

    /**
     * 一行画成一张图，HIDE 的行返回null
     */
    private Bitmap renderLine(AbstractLineBean line, int width) {
        if (line == null || line.textSize == TicketTextSize.HIDE) {
            return null;
        }
        if (line instanceof SimpleLineBean) {
            SimpleLineBean bean = (SimpleLineBean) line;
            TextPaint paint = paint(bean, bean.textEmphasized);
            List<String> parts = wrap(bean.text == null ? "" : bean.text, paint, width);
            int lineHeight = (int) Math.ceil(paint.descent() - paint.ascent());
            Bitmap bitmap = blank(width, lineHeight * parts.size());
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < parts.size(); i++) {
                float textWidth = paint.measureText(parts.get(i));
                canvas.drawText(parts.get(i), x(bean.align, width, textWidth, 0), i * lineHeight - paint.ascent(), paint);
            }
            return bitmap;
        }
        if (line instanceof ColumnLineBean) {
            ColumnLineBean bean = (ColumnLineBean) line;
            bean.updateAlign();
            TextPaint paint = paint(bean, bean.textEmphasized);
            int lineHeight = (int) Math.ceil(paint.descent() - paint.ascent());
            int total = 0;
            for (int w : bean.widths) {
                total += Math.max(0, w);
            }
            List<List<String>> cells = new ArrayList<>();
            int[] colWidths = new int[bean.texts.length];
            int rows = 1;
            for (int i = 0; i < bean.texts.length; i++) {
                colWidths[i] = total == 0 ? width / bean.texts.length : width * Math.max(0, bean.widths[i]) / total;
                List<String> parts = wrap(bean.texts[i] == null ? "" : bean.texts[i], paint, Math.max(1, colWidths[i] - PADDING));
                cells.add(parts);
                rows = Math.max(rows, parts.size());
            }
            Bitmap bitmap = blank(width, lineHeight * rows);
            Canvas canvas = new Canvas(bitmap);
            int left = 0;
            for (int i = 0; i < cells.size(); i++) {
                for (int r = 0; r < cells.get(i).size(); r++) {
                    String part = cells.get(i).get(r);
                    canvas.drawText(part, x(bean.aligns[i], colWidths[i], paint.measureText(part), left),
                            r * lineHeight - paint.ascent(), paint);
                }
                left += colWidths[i];
            }
            return bitmap;
        }
        Bitmap image = null;
        TicketAlign align = TicketAlign.CENTER;
        if (line instanceof TicketImageBean) {
            image = ((TicketImageBean) line).image;
            align = ((TicketImageBean) line).align;
        } else if (line instanceof BarCodeBean) {
            image = QRCodeUtil.createBarcode(((BarCodeBean) line).getContent(), width * 3 / 4, ((BarCodeBean) line).barHeight);
            align = ((BarCodeBean) line).align;
        } else if (line instanceof QrcodeBean) {
            image = QRCodeUtil.createQRCodeBitmap(((QrcodeBean) line).qrcoddeStr, width / 2, width / 2);
            align = ((QrcodeBean) line).align;
        }
        if (image == null) {
            return null;
        }
        if (image.getWidth() > width) {
            image = PrintUtils.resizeImage(image, width, Math.max(1, image.getHeight() * width / image.getWidth()));
        }
        Bitmap bitmap = blank(width, image.getHeight());
        new Canvas(bitmap).drawBitmap(image, x(align, width, image.getWidth(), 0), 0, null);
        return bitmap;
    }

    private static float x(TicketAlign align, int width, float contentWidth, int left) {
        if (align == TicketAlign.RIGHT) {
            return left + width - contentWidth;
        }
        return align == TicketAlign.CENTER ? left + (width - contentWidth) / 2 : left;
    }

    private static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    private static List<String> wrap(String text, TextPaint paint, int width) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, width, null);
            count = Math.max(1, count);
            parts.add(text.substring(start, start + count));
            start += count;
        }
        if (parts.isEmpty()) {
            parts.add("");
        }
        return parts;
    }

    @Override
    public Bitmap getTicketBitmap(TicketPrintBean bean) {
        return getTicketBitmap(bean, false);
    }

    /**
     * @param wide 不留边距（STAR 等整行打印的机型）
     */
    @Override
    public Bitmap getTicketBitmap(TicketPrintBean bean, boolean wide) {
        int width = paperDots(bean) - (wide ? 0 : PADDING * 2);
        List<Bitmap> lines = new ArrayList<>();
        int height = 0;
        for (AbstractLineBean line : bean.getLineList()) {
            Bitmap bitmap = renderLine(line, width);
            if (bitmap != null) {
                lines.add(bitmap);
                height += bitmap.getHeight();
            }
        }
        Bitmap ticket = blank(paperDots(bean), height);
        Canvas canvas = new Canvas(ticket);
        int top = 0;
        for (Bitmap line : lines) {
            canvas.drawBitmap(line, wide ? 0 : PADDING, top, null);
            top += line.getHeight();
        }
        return ticket;
    }

    /**
     * 文字行与多列行画成图片行，打印机字库中没有的文字也能完整打印
     */
    @Override
    public List<AbstractLineBean> getTicketBeanList(TicketPrintBean bean) {
        List<AbstractLineBean> list = new ArrayList<>();
        int width = paperDots(bean) - PADDING * 2;
        for (AbstractLineBean line : bean.getLineList()) {
            if (line instanceof SimpleLineBean || line instanceof ColumnLineBean) {
                Bitmap bitmap = renderLine(line, width);
                if (bitmap != null) {
                    TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER, bitmap, false);
                    imageBean.infoId = line.infoId;
                    imageBean.fieldKey = line.fieldKey;
                    list.add(imageBean);
                }
            } else {
                list.add(line);
            }
        }
        return list;
    }
}
