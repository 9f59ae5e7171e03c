/*
 * Holds mutable per-field drawing state for the template canvas: flags, free positions, and the
 * font sizes and widths used for the field's text, its title, child lines and package lines.
 */
package com.talvatia.pay.saas.print.template;

/**
 * 字段在模板画布上的绘制参数（运行时计算，不上传）
 */
public class PrintFieldParam {
    /** 是否可选中编辑 */
    public boolean enable = true;
    public boolean isDraw;
    public boolean isInit;
    public boolean isPrint;
    public boolean isSelect;
    public boolean isShowPositionLine;
    public boolean isTopLine;
    /** 无配置空行时隐藏顶部空行 */
    public boolean hideTopEmpty;
    public boolean showTitle;
    /** 纵向组合项前缀 */
    public String itemTeamPreFix = "";
    public float teamPreFixesX;
    /** 自由位置（标签） */
    public float localPointX;
    public float localPointY;
    /** 多行偏移行数 */
    public int offset;

    public float printTextX;
    public float printTextY;
    public float printTextSize;
    public float printTextWidth;
    public float printEnTextWidth;
    public float printTitleEnTextX;
    /**
     * A value of 0 means no original was saved, and resetSize then leaves the current size alone.
     */
    public float originalTextSize;
    public float originalTextWidth;
    public float titleSize;
    public float titleWidth;
    public float printTitleTextSize;
    public float printChildTextSize;
    public float printPkgTitleTextSize;
    public float printPkgTextSize;
    public float printPkgChildTitleTextSize;
    public float printPkgChildTextSize;

    /**
     * 恢复自适应前的字号和宽度
     */
    public void resetSize() {
        // Only positive saved values are restored, so a field whose original was never recorded
        // keeps its current size and does not drop to 0. For example, an original of 24 with a
        // current size of 18 restores 24.
        if (originalTextSize > 0) {
            printTextSize = originalTextSize;
        }
        if (originalTextWidth > 0) {
            printTextWidth = originalTextWidth;
        }
    }
}
