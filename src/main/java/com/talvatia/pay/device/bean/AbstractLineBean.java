/*
 * Base for one ticket line: shared style and identity fields, plus a type code that each subclass
 * returns from getType.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.constants.TicketTextSize;

/**
 * 小票的一行
 */
public abstract class AbstractLineBean {

    /**
     * Type codes for getType; each subclass returns a fixed one.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_COLUMN = 1;
    public static final int TYPE_QRCODE = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_BARCODE = 4;

    /**
     * Normal size unless a constructor or caller sets another.
     */
    public TicketTextSize textSize = TicketTextSize.FONT_SIZE_NORMAL;
    /**
     * 同一张小票中行的唯一标识，避免重复打印
     */
    public String infoId;
    /**
     * 模板字段
     */
    public String fieldKey;
    public int lineId;
    public String tag;
    public String tagValue;
    public boolean isHignColor;
    public boolean isRedPrint;

    /**
     * 0 文本行，1 多列行，2 二维码，3 图片，4 条码
     */
    public abstract int getType();
}
