package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.device.utils.StringUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.translate.I18nUtils;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 模版绘制工具类
 */
public class PrintCanvas {

    public boolean isPreview;
    public HashMap<String, PrintField> imageParams;
    public int marginLeft;
    public int marginRight;
    public int lineMargin;
    private HashMap<String, Bitmap> cacheBitmap;
    private float defaultSize;
    private LinkedHashMap<String, Rect> fieldRectMap;
    private boolean isPrint;

    private Context mContext;

    private int width;
    private int labelHeight;
    private int QRWidth;
    private int QRHeight;
    public int barCodeWidth;
    private int barCodeHeight;
    private int logoWidth;
    private int logoHeight;

    /**
     * 联排字段的区域
     */
    private Map<String, Rect> teamRectMap;
    //是否是标签模版（区分小票和标签）
    private boolean isLabel;
    private BaseTemplate template;

    /**
     * Lays out an image field and returns the Y where the next field starts. The order is top
     * blank/row lines, image, optional remark line, then bottom lines. Every call overwrites the
     * field's entry in imageParams.
     */
    public float handleImageHeight(PrintField printField, float startHeight) {
        handleImageExtra(printField);
        float indexY = startHeight + lineMargin / 2f;
        // For a goods barcode outside price labels, goodsBarNum decides the number line. If it is
        // shown, the barcode's own demoText becomes its remark in goodsBarNum's size. If it is
        // hidden, the remark is cleared so no line is reserved below the bars.
        if (isRightField(printField.key, FieldKey.goodsBarCode) && !isPriceLabel()) {
            PrintField printFiled = getPrintFiled(FieldKey.goodsBarNum.key);
            if (printFiled != null) {
                if (printFiled.show) {
                    printField.textStyleSize = printFiled.textStyleSize;
                    printField.remark = printField.demoText;
                } else {
                    printField.remark = "";
                }
            }
        }
        float inputTextSize = defaultSize;
        // Labels use each field's style size for blank lines, while tickets use the default size.
        // For example, 2 empty lines at 24px add 48px.
        float textSize = PrintUtils.textSpToPx(isLabel ? printField.textStyleSize : inputTextSize);
        if (printField.emptyLineCount > 0) {
            indexY = indexY + textSize * printField.emptyLineCount;
        }
        if (printField.rowLineCount > 0) {
            indexY = indexY + textSize * printField.rowLineCount;
        }
        printField.printFieldParam.printTextY = indexY;
        if (isLabel) {
            // A start below the label's height restarts at Y 16 so the image stays on the label.
            if (indexY >= labelHeight) {
                printField.printFieldParam.printTextY = 16;
            }
            getImagePrintXByAlign(printField);
            // A set pointX, or a stored nonzero localPointX, offsets the aligned X. Otherwise the
            // offset is reset to 0.
            if (!Float.isNaN(printField.pointX)) {
                printField.printFieldParam.printTextX += printField.printFieldParam.localPointX;
            } else if (printField.printFieldParam.localPointX != 0) {
                printField.printFieldParam.printTextX += printField.printFieldParam.localPointX;
            } else {
                printField.printFieldParam.localPointX = 0;
            }
            // When pointY is unset or 0, the first layout stores the computed Y in localPointY and
            // later layouts reuse it, so a field keeps its stored position once laid out. A
            // nonzero pointY always takes localPointY.
            if (Float.isNaN(printField.pointY) || printField.pointY == 0) {
                if (printField.printFieldParam.localPointY != 0) {
                    printField.printFieldParam.printTextY = printField.printFieldParam.localPointY;
                } else {
                    printField.printFieldParam.localPointY = printField.printFieldParam.printTextY;
                }
            } else {
                printField.printFieldParam.printTextY = printField.printFieldParam.localPointY;
            }

            float x = printField.printFieldParam.printTextX;
            float y = printField.printFieldParam.printTextY;
            // Positions outside the label fall back near the top-left corner.
            if (x < 0 || x > width) {
                printField.printFieldParam.printTextX = 8;
            }
            if (y < 0 || y > labelHeight) {
                printField.printFieldParam.printTextY = 8 + printField.printFieldParam.printTextSize;
            }
        } else {
            getImagePrintXByAlign(printField);
        }

        // Barcodes advance by barCodeHeight, not by the bitmap's real height.
        if (TemplateType.QrKeyList.contains(printField.key)) {
            indexY += QRHeight;
        } else if (TemplateType.BarcodeKeyList.contains(printField.key)) {
            indexY += barCodeHeight;
        } else if (TemplateType.LogoKeyList.contains(printField.key)) {
            int imageTypeHeight = getImageTypeHeight(printField.fieldId);
            indexY += imageTypeHeight;
        }

        // 有备注时加上备注文字的行高
        if (!TextUtils.isEmpty(printField.remark) && !isPriceLabel()) {
            printField.remark = PrintUtils.getFieldRemark(printField, template);
            float textSize2 = textSize;
            // "02" scales the line by 1.5 and "03" by 2, so 24px becomes 36px or 48px, plus half a
            // lineMargin. textSize must be non-null here.
            if (printField.textSize.equals("02")) {
                textSize2 *= 1.5f;
            } else if (printField.textSize.equals("03")) {
                textSize2 *= 2f;
            }
            printField.printFieldParam.printTextSize = textSize2;
            indexY = indexY + textSize2 + lineMargin / 2f;
        }
        if (printField.emptyBottomLineCount > 0) {
            indexY = indexY + textSize * printField.emptyBottomLineCount;
        }

        if (printField.rowBottomLineCount > 0) {
            indexY = indexY + textSize * printField.rowBottomLineCount;
        }
        imageParams.put(printField.key, printField);
        // Tap areas are built only for on-screen layout, not while printing.
        if (!isPrint) {
            handleImageRect(printField);
        }

        return indexY;
    }



    /**
     * 根据对齐方式计算打印X坐标
     */
    public void getImagePrintXByAlign(PrintField field) {
        // Non-custom logos and unmatched keys are aligned as if logoHeight wide.
        float imageWidth = logoHeight;
        if (TemplateType.QrKeyList.contains(field.key)) {
            imageWidth = QRHeight;
        } else if (TemplateType.BarcodeKeyList.contains(field.key)) {
            // Uses the real bitmap width plus 2px, since stretching can change it. A missing
            // bitmap aligns as zero width. This call also fills the cache.
            Bitmap barcode = getImageBitmap(field,1f);
            if (barcode == null) {
                imageWidth = 0;
            } else {
                imageWidth = barcode.getWidth() + 2;
            }
        } else if (TemplateType.LogoKeyList.contains(field.key)) {
            if (field.fieldId == FieldKey.custImage) {
                imageWidth = getCustomImageWidth(field);
            }
        }

        float x = 0;
        if (field.align == TicketAlign.LEFT) {
            x = marginLeft;
        } else if (field.align == TicketAlign.CENTER) {
            // With width 384 and image 200, x = 92. Any other alignment leaves x at 0.
            x = (float) (width / 2.0f - imageWidth / 2.0f);
        } else if (field.align == TicketAlign.RIGHT) {
            x = width - marginRight - imageWidth;
        }
        field.printFieldParam.printTextX = x;
    }

    /**
     * 图片类型 Rect
     */
    public void handleImageRect(PrintField printField) {
        Rect bottomRect;

        float inputTextSize = defaultSize;
        float textSize = PrintUtils.textSpToPx(inputTextSize);
        float topY = printField.printFieldParam.printTextY;
        // 区域上边界
        float bottom = topY - lineMargin / 2f - (printField.emptyLineCount + printField.rowLineCount) * textSize;
        int right = width;
        int left = 0;
        if (TemplateType.QrKeyList.contains(printField.key)) {
            topY += QRHeight;
        } else if (TemplateType.BarcodeKeyList.contains(printField.key)) {
            topY += barCodeHeight;
        } else if (TemplateType.LogoKeyList.contains(printField.key)) {
            int imageTypeHeight = getImageTypeHeight(printField.fieldId);
            topY += imageTypeHeight;
        }

        if (!TextUtils.isEmpty(printField.remark) && !isPriceLabel()) {
            if (isLabel) {
                topY += PrintUtils.textSpToPx(printField.textStyleSize);
            } else {
                if (printField.textSize.equals("02")) {
                    textSize *= 1.5f;
                } else if (printField.textSize.equals("03")) {
                    textSize *= 2f;
                }
                topY += textSize;
            }
            topY += (lineMargin / 2f);
        }

        if (printField.emptyBottomLineCount > 0) {
            topY = topY + textSize * printField.emptyBottomLineCount;
        }

        if (printField.rowBottomLineCount > 0) {
            topY = topY + textSize * printField.rowBottomLineCount;
        }
        //是否是标签
        if (isLabel) {
            // On labels the area covers only the image width from its X. Tickets span the full
            // width.
            left = (int) printField.printFieldParam.printTextX;
            Bitmap barcode = getImageBitmap(printField, 1f);
            right = barcode == null ? left : left + barcode.getWidth() + 2;
        }
        bottomRect = new Rect(left, (int) bottom, right, (int) topY + lineMargin / 2);
        fieldRectMap.put(printField.key, bottomRect);

        // The barcode number shares the barcode's area, so a tap on either selects the same
        // region.
        if (isRightField(printField.key, FieldKey.goodsBarCode) && !isPriceLabel()) {
            PrintField printFiled = getPrintFiled(FieldKey.goodsBarNum.key);
            if (printFiled != null) {
                fieldRectMap.put(printFiled.key, bottomRect);
            }
        }
    }

    /**
     * 获取修改Field的按钮区域
     */
    private RectF getButtonRect(Rect rect, float height) {
        // The button runs from 10mm to 1mm inside the right edge and is vertically centred. It is
        // kept 1px inside the rect: a rect from 100 to 160 with height 40 gives 110 to 150.
        int l = (int) (rect.right - PrintUtils.mmToPx(10));
        int t = (int) (rect.bottom - rect.height() / 2 - height / 2f);
        t = t < rect.top ? rect.top + 1 : t;
        int r = (int) (rect.right - PrintUtils.mmToPx(1));
        int b = (int) (rect.bottom - rect.height() / 2 + height / 2f);
        b = b > rect.bottom ? rect.bottom - 1 : b;
        return new RectF(l, t, r, b);
    }

    /**
     * 获取相应 bitmap
     */
    public Bitmap getImageBitmap(PrintField printField, float scale) {
        // 自定义图片未设置时清除缓存
        if (printField.fieldId == FieldKey.custImage && TextUtils.isEmpty(printField.picUrl)) {
            clearImageCache(printField.key);
            return null;
        }
        Bitmap bitmap = null;
        if (TemplateType.QrKeyList.contains(printField.key)) {
            // This returns a text bitmap instead of a QR code, before the cache step, so it is
            // never cached.
            if (FieldKey.payQRCode == printField.fieldId && LoginCtrl.getInstance().getUserModel().isNotPayBarcode()) {
                String zhifuerweimakaiting = I18nUtils.getString(R.string.er_wei_ma_zhi_fu_wei_kai_tong);
                return PrintUtils.createTextBitmap(zhifuerweimakaiting, (int) (QRWidth * scale), (int) (QRWidth * scale));
            }
            bitmap = getCacheImage(printField.key, (int) (QRWidth * scale), (int) (QRWidth * scale));
            if (bitmap == null) {
                String text;
                if (TextUtils.isEmpty(printField.demoText)) {
                    text = "01234567890";
                } else {
                    text = printField.demoText;
                }
                bitmap = FyQRCodeUtil.createQRCodeBitmap(text,
                        (int) (QRWidth * scale), (int) (QRWidth * scale), false);
            }
        } else if (TemplateType.BarcodeKeyList.contains(printField.key)) {
            // Preview writes placeholder values back into demoText, so later layouts and remarks
            // see them. A goods barcode is forced to 13 characters for EAN-13.
            if (isPreview) {
                bitmap = getCacheImage(printField.key, (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                if (bitmap == null) {
                    if (TextUtils.isEmpty(printField.demoText)) {
                        printField.demoText = "01234567890";
                    }
                    if (isRightField(printField.key, FieldKey.goodsBarCode)) {
                        if (printField.demoText.length() != 13) {
                            printField.demoText = "0123456789012";
                        }
                        bitmap = QRCodeUtil.createBarcodeByEAN13(printField.demoText,
                                (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                    } else {
                        bitmap = QRCodeUtil.createBarcode(printField.demoText,
                                (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                    }
                }
            } else {
                // An empty code while printing returns a blank bitmap of full barcode size,
                // unscaled and uncached, so the layout keeps its space.
                String barCode = printField.demoText;
                if (TextUtils.isEmpty(barCode)) {
                    Log.d("getImageBitmap", "barCode == null :" + printField.key);
                    return Bitmap.createBitmap(barCodeWidth, barCodeHeight, Bitmap.Config.ARGB_8888);
                } else {
                    if (isRightField(printField.key, FieldKey.goodsBarCode)) {  // 价签条码
                        // EAN-13 is used only when the code has 13 characters and passes the
                        // check. Anything else falls back to a generic barcode.
                        if (barCode.length() != 13) {
                            Log.d("getImageBitmap", "barCode != 13" + barCode);
                            bitmap = QRCodeUtil.createBarcode(printField.demoText,
                                    (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                        } else {
                            boolean checkEan13 = PrintUtils.checkEan13(barCode);
                            Log.d("getImageBitmap", "barCode is ean13: " + checkEan13 + ", " + barCode);
                            bitmap = checkEan13 ? QRCodeUtil.createBarcodeByEAN13(barCode,
                                    (int) (barCodeWidth * scale), (int) (barCodeHeight * scale)) :
                                    QRCodeUtil.createBarcode(barCode,
                                            (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                        }
                    } else {
                        bitmap = QRCodeUtil.createBarcode(barCode,
                                (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                    }
                }

                /**
                 * 条形码压缩
                 */
                if (bitmap != null && StringUtils.containsEn(barCode)) {
                    // A barcode containing Latin letters that comes out more than 20px narrower
                    // than its target is stretched horizontally to the target minus 20. For
                    // example, target 300 and bitmap 250 give sx = 280 / 250 = 1.12. The height is
                    // unchanged.
                    if ((barCodeWidth * scale - bitmap.getWidth()) > 20) {
                        float width = barCodeWidth * scale - 20;
                        float sx = width / bitmap.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(sx, 1);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                }
            }

        } else if (TemplateType.LogoKeyList.contains(printField.key)) {
            int width = logoWidth;
            if (printField.fieldId == FieldKey.custImage) {
                width = getCustomImageWidth(printField);
            }
            // Never below 1px, even at very small scales.
            int bitMapWidth = Math.round(width * scale);
            bitMapWidth = Math.max(1, bitMapWidth);
            // Custom images pass height -1 so the cache check compares width only.
            bitmap = getCacheImage(printField.key, bitMapWidth, printField.fieldId == FieldKey.custImage ? -1 : (int) (logoHeight * scale));
            if (bitmap == null) {
                //小票logo
                bitmap = PrintUtils.getLogoImage(scale, width, logoHeight, mContext, printField);
            }
        }
        // A recycled bitmap counts as missing, so it is neither cached nor returned.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }
        if (bitmap != null) {
            cacheBitmap.put(printField.key, bitmap);
        }
        return bitmap;
    }

    public void clearImageCache(String key) {
        cacheBitmap.remove(key);
    }

    /**
     * Printing always regenerates. A cached bitmap is reused only when its width matches and, for
     * a positive height, its height matches. Stale or recycled entries are removed.
     */
    private Bitmap getCacheImage(String key, int width, int height) {
        if (isPrint) {
            return null;
        }
        Bitmap bitmap = cacheBitmap.get(key);
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                cacheBitmap.remove(key);
                return null;
            }
            if ((width != bitmap.getWidth()) || (height > 0 && height != bitmap.getHeight())) {
                cacheBitmap.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 处理联排的高度（包含行高和联排的内容）
     */
    private float handleTeamHeight(PrintField printField, float startHeight) {
        List<PrintField> teamList = printField.teamChildList;
        if (teamList.isEmpty()) {
            return startHeight;
        }
        //横向联排
        if (1 != printField.getTeamType()) {
            float indexY = startHeight;
            float textSize = PrintUtils.textSpToPx(defaultSize);
            float defaultTitleSize = textSize;
            PrintUtils.handlePrintLine(printField);

            // A row with no visible child takes no space, gets no area and is not marked
            // initialised.
            boolean hasShow = false;
            for (PrintField teamField : teamList) {
                if (teamField.show) {
                    hasShow = true;
                    break;
                }
            }
            if (!hasShow) {
                return indexY;
            }
            if (printField.emptyLineCount > 0) {
                indexY += (int) (printField.emptyLineCount * textSize);
            }
            if (printField.rowLineCount > 0){
                indexY += (int) (printField.rowLineCount * textSize);
            }
            if (printField.textSize.equals("02")) {
                defaultTitleSize *= 1.5f;
            } else if (printField.textSize.equals("03")) {
                defaultTitleSize *= 2f;
            }
            printField.printFieldParam.printTextSize = defaultTitleSize; // 联排类型高度

            //首行联排标题--列头
            indexY += (defaultTitleSize);//标题
            // "05" reserves a second title line.
            if (printField.textSize.equals("05")) {
                indexY += defaultTitleSize;
            }

            float teamHeight = getHorizontalTeamTitleHeight(printField);
            indexY += (teamHeight);//内容
            float printTextY = indexY;
            printField.printFieldParam.printTextY = printTextY;

            if (printField.rowBottomLineCount > 0) {
                indexY = indexY + (int) (printField.rowBottomLineCount * textSize);
            }

            if (printField.emptyBottomLineCount > 0) {
                float emptyHeight = (int) (textSize * printField.emptyBottomLineCount);
                indexY = indexY + emptyHeight;
            }

            //更新 打印坐标以及行高
            for (PrintField teamField : teamList) {
                // All children in a row share the group's baseline.
                teamField.printFieldParam.printTextY = printTextY;
            }
            indexY += lineMargin;

            handleFieldRect(printField);
            // Team keys also keep their area in teamRectMap.
            if (printField.isTeamKey) {
                teamRectMap.put(printField.key, fieldRectMap.get(printField.key));
            }
            handleDavideButton(printField);
            printField.printFieldParam.isInit = true;

            return indexY;

        } else {
            // Hidden children are skipped. The group's area spans the full width from startHeight
            // to the returned Y.
            int indexY = (int) startHeight;
            float textSize = PrintUtils.textSpToPx(defaultSize);

            float printTextY = startHeight + printField.emptyLineCount * textSize + printField.rowLineCount * textSize;

            for (PrintField teamField : teamList) {
                if (!teamField.show) continue;
                printTextY = handleTeamChildHeight(teamField, printTextY);
                teamField.printFieldParam.isInit = true;
            }
            printTextY = printTextY + printField.emptyBottomLineCount * textSize + printField.rowBottomLineCount * textSize;
            teamRectMap.put(printField.key, new Rect(0, indexY, width, (int) printTextY));
            return printTextY;
        }
    }

    /**
     * 单独联排行高
     */
    private float handleTeamChildHeight(PrintField teamField, float startHeight) {
        // Each child's baseline sits at the bottom of its text line, starting at marginLeft,
        // followed by a lineMargin. With 24px and "02", the baseline is start + 36 and the next
        // child starts 36 + lineMargin lower.
        float indexY = startHeight;
        float textSize = PrintUtils.textSpToPx(defaultSize);

        if (teamField.textSize.equals("02")) {
            textSize *= 1.5f;
        } else if (teamField.textSize.equals("03")) {
            textSize *= 2f;
        }
        teamField.printFieldParam.printTextSize = textSize;

        float printTextY = indexY + textSize;
        if (teamField.textSize.equals("05")) {
            printTextY = printTextY + textSize;
        }

        teamField.printFieldParam.printTextX = marginLeft; // 起始坐标

        teamField.printFieldParam.printTextY = printTextY;
        // 加上行间距
        printTextY += lineMargin;

        handleFieldRect(teamField);
        return printTextY;
    }
}
