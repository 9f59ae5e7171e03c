/*
 * A barcode line whose content is fixed at construction, with adjustable alignment, bar height and
 * bar width.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.constants.TicketAlign;

/**
 * 一维条码行（CODE128）
 */
public class BarCodeBean extends AbstractLineBean {

    /**
     * Centered by default.
     */
    public TicketAlign align = TicketAlign.CENTER;
    /**
     * Final, so the encoded content cannot change after construction.
     */
    private final String content;
    /**
     * 条码高度，点
     */
    public int barHeight = 80;
    /**
     * 条宽，2-6
     */
    public int barWidth = 2;

    public BarCodeBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getType() {
        return TYPE_BARCODE;
    }
}
