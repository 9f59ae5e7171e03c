package com.talvatia.pay.saas.print.view;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextUtils;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//打印信息画布视图
public class PrintCanvas {
    private BaseTemplate template;
    private Paint measurePaint;
    private int width;

    //标签高度
    private int labelHeight;
    public int marginRight;

    //子项顶部间距
    public int lineBegin;
    //子项底部间距
    public int lineEnd;
    public int lineMargin;


    private float defaultSize;
    public boolean isEdit;
    //是否是标签
    private boolean isLabel;

    //是否为精简标签
    private boolean isJpLabel;
    private Map<String, Rect> repeatRectMap;
    //辅助性质，辅助计算Rect范围
    private Map<String, List<StaticLayout>> goodsChildLayoutMap;
    private Map<String, Rect> goodsChildRectMap;

    //记录每个打印行的矩形范围
    private LinkedHashMap<String, Rect> fieldRectMap;


    /**
     * 计算单个打印栏的位置和大小
     *
     * @param field 打印栏
     * @param oldY  当前的Y坐标
     * @return 该打印栏之后的Y坐标
     */
    private float handleSingleItemSize(PrintField field, float oldY) {
        // In edit mode a column-title row always reserves two blank lines above it, overwriting
        // the configured count. When none were configured, hideTopEmpty marks those two lines as
        // added for layout only.
        if (field.showColumnTitle && isEdit) {
            if (field.emptyLineCount == 0) {
                field.printFieldParam.hideTopEmpty = true;
            }
            //列标题固定上方留两行
            field.emptyLineCount = 2;
        }

        float l2 = defaultSize;
        // Labels size each field by its own style size. Receipts use the canvas default for every
        // field.
        float size = PrintUtils.textSpToPx(isLabel ? field.textStyleSize : l2);

        //添加顶行
        if (field.emptyLineCount > 0) {
            oldY += size * field.emptyLineCount;
        }

        if (field.rowLineCount > 0) {
            oldY += field.rowLineCount * size;
        }
        // Size codes scale the base height: "02" is 1.5x and "03" is 2x, so a 20px base gives 30px
        // or 40px. Any other code keeps the base.
        float useWidth = size;
        //根据字体大小获取相对应的值
        if (field.textSize.equals("02")) {
            useWidth = (float) (size * 1.5);
        } else if (field.textSize.equals("03")) {
            useWidth = (float) (size * 2);
        }
        field.printFieldParam.printTextSize = useWidth;
        String[] customLines = getCustomLabelTitleLines(field);
        if (customLines.length > 0) {
            // Static label text draws its first custom line on the field's own line, so only the
            // remaining lines add height. Three lines add two line heights.
            int addLine = (field.fieldId == FieldKey.labelStaticText ? 1 : 0);
            oldY += (fieldHeight(field) * (customLines.length - addLine));
        }
        boolean isDoubleEn = false;
        // Y moves past the text before printTextY is stored, so printTextY is the text baseline,
        // not its top. Double height ("05") and a receipt English title each add one more line.
        oldY += useWidth;
        if (field.textSize.equals("05")) {
            oldY += useWidth;
        }
        if (field.hasEnTitle() && !isLabel) {
            oldY += useWidth;
            isDoubleEn = true;
        }
        field.printFieldParam.printTextY = oldY;
        // measurePaint is shared, so the scale must be set every time, and before measuring. "04"
        // is drawn double width by stretching glyphs 2x.
        if (field.textSize.equals("04")) {
            measurePaint.setTextScaleX(2);
        } else {
            measurePaint.setTextScaleX(1);
        }
        measurePaint.setFakeBoldText(field.isBold);
        measurePaint.setTextSize(field.printFieldParam.printTextSize);

        boolean isRightField = isRightField(field.fieldId.key, FieldKey.companyNum);
        if (field.titleAlign == 1) {
            // The measured width includes the title and a full-width colon whenever the title is
            // drawn in front of the value.
            if (isJpLabel && isRightField || (field.printFieldParam.showTitle && !isPriceLabel())) {
                String title = TextUtils.isEmpty(field.title) ? "" : (field.title + "：");
                field.printFieldParam.printTextWidth = measurePaint.measureText(title + field.demoText);
            } else {
                field.printFieldParam.printTextWidth = measurePaint.measureText(field.demoText);
            }
        } else {
            //预览文本
            String teamText = getReceiptFieldPreviewText(field);
            //单位特殊处理--交易单价默认值添加单位
            if (isRightField(field.key, FieldKey.goodsUnitPrice) && isLabel && !isPriceLabel()) {
                PrintField unit = getPrintFiled(FieldKey.unit.key);
                if (unit != null && unit.show && !TextUtils.isEmpty(unit.demoText)) {
                    teamText += (unit.demoText + " ");
                }
            }
            //税费列表使用标题
            if (isRightField(field.key, FieldKey.taxFeeList)) {
                teamText = field.title;
            }
            //备注字段自定义模式--手动添加了数据则使用手动数据
            if ((isRightField(field.key, FieldKey.remark) ||
                    isRightField(field.key, FieldKey.topRemark)) &&
                    !TextUtils.isEmpty(field.remark)) {
                teamText = field.remark;
            }
            teamText += checkExtraText(field);
            field.printFieldParam.printTextWidth = measurePaint.measureText(teamText);
        }
        if (isDoubleEn) {
            String detailStr = field.titleEN;
            field.printFieldParam.printEnTextWidth = measurePaint.measureText(detailStr);
        }

        // For a multi-line field the width comes from widthRange. -1 or 0 means the full width
        // minus the right margin.
        if (field.heightRange > 0) {
            if (!Float.isNaN(field.widthRange)) {
                field.printFieldParam.printTextWidth = (field.widthRange == -1 || field.widthRange == 0 ? width - marginRight : field.widthRange);
            }
        }


        // A column-title row sits one line above its columns, so the columns' baseline moves down
        // by one line plus margin.
        if (field.showColumnTitle) {

            if (!field.childList.isEmpty()) {
                oldY += lineMargin + field.printFieldParam.printTextSize;
            }
            // For the KDS goods name, a visible memo line is laid out beneath it. The count
            // fields' demo texts are rewritten here so their widths include the unit when it is
            // shown.
            if (isRightField(field.key, FieldKey.kdsGoodsName)) {
                PrintField memo = getPrintFiled(FieldKey.kdsGoodsDishMemo.key);
                if (memo != null && memo.show) {
                    float height = getFieldSize(memo);
                    memo.printFieldParam.printTextSize = height;
                    oldY = oldY + fieldHeight(memo) + lineMargin;
                }
                PrintField unit = getPrintFiled(FieldKey.kdsUnit.key);
                PrintField current = getPrintFiled(FieldKey.kdsCurrentCount.key);
                PrintField remain = getPrintFiled(FieldKey.kdsRemainCount.key);
                if (unit != null && unit.show) {
                    String unitTxt = unit.demoText;
                    if (current != null) {
                        current.demoText = "1" + unitTxt;
                        remain.demoText = "1" + unitTxt;
                    }
                } else {
                    if (current != null) {
                        current.demoText = "1";
                        remain.demoText = "1";
                    }
                }

            }
            field.printFieldParam.printTextY = oldY;
        }

        if (isLabel) {
            //判断是否会靠近标签边缘
            if (oldY >= labelHeight) {
                //过高则设置为标签高度减16
                field.printFieldParam.printTextY = (labelHeight - 16);
            }
            getPrintXByAlign(field);
            //设置了自由位置时，在对齐位置上加上偏移
            if (!Float.isNaN(field.pointX)) {
                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
            } else if (field.printFieldParam.localPointX != 0) {
                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
            } else {
                field.printFieldParam.localPointX = 0;
            }

            // Without a fixed pointY, a stored localPointY wins. Otherwise the computed Y is saved
            // as localPointY, so the first layout seeds it for later passes.
            if (Float.isNaN(field.pointY) || field.pointY == 0) {
                if (field.printFieldParam.localPointY != 0) {
                    field.printFieldParam.printTextY = field.printFieldParam.localPointY;
                } else {
                    field.printFieldParam.localPointY = field.printFieldParam.printTextY;
                }
            } else {
                field.printFieldParam.printTextY = field.printFieldParam.localPointY;
            }

            //超出打印范围时重置位置
            float posX = field.printFieldParam.printTextX;
            float posY = field.printFieldParam.printTextY;
            // Out-of-range positions fall back to an 8px inset. Y also adds the text size because
            // Y is the baseline.
            if (posX < 0 || posX > width) {
                field.printFieldParam.printTextX = 8;
            }
            if (posY < 0 || posY > labelHeight) {
                field.printFieldParam.printTextY = 8 + field.printFieldParam.printTextSize;
            }
        } else {
            getPrintXByAlign(field);
        }


        if (field.emptyBottomLineCount > 0) {
            oldY += size * field.emptyBottomLineCount;
        }

        //添加底行
        if (field.rowBottomLineCount > 0 && !FieldKey.goodsName.key.equals(field.key)) {
            oldY += size * field.rowBottomLineCount;
        }
        oldY += lineMargin;

        // On receipts the goods name block gets its rectangle from handleGoodsNameHeight, so it is
        // skipped here.
        if (isLabel || !isRightField(field.key, FieldKey.goodsName)) {
            handleFieldRect(field);
        }
        if (field.showColumnTitle) {
            handleDavideButton(field);
        }
        return oldY;
    }

    private String getReceiptFieldPreviewText(PrintField field) {
        if (!isLabel && field.fieldId == FieldKey.invoiceName) {
            // The receipt title shows the template name unless the title was edited and the
            // template has no fixed shift report title.
            if (!field.hasEditedTitle() || template.hasFixedShiftReportTitle()) {
                return DBConstHelps.getTemplateName(template.getType(), template.getMainLocale());
            }
            return field.title;
        }
        return field.demoText;
    }


    //单独处理商品及其标题高度
    private float handleGoodsNameHeight(PrintField field, float oldY) {
        float realFontSize = PrintUtils.textSpToPx(defaultSize);
        boolean doubleEn = field.hasEnTitle();


        // These maps describe only the current goods block, so they are rebuilt on every call.
        goodsChildRectMap.clear();
        goodsChildLayoutMap.clear();
        repeatRectMap.clear();
        int startY = (int) oldY;
        //根据字体大小获取相对应的值
        String fontSize = field.textSize;
        // Every package and child row follows the goods field's own size code.
        field.pkgChildTextSize = fontSize;
        field.pkgChildTitleTextSize = fontSize;
        field.pkgTextSize = fontSize;
        field.pkgTitleTextSize = fontSize;
        field.childTextSize = fontSize;
        oldY += realFontSize;
        oldY += realFontSize * field.rowLineCount;
        oldY += realFontSize * field.emptyLineCount;
        float titleBottom = oldY;
        float titleSize = getFieldTitleSize(field);
        if (isDoubleHeight(field.titleTextSize)) {
            oldY += titleSize;
        }
        oldY += titleSize;
        if (doubleEn) {
            oldY += titleSize;
        }
        field.printFieldParam.printTitleTextSize = titleSize;
        // The title rectangle starts lineMargin above the title so the spacing is included.
        Rect titleRect = new Rect(0, (int) titleBottom - lineMargin, width, (int) oldY);
        goodsChildRectMap.put("goods_title_key", titleRect);
        oldY += realFontSize * field.rowLineCount;

        if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
            PrintField targetField = getPrintFiled(FieldKey.productType.key);
            oldY = handleGoodsChildField(targetField, oldY, realFontSize);
        }
        if (doubleEn) {
            oldY += getSize(field.textSize);
        }
        boolean havGoodsBreakKey = false;
        PrintField goodsBreakField = getPrintFiled(FieldKey.goodsBreak.key);
        if (goodsBreakField != null && goodsBreakField.show) {
            havGoodsBreakKey = true;
            // The goods row itself is measured as a child row, stored under the goods field key.
            oldY = handleGoodsChildField(field, oldY, realFontSize);
        }
        titleBottom = oldY;
        titleSize = getSize(field.childTextSize);
        if (isDoubleHeight(field.childTextSize)) {
            oldY += titleSize;
        }
        field.printFieldParam.printChildTextSize = titleSize;
        oldY += titleSize;
        Rect childRect = new Rect(0, (int) titleBottom, width, (int) oldY);
        goodsChildRectMap.put("goods_child_key", childRect);


        PrintField attrs = getPrintFiled(FieldKey.attrs.key);
        if (attrs != null && attrs.show) {
            oldY = handleGoodsChildField(attrs, oldY, realFontSize);
        }
        PrintField desc = getPrintFiled(FieldKey.goodsDesc.key);
        if (desc != null && desc.show) {
            oldY = handleGoodsChildField(desc, oldY, realFontSize);
        }

        PrintField discountReason = getPrintFiled(FieldKey.discountReason.key);
        if (discountReason != null && discountReason.show) {
            oldY = handleGoodsChildField(discountReason, oldY, realFontSize);
        }

        PrintField dishMemo = getPrintFiled(FieldKey.dishCashierMemo.key);
        if (dishMemo != null && dishMemo.show) {
            oldY = handleGoodsChildField(dishMemo, oldY, realFontSize);
        }
        PrintField dishReason = getPrintFiled(FieldKey.dishCancelReason.key);
        if (dishReason != null && dishReason.show) {
            oldY = handleGoodsChildField(dishReason, oldY, realFontSize);
        }

        //把商品类型的布局高度重复一份，记录到repeatRectMap中
        Rect typeRect = goodsChildRectMap.get(FieldKey.productType.key);
        // Child rows are repeated below the package rows, offset by their measured heights.
        if (typeRect != null) {
            int startY0 = (int) oldY;
            oldY += typeRect.height();
            Rect a = new Rect(0, startY0, width, (int) oldY);
            repeatRectMap.put(FieldKey.productType.key, a);
        }

        //做套餐标识
        if (havGoodsBreakKey) {
            int startY1 = (int) oldY;
            oldY += lineMargin;
            titleSize = getSize(field.pkgTitleTextSize);

            field.printFieldParam.printPkgTitleTextSize = titleSize;
            oldY += titleSize;

            if (isDoubleHeight(field.pkgTitleTextSize)) {
                oldY += titleSize;
            }
            int endY1 = (int) oldY;
            goodsChildRectMap.put("goods_pkg_title_key", new Rect(0, startY1, width, endY1));
        }

        int pkgStartY = (int) oldY;
        oldY += lineMargin;
        titleSize = getSize(field.pkgTextSize);

        field.printFieldParam.printPkgTextSize = titleSize;
        oldY += titleSize;
        if (isDoubleHeight(field.pkgTextSize)) {
            oldY += titleSize;
        }

        int endY = (int) oldY;
        goodsChildRectMap.put("goods_pkg_key", new Rect(0, pkgStartY, width, endY));

        //做套餐 套餐内 标识
        if (havGoodsBreakKey) {
            // The package-child title starts at the package row bottom, so the margin added next
            // falls inside its rectangle.
            int startY2 = (int) endY;
            oldY += lineMargin;
            titleSize = getSize(field.pkgChildTitleTextSize);

            field.printFieldParam.printPkgChildTitleTextSize = titleSize;
            oldY += titleSize;
            if (isDoubleHeight(field.pkgChildTitleTextSize)) {
                oldY += titleSize;
            }

            int endY2 = (int) (oldY);
            goodsChildRectMap.put("goods_pkg_child_title_key", new Rect(0, startY2, width, endY2));
        }

        int startY3 = (int) oldY;
        oldY += lineMargin;
        titleSize = getSize(field.pkgChildTextSize);

        field.printFieldParam.printPkgChildTextSize = titleSize;
        oldY += titleSize;
        if (isDoubleHeight(field.pkgChildTextSize)) {
            oldY += titleSize;
        }

        int endY3 = (int) oldY;
        goodsChildRectMap.put("goods_pkg_child_key", new Rect(0, startY3, width, endY3));


        //把商品附属属性的布局高度重复一份，记录到repeatRectMap中
        Rect att = goodsChildRectMap.get(FieldKey.attrs.key);
        if (att != null) {
            oldY += att.height();
            // The attribute repeat starts at the bottom of the package-child row.
            Rect a = new Rect(0, endY3, width, (int) oldY);
            repeatRectMap.put(FieldKey.attrs.key, a);
        }
        Rect attb = goodsChildRectMap.get(FieldKey.goodsDesc.key);
        if (attb != null) {
            int startY0 = (int) oldY;
            oldY += attb.height();
            Rect a = new Rect(0, startY0, width, (int) oldY);
            repeatRectMap.put(FieldKey.goodsDesc.key, a);

        }

        Rect rectMemo = goodsChildRectMap.get(FieldKey.dishCashierMemo.key);
        if (rectMemo != null) {
            int startY0 = (int) oldY;
            oldY += rectMemo.height();
            Rect a = new Rect(0, startY0, width, (int) oldY);
            repeatRectMap.put(FieldKey.dishCashierMemo.key, a);
        }

        Rect rectCancelReason = goodsChildRectMap.get(FieldKey.dishCancelReason.key);
        if (rectCancelReason != null) {
            int startY0 = (int) oldY;
            oldY += rectCancelReason.height();
            Rect a = new Rect(0, startY0, width, (int) oldY);
            repeatRectMap.put(FieldKey.dishCancelReason.key, a);
        }

        oldY += field.rowBottomLineCount * realFontSize;
        oldY += realFontSize * field.emptyBottomLineCount;
        // The whole goods block is stored as one rectangle. Its printTextY is the block top, not a
        // baseline.
        fieldRectMap.put(field.key, new Rect(0, startY, width, (int) oldY));
        handleDavideButton(field);
        field.printFieldParam.printTextY = startY;
        // The margin is added after the rectangle, so the gap between fields belongs to no
        // rectangle.
        oldY += lineMargin;
        return oldY;
    }

    private float handleGoodsChildField(PrintField field, float oldY, float realFontSize) {
        // lineBegin and lineEnd pad each child row inside its rectangle.
        oldY += lineBegin;
        int startY = (int) oldY;

        float fontHeight = getFieldSize(field);
        field.printFieldParam.printTextSize = fontHeight;
        oldY += fontHeight;
        // Double height adds one base-size line, not the field's scaled size.
        if (isDoubleHeight(field.textSize)) {
            oldY += realFontSize;
        }

        oldY += lineEnd;
        goodsChildRectMap.put(field.key, new Rect(0, startY, width, (int) oldY));
        return oldY;
    }

    private float getFieldSize(PrintField field) {
        return getSize(field.textSize);
    }

    private float getFieldTitleSize(PrintField field) {
        return getSize(field.titleTextSize);
    }

    private boolean isDoubleHeight(String str) {
        return str.equals("05");
    }

    private boolean isDoubleWidth(String str) {
        return str.equals("04");
    }

    /**
     * Same scaling as single items: base px, 1.5x for "02", 2x for "03".
     */
    private float getSize(String type) {
        float realFontSize = PrintUtils.textSpToPx(defaultSize);
        if (type.equals("02")) {
            realFontSize = (float) (realFontSize * 1.5);
        } else if (type.equals("03")) {
            realFontSize = (float) (realFontSize * 2);
        }
        return realFontSize;
    }



    /**
     * 计算实际需要添加的后置文本
     *
     * @param field 打印栏
     * @return kds的当前数量和剩余数量在显示单位时返回单位文本，否则返回空串
     */
    private String checkExtraText(PrintField field) {
        if (isRightField(field.key, FieldKey.kdsCurrentCount) || isRightField(field.key, FieldKey.kdsRemainCount)) {
            PrintField unit = getPrintFiled(FieldKey.kdsUnit.key);
            if (unit != null && unit.show) {
                return unit.demoText;
            }
        }
        return "";
    }
    public void handleFieldRect(PrintField field) {


        float moveNum = PrintUtils.textSpToPx(field.textStyleSize);
        float oldY = field.printFieldParam.printTextY;
        int rectTop;
        if (field.showColumnTitle) {
            if (isRightField(field.key, FieldKey.goodsName)) {
                rectTop = (int) getGoodsLineTop(field, moveNum);
                // Goods name rows take their top from the goods line, less the blank and row lines
                // above it.
                rectTop -= (int) ((field.emptyLineCount + field.rowLineCount) * moveNum + lineMargin);
            } else {
                // A column-title row spans two text heights (title plus columns) and the lines
                // above it. A goods type line and a visible KDS memo push the top up further.
                rectTop = (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize * 2 - (field.emptyLineCount + field.rowLineCount) * moveNum) - lineMargin;
                if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
                    rectTop -= (int) (lineMargin + moveNum);
                }
                if (isRightField(field.key, FieldKey.kdsGoodsName)) {
                    PrintField memo = getPrintFiled(FieldKey.kdsGoodsDishMemo.key);
                    if (memo != null && memo.show) {
                        rectTop -= (int) fieldHeight(memo);
                    }
                }
            }

        } else {
            // The top is recovered from the baseline by subtracting the text height and any blank
            // or row lines above it.
            if (field.textSize.equals("05") && field.heightRange == 0) {
                //字体是双倍高度且没有占多行
                rectTop = (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize * 2 - (field.emptyLineCount + field.rowLineCount) * moveNum);
            } else {
                rectTop = (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize - (field.emptyLineCount + field.rowLineCount) * moveNum);
            }
            // A horizontal team header or a receipt English title sits above the text and is added
            // to the rectangle.
            if (field.isTeamKey && !field.isVerticalTeam()) {
                rectTop -= (int) getHorizontalTeamTitleHeight(field);
            } else if (field.hasEnTitle() && !isLabel && !(field.isTeamChild && !field.isVerticalTeam())) {
                rectTop -= (int) field.printFieldParam.printTextSize;
            }
        }

        if (field.emptyBottomLineCount > 0) {
            oldY += moveNum * field.emptyBottomLineCount;
        }
        //添加底行
        if (field.rowBottomLineCount > 0 && !isRightField(field.key, FieldKey.goodsName)) {
            oldY += moveNum * field.rowBottomLineCount;
        }
        oldY += lineMargin;

        int rectLeft;
        int rectRight;

        if (isLabel) {
            rectLeft = (int) field.printFieldParam.printTextX;
            // On labels the rectangle fits the measured text plus 2px. On receipts it spans the
            // full width.
            rectRight = (int) (rectLeft + field.printFieldParam.printTextWidth + 2);

        } else {
            rectLeft = 0;
            rectRight = width;
        }
        // The bottom sits half a margin below the bottom lines.
        int rectBottom = (int) (oldY - lineMargin / 2.0F);
        int dealLineSize = 0;
        // Each extra line of a multi-line field adds one text height plus margin, doubled for
        // "05". heightRange 3, size 24, margin 4 adds 2 × 28 = 56px.
        if (field.heightRange > 0) {
            if (field.textSize.equals("05")) {
                rectBottom += (int) field.printFieldParam.printTextSize;
                dealLineSize = (int) ((field.heightRange - 1) * (field.printFieldParam.printTextSize * 2 + lineMargin));
            } else {
                dealLineSize = (int) ((field.heightRange - 1) * (field.printFieldParam.printTextSize + lineMargin));
            }
            rectBottom += dealLineSize;
        }
        if (isRightField(field.key, FieldKey.goodsName) && !isLabel) {
            rectBottom = (int) (rectBottom + moveNum);
        }
        Rect rect = new Rect(rectLeft, rectTop, rectRight, rectBottom);
        String[] customLabels = getCustomLabelTitleLines(field);
        // Custom title lines are stacked above the field and merged into its rectangle. Outer
        // edges are rounded so no glyph is clipped.
        if (customLabels.length > 0) {
            Paint paint = getCustomLabelTitlePaint(field);
            float fieldHeight = fieldHeight(field);
            float itemY = field.printFieldParam.printTextY - (field.fieldId == FieldKey.labelStaticText ? 0 : fieldHeight);
            for (String itemText : customLabels) {
                float itemStartX = getCustomLabelTitleX(field, itemText, paint);
                rect.union((int) Math.floor(itemStartX),
                        (int) Math.floor(itemY - customLabels.length * fieldHeight),
                        (int) Math.ceil(itemStartX + paint.measureText(itemText)),
                        (int) Math.ceil(itemY));
            }
        }
        // The rectangle replaces any earlier entry for this key.
        fieldRectMap.put(field.key, rect);
    }
}
