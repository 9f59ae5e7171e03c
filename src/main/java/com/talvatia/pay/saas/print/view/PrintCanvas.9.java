package com.talvatia.pay.saas.print.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.ArrowTextView;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrintCanvas {
    private Canvas canvas;
    private TextPaint paint;
    private int width;
    private int labelHeight;
    private int QRWidth;
    private int QRHeight;
    public int barCodeWidth;//条形码宽度
    private int barCodeHeight;
    private int logoWidth;
    private int logoHeight;
    private Collection<PrintField> fieldKeyList;//待打印字段
    public Size labelSize;

    private BaseTemplate template;
    private String templateType;
    public int marginLeft;
    public int marginRight;

    private Typeface currentTypeface;
    private PrintField hasColumnField;
    //当前选中的字段
    private String currentSelectKey;
    //当前选中的父级字段
    private String currentParentKey;
    public boolean isMoveTeam;//当前是否移动分组更新位置
    private PrintUtils.PrintAlign currentAlign;
    private LinkedHashMap<String, Rect> fieldRectMap; //字段/配置
    private Map<String, Rect> teamRectMap; //team字段
    private Map<String, Rect> repeatRectMap; //商品复制字段
    private Map<String, Rect> goodsChildRectMap; //商品子字段


    //按照对齐方式计算字段的打印起始X
    public void getPrintXByAlign(PrintField printField) {
        if (printField.align == TicketAlign.LEFT) {
            printField.printFieldParam.printTextX = marginLeft;
            printField.printFieldParam.printTitleEnTextX = marginLeft;
        } else if (printField.align == TicketAlign.CENTER) { //打印文字居中
            float width = printField.printFieldParam.printTextWidth;
            // Centering uses the full canvas width, so the margins are ignored. Example: width
            // 384, text 100 gives x 142. The English title x is moved only when it has a width;
            // otherwise it keeps its earlier value.
            printField.printFieldParam.printTextX = this.width / 2F - width / 2F;
            if (printField.printFieldParam.printEnTextWidth > 0) {//有多语言 多语言也能跟中间对齐
                printField.printFieldParam.printTitleEnTextX = this.width / 2F - printField.printFieldParam.printEnTextWidth / 2F;
            }
        } else if (printField.align == TicketAlign.RIGHT) {
            float width = printField.printFieldParam.printTextWidth;
            printField.printFieldParam.printTextX = this.width - marginRight - width;
            if (printField.printFieldParam.printEnTextWidth > 0) {//有多语言 多语言也能靠右对齐
                printField.printFieldParam.printTitleEnTextX = this.width - marginRight - printField.printFieldParam.printEnTextWidth;
            }
        }
    }


    public void setPrintAlign(PrintUtils.PrintAlign align) {
        currentAlign = align;
    }

    public void resetData() {
        // The template is reset and the custom image cache cleared before the sort list is read
        // again, so the list reflects the reset state.
        TemplateUtils.reset(template);
        clearImageCache(FieldKey.custImage.key);
        fieldKeyList = template.getEditSortList();
    }

    /**
     * 重置
     */
    public void resetPrintText() {
        Collection<PrintField> sortList = template.getEditSortList();
        for (PrintField field : sortList) {
            field.demoText = "";
            // Every field is re-enabled and its sizes reset, along with clearing the demo text.
            field.printFieldParam.enable = true;
            field.printFieldParam.resetSize();
        }
    }

    //判断是否点中
    public String isTouchRightField(Point p) {
        // Rects are checked in fieldRectMap insertion order, and the first enabled, shown field
        // containing the point wins. currentSelectKey and currentParentKey must be non-null here,
        // because equals is called on them.
        for (String key : fieldRectMap.keySet()) {
            Rect rect = fieldRectMap.get(key);
            if (rect == null) {
                continue;
            }
            PrintField printFiled = getPrintFiled(key);
            //没有选中的直接跳过
            if (null == printFiled || !rect.contains(p.x, p.y)) {
                continue;
            }
            if (!printFiled.show || !printFiled.printFieldParam.enable) {
                continue;
            }
            //当前选中字段
            if (currentSelectKey.equals(key) || key.equals(currentParentKey)) {
                if (printFiled.isParent()) {
                    if (isGoodsName(key)) {
                        //判断是否点到子字段
                        for (String itemKey : goodsChildRectMap.keySet()) {
                            Rect childRect = goodsChildRectMap.get(itemKey);
                            //判断复制按钮点中
                            Rect repeatRect = repeatRectMap.get(itemKey);
                            if (childRect.contains(p.x, p.y) || (repeatRect != null && repeatRect.contains(p.x, p.y))) {
                                currentParentKey = key;
                                setFieldSelect(itemKey);//切换到子类选中
                                return itemKey;
                            }
                        }
                        //没有触碰到商品具体字段
                        currentSelectKey = currentParentKey;
                        currentParentKey = "";
                        return currentSelectKey;
                    } else {//其余配置项赋值
                        setFieldSelect(key);
                    }
                }
                return key;
            }
            //点中的字段和上次的不一样
            if (TextUtils.isEmpty(printFiled.teamKey)) { //没有分组 直接设置为当前选中字段
                currentParentKey = "";
                //其余配置项赋值
                setFieldSelect(key);
                return key;
            } else {//当前字段属于分组
                //没有选中父级项 = 选中父级项
                if (!currentParentKey.equals(printFiled.teamKey)) {
                    currentSelectKey = printFiled.teamKey;
                    currentParentKey = printFiled.teamKey;
                    //展开父级
                    setFieldSelect(currentSelectKey);
                    return currentSelectKey;
                } else {//当前选中父级项等于分组 父级项属于展开了 父级项选中当前子项
                    currentParentKey = printFiled.teamKey;
                    setFieldSelect(key);
                    return key;
                }
            }
        }
        return "";
    }

    public DavideButton isTouchDavideButton(Point p) {
        Set<String> keySet = davideViewMap.keySet();
        for (String key : keySet) {
            ArrayList<DavideButton> buttons = davideViewMap.get(key);
            if (null != buttons) {
                for (DavideButton btn : buttons) {
                    Rect rect = btn.rect;
                    if (rect != null && rect.contains(p.x, p.y)) {
                        // A button counts only when its field is currently selected.
                        if (getPrintFiled(key).printFieldParam.isSelect) {
                            return btn;
                        }
                    }
                }
            }
        }
        return null;
    }

    public Rect getFieldRect(String key) {
        return fieldRectMap.get(key);
    }


    public void setLabelSize(Size labelSize) {
        this.labelSize = labelSize;
        width = (int) PrintUtils.mmToPx(labelSize.getWidth());
        labelHeight = (int) PrintUtils.mmToPx(this.labelSize.getHeight());
        if (null != template) {
            template.setLabelWidth(this.labelSize.getWidth());
            template.setLabelHeight(this.labelSize.getHeight());
        }
        // These are defaults: QR and logo get a third of the width, barcode 90% of the width and 4
        // mm of height. For width 384, QR and logo are 128 px and the barcode 345 px. Calling this
        // after handleImageExtra overwrites configured sizes.
        QRWidth = width / 3;
        QRHeight = width / 3;
        logoWidth = width / 3;
        logoHeight = width / 3;
        barCodeHeight = (int) PrintUtils.mmToPx(4);
        barCodeWidth = (int) (width * 0.9);
    }

    public boolean isLabel() {
        return isLabel;
    }

    private void setLabelScale(float labelScale) {
        this.labelScale = labelScale;
    }

    private void handleLabelScale() {
        float currentDpi = PrintUtils.getCurrentPrintDpi();
        float labelDpi = template.getLabelDpi();
        // The dpi ratio is rounded half-up to two decimals, e.g. 203 / 300 = 0.6767 gives 0.68. It
        // is stored before handleLabelFieldParam runs.
        float value = currentDpi / labelDpi;
        BigDecimal b = new BigDecimal(value);
        value = b.setScale(2, RoundingMode.HALF_UP).floatValue();
        setLabelScale(value);
        Log.d("PrintCanvas", "currentDpi: " + currentDpi + " templateDpi:: " + labelDpi + ", labelScale: " + labelScale);
        handleLabelFieldParam();
    }

    private boolean isPrint = false;

    public void setIsPrint(boolean isPrint) {
        this.isPrint = isPrint;
    }


    public void clean() {
        if (null != canvas) {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    public boolean isPrint() {
        return isPrint;
    }

    private int getCustomImageWidth(PrintField printField) {
        int maxWidth = Math.max(1, width - marginLeft - marginRight);
        int printWidth = maxWidth;
        int logoWidthMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.logoWidth);
        if (logoWidthMm > 0) {
            if (!isLabel) {
                if (template != null) {
                    //按纸宽比例换算为画布像素
                    printWidth = Math.round((float) (width * logoWidthMm) / template.getTicketWidth());
                } else {
                    printWidth = Math.round(PrintUtils.mmToPx(logoWidthMm));
                }
            } else {
                printWidth = Math.round(PrintUtils.mmToPx(logoWidthMm));
            }
        }
        return Math.max(1, Math.min(printWidth, maxWidth));
    }

    private int getImageTypeHeight(FieldKey key) {
        if (null == key) {
            // 30 is the fallback height for a null key and for any key outside the image lists.
            return 30;
        }
        if (key == FieldKey.custImage) {
            PrintField printField = getPrintFiled(key.key);
            // The custom image height comes from its bitmap at scale 1. Without a bitmap it falls
            // back to the logo height.
            Bitmap bitmap = printField == null ? null : getImageBitmap(printField, 1f);
            return null == bitmap ? logoHeight : bitmap.getHeight();
        }
        if (TemplateType.QrKeyList.contains(key.key)) {
            return QRHeight;
        } else if (TemplateType.BarcodeKeyList.contains(key.key)) {
            return barCodeHeight;
        } else if (TemplateType.LogoKeyList.contains(key.key)) {
            return logoHeight;
        }
        return 30;
    }

    //判断是否选中了最终的位置
    public String handleNextPositionField(float y, String key, boolean isTop) {
        PrintField printFiled = getPrintFiled(key);
        //团队key
        String teamKey = printFiled.isTeamChild ? printFiled.teamKey : "";
        String nextValue = "";
        for (String fieldKey : fieldRectMap.keySet()) {
            //切换操作的时候 不允许选中同组和其他移动到分组内
            if ((!TextUtils.isEmpty(teamKey) && getPrintFiled(fieldKey).teamKey.equals(teamKey)) ||
                    //移动分组时候， 不处理子字段和另起一行的子字段中间
                    (isMoveTeam && (isImage(fieldKey) || getPrintFiled(fieldKey).fieldId.titleAlign == 2 || !getPrintFiled(fieldKey).childList.isEmpty()))) {
                continue;
            }
            if (!fieldKey.equals(key)) {
                Rect rect = fieldRectMap.get(fieldKey);
                if (null == rect) {
                    continue;
                }
                // Only the vertical position is tested. x is fixed at 50 and y is rounded, so a
                // drop anywhere across the row hits that row's rect.
                boolean isInRect = rect.contains(50, (int) (y + 0.5));
                if (isInRect) {
                    printFiled = getPrintFiled(fieldKey);
                    // Members are redirected to their group leader, so a drop target is always a
                    // whole group and never a slot inside it.
                    if (!TextUtils.isEmpty(printFiled.teamKey)) {
                        fieldKey = printFiled.teamKey;
                        printFiled = getPrintFiled(fieldKey);
                    }
                    printFiled.printFieldParam.isShowPositionLine = true;
                    printFiled.printFieldParam.isTopLine = isTop;
                    nextValue = fieldKey;
                } else {
                    // Every rect that is not hit clears its guide line, so at most the last hit
                    // field shows one.
                    getPrintFiled(fieldKey).printFieldParam.isShowPositionLine = false;
                }
            }
        }
        return nextValue;
    }

    public String getCurrentParentKey() {
        return currentParentKey;
    }

    /**
     * 将 oldSelectKey 对应的字段移入 currentKey 对应字段所在的分组。
     */
    public void moveTeamFieldPosition(String oldSelectKey, String currentKey) {
        ArrayList<PrintField> printFieldList = new ArrayList<>(fieldKeyList);
        int oldPos = -1;
        int currentPos = -1;

        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField field = printFieldList.get(i);
            //清空移动辅助线
            field.printFieldParam.isShowPositionLine = false;
            if (field.key.equals(currentKey)) {
                currentPos = i;
            }
            if (field.key.equals(oldSelectKey)) {
                oldPos = i;
            }
        }

        if (currentPos != -1 && oldPos != -1) {
            ArrayList<PrintField> newPrintFieldList = new ArrayList<>(fieldKeyList);
            PrintField currentField = newPrintFieldList.get(currentPos);
            PrintField oldField = newPrintFieldList.get(oldPos);

            //当前位置的字段是分组模式
            if (currentField.isTeamChild) {
                //非组长，换成所在分组的组长
                if (!currentField.isTeamKey) {
                    PrintField group = getPrintFiled(currentField.teamKey);
                    if (null != group) {
                        for (int i = 0; i < newPrintFieldList.size(); i++) {
                            PrintField field = newPrintFieldList.get(i);
                            if (field.key.equals(group.key)) {
                                currentPos = i;//更换组长为操作字段,同时位置也更换
                                break;
                            }
                        }
                        //操作字段换成分组字段
                        currentField = group;
                    }
                }
                // The limit counts teamChildList. Pairing below puts the leader in that list, so a
                // group built that way takes at most four moved-in fields.
                if (currentField.teamChildList.size() >= 5) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.fen_zu_zui_duo_zhi_chi_wuge_zi_duan));
                    return;
                }
                //自己拖动到自己的分组中
                if (checkSelf(oldField, currentField)) {
                    return;
                }
                //清理原有数据
                newPrintFieldList.remove(oldField);
                //分组字段位于列表末尾，直接追加即可
                if (currentPos == newPrintFieldList.size() - 1) {
                    newPrintFieldList.add(oldField);
                } else {
                    //插入到分组子字段之后
                    int currentTeamChildPos = currentPos > oldPos ? currentField.teamChildList.size() + currentPos - 1 : currentField.teamChildList.size() + currentPos;
                    newPrintFieldList.add(currentTeamChildPos, oldField);
                }
                currentField.teamChildList.add(oldField);
                //重置list
                fieldKeyList = newPrintFieldList;
            }

            //两个独立字段一组
            if (!currentField.isTeamKey && !currentField.isTeamChild) {
                currentField.isTeamKey = true;
                currentField.isTeamChild = true;
                currentField.teamKey = currentField.key;
                // The return value is ignored here. The call still detaches oldField from any
                // group it led or belonged to, then sets its teamKey to this new leader.
                checkSelf(oldField, currentField);
                ArrayList<PrintField> newChildList = new ArrayList<>();
                newChildList.add(currentField);
                newChildList.add(oldField);
                currentField.teamChildList = newChildList;
                //清理原有数据
                newPrintFieldList.remove(oldPos);
                if (currentPos == newPrintFieldList.size() - 1) {
                    newPrintFieldList.add(oldField);
                } else {
                    if (currentPos > oldPos) {
                        newPrintFieldList.add(currentPos, oldField);
                    } else {
                        newPrintFieldList.add(currentPos + 1, oldField);
                    }
                }
                fieldKeyList = newPrintFieldList;
            }
        }
    }

    /**
     * Returns true when oldPrintField already belongs to currentField's group, and the caller then
     * stops. Otherwise it takes oldPrintField out of its old group and points its teamKey at
     * currentField.
     */
    private boolean checkSelf(PrintField oldPrintField, PrintField currentField) {
        if (oldPrintField.isTeamKey) {  //对原有的小组清除
            if (oldPrintField.teamKey.equals(currentField.teamKey)) {
                return true;
            }
            // A leader leaving a two-field group dissolves it. With more members, the first
            // remaining one becomes leader, and every member's teamKey is re-pointed to it.
            if (oldPrintField.teamChildList.size() > 1) {
                List<PrintField> teamChildList = oldPrintField.teamChildList;
                if (teamChildList.size() == 2) {
                    oldPrintField.removeTeamField(oldPrintField);
                } else {
                    teamChildList.remove(oldPrintField);
                    teamChildList.get(0).isTeamKey = true;
                    for (PrintField item : teamChildList) {
                        item.teamKey = teamChildList.get(0).key;
                    }
                    teamChildList.get(0).teamChildList.addAll(teamChildList);
                    oldPrintField.clearTeamInfo();
                }
            } else {//清空 单个情况
                oldPrintField.clearTeamInfo();
            }
        } else if (oldPrintField.isTeamChild) {//处理组员移动到其他分组的情况
            if (oldPrintField.teamKey.equals(currentField.teamKey)) { //自己拖动到自己的分组中
                return true;
            }
            PrintField parent = getPrintFiled(oldPrintField.teamKey);
            if (null != parent) {
                parent.removeTeamField(oldPrintField);
            }
        }
        oldPrintField.isTeamChild = true;
        oldPrintField.teamKey = currentField.key;
        return false;
    }

    public void saveFieldList() {
        template.saveFieldList(this.fieldKeyList);
    }

    public void setFieldList(List<PrintField> lists) {
        this.fieldKeyList = lists;
    }

    public void setBarCodeWidth(int widthMm) {
        barCodeWidth = (int) PrintUtils.mmToPx(widthMm);
    }

    public void setBarCodeHeight(int heightMm) {
        barCodeHeight = (int) PrintUtils.mmToPx(heightMm);
    }

    public boolean isPriceLabel() {
        // Type "014" or a JP label counts as a price label.
        return "014".equals(template.getType()) || isJpLabel;
    }

    private void applyPrePackageShowTitleConfig(PrintField printField) {
        // This applies only to template "012" and only to these three fields. showTitle defaults
        // to true, and goods number also forces titleAlign 1.
        if (!"012".equals(templateType)) {
            return;
        }
        if (null == printField || null == printField.fieldId) {
            return;
        }
        if (printField.fieldId != FieldKey.goodsNumber && printField.fieldId != FieldKey.expirationTime && printField.fieldId != FieldKey.goodsAmt) {
            return;
        }
        printField.printFieldParam.showTitle = PrintUtils.getExtraCheckValue(printField,
                FieldExtraKey.showTitle,true);
        if (printField.fieldId == FieldKey.goodsNumber) {
            printField.titleAlign = 1;
        }
    }

    private void drawJPInvoiceLabel() {
    }

    /**
     * 专门处理是否为右侧设置字段
     */
    private boolean isRightField(String key, FieldKey targetKey) {
        return targetKey.key.equals(key);
    }


    /**
     * 处理自定义属性
     */
    public void handleImageExtra(PrintField printField) {
        if (TemplateType.QrKeyList.contains(printField.key)) {
            int qrWidthMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.qrCodeWidth);
            //标签取条码宽度作为fallback
            if (qrWidthMm == 0 && template != null && template.isLabel()) {
                qrWidthMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.barCodeWidth);
            }
            // 小票/收据：未在扩展里配置二维码宽度时，按纸宽给默认 mm
            if (qrWidthMm == 0 && template != null && !template.isLabel()) {
                qrWidthMm = PrintUtils.getDefaultTicketQrWidthMm(template.getTicketWidth());
            }
            if (qrWidthMm > 0) {
                // 小票/收据：二维码宽度按纸宽比例换成画布像素，封顶 width
                if (template != null && !template.isLabel()) {
                    // On tickets the mm value is capped at the paper width and scaled to canvas
                    // pixels. Example: width 384, paper 58, QR 30 mm gives round(198.6) = 199 px.
                    // The result is then kept within 1..width.
                    int cappedMm = Math.min(qrWidthMm, template.getTicketWidth());
                    int previewQr = Math.round((float) (width * cappedMm) / template.getTicketWidth());
                    previewQr = Math.max(1, Math.min(previewQr, width));
                    QRWidth = QRHeight = previewQr;
                } else {
                    QRWidth = QRHeight = (int) PrintUtils.mmToPx(qrWidthMm);
                }
            }
            // QR keys return here, so the switch below never sees them.
            return;
        }
        switch (printField.fieldId) {
            case goodsBarCode:
            case mealBarCode:
                if (printField.fieldId == FieldKey.mealBarCode) {
                    boolean checkValue = PrintUtils.getExtraCheckValue(printField, FieldExtraKey.showBarCode);
                    if (checkValue) {
                        printField.remark = printField.demoText;
                    }
                }
                setBarWidthByAttr(printField);
                break;
            case mchntLogo:
                int widthMm1 = PrintUtils.getExtraNumValue(printField, FieldExtraKey.logoWidth);
                // A width of 0 leaves the previous logo size in place.
                if (widthMm1 == 0) return;
                logoWidth = (int) PrintUtils.mmToPx(widthMm1);
                logoHeight = (int) PrintUtils.mmToPx(widthMm1);
                break;
        }
    }

    private void setBarWidthByAttr(PrintField printField) {
        int barCodeWidthMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.barCodeWidth);
        // The height extra is applied only when a width is configured.
        if (barCodeWidthMm == 0) {
            return;
        }
        setBarCodeWidth(barCodeWidthMm);
        int heightMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.barCodeHeight);
        if (heightMm == 0) {
            return;
        }
        setBarCodeHeight(heightMm);
    }

    //设置分组子字段前缀
    private void handleVerticalTeamParam(PrintField printField) {
        int prefixIndex = 1;
        switch (printField.teamPrefixes) {
            // Case 1 gives an empty prefix and indents members by 3 mm instead.
            case 1:
                for (PrintField item : printField.teamChildList) {
                    if (!item.isTeamKey) {
                        item.printFieldParam.itemTeamPreFix = "";
                        item.printFieldParam.teamPreFixesX = PrintUtils.mmToPx(3);
                    }
                }
                break;
            case 5:
                String preFixes = "";
                //序号
                for (PrintField item : printField.teamChildList) {
                    // Numbering counts only non-leader members and starts at 1. The leader gets no
                    // prefix.
                    preFixes = prefixIndex + "、";
                    if (!item.isTeamKey) {
                        item.printFieldParam.itemTeamPreFix = preFixes;
                        item.printFieldParam.teamPreFixesX = 0;
                        prefixIndex++;
                    }
                }
                break;
            default:
                preFixes = PrintUtils.getTeamPrefix(printField.teamPrefixes);
                for (PrintField item : printField.teamChildList) {
                    if (!item.isTeamKey) {
                        item.printFieldParam.itemTeamPreFix = preFixes;
                        item.printFieldParam.teamPreFixesX = 0;
                    }
                }
                break;
        }
    }

    private int getImagePreviewWidth(PrintField printField) {
        if (printField.fieldId == FieldKey.custImage) {
            return getCustomImageWidth(printField);
        }
        if (TemplateType.QrKeyList.contains(printField.key)) {
            return QRWidth;
        }
        if (TemplateType.BarcodeKeyList.contains(printField.key)) {
            return barCodeWidth;
        }
        return logoWidth;
    }

    private StaticLayout getStaticlayout(String name, float per, int align) {
        return new StaticLayout(name, paint,
                (int) (width * per),
                align == 0 ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE, 1.1f, 0.f, true);
    }

    private boolean isGoodsName(String key) {
        return FieldKey.goodsName.key.equals(key);
    }

    public void setCurrentTypeface(Typeface currentTypeface) {
        this.currentTypeface = currentTypeface;
    }

    private boolean isLabel, isJpLabel;
    private float labelScale;//当前模板dpi 与设备 dpi 打印比例
    private HashMap<String, ArrayList<DavideButton>> davideViewMap;//davide布局显示button

    public Map<String, Rect> getRepeatRectMap() {
        return repeatRectMap;
    }

    public Map<String, Rect> getGoodsChildRectMap() {
        return goodsChildRectMap;
    }

    public Rect getTeamRect(String name) {
        return teamRectMap.get(name);
    }

    public void setHasColumnField(PrintField field) {
        this.hasColumnField = field;
    }


    class DavideButton {
        public String fieldKey;
        public String btnId;//按钮id
        public float lineTop = 0;
        public float lineBottom = 0;
        public float valuePer = 0;
        public ArrowTextView arrowTextView;
        public Rect rect;
        public float lineX;
        public float viewWidth = 0;
        public boolean isTeam = false;

        public String valueStr() {
            // The percentage is truncated, so 0.339 shows as "33%".
            return (int) (valuePer * 100) + "%";
        }


        public DavideButton() {
        }

        public DavideButton(String btnId, float lineTop, float lineBottom,
                            float lineX, float valuePer, ArrowTextView arrowTextView, Rect rect) {
            this.btnId = btnId;
            this.lineTop = lineTop;
            this.lineBottom = lineBottom;
            this.lineX = lineX;
            this.valuePer = valuePer;
            this.arrowTextView = arrowTextView;
            this.rect = rect;
        }

        @Override
        public String toString() {
            return "DavideButton{" +
                    "btnId='" + btnId + '\'' +
                    ", lineTop=" + lineTop +
                    ", lineBottom=" + lineBottom +
                    ", valuePer=" + valuePer +
                    ", arrowTextView=" + arrowTextView +
                    ", rect=" + rect +
                    ", lineX=" + lineX +
                    '}';
        }

        public void updateRect() {
            if (null == arrowTextView) {
                return;
            }
            // The rect is centered on width × valuePer. Example: width 384, value 0.5, measured 40
            // gives left 172 and right 212. Only left and right change.
            float lineY = width * valuePer - arrowTextView.getMeasuredWidth() / 2f;
            float lineBottom = lineY + arrowTextView.getMeasuredWidth();
            if (rect != null) {
                rect.left = (int) lineY;
                rect.right = (int) lineBottom;
            }
        }
    }

}
