/*
 * A plain text line, optionally a separator line, built through a constructor chain in which each
 * longer form sets one more field on top of the shorter one; getJSONObject writes its text fields
 * as JSON.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本行
 */
public class SimpleLineBean extends AbstractLineBean {

    /**
     * Left-aligned by default; the no-argument constructor keeps this.
     */
    public TicketAlign align = TicketAlign.LEFT;
    public String text;
    public boolean textEmphasized;
    /**
     * 分隔线（可带标题）
     */
    public boolean isSeparatorLine;
    public String separatorTitle;
    /**
     * 分隔线的字符
     */
    public String lineTag;

    public SimpleLineBean() {
    }

    /**
     * Uses normal text size.
     */
    public SimpleLineBean(TicketAlign align, String text) {
        this(TicketTextSize.FONT_SIZE_NORMAL, align, text);
    }

    public SimpleLineBean(TicketTextSize textSize, TicketAlign align, String text) {
        this.textSize = textSize;
        this.align = align;
        this.text = text;
    }

    public SimpleLineBean(TicketTextSize textSize, TicketAlign align, String text, boolean textEmphasized) {
        this(textSize, align, text);
        this.textEmphasized = textEmphasized;
    }

    public SimpleLineBean(TicketTextSize textSize, TicketAlign align, String text, boolean textEmphasized,
                          boolean isRedPrint) {
        this(textSize, align, text, textEmphasized);
        this.isRedPrint = isRedPrint;
    }

    public SimpleLineBean(TicketTextSize textSize, TicketAlign align, String text, boolean textEmphasized,
                          boolean isRedPrint, String fieldKey) {
        this(textSize, align, text, textEmphasized, isRedPrint);
        this.fieldKey = fieldKey;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    /**
     * Writes type, size, alignment, text, emphasis, red print and field key; separator fields, tag
     * values, lineId and infoId are left out.
     */
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            // Enums are stored by name().
            json.put("textSize", textSize == null ? null : textSize.name());
            json.put("align", align == null ? null : align.name());
            json.put("text", text);
            json.put("textEmphasized", textEmphasized);
            json.put("isRedPrint", isRedPrint);
            json.put("fieldKey", fieldKey);
        } catch (JSONException e) {
            // JSONException becomes unchecked.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
