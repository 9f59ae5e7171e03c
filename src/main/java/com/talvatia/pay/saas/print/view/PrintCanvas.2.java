package com.talvatia.pay.saas.print.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintCanvas {
    /**
     * Label 打印
     */
    private boolean isLabel;
    /**
     * 当前是否正在移动位置
     */
    public boolean isMoving;
    /**
     * 是否显示移动分栏
     */
    public boolean isMoveTeam;
    /**
     * 是否编辑状态
     */
    public boolean isEdit;
    /**
     * 非标签打印时的默认字号
     */
    private float defaultSize;
    private Paint measurePaint;
    private Paint drawRectPaint;
    //绘制区域的宽度
    private int width;
    //行间距
    public int lineMargin;
    //边距
    public int marginLeft;
    public int marginRight;
    /**
     * 记录选中的字段，即高亮显示的字段
     */
    //普通字段 包含分栏子级及其他状态下的
    private String currentSelectKey;
    //分栏 key
    private String currentParentKey;
    //包含分栏列的字段
    private PrintField hasColumnField;
    //画布
    private Canvas canvas;
    //存放字段的矩形范围
    private LinkedHashMap<String, Rect> fieldRectMap;
    //分栏的矩形范围
    private Map<String, Rect> teamRectMap;

    /**
     * 拖拽模式背景颜色
     */
    private int rectBgColor;
    //图片字段
    private List<String> imageKeyList;
    private boolean isJpLabel;



    /**
     * Draws one template field. A hidden field is still processed when it is a team key, so its
     * team parameters and lines can be handled. Every canvas.save() in the moving branch is meant
     * to be undone by the restore at the end of this method.
     */
    private void drawSingleField(PrintField field) {
        if (!field.show && !field.isTeamKey) {
            //不展示的字段不绘制
            return;
        }
        boolean restore = false;
        if (field.printFieldParam.isShowPositionLine && isMoving) {
            Rect textRect;
            if (field.isTeamChild) {
                //如果是分栏字段，应当取分栏字段实地的矩形位置
                textRect = teamRectMap.get(field.teamKey);
            } else {
                textRect = getFieldRect(field.key);
            }
            // The flag tells the end of the method to call canvas.restore() for the save made in
            // this branch.
            restore = true;
            if (isMoveTeam) {
                if (field.isVerticalTeam()) {
                    if (field.printFieldParam.isTopLine) {
                        canvas.save();
                        // Everything drawn after this is shifted down by lineMargin. A line at top
                        // - lineMargin/2 in the shifted space lands at top + lineMargin/2 on
                        // screen, in the middle of the gap opened above the field.
                        canvas.translate(0, lineMargin);
                        drawPositionLine(textRect.left, textRect.top - (float) lineMargin / 2, textRect.right, textRect.top - (float) lineMargin / 2);
                    } else {
                        canvas.save();
                        // Mirror of the top case: the field moves up by lineMargin, and the marker
                        // lands halfway into the gap below it.
                        canvas.translate(0, -lineMargin);
                        drawPositionLine(textRect.left, textRect.bottom + (float) lineMargin / 2, textRect.right, textRect.bottom + (float) lineMargin / 2);
                    }
                    restore = false;
                } else {
                    //横向分栏下，在右半部分区域绘制背景并放大
                    canvas.save();
                    drawRectPaint.setStyle(Paint.Style.FILL);
                    drawRectPaint.setColor(rectBgColor);
                    // The highlight covers only the right half, from width/2 to textRect.right.
                    canvas.drawRect(new Rect((int) (((float) textRect.width()) / 2), textRect.top, textRect.right, textRect.bottom),
                            drawRectPaint);
                    float bgWidth = 1.2F;
                    float bgHeight = 1.2F;
                    // Scales by 1.2 about the middle of the right half, so later drawing grows
                    // outward from that point rather than from the origin.
                    canvas.scale(bgWidth, bgHeight, ((float) textRect.width()) / 2, textRect.bottom - ((float) textRect.height()) / 2);
                }

            } else {
                if (field.printFieldParam.isTopLine) {
                    canvas.save();
                    canvas.translate(0, lineMargin);
                    drawPositionLine(textRect.left, textRect.top - (float) lineMargin / 2, textRect.right, textRect.top - (float) lineMargin / 2);
                } else {
                    canvas.save();
                    canvas.translate(0, -lineMargin);
                    drawPositionLine(textRect.left, textRect.bottom + (float) lineMargin / 2, textRect.right, textRect.bottom + (float) lineMargin / 2);
                }
            }
        }
        //绘制字段边框
        drawFieldRect(field);
        drawCustomLabelTitle(field);
        if (imageKeyList.contains(field.key)) {
            //绘制图片字段
            drawImageBitmap(field, canvas);
        } else {
            float textSize1;
            // textSize1 is the height of one rule-line slot in every line position computed below.
            // Label printing uses the field's own size; receipts use defaultSize.
            if (isLabel) {
                //标签打印，使用自定义字符大小
                textSize1 = PrintUtils.textSpToPx(field.textStyleSize);
            } else {
                textSize1 = PrintUtils.textSpToPx(defaultSize);
            }
            float toTopPadding = 0;
            if (!field.childList.isEmpty()) {
                //有子级列的字段
                int canvasWidth = canvas.getWidth();
                List<String> titles = field.columTitleList();
                List<String> demos = field.columDemoList();
                measurePaint.setTextSize(field.printFieldParam.printTextSize);
                if (titles.size() == 1) {
                    if (field.showColumnTitle) {
                        if (isRightField(field.key, FieldKey.kdsGoodsName)) {
                            PrintField dishMemo = getPrintFiled(FieldKey.kdsGoodsDishMemo.key);
                            if (dishMemo != null && dishMemo.show) {
                                // The dish memo takes the field's own baseline, so the title and
                                // demo are pushed up by the memo height plus one lineMargin.
                                toTopPadding = fieldHeight(dishMemo) + lineMargin;
                                drawText("[" + dishMemo.title + "：" + dishMemo.demoText + "]", marginLeft, field.printFieldParam.printTextY, dishMemo.printFieldParam.printTextSize, dishMemo);
                            }
                        }
                        String title = titles.get(0);
                        // Puts the title above the demo, leaving room for rowLineCount rule lines.
                        // For example, printTextY 200, lineMargin 8, size 24, one line of 20 and
                        // no memo gives 200 - 8 - 24 - 20 = 148.
                        float tempY = field.printFieldParam.printTextY - lineMargin - field.printFieldParam.printTextSize - field.rowLineCount * textSize1 - toTopPadding;
                        drawText(title, field.printFieldParam.printTextX, tempY, field.printFieldParam.printTextSize, field);
                    }
                    String demo = demos.get(0);
                    drawText(demo, field.printFieldParam.printTextX, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                } else {
                    // Divides the canvas into titles + 1 equal slots. For example, 4 columns on
                    // 500 px gives 100 px per slot.
                    float itemWidth = canvasWidth / ((float) (titles.size() + 1));
                    if (field.showColumnTitle) {
                        if (isRightField(field.key, FieldKey.goodsName)) {
                            drawGoodsGroup(titles, demos, field, textSize1, itemWidth);
                        } else {
                            float textY = field.printFieldParam.printTextY - lineMargin - field.printFieldParam.printTextSize - field.rowLineCount * textSize1;
                            if (isRightField(field.key, FieldKey.kdsGoodsName)) {
                                PrintField dishMemo = getPrintFiled(FieldKey.kdsGoodsDishMemo.key);
                                if (dishMemo != null && dishMemo.show) {
                                    float dh = fieldHeight(dishMemo);
                                    toTopPadding = dh + lineMargin;
                                    drawText("[" + dishMemo.title + "：" + dishMemo.demoText + "]", marginLeft, field.printFieldParam.printTextY, dishMemo.printFieldParam.printTextSize, dishMemo);
                                    textY -= toTopPadding;
                                }
                            }
                            if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
                                textY -= (lineMargin + textSize1);
                            }
                            // The paint is used to mask text that runs past a dragged divider. Its
                            // colour matches the field background: the drag colour when selected,
                            // white otherwise. currentSelectKey must be non-null here.
                            if (currentSelectKey.equals(field.key)) {
                                drawRectPaint.setColor(rectBgColor);
                            } else {
                                drawRectPaint.setColor(Color.WHITE);
                            }
                            for (int i = 0; i < titles.size(); i++) {
                                String title = titles.get(i);
                                String demo = demos.get(i);
                                //pos列所在位置
                                float pindex = (i + 1) * itemWidth;
                                //View中字符的长度
                                float titleDemoLen = measurePaint.measureText(title);
                                float demoLen = measurePaint.measureText(demo);
                                //获取当前列的起始位置
                                if (i == 0) {
                                    float sx = marginLeft;
                                    drawText(title, sx, textY, field.printFieldParam.printTextSize, field);
                                    drawText(demo, sx, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                                    // A divider x of 0 means no divider has been dragged for this
                                    // column.
                                    float davideLineX = getDavideLineX(createDavideId(field.key, i));
                                    // Masks the part of the first title that, with both margins,
                                    // runs past the divider.
                                    if (davideLineX != 0 && titleDemoLen + marginLeft * 2 > davideLineX) {
                                        Rect from = new Rect((int) davideLineX, (int) (textY - field.printFieldParam.printTextSize), (int) (titleDemoLen + marginLeft * 2), (int) textY + lineMargin);
                                        canvas.drawRect(from, drawRectPaint);
                                    }
                                    if (davideLineX != 0 && demoLen + marginLeft * 2 > davideLineX) {
                                        Rect to = new Rect((int) davideLineX, (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize), (int) (demoLen + marginLeft * 2), (int) field.printFieldParam.printTextY + lineMargin);
                                        canvas.drawRect(to, drawRectPaint);
                                    }
                                } else if (i == titles.size() - 1) {
                                    // The last column has no divider of its own, so it uses the
                                    // one before it at index i - 1.
                                    float davideLineX = getDavideLineX(createDavideId(field.key, i - 1));
                                    float sx = canvas.getWidth() - marginRight - titleDemoLen;
                                    float wx = canvas.getWidth() - marginRight - demoLen;
                                    //若有拖动分割线的位置，则超出时以拖动位置
                                    sx = sx < davideLineX ? davideLineX : sx;
                                    wx = wx < davideLineX ? davideLineX : wx;
                                    drawText(title, sx, textY, field.printFieldParam.printTextSize, field);
                                    drawText(demo, wx, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                                } else {
                                    // With no divider the title is centred in its slot. With a
                                    // divider the title and demo end 2 px left of it.
                                    float sx = pindex + itemWidth / 2 - titleDemoLen / 2;
                                    float wx = 0;
                                    float davideLineX = getDavideLineX(createDavideId(field.key, i));
                                    if (davideLineX != 0) {
                                        sx = davideLineX - titleDemoLen - 2;
                                        wx = davideLineX - demoLen - 2;
                                    }
                                    drawText(title, sx, textY, field.printFieldParam.printTextSize, field);
                                    drawText(demo, wx, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                                }
                            }
                        }
                        // Remembers the field whose column settings the configuration page should
                        // show.
                        if ((isEdit && field.key.equals(currentSelectKey)) || field.key.equals(currentParentKey)) {
                            hasColumnField = field;
                        }
                    } else {
                        toTopPadding = 0;
                    }
                }
            } else {
                // Horizontal team keys are drawn by drawTeamField. Everything else, including
                // vertical team keys, is drawn here.
                if (!field.isTeamKey || field.isVerticalTeam()) {//不属于横向分栏
                    if (field.isTeamKey && field.isVerticalTeam()) {
                        handleVerticalTeamParam(field);
                    }
                    // A hidden vertical team key still gets its parameters set above, but draws no
                    // text.
                    if (!field.show) {
                        return;
                    }
                    // titleAlign 0 shows only the value, 1 shows "title：value", and any other
                    // value puts the title on the left and the value on the right.
                    if (field.titleAlign == 0) {
                        String demoText = getReceiptFieldPreviewText(field);
                        if ((isRightField(field.key, FieldKey.remark) || isRightField(field.key, FieldKey.topRemark) || isRightField(field.key, FieldKey.otherRemark)) && !TextUtils.isEmpty(field.remark)) {
                            //修改后的留言
                            demoText = field.remark;
                        }
                        //标签打印的商品金额处理
                        if (isRightField(field.key, FieldKey.goodsUnitPrice) && isLabel && !isPriceLabel()) {
                            //在单价后拼接单位
                            PrintField unitField = getPrintFiled(FieldKey.unit.key);
                            // The unit is appended to the unit price only on non-price labels, and
                            // only when the unit field is shown and has text.
                            if (unitField != null && unitField.show && !TextUtils.isEmpty(unitField.demoText)) {
                                demoText = demoText + unitField.demoText + " ";
                            }
                            measurePaint.setTextSize(field.printFieldParam.printTextSize);
                            field.printFieldParam.printTextWidth = measurePaint.measureText(demoText);
                            // A widthRange of NaN or 0 keeps the measured width, and -1 stretches
                            // the text to the full drawing width.
                            if (!Float.isNaN(field.widthRange) && field.widthRange != 0) {
                                field.printFieldParam.printTextWidth = field.widthRange == -1 ? width : field.widthRange;
                            }
                            //设置x轴参考点
                            getPrintXByAlign(field);
                            if (!Float.isNaN(field.pointX)) {
                                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
                            } else if (field.printFieldParam.localPointX != 0) {
                                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
                            }
                        }
                        if (isRightField(field.key, FieldKey.unit) && isLabel && !isPriceLabel()) {
                            // The unit reuses the unit-price rectangle, so selecting it hits the
                            // combined text. It is then disabled and drawn empty.
                            Rect rect = fieldRectMap.get(FieldKey.goodsUnitPrice.key);
                            if (rect != null) {
                                fieldRectMap.put(field.key, rect);
                            }
                            //单位已拼接到单价中，不再单独绘制
                            field.printFieldParam.enable = false;
                            demoText = "";
                        }
                        if (isRightField(field.fieldId.key, FieldKey.taxFeeList)) {
                            // A tax fee list with line breaks is drawn one row per line. Otherwise
                            // it is drawn as a single text.
                            if (demoText.contains("\n")) {
                                drawFeeListText(field);
                            } else {
                                drawText(demoText, field.printFieldParam.printTextX, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                            }
                        } else {
                            drawText(demoText, field.printFieldParam.printTextX, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        }
                    } else if (field.titleAlign == 1) {
                        boolean isRightTitle = isRightField(field.fieldId.key, FieldKey.companyNum);
                        if ((isJpLabel && isRightTitle) || (field.printFieldParam.showTitle && !isPriceLabel())) {
                            //响应界面的字段布局参数选择是否显示字段名称
                            String title = field.title + "：";
                            title += field.demoText;
                            drawText(title, field.printFieldParam.printTextX, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        } else {
                            String title = field.demoText;
                            drawText(title, field.printFieldParam.printTextX, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        }
                    } else {
                        //字段名称左对齐，值右对齐
                        float start = field.isTeamChild ? field.printFieldParam.printTextX : marginLeft;
                        drawText(field.title, start, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        measurePaint.setTextSize(field.printFieldParam.printTextSize);
                        float demoTextWidth = measurePaint.measureText(field.demoText);
                        // Team children draw only their title here. Other fields draw their value
                        // right-aligned against the right margin.
                        if (!field.isTeamChild) {
                            drawText(field.demoText, width - marginRight - demoTextWidth, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        }
                    }
                    // The English title is drawn one text size above the main line. It appears
                    // only on receipts, never on labels.
                    if (field.hasEnTitle() && !isLabel && (!field.isTeamChild || field.isVerticalTeam())) {
                        //英文标题
                        drawText(field.titleEN, field.printFieldParam.printTitleEnTextX, field.printFieldParam.printTextY - field.printFieldParam.printTextSize, field.printFieldParam.printTextSize, field);
                    }
                } else {
                    drawTeamField(field);
                }
                if (field.isTeamChild) {
                    //若果当前字段是分栏中的具体字段，需要和父类的字段一起显示配置页面
                    if (isEdit && currentSelectKey.equals(field.key)) {
                        hasColumnField = getPrintFiled(field.teamKey);
                    }
                }
                toTopPadding = 0;
            }
            // Tax fee lists draw no rule lines here.
            if (isRightField(field.key, FieldKey.taxFeeList)) {
                return;
            }
            // Rule lines for goodsName are not drawn here.
            if (!isRightField(field.key, FieldKey.goodsName)) {
                if (field.rowLineCount > 0 || field.isTeamChild) {
                    //绘制该字段上方的横线
                    //如果是分栏中的具体字段，则按分栏父类的横线数量绘制
                    int linCount = field.rowLineCount;
                    if (field.isTeamChild && !field.isTeamKey) {
                        PrintField teamField = getPrintFiled(field.teamKey);
                        // A team child borrows its parent's line count only when the parent is
                        // neither drawn nor shown. Otherwise the count is 0, so the lines are not
                        // drawn twice.
                        linCount = teamField.printFieldParam.isDraw || teamField.show ? 0 : teamField.rowLineCount;
                    }
                    for (int i = 0; i < linCount; i++) {
                        // Lines stack upward from the top of the text, one textSize1 apart, each
                        // centred in its slot. For example, with Y 200, size 24, no padding and
                        // textSize1 20, the first line is at 200 - 24 - 20 + 10 = 166 and the
                        // second at 146.
                        float lineY = field.printFieldParam.printTextY - field.printFieldParam.printTextSize - toTopPadding - (i + 1) * textSize1 + (float) textSize1 / 2;
                        if (field.isTeamKey && !field.isVerticalTeam()) {
                            // The line also moves up past the horizontal team title. For an
                            // English title it moves up by one more text size.
                            lineY -= getHorizontalTeamTitleHeight(field);
                        } else if (field.hasEnTitle() && (!field.isTeamChild || field.isVerticalTeam())) {
                            lineY -= field.printFieldParam.printTextSize;
                        }
                        drawLine(marginLeft, lineY, width - marginRight, lineY);
                    }
                }
                if (field.rowBottomLineCount > 0 || field.isTeamChild) {
                    int rowBottomLineCount = field.rowBottomLineCount;
                    // Team children draw no bottom lines of their own. The team key draws them at
                    // the bottom of the team area.
                    if (field.isTeamChild && !field.isTeamKey) {
                        return;
                    }
                    if (field.isTeamKey) {
                        //分栏父类的横线画在分栏区域底部
                        float tempY;
                        Rect teamRect = teamRectMap.get(field.teamKey);
                        if (teamRect == null) {
                            return;
                        }
                        if (field.rowBottomLineCount > 0) {
                            // A single line is drawn above the reserved empty bottom lines,
                            // whatever rowBottomLineCount is. For example, bottom 400, 1 empty
                            // line and textSize1 20 gives 400 - 20 - 10 = 370.
                            tempY = teamRect.bottom - field.emptyBottomLineCount * textSize1 - ((float) textSize1 / 2);
                            drawLine(marginLeft, tempY, width - marginRight, tempY);
                        }
                    } else {
                        for (int i = 0; i < rowBottomLineCount; i++) {
                            // Lines stack downward from the baseline. For example, Y 200,
                            // lineMargin 8 and textSize1 20 give 218 for the first line and 238
                            // for the second.
                            float tempY = field.printFieldParam.printTextY + lineMargin + i * textSize1 + (float) textSize1 / 2;
                            if (isJpLabel) {
                                //按字段的线宽比例和对齐方式绘制横线
                                float lineWidth = field.lineWidth * width;//线宽
                                if (field.align == TicketAlign.LEFT) {
                                    drawLine(marginLeft + 8, tempY, marginLeft + lineWidth, tempY);
                                } else if (field.align == TicketAlign.RIGHT) {
                                    drawLine(width - marginRight - lineWidth, tempY, width - marginRight - 8, tempY);
                                } else {
                                    drawLine(width / 2.0F - lineWidth / 2, tempY, width / 2.0F + lineWidth / 2, tempY);
                                }
                            } else {
                                drawLine(marginLeft, tempY, width - marginRight, tempY);
                            }
                        }
                    }
                }
            }
        }
        // Matches the canvas.save() made in the moving branch.
        if (restore) {
            canvas.restore();
        }
    }

    /**
     * 税费列表
     * 多行的内容通过换行符一行一行绘制
     */
    private void drawFeeListText(PrintField field) {
        // Draws demoText line by line, moving down by text size plus lineMargin each time. For
        // example, 24 + 8 gives a 32 px step. split drops trailing empty lines.
        float y = field.printFieldParam.printTextY;
        String demoText = field.demoText;
        String[] lines = demoText.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String text = lines[i];
            drawText(text, field.printFieldParam.printTextX, y, field.printFieldParam.printTextSize, field);
            y += field.printFieldParam.printTextSize + lineMargin;
        }
    }

    /**
     * 按字段的线宽比例和对齐方式绘制横线
     */
    private void drawFeeListLine(PrintField field, float y) {
        // Same geometry as the label bottom lines. Left and right lines are inset 8 px at the
        // margin end, and centred lines are spread evenly around width / 2.
        float lineWidth = field.lineWidth * width;//线宽
        if (field.align == TicketAlign.LEFT) {
            float xs = marginLeft + 8;
            float xw = marginLeft + lineWidth;
            drawLine(xs, y, xw, y);
        } else if (field.align == TicketAlign.RIGHT) {
            float xs = width - marginRight - lineWidth;
            float xw = width - marginRight - 8;
            drawLine(xs, y, xw, y);
        } else {
            float xs = width / 2.0F - lineWidth / 2;
            float xw = width / 2.0F + lineWidth / 2;
            drawLine(xs, y, xw, y);
        }
    }

}
