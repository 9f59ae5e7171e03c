/*
 * Turns a bitmap into Star raster rows and keeps the printer's raster mode in step with the
 * line-mode commands inherited from the parent. Three flags track state. The reset is sent once,
 * and raster mode is entered lazily before the first image row. Every feed, move or cut first
 * emits the quit sequence, so a later image enters raster mode again.
 */
package com.talvatia.pay.device.command;

import android.graphics.Bitmap;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.PrintUtils;

/**
 * Star 纯图片打印。
 *
 * 图片统一转换为逐行 raster 数据输出；换行、走纸、切纸前先退出 raster 模式。
 */
public class StarRasterCommand extends StarLineModeCommand {

    /**
     * Prefix byte of every raster row. The row layout is this byte, then a two-byte little-endian
     * byte count, then the row data.
     */
    private static final byte RASTER_ROW_CMD = 'b';

    private static final byte[] RASTER_RESET = new byte[]{27, '*', 'r', 'R'};

    /**
     * 进入 raster 模式（ESC * r A），并依次设置 ESC * r Q、ESC * r P、ESC * r E 参数
     */
    private static final byte[] RASTER_ENTER = new byte[]{
            27, '*', 'r', 'A',
            27, '*', 'r', 'Q', '1', 0,
            27, '*', 'r', 'P', '0', 0,
            27, '*', 'r', 'E', '1', 0
    };

    /**
     * 结束 raster 作业：
     * ESC FF 00
     * ESC FF 04
     * ESC * r B -> 退出 raster 模式
     */
    private static final byte[] RASTER_QUIT = new byte[]{
            27, 12, 0,
            27, 12, 4,
            27, '*', 'r', 'B'
    };

    /**
     * Set on the first initializePrinter call and never cleared here, so the reset bytes go out
     * once per instance.
     */
    private boolean isReset;
    /**
     * isInRaster stays true after a quit, so isQuitRaster is what tells enterRaster that the enter
     * sequence must be sent again.
     */
    private boolean isInRaster;
    private boolean isQuitRaster;

    public StarRasterCommand(int paperDots) {
        super(paperDots);
    }

    /**
     * enterRaster calls this too, so an image printed without an explicit initialize still starts
     * with the reset bytes.
     */
    @Override
    public void initializePrinter() {
        if (isReset) {
            return;
        }
        isReset = true;
        addBytes(RASTER_RESET);
    }

    private void enterRaster() {
        initializePrinter();
        // Skips only while raster mode is active and not yet quit; before the first image, or
        // after a quit, the enter bytes are emitted again.
        if (isInRaster && !isQuitRaster) {
            return;
        }
        isInRaster = true;
        isQuitRaster = false;
        addBytes(RASTER_ENTER);
    }

    private void quitRaster() {
        // No-op when raster was never entered or was already quit, so plain-text feeds and cuts
        // add no quit bytes.
        if (!isInRaster || isQuitRaster) {
            return;
        }
        isQuitRaster = true;
        addBytes(RASTER_QUIT);
    }

    /**
     * Feed, move and cut each leave raster mode before the parent writes its own bytes.
     */
    @Override
    public void printAndFeedLine() {
        quitRaster();
        super.printAndFeedLine();
    }

    @Override
    public void printAndMoveLine(int value) {
        quitRaster();
        super.printAndMoveLine(value);
    }

    @Override
    public void cutPaper() {
        quitRaster();
        super.cutPaper();
    }

    /**
     * 以位图方式整图下载
     *
     * @param align         对齐方式
     * @param bitmap        图片
     * @param imageWidth    打印宽度限制，不大于0表示使用默认最大可打印宽度
     * @param isNeedNewLine 图片后是否需要换行
     * @param needRotate180 是否需要旋转180度
     */
    @Override
    public void addImage(int align, Bitmap bitmap, int imageWidth, boolean isNeedNewLine, boolean needRotate180) {
        // Null or zero-sized bitmaps print nothing, which also keeps the scaled-height division
        // below from dividing by zero.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        if (needRotate180) {
            bitmap = rotateBitmap(bitmap, 180f);
        }

        enterRaster();

        // Example: imageWidth 300 on 576-dot paper gives 300, rounded up to 304; imageWidth 0, or
        // anything above 576, gives 576.
        int maxImageWidth = imageWidth > 0 ? Math.min(imageWidth, paperDots) : paperDots;
        // 每行按 8 像素对齐传输，宽度先向上对齐再 resizeImage。
        maxImageWidth = ((maxImageWidth + 7) / 8) * 8;
        // Clamps again so rounding up never goes past the paper width.
        maxImageWidth = Math.min(maxImageWidth, paperDots);

        // Height keeps the aspect ratio with integer math: 600x400 scaled to 304 wide gives
        // 400*304/600 = 202 rows. A 1000x1 image would give 0, so at least 1 is used.
        Bitmap bmp = PrintUtils.resizeImage(bitmap, maxImageWidth, Math.max(1, bitmap.getHeight() * maxImageWidth / bitmap.getWidth()));
        byte[] graySrcBytes = PrintUtils.bitmapToBWPixThreshold(bmp);
        int width = maxImageWidth;
        // The row count is the length of the thresholded buffer divided by the width, not the
        // height that was requested.
        int height = graySrcBytes.length / width;
        byte[] graySrcBit = PrintUtils.pixToEscRastBitImageCmd(graySrcBytes);

        // Example with width 304 and 576 dots: 38 data bytes per row inside a 72-byte row, leaving
        // 34 spare bytes.
        int validBytesPerLine = width / 8;
        int lineBytes = paperDots / 8;
        int xOffset = Math.max(0, lineBytes - validBytesPerLine);
        // Centre halves the spare bytes (34 becomes 17), right puts all 34 before the image, and
        // any other align value is treated as left with offset 0.
        if (align == TicketAlign.CENTER.getVal()) {
            xOffset = xOffset / 2;
        } else if (align != TicketAlign.RIGHT.getVal()) {
            xOffset = 0;
        }

        for (int y = 0; y < height; ++y) {
            // raster line --> [b][n1][n2][data...]
            byte[] rasterLine = new byte[lineBytes + 3];
            rasterLine[0] = RASTER_ROW_CMD;
            // A count of 72 encodes as n1 = 72, n2 = 0; the full paper-width row is always sent,
            // not just the image bytes.
            rasterLine[1] = (byte) (lineBytes & 0xFF);
            rasterLine[2] = (byte) (lineBytes >> 8 & 0xFF);
            // Copies one packed image row after the three header bytes. The bytes around it stay
            // zero, because Java zero-fills new arrays.
            System.arraycopy(graySrcBit, y * validBytesPerLine, rasterLine, xOffset + 3, validBytesPerLine);
            addBytes(rasterLine);
        }
        XLog.d("StarRasterCommand raster image width=" + width + " height=" + height + " lineBytes=" + lineBytes);

        // printAndFeedLine quits raster mode before feeding.
        if (isNeedNewLine) {
            printAndFeedLine();
        }
    }
}
