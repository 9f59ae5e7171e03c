/*
 * Builds one ESC/POS job in an in-memory buffer: each public method appends one command or a run
 * of them, and getCommands returns everything appended so far. The paper width given at
 * construction fixes the dot width used for images and the character count used for text rows. The
 * charset, dot-matrix flag and current text size are shared state read by later calls, so
 * setCharsetName and setPointPrint must come before the text, colour or image calls they should
 * affect. Multi-column rows are laid out in half-width cells, and wrap counts any char above 0xFF
 * as two cells.
 */
package com.talvatia.pay.device.command;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.PrintUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * ESC/POS 指令
 * <p>
 * 纸宽 58mm 为 384 点、32 字符，80mm 为 576 点、48 字符，针式（76/72）为 40 字符。
 */
public class ESCCommand {

    /**
     * 补打标记，插入到补打小票的第一行
     */
    public static final String MAKEUP_TEXT = "[Reprint]";

    /**
     * No method here clears it, so every command keeps appending to the same job.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    protected final int paperWidthMm;
    /**
     * Used only by setText; barcodes are encoded as US-ASCII and QR data as UTF-8 whatever this
     * holds.
     */
    private String charsetName = "GBK";
    private boolean pointPrint;
    private String tmModelType = "";
    /**
     * Last size set by selectTextSize; addTextRow divides the characters per line by its width
     * factor.
     */
    private TicketTextSize textSize = TicketTextSize.FONT_SIZE_NORMAL;

    public ESCCommand(int paperWidthMm) {
        this.paperWidthMm = paperWidthMm;
    }

    protected void addBytes(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public byte[] getCommands() {
        return buffer.toByteArray();
    }

    public int getSize() {
        return buffer.size();
    }

    public void setCharsetName(String charsetName) {
        if (!TextUtils.isEmpty(charsetName)) {
            this.charsetName = charsetName;
        }
    }

    public void setPointPrint(boolean pointPrint) {
        this.pointPrint = pointPrint;
    }

    public boolean isPointPrint() {
        return pointPrint;
    }

    public void setTmModelType(String tmModelType) {
        this.tmModelType = tmModelType;
    }


    public boolean isStarCmd() {
        return false;
    }

    /**
     * 打印宽度，点
     */
    protected int getPaperDots() {
        // Every width other than 58, including 76 and 72, gets 576 dots, even though getLineChars
        // gives those two widths 40 chars.
        return paperWidthMm == 58 ? 384 : 576;
    }

    /**
     * 一行的半角字符数
     */
    protected int getLineChars() {
        if (paperWidthMm == 58) {
            return 32;
        }
        return paperWidthMm == 76 || paperWidthMm == 72 ? 40 : 48;
    }

    public void initializePrinter() {
        addBytes(new byte[]{0x1B, 0x40});
    }

    public void selectAlignment(int value) {
        addBytes(new byte[]{0x1B, 0x61, (byte) value});
    }

    public void selectTextSize(TicketTextSize size) {
        textSize = size == null ? TicketTextSize.FONT_SIZE_NORMAL : size;
        // Factors below 1 are treated as 1, and the command byte holds factor minus one, width in
        // the high nibble and height in the low one: 2 by 2 gives 0x11, and 1 by 1 gives 0x00.
        int w = Math.max(1, textSize.getWidth()) - 1;
        int h = Math.max(1, textSize.getHeight()) - 1;
        addBytes(new byte[]{0x1D, 0x21, (byte) ((w << 4) | h)});
    }

    /**
     * 倍宽、倍高
     */
    public void setFontDoubleHorW(boolean big, boolean high) {
        // Sends the same GS ! byte layout as selectTextSize but leaves the textSize field
        // unchanged.
        addBytes(new byte[]{0x1D, 0x21, (byte) ((big ? 0x10 : 0) | (high ? 0x01 : 0))});
    }

    public void addTurnEmphasizedModeOnOrOff(boolean on) {
        addBytes(new byte[]{0x1B, 0x45, (byte) (on ? 1 : 0)});
    }

    /**
     * 红色打印，只有针式打印机支持
     */
    public void addRedColorOnOrOff(boolean on) {
        // Does nothing unless setPointPrint(true) was called before it.
        if (pointPrint) {
            addBytes(new byte[]{0x1B, 0x72, (byte) (on ? 1 : 0)});
        }
    }

    /**
     * 行间距（ESC 3）
     */
    public void setHorizontalAndVerticalMoveUnit(int line) {
        // Only the low byte of line reaches the printer.
        addBytes(new byte[]{0x1B, 0x33, (byte) line});
    }

    /**
     * 绝对打印位置，点（ESC $）
     */
    public void setAbsolutePrintPosition(int position) {
        // Position is sent little-endian: 300 dots becomes 44 then 1.
        addBytes(new byte[]{0x1B, 0x24, (byte) (position % 256), (byte) (position / 256)});
    }

    public void setText(String text) {
        if (text != null) {
            // Null is skipped, and no line feed is added, so printAndFeedLine must follow for the
            // text to print.
            addBytes(text.getBytes(Charset.forName(charsetName)));
        }
    }

    public void printAndFeedLine() {
        addBytes(new byte[]{0x0A});
    }

    /**
     * 打印并走纸 n 行（ESC d）
     */
    public void printAndMoveLine(int n) {
        // n is sent as a single byte.
        addBytes(new byte[]{0x1B, 0x64, (byte) n});
    }

    /**
     * 用换行走纸 n 行
     */
    public void printLandiMoveLine(int n) {
        // Sends n separate line feeds instead of ESC d; n of zero or less adds nothing.
        for (int i = 0; i < n; i++) {
            printAndFeedLine();
        }
    }

    /**
     * 半切（GS V 1）
     */
    public void cutPaper() {
        addBytes(new byte[]{0x1D, 0x56, 0x01});
    }

    /**
     * 走纸后半切（GS V 66 0）
     */
    public void cutRongdaPaper() {
        addBytes(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    /**
     * 蜂鸣（ESC B n t）
     */
    public void speedRight(int level) {
        speedRight(level, 1);
    }

    public void speedRight(int level, int second) {
        addBytes(new byte[]{0x1B, 0x42, (byte) level, (byte) second});
    }

    /**
     * 倒置打印的一行（反向小票）
     */
    public void addReverseTextLine(TicketTextSize size, String text, TicketAlign align) {
        // Upside-down printing is switched on for this one line only and switched off after the
        // feed, but the size and alignment set here stay in force for later calls.
        addBytes(new byte[]{0x1B, 0x7B, 0x01});
        selectTextSize(size);
        // A null align sends 0.
        selectAlignment(align == null ? 0 : align.getVal());
        setText(text);
        printAndFeedLine();
        addBytes(new byte[]{0x1B, 0x7B, 0x00});
    }

    /**
     * 多列的一行：各列按宽度比例分配字符数，按对齐补空格
     *
     * @param byWidths true 时文字在各列内换行；false 时首列过长则单独打一行
     */
    public void addTextRow(TicketTextSize size, String[] texts, int[] widths, TicketAlign[] aligns, boolean byWidths) {
        if (texts == null || texts.length == 0) {
            return;
        }
        selectTextSize(size);
        selectAlignment(TicketAlign.LEFT.getVal());
        // The line shrinks with the width factor: 48 chars on 80 mm at factor 2 gives 24.
        int lineChars = getLineChars() / Math.max(1, textSize.getWidth());
        int count = texts.length;
        int total = 0;
        for (int i = 0; i < count; i++) {
            // Missing or short widths count as 1 per column and negative widths as 0.
            total += widths != null && i < widths.length ? Math.max(0, widths[i]) : 1;
        }
        int[] colChars = new int[count];
        int used = 0;
        for (int i = 0; i < count; i++) {
            int w = widths != null && i < widths.length ? Math.max(0, widths[i]) : 1;
            // The last column takes the remainder so the row always fills lineChars: widths
            // {2,1,1} on 48 chars give 24, 12 and 12. If every width is 0, each column gets
            // lineChars / count.
            colChars[i] = i == count - 1 ? lineChars - used : (total == 0 ? lineChars / count : lineChars * w / total);
            used += colChars[i];
        }
        List<List<String>> cells = new ArrayList<>();
        // Cloned so that blanking the first cell never changes the caller's array.
        String[] rowTexts = texts.clone();
        // With byWidths false, a first text wider than its column is printed alone on a full line
        // and its cell is left empty, so the other columns start on the next line.
        if (!byWidths && TicketPrintBean.textWidth(rowTexts[0]) > colChars[0]) {
            setText(rowTexts[0]);
            printAndFeedLine();
            rowTexts[0] = "";
        }
        int lines = 1;
        for (int i = 0; i < count; i++) {
            // Every column but the last keeps one cell for the separating space, so the example
            // above wraps at 23, 11 and 12. The width is at least 1.
            List<String> parts = wrap(rowTexts[i] == null ? "" : rowTexts[i], Math.max(1, colChars[i] - (i < count - 1 ? 1 : 0)));
            cells.add(parts);
            lines = Math.max(lines, parts.size());
        }
        // Lines print until the tallest column runs out, and shorter columns are filled with
        // blanks of their own width.
        for (int line = 0; line < lines; line++) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < count; i++) {
                String part = line < cells.get(i).size() ? cells.get(i).get(line) : "";
                // Null or missing aligns default to left.
                TicketAlign align = aligns != null && i < aligns.length && aligns[i] != null ? aligns[i] : TicketAlign.LEFT;
                row.append(pad(part, colChars[i] - (i < count - 1 ? 1 : 0), align)).append(i < count - 1 ? " " : "");
            }
            setText(row.toString());
            printAndFeedLine();
        }
    }

    /**
     * Greedy split by display width: with width 3, "ab" followed by a two-cell char gives "ab" and
     * then the wide char. A char wider than the limit still lands on its own piece because the
     * check needs a non-empty piece, and empty text gives one empty piece.
     */
    private static List<String> wrap(String text, int width) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int w = ch > 0xFF ? 2 : 1;
            if (len + w > width && part.length() > 0) {
                parts.add(part.toString());
                part.setLength(0);
                len = 0;
            }
            part.append(ch);
            len += w;
        }
        parts.add(part.toString());
        return parts;
    }

    private static String pad(String text, int width, TicketAlign align) {
        // Fill never goes below zero, so text longer than width is returned whole and not cut.
        int fill = Math.max(0, width - TicketPrintBean.textWidth(text));
        // Centring puts the odd space on the right: a fill of 5 gives 2 spaces on the left and 3
        // on the right.
        int left = align == TicketAlign.RIGHT ? fill : (align == TicketAlign.CENTER ? fill / 2 : 0);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < left; i++) {
            builder.append(' ');
        }
        builder.append(text);
        for (int i = 0; i < fill - left; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }

    public void addImage(int align, Bitmap bitmap, boolean feed, boolean rotate) {
        addImage(align, bitmap, getPaperDots(), feed, rotate);
    }

    /**
     * 光栅位图（GS v 0）；针式打印机用列位图
     */
    public void addImage(int align, Bitmap bitmap, int maxWidth, boolean feed, boolean rotate) {
        if (bitmap == null) {
            return;
        }
        if (rotate) {
            // A 180-degree turn keeps the width and height, so the sizing below is the same for
            // the rotated copy.
            bitmap = rotateBitmap(bitmap, 180);
        }
        // Width is capped by maxWidth, the paper dots and the bitmap's own width, then rounded
        // down to a multiple of 8 with a floor of 8. Height keeps the aspect ratio: a 500 by 250
        // bitmap on 58 mm becomes 384 by 192.
        int width = Math.min(Math.min(maxWidth, getPaperDots()), bitmap.getWidth());
        width = Math.max(8, (width / 8) * 8);
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap resized = PrintUtils.resizeImage(bitmap, width, height);
        selectAlignment(align);
        if (pointPrint) {
            byte[] pixels = PrintUtils.bitmapToBWPix(PrintUtils.toGrayscale(resized));
            // The row count comes from the pixel array length, not from height, and each band
            // covers 8 rows.
            addPointBitmapImage(resized, pixels, width, pixels.length / width, 8);
        } else {
            byte[] pixels = PrintUtils.bitmapToBWPixThreshold(resized);
            byte[] data = PrintUtils.pixToEscRastBitImageCmd(pixels);
            int rowBytes = width / 8;
            int rows = pixels.length / width;
            // GS v 0 header: bytes per row, then rows, each little-endian; 384 dots wide gives 48
            // bytes per row.
            addBytes(new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) (rowBytes % 256), (byte) (rowBytes / 256),
                    (byte) (rows % 256), (byte) (rows / 256)});
            addBytes(data);
        }
        if (feed) {
            printAndFeedLine();
        }
    }

    /**
     * 列位图的头（ESC * 0 nL nH），n 为宽度点数
     */
    protected byte[] getColumnBitmapHeader(int n) {
        return new byte[]{0x1B, 0x2A, 0x00, (byte) (n % 256), (byte) (n / 256)};
    }

    /**
     * 列位图：每 band 行一条，每列一个字节（高位在上）
     */
    protected void addPointBitmapImage(Bitmap bitmap, byte[] pixels, int width, int height, int band) {
        // Line spacing is set to twice the band height while the bands print, and ESC 2 at the end
        // restores the default spacing.
        setHorizontalAndVerticalMoveUnit(band * 2);
        for (int top = 0; top < height; top += band) {
            byte[] line = new byte[width];
            for (int x = 0; x < width; x++) {
                int value = 0;
                for (int bit = 0; bit < 8 && bit < band; bit++) {
                    int y = top + bit;
                    if (y < height && pixels[y * width + x] != 0) {
                        // Bit 0x80 holds the top row of the band. Rows past height stay 0, so a
                        // last partial band is blank at the bottom.
                        value |= 0x80 >> bit;
                    }
                }
                line[x] = (byte) value;
            }
            addBytes(getColumnBitmapHeader(width));
            addBytes(line);
            printAndFeedLine();
        }
        addBytes(new byte[]{0x1B, 0x32});
    }

    /**
     * CODE128 条码（GS k 73）
     *
     * @param barWidth 条宽 2-6
     */
    public void addOneBarCode(String content, int barHeight, int barWidth) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // "{B" selects CODE128 code set B, and the length byte below counts these two prefix chars
        // as well.
        byte[] data = ("{B" + content).getBytes(Charset.forName("US-ASCII"));
        addBytes(new byte[]{0x1D, 0x48, 0x02});
        // Height is clamped to 1-255 and bar width to 2-6 before each goes into its single
        // parameter byte.
        addBytes(new byte[]{0x1D, 0x68, (byte) Math.max(1, Math.min(255, barHeight))});
        addBytes(new byte[]{0x1D, 0x77, (byte) Math.max(2, Math.min(6, barWidth))});
        addBytes(new byte[]{0x1D, 0x6B, 0x49, (byte) data.length});
        addBytes(data);
        printAndFeedLine();
    }

    /**
     * 二维码（GS ( k，模块大小 6，纠错 M）
     */
    public void printQRCode(String encodeString) {
        if (TextUtils.isEmpty(encodeString)) {
            return;
        }
        byte[] data = encodeString.getBytes(Charset.forName("UTF-8"));
        // The GS ( k length also counts the three bytes 0x31 0x50 0x30 before the data: 10 bytes
        // of text give 13, sent as 13 then 0.
        int len = data.length + 3;
        addBytes(new byte[]{0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
        addBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x06});
        addBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x31});
        addBytes(new byte[]{0x1D, 0x28, 0x6B, (byte) (len % 256), (byte) (len / 256), 0x31, 0x50, 0x30});
        addBytes(data);
        // The earlier commands store the symbol, and this last one prints it.
        addBytes(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
    }

    /**
     * 开钱箱：ESC 指令为 ESC p，STAR（cmdMode 1、2）为 BEL
     */
    public static byte[] openCashBox(int cmdMode) {
        if (cmdMode != 0) {
            return new byte[]{0x07};
        }
        return new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on for the rotated copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
