/*
 * Describes one multi-column ticket line as parallel arrays of text, alignment and width ratio,
 * indexed by column. Constructors fill the arrays; updateAlign pads or trims alignments and widths
 * to the text count; getJSONObject writes the line as JSON, using the same defaults for missing
 * entries.
 */
package com.talvatia.pay.device.bean;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多列行：每列的文字、对齐与宽度比例
 */
public class ColumnLineBean extends AbstractLineBean {

    /**
     * The column count is texts.length; aligns and widths are read at the same index.
     */
    public String[] texts;
    public TicketAlign[] aligns;
    /**
     * 各列宽度的比例
     */
    public int[] widths;
    public boolean textEmphasized;
    /**
     * true 时文字在各自列宽内换行
     */
    public boolean isByWidthsPrintLine;

    public ColumnLineBean() {
    }

    public ColumnLineBean(String[] texts, TicketAlign[] aligns, int[] widths) {
        this(TicketTextSize.FONT_SIZE_NORMAL, texts, aligns, widths);
    }

    public ColumnLineBean(TicketTextSize textSize, String[] texts, TicketAlign[] aligns, int[] widths) {
        this.textSize = textSize;
        this.texts = texts;
        this.aligns = aligns;
        this.widths = widths;
    }

    public ColumnLineBean(TicketTextSize textSize, String[] texts, TicketAlign[] aligns, int[] widths,
                          boolean isByWidthsPrintLine) {
        this(textSize, texts, aligns, widths);
        this.isByWidthsPrintLine = isByWidthsPrintLine;
    }

    /**
     * 两列：左边靠左，右边靠右，各占一半
     */
    public ColumnLineBean(TicketTextSize textSize, String left, String right, boolean textEmphasized) {
        this(textSize, new String[]{left, right}, new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{1, 1});
        this.textEmphasized = textEmphasized;
    }

    @Override
    public int getType() {
        return TYPE_COLUMN;
    }

    /**
     * 对齐与宽度补齐到列数：缺少的对齐，首列靠左，其余靠右；缺少的宽度平分
     */
    public void updateAlign() {
        // Without texts there is no column count, so nothing changes.
        if (texts == null) {
            return;
        }
        int count = texts.length;
        // Rebuilt only when the length differs; at equal length, null entries stay as they are.
        if (aligns == null || aligns.length != count) {
            TicketAlign[] newAligns = new TicketAlign[count];
            for (int i = 0; i < count; i++) {
                // Keeps existing non-null entries by index and drops extras; e.g. three texts with
                // aligns [CENTER] give [CENTER, RIGHT, RIGHT].
                newAligns[i] = aligns != null && i < aligns.length && aligns[i] != null ? aligns[i]
                        : (i == 0 ? TicketAlign.LEFT : TicketAlign.RIGHT);
            }
            aligns = newAligns;
        }
        if (widths == null || widths.length != count) {
            int[] newWidths = new int[count];
            for (int i = 0; i < count; i++) {
                // e.g. three texts with widths [2, 1] give [2, 1, 1], and widths [1, 1, 1, 1] give
                // [1, 1, 1].
                newWidths[i] = widths != null && i < widths.length ? widths[i] : 1;
            }
            widths = newWidths;
        }
    }

    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            // Enums are stored by name().
            json.put("textSize", textSize == null ? null : textSize.name());
            JSONArray textArray = new JSONArray();
            JSONArray alignArray = new JSONArray();
            JSONArray widthArray = new JSONArray();
            // One entry per text; a missing align is put as null and a missing width as 1, so this
            // does not depend on updateAlign having run.
            for (int i = 0; texts != null && i < texts.length; i++) {
                textArray.put(texts[i]);
                alignArray.put(aligns != null && i < aligns.length && aligns[i] != null ? aligns[i].name() : null);
                widthArray.put(widths != null && i < widths.length ? widths[i] : 1);
            }
            json.put("texts", textArray);
            json.put("aligns", alignArray);
            json.put("widths", widthArray);
            json.put("textEmphasized", textEmphasized);
            json.put("isRedPrint", isRedPrint);
            json.put("isByWidthsPrintLine", isByWidthsPrintLine);
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
