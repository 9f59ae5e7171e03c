package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.views.ArrowTextView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PrintCanvas {
    private int width;
    private Canvas canvas;
    private BaseTemplate template;
    private Collection<PrintField> fieldKeyList;
    public int lineMargin;
    public int marginLeft;
    public int marginRight;
    private Paint drawRectPaint;
    private int rectBgColor;
    private boolean isReCount;
    private String currentSelectKey;
    private String currentParentKey;
    private Context mContext;

    private String attrText;
    private String singleAttrText;
    private String attrGroupText;
    private List<String> sameSizeList;
    private Paint measurePaint;
    private HashMap<String, ArrayList<DavideButton>> davideViewMap;
    private Rect currentRect;

    /**
     * Draws one goods row with one entry per column. widthTxt is the baseline y, not a width.
     * Column i ends at divider i, and the last column ends at width - marginRight.
     */
    private void drawGoodsColumnText(List<String> dishNameArray,
                                     float textSizeName, String langCode,
                                     float columnWidth,
                                     PrintField goodsKeyInfo, float widthTxt,
                                     String suffix, String title) {
        measurePaint.setTextSize(textSizeName);
        int nameIndex = goodsKeyInfo.getColumnIndex(FieldKey.goodsName);
        TicketAlign[] columnAlign = template.getColumnAlignByCount(dishNameArray.size(), null);
        for (int i = 0; i < dishNameArray.size(); i++) {
            String dishTxt = dishNameArray.get(i);
            float endX = (i + 1) * columnWidth;
            // The width is measured before the suffix is added; the alignment step below measures
            // again with the suffix.
            float txtWidth = measurePaint.measureText(dishTxt);

            float startX;
            boolean isGoodsName = i == nameIndex;

            if (isGoodsName) {
                if (!TextUtils.isEmpty(suffix)) {
                    dishTxt = dishTxt + suffix;
                }
                startX = goodsKeyInfo.printFieldParam.printTextX;
            } else {
                if (i == 0) {
                    startX = marginLeft;
                } else if (i == dishNameArray.size() - 1) {
                    startX = getDavideLineX(createDavideId(goodsKeyInfo.key, i - 1));
                    float tempX = canvas.getWidth() - marginRight - txtWidth;
                    if (!(tempX < startX)) {
                        startX = tempX;
                    }
                } else {
                    // For middle columns this is a fallback position from columnWidth. It is
                    // replaced by right alignment 2px before divider i when that divider exists; 0
                    // means no divider.
                    startX = endX + (columnWidth / 2 - txtWidth / 2);
                    float lineX = getDavideLineX(createDavideId(goodsKeyInfo.key, i));
                    if (lineX != 0) {
                        startX = lineX - txtWidth - 2;
                    }
                }
            }

            //控制是否打印居中，居前，居右
            if (columnAlign != null) {
                float goodsNameStartX = goodsColumnLeft(goodsKeyInfo, i);
                float goodsNameEndX;
                if (i == dishNameArray.size() - 1) {
                    goodsNameEndX = width - marginRight;
                } else {
                    goodsNameEndX = getDavideLineX(createDavideId(goodsKeyInfo.key, i)) - 2;
                }
                float textLen = measurePaint.measureText(dishTxt);
                if (columnAlign[i] == TicketAlign.LEFT) {
                    startX = goodsNameStartX;
                } else if (columnAlign[i] == TicketAlign.CENTER) {
                    startX = (goodsNameEndX - goodsNameStartX - textLen) / 2 + goodsNameStartX;
                } else {
                    startX = (goodsNameEndX - textLen);
                }
                // Keeps the text from starting left of its column. Example: for column 100..200, a
                // 120-wide centred text gives 90, which is clamped to 100.
                startX = Math.max(goodsNameStartX, startX);
            }

            boolean isNeedDrawLeft = isGoodsName && nameIndex > 0;

            float startX2 = 0;
            if (isNeedDrawLeft) {
                if (i == dishNameArray.size() - 1) {
                    startX2 = width - marginRight;
                } else {
                    startX2 = getDavideLineX(createDavideId(goodsKeyInfo.key, i)) - 2;
                }
            }

            // When the goods name is not the first column, it is clipped to its own column so a
            // long name cannot draw past the next divider. The save and restore calls must stay
            // paired.
            if (isNeedDrawLeft) {
                canvas.save();
                canvas.clipRect(startX, widthTxt - textSizeName * 2,  startX2, widthTxt + lineMargin);
            }

            drawTicketTextBySize(goodsKeyInfo, dishTxt, startX, widthTxt, textSizeName, langCode);

            if (isNeedDrawLeft) {
                canvas.restore();
            }

            //这一列，底色为白色
            if ( i == 0) {
                // The first column can run past divider 0; drawDavideRect paints over that
                // overrun.
                float davideLineX = getDavideLineX(createDavideId(goodsKeyInfo.key, i));
                float textWidth = measurePaint.measureText(dishTxt);
                drawDavideRect(title, davideLineX, textWidth, textSizeName, widthTxt);
            }

        }
    }

    /**
     * Fills from the divider to the text end plus 2 * marginLeft, but only when the text reaches
     * past the divider. Colour is rectBgColor when the goods name is selected or the divider point
     * lies in currentRect. Otherwise it is white, except under the goods name parent with the
     * title in sameSizeList and a selection other than goods_title_key. currentRect is
     * dereferenced unless the goods name is selected.
     */
    private void drawDavideRect(String title, float davideLineX, float textWidth, float textSizeName, float widthTxt) {
        int lineX = (int) davideLineX;
        textWidth = textWidth + marginLeft * 2;

        drawRectPaint.setStyle(Paint.Style.FILL);
        if (textWidth > davideLineX) {
            if (isGoodsName(currentSelectKey) || currentRect.contains(lineX, (int) (widthTxt - 5))) {
                drawRectPaint.setColor(rectBgColor);
            } else if (!FieldKey.goodsName.key.equals(currentParentKey)) {
                drawRectPaint.setColor(Color.WHITE);
            } else if (sameSizeList.contains(title)) {
                if ("goods_title_key".equals(currentSelectKey)) {
                    drawRectPaint.setColor(Color.WHITE);
                } else {
                    drawRectPaint.setColor(rectBgColor);
                }
            } else {
                drawRectPaint.setColor(Color.WHITE);
            }
            Rect nameRect = new Rect(lineX, (int) (widthTxt - textSizeName), (int) textWidth, (int) widthTxt + lineMargin / 2);
            canvas.drawRect(nameRect, drawRectPaint);
        }
    }

    /**
     * Draws the title at nextTextY, then two sample blocks stacked upward from printTextY. The
     * first block is name with its attribute and memo lines; the second is goodsName with the same
     * lines. Each optional line appears once per block, which is why every height below is
     * subtracted twice. expectX holds a y value.
     */
    private void drawGoodTitleAndName(float widthTxt, float widthTxt1, PrintField goodsTitleKeyInfo, String title, String name, float nextTextY, float rowBottomTextHeight,
                                      int i,
                                      float titleTextWidth, float nameTextWidth) {
        String goodsName =  name;
        float expectX = goodsTitleKeyInfo.printFieldParam.printTextY;
        float titleTextSize = goodsTitleKeyInfo.printFieldParam.printTextSize;

        drawText(title, widthTxt, nextTextY ,
                goodsTitleKeyInfo.printFieldParam.printTextSize, goodsTitleKeyInfo);
        // Without row bottom lines, no space is kept for them.
        if (goodsTitleKeyInfo.rowBottomLineCount <= 0) {
            rowBottomTextHeight = 0;
        }

        // Example: "1、A、B" becomes "2、A". Without "、" the second block repeats name.
        if (name.contains("、")) {
            String[] array = name.split("、");
            if (array.length > 1) {
                goodsName = "2、" + array[1];
            }
        }

        float userMemoHeight = userMemoHeight();
        float cashierMemoHeight = cashierMemoHeight();
        float cancelDishReasonHeight = dishReasonHeight();
        float attrHeight = attrHeight();
        float breakLineHeight = dishBreakHeight(goodsTitleKeyInfo);

        //属性打印
        PrintField attrKey = getPrintFiled(FieldKey.attrs.key);
        if (attrKey != null && attrKey.show) {
            PrintField attrGroupKey = getPrintFiled(FieldKey.attrGroupLine.key);
            if (attrGroupKey != null && attrGroupKey.show) {
                attrText = attrGroupText;
            } else {
                attrText = singleAttrText;
            }

            float nameY = expectX - cancelDishReasonHeight * 2
                    - cashierMemoHeight * 2
                    - userMemoHeight * 2
                    - attrHeight * 2;

            // Worked example with printTextY 400, attribute height 28, title size 24, lineMargin 8
            // and nothing else shown. nameY = 400 - 56 = 344, then 344 - 16 - 24 + 8 = 312.
            // himaAttrY is 340, kuohaoTitleY is 372, and kuohaoAttrY is 400, so the last line
            // lands on printTextY.
            nameY = nameY - (2 * lineMargin) - titleTextSize - breakLineHeight * 2 - rowBottomTextHeight
                    + lineMargin;
            float himaAttrY = nameY + attrHeight + breakLineHeight;
            float himaUserMemoY = himaAttrY + userMemoHeight;
            float himaCashierMemoY = himaUserMemoY + cashierMemoHeight;
            float himaReasonY = himaCashierMemoY + cancelDishReasonHeight;

            float kuohaoTitleY = himaReasonY + titleTextSize + rowBottomTextHeight + lineMargin;
            float kuohaoAttrY = attrHeight + kuohaoTitleY + breakLineHeight;
            float kuohaoUserMemoY = kuohaoAttrY + userMemoHeight;
            float kuohaoCashierMemoY = kuohaoUserMemoY + cashierMemoHeight;

            // Only the first call draws memo lines and cover rectangles. Later calls only redraw
            // the two names, shifted down by breakLineHeight.
            if (i == 0) {
                drawText(name, widthTxt1, nameY ,
                        titleTextSize, goodsTitleKeyInfo);

                drawDisAbleText(attrText, widthTxt1, himaAttrY ,
                        attrKey.printFieldParam.printTextSize, attrKey);

                drawText(goodsName, widthTxt1, kuohaoTitleY,
                        titleTextSize, goodsTitleKeyInfo);
                drawDisAbleText(attrText, widthTxt1, kuohaoAttrY ,
                        attrKey.printFieldParam.printTextSize, attrKey);

                if (userMemoHeight > 0) {
                    PrintField userMemoKey = getPrintFiled(FieldKey.dishUserMemo.key);
                    drawDisAbleText("[" + userMemoKey.demoText + "]", widthTxt1, himaUserMemoY,
                            userMemoKey.printFieldParam.printTextSize, userMemoKey);
                    drawDisAbleText("[" + userMemoKey.demoText + "]", widthTxt1, kuohaoUserMemoY,
                            userMemoKey.printFieldParam.printTextSize, userMemoKey);
                }

                if (cashierMemoHeight > 0) {
                    PrintField cashierMemoKey = getPrintFiled(FieldKey.dishCashierMemo.key);
                    drawDisAbleText("[" + cashierMemoKey.demoText + "]", widthTxt1, himaCashierMemoY,
                            cashierMemoKey.printFieldParam.printTextSize, cashierMemoKey);
                    drawDisAbleText("[" + cashierMemoKey.demoText + "]", widthTxt1, kuohaoCashierMemoY,
                            cashierMemoKey.printFieldParam.printTextSize, cashierMemoKey);
                }

                if (cancelDishReasonHeight > 0) {
                    PrintField cancelDishReasonKey = getPrintFiled(FieldKey.dishCancelReason.key);
                    drawDisAbleText("[" + cancelDishReasonKey.demoText + "]", widthTxt1, himaReasonY,
                            cancelDishReasonKey.printFieldParam.printTextSize, cancelDishReasonKey);
                    // The second reason line sits on printTextY itself, the bottom of the layout.
                    drawDisAbleText("[" + cancelDishReasonKey.demoText + "]", widthTxt1, expectX,
                            cancelDishReasonKey.printFieldParam.printTextSize, cancelDishReasonKey);
                }

                //这一列，底色为白色
                float davideLineX = getDavideLineX(createDavideId(goodsTitleKeyInfo.key, i));
                // When a goods break line is shown, this branch skips the cover rectangles.
                if (breakLineHeight > 0) {
                    davideLineX = 0;
                }
                if (davideLineX != 0) {
                    float textWidth = titleTextWidth + marginLeft * 2;
                    if (textWidth > davideLineX) {
                        //菜品名称
                        Rect nameRect = new Rect((int) davideLineX, (int) (nextTextY -  goodsTitleKeyInfo.printFieldParam.printTextSize),
                                (int) textWidth, (int) nextTextY + lineMargin);
                        canvas.drawRect(nameRect, drawRectPaint);
                    }
                    float textWidth1 = nameTextWidth + marginLeft * 2;
                    if (textWidth1 > davideLineX) {
                        //主菜
                        Rect currentRect = new Rect((int) davideLineX, (int) (nameY -  goodsTitleKeyInfo.printFieldParam.printTextSize),
                                (int) textWidth1, (int) nameY + lineMargin);
                        canvas.drawRect(currentRect, drawRectPaint);
                        //配菜
                        Rect himaRect = new Rect((int) davideLineX, (int) (kuohaoTitleY -  goodsTitleKeyInfo.printFieldParam.printTextSize),
                                (int) textWidth1, (int) kuohaoTitleY + lineMargin);
                        canvas.drawRect(himaRect, drawRectPaint);

                    }
                }
            } else {
                drawText(name, widthTxt1, nameY + breakLineHeight,
                        titleTextSize, goodsTitleKeyInfo);
                drawText(goodsName, widthTxt1, kuohaoTitleY + breakLineHeight,
                        titleTextSize, goodsTitleKeyInfo);
            }

        } else {
            // Worked example with printTextY 400, title size 24, lineMargin 8 and nothing optional
            // shown. nameY = 400 - 24 - 8 = 368, and kuohaoTitle2Y = 368 + 24 + 8 = 400, which is
            // printTextY again.
            float nameY = expectX - cancelDishReasonHeight * 2
                    - cashierMemoHeight * 2
                    - userMemoHeight * 2
                    - breakLineHeight * 2
                    - titleTextSize - rowBottomTextHeight;
            nameY = nameY - lineMargin;

            float himaUserMemoY = nameY + userMemoHeight + breakLineHeight;
            float himaCashierMemoY = himaUserMemoY + cashierMemoHeight;
            float himaReasonY = himaCashierMemoY + cancelDishReasonHeight;

            float kuohaoTitle2Y = himaReasonY + titleTextSize + lineMargin + rowBottomTextHeight;
            float kuohaoUserMemoY = kuohaoTitle2Y + userMemoHeight + breakLineHeight;
            float kuohaoCashierMemoY = kuohaoUserMemoY + cashierMemoHeight;
            if (i == 0) {
                drawText(name, widthTxt1, nameY ,
                        titleTextSize, goodsTitleKeyInfo);
                drawText(goodsName, widthTxt1, kuohaoTitle2Y ,
                        titleTextSize, goodsTitleKeyInfo);
                if (userMemoHeight > 0) {
                    PrintField userMemoKey = getPrintFiled(FieldKey.dishUserMemo.key);
                    drawDisAbleText("[" + userMemoKey.demoText + "]", widthTxt1, himaUserMemoY,
                            userMemoKey.printFieldParam.printTextSize, userMemoKey);
                    drawDisAbleText("[" + userMemoKey.demoText + "]", widthTxt1, kuohaoUserMemoY,
                            userMemoKey.printFieldParam.printTextSize, userMemoKey);
                }
                if (cashierMemoHeight > 0) {
                    PrintField cashierMemoKey = getPrintFiled(FieldKey.dishCashierMemo.key);
                    drawDisAbleText("[" + cashierMemoKey.demoText + "]", widthTxt1, himaCashierMemoY,
                            cashierMemoKey.printFieldParam.printTextSize, cashierMemoKey);
                    drawDisAbleText("[" + cashierMemoKey.demoText + "]", widthTxt1, kuohaoCashierMemoY,
                            cashierMemoKey.printFieldParam.printTextSize, cashierMemoKey);
                }

                if (cancelDishReasonHeight > 0) {
                    PrintField cancelDishReasonKey = getPrintFiled(FieldKey.dishCancelReason.key);
                    drawDisAbleText("[" + cancelDishReasonKey.demoText + "]", widthTxt1, himaReasonY,
                            cancelDishReasonKey.printFieldParam.printTextSize, cancelDishReasonKey);
                    drawDisAbleText("[" + cancelDishReasonKey.demoText + "]", widthTxt1, expectX,
                            cancelDishReasonKey.printFieldParam.printTextSize, cancelDishReasonKey);
                }
                //这一列，底色为白色
                float davideLineX = getDavideLineX(createDavideId(goodsTitleKeyInfo.key, i));
                if (davideLineX != 0) {
                    float textWidth = titleTextWidth + marginLeft * 2;
                    if (textWidth > davideLineX) {
                        //菜品名称
                        Rect nameRect = new Rect((int) davideLineX, (int) (nextTextY -  goodsTitleKeyInfo.printFieldParam.printTextSize),
                                (int) textWidth, (int) nextTextY + lineMargin);
                        canvas.drawRect(nameRect, drawRectPaint);
                    }
                    float textWidth1 = nameTextWidth + marginLeft * 2;
                    if (textWidth1 > davideLineX) {
                        //主菜
                        Rect currentRect = new Rect((int) davideLineX, (int) (nameY -  goodsTitleKeyInfo.printFieldParam.printTextSize),
                                (int) textWidth1, (int) nameY + lineMargin);
                        canvas.drawRect(currentRect, drawRectPaint);
                        //配菜
                        Rect himaRect = new Rect((int) davideLineX, (int) (kuohaoTitle2Y -  titleTextSize),
                                (int) textWidth1, (int) kuohaoTitle2Y + lineMargin);
                        canvas.drawRect(himaRect, drawRectPaint);
                    }
                }
            } else {
                drawText(name, widthTxt1, nameY + breakLineHeight,
                        titleTextSize, goodsTitleKeyInfo);
                drawText(goodsName, widthTxt1, kuohaoTitle2Y + breakLineHeight,
                        titleTextSize, goodsTitleKeyInfo);
            }
        }
    }

    /**
     * 收银备注
     */
    private float cashierMemoHeight() {
        // Each height helper returns 0 when its field is absent or hidden, so callers can subtract
        // the result unconditionally.
        PrintField cashierMemoKey = getPrintFiled(FieldKey.dishCashierMemo.key);
        if (cashierMemoKey != null && cashierMemoKey.show) {
            return cashierMemoKey.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * 用户备注
     */
    private float userMemoHeight() {
        PrintField userMemoKey = getPrintFiled(FieldKey.dishUserMemo.key);
        if (userMemoKey != null && userMemoKey.show) {
            return userMemoKey.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * 退菜原因
     */
    private float dishReasonHeight() {
        PrintField cancelDishReasonKey = getPrintFiled(FieldKey.dishCancelReason.key);
        if (cancelDishReasonKey != null && cancelDishReasonKey.show) {
            return cancelDishReasonKey.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * 菜品分隔
     */
    private float dishBreakHeight(PrintField goodsTitleKeyInfo) {
        // The break height uses the title field's text size, not the break field's.
        PrintField goodsBreakKey = getPrintFiled(FieldKey.goodsBreak.key);
        if (goodsBreakKey != null && goodsBreakKey.show) {
            return goodsTitleKeyInfo.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * 属性
     */
    private float attrHeight() {
        PrintField attrKey = getPrintFiled(FieldKey.attrs.key);
        if (attrKey != null && attrKey.show) {
            return attrKey.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * Top of the goods area: two title lines plus lineMargin each, then the doubled section
     * heights and the extra rows. Example: printTextY 400, text size 24, lineMargin 8 and nothing
     * else shown give 400 - 64 = 336.
     */
    private float getGoodsLineTop(PrintField goodsNameKey, float rowBottomShowTextHeight) {
        float lineTop = goodsNameKey.printFieldParam.printTextY - (goodsNameKey.printFieldParam.printTextSize * 2
                + lineMargin * 2);

        lineTop = lineTop - attrHeight() * 2
                - cashierMemoHeight() * 2
                - userMemoHeight() * 2
                - dishReasonHeight() * 2;

        //当含有底线的时候，需要加这个高度
        if (goodsNameKey.rowBottomLineCount > 0) {
            lineTop = lineTop - rowBottomShowTextHeight;
        }

        if (goodsNameKey.rowLineCount > 0) {
            lineTop = lineTop - rowBottomShowTextHeight;
        }

        if (!TextUtils.isEmpty(goodsNameKey.goodsTypeDemoTxt())) {
            lineTop = lineTop - (rowBottomShowTextHeight + lineMargin);
        }

        PrintField goodsBreakKey = getPrintFiled(FieldKey.goodsBreak.key);
        if (goodsBreakKey != null && goodsBreakKey.show) {
            lineTop = lineTop - (goodsNameKey.printFieldParam.printTextSize + lineMargin) * 2;
        }
        return lineTop;
    }

    private DavideButton createDavideButton(String id) {
        ArrowTextView nameArrowText2 = new ArrowTextView(CustomApplicaiton.applicaiton);
        nameArrowText2.setTextStr("99%");
        nameArrowText2.setTextSize(22);
        nameArrowText2.setTextColor(mContext.getResources().getColor(R.color.style_color_end));
        nameArrowText2.setMargin(2);
        nameArrowText2.setPaddingLeft(8);
        nameArrowText2.setPaddingRight(8);
        nameArrowText2.setArrowHeight(4);
        nameArrowText2.setArrowOrientation(3);
        // The view is measured unconstrained with the label "99%", so viewWidth is known before
        // any layout pass.
        nameArrowText2.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        DavideButton davideBtn = new DavideButton();
        davideBtn.viewWidth = nameArrowText2.getMeasuredWidth();
        davideBtn.btnId = id;
        davideBtn.arrowTextView = nameArrowText2;
        return davideBtn;
    }

    /**
     * Button ids have the form key_n. The part before the first "_" picks the list, and then the
     * whole id must match exactly.
     */
    public DavideButton getDavideBtn(String btnIndex) {
        if (davideViewMap.isEmpty()) {
            return null;
        }
        String[] array = btnIndex.split("_");
        // An id made only of underscores splits into an empty array.
        if (array.length <= 0) {
            return null;
        }
        String currentId = array[0];

        ArrayList<DavideButton> btnList = davideViewMap.get(currentId);
        if (btnList == null) {
            return null;
        }
        for (DavideButton btnView : btnList) {
            if (btnView.btnId.equals(btnIndex)) {
                return btnView;
            }
        }
        return null;
    }

    /**
     * 0 means "no divider". Callers test for 0, not null.
     */
    public float getDavideLineX(String btnIndex) {
        if (davideViewMap.isEmpty()) {
            return 0;
        }

        DavideButton view = getDavideBtn(btnIndex);
        if (view != null) {
            return view.lineX;
        }
        return 0;
    }

    public float getDavidePer(String itemViewId) {
        if (davideViewMap.isEmpty()) {
            return 0;
        }
        DavideButton leftButton = getDavideBtn(itemViewId);
        if (leftButton != null) {
            return leftButton.valuePer;
        }
        return 0;
    }

    /**
     * For each team field, turns cumulative divider fractions into column percentages, so n
     * dividers give n+1 columns. Example: 0.25 and 0.5 give 25, 25, 50.
     */
    public void saveTeamInfo() {

        Collection<PrintField> fieldKeyList = this.fieldKeyList;
        for (PrintField goods : fieldKeyList) {
            if (!goods.isTeamKey) {
                continue;
            }
            ArrayList<DavideButton> btnList = davideViewMap.get(goods.key);
            if (btnList != null) {
                int[] newColumnWidth = new int[btnList.size() + 1];
                for (int i = 0; i < btnList.size(); i++) {
                    DavideButton currentChild = btnList.get(i);
                    if (i == 0) {
                        newColumnWidth[i] = (int) (currentChild.valuePer * 100);
                    } else {
                        newColumnWidth[i] = (int) ((currentChild.valuePer - btnList.get(i - 1).valuePer) * 100);
                    }
                }
                newColumnWidth[newColumnWidth.length - 1] = (int) ((1 - btnList.get(btnList.size() - 1).valuePer) * 100);
                goods.percentage = newColumnWidth;
            }
        }
    }

    /**
     * Team lists are left to saveTeamInfo. Goods-name dividers go through the rounded
     * getGoodsColumnWidths; other lists use truncated differences.
     */
    public void saveColumnPer() {
        for (String currentId : davideViewMap.keySet()) {
            ArrayList<DavideButton> btnList = davideViewMap.get(currentId);
            if (btnList == null || btnList.isEmpty()) {
                continue;
            }
            if (btnList.get(0).isTeam) {
                continue;
            }
            if (FieldKey.goodsName.key.equals(currentId)) {
                int[] percentArray = getGoodsColumnWidths(btnList.size() + 1);
                template.setColumnPerByCount(percentArray);
            } else {
                int[] newColumnWidth = new int[btnList.size() + 1];
                for (int i = 0; i < btnList.size(); i++) {
                    DavideButton currentChild = btnList.get(i);
                    if (i == 0) {
                        newColumnWidth[i] = (int) (currentChild.valuePer * 100);
                    } else {
                        newColumnWidth[i] = (int) ((currentChild.valuePer - btnList.get(i - 1).valuePer) * 100);
                    }
                }
                newColumnWidth[newColumnWidth.length - 1] = (int) ((1 - btnList.get(btnList.size() - 1).valuePer) * 100);
                template.setColumnPerByCount(newColumnWidth);
            }
        }
    }

    /**
     * Splits 100 into one percentage per goods column, based on the goods-name dividers. Returns
     * the template's own values when there are no such dividers or their count is not
     * templateTotal - 1.
     */
    public int[] getGoodsColumnWidths(int templateTotal) {
        int[] percentArray = template.getColumnPerByCount(templateTotal);
        // The array is cloned so the writes below never reach the array the template returned.
        percentArray = percentArray.clone();
        ArrayList<DavideButton> btnList = davideViewMap.get(FieldKey.goodsName.key);
        if (btnList == null || btnList.size() != (templateTotal - 1)) {
            return percentArray;
        }
        int start = 0;
        for (int i = 0; i < btnList.size(); i++) {
            DavideButton button = btnList.get(i);
            // These values are rounded, not truncated as in saveColumnPer. Example: templateTotal
            // 3 with dividers at 0.3 and 0.75 gives 30, then 75 - 30 = 45, then 100 - 75 = 25.
            int lineX = Math.round(button.valuePer * 100);
            percentArray[i] = lineX - start;
            start = lineX;
        }
        // The last column takes whatever is left, so the first templateTotal entries always sum to
        // 100.
        percentArray[templateTotal - 1] = 100 - start;
        return percentArray;
    }

    public void resetGoodsColumnDividers() {
        // Once the goods-name dividers are dropped, getGoodsColumnWidths falls back to the
        // template percentages.
        davideViewMap.remove(FieldKey.goodsName.key);
        isReCount = true;
    }
}
