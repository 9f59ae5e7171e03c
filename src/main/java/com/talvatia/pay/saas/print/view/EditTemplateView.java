/*
 * Renders a print template, either a receipt ticket or a label, and lets the user edit it, with
 * all layout and drawing delegated to the PrintCanvas it owns. Public setters change a field's
 * style, alignment, size or order on that canvas. They then either request layout, so onMeasure
 * recomputes demo text and the canvas size, or they only redraw. Touch input either drags a
 * goods-column divider button or selects a field, and reports through
 * OnPrintFieldSelectedListener, which also learns which field follows a moved one. printLabelTest
 * renders the view into a bitmap and hands it to the device manager's label or ticket task. While
 * the view is attached, a finished image download triggers a fresh layout.
 */
package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EditTemplateView extends View {

    private final String TAG = "EditTemplateView";
    /**
     * Holds every piece of template state this view edits. It is built in a field initializer,
     * which runs after the super constructor, so getContext() already returns the context here.
     */
    private PrintCanvas printCanvas = new PrintCanvas(getContext());
    /**
     * Touch handling depends on this being set: onTouchEvent returns false at once while it is
     * null, so no drag or selection happens.
     */
    private OnPrintFieldSelectedListener listener;
    /**
     * The rect of the field whose divider is being dragged. ACTION_DOWN captures it, and each
     * ACTION_MOVE invalidates only this area.
     */
    private Rect updateRect;
    private int canvasHeight = 0;

    /**
     * The divider button hit on ACTION_DOWN, or null when the touch started anywhere else.
     */
    private PrintCanvas.DavideButton currentBtn;
    /**
     * True while a divider drag is active. It decides whether MOVE events are consumed and the
     * parent is blocked from intercepting, and whether ACTION_UP skips field selection.
     */
    private boolean isEditTicketGoodsField;
    /**
     * The x of the previous touch event. Each MOVE adds the difference to distanceX and then
     * overwrites this value.
     */
    private int firstX;
    /**
     * The total horizontal drag since ACTION_DOWN; it is reset to 0 on ACTION_UP.
     */
    private int distanceX;
    /**
     * The divider line x at the start of the drag, plus the clamp bounds worked out from the
     * neighbouring dividers.
     */
    private float firstLineX = 0f;
    private float minMoveX = 0f;
    private float maxMoveX = 0f;

    public EditTemplateView(Context context) {
        super(context);
        closeSoftware();
        initData(null);
    }

    public EditTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeSoftware();
        initData(attrs);
    }

    public EditTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        closeSoftware();
        initData(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadManager.getInstance().addImageDownloadListener(imageDownloadListener);
        updateView(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        DownloadManager.getInstance().removeImageDownloadListener(imageDownloadListener);
        super.onDetachedFromWindow();
    }

    /**
     * Reads the first attribute of the EditTemplateView styleable (index 0) as the background
     * flag, defaulting to true. If reading throws, isDrawBg keeps whatever PrintCanvas initialised
     * it to.
     */
    private void initData(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.EditTemplateView, 0, 0);
            if (typedArray != null) {
                try {
                    printCanvas.isDrawBg = typedArray.getBoolean(0, true);
                    typedArray.recycle();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Set by onMeasure. printLabelTest reads it, together with canvasHeight, to convert the view
     * size to millimetres and scale ratios.
     */
    private int canvasWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so a measured dimension exists even when there is no template yet and
        // the method returns early.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getTemplate() == null) return;
        // Only ticket templates take their width from an exact parent width, and a size of 0 is
        // ignored. Label width comes from the label size instead.
        if (View.MeasureSpec.EXACTLY == View.MeasureSpec.getMode(widthMeasureSpec)
                && (!printCanvas.getTemplate().isLabel())) {
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            if (size != 0) {
                printCanvas.setWidth(size, true);
            }
        }

        // Demo text for extra fields is refreshed only outside print mode. A render triggered by
        // printLabelTest therefore keeps the text that was on screen.
        if (!printCanvas.isPrint()) {
            handleExtraField(false);
        }
        // The canvas computes its own size for each template kind, and that size becomes the
        // measured size. The height spec is never consulted.
        Size canvasSize;
        if (getTemplate().isLabel()) {
            canvasSize = printCanvas.handleLabelCanvasSize();
        } else {
            canvasSize = printCanvas.handleTicketCanvasSize();
        }
        canvasWidth = canvasSize.getWidth();
        canvasHeight = canvasSize.getHeight();
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    public void setTemplate(BaseTemplate ticketTemplate) {
        printCanvas.setTemplate(ticketTemplate);
    }

    /**
     * Looks up a stored template by type through PrintTemplateManager.getTemplast() and installs
     * it on the canvas.
     */
    public void setTemplateType(String type) {
        printCanvas.setTemplate(PrintTemplateManager.getTemplast().getTemplate(type));
    }

    public void setTemplateType(String type, BaseTemplate ticketTemplate) {
        printCanvas.setTemplate(ticketTemplate);
    }

    public BaseTemplate getTemplate() {
        return printCanvas.getTemplate();
    }

    public int getLineMargin() {
        return printCanvas.lineMargin;
    }

    /**
     * updateView(false) sets the recount flag and relayouts, so rects and the canvas height follow
     * the new text size.
     */
    public void setFieldTextStyleSize(String fieldType, String textSize) {
        printCanvas.setFieldTextStyleSize(fieldType, textSize);
        updateView(false);
    }

    public void setFieldTextSize(String fieldType, String textSize) {
        printCanvas.setFieldTextSize(fieldType, textSize);
        updateView(false);
    }

    /**
     * Changing the selection only changes highlighting, so this redraws without a new layout.
     */
    public void setFieldSelect(String selectFieldKey) {
        printCanvas.setFieldSelect(selectFieldKey);
        postInvalidateOnAnimation();
    }

    public void setParentKey(String key) {
        printCanvas.setCurrentParentKey(key);
    }

    /**
     * For labels a relayout is requested, so onMeasure recomputes the label canvas size. Tickets
     * are only redrawn.
     */
    public void setFieldAlign(String fieldType, TicketAlign align) {
        printCanvas.setFieldAlign(fieldType, align);
        if (printCanvas.getTemplate().isLabel()) {
            requestLayout();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /**
     * With isUpdate false the counts are only stored on the canvas, and a later updateView call
     * must make them take effect in the layout.
     */
    public void setFieldLineCount(String fieldType, int pre, int last, int heightLineNum, int heightBreakNum, boolean isUpdate) {
        printCanvas.setFieldLineCount(fieldType, pre, last, heightLineNum, heightBreakNum);
        if (isUpdate) {
            updateView(false);
        }
    }

    public boolean isImage(String key) {
        return printCanvas.isImage(key);
    }

    public Rect getFieldRect(String fieldType) {
        return printCanvas.getFieldRect(fieldType);
    }

    public PrintCanvas getCanvas() {
        return printCanvas;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * isCount goes to setWidth, and isReCount both sets the recount flag and is the only case that
     * triggers a relayout.
     */
    public void setTemplateWidth(int templateWidth, boolean isReCount, boolean isCount) {
        printCanvas.setWidth(templateWidth, isCount);
        printCanvas.setReCount(isReCount);
        if (isReCount) {
            requestLayout();
        }
    }

    public void resetCanvas() {
        printCanvas.resetData();
    }

    public Collection<PrintField> getPrintFieldList() {
        return printCanvas.getPrintFieldList();
    }

    /**
     * The Canvas is handed over again on every frame before drawing, because the instance passed
     * to onDraw is valid only during this call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        printCanvas.setCanvas(canvas);
        printCanvas.onDraw();
    }

    /**
     * Recomputes extra-field demo text, and with isAttr true also image positions and rects, then
     * redraws without a new layout.
     */
    public void updateViewByAttr() {
        handleExtraField(true);
        postInvalidateOnAnimation();
    }

    /**
     * The recount flag is set before requestLayout so the next onMeasure rebuilds field geometry.
     * isReload also reloads the field data first.
     */
    public void updateView(boolean isReload) {
        printCanvas.setReCount(true);
        if (isReload) {
            printCanvas.reLoadField();
        }
        requestLayout();
    }

    /**
     * Nudges a field by one millimetre converted to pixels (dp). type uses the MOVE_ constants,
     * and any other value changes nothing but still rebuilds the rect and redraws.
     */
    public void moveFieldPosition(String key, int type) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField == null) return;
        // This is the margin kept above a field when moving up: half the line margin for images,
        // and the text size for text, whose y lies below its top.
        float adjust = isImage(printField.key)?((float)getLineMargin())/2:printField.printFieldParam.printTextSize;
        float dp = PrintUtils.mmToPx(1);
        switch (type) {
            case MOVE_LEFT:
                // Clamps at the left edge. localPointX is shifted by exactly the distance
                // printTextX actually moved, so both keep the same offset. Example: printTextX 3
                // with dp 8 subtracts 3 from localPointX and sets x to 0.
                if (printField.printFieldParam.printTextX - dp < 0) {
                    printField.printFieldParam.localPointX -= printField.printFieldParam.printTextX;
                    printField.printFieldParam.printTextX = 0;
                } else {
                    printField.printFieldParam.printTextX -= dp;
                    printField.printFieldParam.localPointX -= dp;
                }
                break;
            case MOVE_TOP:
                // Refuses to move once y minus the margin truncates to 0 or less. Example: with
                // text size 24, a y of 30 can still move, but a y of 24 returns without redrawing.
                if ((int)(printField.printFieldParam.printTextY-adjust)<=0) {
                    return;
                }
                if (printField.printFieldParam.printTextY - dp < 0) {
                    printField.printFieldParam.printTextY = 0;
                } else {
                    printField.printFieldParam.printTextY -= dp;
                }
                // Unlike x, the local y is not shifted by the delta but copied from printTextY.
                printField.printFieldParam.localPointY = printField.printFieldParam.printTextY;
                break;
            // Rightward and downward moves have no bound here.
            case MOVE_RIGHT:
                printField.printFieldParam.printTextX += dp;

                printField.printFieldParam.localPointX += dp;
                break;
            case MOVE_BOTTOM:
                printField.printFieldParam.printTextY += dp;
                printField.printFieldParam.localPointY = printField.printFieldParam.printTextY;
                break;
            default:
                break;
        }
        // Rebuilds the rect through the image path or the text path so hit-testing and drawing use
        // the new position.
        if (printCanvas.isImage(printField.key)) {
            printCanvas.handleImageRect(printField);
        } else {
            printCanvas.handleFieldRect(printField);
        }
        postInvalidateOnAnimation();
    }

    /**
     * Places the field at an absolute point, setting the print and local coordinates to the same
     * values.
     */
    public void moveFieldByTouch(String key, float pointX, float pointY) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField == null) return;
        printField.printFieldParam.printTextX = pointX;
        printField.printFieldParam.localPointX = pointX;
        printField.printFieldParam.printTextY = pointY;
        printField.printFieldParam.localPointY = pointY;
        if (printCanvas.isImage(printField.key)) {
            printCanvas.handleImageRect(printField);
        } else {
            printCanvas.handleFieldRect(printField);
        }
        postInvalidateOnAnimation();
    }

    /**
     * top is the new y, and distance is the signed move, negative when moving up. The field's edge
     * in the direction of travel is passed to handleNextPositionField, and the key it returns goes
     * to the listener.
     */
    public void moveFieldByDisArrow(String key, int top, int distance) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField == null) return;
        // On tickets the goods block is moved only by shifting its rects; its field params are
        // left unchanged.
        if (FieldKey.goodsName.key.equals(key) && !printCanvas.isLabel()) {
            moveGoodsField(printField, distance);
            return;
        }
        if (printField.isTeamKey || printField.isTeamChild) {
            // The team head comes from teamKey and its teamChildList is iterated, so that lookup
            // must find a field.
            PrintField teamField = getPrintField(printField.teamKey);
            // In a vertical team every child shifts by distance, and so does the cached team rect.
            // Other team kinds put every child on the same new top.
            if (printField.isVerticalTeam()) {
                for (PrintField child : teamField.teamChildList) {
                    child.printFieldParam.isShowPositionLine = false;
                    child.printFieldParam.printTextY += distance;
                    child.printFieldParam.localPointY = child.printFieldParam.printTextY;
                }
                Rect rect = printCanvas.getTeamRect(printField.teamKey);
                if (rect != null) {
                    rect.top += distance;
                    rect.bottom += distance;
                }
            } else {
                for (PrintField child : teamField.teamChildList) {
                    child.printFieldParam.isShowPositionLine = false;
                    child.printFieldParam.printTextY = top;
                    child.printFieldParam.localPointY = child.printFieldParam.printTextY;
                }
            }
        } else {
            printField.printFieldParam.printTextY = top;
            printField.printFieldParam.localPointY = printField.printFieldParam.printTextY;
        }
        if (printCanvas.isImage(printField.key)) {
            printCanvas.handleImageRect(printField);
            // For images the reference edge becomes the rect bottom. For text fields the given top
            // is kept when moving down.
            top = printCanvas.getFieldRect(key).bottom;
        } else {
            printCanvas.handleFieldRect(printField);
        }
        boolean isUp = distance < 0;
        // When moving up, the reference is always the field's top edge, whatever the field type.
        if (isUp) {
            top = printCanvas.getFieldRect(key).top;
        }

        if (!printCanvas.getTemplate().isLabel()) {
            String nextPositionKey = printCanvas.handleNextPositionField(top, key, isUp);
            if (listener != null) {
                listener.onNextFieldPosition(nextPositionKey);
            }
        }

        // Only this field's rect is invalidated; the rest of the view is not redrawn.
        invalidate(printCanvas.getFieldRect(printField.key));
    }

    /**
     * Shifts the goods rect, each goods child rect and each repeat rect vertically by distance.
     * The repeat map is iterated without a null check, so getRepeatRectMap must return a map.
     */
    private void moveGoodsField(PrintField printField, int distance) {
        Rect rect = printCanvas.getFieldRect(printField.key);
        rect.offset(0, distance);
        Map<String, Rect> goodsRectMap = printCanvas.getGoodsChildRectMap();
        if (goodsRectMap != null && !goodsRectMap.isEmpty()) {
            for (String key : goodsRectMap.keySet()) {
                Rect childRect = goodsRectMap.get(key);
                if (childRect != null) {
                    childRect.offset(0, distance);
                }
            }
        }
        Map<String, Rect> repeatRectMap = printCanvas.getRepeatRectMap();
        for (String key : repeatRectMap.keySet()) {
            Rect childRect = repeatRectMap.get(key);
            if (childRect != null) {
                childRect.offset(0, distance);
            }
        }
        boolean isUp = distance < 0;
        // The position passed on is the goods rect top when moving up, otherwise the goods rect
        // bottom.
        distance = isUp ? rect.top : rect.bottom;
        // Only tickets look for the next field, as in moveFieldByDisArrow; labels are just
        // redrawn.
        if (!printCanvas.getTemplate().isLabel()) {
            String nextPositionKey = printCanvas.handleNextPositionField(distance, printField.key, isUp);
            if (listener != null) {
                listener.onNextFieldPosition(nextPositionKey);
            }
        }
        invalidate(rect);
    }

    /**
     * Moves one member of a team on its own, leaving the other members where they are. Only the
     * text rect path is used, so this suits text fields.
     */
    public void moveFieldByTeamArrow(String key, int top, int distance) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField == null) return;
        printField.printFieldParam.printTextY = top;
        printField.printFieldParam.localPointY = printField.printFieldParam.printTextY;
        printCanvas.handleFieldRect(printField);
        boolean isUp = distance < 0;
        if (isUp) {
            top = printCanvas.getFieldRect(key).top;
        }
        if (!printCanvas.getTemplate().isLabel()) {
            String nextPositionKey = printCanvas.handleNextPositionField(top, key, isUp);
            if (listener != null) {
                listener.onNextFieldPosition(nextPositionKey);
            }
        }

        invalidate(printCanvas.getFieldRect(printField.key));
    }

    /**
     * Does nothing unless the goods field exists and ints and aligns each have one entry per
     * column. The dividers are reset after the new percentages are stored, so their positions are
     * re-derived from them.
     */
    public void reorderGoodsColumns(List<PrintField> columns, int[] ints, TicketAlign[] aligns) {
        PrintField goodsName = getPrintField(FieldKey.goodsName.key);
        if (goodsName == null || ints.length != columns.size() || aligns.length != columns.size()) {
            return;
        }
        goodsName.reorderGoodsColumns(columns);
        getTemplate().setColumnPerByCount(ints);
        getTemplate().setColumnAlignByCount(aligns);
        printCanvas.resetGoodsColumnDividers();

        // 触发重新布局与重绘
        updateView(false);
        postInvalidateOnAnimation();
    }

    /**
     * Exchanges two fields in the display order. A team moves as the contiguous run that starts at
     * its first member, with a length equal to the head's teamChildList size. The goods name field
     * moves as a single unit.
     */
    public void swapFieldPosition(String from, String to) {
        Collection<PrintField> printFields = printCanvas.getPrintFieldList();
        List<PrintField> fieldList = new ArrayList<>(printFields);
        // count is the length of the dragged unit. If several fields share a key, the last index
        // found wins.
        int start = -1, end = -1, count;
        for (int i = 0; i < fieldList.size(); i++) {
            fieldList.get(i).printFieldParam.isShowPositionLine = false;
            if (fieldList.get(i).key.equals(from)) {
                start = i;
            }
            if (fieldList.get(i).key.equals(to)) {
                end = i;
            }
        }
        if (start == -1 || end == -1) return;
        PrintField currentField = fieldList.get(start);
        PrintField field = fieldList.get(end);
        // Both indices may be rewritten to the start of their unit before the lists are spliced.
        if (currentField.isTeamChild || currentField.isTeamKey
                || isGoodsGroup(currentField)) {
            List<PrintField> teamFieldList = null;
            if (isGoodsGroup(currentField)) {
                for (int i = 0; i < fieldList.size(); i++) {
                    if (FieldKey.goodsName.key.equals(fieldList.get(i).key)) {
                        start = i;
                        break;
                    }
                }
                teamFieldList = new ArrayList<>(fieldList.subList(start, start + 1));
            } else {
                String teamKey = currentField.teamKey;
                for (int i = 0; i < fieldList.size(); i++) {
                    // teamKey is compared on every field, so it must be non-null on all of them.
                    if (fieldList.get(i).teamKey.equals(teamKey)) {
                        start = i;
                        break;
                    }
                }

                PrintField teamField = getPrintField(currentField.teamKey);
                teamFieldList = new ArrayList<>(fieldList.subList(start, start + teamField.teamChildList.size()));
            }
            count = teamFieldList.size();
            if (field.isTeamChild || field.isTeamKey || isGoodsGroup(field)) {
                List<PrintField> teamFieldList2 = null;
                if (isGoodsGroup(field)) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (FieldKey.goodsName.key.equals(fieldList.get(i).key)) {
                            end = i;
                            break;
                        }
                    }
                    teamFieldList2 = new ArrayList<>(fieldList.subList(end, end + 1));
                } else {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (fieldList.get(i).teamKey.equals(field.teamKey)) {
                            end = i;
                            break;
                        }
                    }


                    PrintField teamField = getPrintField(field.teamKey);
                    teamFieldList2 = new ArrayList<>(fieldList.subList(end, end + teamField.teamChildList.size()));
                }
                int count2 = teamFieldList2.size();
                // Worked example with [A1 A2 x B1 B2 B3], moving A to B: start=0, count=2, end=3,
                // count2=3. The B run is cleared, then the A run, leaving [x]. B is inserted at 0,
                // and A goes in at 0+3+(3-0-2)=4, giving [B1 B2 B3 x A1 A2].
                if (end > start) {
                    fieldList.subList(end, end + count2).clear();
                    fieldList.subList(start, start + count).clear();
                    fieldList.addAll(start, teamFieldList2);
                    fieldList.addAll(start + count2 + (end - start - count), teamFieldList);
                } else {
                    fieldList.subList(start, start + count).clear();
                    fieldList.subList(end, end + count2).clear();
                    fieldList.addAll(end, teamFieldList);
                    fieldList.addAll(end + count + (start - end - count2), teamFieldList2);
                }
            } else {
                // Example with [A1 A2 x y], moving A to y: middleCount=1, y is removed, the A run
                // is cleared, y is inserted at 0 and A at 1+1, giving [y x A1 A2].
                if (end > start) {
                    int middleCount = end - start - count;
                    fieldList.remove(field);
                    fieldList.subList(start, start + count).clear();
                    fieldList.add(start, field);
                    start = start + 1;
                    fieldList.addAll(start + middleCount, teamFieldList);
                } else {
                    // Example with [y x A1 A2], moving A to y: the run is cleared, y is removed, A
                    // is inserted at 0, and y goes in at 0+2+2-1=3, giving [A1 A2 x y].
                    fieldList.subList(start, start + count).clear();
                    fieldList.remove(field);
                    fieldList.addAll(end, teamFieldList);
                    fieldList.add(end + count + (start - end) - 1, field);
                }
            }
        } else {
            if (field.isTeamChild || field.isTeamKey) {

                List<PrintField> teamFieldList = null;
                if (isGoodsGroup(field)) {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (FieldKey.goodsName.key.equals(fieldList.get(i).key)) {
                            end = i;
                            break;
                        }
                    }
                    teamFieldList = new ArrayList<>(fieldList.subList(end, end));
                } else {
                    for (int i = 0; i < fieldList.size(); i++) {
                        if (fieldList.get(i).teamKey.equals(field.teamKey)) {
                            end = i;
                            break;
                        }
                    }


                    PrintField teamField = getPrintField(field.teamKey);
                    teamFieldList = new ArrayList<>(fieldList.subList(end, end + teamField.teamChildList.size()));
                }

                count = teamFieldList.size();
                // Example with [c x B1 B2], moving c to B: the B run is cleared, then c, B is
                // inserted at 0, and c goes in at 0+2+(2-0-1)=3, giving [B1 B2 x c].
                if (end > start) {
                    fieldList.subList(end, end + count).clear();
                    fieldList.subList(start, start + 1).clear();
                    fieldList.addAll(start, teamFieldList);
                    fieldList.add(start + count + (end - start - 1), currentField);
                } else {
                    int middleCount = start - end - count;
                    fieldList.subList(start, start + 1).clear();
                    fieldList.subList(end, count + end).clear();
                    fieldList.add(end, currentField);
                    end = end + 1;
                    fieldList.addAll(end + middleCount, teamFieldList);
                }

            } else {
                // Two plain fields simply trade places.
                Collections.swap(fieldList, start, end);
            }
        }
        // The new order is pushed to the canvas and its ticket size is recomputed directly instead
        // of through requestLayout. The moved field is then reported as selected, with an empty
        // parent key.
        printCanvas.setFieldList(fieldList);
        printCanvas.handleTicketCanvasSize();
        postInvalidateOnAnimation();
        if (listener != null) {
            listener.onFieldSelected(from, "");
        }
    }

    /**
     * The goods name field stands for the whole goods block when fields are reordered.
     */
    private boolean isGoodsGroup(PrintField currentField) {
        return FieldKey.goodsName.key.equals(currentField.key);
    }

    /**
     * Callbacks from touch selection, from the field that follows a moved one, and from the
     * divider button.
     */
    static interface OnPrintFieldSelectedListener {

        void onFieldSelected(String key, String parentKey);

        void onFieldButtonSelected(String key);

        void onNextFieldPosition(String key);
    }

    public void setEdit(boolean isEdit) {
        getCanvas().isEdit = isEdit;
    }

    /**
     * printType 0 prints the bundled logo. Any other value renders this view into a bitmap. Print
     * mode is switched on first, so draw() below takes the print path, and finally always switches
     * it off again.
     */
    public void printLabelTest(int printType) {
        try {
            printCanvas.setIsPrint(true);
            postInvalidateOnAnimation();

            LabelCmd labelCmd = new LabelCmd();
            // The label size in millimetres is derived from the measured canvas size and truncated
            // to whole millimetres.
            int labelWidth = (int) PrintUtils.pxToMM(canvasWidth);
            int labelHeight = (int) PrintUtils.pxToMM(canvasHeight);
            if (printType == 0) {

                TypedValue typedValue = new TypedValue();
                // Opening the raw resource only fills typedValue with the resource's density.
                // Using it as inTargetDensity makes decodeResource skip density scaling.
                getContext().getResources().openRawResource(R.mipmap.ic_printer_logo, typedValue).close();
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inTargetDensity = typedValue.density;
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_printer_logo, options2);
                bitmap = PrintUtils.scaleBitmap(bitmap, 320);
                bitmap = PrintUtils.convertToBlackAndWhite(bitmap);
                labelCmd.applyBitmap(labelWidth, labelHeight, bitmap);
            } else {

                int labelType = 140;

                boolean is200 = "200".equals(getTemplate().getType());
                float widthRatio = 1;
                float heightRatio = 1;
                int width = 0;
                int height = 0;
                Bitmap toPrint = null;
                Canvas toPrintCanvas = new Canvas();

                // Below a densityDpi of 280 the bitmap is 8 px per mm wide and 8 px per mm tall (7
                // for type "200"). Example: a 40 mm label gives 320 px, and with a 480 px canvas
                // widthRatio is about 0.667, which non-"200" templates reuse vertically.
                if (AppInfoUtils.densityDpi < labelType * 2) {
                    width = labelWidth * 8;
                    height = labelHeight * (is200 ? 7 : 8);

                    widthRatio = width * 1.0f / canvasWidth;
                    heightRatio = is200 ? height * 1.0f / canvasHeight : widthRatio;

                    toPrint = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    toPrintCanvas.setBitmap(toPrint);
                } else {

                    // Above that density, non-"200" templates render at canvas size with a ratio
                    // of 1, while "200" still uses 8 by 7 px per mm.
                    width = is200 ? labelWidth * 8 : canvasWidth;
                    height = is200 ? labelHeight * 7 : canvasHeight;

                    widthRatio = is200 ? width * 1.0f / canvasWidth : 1;
                    heightRatio = is200 ? height * 1.0f / canvasHeight : 1;
                    toPrint = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    toPrintCanvas.setBitmap(toPrint);
                }
                toPrintCanvas.drawColor(getResources().getColor(R.color.white));
                // Images are drawn first, positioned with widthRatio on both axes and sized by
                // getImageBitmap for that ratio. The view is then drawn on top under the same
                // scale.
                if (!printCanvas.imageParams.isEmpty()) {
                    for (PrintField printField : printCanvas.imageParams.values()) {
                        if (!printField.show) continue;
                        Bitmap bitmap = printCanvas.getImageBitmap(printField, widthRatio);
                        if (bitmap == null) continue;
                        toPrintCanvas.drawBitmap(bitmap, printField.printFieldParam.printTextX * widthRatio, printField.printFieldParam.printTextY * widthRatio, new Paint());
                    }
                }
                toPrintCanvas.save();
                toPrintCanvas.scale(widthRatio, heightRatio);
                draw(toPrintCanvas);
                toPrintCanvas.restore();

                // Type "200" is rotated by 90 degrees and sent as one centred image through the
                // ticket task instead of a label command.
                if (is200) {
                    TicketPrintBean ticketPrintBean = new TicketPrintBean();
                    ticketPrintBean.setPrintType(getTemplate().getType());
                    toPrint = PrintUtils.rotateBitmap(toPrint, 90);
                    ticketPrintBean.addLineBean(new TicketImageBean(TicketAlign.CENTER, toPrint));
                    printCanvas.setIsPrint(false);
                    postInvalidateOnAnimation();
                    SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
                    return;
                }
                labelCmd.applyBitmap(labelWidth, labelHeight, toPrint);

            }
            // Price labels go through the TSPL label task, and every other label goes through the
            // plain label task.
            if (printCanvas.isPriceLabel()) {
                SSDeviceManager.getInstance().getTsplLabelTask().execute(new LabelPrintBean(labelCmd));
            } else {
                SSDeviceManager.getInstance().getLabelTask().execute(new LabelPrintBean(labelCmd));
            }
        } catch (Exception e) {
            Log.e(TAG, "print label error :" + e);
        } finally {
            printCanvas.setIsPrint(false);
            postInvalidateOnAnimation();
        }
    }

    public void setTypeface(Typeface typeface) {
        printCanvas.setCurrentTypeface(typeface);
    }

    public void setLogoWidth(String field, int width) {
    }


    /**
     * Scales both axes by newWidth/width, because the second factor newWidth/(width/height)/height
     * reduces to the same ratio. Example: 640x480 with newWidth 320 gives 0.5 on both axes, so the
     * result is 320x240.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, ((float) newWidth) / ((float) width / (float) height) / height);// 长和宽放大缩小的比例
        Bitmap bitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        matrix.reset();
        return bitmap;
    }

    /**
     * Always writes to the same bitmap.png in the cache directory, replacing the previous file,
     * since FileOutputStream truncates it. Returns the path, or null if writing throws; PNG is
     * lossless, so the quality argument has no effect.
     */
    public String saveBitmap(Bitmap bitmap) {
        String path = FileUtils.getCache() + "bitmap.png";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * Instance constants: MOVE_ values select the direction in moveFieldPosition, and RANGE_
     * values select growing or shrinking in updateWidthRange and updateHeightRange.
     */
    public final int MOVE_LEFT = 0;
    public final int MOVE_TOP = 1;
    public final int MOVE_RIGHT = 2;
    public final int MOVE_BOTTOM = 3;
    public final int RANGE_ADD = 4;
    public final int RANGE_REDUCE = 5;

    /**
     * Handles either a divider drag, from DOWN through MOVE, or a tap that selects a field on UP.
     * Any other action goes to super.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return false;
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Divider ids have the form prefix-n. The neighbours are prefix-(n-1) and
                // prefix-(n+1), and getDavideLineX returns 0 when one is missing.
                PrintCanvas.DavideButton davideButton = printCanvas.isTouchDavideButton(new Point((int) event.getX(), (int) event.getY()));
                currentBtn = davideButton;
                if (currentBtn != null) {
                    isEditTicketGoodsField = true;

                    firstLineX = currentBtn.lineX;
                    String preFixKey = currentBtn.btnId.split("-")[0];
                    int rightKeyIndex = printCanvas.getBtnIndex(currentBtn.btnId);
                    float cloumRightLineX = printCanvas.getDavideLineX(preFixKey + "-" + (rightKeyIndex + 1));
                    // The right bound is the next divider minus one button width. At the last
                    // column it is the canvas width minus half a button.
                    if (cloumRightLineX == 0) {
                        cloumRightLineX = printCanvas.getWidth();
                        cloumRightLineX = cloumRightLineX - currentBtn.viewWidth / 2.0f;
                    } else {
                        cloumRightLineX = cloumRightLineX - currentBtn.viewWidth;
                    }
                    float leftLineX = printCanvas.getDavideLineX(preFixKey + "-" + (rightKeyIndex - 1));
                    // The left bound is the previous divider plus one button width. At the first
                    // column it is half a button from the left edge.
                    if (leftLineX == 0) {
                        leftLineX = currentBtn.viewWidth / 2.0f;
                    } else {
                        leftLineX = leftLineX + currentBtn.viewWidth;
                    }
                    minMoveX = leftLineX;
                    maxMoveX = cloumRightLineX;
                    updateRect = printCanvas.getFieldRect(currentBtn.fieldKey);
                } else {
                    isEditTicketGoodsField = false;
                }
                firstX = x;
                getParent().requestDisallowInterceptTouchEvent(true);
                // DOWN is always consumed so the later MOVE and UP events reach this view, and the
                // parent is told not to intercept meanwhile.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isEditTicketGoodsField) {
                    // Per-event deltas are summed, so endX is the start line plus the total drag,
                    // clamped to the bounds. Example: start 100, bounds 40 to 200, a +150 drag
                    // gives 250, clamped to 200.
                    int dis = x - firstX;
                    distanceX += dis;
                    float endX = distanceX + firstLineX;
                    endX = endX < minMoveX ? (int) minMoveX : endX;
                    endX = endX > maxMoveX ? (int) maxMoveX : endX;
                    printCanvas.moveDavideButton(endX, currentBtn.btnId);
                    invalidate(updateRect);
                    firstX = x;
                }
                // When no drag is active the parent may intercept again, and the MOVE is not
                // consumed.
                getParent().requestDisallowInterceptTouchEvent(isEditTicketGoodsField);
                return isEditTicketGoodsField;
            case MotionEvent.ACTION_UP:
                // distanceX is reset on every UP so the next drag starts from zero. A finished
                // drag returns without selecting a field.
                distanceX = 0;
                if (isEditTicketGoodsField) return false;
                // A tap selects the field under the finger, and the listener receives it together
                // with the canvas's current parent key.
                String key = printCanvas.isTouchRightField(new Point((int) event.getX(), (int) event.getY()));
                if (!TextUtils.isEmpty(key)) {
                    Log.d(TAG, "isTouchRightField: , key: " + key);
                    postInvalidateOnAnimation();
                    listener.onFieldSelected(key, printCanvas.getCurrentParentKey());
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void saveColumnPer() {
        printCanvas.saveColumnPer();
    }

    public void setPrintFieldSelectListener(OnPrintFieldSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * requestLayout makes onMeasure recompute the label canvas from the new size.
     */
    public void setTemplateLabelSize(Size labelSize) {
        printCanvas.setLabelSize(labelSize);
        requestLayout();
    }

    public PrintField getPrintField(String key) {
        return printCanvas.getPrintFiled(key);
    }

    /**
     * The canvas reorders the team, and its ticket size is recomputed directly before redrawing.
     */
    public void moveTeamFieldPosition(String key, String to) {
        printCanvas.moveTeamFieldPosition(key, to);
        printCanvas.handleTicketCanvasSize();
        postInvalidateOnAnimation();
    }

    public void saveFieldList() {
        printCanvas.saveFieldList();
    }

    /**
     * Removes a field from its team. A layout is always requested, even when the key is not found.
     */
    public void removeTeam(String key) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField != null) {
            printField.printFieldParam.isShowPositionLine = false;
            if (printField.isTeamKey) {
                // A two-member team is dissolved: the second member's team info is cleared here
                // and the head's below.
                if (printField.teamChildList.size() > 1) {
                    if (printField.teamChildList.size() == 2) {
                        printField.teamChildList.get(1).clearTeamInfo();
                    } else {
                        // With three or more members, teamFieldList is the head's own list, not a
                        // copy. The head is removed from it, the first remaining member is
                        // promoted with the old prefixes and team type, and every remaining member
                        // is repointed to the new key.
                        List<PrintField> teamFieldList = printField.teamChildList;
                        teamFieldList.remove(printField);
                        teamFieldList.get(0).isTeamKey = true;
                        teamFieldList.get(0).teamPrefixes = printField.teamPrefixes;
                        teamFieldList.get(0).setTeamType(printField.getTeamType());
                        for (PrintField childField : teamFieldList) {
                            childField.teamKey = teamFieldList.get(0).key;
                        }
                        teamFieldList.get(0).teamChildList.addAll(teamFieldList);
                    }
                    printField.clearTeamInfo();
                }
            } else if (printField.isTeamChild) {
                PrintField teamField = getPrintField(printField.teamKey);
                if (teamField != null && !teamField.teamChildList.isEmpty()) {
                    boolean isDel = teamField.teamChildList.remove(printField);
                    if (isDel) {
                        int size = teamField.teamChildList.size();
                        int index = 0;
                        ArrayList<PrintField> printFields = new ArrayList<>(printCanvas.getPrintFieldList());
                        for (int i = 0; i < printFields.size(); i++) {
                            if (teamField.key.equals(printFields.get(i).key)) {
                                index = i;
                                break;
                            }
                        }
                        // The removed child is placed right after the remaining team run. Example:
                        // head at 4 with children at 4, 5 and 6; removing the one at 5 leaves size
                        // 2, so it is reinserted at 6.
                        printFields.remove(printField);
                        printFields.add(index + size, printField);

                        // If only one member is left, the team is dissolved as well.
                        if (size == 1) {
                            teamField.clearTeamInfo();
                        }
                        printField.clearTeamInfo();
                        printCanvas.setFieldList(printFields);
                    }
                }
            }
            printCanvas.setCurrentParentKey("");
        }
        requestLayout();
    }

    public void setMoveTeam(boolean isMoveAll) {
        printCanvas.isMoveTeam = isMoveAll;
    }

    /**
     * A widthRange of -1 means unset, and the view width is then used as the start. The key must
     * exist, because printField is dereferenced directly.
     */
    public void updateWidthRange(String key, int type) {
        PrintField printField = printCanvas.getPrintFiled(key);
        if (printField.widthRange == -1) {
            printField.widthRange = getWidth();
        }
        if (type == RANGE_ADD) {
            // Growing stops, clamping to the canvas width and showing a toast, once the range
            // already exceeds the space right of the field's x. Otherwise each step adds text size
            // + 1. Example: size 24 turns 200 into 225.
            if (printField.widthRange > printCanvas.getWidth() - printField.printFieldParam.printTextX) {
                printField.widthRange = printCanvas.getWidth();
                AppInfoUtils.toast(I18nUtils.getString(R.string.kuan_du_bu_neng_chao_guo_yi_xing));
                return;
            }
            printField.widthRange += printField.printFieldParam.printTextSize + 1;
        } else {
            // Shrinking refuses at or below one character's width. Otherwise it subtracts text
            // size + 1, for example 200 becomes 175 at size 24.
            if (printField.widthRange <= printField.printFieldParam.printTextSize) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.kuan_du_bu_neng_xiao_yu_yi_ge_zi_fu));
                return;
            }
            printField.widthRange -= printField.printFieldParam.printTextSize + 1;
        }
        updateView(false);
    }

    /**
     * heightRange counts lines and never drops below 1. Growing has no upper bound.
     */
    public void updateHeightRange(String key, int type) {
        PrintField printField = printCanvas.getPrintFiled(key);

        if (type == RANGE_ADD) {
            printField.heightRange++;
        } else {
            if (printField.heightRange <= 1) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.gao_du_bu_neng_xiao_yu_yi_xing));
                return;
            }
            printField.heightRange -= 1;
        }
        updateView(false);
    }

    /**
     * The barcode width is set on the canvas, not on the field, and then only the given field's
     * image rect is rebuilt.
     */
    public void setBarCodeWidth(String key, int width) {
        printCanvas.setBarCodeWidth(width);
        PrintField printField = printCanvas.getPrintFiled(key);
        printCanvas.handleImageRect(printField);
        postInvalidateOnAnimation();
    }

    public void setBarCodeHeight(String key, int height) {
        printCanvas.setBarCodeHeight(height);
        PrintField printField = printCanvas.getPrintFiled(key);
        printCanvas.handleImageRect(printField);
        postInvalidateOnAnimation();
    }

    /**
     * A child is selected whenever the canvas holds a non-empty parent key.
     */
    public boolean isSelectChild() {
        return !TextUtils.isEmpty(printCanvas.getCurrentParentKey());
    }


    public void cleanCanvas() {
        printCanvas.clean();
    }

    /**
     * Only fields with extras are handled. Phone fields get masked or plain demo text depending on
     * the hideNumCode option, and unit price fields get demo text with or without the currency
     * symbol. All other fields go through the image extra handler.
     */
    private void handleExtraField(boolean isAttr) {
        Collection<PrintField> printFields = printCanvas.getPrintFieldList();
        for (PrintField printField : printFields) {
            if (printField.fieldExtraList.isEmpty()) continue;
            if (TemplateUtils.isPhoneNum(printField)) {
                printField.demoText = PrintUtils.getExtraCheckValue(printField, FieldExtraKey.hideNumCode)
                        ? StringHelp.keepPhoneScreat(printField.demoText) : "18888888888";
            } else {
                switch (printField.fieldId) {
                    case goodsUnitPrice:
                    case goodsMemberUnitPrice:
                        printField.demoText = PrintUtils.getExtraCheckValue(printField, FieldExtraKey.showSymbol)
                                ? "￥1.00" : "1.00";
                        break;
                    default:
                        printCanvas.handleImageExtra(printField);
                        // With isAttr true the image x is re-derived from its alignment before the
                        // rect is rebuilt.
                        if (isAttr) {
                            if (printCanvas.isImage(printField.key)) {
                                printCanvas.getImagePrintXByAlign(printField);
                                printCanvas.handleImageRect(printField);
                            }
                        }
                        break;
                }
            }
        }
    }

    private void closeSoftware() {

    }

    /**
     * Download callbacks are posted to the UI thread. The handler returns early if the view has
     * been detached or has no template, and otherwise drops the cached image for that URL and
     * relayouts.
     */
    private final DownloadManager.ImageDownloadListener imageDownloadListener =
            new DownloadManager.ImageDownloadListener() {
                @Override
                public void onImageDownloaded(String downloadUrl) {
                    post(() -> {
                        if (!isAttachedToWindow() || getTemplate() == null) return;
                        printCanvas.clearImageCache(downloadUrl);
                        updateView(false);
                        postInvalidateOnAnimation();
                    });
                }
            };
}
