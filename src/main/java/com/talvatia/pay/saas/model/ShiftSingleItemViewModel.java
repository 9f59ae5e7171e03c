/*
 * Describes one display or print line of a shift report. The text, size, colour, alignment, bold
 * and title values are set once by the constructor and have no setters. Public fields control
 * layout, decoration and nesting: child rows, an extra child and a notice child hang off a line.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.print.template.PrintFieldParam;
import java.util.List;

public class ShiftSingleItemViewModel extends BaseModel {
    /**
     * Nested lines under this one; null until set, since the constructor does not create it.
     */
    public List<ShiftSingleItemViewModel> childList;
    public boolean isAddGap;
    public float marginStart;
    public float marginEnd;
    public int showTextColor;
    public boolean isSub;
    public boolean isProportion;
    public boolean isDrawBg;
    public int drawBgColor;
    public int textDecoration;
    public boolean isGapLine;
    public int gapLineStyle;
    public boolean isFirstLine;
    public boolean isAddBox;
    public boolean isBoxChecked;
    /**
     * A single extra line attached beside this one, separate from childList.
     */
    public ShiftSingleItemViewModel extraChild;
    public boolean isShowArrow;
    public String payType;
    public int subCount;
    public PrintFieldParam printFieldParam;
    public float paddingTop;
    public float paddingBottom;
    public float showTextSize;
    public boolean isBottomNotice;
    public boolean hasClick;
    public boolean isAddNotice;
    /**
     * A notice line attached to this one, separate from childList and extraChild.
     */
    public ShiftSingleItemViewModel noticeChild;
    public boolean isAddEmpty;
    public float marginTop;
    public boolean isFoot;
    /**
     * These fields have no setters, so they keep the values given to the constructor.
     */
    private String text;
    private float textSize;
    private int textColor;
    private boolean bold;
    private boolean title;
    private TicketAlign align;

    public List<ShiftSingleItemViewModel> getChildList() {
        return childList;
    }

    public void setChildList(List<ShiftSingleItemViewModel> childList) {
        this.childList = childList;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isTitle() {
        return title;
    }

    public TicketAlign getAlign() {
        return align;
    }

    /**
     * showTextColor and showTextSize start as copies of textColor and textSize. They can then be
     * changed for display while getTextColor and getTextSize still return the constructor values.
     */
    public ShiftSingleItemViewModel(String text, float textSize, int textColor, TicketAlign align, boolean bold, boolean title) {
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.align = align;
        this.bold = bold;
        this.title = title;
        this.showTextColor = textColor;
        this.showTextSize = textSize;
    }
}
