package com.talvatia.pay.saas.print.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 小票Canvas对象
 */
public class PrintCanvas {

    private TextPaint paint;
    private Paint measurePaint;
    private Paint effectLinePaint;
    private Paint drawLinePaint;
    private Paint noEffectLinePaint;
    private Paint positionLinePaint;

    public int lineMargin;// 上下文本间距
    private Canvas canvas;
    private boolean isLabel, isPrint;

    /**
     * 全部边距，单位mm
     */
    private int allMarginMM;

    private List<PrintField> printFieldList;
    private LinkedHashMap<String, Rect> fieldRectMap;
    public int marginTop, marginBottom, marginLeft, marginRight;// 上下左右边距
    private int width;
    private int validHeight;// 可用的画板高度
    private int validWidth;// 可用的画板宽度
    /**
     * 默认普通文字大小
     */
    private float defaultSize;
    private int shouCount; // 实际可打印的Item数量（去除标签与序号）
    /**
     * 二维码高度
     */
    private int QRHeight;
    /**
     * 条形码高度
     */
    private int barCodeHeight;
    /**
     * 是否为预览
     */
    public boolean isPreview;
    private List<String> imageKeyList;
    private HashMap<String, ArrayList<DavideButton>> davideViewMap;

    private float maxHeight; //最大高度，-1表示不限制
    /**
     * team打印Map，保存位置信息
     */
    private Map<String, Rect> teamRectMap;
    private List<Float> gapList;//items距离List
    private int positionLineColor;

    private void drawValidLabel() {
        drawLinePaint.setColor(Color.BLACK);
        drawLinePaint.setPathEffect(null);
        drawLinePaint.setStrokeWidth(1);

        int count = shouCount;
        float labelTitleHeight = validHeight - marginTop - marginBottom;
        // 首行的特殊处理 只处理第一条和最后一条内容
        PrintField firstItem = getPrintFiled(FieldKey.invoiceName.key);
        PrintField lastItem = getPrintFiled(FieldKey.printIndex.key);
        // 是否显示首Item 减一
        float firstTitleHeight = 0;
        if (firstItem != null && firstItem.show) {
            firstTitleHeight = firstItem.printFieldParam.printTextSize;
            labelTitleHeight -= firstTitleHeight;
            count--;
            firstItem.printFieldParam.printTextY = marginTop + firstTitleHeight;

        }
        // 是否显示尾Item 减一
        float lastTitleHeight = 0;
        if (lastItem != null && lastItem.show) {
            lastTitleHeight = lastItem.printFieldParam.printTextSize;
            labelTitleHeight -= lastTitleHeight;
            count--;
            lastItem.printFieldParam.printTextY = validHeight - marginBottom;
        }
        // 可见的第一行距顶部距离
        float labelHeight = marginTop + firstTitleHeight + lineMargin;
        // 可见的最后一行距顶部距离
        float validLineHeight = validHeight - marginBottom - lastTitleHeight;

        // Row height for the middle rows, with the title and index rows taken out. For example,
        // validHeight 400, margins 10 each, title size 24, index size 20, lineMargin 4 and count 3
        // give (336 - 4) / 3 ≈ 110.7. count must stay above zero.
        float labelLineHeight = (labelTitleHeight - lineMargin) / count;

        float validLabelX = validWidth - marginRight - this.marginLeft;
        List<Float> labelWidthList = new ArrayList<>();
        float rowBottom = labelHeight;// 当前行底部位置

        // 计算标题内容
        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField item = printFieldList.get(i);
            if (!item.show) {
                continue;
            }
            // The title and index rows were placed above, so they are not measured as table rows.
            if (item.key.equals(FieldKey.invoiceName.key) || item.key.equals(FieldKey.printIndex.key)) {
                continue;
            }
            // Size "04" is drawn at double width, so it is measured with scale 2.
            if (item.textSize.equals("04")) {
                measurePaint.setTextScaleX(2);
            } else {
                measurePaint.setTextScaleX(1);
            }
            measurePaint.setFakeBoldText(item.isBold);
            measurePaint.setTextSize(item.printFieldParam.printTextSize);
            item.printFieldParam.titleSize = PrintUtils.textSpToPx(18);
            rowBottom += labelLineHeight;
            item.printFieldParam.titleWidth = measurePaint.measureText(item.title);
            labelWidthList.add(item.printFieldParam.titleWidth);
            item.printFieldParam.printTextWidth = measurePaint.measureText(getValidLabelText(item));
            // The baseline is set so the text sits centred in its row. A row bottom of 150, row
            // height 40 and text size 20 give 150 - 10 = 140.
            item.printFieldParam.printTextY = rowBottom -
                    (labelLineHeight / 2f - item.printFieldParam.printTextSize / 2f);

            // No divider is drawn at or past the last row's bottom, where the rounded border
            // already draws the edge.
            if (rowBottom < validLineHeight) {
                canvas.drawLine(marginLeft, rowBottom, validWidth - marginRight, rowBottom, drawLinePaint);
            }
        }

        // After sorting, the last entry is the widest title, and the column divider goes just
        // right of it.
        Collections.sort(labelWidthList);
        float labelWidth = marginLeft;
        if (!labelWidthList.isEmpty()) {
            labelWidth = labelWidthList.get(labelWidthList.size() - 1) + labelWidth + lineMargin;
            canvas.drawLine(labelWidth, labelHeight, labelWidth, validLineHeight, drawLinePaint);
        }

        canvas.drawRoundRect(marginLeft, labelHeight, validWidth - marginRight, validLineHeight, 6, 6, drawLinePaint);
        float validValueWidth = validLabelX - labelWidth;// 内容可用的宽度
        float validValueHeight = labelLineHeight - lineMargin;// 内容可用的高度

        // 计算值内容
        for (PrintField item : printFieldList) {
            if (!item.show) {
                continue;
            }
            // Only items measured in the first loop have a title width. The title and index items
            // and untitled items are drawn at their own X and Y.
            if (item.printFieldParam.titleWidth > 0) {
                float titlePrintX = marginLeft + lineMargin / 2f;
                drawText(item.title, titlePrintX, item.printFieldParam.printTextY, item.printFieldParam.titleSize, item);
                if (item.printFieldParam.printTextWidth > validValueWidth) {//超出范围 自动换行
                    // The value wraps only if two lines fit in the row. It is then moved up by one
                    // text size less half the margin, so both lines stay inside.
                    if (validValueHeight >= item.printFieldParam.printTextSize * 2) {// 确保可以再打印第二行，不会超出范围
                        item.printFieldParam.offset = 2;
                        item.printFieldParam.printTextWidth = validValueWidth;
                        item.printFieldParam.printTextX = marginLeft + item.printFieldParam.titleWidth + lineMargin;
                        item.printFieldParam.printTextY -= item.printFieldParam.printTextSize - lineMargin / 2f;
                    }
                }
                drawText(getValidLabelText(item), labelWidth + lineMargin / 2f, item.printFieldParam.printTextY,
                        item.printFieldParam.printTextSize, item);
            } else {// 支持自由定位Label
                drawText(getValidLabelText(item), item.printFieldParam.printTextX, item.printFieldParam.printTextY,
                        item.printFieldParam.printTextSize, item);
            }
        }

    }

    /**
     * 标签打印获取正确的值，
     * 备注类字段有备注时使用备注
     */
    private String getValidLabelText(PrintField item) {
        // Remark-type fields show their remark when it is non-empty. All others, and empty
        // remarks, fall back to demoText.
        if ((FieldKey.remark.key.equals(item.key)
                || FieldKey.topRemark.key.equals(item.key)
                || FieldKey.otherRemark.key.equals(item.key))
                && !TextUtils.isEmpty(item.remark)) {
            return item.remark;
        } else {
            return item.demoText;
        }
    }


    private void sortPrintField(List<PrintField> list) {
        Collections.sort(list, new Comparator<PrintField>() {
            @Override
            public int compare(PrintField o1, PrintField o2) {
                // The sort key is the field's visual bottom: its baseline or top plus any height
                // the text size does not show.
                return Float.compare(o1.printFieldParam.printTextY + fieldOffsetHeight(o1),
                        o2.printFieldParam.printTextY + fieldOffsetHeight(o2));
            }
        });
    }

    //记录各item的间距
    private void autoComposeField(float handleHeight) {

        //排序
        sortPrintField(printFieldList);

        gapList.clear();
        float fieldHeight = 0;
        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField field = printFieldList.get(i);
            String[] arr = getCustomLabelTitleLines(field);
            if (!field.show || TextUtils.isEmpty(field.demoText) && arr.length == 0) {
                // A zero gap is still added, so gapList index i stays in step with printFieldList
                // index i.
                gapList.add(0F);
                continue;
            }

            // Each gap is this field's top minus the previous field's bottom (the running
            // fieldHeight). Text printTextY is a baseline, so its height and the blank or ruled
            // lines above are taken off; image printTextY is already the top.
            float gapValue = field.printFieldParam.printTextY
                    - (isImage(field.key) ? 0 : fieldHeight(field) + fieldTopHeight(field))
                    - fieldHeight;
            if (arr.length > 0) {
                // Each extra title line uses one more text height. For labelStaticText the first
                // line is already counted, so one fewer is taken off.
                gapValue -= fieldHeight(field) *
                        (arr.length - (field.fieldId == FieldKey.labelStaticText ? 1 : 0));
            }
            gapList.add(gapValue);
            fieldHeight = field.printFieldParam.printTextY + fieldOffsetHeight(field) + fieldBottomHeight(field);
        }
        // The list must not be empty here, or get throws. The last entry is the free space between
        // the last field's bottom and handleHeight, so gapList ends up one longer than the field
        // list.
        PrintField lastField = printFieldList.get(printFieldList.size() - 1);
        gapList.add(handleHeight - (lastField.printFieldParam.printTextY + fieldOffsetHeight(lastField) +
                fieldBottomHeight(lastField)));
        // The restoring pass runs only when the first pass had to shrink at least one field.
        if (findFieldGap(false)) {
            findFieldGap(true);
        }
    }

    private void changeFieldPrintYDown(List<PrintField> list, int targetPosition, int moveNum, float gapValue) {
        for (int i = 0; i < list.size(); i++) {
            if (i < moveNum && i > targetPosition) {
                PrintField currentField = list.get(i);
                currentField.printFieldParam.printTextY += gapValue;
            }
        }
    }


    /**
     * 移动位置上的差
     */
    private void changeFieldPrintYUp(List<PrintField> list, int targetPosition, int moveNum, float gapValue) {
        for (int i = 0; i < list.size(); i++) {
            if (i < targetPosition && i >= moveNum) {
                PrintField currentField = list.get(i);
                currentField.printFieldParam.printTextY += gapValue;
            }
        }
    }

    //查找需要移动文字位置的item
    private boolean findFieldGap(boolean isReset) {
        boolean res = false;
        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField field = printFieldList.get(i);
            if (field.printFieldParam.printTextWidth > width - marginLeft &&
                    field.printFieldParam.offset == 0) {
                float gapValue = field.printFieldParam.printTextSize;
                int j = 0;
                for (j = 0; j < gapList.size(); j++) {
                    if (gapList.get(j) > gapValue) {
                        break;
                    }
                }
                if (j != gapList.size()) {
                    gapList.set(j, gapList.get(j) - gapValue);
                    field.printFieldParam.offset = 2;
                    field.printFieldParam.printTextWidth = width - marginLeft - marginRight;

                    // gapList entry j is the space above field j. With i < j, fields i+1..j-1 move
                    // down to make room below field i. With i > j, fields j..i-1 and field i move
                    // up into gap j. With i == j, only field i moves up.
                    if (i < j) {
                        changeFieldPrintYDown(printFieldList, i, j, gapValue);
                    } else if (i > j) {
                        changeFieldPrintYUp(printFieldList, i, j, -gapValue);
                        field.printFieldParam.printTextY -= gapValue;
                    } else {
                        field.printFieldParam.printTextY -= gapValue;
                    }
                } else {
                    if (isReset) {
                        if (field.printFieldParam.originalTextSize > 0) {
                            field.printFieldParam.printTextSize = field.printFieldParam.originalTextSize;
                        }
                        if (field.printFieldParam.originalTextWidth > 0) {
                            field.printFieldParam.printTextWidth = field.printFieldParam.originalTextWidth;
                        }
                    } else {
                        float ratio = (width - marginLeft - marginRight) / field.printFieldParam.printTextWidth;
                        field.printFieldParam.originalTextSize = field.printFieldParam.printTextSize;
                        field.printFieldParam.originalTextWidth = field.printFieldParam.printTextWidth;

                        if (ratio < 0.707f) {
                            ratio = 0.707f;
                        }
                        field.printFieldParam.printTextWidth *= ratio;
                        field.printFieldParam.printTextSize *= ratio;
                    }

                    res = true;
                }
            }
        }
        return res;
    }

    //获取上方空行高度
    private float fieldTopHeight(PrintField field) {
        float rtn = 0;
        // Each ruled line and each blank line above takes one textStyleSize line. With 20px, one
        // ruled and two blank lines give 60.
        float textSize = PrintUtils.textSpToPx(field.textStyleSize);
        if (field.rowLineCount > 0) {
            rtn += field.rowLineCount * textSize;
        }
        if (field.emptyLineCount > 0) {
            rtn += textSize * field.emptyLineCount;
        }
        return rtn;
    }

    private float fieldBottomHeight(PrintField field) {
        float rtn = 0;
        float textSize = PrintUtils.textSpToPx(field.textStyleSize);
        if (field.emptyBottomLineCount > 0) {
            rtn += field.emptyBottomLineCount * textSize;
        }

        if (field.rowBottomLineCount > 0) {
            rtn += textSize * field.rowBottomLineCount;
        }
        return rtn;
    }

    private float fieldHeight(PrintField field) {
        if (field.textSize.equals("05")) {
            // "05" text takes two lines of height.
            return 2 * field.printFieldParam.printTextSize;
        } else {
            return field.printFieldParam.printTextSize;
        }
    }

    /**
     * 有些Item打印的内容高度并不是真正的高度,根据需多重写部分
     * 取决于PrintField的 heightRange
     */
    private float fieldOffsetHeight(PrintField field) {
        float rtn = 0;
        if (TemplateType.BarcodeKeyList.contains(field.key)) {
            // A barcode with a remark also reserves one text line below the bars.
            rtn = TextUtils.isEmpty(field.remark) ? 0 : field.printFieldParam.printTextSize;
            rtn += barCodeHeight;
        } else if (TemplateType.LogoKeyList.contains(field.key)) {
            rtn = getImageTypeHeight(field.fieldId);
        } else if (TemplateType.QrKeyList.contains(field.key)) {
            rtn = QRHeight;
        } else {
            rtn = field.textSize.equals("05") ? field.printFieldParam.printTextSize : 0;
            if (field.heightRange > 0) {
                if (rtn > 0) {
                    // For double-height "05" text, heightRange scales the doubled height and the
                    // one text size already in printTextY is taken back. Size 20 and range 1.5
                    // give 2·20·1.5 - 20 = 40.
                    rtn = 2 * rtn * field.heightRange - rtn;
                } else {
                    rtn = field.printFieldParam.printTextSize * field.heightRange;
                }
            }
        }
        return rtn;
    }

    public Size handleTicketCanvasSize() {
        // Position maps are cleared so an earlier layout leaves no stale rects.
        fieldRectMap.clear();
        teamRectMap.clear();
        if (getPrintFieldList().isEmpty()) {
            Log.d("PrintCanvas", "printFieldList.isEmpty(): ");
            // An empty template gives a 0x0 size and no margins are set.
            return new Size(0, 0);
        }

        float height = 0;
        int width = this.width;
        float margin = PrintUtils.mmToPx(allMarginMM);
        marginBottom = marginTop = marginLeft = (int) margin;
        // The right margin is 3px wider than the other three sides.
        marginRight = (int) margin + 3;
        height += marginTop;

        davideViewMap.clear();

        for (PrintField item : getPrintFieldList()) {
            if (isRightField(item.key, FieldKey.kdsUnit)) {// 暂不支持kds单位打印，取消关系逻辑
                item.printFieldParam.enable = false;
                continue;
            }

            if (isRightField(item.key, FieldKey.kdsGoodsDishMemo)) {
                // Only the text size is set here, and no height is added for this field.
                getTextSpToPx(item);
                continue;
            }
            // An empty size code hides the field.
            if (item.textSize.equals("")) {
                item.show = false;
            }
            if (isRightField(item.key, FieldKey.goodsName)) {
                height = handleGoodsNameHeight(item, height);
                item.printFieldParam.isInit = true;
                continue;
            }
            if (SettingConst.isJpApp && isRightField(item.key, FieldKey.billQRCode)) {
                continue;
            }
            if (item.isTeamKey) {
                height = handleTeamHeight(item, height);
            } else if (item.show && !item.isTeamChild) {
                if (imageKeyList.contains(item.key)) {
                    height = handleImageHeight(item, height);
                } else {
                    height = handleSingleItemSize(item, height);
                }
                item.printFieldParam.isInit = true;
            }
            // With a height limit, layout stops once it is reached, and later fields keep their
            // earlier state.
            if (maxHeight != -1 && height >= maxHeight) {
                break;
            }
        }
        // The spacing after the last item is dropped and the bottom margin is added twice. Height
        // 500, lineMargin 8 and margin 16 give 492 + 32 = 524.
        float handleHeight = (height - lineMargin) + (marginBottom * 2);
        if (isPreview && maxHeight != -1) {
            handleHeight = (int) maxHeight;
        }
        return new Size(width, (int) handleHeight);

    }

    private float getTextSpToPx(PrintField item) {
        float res;
        res = PrintUtils.textSpToPx(defaultSize);
        // "02" is 1.5 times the default and "03" and "05" are twice it. A 24px default gives 36 or
        // 48. The result is also kept on the field.
        if (item.textSize.equals("02")) {
            res *= 1.5;
        } else if (item.textSize.equals("03") || item.textSize.equals("05")) {
            res *= 2;
        }
        item.printFieldParam.printTextSize = res;
        return res;
    }

    //绘制图片
    private void drawImageBitmap(PrintField field, Canvas canvas) {
        if (TemplateType.QrKeyList.contains(field.key)) {
            handleImageExtra(field);
        }

        float imageX = field.printFieldParam.printTextX;
        // The bitmap is drawn only when not printing. The remark and ruled lines below are drawn
        // in both cases.
        if (!isPrint) {
            Bitmap imageBitmap = getImageBitmap(field, 1);
            if (imageBitmap != null) {
                canvas.drawBitmap(imageBitmap, imageX, field.printFieldParam.printTextY, paint);
            } else {
                XLog.i("PrintCanvas 注意，drawImageBitmap 的 imageBitmap= null");
            }
        }

        if (isRightField(field.key, FieldKey.goodsBarCode) && !isPriceLabel()) {//barcode 需特殊处理
            PrintField barNum = getPrintFiled(FieldKey.goodsBarNum.key);

            if (barNum != null) {
                if (barNum.show) {
                    // The barcode number prints as the remark, in the number field's style, only
                    // while that field is shown. Otherwise the remark is cleared.
                    field.textStyleSize = barNum.textStyleSize;
                    field.remark = field.demoText;
                } else {
                    field.remark = "";
                }

            }
        }

        if (!TextUtils.isEmpty(field.remark) && !isPriceLabel()) {//图片下方打印备注
            float originSize = field.printFieldParam.printTextSize;
            measurePaint.setTextSize(originSize);
            float remarkPrintX = getImageRemarkPrintX(field, measurePaint.measureText(field.remark));
            drawText(field.remark, remarkPrintX,
                    field.printFieldParam.printTextY + getImageTypeHeight(field.fieldId) + originSize,
                    originSize, field);
        }
        float lineTextSize = PrintUtils.textSpToPx(isLabel ? field.textStyleSize : defaultSize);
        if (field.rowLineCount > 0) {
            for (int i = 0; i < field.rowLineCount; i++) {
                // Ruled lines above sit at half-line centres, so the first is half a line above
                // the image top.
                float linePosition = field.printFieldParam.printTextY - (i + 1) * lineTextSize + lineTextSize / 2f;
                drawLine(marginLeft, linePosition, width - marginRight, linePosition);
            }
        }
        if (field.rowBottomLineCount > 0) {
            float remarkHeight = 0;
            if (!TextUtils.isEmpty(field.remark)) {// 存在备注情况，需要单独处理
                // Bottom lines start below the remark when there is one.
                remarkHeight = lineMargin / 2f + field.printFieldParam.printTextSize;
            }
            for (int i = 0; i < field.rowBottomLineCount; i++) {
                float linePosition = field.printFieldParam.printTextY + getImageTypeHeight(field.fieldId)
                        + remarkHeight + (i) * lineTextSize + lineTextSize / 2f;
                drawLine(marginLeft, linePosition, width - marginRight, linePosition);
            }
        }
    }

    private float getImageRemarkPrintX(PrintField field, float width) {
        if (TemplateType.BarcodeKeyList.contains(field.key)) {
            float XPosition = field.printFieldParam.printTextX;
            // A barcode remark is centred under the bitmap's real width when it loads, else under
            // the preview width.
            float imageWidth = getImagePreviewWidth(field);
            Bitmap bitmap = getImageBitmap(field, 1);
            if (bitmap != null) {
                imageWidth = bitmap.getWidth();
            }
            return XPosition + imageWidth / 2 - width / 2;
        } else if (field.align == TicketAlign.CENTER) {
            return this.width / 2f - width / 2f;
        } else if (field.align == TicketAlign.LEFT) {
            return this.marginLeft;
        } else {
            return this.width - this.marginRight - width;
        }
    }

    //绘制单条线
    private void drawLine(float startX, float startY, float stopX, float stopY) {
        // Labels use noEffectLinePaint for ruled lines.
        canvas.drawLine(startX, startY, stopX, stopY, isLabel ? noEffectLinePaint : drawLinePaint);
    }

    //使用effectLinePaint绘制单条线
    private void drawDavideLine(float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, effectLinePaint);
    }

    //绘制对齐位置辅助线
    private void drawPositionLine(float startX, float startY, float stopX, float stopY) {
        positionLinePaint.setColor(positionLineColor);
        // Guide lines are drawn 2px below the given Y.
        startY += 2;
        stopY += 2;
        canvas.drawLine(startX, startY, stopX, stopY, positionLinePaint);
    }
}
