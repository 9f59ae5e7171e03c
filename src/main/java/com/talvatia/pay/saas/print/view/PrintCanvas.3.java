package com.talvatia.pay.saas.print.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintCanvas {

    private Canvas canvas;
    private boolean isPrint;

    private int width;
    //线颜色
    private int rectLineColor;
    //文本背景
    private int rectBgColor;
    //绘制背景画笔
    private Paint drawRectPaint;
    //测量文本画笔
    private Paint measurePaint;
    //上下间距
    public int lineMargin;

    private String currentSelectKey;
    public boolean isEdit;
    public boolean isMoving;
    private List<String> sameSizeList;
    private String currentParentKey;

    /**
     * 字段背景
     */
    private LinkedHashMap<String, Rect> fieldRectMap;
    /**
     * 团购绘制
     */
    private Map<String, Rect> teamRectMap;
    /**
     * 菜品选中背景
     */
    private Map<String, Rect> goodsChildRectMap;
    /**
     * 重复打印，选中背景
     */
    private Map<String, Rect> repeatRectMap;


    public void drawFieldRect(PrintField printField) {
        // 只在编辑模式下为选中的字段绘制背景
        if (!printField.printFieldParam.isSelect || isPrint || !isEdit) {
            printField.printFieldParam.isDraw = false;
            return;
        }

        // Children of a horizontal team draw nothing here and leave isDraw untouched. Their
        // highlight comes from the team key.
        if (printField.isTeamChild && !printField.isTeamKey && !printField.isVerticalTeam()) {
            return;
        }

        if (printField.isTeamChild && printField.isVerticalTeam()) {
            Rect teamRect = teamRectMap.get(printField.teamKey);
            if (teamRect == null) {
                return;
            }
            // Works on a copy, so the insets below never change the rect stored in teamRectMap.
            Rect parentRec = new Rect(teamRect.left, teamRect.top, teamRect.right, teamRect.bottom);
            // The team key's rect is filled on the first call, while isDraw is false. On later
            // calls it only gets the outline, and only while it is the current selection and a
            // parent key is set.
            if (printField.key.equals(printField.teamKey)) {
                if (!printField.printFieldParam.isDraw) {
                    drawRectPaint.setColor(rectBgColor);
                    drawRectPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(parentRec, drawRectPaint);
                    printField.printFieldParam.isDraw = true;
                } else {
                    if (!currentSelectKey.equals(printField.key)) {
                        return;
                    }
                    if (TextUtils.isEmpty(currentParentKey)) {
                        return;
                    }
                    drawRectPaint.setColor(rectLineColor);
                    drawRectPaint.setStyle(Paint.Style.STROKE);
                    // The outline is pulled in 1 px on each side, so its vertical edges sit inside
                    // the team area.
                    parentRec.left += 1;
                    parentRec.right -= 1;
                    canvas.drawRect(parentRec, drawRectPaint);
                    Rect rect = fieldRectMap.get(printField.key);
                    if (rect != null) {
                        Rect target = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                        // The fill is inset by the stroke width so it does not paint over the
                        // outline drawn just before.
                        target.left += (int) drawRectPaint.getStrokeWidth();
                        target.right -= (int) drawRectPaint.getStrokeWidth();
                        drawRectPaint.setColor(rectBgColor);
                        drawRectPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(target, drawRectPaint);
                    }
                    printField.printFieldParam.isDraw = true;
                }
            } else {
                drawRectPaint.setColor(rectLineColor);
                drawRectPaint.setStyle(Paint.Style.STROKE);
                parentRec.left += 1;
                parentRec.right -= 1;
                canvas.drawRect(parentRec, drawRectPaint);

                // While moving, only the team outline is drawn and isDraw keeps its previous
                // value.
                if (isMoving) {
                    return;
                }
                drawRectPaint.setColor(rectBgColor);
                drawRectPaint.setStyle(Paint.Style.FILL);
                Rect rect = fieldRectMap.get(printField.key);
                if (rect != null) {
                    Rect target = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                    target.left += (int) drawRectPaint.getStrokeWidth();
                    target.right -= (int) drawRectPaint.getStrokeWidth();
                    canvas.drawRect(target, drawRectPaint);
                }
                printField.printFieldParam.isDraw = true;
            }
            return;
        }
        String key = "";

        // A horizontal team key is highlighted using the rect of its first visible child. If no
        // child is visible, the key stays empty and normally no rect is found.
        if (printField.isTeamKey) {
            for (PrintField child : printField.teamChildList) {
                if (child.show) {
                    key = child.key;
                    break;
                }
            }
        } else {
            key = printField.key;
        }

        Rect tempRec = null;
        // For a field whose parent is another field, only goods-name children get a rect, taken
        // from the current selection. Every other such child ends with isDraw false.
        if (printField.parentId != null && !printField.key.equals(printField.parentId.key)) {
            if (isRightField(printField.parentId.key, FieldKey.goodsName)) {
                tempRec = goodsChildRectMap.get(currentSelectKey);
            }
        } else {
            tempRec = fieldRectMap.get(key);
        }

        if (tempRec != null) {
            Rect rect = new Rect(tempRec.left, tempRec.top, tempRec.right, tempRec.bottom);
            if (printField.isTeamKey && !printField.isVerticalTeam()) {
                drawRectPaint.setStyle(Paint.Style.FILL);
                drawRectPaint.setColor(rectBgColor);
            } else {
                // The current parent gets an outline, inset 1 px, instead of a fill. While moving
                // it is filled like any other field.
                if (printField.key.equals(currentParentKey) && !isMoving) {
                    drawRectPaint.setStyle(Paint.Style.STROKE);
                    drawRectPaint.setColor(rectLineColor);
                    rect.left += 1;
                    rect.right -= 1;
                } else {
                    drawRectPaint.setStyle(Paint.Style.FILL);
                    drawRectPaint.setColor(rectBgColor);
                }
            }
            canvas.drawRect(rect, drawRectPaint);
            printField.printFieldParam.isDraw = true;
        } else {
            printField.printFieldParam.isDraw = false;
        }
    }

    private BaseTemplate template;
    //左右的间隔
    public int marginLeft;
    public int marginRight;

    private boolean isLabel;

    /**
     * 团购 - 子元素绘制
     */
    private void drawTeamField(PrintField printField) {
        List<PrintField> printFieldList = new ArrayList<>();
        for (PrintField field : printField.teamChildList) {
            if (field.show) {
                printFieldList.add(field);
            }
        }
        if (printFieldList.isEmpty()) {
            return;
        }

        float printTextSize = printField.printFieldParam.printTextSize;

        float textY = printField.printFieldParam.printTextY;
        float titleEnY = getHorizontalTeamTitleHeight(printField);

        int size = printFieldList.size();
        //团购的水平对齐方式
        measurePaint.setTextSize(printTextSize);

        TicketAlign[] teamAlignArray = new TicketAlign[size];

        // The first column is always left aligned, and the other columns use the field's
        // alignment. The template can then replace these by column count.
        for (int i = 0; i < teamAlignArray.length; i++) {
            if (i == 0) {
                teamAlignArray[i] = TicketAlign.LEFT;
            } else {
                teamAlignArray[i] = printField.align;
            }
        }
        teamAlignArray = template.getColumnAlignByCount(size, teamAlignArray);
        for (int i = 0; i < size; i++) {
            PrintField childField = printFieldList.get(i);
            childField.printFieldParam.printTextSize = printTextSize;
            childField.printFieldParam.isInit = true;

            String title = TextUtils.isEmpty(childField.title) ? childField.demoText : childField.title;

            float startX = 0;
            // Column i spans from divider i-1 to divider i, with the outer edges at the margins.
            // Example with 3 columns: marginLeft..d0, d0..d1, d1..width-marginRight.
            if (i == 0) {
                startX = marginLeft;
            } else {
                String id = createDavideId(printField.key, i - 1);
                startX = getDavideLineX(id);
            }

            float stopX = 0;
            if (i == size - 1) {
                stopX = width - marginRight;
            } else {
                String id = createDavideId(printField.key, i);
                stopX = getDavideLineX(id);
            }
            float textWidth = measurePaint.measureText(title);
            float textX = getTeamTextX(startX, stopX, textWidth, teamAlignArray[i]);
            // The x position is stored for every visible child, even though only column 0 draws
            // its text here.
            childField.printFieldParam.printTextX = textX;

            if (titleEnY > 0 && childField.hasEnTitle()) {
                drawText(childField.titleEN, getTeamTextX(startX, stopX, measurePaint.measureText(childField.titleEN), teamAlignArray[i]), textY - titleEnY, printTextSize, childField, true);
            }
            // 只绘制第一列的文本
            if (i == 0 && printField.show) {
                printField.printFieldParam.isDraw = false;
                drawText(title, textX, textY, printTextSize, childField);

                if (size > 1) {
                    // When the first column's text runs past its divider, this rect covers from
                    // the divider to the text end plus marginLeft. It uses whatever colour and
                    // style drawRectPaint was last given.
                    if (stopX > 0 && textX + textWidth > stopX) {
                        Rect lineRect = new Rect((int) stopX,
                                (int) (textY - printTextSize),
                                (int) (textX + textWidth + marginLeft),
                                (int) (textY + lineMargin));
                        canvas.drawRect(lineRect, drawRectPaint);
                    }
                }
            }
        }
    }

    /**
     * 团购 水平对齐 计算
     */
    private float getTeamTextX(float startX, float stopX, float textWidth, TicketAlign align) {
        // Text never starts left of its column but can run past its right edge. Centre example:
        // start 10, stop 110, width 40 gives 40. With width 120 the result would be 0, so it is
        // clamped to 10.
        float printTextX = 0;
        if (align == TicketAlign.CENTER) {
            printTextX = (stopX - startX - textWidth) / 2 + startX;
            printTextX = Math.max(startX, printTextX);
        } else if (align == TicketAlign.RIGHT) {
            printTextX = Math.max(startX, stopX - textWidth);
        } else {
            printTextX = startX;
        }
        return printTextX;
    }

    /**
     * 英文副标题所占的高度，不打印时为 0
     */
    private float getHorizontalTeamTitleHeight(PrintField printField) {
        if (isLabel) {
            return 0;
        }
        for (PrintField child : printField.teamChildList) {
            if (child.show && child.hasEnTitle()) {
                float printTextSize = printField.printFieldParam.printTextSize;
                // The height is one text size, or two when textSize is "05". Labels and teams
                // without a visible English title reserve no height.
                return "05".equals(printField.textSize) ? printTextSize * 2 : printTextSize;
            }
        }
        return 0;
    }

    /**
     * 绘制单行商品信息行
     */
    private void drawGoodsGroup(List<String> titles, List<String> datas, PrintField printField, float lineMargin, float lineStartX) {
        // Without the title row or a valid name column there is nothing to place the goods rows
        // against.
        Rect goodsTitleRect = goodsChildRectMap.get("goods_title_key");
        if (goodsTitleRect == null) {
            return;
        }
        int nameIndex = printField.getColumnIndex(FieldKey.goodsName);
        if (nameIndex < 0 || nameIndex >= datas.size()) {
            return;
        }
        float startX = goodsColumnLeft(printField, nameIndex);
        printField.printFieldParam.printTextX = startX;

        boolean hasTitleEN = !TextUtils.isEmpty(printField.titleEN);

        Rect tempRect = goodsChildRectMap.get(currentSelectKey);
        if (tempRect != null) {
            drawRectPaint.setStyle(Paint.Style.FILL);

            // Keys in sameSizeList highlight together, so selecting one of them shades every row
            // in that group.
            if (sameSizeList.contains(currentSelectKey)) {
                for (String key : sameSizeList) {
                    Rect rect = goodsChildRectMap.get(key);
                    if (rect != null) {
                        drawGoodsSelectRect(rect, drawRectPaint);
                    }
                }
            } else {
                drawGoodsSelectRect(tempRect, drawRectPaint);
            }
            // Left as the selected goods rect, or as the repeat rect when one exists for the same
            // key. An empty Rect means nothing is selected.
            currentRect = tempRect;
            Rect repeatRect = repeatRectMap.get(currentSelectKey);
            if (repeatRect != null) {
                currentRect = repeatRect;
                drawGoodsSelectRect(repeatRect, drawRectPaint);
            }
        } else {
            currentRect = new Rect();
        }

        // 画线
        if (printField.rowLineCount > 0) {
            float lineY = goodsTitleRect.top - lineMargin / 2;
            drawLine(marginLeft, lineY, width - marginRight, lineY);
        }

        float y = goodsTitleRect.bottom;
        String suffix = "";
        // 商品列标题
        drawGoodsColumnText(titles, printField.printFieldParam.printTitleTextSize, printField.titleTextSize, lineStartX, printField, y, suffix, "goods_title_key");
        if (hasTitleEN) {
            // 商品列标题 - 副标题
            y -= printField.printFieldParam.printTitleTextSize;
            List<String> enList = printField.columTitleList(true);
            drawGoodsColumnText(enList, printField.printFieldParam.printTitleTextSize, printField.titleTextSize, lineStartX, printField, y, suffix, "goods_title_key");
        }

        // 画线
        if (printField.rowLineCount > 0) {
            float lineStartY = goodsTitleRect.bottom + lineMargin;
            drawLine(marginLeft, lineStartY, width - marginRight, lineStartY);
        }

        Rect typeRect = goodsChildRectMap.get(FieldKey.productType.key);
        if (typeRect != null) {
            //绘制商品的类型 ( 套餐 or 商品)
            PrintField productField = getPrintFiled(FieldKey.productType.key);
            String productText = printField.goodsTypeDemoTxt();
            float typeTextSize = productField.printFieldParam.printTextSize;
            // The separator lines sit about half a text size above the baseline, near the middle
            // of the text height. Example: width 384 and text width 48 give typeStartX 168, which
            // centres the text.
            int typeLineY = (int) (typeRect.bottom - typeTextSize / 2);
            measurePaint.setTextSize(typeTextSize);
            float typeWidth = measurePaint.measureText(productText);
            float typeStartX = width / 2f - typeWidth / 2;
            drawLine(marginLeft, typeLineY, typeStartX - 3, typeLineY);
            drawLine(typeStartX + typeWidth + marginLeft + 3, typeLineY, width - marginRight, typeLineY);
            drawText(productText, typeStartX, typeRect.bottom, typeTextSize, productField);
        }

        PrintField goodsBreakField = getPrintFiled(FieldKey.goodsBreak.key);
        boolean lineBreak = goodsBreakField != null && goodsBreakField.show;

        Rect priceRect = goodsChildRectMap.get(FieldKey.attrs.key);
        PrintField attrsField = getPrintFiled(FieldKey.attrs.key);
        //绘制商品的属性 【属性】 && 【属性单价】

        PrintField atrrDemoPrice = getPrintFiled(FieldKey.showAttrPrice.key);
        // The unit price suffix is shown only when the showAttrPrice field is visible.
        String pricePrefix = atrrDemoPrice != null && atrrDemoPrice.show ? " +" + atrrDemoPrice.demoText : "";
        if (priceRect != null) {
            drawTicketTextBySize(attrsField, attrsField.demoText + pricePrefix, startX, priceRect.bottom, attrsField.printFieldParam.printTextSize, attrsField.textSize);
        }

        String goodsName = datas.get(nameIndex);
        boolean hasSubName = !TextUtils.isEmpty(printField.demoTextEn);
        if (lineBreak) {
            //换行：商品名称单独一行，从左侧开始绘制
            Rect nameRect = goodsChildRectMap.get(FieldKey.goodsName.key);
            //绘制其他语言副标题
            if (hasSubName) {
                String subName = "1、" + printField.demoTextEn;
                // The translated name is drawn one text size above the name row.
                float subY = nameRect.bottom - printField.printFieldParam.printTextSize;
                drawText(subName, marginLeft, subY, printField.printFieldParam.printTextSize, printField);
            }
            //附加: 属性/属性单价
            String suffix2 = attrsField != null ? "/" + attrsField.demoText + pricePrefix : "";
            drawText(priceRect != null ? goodsName : goodsName + suffix2, marginLeft, nameRect.bottom, printField.printFieldParam.printTextSize, printField);
            // Clears the name column of the caller's list so the goods_child_key row below does
            // not print the name a second time. The caller's list is modified in place.
            datas.set(nameIndex, "");
        }

        String suffix1 = "";
        Rect nameRect = goodsChildRectMap.get("goods_child_key");
        if (nameRect != null) {
            if (!lineBreak && hasSubName) {
                //绘制其他语言副标题
                String subName = "1、" + printField.demoTextEn;
                float subY = nameRect.bottom - printField.printFieldParam.printChildTextSize;
                drawText(subName, startX, subY, printField.printFieldParam.printChildTextSize, printField);
            }
            if (priceRect == null && !lineBreak && attrsField != null) {
                suffix1 = "/" + attrsField.demoText + pricePrefix;
            }
            drawGoodsColumnText(datas, printField.printFieldParam.printChildTextSize, printField.childTextSize, lineStartX, printField, nameRect.bottom, suffix1, "goods_child_key");
        }

        Rect rect = goodsChildRectMap.get(FieldKey.goodsDesc.key);
        if (rect != null) {
            PrintField descField = getPrintFiled(FieldKey.goodsDesc.key);
            drawTicketTextBySize(descField, descField.demoText, startX, rect.bottom,
                    descField.printFieldParam.printTextSize, descField.textSize);
        }

        rect = goodsChildRectMap.get(FieldKey.discountReason.key);
        if (rect != null) {
            PrintField reasonField = getPrintFiled(FieldKey.discountReason.key);
            drawTicketTextBySize(reasonField, reasonField.demoText, startX, rect.bottom,
                    reasonField.printFieldParam.printTextSize, reasonField.textSize);
        }

        rect = goodsChildRectMap.get(FieldKey.dishCashierMemo.key);
        if (rect != null) {
            PrintField memoField = getPrintFiled(FieldKey.dishCashierMemo.key);
            drawTicketTextBySize(memoField, memoField.demoText, startX, rect.bottom,
                    memoField.printFieldParam.printTextSize, memoField.textSize);
        }

        rect = goodsChildRectMap.get(FieldKey.dishCancelReason.key);
        if (rect != null) {
            PrintField cancelField = getPrintFiled(FieldKey.dishCancelReason.key);
            drawTicketTextBySize(cancelField, cancelField.demoText, startX, rect.bottom,
                    cancelField.printFieldParam.printTextSize, cancelField.textSize);
        }

        typeRect = repeatRectMap.get(FieldKey.productType.key);
        if (typeRect != null) {
            PrintField typeField = getPrintFiled(FieldKey.productType.key);
            String tao = I18nUtils.getString(R.string.product);
            String raw = I18nUtils.getString(R.string.tao_can_2);
            // In repeat mode the product word in the type text is swapped for the package word.
            String productText = printField.goodsTypeDemoTxt().replace(tao, raw);
            // '-------------套餐 ---------------'
            float typeTextSize = typeField.printFieldParam.printTextSize;
            int typeLineY = (int) (typeRect.bottom - typeTextSize / 2);
            measurePaint.setTextSize(typeTextSize);
            float typeWidth = measurePaint.measureText(productText);
            float typeStartX = width / 2f - typeWidth / 2;
            drawLine(marginLeft, typeLineY, typeStartX - 3, typeLineY);
            drawLine(typeStartX + typeWidth + marginLeft + 3, typeLineY, width - marginRight, typeLineY);
            drawText(productText, typeStartX, typeRect.bottom, typeTextSize, typeField);
        }

        String title = I18nUtils.getString(R.string.duo_ren_tao_can);
        //多人套餐的标题取商品名称中序号之后的部分
        if (goodsName.contains("、")) {
            String[] arr = goodsName.split("、");
            if (arr.length > 1) {
                title = "2、" + arr[1].replace(FieldKey.goodsName.demoText, I18nUtils.getString(R.string.duo_ren_tao_can));
            }
        }
        // '-------------多人套餐  ---------------'
        rect = goodsChildRectMap.get("goods_pkg_title_key");
        if (rect != null) {
            drawTicketTextBySize(printField, title, marginLeft, rect.bottom, printField.printFieldParam.printPkgTitleTextSize, printField.pkgTitleTextSize);
            datas.set(nameIndex, "");
        } else {
            // With no package title row, the title is written into the name column so that it
            // shows as the name cell of the goods_pkg_key row. Each later section overwrites this
            // column before its own row is drawn.
            datas.set(nameIndex, title);
        }


        rect = goodsChildRectMap.get("goods_pkg_key");
        if (rect != null) {
            drawGoodsColumnText(datas, printField.printFieldParam.printPkgTextSize, printField.pkgTextSize, lineStartX, printField, rect.bottom, "", "goods_pkg_key");
        }

        PrintField pkgPrefixField = getPrintFiled(FieldKey.showPackagePre.key);
        boolean showAddText = pkgPrefixField != null && pkgPrefixField.show;
        // The "tao" text is an optional prefix, and both strings use the template's main locale.
        String suffix3 = showAddText ? I18nUtils.getString(R.string.tao, template.getMainLocale()) : "";
        String raw1 = I18nUtils.getString(R.string.ftao_can_zi_shang_pin, template.getMainLocale());
        title = suffix3 + raw1;
        rect = goodsChildRectMap.get("goods_pkg_child_title_key");
        if (rect != null && attrsField != null) {
            //绘制多人套餐下的每个商品属性
            if (priceRect == null) {
                title += "/" + attrsField.demoText;
            }
            drawTicketTextBySize(printField, title, marginLeft, rect.bottom, printField.printFieldParam.printPkgChildTitleTextSize, printField.pkgChildTitleTextSize);
            datas.set(nameIndex, "");
        } else {
            // Same rule for the package child row: the title goes into the name column only when
            // it has no row of its own. This runs after the package row has already drawn, so it
            // does not affect that row.
            datas.set(nameIndex, title);
        }

        rect = goodsChildRectMap.get("goods_pkg_child_key");
        if (rect != null) {
            String suffix4 = "";
            if (priceRect == null && !lineBreak && attrsField != null) {
                suffix4 = "/" + attrsField.demoText + pricePrefix;
            }
            drawGoodsColumnText(datas, printField.printFieldParam.printPkgChildTextSize, printField.pkgChildTextSize, lineStartX, printField, rect.bottom, suffix4, "goods_pkg_child_key");
        }

        //重复打印的方式
        rect = repeatRectMap.get(FieldKey.attrs.key);
        if (rect != null) {
            if (attrsField != null) {
                drawTicketTextBySize(attrsField, attrsField.demoText + pricePrefix, startX, rect.bottom,
                        attrsField.printFieldParam.printTextSize, attrsField.textSize);
            }
        }

        rect = repeatRectMap.get(FieldKey.goodsDesc.key);
        if (rect != null) {

            PrintField goodsFiled = getPrintFiled(FieldKey.goodsDesc.key);
            drawTicketTextBySize(goodsFiled, goodsFiled.demoText, startX, rect.bottom,
                    goodsFiled.printFieldParam.printTextSize, goodsFiled.textSize);
        }

        rect = repeatRectMap.get(FieldKey.dishCashierMemo.key);
        if (rect != null) {
            PrintField repeatField = getPrintFiled(FieldKey.dishCashierMemo.key);
            drawTicketTextBySize(repeatField, repeatField.demoText, startX, rect.bottom,
                    repeatField.printFieldParam.printTextSize, repeatField.textSize);
        }

        rect = repeatRectMap.get(FieldKey.dishCancelReason.key);
        if (rect != null) {

            PrintField repeatField = getPrintFiled(FieldKey.dishCancelReason.key);
            drawTicketTextBySize(repeatField, repeatField.demoText, startX, rect.bottom,
                    repeatField.printFieldParam.printTextSize, repeatField.textSize);
        }

        rect = fieldRectMap.get(printField.key);
        if (rect != null && printField.rowBottomLineCount > 0) {
            // lineMargin/2 uses integer division. The line skips the trailing empty lines.
            // Example: bottom 400, lineMargin 10 and 2 empty lines give 400-5-20=375.
            int lineY = (int) (rect.bottom - lineMargin / 2 - printField.emptyBottomLineCount * lineMargin);
            drawLine(marginLeft, lineY, width - marginRight, lineY);
        }
    }

    private Rect currentRect;

    private void drawGoodsSelectRect(Rect rect, Paint drawRectPaint) {
        drawRectPaint.setColor(rectBgColor);
        // The highlight is shifted down by half the line margin and inset by the stroke width on
        // each side. It sets only the colour, so the caller must set the FILL style first.
        int goodsMargin = lineMargin / 2;
        Rect target = new Rect((int) (rect.left + drawRectPaint.getStrokeWidth()),
                rect.top + goodsMargin,
                (int) (rect.right - drawRectPaint.getStrokeWidth()),
                rect.bottom + goodsMargin);
        canvas.drawRect(target, drawRectPaint);
    }

    private float goodsColumnLeft(PrintField field, int nameIndex) {
        // The name column starts 2 px right of its divider, or at marginLeft when it is the first
        // column.
        return nameIndex == 0 ? marginLeft : getDavideLineX(createDavideId(field.key, nameIndex - 1)) + 2;
    }

}
