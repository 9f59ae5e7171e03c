/*
 * One element of a ticket preview, with no logic of its own. It can hold text, a bitmap or a row
 * of StaticLayout columns with weights, plus its position (printX, printY), size and style (bold,
 * red, alignment, text size, logo type). Every field has a plain getter and setter pair, so the
 * code that uses an element decides which fields matter for its type.
 */
package com.talvatia.pay.saas.model;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import java.util.List;

public class PrintReviewModel extends BaseModel {
    /**
     * Float size kept next to the TicketTextSize value below. Neither is derived from the other
     * here.
     */
    private float printTextSize;
    private int type;
    private List<StaticLayout> layouts;
    /**
     * Column weights stored beside layouts. setWeights keeps the caller's array, not a copy, so
     * later changes to that array show here.
     */
    private int[] weights;
    private float printY;
    private float height;
    private boolean bold;
    private TicketTextSize ticketTextSize;
    private String text;
    private float printX;
    private float width;
    /**
     * Held by reference: setBitmap does not copy it, and this class never recycles it.
     */
    private Bitmap bitmap;
    private long logoType;
    private boolean redPrint;
    private boolean multLine;
    private TicketAlign align;

    public float getPrintTextSize() {
        return printTextSize;
    }

    public void setPrintTextSize(float printTextSize) {
        this.printTextSize = printTextSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<StaticLayout> getLayouts() {
        return layouts;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setLayouts(List<StaticLayout> layouts) {
        this.layouts = layouts;
    }

    public int[] getWeights() {
        return weights;
    }

    public void setWeights(int[] weights) {
        this.weights = weights;
    }

    public float getPrintY() {
        return printY;
    }

    public void setPrintY(float printY) {
        this.printY = printY;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public TicketTextSize getTicketTextSize() {
        return ticketTextSize;
    }

    public void setTicketTextSize(TicketTextSize ticketTextSize) {
        this.ticketTextSize = ticketTextSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getPrintX() {
        return printX;
    }

    public void setPrintX(float printX) {
        this.printX = printX;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getLogoType() {
        return logoType;
    }

    public void setLogoType(long logoType) {
        this.logoType = logoType;
    }

    public boolean isRedPrint() {
        return redPrint;
    }

    public void setRedPrint(boolean redPrint) {
        this.redPrint = redPrint;
    }

    public boolean isMultLine() {
        return multLine;
    }

    public void setMultLine(boolean multLine) {
        this.multLine = multLine;
    }

    public TicketAlign getAlign() {
        return align;
    }

    public void setAlign(TicketAlign align) {
        this.align = align;
    }
}
