/*
 * Star line-mode version of ESCCommand, chosen by ESCTicketHelps.print for command mode 1, which
 * overrides the text, alignment, barcode, QR, cut and image commands. The paper width in dots
 * comes from the millimetre width. The last selected alignment is tracked so that QR bitmaps
 * follow it. Images go either to the point-bitmap path, capped at 192 dots, or into 24-row raster
 * bands padded to the chosen alignment. Move-unit and buzzer calls do nothing here, and QR codes
 * are not printed on point printers.
 */
package com.talvatia.pay.device.command;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.saas.setting.SSAppConfig;

import java.nio.charset.StandardCharsets;

public class StarLineModeCommand extends ESCCommand {

	/**
	 * Widest image in dots allowed when point printing.
	 */
	private static final int POINT_BITMAP_WIDTH_MAX = 192;
	/**
	 * Rows per raster band; the last band is still sent at full height.
	 */
	private static final int BIT_IMAGE_BAND_ROWS = 24;
	private static final byte[] BIT_IMAGE_BAND_FEED = new byte[] {};

    /**
     * Reset by initializePrinter and read by printQRCode, so a QR code follows the most recent
     * selectAlignment.
     */
    private int currentAlign = TicketAlign.LEFT.getVal();
    protected final int paperDots;
    
    public StarLineModeCommand(int paperWidthMm) {
        super(paperWidthMm);
        // Only 58 mm maps to 384 dots; every other width, including 72, 76 and 80, maps to 576.
        if (paperWidthMm == 58) {
            paperDots = 384;
        } else {
            paperDots = 576;
        }
    }
    
    @Override
    public void initializePrinter() {
        addBytes(new byte[] {});
        currentAlign = TicketAlign.LEFT.getVal();
        // In reverse mode an extra command follows every initialize, and this runs again at each
        // re-initialize inside print.
        if (SSAppConfig.getTicketConfig().isPrintReverseTicket()) {
            addBytes(new byte[] {});
        }
    }

    @Override
    protected byte[] getColumnBitmapHeader(int n) {
        // The column count is split into low and high bytes, so n = 300 gives 44 and 1.
        return new byte[] { 0x1B, 0x4B,(byte) (n % 256), (byte) (n / 256) };
    }

    @Override
    public void addTurnEmphasizedModeOnOrOff(boolean on) {
        addBytes(on ? new byte[] {} : new byte[] {});
    }
    
    @Override
    public void addRedColorOnOrOff(boolean on) {
        // Colour commands are sent only when point printing; other printers get nothing.
        if (!isPointPrint()) {
            return;
        }
        addBytes(on ? new byte[] {} : new byte[] {});
    }

    @Override
    public void selectAlignment(int value) {
        currentAlign = value;
        addBytes(new byte[] { 0x1b, 0x1d, 0x61, (byte) value });
    }

    @Override
    public void setHorizontalAndVerticalMoveUnit(int line) {
        // ignore
    }

    @Override
    public void setAbsolutePrintPosition(int downToTop) {
        // The position is split into low and high bytes, the same way as the bitmap header.
        addBytes(new byte[] { 0x1b, 0x1d, 0x41, (byte) (downToTop % 256), (byte) (downToTop / 256) });
    }

    @Override
    public void selectTextSize(TicketTextSize size) {
        // Both big sizes set double width and height; any other size not listed, including normal,
        // turns both off.
        if(size == TicketTextSize.FONT_SIZE_MAX_BIG || size == TicketTextSize.FONT_SIZE_BIG) {
            setFontDoubleHorW(true, true);
        } else if(size == TicketTextSize.FONT_SIZE_WIDTH_X1) {
            setFontDoubleHorW(true, false);
        } else if(size == TicketTextSize.FONT_SIZE_HEIGHT_X1) {
            setFontDoubleHorW(false, true);
        } else {
            setFontDoubleHorW(false, false);
        }
    }

    @Override
    public void setFontDoubleHorW(boolean big, boolean high) {
        addBytes(new byte[] {});
        addBytes(new byte[] {});
    }
    
    @Override
    public void cutPaper() {
        addBytes(new byte[] { });
    }

    @Override
    public void printAndMoveLine(int n) {
        // Zero or a negative count adds nothing; otherwise the feed is delegated to
        // printLandiMoveLine.
        if(n <= 0) return;
        printLandiMoveLine(n);
    }

    @Override
    public void speedRight(int level, int second) {
        // ignore
    }

    @Override
    public void printQRCode(String encodeString) {
        if (TextUtils.isEmpty(encodeString)) {
            return;
        }

        if (isPointPrint()) {
            return;
        }

        // The QR code is drawn at half the paper width, 288 dots on 576 paper and 192 on 384, and
        // printed as an image.
        int width = paperDots / 2;
        Bitmap bm = QRCodeUtil.createQRCodeBitmap(encodeString, width, width);
        if (bm != null) {
            addImage(currentAlign, bm, width, false, false);
        }
    }

    @Override
    public boolean isStarCmd() {
        return true;
    }

    @Override
    public void addOneBarCode(String content, int barHeight, int barWidth) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // One is subtracted from the width and the result is clamped to 1..3, so 3 becomes 2, 1 or
        // 0 becomes 1 and 5 becomes 3. 48 plus that value then gives an ASCII digit, while
        // barHeight goes out as a single byte.
        barWidth = Math.max(1, Math.min(3, barWidth - 1));
        addBytes(new byte[] { 0x1B, 0x62, 0x36, 0x31, (byte) (48 + barWidth), (byte) barHeight });
        addBytes(content.getBytes(StandardCharsets.US_ASCII));
        addBytes(new byte[] {});
    }

    @Override
    public void addImage(int align, Bitmap bitmap, int maxWidth, boolean feed, boolean rotate) {
        if (bitmap == null) {
            return;
        }

        if (rotate) {
            bitmap = rotateBitmap(bitmap, 180);
        }

        final boolean isPointPrint = isPointPrint();
        // The width is capped by maxWidth and by 192 or the paper dots, then rounded up to a
        // multiple of 8. The height is scaled to match: maxWidth 300 on 576 paper gives 304, and a
        // 200x100 bitmap becomes 304x152.
        int targetWidth = Math.min(maxWidth, isPointPrint ? POINT_BITMAP_WIDTH_MAX : paperDots);
        targetWidth = ((targetWidth + 7) / 8) * 8;
        int targetHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();

        Bitmap resizedBitmap = PrintUtils.resizeImage(bitmap, targetWidth, targetHeight);
        byte[] pixels = isPointPrint ? PrintUtils.bitmapToBWPix(PrintUtils.toGrayscale(resizedBitmap))
                : PrintUtils.bitmapToBWPixThreshold(resizedBitmap);
        // The height is worked out again from the pixel count, so it matches what the conversion
        // actually produced.
        int height = pixels.length / targetWidth;

        if (isPointPrint) {
            addPointBitmapImage(resizedBitmap, pixels, targetWidth, height, 8);
        } else {
            addLineBitImage(pixels, targetWidth, height, align);
        }

        if (feed) {
            printAndFeedLine();
        }
    }

    /**
     * Emits the image as raster bands whose rows are shifted by zero padding bytes to reach the
     * requested alignment.
     */
    private void addLineBitImage(byte[] pixels, int width, int height, int align) {
        final int rowBytes = width / 8;
        final int imageBytes = rowBytes;
        final int paddingBytes = Math.max(0, (paperDots / 8) - imageBytes);
        // On 576 paper (72 bytes) with a 304-dot image (38 bytes), padding is 34. Centring gives
        // offset 17 and lineBuf 55; right alignment gives offset 34.
        final int offset = align == TicketAlign.CENTER.getVal() ? paddingBytes / 2
                : (align == TicketAlign.RIGHT.getVal() ? paddingBytes : 0);
        final int lineBuf = offset + rowBytes;
        final byte[] rasterData = PrintUtils.pixToEscRastBitImageCmd(pixels);

        // The printer is set to left alignment while the bands go out, because alignment is
        // already built in through the offset bytes; the caller's alignment is restored
        // afterwards.
        selectAlignment(TicketAlign.LEFT.getVal());
        for (int startRow = 0; startRow < height; startRow += BIT_IMAGE_BAND_ROWS) {
            // Each band buffer is sized for a full 24 rows. Unused rows in the last band, the
            // offset bytes and the fourth header byte all stay zero.
            byte[] bandCmd = new byte[4 + lineBuf * BIT_IMAGE_BAND_ROWS];
            bandCmd[0] = 0x1B;
            bandCmd[1] = 0x6B;
            bandCmd[2] = (byte) (lineBuf);

            int rows = Math.min(BIT_IMAGE_BAND_ROWS, height - startRow);
            for (int row = 0; row < rows; row++) {
                System.arraycopy(rasterData, (startRow + row) * rowBytes, bandCmd,
                        4 + row * lineBuf + offset, rowBytes);
            }
            addBytes(bandCmd);
            addBytes(BIT_IMAGE_BAND_FEED);
        }
        selectAlignment(align);
    }

}
