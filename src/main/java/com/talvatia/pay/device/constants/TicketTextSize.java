/*
 * Describes each ticket text size by its width and height multipliers and its pixel size for image
 * printing. For example, FONT_SIZE_BIG doubles both sides and draws at 40 px, and HIDE is all
 * zeros.
 */
package com.talvatia.pay.device.constants;

/**
 * 小票文字大小：宽高倍数，图片打印时的文字像素大小，HIDE 不打印
 */
public enum TicketTextSize {
    FONT_SIZE_SAMLL(1, 1, 20),
    FONT_SIZE_NORMAL(1, 1, 24),
    FONT_SIZE_WIDTH_X1(2, 1, 24),
    FONT_SIZE_HEIGHT_X1(1, 2, 32),
    FONT_SIZE_BIG(2, 2, 40),
    FONT_SIZE_MAX_BIG(3, 3, 56),
    HIDE(0, 0, 0);

    private final int width;
    private final int height;
    private final int imgSize;

    TicketTextSize(int width, int height, int imgSize) {
        this.width = width;
        this.height = height;
        this.imgSize = imgSize;
    }

    /**
     * 宽度倍数
     */
    public int getWidth() {
        return width;
    }

    /**
     * 高度倍数
     */
    public int getHeight() {
        return height;
    }

    /**
     * 图片打印时的文字大小，px
     */
    public int getImgSize() {
        return imgSize;
    }
}
