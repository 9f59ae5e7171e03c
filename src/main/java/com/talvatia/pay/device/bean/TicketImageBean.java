/*
 * An image line: a bitmap with alignment and a feed flag, plus the sources and keys it may be
 * built from.
 */
package com.talvatia.pay.device.bean;

import android.graphics.Bitmap;

import com.talvatia.pay.device.constants.TicketAlign;

/**
 * 图片行
 */
public class TicketImageBean extends AbstractLineBean {

    /**
     * Centered and followed by a line feed unless set otherwise.
     */
    public TicketAlign align = TicketAlign.CENTER;
    public Bitmap image;
    /**
     * 图片后换行
     */
    public boolean isFeed = true;
    /**
     * 图片来源：网络地址、二维码内容与大小
     */
    public String url;
    public String qrData;
    public int qrSize;
    public String imageKey;
    /**
     * logo 的类型
     */
    public int logoType;
    /**
     * 由文字行转成图片时原行的 json
     */
    public String originJson;

    public TicketImageBean() {
    }

    /**
     * Leaves isFeed at its default of true.
     */
    public TicketImageBean(TicketAlign align, Bitmap image) {
        this.align = align;
        this.image = image;
    }

    public TicketImageBean(TicketAlign align, Bitmap image, boolean isFeed) {
        this(align, image);
        this.isFeed = isFeed;
    }

    @Override
    public int getType() {
        return TYPE_IMAGE;
    }
}
