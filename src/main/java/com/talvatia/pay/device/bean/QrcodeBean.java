/*
 * A QR code line holding alignment, the string to encode and optional template data.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.constants.TicketAlign;

/**
 * 二维码行
 */
public class QrcodeBean extends AbstractLineBean {

    /**
     * No default; it comes only from the constructor.
     */
    public TicketAlign align;
    public String qrcoddeStr;
    /**
     * 模板中的原始数据
     */
    public String qrData;

    public QrcodeBean(TicketAlign align, String qrcoddeStr) {
        this.align = align;
        this.qrcoddeStr = qrcoddeStr;
    }

    @Override
    public int getType() {
        return TYPE_QRCODE;
    }
}
