/*
 * Builds label printer commands in two ways. Text labels gather TEXT, BAR and BOX lines in body,
 * with printY moving down after each text line or horizontal line, and endPrint wraps them in the
 * SIZE/GAP/DIRECTION/CLS header and a PRINT line. Bitmap labels skip body and write cmdBytes
 * straight from the pixels, choosing EZPL or TSPL from the tspl flag and the device config. Both
 * paths share widthMm, heightMm and direction through header(), and getCmdBytes stays null until
 * endPrint or applyBitmap has run, unless cloud bytes are used.
 */
package com.talvatia.pay.device.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.setting.SSAppConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 标签指令（TSPL，203 dpi，8 点/mm）
 * <p>
 * 文字标签：按行追加 TEXT、BAR、BOX，{@link #endPrint()} 生成指令；
 * 图片标签：{@link #applyBitmap} 生成整张位图的指令（Godex 机型为 EZPL）。
 */
public class LabelCmd {

    /**
     * The default 40 mm width therefore spans 320 dots.
     */
    private static final int DOTS_PER_MM = 8;
    /**
     * Each text line moves printY down 32 dots, which is 4 mm.
     */
    private static final int LINE_HEIGHT = 32;
    /**
     * Dots per half-width char, used only for centring.
     */
    private static final int CHAR_WIDTH = 12;
    private static final Charset GBK = Charset.forName("GBK");

    private int widthMm = 40;
    private int heightMm = 30;
    private int direction;
    private final int copies;
    /**
     * 发往 TSPL 标签机，总是生成 TSPL 指令
     */
    private final boolean tspl;
    private boolean cloud;
    /**
     * 0 文字指令，1 图片
     */
    private int printType;
    /**
     * Starts at 16, only grows, and is not reset by endPrint.
     */
    private int printY = 16;
    private final int pointX = 16;
    private final int lineX = 8;
    private StringBuilder body = new StringBuilder();
    private byte[] cmdBytes;
    private byte[] cloudCmdBytes;

    public LabelCmd() {
        this(1);
    }

    /**
     * @param copies 张数
     */
    public LabelCmd(int copies) {
        this(copies, false);
    }

    public LabelCmd(int copies, boolean tspl) {
        // Copies below 1 are raised to 1.
        this.copies = Math.max(1, copies);
        this.tspl = tspl;
    }

    public int getPrintType() {
        return printType;
    }

    public int getPointX() {
        return pointX;
    }

    public int getLineX() {
        return lineX;
    }

    public int getPrintY() {
        return printY;
    }

    /**
     * 可打印的最大宽度，点
     */
    public int getMaxWidth() {
        // The default 40 mm width gives 320 - 8 = 312.
        return widthMm * DOTS_PER_MM - lineX;
    }

    private static String quote(String text) {
        // Null becomes an empty quoted string, and inner double quotes become single quotes so
        // they cannot close the TSPL string early.
        return "\"" + (text == null ? "" : text.replace("\"", "'")) + "\"";
    }

    private void text(int x, String text) {
        // Uses font TSS24.BF2 with no rotation and scale 1 by 1, placed at the current printY.
        body.append("TEXT ").append(x).append(',').append(printY).append(",\"TSS24.BF2\",0,1,1,")
                .append(quote(text)).append("\r\n");
    }

    public void applyTextCenter(String text) {
        // Centres by half-width count times 12 dots: a width of 10 on 320 dots gives x = (320 -
        // 120) / 2 = 100. Text that is too wide is clamped to x 0.
        int x = Math.max(0, (widthMm * DOTS_PER_MM - TicketPrintBean.textWidth(text) * CHAR_WIDTH) / 2);
        text(x, text);
        printY += LINE_HEIGHT;
    }

    public void addEmptyLine() {
        printY += LINE_HEIGHT;
    }

    /**
     * 标题与内容一行
     *
     * @param titleX 标题位置，小于0时用左边距
     * @param valueX 内容位置
     * @param lines  内容占的行数，小于1时为1
     */
    public void addTextValue(String title, int titleX, String value, int valueX, int lines) {
        // Title and value share one y. A negative titleX falls back to pointX, which is 16.
        text(titleX < 0 ? pointX : titleX, title);
        text(valueX, value);
        printY += LINE_HEIGHT * Math.max(1, lines);
    }

    public void addLineHorizontal() {
        body.append("BAR ").append(lineX).append(',').append(printY).append(',').append(getMaxWidth() - lineX)
                .append(",2\r\n");
        // A 2-dot bar moves printY down by 8.
        printY += 8;
    }

    public void addLineVertical(int x, int top, int bottom) {
        // Neither this nor addBox moves printY, so the caller must give positions that fit the
        // lines already added.
        body.append("BAR ").append(x).append(',').append(top).append(",2,").append(bottom - top).append("\r\n");
    }

    public void addBox(int x, int top, int width, int bottom) {
        body.append("BOX ").append(x).append(',').append(top).append(',').append(x + width).append(',')
                .append(bottom).append(",2\r\n");
    }

    private String header() {
        // Reads the current size and direction, so a later applyBitmap that changes the size also
        // changes the header.
        return "SIZE " + widthMm + " mm," + heightMm + " mm\r\nGAP 2 mm,0\r\nDIRECTION " + direction + "\r\nCLS\r\n";
    }

    /**
     * 结束文字标签，生成指令
     */
    public void endPrint() {
        // Rebuilt from the whole body each time, so calling it again after adding more lines
        // regenerates the full label.
        cmdBytes = (header() + body + "PRINT 1," + copies + "\r\n").getBytes(GBK);
        printType = 0;
    }

    public LabelCmd copyLabelCmd() {
        LabelCmd copy = new LabelCmd(copies, tspl);
        copy.widthMm = widthMm;
        copy.heightMm = heightMm;
        copy.direction = direction;
        copy.cloud = cloud;
        copy.printType = printType;
        copy.printY = printY;
        // Body gets its own builder, but cmdBytes and cloudCmdBytes point to the same arrays as
        // the original.
        copy.body = new StringBuilder(body);
        copy.cmdBytes = cmdBytes;
        copy.cloudCmdBytes = cloudCmdBytes;
        return copy;
    }

    public void applyBitmap(int widthMm, int heightMm, Bitmap bitmap) {
        applyBitmap(widthMm, heightMm, bitmap, null);
    }

    /**
     * 整张位图标签，方向取打印机设置
     */
    public void applyBitmap(int widthMm, int heightMm, Bitmap bitmap, PrintDeviceModel device) {
        // Overwrites the label size for this object, so a later endPrint also uses it.
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        if (device != null) {
            direction = device.getLabelDirection();
        }
        printType = 1;
        // The bitmap is cropped, not scaled, to the label: 40 mm allows at most 320 dots.
        int w = Math.min(bitmap.getWidth(), widthMm * DOTS_PER_MM);
        int h = Math.min(bitmap.getHeight(), heightMm * DOTS_PER_MM);
        // Rows are padded to whole bytes: 300 dots need 38 bytes, which is 304 bits.
        int rowBytes = (w + 7) / 8;
        // EZPL is used only when tspl is false and the device config names the Godex EZPL company.
        boolean ezpl = !tspl && "LABEL_GODEX_EZPL".equals(SSAppConfig.getDeviceConfig().getLabelCompany());
        byte[] data = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = bitmap.getPixel(x, y);
                // A pixel is black when alpha is above 128 and its 30/59/11 weighted brightness is
                // below 128, so transparent pixels always count as white.
                boolean black = Color.alpha(color) > 128
                        && (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100 < 128;
                // TSPL：0 为打印点；EZPL：1 为打印点
                if (black == ezpl) {
                    // In TSPL this sets the bit for white pixels and leaves black ones 0.
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            if (!ezpl) {
                // 行尾补齐的位不打印
                for (int x = w; x < rowBytes * 8; x++) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (ezpl) {
            // EZPL job: label length, width, copies and start of label, then a GW graphic of
            // rowBytes by h followed by the raw data, and E to end.
            byte[] head = ("^Q" + heightMm + ",3\r\n^W" + widthMm + "\r\n^H10\r\n^P" + copies + "\r\n^L\r\nGW0,0,"
                    + rowBytes + "," + h + ",").getBytes(GBK);
            out.write(head, 0, head.length);
            out.write(data, 0, data.length);
            byte[] end = "\r\nE\r\n".getBytes(GBK);
            out.write(end, 0, end.length);
        } else {
            // TSPL job: the shared header, then a BITMAP at 0,0 of rowBytes by h in mode 0,
            // followed by the raw data.
            byte[] head = (header() + "BITMAP 0,0," + rowBytes + "," + h + ",0,").getBytes(GBK);
            out.write(head, 0, head.length);
            out.write(data, 0, data.length);
            byte[] end = ("\r\nPRINT 1," + copies + "\r\n").getBytes(GBK);
            out.write(end, 0, end.length);
        }
        // Replaces any earlier command bytes but leaves body untouched.
        cmdBytes = out.toByteArray();
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    /**
     * 云打印使用的指令
     */
    public void setCloudCmdBytes(byte[] cloudCmdBytes) {
        this.cloudCmdBytes = cloudCmdBytes;
    }

    public byte[] getCmdBytes() {
        // Cloud bytes are returned only when the cloud flag is set and they are non-null;
        // otherwise the plain bytes are returned, which are null until endPrint or applyBitmap has
        // run.
        if (cloud && cloudCmdBytes != null) {
            return cloudCmdBytes;
        }
        return cmdBytes;
    }
}
