package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintCanvas {
    private final String TAG = "PrintCanvas";

    public int lineMargin = AppInfoUtils.dipToPx(6);
    public int lineEnd= AppInfoUtils.dipToPx(3);
    public int lineBegin = AppInfoUtils.dipToPx(3);

    private Canvas canvas;
    private Collection<PrintField> fieldKeyList;
    private BaseTemplate template;
    private TextPaint paint = new TextPaint();
    private Paint measurePaint = new Paint();
    private Paint drawLinePaint = new Paint();
    private Paint noEffectLinePaint = new Paint();
    private Paint positionLinePaint = new Paint();
    private Paint drawRectPaint = new Paint();
    private Paint effectLinePaint = new Paint();
    private PrintUtils.PrintAlign currentAlign = PrintUtils.PrintAlign.LEFT;
    private int width = 50;
    private int labelHeight = 50;
    private float defaultSize = 20;
    public boolean isMoveTeam = false;
    private String templateType;
    private Typeface currentTypeface = PrintTemplateManager.printFontTypeface;
    private float labelScale = 1f;
    private int shouCount = 0;
    private boolean isPrint;
    private boolean isJpLabel = false;
    private boolean isReCount = false;
    private int validHeight = 0;
    private int validWidth = 0;
    private int jPHeight = 0;
    private int jPWidth = 0;
    public boolean isDrawBg = true;
    private HashMap<String, Integer> textSizeMap = new HashMap<>(8);
    private boolean isLabel = false;
    private int QRWidth = 80;
    private int QRHeight = 80;
    private int barCodeHeight = 30;
    public int barCodeWidth = 30;
    private int logoWidth = 80;
    private int logoHeight = 80;
    private int allMarginMM = 1;
    public Size labelSize = new Size(40, 30);
    public boolean isEdit = false;

    private Context mContext;
    public final String DAVIDE_LINE_ID = "davide_line-";
    private String currentSelectKey = "";
    private String currentParentKey = "";
    private HashMap<String, ArrayList<DavideButton>> davideViewMap = new HashMap<>(5);
    private HashMap<String, Bitmap> cacheBitmap = new HashMap<>();

    public boolean isMoving = false;
    private float maxHeight = -1F;
    public boolean isPreview = false;

    private List<Float> gapList = new ArrayList<>();
    private int rectBgColor = Color.RED;
    private int rectLineColor = Color.RED;
    private int positionLineColor = Color.RED;

    // 多商品行分组，商品名称 -- 商品名称实际所占矩形位置；
    private Map<String, Rect> goodsChildRectMap = new HashMap<>(10);
    // 相同尺寸的文字集合
    private List<String> sameSizeList = new ArrayList<>();
    private Rect currentRect = new Rect();
    private String attrText = I18nUtils.getString(R.string.fshu_xing_gjia_liao);
    private String singleAttrText = I18nUtils.getString(R.string.fshu_xing_gjia_liao);
    private String attrGroupText = I18nUtils.getString(R.string.fshu_xing_lei_xing_abshu_xing_gjia_liao);

    private PrintField hasColumnField;
    private List<PrintField> printFieldList = new ArrayList<>();

    private Map<String, List<StaticLayout>> goodsChildLayoutMap = new HashMap<>(10);
    private Map<String, Rect> repeatRectMap = new HashMap<>(10);
    private Map<String, Rect> teamRectMap = new HashMap<>();

    private LinkedHashMap<String, Rect> fieldRectMap;

    public HashMap<String, PrintField> imageParams = new HashMap<>();

    public PrintCanvas(Context mContext) {
        this.mContext = mContext;
        rectBgColor = Color.parseColor("#FFECB3");
        rectLineColor = mContext.getResources().getColor(R.color.style_color_end);
        positionLineColor = Color.parseColor("#FFEB3B");
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setSubpixelText(true);
        measurePaint.setAntiAlias(true);
        measurePaint.setTypeface(paint.getTypeface());
        measurePaint.setSubpixelText(true);
        // Zero saturation makes everything drawn with this paint grayscale, including the
        // background bitmap of the "014" editor.
        ColorMatrix matrix = new ColorMatrix();
        matrix .setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter( matrix ));
        fieldRectMap = new LinkedHashMap<>();
        // 边框线
        drawLinePaint.setColor(Color.BLACK);
        drawLinePaint.setStyle(Paint.Style.STROKE);
        drawLinePaint.setAntiAlias(false);
        drawLinePaint.setStrokeWidth(1);
        // 6 px dash, 2 px gap.
        PathEffect effects = new DashPathEffect(new float[] { 6,
                2 }, 0);
        drawLinePaint.setPathEffect(effects);
        noEffectLinePaint.setColor(Color.BLACK);
        noEffectLinePaint.setStyle(Paint.Style.STROKE);
        noEffectLinePaint.setAntiAlias(false);
        noEffectLinePaint.setStrokeWidth(1);

        effectLinePaint.setColor(mContext.getResources().getColor(R.color.style_color_line));
        effectLinePaint.setStyle(Paint.Style.STROKE);
        effectLinePaint.setAntiAlias(false);
        effectLinePaint.setStrokeWidth(1);
        PathEffect effects2 = new DashPathEffect(new float[] { 6,
                2 }, 0);
        effectLinePaint.setPathEffect(effects2);

        // 定位线
        positionLinePaint.setColor(Color.GREEN);
        positionLinePaint.setStyle(Paint.Style.STROKE);
        positionLinePaint.setAntiAlias(true);
        positionLinePaint.setStrokeWidth(3);
        // This overrides the green set above, so the position line uses the theme colour.
        positionLinePaint.setColor(rectLineColor);
        // 填充块
        drawRectPaint.setAntiAlias(false);
        drawRectPaint.setColor(rectBgColor);
        drawRectPaint.setStyle(Paint.Style.FILL);
        drawRectPaint.setStrokeWidth(2);
        // Keys in this list are aligned as images instead of text when the alignment changes.
        imageKeyList = new ArrayList<>();
        imageKeyList.addAll(TemplateType.QrKeyList);
        imageKeyList.addAll(TemplateType.BarcodeKeyList);
        imageKeyList.addAll(TemplateType.LogoKeyList);

        // Keys of goods rows that are kept at the same text size.
        sameSizeList.add(FieldKey.goodsName.key);
        sameSizeList.add("goods_child_key");
        sameSizeList.add("goods_pkg_key");
        sameSizeList.add("goods_pkg_title_key");
        sameSizeList.add("goods_pkg_child_key");
        sameSizeList.add("goods_pkg_child_title_key");
    }


    public void setReCount(boolean reCount) {
        isReCount = reCount;
    }

    public void reLoadField() {
        fieldKeyList.clear();
        fieldKeyList = template.getEditSortList();
        // Rects and image parameters from the previous layout are dropped so the next draw
        // rebuilds them.
        fieldRectMap.clear();
        imageParams.clear();
        if (isLabel) {
            setLabelSize(new Size(template.getLabelWidth(), template.getLabelHeight()));
            handleLabelScale();
        }
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public void setTemplate(BaseTemplate template) {
        this.template = template;
        templateType = template.getType();
        isLabel = template.isLabel();
        loadTempateInfo();
    }

    private void loadTempateInfo() {

        try {
            fieldKeyList = template.getEditSortList();
            // Type "200" selects the bordered label layout drawn in onDraw.
            isJpLabel = "200".equals(template.getType());
            Log.d(TAG, "labelWidth:" + template.getLabelWidth() + ", LabelHeight: " + template.getLabelHeight() + ", "
                    + "dpi: "
                    + template.getLabelDpi() + ", ticketWidth: " + template.getTicketWidth() + ", device dpi:" + AppInfoUtils.densityDpi + ", xdpi :" + AppInfoUtils.Xdpi
                    + ", name: " + template.getName() + ", templateType: " + template.getType());
            if (isLabel) {
                setLabelSize(new Size(template.getLabelWidth(), template.getLabelHeight()));
                handleLabelScale();
            }
        } catch (Exception e) {
            XLog.e("模块初始化异常 templateType=" + templateType, e);
        }

        paint.setColor(Color.BLACK);
    }

    private void handleLabelFieldParam() {
        if (fieldKeyList != null && !fieldKeyList.isEmpty()) {
            for (PrintField field : fieldKeyList) {
                // NaN coordinates are left untouched, so the local position keeps its previous
                // value.
                if (!Float.isNaN(field.pointX)) {
                    field.printFieldParam.localPointX = field.pointX * labelScale;
                }
                if (!Float.isNaN(field.pointY)) {
                    field.printFieldParam.localPointY = field.pointY * labelScale;
                }
                if (!Float.isNaN(field.widthRange)) {
                    // -1 marks an unlimited width and must stay -1, so it is not scaled.
                    field.widthRange = field.widthRange == -1f? -1f : field.widthRange * labelScale;
                }
            }
        }
    }


    public BaseTemplate getTemplate() {
        return template;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setWidth(int width, boolean isPreview) {
        this.isPreview = isPreview;
        // Only a print width, given in mm, is stored on the template; a preview width is already
        // in pixels.
        if (template != null  && !isPreview) {
            template.setTicketWidth(width);
        }
        if (isPreview) {
            this.width = width;
            // Preview height is capped at three quarters of the width, e.g. 400 px wide gives 300.
            maxHeight = width * 0.75f;
        } else {
            this.width = (int) PrintUtils.mmToPx(width);
        }

        // Image sizes follow the width: QR and logo take a third and the barcode 90%, e.g. 384 px
        // gives 128 and 345. Barcode height is always 10 mm.
        QRWidth = QRHeight = this.width / 3;
        logoWidth = logoHeight = this.width / 3;
        barCodeWidth = (int) (this.width * 0.9);
        barCodeHeight = (int) PrintUtils.mmToPx(10);
    }

    public int getWidth() {
        return width;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public Collection<PrintField> getPrintFieldList() {
        // Created lazily so callers never receive null.
        if (fieldKeyList == null) {
            fieldKeyList = new ArrayList<>(1);
        }
        return fieldKeyList;
    }

    public PrintField getPrintFiled(String key) {
        // Returns null when no template is set, so every setter below is a no-op then.
        return template != null? template.getField(key) : null;
    }

    public void setFieldValue(String key, String value) {
        PrintField field = getPrintFiled(key);
        if (field != null && !field.remark.equals(value)) {
            field.remark = value;
        }
    }

    public void setFieldTextStyleSize(String key, String newStyleSize) {
        PrintField field = getPrintFiled(key);
        // newStyleSize must be an integer string. It is parsed before the field lookup is checked.
        int styleSize = Integer.parseInt(newStyleSize);
        if (field != null && field.textStyleSize != styleSize) {
            // Outside price labels the goods bar number follows the barcode's style size.
            if (isRightField(field.key, FieldKey.goodsBarCode) && !isPriceLabel()) {
                PrintField barNumField = getPrintFiled(FieldKey.goodsBarNum.key);
                if (barNumField != null) {
                    // 同步货号
                    barNumField.textStyleSize = styleSize;
                }
            }
            field.textStyleSize = styleSize;
        }
    }

    /**
     * 设置字段字体大小
     */
    public void setFieldTextSize(String key, String fieldSize) {
        PrintField field = getPrintFiled(key);
        if (field != null && !field.textSize.equals(fieldSize)) {
            field.setTextSize(fieldSize);
        }
    }

    /**
     * 字段选中
     */
    public void setFieldSelect(String key) {
        currentSelectKey = key;
        for (PrintField field : getPrintFieldList()) {
            // A field counts as selected when it matches either the selected key or the parent
            // key. Set the parent key before calling this.
            field.printFieldParam.isSelect = field.key.equals(currentSelectKey) || field.key.equals(currentParentKey);
        }
    }

    public void setCurrentParentKey(String currentParentKey) {
        this.currentParentKey = currentParentKey;
    }

    /**
     * 设置字段隐藏与显示
     */
    public void setFieldShow(String key, boolean show) {
        PrintField field = getPrintFiled(key);
        if (field != null && field.show != show) {
            field.show = show;
        }
    }


    /***
     * 设置字段对齐方式
     * @param key
     * @param ticketAlign
     */
    public void setFieldAlign(String key, TicketAlign ticketAlign) {
        PrintField field = getPrintFiled(key);
        if (field != null && field.align != ticketAlign) {
            field.align = ticketAlign;
            if (imageKeyList.contains(field.key)) {
                getImagePrintXByAlign(field);
            } else {
                getPrintXByAlign(field);
            }

            // Cleared after the align-based X is computed, so a stored local X does not carry over
            // into the new alignment.
            field.printFieldParam.localPointX = 0;
        }
    }

    /***
     * 保存字段行数设置
     * @param key
     * @param rowLineCount
     * @param emptyLineCount
     */
    public void setFieldLineCount(String key, int rowLineCount, int emptyLineCount, int rowBottomLineCount, int
            emptyBottomLineCount) {
        PrintField field = getPrintFiled(key);
        if (field == null) {
            return;
        }

        field.rowLineCount = rowLineCount;
        field.emptyLineCount = emptyLineCount;
        // For the goods name the given empty-line count only decides whether the top blank line is
        // hidden. The stored count is always 2.
        if (isRightField(field.key, FieldKey.goodsName)) {
            // 商品名称 空行为0 则顶部无空一行， 空行固定为2
            field.printFieldParam.hideTopEmpty = (emptyLineCount == 0);
            field.emptyLineCount = 2;
        }
        field.rowBottomLineCount = rowBottomLineCount;
        field.emptyBottomLineCount = emptyBottomLineCount;
    }

    public boolean isImage(String key) {
        return imageKeyList == null ? false : imageKeyList.contains(key);
    }


    private List<String> imageKeyList;

    public void onDraw() {
        if (canvas == null) return;
        // The rounded background is drawn in the editor only, never when printing.
        if (!isPrint && isDrawBg) {
            Drawable drawable = mContext.getDrawable(R.drawable.bg_round_white8);
            if (drawable != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        // Type "013" is drawn entirely by drawValidLabel and skips the per-field pass.
        if ("013".equals(template.getType())) {
            drawValidLabel();
            return;
        }
        // The editor background is matched by localized template name. Any other name draws no
        // bitmap. The bitmap is decoded on every draw.
        if ("014".equals(template.getType()) && !isPrint && isEdit) {
            Bitmap icon = null;
            Log.d(TAG, "template name: " + template.getName());
            if (template.getName().equals(I18nUtils.getString(R.string.mo_ren_mo_ban))) {
                icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.print_bg_1);
            } else if (template.getName().equals(I18nUtils.getString(R.string.jia_qian_qibaxsanba))) {
                icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.print_bg_2);
            } else if (template.getName().equals(I18nUtils.getString(R.string.jia_qian_qilingxsanling))) {
                icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.print_bg_3);
            } else if (template.getName().equals(I18nUtils.getString(R.string.yi_yao_jia_qian))) {
                icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.print_bg_4);
            } else if (template.getName().equals(I18nUtils.getString(R.string.jia_qian_qilingxsanba))) {
                icon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.print_bg_5);
            }
            if (icon != null) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                Rect iconSrcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
                Rect iconDstRect = new Rect(0, 0, width, height);
                // The bitmap is stretched to the whole canvas regardless of its aspect ratio.
                canvas.drawBitmap(icon, iconSrcRect, iconDstRect, paint);
            }
        }

        if (isJpLabel) {
            paint.setTypeface(Typeface.SANS_SERIF);
            if (isPrint) {
                // The border line is drawn at double width for print output.
                noEffectLinePaint.setStrokeWidth(2);
            } else {
                noEffectLinePaint.setStrokeWidth(1);
            }
            canvas.drawRoundRect(new RectF(8f, 8f, width - 8, labelHeight - 8), 8, 8, noEffectLinePaint);
        }
        System.currentTimeMillis();
        hasColumnField = null;
        // Iterates a copy so changes to the field collection while drawing cannot break the loop.
        for (PrintField field : new ArrayList<>(getPrintFieldList())) {
            // Outside price labels the bar number is disabled on every draw, overriding any
            // earlier enable.
            if (isRightField(field.key, FieldKey.goodsBarNum) && !isPriceLabel()) {
                field.printFieldParam.enable = false;
            }
            // Initialized fields are drawn normally. A selected field that is not yet initialized
            // only gets its outline drawn.
            if (field.printFieldParam.isInit) {
                drawSingleField(field);
            } else if (field.printFieldParam.isSelect) { //选中矩形
                drawFieldRect(field);
                // Any such selected field enables the goods-name divider buttons, whichever field
                // it is.
                hasColumnField = getPrintFiled(FieldKey.goodsName.key);
            }

        }

        // Divider buttons are hidden while a field is being dragged.
        if (hasColumnField != null && !isMoving) {
            drawDavideButton(hasColumnField);
        }
    }


    public String[] getCustomLabelTitleLines(PrintField field) {
        // Custom titles apply only to label templates that are not type "200" or "013", and only
        // to non-image fields.
        if (isLabel
                && !isJpLabel
                && !"013".equals(templateType)
                && !template.isImage(field)
                && !TextUtils.isEmpty(field.customTitle)) {
            // The -1 limit keeps trailing empty strings, so a title ending in a newline still
            // reserves an empty row above the field.
            return field.customTitle.split("\n", -1);
        }
        return new String[0];
    }

    private void drawCustomLabelTitle(PrintField field) {
        // Hidden or disabled fields draw no title.
        if (!field.show || !field.printFieldParam.enable) {
            return;
        }
        String[] titleLines = getCustomLabelTitleLines(field);
        if (titleLines.length == 0) {
            return;
        }
        Paint titlePaint = getCustomLabelTitlePaint(field);
        float lineHeight = fieldHeight(field);
        // Title lines stack upward from the field's own baseline. A static label text keeps one
        // title line on that row, so it shifts up one line fewer. Example: lineHeight 24, 3 lines,
        // printTextY 100 gives a first baseline of 28, or 52 for labelStaticText.
        float baseTextY = field.printFieldParam.printTextY - lineHeight * (titleLines.length - (field.fieldId == FieldKey.labelStaticText ? 1 : 0));
        for (String text : titleLines) {
            float textX = getCustomLabelTitleX(field, text, titlePaint);
            canvas.save();
            // Stretches glyphs vertically so each title line fills lineHeight. Scaling about
            // (textX, baseTextY) keeps the baseline in place. Example: lineHeight 30 with textSize
            // 20 gives 1.5.
            float scale = lineHeight / titlePaint.getTextSize();
            canvas.scale(1, scale, textX, baseTextY);
            canvas.drawText(text, textX, baseTextY, titlePaint);
            canvas.restore();
            baseTextY += lineHeight;
        }
    }

    private Paint getCustomLabelTitlePaint(PrintField field) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(field.printFieldParam.printTextSize);
        // Size "04" doubles the horizontal scale only; the height still comes from printTextSize.
        float scaleX = "04".equals(field.textSize) ? 2f : 1f;
        paint.setTextScaleX(scaleX);
        paint.setFakeBoldText(field.isBold || field.isBoldMax);
        return paint;
    }

    private float getCustomLabelTitleX(PrintField field, String text, Paint paint) {
        float textX = field.printFieldParam.printTextX;
        // Spare width is added in full for RIGHT and halved for CENTER; any other align keeps the
        // start X. Example: width 200, text 120 moves right 80 or centred 40. A text wider than
        // the field gives a negative shift.
        float diffX = field.printFieldParam.printTextWidth - paint.measureText(text);
        if (field.align == TicketAlign.CENTER) {
            diffX = diffX / 2f;
        } else if (field.align != TicketAlign.RIGHT) {
            return textX;
        }
        textX += diffX;
        return textX;
    }

}
