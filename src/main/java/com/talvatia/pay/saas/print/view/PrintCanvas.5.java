package com.talvatia.pay.saas.print.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ArrowTextView;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class PrintCanvas {
    public Size labelSize;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    private float defaultSize;
    private BaseTemplate template;
    private TextPaint paint;
    private Paint drawLinePaint;
    private Canvas canvas;
    private int width;
    private int shouCount;
    private boolean isJpLabel;
    private boolean isReCount;
    private int validWidth;
    private int validHeight;
    private int jPWidth;
    private int jPHeight;
    private List<PrintField> printFieldList;
    private LinkedHashMap<String, Rect> fieldRectMap;
    private HashMap<String, ArrayList<DavideButton>> davideViewMap;
    private int allMarginMM;
    private List<String> imageKeyList;
    private boolean isPrint;
    private String templateType;

    private void handleDavideButton(PrintField next) {

        // Skip the rebuild when the list already holds one button per column gap and no recount is
        // pending. This keeps positions set by moveDavideButton from being overwritten.
        if (davideViewMap.get(next.key) != null && davideViewMap.get(next.key).size() + 1 == next.columTitleList().size() && !isReCount) {
            return;
        }
        // A recount request is consumed by a single rebuild.
        isReCount = false;
        // 先寻找每个title对应的矩形范围的顶点

        float lineY;
        float lineBottomY;
        Rect rect = fieldRectMap.get(next.key);
        if (rect == null) return;
        // lineY is the field's bottom edge and lineBottomY its top edge. Each button's line runs
        // down to lineY.
        lineY = rect.bottom;
        lineBottomY = rect.top;

        int davideNum;
        if (next.isTeamKey) {
            davideNum = 0;
            for (PrintField printField : next.teamChildList) {
                if (printField.show) {
                    davideNum++;
                }
            }
            if (davideNum == 0) {
                return;
            }
        } else {
            davideNum = next.columTitleList().size();
        }
        // With fewer than two columns there is nothing to split. Removing the entry also stops
        // drawDavideButton from drawing old buttons.
        if (davideNum < 2) {
            // 小于两个元素不做分割处理
            davideViewMap.remove(next.key);
            return;
        }


        int[] columPerList;
        if (next.isTeamKey) {
            // A team field uses its own percentages only when there is exactly one per shown
            // child. Otherwise it falls back to the template default for that count.
            if (next.percentage == null || next.percentage.length != davideNum) {
                columPerList = template.getColumnPerByCount(davideNum);
            } else {
                columPerList = next.percentage;
            }

        } else {
            columPerList = template.getColumnPerByCount(davideNum);
        }


        // Dividers need exactly one percentage per column. If not, the field gets no buttons.
        if (columPerList == null || columPerList.length != davideNum) {
            davideViewMap.remove(next.key);
            return;
        }
        ArrayList<DavideButton> davideList = new ArrayList<>();
        int temPer = 0;
        // A list of n columns gives n - 1 dividers, so the last percentage is not read. Each
        // divider sits at a running total: {30, 30, 40} gives 0.30 and 0.60, which is x = 115.2
        // and 230.4 on a 384 px width. A zero entry adds no divider, but its index is still used
        // in later ids.
        for (int i = 0; i < columPerList.length - 1; i++) {
            int per = columPerList[i];
            if (per == 0) {
                continue;
            }
            temPer += per;
            // The running total is turned into a fraction rounded half-up to two places. For
            // example, 33 becomes 0.33.
            float btnValue = new BigDecimal(temPer / 100f).setScale(2, RoundingMode.HALF_UP).floatValue();
            DavideButton btn = createDavideButton(createDavideId(next.key, i));
            float lineX = width * btnValue;
            btn.valuePer = btnValue;
            btn.lineBottom = lineY;
            btn.lineX = lineX;
            btn.fieldKey = next.key;
            btn.isTeam = next.isTeamKey;

            ArrowTextView textView = btn.arrowTextView;
            textView.setTextStr(btn.valueStr());

            int w = textView.getMeasuredWidth();
            float h = textView.getMeasuredHeight();
            float left = lineX - w / 2f;
            // 普通字段按钮在区域顶部下方，组合字段按钮在区域顶部上方
            float rectBottom = lineBottomY + h;
            btn.lineTop = rectBottom + 2f;
            float rectTop = lineBottomY;
            if (next.isTeamKey) {
                btn.lineTop = lineBottomY;
                rectTop = lineBottomY - h;
                rectBottom = lineBottomY;
            }
            btn.rect = new Rect((int) left, (int) rectTop, (int) (left + w), (int) rectBottom);
            davideList.add(btn);
        }
        davideViewMap.put(next.key, davideList);
    }

    private void drawDavideButton(PrintField next) {
        if (davideViewMap.isEmpty()) return;
        // 组合子项使用所属组合字段的分割按钮
        PrintField davideField = next.isTeamChild ? getPrintFiled(next.teamKey) : next;
        ArrayList<DavideButton> btnList = davideViewMap.get(davideField.key);
        if (btnList == null) return;
        // All translations below add up, so restore must undo them before other fields are drawn.
        canvas.save();
        float originLeft = 0;
        for (int i = 0; i < btnList.size(); i++) {
            DavideButton btn = btnList.get(i);
            float lineX = btn.lineX;
            if (btn.arrowTextView == null) continue;
            ArrowTextView textView = btn.arrowTextView;
            textView.setTextStr(btn.valueStr());

            int width = textView.getMeasuredWidth();
            int height = textView.getMeasuredHeight();

            float left = lineX - width / 2f;
            // The view is laid out at the origin, so the canvas translation alone decides where it
            // is drawn.
            textView.layout(0, 0, width, height);

            // The first line is drawn in absolute coordinates. The canvas is then moved so that
            // the label's bottom sits on lineTop.
            if (i == 0) {
                drawDavideLine(lineX, btn.lineTop, lineX, btn.lineBottom);
                canvas.translate(left, btn.lineTop - height);
            } else {
                // 画布已平移到上一个按钮的位置
                float translateX = lineX - originLeft;
                drawDavideLine(translateX, height, translateX, btn.lineBottom - btn.lineTop + height);
                canvas.translate(left - originLeft, 0);
            }

            textView.draw(canvas);
            originLeft = left;
        }

        canvas.restore();
    }

    public String createDavideId(String key, int index) {
        return key + "_davide_line-" + index;
    }

    public void moveDavideButton(float x, String btnId) {
        if (davideViewMap == null) {
            return;
        }
        DavideButton davidBtn = getDavideBtn(btnId);
        if (davidBtn != null) {
            davidBtn.lineX = x;
            // 更新百分比值
            float temValue = davidBtn.lineX / width;
            davidBtn.valuePer = new BigDecimal(temValue).setScale(2, RoundingMode.HALF_UP).floatValue();
            davidBtn.updateRect();
        }
    }

    /**
     * Expects an id from createDavideId, and returns -1 for null or empty. The index is taken from
     * the second "-" piece, so the key must not contain "-".
     */
    public int getBtnIndex(String btnId) {
        if (TextUtils.isEmpty(btnId)) return -1;
        String regex = "-";
        String[] split = btnId.split(regex);
        return Integer.parseInt(split[1]);
    }

    private void drawText(String text, float x, float y, float size, PrintField printField) {
        drawText(text, x, y, size, printField, false);
    }

    private void drawText(String text, float x, float y, float size, PrintField printField, boolean custom) {

        if (!printField.printFieldParam.enable) return;

        // Wholesale goods get dashed rules on both sides of the text, drawn before the text
        // itself.
        if (isRightField(printField.key, FieldKey.wholesaleGoods)) {
            drawMiddleLineText(y, size, printField);
        }

        // The paint is shared across fields, so every style setting below is set on each call,
        // never left from the last one. "04" stretches glyphs horizontally by 2.
        if (printField.textSize.equals("04")) {
            paint.setTextScaleX(2f);
        } else {
            paint.setTextScaleX(1f);
        }

        paint.setTextSize(size);
        paint.setColor(Color.BLACK);
        if (printField.isBold) {
            paint.setFakeBoldText(true);
        } else if (printField.isBoldMax) {
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke is size / 30, truncated, with a minimum of 1. Size 24 gives 0, which is
            // raised to 1; size 64 gives 2.
            float boldWidth = (int) (size / 30f);
            if (boldWidth < 1) {
                boldWidth = 1;
            }
            paint.setStrokeWidth(boldWidth);
        } else {
            paint.setFakeBoldText(false);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        /**
         * 划线价需要划线
         */
        paint.setStrikeThruText(isRightField(printField.key, FieldKey.price));

        // y is the baseline, while a StaticLayout draws from its top. Shifting up by size lines
        // the two up.
        if (printField.heightRange > 0) {
            StaticLayout staticLayout = getStaticLayout(text, printField);
            canvas.save();
            float offsetY = y - size;
            if (printField.textSize.equals("05")) {
                canvas.scale(1, 2, x, offsetY);
            }
            canvas.translate(x, offsetY);
            staticLayout.draw(canvas);
            canvas.restore();
        } else if (isPrint && printField.printFieldParam.offset > 0) {
            // 打印时超过长度就自动换行
            StaticLayout staticLayout = getLineStaticLayout(text, printField);
            canvas.save();
            float offsetY = y - size;
            // Template "013" keeps the field's own x. Other templates wrap from the left margin.
            float offsetX = "013".equals(template.getType()) ? x : marginLeft;
            if (printField.textSize.equals("05")) {
                canvas.scale(1, 2, offsetX, offsetY);
            }
            canvas.translate(offsetX, offsetY);
            staticLayout.draw(canvas);
            canvas.restore();
        } else {
            if (printField.isTeamChild) {
                PrintField parentField = getPrintFiled(printField.teamKey);

                // Vertical team children print prefix + value, shifted right. Horizontal team
                // children print their title unless custom is set.
                if (parentField.isVerticalTeam()) {
                    if (!printField.isTeamKey) {
                        text = printField.printFieldParam.itemTeamPreFix + text;
                        x += printField.printFieldParam.teamPreFixesX;
                    }

                } else if (!custom) {
                    text = printField.title.trim();
                }
            }
            // "05" doubles the height about the baseline, so the text grows upward from y.
            if (printField.textSize.equals("05")) {
                canvas.save();
                canvas.scale(1, 2, x, y);
                canvas.drawText(text, x, y, paint);
                canvas.restore();
                return;
            }
            canvas.drawText(text, x, y, paint);
        }
    }

    /**
     * 划线 中间为文字
     * ----------------------------------
     * 起始x   文字宽度一半    两条线
     * 终止x                 终止x
     *
     * @param y          文字y轴
     * @param size       文字大小
     * @param printField 当前字段
     */
    private void drawMiddleLineText(float y, float size, PrintField printField) {
        float textWidth = printField.printFieldParam.printTextWidth;
        int middleTextWidth = width;
        float halfTextWidth = textWidth / 2;
        float alignPadding = 2f;
        // Dashes are 6 px on and 2 px off.
        drawLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 2}, 0));
        // Both rules sit at half the text height above the baseline, and the text is taken as
        // centred on the full width. Example: width 384 and text width 100 give a left rule ending
        // at 140 and a right rule starting at 244.
        canvas.drawLine(marginLeft, (y - (size / 2f)), ((middleTextWidth / 2f) - halfTextWidth - alignPadding), (y - (size / 2f)), drawLinePaint);
        canvas.drawLine(((middleTextWidth / 2f) + halfTextWidth + alignPadding), (y - (size / 2f)), width - marginRight, (y - (size / 2f)), drawLinePaint);
    }

    private StaticLayout getStaticLayout(String text, PrintField printField) {
        try {
            // A zero-width space after each digit lets StaticLayout break inside long digit runs.
            text = text.replaceAll("(\\d)", "$1\u200B");
        } catch (Exception e) {
            Log.d("PrintCanvas", "getStaticLayout: " + e.getMessage());
        }
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        switch (printField.align) {
            case CENTER:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            case RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        float spacingMult = 0.85f;//行距
        float spacingAdd = 0.0f;//添加的距离
        boolean includePad = false;
        StaticLayout staticLayout = new StaticLayout(text, paint, (int) printField.printFieldParam.printTextWidth, align, spacingMult, spacingAdd, includePad);
        // Cut the text to heightRange lines. getLineEnd(heightRange - 1) is the end of the last
        // line allowed, since lines are counted from 0.
        if (staticLayout.getLineCount() > printField.heightRange) {
            String subStr = text.substring(0, staticLayout.getLineEnd(printField.heightRange - 1));
            staticLayout = new StaticLayout(subStr, paint, (int) printField.printFieldParam.printTextWidth, align, spacingMult, spacingAdd, true);
        }
        return staticLayout;
    }

    private StaticLayout getLineStaticLayout(String text, PrintField printField) {
        try {
            text = text.replaceAll("(\\d)", "$1\u200B");
        } catch (Exception e) {
            Log.d("PrintCanvas", "getLineStaticLayout: " + e.getMessage());
        }
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        float spacingMult = 0.85f;//行距
        float spacingAdd = 0.0f;//添加的距离
        boolean includePad = false;
        int lineWidth = width - marginLeft - marginRight;
        if ("013".equals(template.getType())) {
            lineWidth = (int) printField.printFieldParam.printTextWidth;
        }

        StaticLayout staticLayout = new StaticLayout(text, paint, lineWidth, align, spacingMult, spacingAdd, includePad);
        // getLineEnd(1) is the end of the second line, so up to two lines are kept.
        if (staticLayout.getLineCount() > 1) {
            String subStr = text.substring(0, staticLayout.getLineEnd(1));
            staticLayout = new StaticLayout(subStr, paint, lineWidth, align, spacingMult, spacingAdd, true);
        }
        return staticLayout;
    }

    private void drawDisAbleText(String txt, float startX, float startY, float textSize, PrintField printField) {
        paint.setTextSize(textSize);
        if (printField.textSize.equals("04")) {
            // "04" and "05" ignore textSize and use defaultSize instead.
            paint.setTextSize(PrintUtils.textSpToPx(defaultSize));
            paint.setTextScaleX(2f);
        } else {
            paint.setTextScaleX(1f);
        }
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(printField.isBold);

        if (printField.textSize.equals("05")) {
            paint.setTextSize(PrintUtils.textSpToPx(defaultSize));
            canvas.save();
            canvas.scale(1, 2, startX, startY);
            canvas.drawText(txt, startX, startY, paint);
            canvas.restore();
            return;
        }
        canvas.drawText(txt, startX, startY, paint);
    }

    private void drawTicketTextBySize(PrintField printField, String txt, float startX, float startY, float textSize, String textSizeKey) {
        paint.setTextSize(textSize);
        if (textSizeKey.equals("04")) {
            paint.setTextSize(PrintUtils.textSpToPx(defaultSize));
            paint.setTextScaleX(2f);
        } else {
            paint.setTextScaleX(1f);
        }

        if (printField.isBold) {
            paint.setFakeBoldText(true);
        } else if (printField.isBoldMax) {
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            float boldWidth = (int) (textSize / 30f);
            if (boldWidth < 1) {
                boldWidth = 1;
            }
            paint.setStrokeWidth(boldWidth);
        } else {
            paint.setFakeBoldText(false);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }

        paint.setColor(Color.BLACK);


        if (textSizeKey.equals("05")) {
            paint.setTextSize(PrintUtils.textSpToPx(defaultSize));
            canvas.save();
            canvas.scale(1, 2, startX, startY);
            canvas.drawText(txt, startX, startY, paint);
            canvas.restore();
            return;
        }
        canvas.drawText(txt, startX, startY, paint);
    }

    public Size handleLabelCanvasSize() {

        if ("013".equals(template.getType())) {
            return handleValidCanvasSize();
        }


        float canvasWidth = PrintUtils.mmToPx(labelSize.getWidth());
        float canvasHeight = PrintUtils.mmToPx(labelSize.getHeight());
        float marginMmPx = PrintUtils.mmToPx(allMarginMM);
        int marginPx = (int) marginMmPx;


        // The left margin is doubled, and the right margin gets 3 px extra. With an 8 px margin
        // this gives left 16 and right 11.
        int marginLpx = (int) (marginMmPx * 2);
        // 保证上下左右留白
        int offsetY = 3;

        marginBottom = marginPx;
        marginTop = marginPx;
        marginLeft = marginLpx;
        marginRight = marginPx + offsetY;

        float currH = 0;
        currH += marginMmPx;
        // The copy lets removals leave the source list alone. The PrintField objects are shared,
        // though, so the changes made below reach them.
        printFieldList = new ArrayList<>(getPrintFieldList());

        Iterator<PrintField> iter = printFieldList.iterator();
        while (iter.hasNext()) {
            PrintField printField = iter.next();
            // Static label text is dropped when it is hidden or has no custom title.
            if (printField.fieldId == FieldKey.labelStaticText && (!printField.show || TextUtils.isEmpty(printField.customTitle))) {
                iter.remove();
            }
        }
        for (PrintField next : printFieldList) {
            // 非价签时跳过条形码字段
            if (isRightField(next.key, FieldKey.goodsBarNum) && !isPriceLabel()) {
                continue;
            }
            // An empty text size hides the field.
            if (next.textSize.equals("")) {
                next.show = false;
            }
            if (isRightField(next.key, FieldKey.mealCode)) {
                next.printFieldParam.showTitle = false;
            }
            if (isRightField(next.key, FieldKey.produceTime) && !isPrint) {
                next.demoText = StringHelp.currentShortDateYear();
            }

            if (isRightField(next.key, FieldKey.printTime)) {
                next.demoText = PrintUtils.getLabelPrintTime(next) + " ";
                if ("011".equals(templateType)) {
                    next.printFieldParam.showTitle = false;
                }
            }

            applyPrePackageShowTitleConfig(next);

            if (!isPrint && isRightField(next.key, FieldKey.invoiceDesc)) {
                next.demoText = I18nUtils.getUniString(R.string.invoice_desc_str, template.getMainLocale(), "20");
            }

            if (next.show) {
                if (imageKeyList.contains(next.key)) {
                    // currH adds up top-down, so field order decides the vertical layout.
                    currH = handleImageHeight(next, currH);
                } else {
                    currH = handleSingleItemSize(next, currH);
                }
                next.printFieldParam.isInit = true;
            }
        }

        // Auto layout runs only when printing a non-JP label that has fields.
        if (isPrint && !isJpLabel && !printFieldList.isEmpty()) {
            autoComposeField(canvasHeight);
        }
        return new Size((int) canvasWidth, (int) canvasHeight);
    }


    private Size handleJPInvoiceCanvasSize() {
        jPWidth = (int) PrintUtils.mmToPx(labelSize.getWidth());
        jPHeight = (int) PrintUtils.mmToPx(labelSize.getHeight());
        float marginMmPx = PrintUtils.mmToPx(allMarginMM);
        int marginPx = (int) marginMmPx;
        // 保证上下左右留白
        int offsetY = 3;

        marginBottom = marginPx;
        marginTop = marginPx;
        marginLeft = marginPx + offsetY;
        marginRight = marginPx + offsetY;

        float currH = 0;
        currH += marginMmPx;
        printFieldList = new ArrayList<>(getPrintFieldList());
        for (PrintField next : printFieldList) {

            if (next.textSize.equals("")) {
                next.show = false;
            }

            if (next.show) {
                // Every field is measured from the top margin. The returned height is not carried
                // forward.
                handleSingleItemSize(next, currH);
                next.printFieldParam.isInit = true;

                shouCount++;
            }
        }
        return new Size(jPWidth, jPHeight);
    }


    public Size handleValidCanvasSize() {
        // Reset before counting the shown fields.
        shouCount = 0;
        validWidth = (int) PrintUtils.mmToPx(labelSize.getWidth());
        validHeight = (int) PrintUtils.mmToPx(labelSize.getHeight());


        float marginMmPx = PrintUtils.mmToPx(allMarginMM);
        int marginPx = (int) marginMmPx;
        // 保证上下左右留白
        int offsetY = 3;

        marginBottom = marginPx;
        marginTop = marginPx;
        marginLeft = marginPx + offsetY;
        marginRight = marginPx + offsetY;


        float currH = 0;
        currH += marginMmPx;
        printFieldList = new ArrayList<>(getPrintFieldList());
        for (PrintField next : printFieldList) {


            if (next.textSize.equals("")) {
                next.show = false;
            }

            if (next.show) {
                handleSingleItemSize(next, currH);
                next.printFieldParam.isInit = true;

                shouCount++;
            }
        }
        return new Size(validWidth, validHeight);
    }
}
