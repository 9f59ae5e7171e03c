/*
 * Lays out and paints a print template's fields (text, images, rule lines, column groups and
 * teams) onto an Android Canvas, both for the on-screen editor or preview and for the bitmap sent
 * to a printer. The caller sets a template and a width or label size, runs a size pass
 * (handleTicketCanvasSize, handleLabelCanvasSize or handleValidCanvasSize), then calls onDraw on
 * the canvas it supplied. The size pass writes each field's baseline, start X, text size and wrap
 * state into its printFieldParam, fills the rectangle maps used for hit testing and highlights,
 * and builds the draggable column dividers. onDraw only reads these values, so a size pass must
 * run again whenever fields, sizes or width change. Editor touch methods read the same maps to
 * change the selected and parent keys, move dividers or regroup fields into teams, and
 * saveColumnPer, saveTeamInfo and saveFieldList write the results back to the template.
 */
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
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.Layout;
import android.view.View;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.device.utils.StringUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.ArrowTextView;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

//打印信息画布视图
/**
 * 小票Canvas对象
 *
 * 模版绘制工具类
 */
public class PrintCanvas {
    private final String TAG = "PrintCanvas";

    /**
     * Vertical spacing in pixels (6 dp through AppInfoUtils.dipToPx). It is added after every
     * laid-out field and used as the gap between stacked rows, so the size pass and the draw pass
     * agree only because both read this same value.
     */
    public int lineMargin = AppInfoUtils.dipToPx(6);
    /**
     * lineEnd and lineBegin pad each goods detail row below and above its text in
     * handleGoodsChildField, so every detail rect is their sum taller than its font size.
     */
    public int lineEnd= AppInfoUtils.dipToPx(3);
    public int lineBegin = AppInfoUtils.dipToPx(3);

    /**
     * Target canvas for every draw call. onDraw returns at once while it is null, and the drawing
     * helpers assume setCanvas was called first.
     */
    private Canvas canvas;
    /**
     * Ordered fields that the size passes lay out and onDraw paints. Loaded from
     * template.getEditSortList and replaced as a whole by reLoadField, resetData, setFieldList and
     * moveTeamFieldPosition.
     */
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
    /**
     * Canvas width in pixels: the raw value in preview, millimetres converted by PrintUtils.mmToPx
     * for a printed receipt, and the label width for labels. QR, logo and barcode sizes and all
     * right-edge positions derive from it.
     */
    private int width = 50;
    /**
     * Label height in pixels, set by setLabelSize; label fields laid out at or below it are pulled
     * back inside.
     */
    private int labelHeight = 50;
    /**
     * 非标签打印时的默认字号
     */
    private float defaultSize = 20;
    /**
     * 是否显示移动分栏
     */
    public boolean isMoveTeam = false;
    /**
     * Template type code copied in setTemplate and compared against fixed codes, for example "011"
     * hides the print time title and "012" reads title visibility from field extras.
     */
    private String templateType;
    private Typeface currentTypeface = PrintTemplateManager.printFontTypeface;
    /**
     * Ratio of the current printer dpi to the template's dpi, rounded to two decimals by
     * handleLabelScale; saved label offsets and widths are multiplied by it.
     */
    private float labelScale = 1f;
    /**
     * Number of visible fields counted by the type "013" size pass; drawValidLabel splits the
     * label height into equal rows with it.
     */
    private int shouCount = 0;
    /**
     * True while rendering for the printer: the background, selection fills and image previews are
     * not drawn, the bitmap cache is bypassed, and fields with an offset wrap onto a second line.
     */
    private boolean isPrint;
    /**
     * Set when the template type is "200"; it turns on the rounded border and the partial-width
     * rule lines, and makes isPriceLabel true.
     */
    private boolean isJpLabel = false;
    /**
     * When true, the next handleDavideButton call rebuilds a field's dividers even if a matching
     * list exists; that call clears it again.
     */
    private boolean isReCount = false;
    /**
     * Pixel size of a type "013" label, set by handleValidCanvasSize and read by drawValidLabel.
     */
    private int validHeight = 0;
    private int validWidth = 0;
    private int jPHeight = 0;
    private int jPWidth = 0;
    /**
     * Lets callers turn off the rounded white background that onDraw paints when not printing.
     */
    public boolean isDrawBg = true;
    private HashMap<String, Integer> textSizeMap = new HashMap<>(8);
    /**
     * Label 打印
     */
    private boolean isLabel = false;
    /**
     * QR image width in pixels: a third of the canvas width by default, replaced by
     * handleImageExtra when the field configures a QR width.
     */
    private int QRWidth = 80;
    /**
     * 二维码高度
     */
    private int QRHeight = 80;
    /**
     * 条形码高度
     */
    private int barCodeHeight = 30;
    /**
     * Barcode target width in pixels, 90% of the canvas width by default; the generated bitmap may
     * be narrower.
     */
    public int barCodeWidth = 30;
    private int logoWidth = 80;
    private int logoHeight = 80;
    /**
     * 全部边距，单位mm
     */
    private int allMarginMM = 1;
    /**
     * Label size in millimetres; setLabelSize turns it into width and labelHeight in pixels.
     */
    public Size labelSize = new Size(40, 30);
    /**
     * 是否编辑状态
     */
    public boolean isEdit = false;

    private Context mContext;
    public final String DAVIDE_LINE_ID = "davide_line-";
    /**
     * 记录选中的字段，即高亮显示的字段
     */
    private String currentSelectKey = "";
    /**
     * Key of the expanded parent (the goods name field or a team key) whose child is selected, or
     * empty when nothing is expanded. setFieldSelect keeps this parent selected together with the
     * chosen key.
     */
    private String currentParentKey = "";
    /**
     * Field key to its ordered column-divider buttons. Button ids have the form key +
     * "_davide_line-" + index, and while the map is empty getDavideLineX returns 0 for every id.
     */
    private HashMap<String, ArrayList<DavideButton>> davideViewMap = new HashMap<>(5);
    /**
     * Generated images per field key, reused between editor redraws; getCacheImage drops entries
     * that were recycled or have a different size.
     */
    private HashMap<String, Bitmap> cacheBitmap = new HashMap<>();

    /**
     * 当前是否正在移动位置
     */
    public boolean isMoving = false;
    /**
     * Preview height cap in pixels, where -1 means none. setWidth in preview sets it to 0.75 ×
     * width, which stops the receipt size pass early and fixes the height it returns.
     */
    private float maxHeight = -1F;
    /**
     * 是否为预览
     */
    public boolean isPreview = false;

    /**
     * Free vertical space before each field in printing order, plus a last entry for the space
     * under the last field; filled by autoComposeField and consumed by findFieldGap.
     */
    private List<Float> gapList = new ArrayList<>();
    /**
     * 拖拽模式背景颜色
     */
    private int rectBgColor = Color.RED;
    /**
     * Outline colour for an expanded parent's rect; the constructor replaces it, the fill colour
     * above and the guide colour below with their real values.
     */
    private int rectLineColor = Color.RED;
    private int positionLineColor = Color.RED;

    // 多商品行分组，商品名称 -- 商品名称实际所占矩形位置；
    /**
     * 菜品选中背景
     */
    private Map<String, Rect> goodsChildRectMap = new HashMap<>(10);
    // 相同尺寸的文字集合
    private List<String> sameSizeList = new ArrayList<>();
    /**
     * Rect of the goods detail row that was highlighted last (or its repeat copy), kept by
     * drawGoodsGroup so drawDavideRect can tell whether a mask lies inside the selection.
     */
    private Rect currentRect = new Rect();
    /**
     * drawGoodTitleAndName switches attrText between the single text and the group text depending
     * on whether the attribute group field is shown.
     */
    private String attrText = I18nUtils.getString(R.string.fshu_xing_gjia_liao);
    private String singleAttrText = I18nUtils.getString(R.string.fshu_xing_gjia_liao);
    private String attrGroupText = I18nUtils.getString(R.string.fshu_xing_lei_xing_abshu_xing_gjia_liao);

    /**
     * Field whose divider handles onDraw draws after all fields. It is reset at the start of each
     * onDraw and set by the drawing code when a column field, or a member of a team, is selected
     * in edit mode.
     */
    private PrintField hasColumnField;
    /**
     * Working copy of the field list for label layout; autoComposeField sorts it and shifts its
     * fields, and drawValidLabel walks it.
     */
    private List<PrintField> printFieldList = new ArrayList<>();

    private Map<String, List<StaticLayout>> goodsChildLayoutMap = new HashMap<>(10);
    /**
     * 重复打印，选中背景
     */
    private Map<String, Rect> repeatRectMap = new HashMap<>(10);
    /**
     * 团购绘制
     */
    private Map<String, Rect> teamRectMap = new HashMap<>();

    /**
     * 字段背景
     */
    private LinkedHashMap<String, Rect> fieldRectMap;

    /**
     * Image fields laid out by handleImageHeight, keyed by field key and cleared by reLoadField.
     */
    public HashMap<String, PrintField> imageParams = new HashMap<>();

    /**
     * Builds all paints once. Later methods change colour, style and size on these shared paints
     * per call, so each draw helper sets what it needs before drawing rather than relying on
     * earlier state.
     */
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
        // Saturation 0 makes everything drawn through paint, text and bitmaps alike, come out in
        // grayscale.
        ColorMatrix matrix = new ColorMatrix();
        matrix .setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter( matrix ));
        fieldRectMap = new LinkedHashMap<>();
        // 边框线
        drawLinePaint.setColor(Color.BLACK);
        drawLinePaint.setStyle(Paint.Style.STROKE);
        drawLinePaint.setAntiAlias(false);
        drawLinePaint.setStrokeWidth(1);
        // Dash of 6 pixels on and 2 off; drawLine uses this dashed paint on receipts and the solid
        // noEffectLinePaint on labels.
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
        // The green set above is overwritten here, and drawPositionLine sets positionLineColor
        // again before each use.
        positionLinePaint.setColor(rectLineColor);
        // 填充块
        drawRectPaint.setAntiAlias(false);
        drawRectPaint.setColor(rectBgColor);
        drawRectPaint.setStyle(Paint.Style.FILL);
        drawRectPaint.setStrokeWidth(2);
        // imageKeyList sends QR, barcode and logo keys to the image measuring and drawing code
        // instead of the text code, in both the size and the draw passes.
        imageKeyList = new ArrayList<>();
        imageKeyList.addAll(TemplateType.QrKeyList);
        imageKeyList.addAll(TemplateType.BarcodeKeyList);
        imageKeyList.addAll(TemplateType.LogoKeyList);

        // Goods detail rows that share the goods name's size code; selecting any one of them
        // highlights all of them in drawGoodsGroup, and drawDavideRect treats them as one group.
        sameSizeList.add(FieldKey.goodsName.key);
        sameSizeList.add("goods_child_key");
        sameSizeList.add("goods_pkg_key");
        sameSizeList.add("goods_pkg_title_key");
        sameSizeList.add("goods_pkg_child_key");
        sameSizeList.add("goods_pkg_child_title_key");
    }


    /**
     * Setting true forces the next handleDavideButton call to rebuild dividers from the template
     * percentages.
     */
    public void setReCount(boolean reCount) {
        isReCount = reCount;
    }

    /**
     * Refreshes from the template after edits: the field list is reloaded and cached rects and
     * image params are dropped so the next size pass rebuilds them, and labels recompute their
     * pixel size and dpi scale. fieldKeyList must already be set, because it is cleared before
     * being replaced.
     */
    public void reLoadField() {
        fieldKeyList.clear();
        fieldKeyList = template.getEditSortList();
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

    /**
     * Stores the template, its type and its label flag, then loads the fields; most other methods
     * read template and assume this has run.
     */
    public void setTemplate(BaseTemplate template) {
        this.template = template;
        templateType = template.getType();
        isLabel = template.isLabel();
        loadTempateInfo();
    }

    private void loadTempateInfo() {

        // Any exception while loading is logged and not rethrown; paint is reset to black
        // afterwards either way.
        try {
            fieldKeyList = template.getEditSortList();
            isJpLabel = "200".equals(template.getType());
            Log.d(TAG, "labelWidth:" + template.getLabelWidth() + ", LabelHeight: " + template.getLabelHeight() + ", "
                    + "dpi: "
                    + template.getLabelDpi() + ", ticketWidth: " + template.getTicketWidth() + ", device dpi:" + AppInfoUtils.densityDpi + ", xdpi :" + AppInfoUtils.Xdpi
                    + ", name: " + template.getName() + ", templateType: " + template.getType());
            // Labels need their pixel size and dpi scale before layout; receipts get their width
            // later from setWidth.
            if (isLabel) {
                setLabelSize(new Size(template.getLabelWidth(), template.getLabelHeight()));
                handleLabelScale();
            }
        } catch (Exception e) {
            XLog.e("模块初始化异常 templateType=" + templateType, e);
        }

        paint.setColor(Color.BLACK);
    }

    /**
     * Converts saved free positions to this printer's scale: pointX and pointY become localPointX
     * and localPointY times labelScale, and widthRange is scaled in place. NaN marks an unset
     * value and a widthRange of -1 means full width, so both are kept as they are. For example
     * pointX 40 with scale 1.5 gives localPointX 60.
     */
    private void handleLabelFieldParam() {
        if (fieldKeyList != null && !fieldKeyList.isEmpty()) {
            for (PrintField field : fieldKeyList) {
                if (!Float.isNaN(field.pointX)) {
                    field.printFieldParam.localPointX = field.pointX * labelScale;
                }
                if (!Float.isNaN(field.pointY)) {
                    field.printFieldParam.localPointY = field.pointY * labelScale;
                }
                if (!Float.isNaN(field.widthRange)) {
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

    /**
     * In preview the value is already in pixels and the template is not updated; otherwise it is
     * millimetres, stored on the template and converted. Image sizes follow the pixel width: for
     * 384 pixels QR and logo are 128, barcode width 345 and preview maxHeight 288, while barcode
     * height is a fixed 10 mm.
     */
    public void setWidth(int width, boolean isPreview) {
        this.isPreview = isPreview;
        if (template != null  && !isPreview) {
            template.setTicketWidth(width);
        }
        if (isPreview) {
            this.width = width;
            maxHeight = width * 0.75f;
        } else {
            this.width = (int) PrintUtils.mmToPx(width);
        }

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

    /**
     * Never returns null: a missing list is replaced by an empty one that later calls share.
     */
    public Collection<PrintField> getPrintFieldList() {
        if (fieldKeyList == null) {
            fieldKeyList = new ArrayList<>(1);
        }
        return fieldKeyList;
    }

    /**
     * Looks the key up in the template; null when there is no template or no such field, so
     * callers either check for null or rely on the key existing.
     */
    public PrintField getPrintFiled(String key) {
        return template != null? template.getField(key) : null;
    }

    /**
     * Stores a user-edited remark, which the measuring and drawing code prefer over demoText for
     * the three remark fields; the field's current remark is expected to be non-null here.
     */
    public void setFieldValue(String key, String value) {
        PrintField field = getPrintFiled(key);
        if (field != null && !field.remark.equals(value)) {
            field.remark = value;
        }
    }

    /**
     * The new size must be a decimal integer string, since Integer.parseInt throws otherwise.
     * Outside price labels the barcode's size is copied to the bar number field, because drawing
     * copies the bar number's size back onto the barcode.
     */
    public void setFieldTextStyleSize(String key, String newStyleSize) {
        PrintField field = getPrintFiled(key);
        int styleSize = Integer.parseInt(newStyleSize);
        if (field != null && field.textStyleSize != styleSize) {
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
        if (isRightField(field.key, FieldKey.goodsName)) {
            // 商品名称 空行为0 则顶部无空一行， 空行固定为2
            field.printFieldParam.hideTopEmpty = (emptyLineCount == 0);
            field.emptyLineCount = 2;
        }
        field.rowBottomLineCount = rowBottomLineCount;
        field.emptyBottomLineCount = emptyBottomLineCount;
    }

    /**
     * True for QR, barcode and logo keys.
     */
    public boolean isImage(String key) {
        return imageKeyList == null ? false : imageKeyList.contains(key);
    }


    /**
     * Built in the constructor from the template type's QR, barcode and logo key lists.
     */
    private List<String> imageKeyList;

    /**
     * Draw pass, reading the positions from the last size pass. It paints the background in the
     * editor, hands type "013" to drawValidLabel, puts a preset picture behind type "014"
     * templates while editing, draws a rounded border for isJpLabel labels, then every field, and
     * last the divider handles of the selected column field unless a drag is in progress.
     */
    public void onDraw() {
        if (canvas == null) return;
        if (!isPrint && isDrawBg) {
            Drawable drawable = mContext.getDrawable(R.drawable.bg_round_white8);
            if (drawable != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        if ("013".equals(template.getType())) {
            drawValidLabel();
            return;
        }
        if ("014".equals(template.getType()) && !isPrint && isEdit) {
            Bitmap icon = null;
            Log.d(TAG, "template name: " + template.getName());
            // The picture is chosen by matching the template name against five localised names;
            // any other name draws none. It is stretched over the whole canvas through paint, so
            // it appears in grayscale.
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
                canvas.drawBitmap(icon, iconSrcRect, iconDstRect, paint);
            }
        }

        if (isJpLabel) {
            paint.setTypeface(Typeface.SANS_SERIF);
            // The border sits 8 pixels inside each edge with an 8-pixel corner radius, 2 pixels
            // thick when printing and 1 pixel in the editor.
            if (isPrint) {
                noEffectLinePaint.setStrokeWidth(2);
            } else {
                noEffectLinePaint.setStrokeWidth(1);
            }
            canvas.drawRoundRect(new RectF(8f, 8f, width - 8, labelHeight - 8), 8, 8, noEffectLinePaint);
        }
        System.currentTimeMillis();
        hasColumnField = null;
        // Iterates over a snapshot copy of the field list. Fields the size pass initialised are
        // fully drawn; a selected field that was not laid out only gets its highlight and makes
        // the goods name the divider field.
        for (PrintField field : new ArrayList<>(getPrintFieldList())) {
            // Outside price labels the bar number is not drawn as text; its digits are printed
            // under the barcode image instead.
            if (isRightField(field.key, FieldKey.goodsBarNum) && !isPriceLabel()) {
                field.printFieldParam.enable = false;
            }
            if (field.printFieldParam.isInit) {
                drawSingleField(field);
            } else if (field.printFieldParam.isSelect) { //选中矩形
                drawFieldRect(field);
                hasColumnField = getPrintFiled(FieldKey.goodsName.key);
            }

        }

        // Divider handles are drawn last so they sit above every field, and are left out while a
        // field is being dragged.
        if (hasColumnField != null && !isMoving) {
            drawDavideButton(hasColumnField);
        }
    }


    /**
     * Splits the custom title into lines for ordinary labels (not isJpLabel, not type "013", not
     * an image field). The -1 limit keeps trailing empty parts, so "A\n" gives two lines, one of
     * them blank. Returns an empty array in every other case.
     */
    public String[] getCustomLabelTitleLines(PrintField field) {
        if (isLabel
                && !isJpLabel
                && !"013".equals(templateType)
                && !template.isImage(field)
                && !TextUtils.isEmpty(field.customTitle)) {
            return field.customTitle.split("\n", -1);
        }
        return new String[0];
    }

    /**
     * Draws the custom title lines stacked above the field's baseline, one field height apart; for
     * a static text field the last line sits on the baseline itself. With height 20, baseline 100
     * and two lines, a normal field draws them at 60 and 80 and a static text field at 80 and 100.
     */
    private void drawCustomLabelTitle(PrintField field) {
        if (!field.show || !field.printFieldParam.enable) {
            return;
        }
        String[] titleLines = getCustomLabelTitleLines(field);
        if (titleLines.length == 0) {
            return;
        }
        Paint titlePaint = getCustomLabelTitlePaint(field);
        float lineHeight = fieldHeight(field);
        float baseTextY = field.printFieldParam.printTextY - lineHeight * (titleLines.length - (field.fieldId == FieldKey.labelStaticText ? 1 : 0));
        for (String text : titleLines) {
            float textX = getCustomLabelTitleX(field, text, titlePaint);
            canvas.save();
            // Stretching by line height over text size gives "05" fields, whose fieldHeight is
            // doubled, double-height title lines and leaves other fields unscaled.
            float scale = lineHeight / titlePaint.getTextSize();
            canvas.scale(1, scale, textX, baseTextY);
            canvas.drawText(text, textX, baseTextY, titlePaint);
            canvas.restore();
            baseTextY += lineHeight;
        }
    }

    /**
     * A new paint per call, so the shared text paint's state is not disturbed; "04" doubles the
     * horizontal scale and either bold flag turns on fake bold.
     */
    private Paint getCustomLabelTitlePaint(PrintField field) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(field.printFieldParam.printTextSize);
        float scaleX = "04".equals(field.textSize) ? 2f : 1f;
        paint.setTextScaleX(scaleX);
        paint.setFakeBoldText(field.isBold || field.isBoldMax);
        return paint;
    }

    /**
     * The spare width is printTextWidth minus the line's measured width: centre shifts by half of
     * it, right by all of it, and any other alignment keeps printTextX. For X 10, width 100 and a
     * 60-pixel line, centre gives 30 and right gives 50.
     */
    private float getCustomLabelTitleX(PrintField field, String text, Paint paint) {
        float textX = field.printFieldParam.printTextX;
        float diffX = field.printFieldParam.printTextWidth - paint.measureText(text);
        if (field.align == TicketAlign.CENTER) {
            diffX = diffX / 2f;
        } else if (field.align != TicketAlign.RIGHT) {
            return textX;
        }
        textX += diffX;
        return textX;
    }
    //边距
    public int marginLeft;
    public int marginRight;



    /**
     * Draws one initialised field: a guide line when it is the drop target, its selection
     * highlight, any custom label title, then the image or the text in one of several layouts, and
     * finally its rule lines above and below. When a guide is shown the canvas is saved and
     * shifted, and restore marks that it must be restored.
     */
    private void drawSingleField(PrintField field) {
        // Hidden fields are skipped, except team keys, whose visible members are drawn through
        // them.
        if (!field.show && !field.isTeamKey) {
            //不展示的字段不绘制
            return;
        }
        boolean restore = false;
        // While dragging, the target shows a guide line above or below its rect (the team rect for
        // team members), and the whole field is shifted by lineMargin away from the guide.
        if (field.printFieldParam.isShowPositionLine && isMoving) {
            Rect textRect;
            if (field.isTeamChild) {
                //如果是分栏字段，应当取分栏字段实地的矩形位置
                textRect = teamRectMap.get(field.teamKey);
            } else {
                textRect = getFieldRect(field.key);
            }
            restore = true;
            // In team-move mode a vertical team shows the guide like a plain field, while a
            // horizontal team fills the right half of its rect and is drawn 1.2 times larger
            // around a point half the rect's width across at its vertical centre.
            if (isMoveTeam) {
                if (field.isVerticalTeam()) {
                    if (field.printFieldParam.isTopLine) {
                        canvas.save();
                        canvas.translate(0, lineMargin);
                        drawPositionLine(textRect.left, textRect.top - (float) lineMargin / 2, textRect.right, textRect.top - (float) lineMargin / 2);
                    } else {
                        canvas.save();
                        canvas.translate(0, -lineMargin);
                        drawPositionLine(textRect.left, textRect.bottom + (float) lineMargin / 2, textRect.right, textRect.bottom + (float) lineMargin / 2);
                    }
                    restore = true;
                } else {
                    //横向分栏下，在右半部分区域绘制背景并放大
                    canvas.save();
                    drawRectPaint.setStyle(Paint.Style.FILL);
                    drawRectPaint.setColor(rectBgColor);
                    canvas.drawRect(new Rect((int) (((float) textRect.width()) / 2), textRect.top, textRect.right, textRect.bottom),
                            drawRectPaint);
                    float bgWidth = 1.2F;
                    float bgHeight = 1.2F;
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
        // Image keys go through drawImageBitmap; everything else is drawn as text.
        if (imageKeyList.contains(field.key)) {
            //绘制图片字段
            drawImageBitmap(field, canvas);
        } else {
            float textSize;
            // textSize is the height of one rule-line slot in every line position computed below.
            // Label printing uses the field's own size; receipts use defaultSize.
            if (isLabel) {
                //标签打印，使用自定义字符大小
                textSize = PrintUtils.textSpToPx(field.textStyleSize);
            } else {
                textSize = PrintUtils.textSpToPx(defaultSize);
            }
            // Extra space above the column rows taken by the kds dish memo line; it moves the demo
            // and title rows up and is reset to 0 before the rule lines are placed.
            float toTopPadding = 0;
            // Fields with child columns draw a title row above a demo row. A single column draws
            // both at printTextX; several columns split the canvas width into titles + 1 equal
            // slots, and dragged dividers replace the default positions.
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
                                toTopPadding = fieldHeight(dishMemo) + lineMargin;
                                drawText("[" + dishMemo.title + "：" + dishMemo.demoText + "]", marginLeft, field.printFieldParam.printTextY, dishMemo.printFieldParam.printTextSize, dishMemo);
                            }
                        }
                        String title = titles.get(0);
                        // The title row sits one lineMargin, one text size and the rule-line slots
                        // above the demo baseline, minus any memo padding; with baseline 200,
                        // lineMargin 8, size 24, one rule line and slot 20 it lands at 148.
                        float tempY = field.printFieldParam.printTextY - lineMargin - field.printFieldParam.printTextSize - field.rowLineCount * textSize - toTopPadding;
                        drawText(title, field.printFieldParam.printTextX, tempY, field.printFieldParam.printTextSize, field);
                    }
                    String demo = demos.get(0);
                    drawText(demo, field.printFieldParam.printTextX, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                } else {
                    // Default slot width; a 384-pixel canvas with 3 titles gives 96-pixel slots.
                    float itemWidth = canvasWidth / ((float) (titles.size() + 1));
                    if (field.showColumnTitle) {
                        // The goods name has its own multi-row layout, drawn from
                        // goodsChildRectMap.
                        if (isRightField(field.key, FieldKey.goodsName)) {
                            drawGoodsGroup(titles, demos, field, textSize, itemWidth);
                        } else {
                            float textY = field.printFieldParam.printTextY - lineMargin - field.printFieldParam.printTextSize - field.rowLineCount * textSize;
                            if (isRightField(field.key, FieldKey.kdsGoodsName)) {
                                PrintField dishMemo = getPrintFiled(FieldKey.kdsGoodsDishMemo.key);
                                if (dishMemo != null && dishMemo.show) {
                                    float dh = fieldHeight(dishMemo);
                                    toTopPadding = dh + lineMargin;
                                    drawText("[" + dishMemo.title + "：" + dishMemo.demoText + "]", marginLeft, field.printFieldParam.printTextY, dishMemo.printFieldParam.printTextSize, dishMemo);
                                    textY -= toTopPadding;
                                }
                            }
                            // A product type row between the titles and the demo row moves the
                            // title row up by one more lineMargin and slot.
                            if (!TextUtils.isEmpty(field.goodsTypeDemoTxt())) {
                                textY -= (lineMargin + textSize);
                            }
                            // Colour of the masks below that hide first-column text crossing a
                            // divider: the highlight colour when this field is selected, white
                            // otherwise.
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
                                    // The first column starts at the left margin. If its text plus
                                    // both margins runs past the first divider, a block from the
                                    // divider to the text end is painted over it; a divider X of 0
                                    // means there is no divider.
                                    float sx = marginLeft;
                                    drawText(title, sx, textY, field.printFieldParam.printTextSize, field);
                                    drawText(demo, sx, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                                    float davideLineX = getDavideLineX(createDavideId(field.key, i));
                                    if (davideLineX != 0 && titleDemoLen + marginLeft * 2 > davideLineX) {
                                        Rect from = new Rect((int) davideLineX, (int) (textY - field.printFieldParam.printTextSize), (int) (titleDemoLen + marginLeft * 2), (int) textY + lineMargin);
                                        canvas.drawRect(from, drawRectPaint);
                                    }
                                    if (davideLineX != 0 && demoLen + marginLeft * 2 > davideLineX) {
                                        Rect to = new Rect((int) davideLineX, (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize), (int) (demoLen + marginLeft * 2), (int) field.printFieldParam.printTextY + lineMargin);
                                        canvas.drawRect(to, drawRectPaint);
                                    }
                                } else if (i == titles.size() - 1) {
                                    float davideLineX = getDavideLineX(createDavideId(field.key, i - 1));
                                    float sx = canvas.getWidth() - marginRight - titleDemoLen;
                                    float wx = canvas.getWidth() - marginRight - demoLen;
                                    //若有拖动分割线的位置，则超出时以拖动位置
                                    sx = sx < davideLineX ? davideLineX : sx;
                                    // The last column is right-aligned to the right margin but
                                    // never starts left of the divider before it.
                                    wx = wx < davideLineX ? davideLineX : wx;
                                    drawText(title, sx, textY, field.printFieldParam.printTextSize, field);
                                    drawText(demo, wx, field.printFieldParam.printTextY - toTopPadding, field.printFieldParam.printTextSize, field);
                                } else {
                                    float sx = pindex + itemWidth / 2 - titleDemoLen / 2;
                                    float wx = pindex + itemWidth / 2 - demoLen / 2;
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
                        // Remembers the field whose dividers onDraw shows: the selected field in
                        // edit mode, or the expanded parent.
                        if ((isEdit && field.key.equals(currentSelectKey)) || field.key.equals(currentParentKey)) {
                            hasColumnField = field;
                        }
                    } else {
                        toTopPadding = 0;
                    }
                }
            } else {
                // Plain fields and vertical team keys are drawn here, and horizontal team keys go
                // to drawTeamField; vertical team keys first refresh their members' prefixes.
                if (!field.isTeamKey || field.isVerticalTeam()) {//不属于横向分栏
                    if (field.isTeamKey && field.isVerticalTeam()) {
                        handleVerticalTeamParam(field);
                    }
                    if (!field.show) {
                        return;
                    }
                    // titleAlign 0 draws the value only, 1 draws "title：value" or just the value,
                    // and any other value puts the title at the left margin and the value at the
                    // right margin.
                    if (field.titleAlign == 0) {
                        String demoText = getReceiptFieldPreviewText(field);
                        // For the three remark fields a user-entered remark replaces the preview
                        // text.
                        if ((isRightField(field.key, FieldKey.remark) || isRightField(field.key, FieldKey.topRemark) || isRightField(field.key, FieldKey.otherRemark)) && !TextUtils.isEmpty(field.remark)) {
                            //修改后的留言
                            demoText = field.remark;
                        }
                        //标签打印的商品金额处理
                        if (isRightField(field.key, FieldKey.goodsUnitPrice) && isLabel && !isPriceLabel()) {
                            //在单价后拼接单位
                            PrintField unitField = getPrintFiled(FieldKey.unit.key);
                            // On non-price labels the visible unit text is appended to the unit
                            // price, then width and X are recomputed so alignment uses the longer
                            // text.
                            if (unitField != null && unitField.show && !TextUtils.isEmpty(unitField.demoText)) {
                                demoText = demoText + unitField.demoText + " ";
                            }
                            measurePaint.setTextSize(field.printFieldParam.printTextSize);
                            field.printFieldParam.printTextWidth = measurePaint.measureText(demoText);
                            // A widthRange of -1 means the full canvas width; 0 or NaN keeps the
                            // measured width.
                            if (!Float.isNaN(field.widthRange) && field.widthRange != 0) {
                                field.printFieldParam.printTextWidth = field.widthRange == -1 ? width : field.widthRange;
                            }
                            //设置x轴参考点
                            getPrintXByAlign(field);
                            // With a saved free position, or any non-zero local offset, the offset
                            // is added to the aligned X; both branches add the same value.
                            if (!Float.isNaN(field.pointX)) {
                                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
                            } else if (field.printFieldParam.localPointX != 0) {
                                field.printFieldParam.printTextX += field.printFieldParam.localPointX;
                            }
                        }
                        // The unit is merged into the price, so it takes the price's rect for
                        // touch and highlight and is disabled for drawing.
                        if (isRightField(field.key, FieldKey.unit) && isLabel && !isPriceLabel()) {
                            Rect rect = fieldRectMap.get(FieldKey.goodsUnitPrice.key);
                            if (rect != null) {
                                fieldRectMap.put(field.key, rect);
                            }
                            //单位已拼接到单价中，不再单独绘制
                            field.printFieldParam.enable = false;
                            demoText = "";
                        }
                        // Tax fee lists with several lines are drawn line by line from demoText; a
                        // single line is drawn like any other value.
                        if (isRightField(field.fieldId.key, FieldKey.taxFeeList)) {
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
                        // The title is shown for the company number on isJpLabel labels, or when
                        // showTitle is on outside price labels; title and value are joined with a
                        // full-width colon.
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
                        // Team members start at their own X and draw only the title; other fields
                        // also draw the value right-aligned to the right margin.
                        drawText(field.title, start, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        measurePaint.setTextSize(field.printFieldParam.printTextSize);
                        float demoTextWidth = measurePaint.measureText(field.demoText);
                        if (!field.isTeamChild) {
                            drawText(field.demoText, width - marginRight - demoTextWidth, field.printFieldParam.printTextY, field.printFieldParam.printTextSize, field);
                        }
                    }
                    // Receipts draw the English title one text size above the baseline at the X
                    // chosen by getPrintXByAlign, except for members of a horizontal team.
                    if (field.hasEnTitle() && !isLabel && (!field.isTeamChild || field.isVerticalTeam())) {
                        //英文标题
                        drawText(field.titleEN, field.printFieldParam.printTitleEnTextX, field.printFieldParam.printTextY - field.printFieldParam.printTextSize, field.printFieldParam.printTextSize, field);
                    }
                } else {
                    // Horizontal team keys draw all their visible members in one row.
                    drawTeamField(field);
                }
                // Selecting a team member in edit mode makes its team the field whose dividers are
                // shown.
                if (field.isTeamChild) {
                    //若果当前字段是分栏中的具体字段，需要和父类的字段一起显示配置页面
                    if (isEdit && currentSelectKey.equals(field.key)) {
                        hasColumnField = getPrintFiled(field.teamKey);
                    }
                }
                toTopPadding = 0;
            }
            // Tax fee lists draw no rule lines; the saved canvas is restored before returning.
            if (isRightField(field.key, FieldKey.taxFeeList)) {
                if (restore) {
                    canvas.restore();
                }
                return;
            }
            // The goods name draws its own lines in drawGoodsGroup.
            if (!isRightField(field.key, FieldKey.goodsName)) {
                if (field.rowLineCount > 0 || field.isTeamChild) {
                    //绘制该字段上方的横线
                    //如果是分栏中的具体字段，则按分栏父类的横线数量绘制
                    int linCount = field.rowLineCount;
                    // A team member uses its team's rule count, but 0 when the team is highlighted
                    // or visible, in which case the team key draws those lines with its own count.
                    if (field.isTeamChild && !field.isTeamKey) {
                        PrintField teamField = getPrintFiled(field.teamKey);
                        linCount = teamField.printFieldParam.isDraw || teamField.show ? 0 : teamField.rowLineCount;
                    }
                    for (int i = 0; i < linCount; i++) {
                        // Lines stack upward from the top of the text, one textSize apart, each
                        // centred in its slot. For example, with Y 200, size 24, no padding and
                        // textSize 20, the first line is at 200 - 24 - 20 + 10 = 166 and the
                        // second at 146.
                        float lineY = field.printFieldParam.printTextY - field.printFieldParam.printTextSize - toTopPadding - (i + 1) * textSize + textSize / 2;
                        // Horizontal teams lift their lines above the English title row; fields
                        // with an English title lift them by one text size.
                        if (field.isTeamKey && !field.isVerticalTeam()) {
                            lineY -= getHorizontalTeamTitleHeight(field);
                        } else if (field.hasEnTitle() && (!field.isTeamChild || field.isVerticalTeam())) {
                            lineY -= field.printFieldParam.printTextSize;
                        }
                        drawLine(marginLeft, lineY, width - marginRight, lineY);
                    }
                }
                // Bottom lines: team members other than the key return here, and a team key draws
                // at most one line, at the bottom of the team rect.
                if (field.rowBottomLineCount > 0 || field.isTeamChild) {
                    int rowBottomLineCount = field.rowBottomLineCount;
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
                            // line and textSize 20 gives 400 - 20 - 10 = 370.
                            tempY = teamRect.bottom - field.emptyBottomLineCount * textSize - (textSize / 2);
                            drawLine(marginLeft, tempY, width - marginRight, tempY);
                        }
                    } else {
                        for (int i = 0; i < rowBottomLineCount; i++) {
                            // Lines stack downward from the baseline. For example, Y 200,
                            // lineMargin 8 and textSize 20 give 218 for the first line and 238
                            // for the second.
                            float tempY = field.printFieldParam.printTextY + lineMargin + i * textSize + textSize / 2;
                            // isJpLabel lines are only lineWidth × width long, placed by alignment
                            // with an 8-pixel inset at the margin end; for width 400 and lineWidth
                            // 0.5 a centred line runs from 100 to 300.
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
        if (restore) {
            canvas.restore();
        }
    }

    /**
     * 税费列表
     * 多行的内容通过换行符一行一行绘制
     */
    private void drawFeeListText(PrintField field) {
        // Draws each newline-separated part of demoText as its own row, stepping down by text size
        // plus lineMargin; baseline 100, size 20 and lineMargin 8 give rows at 100, 128 and 156.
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
        // Same geometry as the isJpLabel bottom lines: lineWidth is a fraction of the canvas
        // width, placed left, right or centred, with an 8-pixel inset at the margin end.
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


    /**
     * Paints the selection background of a field in edit mode. isDraw records whether a highlight
     * was painted; it is cleared whenever the field is not selected, editing is off or printing is
     * on, and drawSingleField reads it to decide whether a team member draws its team's rule
     * lines.
     */
    public void drawFieldRect(PrintField printField) {
        // 只在编辑模式下为选中的字段绘制背景
        if (!printField.printFieldParam.isSelect || isPrint || !isEdit) {
            printField.printFieldParam.isDraw = false;
            return;
        }

        // Members of a horizontal team are not highlighted on their own; their team key is.
        if (printField.isTeamChild && !printField.isTeamKey && !printField.isVerticalTeam()) {
            return;
        }

        // Vertical teams: the team key fills the whole team area while its isDraw is still false;
        // after that it only outlines the team and fills its own rect, and only while it is the
        // selected key with a parent set. Other members outline the team and, unless dragging,
        // fill their own rect.
        if (printField.isTeamChild && printField.isVerticalTeam()) {
            Rect teamRect = teamRectMap.get(printField.teamKey);
            if (teamRect == null) {
                return;
            }
            Rect parentRec = new Rect(teamRect.left, teamRect.top, teamRect.right, teamRect.bottom);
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
                    // Pulled in one pixel on each side so the outline's stroke stays within the
                    // full-width canvas.
                    parentRec.left += 1;
                    parentRec.right -= 1;
                    canvas.drawRect(parentRec, drawRectPaint);
                    Rect rect = fieldRectMap.get(printField.key);
                    if (rect != null) {
                        Rect target = new Rect(rect.left, rect.top, rect.right, rect.bottom);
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

                // While dragging, members show only the team outline.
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
        // A team key highlights the rect of its first visible member; any other field uses its own
        // key.
        String key = "";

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
        // Children of the goods name use the detail-row rect of the selected key from
        // goodsChildRectMap; children of any other parent find no rect and get no highlight.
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
                // The expanded parent is outlined rather than filled so its selected child's fill
                // stays visible; horizontal team keys and all other fields are filled.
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

    /**
     * 团购 - 子元素绘制
     */
    private void drawTeamField(PrintField printField) {
        // Draws a horizontal team row. Visible members become columns bounded by the left margin,
        // the team's dividers and the right margin; the first column is left-aligned and the rest
        // take the team's alignment unless the template overrides them by count. Each member's X
        // is stored and English titles are drawn for every column, but the main text only for the
        // first column and only when the team key is shown.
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

        for (int i = 0; i < teamAlignArray.length; i++) {
            if (i == 0) {
                teamAlignArray[i] = TicketAlign.LEFT;
            } else {
                teamAlignArray[i] = printField.align;
            }
        }
        // getColumnAlignByCount receives the defaults built above and returns the alignment used
        // for each column.
        teamAlignArray = template.getColumnAlignByCount(size, teamAlignArray);
        for (int i = 0; i < size; i++) {
            PrintField childField = printFieldList.get(i);
            childField.printFieldParam.printTextSize = printTextSize;
            childField.printFieldParam.isInit = true;

            // The column text is the member's title, or its demo text when the title is empty.
            String title = TextUtils.isEmpty(childField.title) ? childField.demoText : childField.title;

            float startX = 0;
            // A divider X of 0 (no divider yet) makes that column edge 0.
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
            childField.printFieldParam.printTextX = textX;

            // English titles go one English-row height above the baseline and pass custom true so
            // drawText keeps the given text.
            if (titleEnY > 0 && childField.hasEnTitle()) {
                drawText(childField.titleEN, getTeamTextX(startX, stopX, measurePaint.measureText(childField.titleEN), teamAlignArray[i]), textY - titleEnY, printTextSize, childField, true);
            }
            // 只绘制第一列的文本
            if (i == 0 && printField.show) {
                printField.printFieldParam.isDraw = false;
                drawText(title, textX, textY, printTextSize, childField);

                // Masks first-column text that runs past the first divider, from the divider to
                // the text end plus one left margin.
                if (size > 1) {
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
        // Places text inside startX to stopX by alignment, never left of startX. For 100 to 200
        // and 40-pixel text, centre gives 130 and right gives 160; a 150-pixel text clamps both to
        // 100.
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
        // Height of a horizontal team's English title row: 0 on labels or when no visible member
        // has an English title, otherwise the team's text size, doubled for "05".
        if (isLabel) {
            return 0;
        }
        for (PrintField child : printField.teamChildList) {
            if (child.show && child.hasEnTitle()) {
                float printTextSize = printField.printFieldParam.printTextSize;
                return "05".equals(printField.textSize) ? printTextSize * 2 : printTextSize;
            }
        }
        return 0;
    }

    /**
     * 绘制单行商品信息行
     */
    private void drawGoodsGroup(List<String> titles, List<String> datas, PrintField printField, float lineMargin, float lineStartX) {
        // Draws the goods block from the detail rects handleGoodsNameHeight stored, each text at
        // the bottom of its rect: highlight, column titles, product type, attributes, name row,
        // description, discount, memo and cancel rows, package rows, repeat copies and the closing
        // line. The caller passes the rule slot size as lineMargin and the slot width as
        // lineStartX, so inside this method lineMargin is that parameter, not the field.
        Rect goodsTitleRect = goodsChildRectMap.get("goods_title_key");
        if (goodsTitleRect == null) {
            return;
        }
        // Nothing is drawn when the layout has no title rect or the field has no goods name
        // column.
        int nameIndex = printField.getColumnIndex(FieldKey.goodsName);
        if (nameIndex < 0 || nameIndex >= datas.size()) {
            return;
        }
        float startX = goodsColumnLeft(printField, nameIndex);
        printField.printFieldParam.printTextX = startX;

        boolean hasTitleEN = !TextUtils.isEmpty(printField.titleEN);

        // Highlights the selected detail row: the whole same-size group when one of its rows is
        // selected, plus any repeat copy. currentRect keeps the last rect painted for
        // drawDavideRect, or an empty rect when no detail row is selected.
        Rect tempRect = goodsChildRectMap.get(currentSelectKey);
        if (tempRect != null) {
            drawRectPaint.setStyle(Paint.Style.FILL);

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
            // The line above the titles sits half a rule slot above the title rect; the one below
            // sits one slot under it.
            float lineY = goodsTitleRect.top - lineMargin / 2;
            drawLine(marginLeft, lineY, width - marginRight, lineY);
        }

        float y = goodsTitleRect.bottom;
        String suffix = "";
        // 商品列标题
        drawGoodsColumnText(titles, printField.printFieldParam.printTitleTextSize, printField.titleTextSize, lineStartX, printField, y, suffix, "goods_title_key");
        // English column titles are drawn one title size above the main titles, both inside the
        // title rect.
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
            // Product type row: the text is centred and a line runs from each margin up to 3
            // pixels from it, half a text size above the row bottom. For a 384-pixel canvas and
            // 60-pixel text the text starts at 162.
            int typeLineY = (int) (typeRect.bottom - typeTextSize / 2);
            measurePaint.setTextSize(typeTextSize);
            float typeWidth = measurePaint.measureText(productText);
            float typeStartX = width / 2f - typeWidth / 2;
            drawLine(marginLeft, typeLineY, typeStartX - 3, typeLineY);
            drawLine(typeStartX + typeWidth + marginLeft + 3, typeLineY, width - marginRight, typeLineY);
            drawText(productText, typeStartX, typeRect.bottom, typeTextSize, productField);
        }

        // With the goods break field shown, the name moves onto its own row and the name column is
        // blanked in the column rows.
        PrintField goodsBreakField = getPrintFiled(FieldKey.goodsBreak.key);
        boolean lineBreak = goodsBreakField != null && goodsBreakField.show;

        Rect priceRect = goodsChildRectMap.get(FieldKey.attrs.key);
        PrintField attrsField = getPrintFiled(FieldKey.attrs.key);
        //绘制商品的属性 【属性】 && 【属性单价】

        PrintField atrrDemoPrice = getPrintFiled(FieldKey.showAttrPrice.key);
        // Attribute price suffix: " +" and the price demo text when that field is shown, otherwise
        // empty.
        String pricePrefix = atrrDemoPrice != null && atrrDemoPrice.show ? " +" + atrrDemoPrice.demoText : "";
        if (priceRect != null) {
            drawTicketTextBySize(attrsField, attrsField.demoText + pricePrefix, startX, priceRect.bottom, attrsField.printFieldParam.printTextSize, attrsField.textSize);
        }

        String goodsName = datas.get(nameIndex);
        boolean hasSubName = !TextUtils.isEmpty(printField.demoTextEn);
        // Own-row name: drawn from the left margin at the name rect bottom with a "1、" subtitle
        // one size higher; when there is no separate attribute row the attributes follow after a
        // slash.
        if (lineBreak) {
            //换行：商品名称单独一行，从左侧开始绘制
            Rect nameRect = goodsChildRectMap.get(FieldKey.goodsName.key);
            //绘制其他语言副标题
            if (hasSubName) {
                String subName = "1、" + printField.demoTextEn;
                float subY = nameRect.bottom - printField.printFieldParam.printTextSize;
                drawText(subName, marginLeft, subY, printField.printFieldParam.printTextSize, printField);
            }
            //附加: 属性/属性单价
            String suffix2 = attrsField != null ? "/" + attrsField.demoText + pricePrefix : "";
            drawText(priceRect != null ? goodsName : goodsName + suffix2, marginLeft, nameRect.bottom, printField.printFieldParam.printTextSize, printField);
            // Blanking the name entry stops drawGoodsColumnText from drawing it again in the
            // column row.
            datas.set(nameIndex, "");
        }

        String suffix1 = "";
        // Column row holding the name; without a break it gets the subtitle above and, when there
        // is no attribute row, the attributes after a slash.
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

        // Each optional detail row below is drawn from the left edge of the name column at the
        // bottom of its rect, and only when the size pass created that rect.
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

        // The repeated product type row replaces the product word with the package word, in the
        // same centred layout with side lines.
        typeRect = repeatRectMap.get(FieldKey.productType.key);
        if (typeRect != null) {
            PrintField typeField = getPrintFiled(FieldKey.productType.key);
            String tao = I18nUtils.getString(R.string.product);
            String raw = I18nUtils.getString(R.string.tao_can_2);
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
            // The package title keeps the part of the goods name after the first "、", numbered
            // "2、", with the field's default demo name replaced by the localised package name;
            // without "、" it is the package name alone.
            String[] arr = goodsName.split("、");
            if (arr.length > 1) {
                title = "2、" + arr[1].replace(FieldKey.goodsName.demoText, I18nUtils.getString(R.string.duo_ren_tao_can));
            }
        }
        // '-------------多人套餐  ---------------'
        rect = goodsChildRectMap.get("goods_pkg_title_key");
        // With a separate package title row the title is drawn there and the name column blanked;
        // otherwise the title becomes the name column's text in the package row.
        if (rect != null) {
            drawTicketTextBySize(printField, title, marginLeft, rect.bottom, printField.printFieldParam.printPkgTitleTextSize, printField.pkgTitleTextSize);
            datas.set(nameIndex, "");
        } else {
            datas.set(nameIndex, title);
        }


        rect = goodsChildRectMap.get("goods_pkg_key");
        if (rect != null) {
            drawGoodsColumnText(datas, printField.printFieldParam.printPkgTextSize, printField.pkgTextSize, lineStartX, printField, rect.bottom, "", "goods_pkg_key");
        }

        // Package child title: an optional prefix plus the package child text, with the attributes
        // appended when there is no separate attribute row.
        PrintField pkgPrefixField = getPrintFiled(FieldKey.showPackagePre.key);
        boolean showAddText = pkgPrefixField != null && pkgPrefixField.show;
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
        // The repeat rects are copies of the attribute, description, memo and cancel rows placed
        // after the package rows, drawn with the same texts.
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
            // Closing line half a slot above the block bottom, raised further by the empty bottom
            // lines; bottom 500, slot 20 and one empty line put it at 470.
            int lineY = (int) (rect.bottom - lineMargin / 2 - printField.emptyBottomLineCount * lineMargin);
            drawLine(marginLeft, lineY, width - marginRight, lineY);
        }
    }

    /**
     * Moves the rect down by half the field lineMargin and insets its sides by the paint's stroke
     * width before filling it.
     */
    private void drawGoodsSelectRect(Rect rect, Paint drawRectPaint) {
        drawRectPaint.setColor(rectBgColor);
        int goodsMargin = lineMargin / 2;
        Rect target = new Rect((int) (rect.left + drawRectPaint.getStrokeWidth()),
                rect.top + goodsMargin,
                (int) (rect.right - drawRectPaint.getStrokeWidth()),
                rect.bottom + goodsMargin);
        canvas.drawRect(target, drawRectPaint);
    }

    /**
     * Left edge of a goods column: the left margin for the first column, otherwise 2 pixels right
     * of the divider before it (2 when that divider does not exist).
     */
    private float goodsColumnLeft(PrintField field, int nameIndex) {
        return nameIndex == 0 ? marginLeft : getDavideLineX(createDavideId(field.key, nameIndex - 1)) + 2;
    }

    /**
     * Draws one row of goods column texts at baseline widthTxt. Each entry gets a default X (the
     * name at printTextX, the first at the margin, the last right-aligned, middle ones centred or
     * before a divider), which the template's per-column alignment then replaces. The name column,
     * when it is not first, is clipped to its bounds, and the first column is masked where it
     * crosses the first divider; title is the rect key that picks the mask colour.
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
                    // Right alignment is used only when it does not start left of the previous
                    // divider.
                    if (!(tempX < startX)) {
                        startX = tempX;
                    }
                } else {
                    startX = endX + (columnWidth / 2 - txtWidth / 2);
                    float lineX = getDavideLineX(createDavideId(goodsKeyInfo.key, i));
                    if (lineX != 0) {
                        startX = lineX - txtWidth - 2;
                    }
                }
            }

            //控制是否打印居中，居前，居右
            if (columnAlign != null) {
                // Aligns within the column bounds and clamps to the left bound; for bounds 100 to
                // 200 and 40-pixel text, left gives 100, centre 130 and right 160.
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

            if (isNeedDrawLeft) {
                canvas.save();
                // The clip reaches two text sizes above the baseline and one lineMargin below it,
                // so double-height text is not cut vertically.
                canvas.clipRect(startX, widthTxt - textSizeName * 2,  startX2, widthTxt + lineMargin);
            }

            drawTicketTextBySize(goodsKeyInfo, dishTxt, startX, widthTxt, textSizeName, langCode);

            if (isNeedDrawLeft) {
                canvas.restore();
            }

            //这一列，底色为白色
            if ( i == 0) {
                // The first column's overflow past its divider is masked in the colour
                // drawDavideRect chooses.
                float davideLineX = getDavideLineX(createDavideId(goodsKeyInfo.key, i));
                float textWidth = measurePaint.measureText(dishTxt);
                drawDavideRect(title, davideLineX, textWidth, textSizeName, widthTxt);
            }

        }
    }

    /**
     * Masks first-column text that, with both margins, reaches past the divider. The colour is the
     * highlight when the goods name is selected or the selection rect holds the point 5 pixels
     * above the baseline; white when the goods name is not the expanded parent; for same-size rows
     * the highlight unless the title row is selected; white in any other case.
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
     * Draws a title row and two name rows (the given name and a "2、" copy), with attribute, memo
     * and cancel rows under each, computing every Y upward from printTextY. Only column 0 draws
     * the detail rows and the masks; other columns draw just the two names, moved down by the
     * break height.
     */
    private void drawGoodTitleAndName(float widthTxt, float widthTxt1, PrintField goodsTitleKeyInfo, String title, String name, float nextTextY, float rowBottomTextHeight,
                                      int i,
                                      float titleTextWidth, float nameTextWidth) {
        String goodsName =  name;
        float expectX = goodsTitleKeyInfo.printFieldParam.printTextY;
        float titleTextSize = goodsTitleKeyInfo.printFieldParam.printTextSize;

        drawText(title, widthTxt, nextTextY ,
                goodsTitleKeyInfo.printFieldParam.printTextSize, goodsTitleKeyInfo);
        if (goodsTitleKeyInfo.rowBottomLineCount <= 0) {
            rowBottomTextHeight = 0;
        }

        // The second name keeps the text after the first "、" with a "2、" prefix; a name without
        // "、" is repeated unchanged.
        if (name.contains("、")) {
            String[] array = name.split("、");
            if (array.length > 1) {
                goodsName = "2、" + array[1];
            }
        }

        // Each optional row adds its text size plus lineMargin when shown and 0 otherwise; the
        // sums are doubled below because every row repeats under both names.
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

            // Baseline of the first name: back from printTextY by both copies of every row, two
            // lineMargins, the title size, both break heights and the bottom allowance, then
            // forward by one lineMargin.
            float nameY = expectX - cancelDishReasonHeight * 2
                    - cashierMemoHeight * 2
                    - userMemoHeight * 2
                    - attrHeight * 2;

            nameY = nameY - (2 * lineMargin) - titleTextSize - breakLineHeight * 2 - rowBottomTextHeight
                    + lineMargin;
            float himaAttrY = nameY + attrHeight + breakLineHeight;
            float himaUserMemoY = himaAttrY + userMemoHeight;
            float himaCashierMemoY = himaUserMemoY + cashierMemoHeight;
            float himaReasonY = himaCashierMemoY + cancelDishReasonHeight;

            // The second name sits one title size, the bottom allowance and a lineMargin below the
            // last row of the first group.
            float kuohaoTitleY = himaReasonY + titleTextSize + rowBottomTextHeight + lineMargin;
            float kuohaoAttrY = attrHeight + kuohaoTitleY + breakLineHeight;
            float kuohaoUserMemoY = kuohaoAttrY + userMemoHeight;
            float kuohaoCashierMemoY = kuohaoUserMemoY + cashierMemoHeight;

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
                    drawDisAbleText("[" + cancelDishReasonKey.demoText + "]", widthTxt1, expectX,
                            cancelDishReasonKey.printFieldParam.printTextSize, cancelDishReasonKey);
                }

                //这一列，底色为白色
                float davideLineX = getDavideLineX(createDavideId(goodsTitleKeyInfo.key, i));
                // With a goods break the masks are skipped by treating the divider as absent.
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
            // Without attributes the same stacking is done without the attribute rows.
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
        // Height of the cashier memo row, its text size plus lineMargin, or 0 when the field is
        // missing or hidden.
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
        // Same rule for the user memo row.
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
        // Same rule for the cancel reason row.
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
        // The break row uses the goods name's text size, not the break field's, plus lineMargin.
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
        // Same rule for the attribute row.
        PrintField attrKey = getPrintFiled(FieldKey.attrs.key);
        if (attrKey != null && attrKey.show) {
            return attrKey.printFieldParam.printTextSize + lineMargin;
        }
        return 0;
    }

    /**
     * Top of the goods block for its hit rect: back from the baseline by two name rows with their
     * lineMargins and both copies of each optional row, then one allowance each for bottom and top
     * lines, one allowance plus lineMargin for a product type row, and two break rows.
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

    /**
     * Builds the percentage handle of a divider. Measuring with UNSPECIFIED specs gives a measured
     * width without layout; the handle is measured once, with the text "99%".
     */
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
     * Finds a button by id: the map key is the id text before the first underscore and the button
     * must match the full id; null when the map is empty or nothing matches.
     */
    public DavideButton getDavideBtn(String btnIndex) {
        if (davideViewMap.isEmpty()) {
            return null;
        }
        String[] array = btnIndex.split("_");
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
     * X of a divider in pixels, 0 when there is none; every caller treats 0 as no divider.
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

    /**
     * Divider position as a fraction of the width, 0 when there is none.
     */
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
     * Stores column percentages on team keys from their dividers: each column is the difference
     * between neighbouring cumulative fractions, truncated to an int, and the last takes what is
     * left of 1. Dividers at 0.25 and 0.75 give 25, 50 and 25.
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
     * Writes column percentages of non-team fields to the template: the goods name uses the
     * rounded widths from getGoodsColumnWidths, other fields the truncated differences as in
     * saveTeamInfo.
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
     * Column percentages for the goods name: the template's values, cloned so the stored array
     * stays unchanged, unless there are exactly templateTotal - 1 dividers. Then each divider is
     * rounded to a whole percent, columns are the differences and the last takes what is left of
     * 100, so dividers at 0.33 and 0.67 give 33, 34 and 33.
     */
    public int[] getGoodsColumnWidths(int templateTotal) {
        int[] percentArray = template.getColumnPerByCount(templateTotal);
        percentArray = percentArray.clone();
        ArrayList<DavideButton> btnList = davideViewMap.get(FieldKey.goodsName.key);
        if (btnList == null || btnList.size() != (templateTotal - 1)) {
            return percentArray;
        }
        int start = 0;
        for (int i = 0; i < btnList.size(); i++) {
            DavideButton button = btnList.get(i);
            int lineX = Math.round(button.valuePer * 100);
            percentArray[i] = lineX - start;
            start = lineX;
        }
        percentArray[templateTotal - 1] = 100 - start;
        return percentArray;
    }

    /**
     * Makes the next layout rebuild the goods dividers from the template percentages.
     */
    public void resetGoodsColumnDividers() {
        davideViewMap.remove(FieldKey.goodsName.key);
        isReCount = true;
    }
    /**
     * Top and bottom margins from the size passes; drawValidLabel builds its table between them.
     */
    public int marginTop;
    public int marginBottom;

    /**
     * Builds a field's column dividers from column percentages. An existing list is kept when it
     * has one entry fewer than the field's column titles and isReCount is off. A field with fewer
     * than two columns, or whose percentages do not match the column count, loses its dividers.
     */
    private void handleDavideButton(PrintField next) {

        if (davideViewMap.get(next.key) != null && davideViewMap.get(next.key).size() + 1 == next.columTitleList().size() && !isReCount) {
            return;
        }
        isReCount = false;
        // 先寻找每个title对应的矩形范围的顶点

        float lineY;
        float lineBottomY;
        Rect rect = fieldRectMap.get(next.key);
        if (rect == null) return;
        // lineY holds the rect bottom, which becomes each divider's lower end; lineBottomY holds
        // the rect top.
        lineY = rect.bottom;
        lineBottomY = rect.top;

        int davideNum;
        // A team's column count is its visible members; a team with none keeps its old dividers.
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
        if (davideNum < 2) {
            // 小于两个元素不做分割处理
            davideViewMap.remove(next.key);
            return;
        }


        int[] columPerList;
        if (next.isTeamKey) {
            // Teams use their own saved percentages when these match the count, otherwise the
            // template's; other fields always use the template's.
            if (next.percentage == null || next.percentage.length != davideNum) {
                columPerList = template.getColumnPerByCount(davideNum);
            } else {
                columPerList = next.percentage;
            }

        } else {
            columPerList = template.getColumnPerByCount(davideNum);
        }


        if (columPerList == null || columPerList.length != davideNum) {
            davideViewMap.remove(next.key);
            return;
        }
        ArrayList<DavideButton> davideList = new ArrayList<>();
        int temPer = 0;
        // One divider after each column but the last, at the running sum of percentages; [30, 40,
        // 30] on 400 pixels gives dividers at 0.30 and 0.70, x 120 and 280. A zero-percent column
        // adds none, since it would land on the previous divider's X.
        for (int i = 0; i < columPerList.length - 1; i++) {
            int per = columPerList[i];
            if (per == 0) {
                continue;
            }
            temPer += per;
            // The fraction is rounded HALF_UP to two decimals through BigDecimal.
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
            // The handle is centred on the divider. For a plain field it sits just inside the top
            // of the rect and the line starts 2 pixels below it; for a team it sits above the top
            // edge and the line starts at the edge.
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

    /**
     * Draws each divider line and its handle. The canvas is moved to the first handle's top-left
     * and then right by the distance between handles, so later lines are given relative to the
     * previous move; handleDavideButton gives all handles of one field the same lineTop and
     * lineBottom, which this relies on.
     */
    private void drawDavideButton(PrintField next) {
        if (davideViewMap.isEmpty()) return;
        // 组合子项使用所属组合字段的分割按钮
        PrintField davideField = next.isTeamChild ? getPrintFiled(next.teamKey) : next;
        // Team members use their team key's dividers.
        ArrayList<DavideButton> btnList = davideViewMap.get(davideField.key);
        if (btnList == null) return;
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
            textView.layout(0, 0, width, height);

            if (i == 0) {
                drawDavideLine(lineX, btn.lineTop, lineX, btn.lineBottom);
                canvas.translate(left, btn.lineTop - height);
            } else {
                // 画布已平移到上一个按钮的位置
                float translateX = lineX - originLeft;
                // In the moved coordinates y = height is the first handle's lineTop, so the line
                // runs from lineTop to lineBottom like the first one.
                drawDavideLine(translateX, height, translateX, btn.lineBottom - btn.lineTop + height);
                canvas.translate(left - originLeft, 0);
            }

            textView.draw(canvas);
            originLeft = left;
        }

        canvas.restore();
    }

    /**
     * Divider id: field key, "_davide_line-", then the column index.
     */
    public String createDavideId(String key, int index) {
        return key + "_davide_line-" + index;
    }

    /**
     * Moves a divider to x pixels and recomputes its fraction rounded HALF_UP to two decimals, so
     * x 150 on a 400-pixel width gives 0.38; the handle rect is re-centred on the new fraction.
     */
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
     * Returns the index after the first "-" of an id built by createDavideId, so
     * "name_davide_line-2" gives 2, or -1 for an empty id.
     */
    public int getBtnIndex(String btnId) {
        if (TextUtils.isEmpty(btnId)) return -1;
        String regex = "-";
        String[] split = btnId.split(regex);
        return Integer.parseInt(split[1]);
    }

    /**
     * Normal draw without the custom flag, so horizontal team members print their title.
     */
    private void drawText(String text, float x, float y, float size, PrintField printField) {
        drawText(text, x, y, size, printField, false);
    }

    /**
     * Draws text for an enabled field. The shared paint is fully set here on every call: "04"
     * doubles the horizontal scale, the bold flags choose fake bold and stroke, and the price
     * field is struck through. Multi-line fields use a StaticLayout, printed fields with an offset
     * wrap to two lines, the rest draw one line, and "05" stretches text vertically by 2 around
     * the draw point.
     */
    private void drawText(String text, float x, float y, float size, PrintField printField, boolean custom) {

        if (!printField.printFieldParam.enable) return;

        // Wholesale goods get dashed lines on both sides of a centred gap before the text.
        if (isRightField(printField.key, FieldKey.wholesaleGoods)) {
            drawMiddleLineText(y, size, printField);
        }

        if (printField.textSize.equals("04")) {
            paint.setTextScaleX(2f);
        } else {
            paint.setTextScaleX(1f);
        }

        paint.setTextSize(size);
        paint.setColor(Color.BLACK);
        if (printField.isBold) {
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        } else if (printField.isBoldMax) {
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Extra-bold stroke is size / 30 truncated, at least 1: size 48 gives 1 and size 72
            // gives 2.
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

        // The layout's top is placed at y - size so its first line ends near the given baseline.
        if (printField.heightRange > 0) {
            StaticLayout staticLayout = getStaticLayout(text, printField);
            canvas.save();
            float offsetY = y - size;
            // Scaling by 2 around the layout's top-left makes "05" layouts grow downward from
            // there.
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
            // Type "013" keeps the given X; other layouts start wrapped text at the left margin.
            float offsetX = "013".equals(template.getType()) ? x : marginLeft;
            if (printField.textSize.equals("05")) {
                canvas.scale(1, 2, offsetX, offsetY);
            }
            canvas.translate(offsetX, offsetY);
            staticLayout.draw(canvas);
            canvas.restore();
        } else {
            // Vertical team members get their prefix and its indent; horizontal team members draw
            // their title instead of the given text unless custom is set.
            if (printField.isTeamChild) {
                PrintField parentField = getPrintFiled(printField.teamKey);

                if (parentField.isVerticalTeam()) {
                    if (!printField.isTeamKey) {
                        text = printField.printFieldParam.itemTeamPreFix + text;
                        x += printField.printFieldParam.teamPreFixesX;
                    }

                } else if (!custom) {
                    text = printField.title.trim();
                }
            }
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
        // Draws two dashed lines half a text size above the baseline: from the left margin to 2
        // pixels before a gap of printTextWidth centred on the canvas, and from 2 pixels after it
        // to the right margin. For width 400 and a 100-pixel text the gap runs from 148 to 252.
        float textWidth = printField.printFieldParam.printTextWidth;
        int middleTextWidth = width;
        float halfTextWidth = textWidth / 2;
        float alignPadding = 2f;
        // drawValidLabel clears the path effect on this shared paint, so it is set again here.
        drawLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 2}, 0));
        canvas.drawLine(marginLeft, (y - (size / 2f)), ((middleTextWidth / 2f) - halfTextWidth - alignPadding), (y - (size / 2f)), drawLinePaint);
        canvas.drawLine(((middleTextWidth / 2f) + halfTextWidth + alignPadding), (y - (size / 2f)), width - marginRight, (y - (size / 2f)), drawLinePaint);
    }

    /**
     * Lays text out in printTextWidth with the field's alignment and 0.85 line spacing, keeping at
     * most heightRange lines. A zero-width space after each digit allows breaks inside long
     * numbers. With more lines, the text is cut at the end of line heightRange and laid out again
     * with padding included.
     */
    private StaticLayout getStaticLayout(String text, PrintField printField) {
        try {
            // If the replacement throws, the failure is logged and the text is laid out as given.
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
        // getLineEnd takes a zero-based line, so heightRange - 1 is the last line kept.
        if (staticLayout.getLineCount() > printField.heightRange) {
            String subStr = text.substring(0, staticLayout.getLineEnd(printField.heightRange - 1));
            staticLayout = new StaticLayout(subStr, paint, (int) printField.printFieldParam.printTextWidth, align, spacingMult, spacingAdd, true);
        }
        return staticLayout;
    }

    /**
     * Like getStaticLayout, but left-aligned across the printable width (the field width for type
     * "013") and cut to at most two lines, since getLineEnd(1) ends the second line.
     */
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
        if (staticLayout.getLineCount() > 1) {
            String subStr = text.substring(0, staticLayout.getLineEnd(1));
            staticLayout = new StaticLayout(subStr, paint, lineWidth, align, spacingMult, spacingAdd, true);
        }
        return staticLayout;
    }

    /**
     * Draws text without the enabled check, extra-bold stroke or strike-through; "04" and "05"
     * replace the given size with the default size in pixels.
     */
    private void drawDisAbleText(String txt, float startX, float startY, float textSize, PrintField printField) {
        paint.setTextSize(textSize);
        if (printField.textSize.equals("04")) {
            paint.setTextSize(PrintUtils.textSpToPx(defaultSize));
            paint.setTextScaleX(2f);
        } else {
            paint.setTextScaleX(1f);
        }
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(printField.isBold);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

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

    /**
     * Draws goods detail text with a size code passed apart from the field's own, so each detail
     * row can use its own code; "04" and "05" use the default size, and the bold flags follow the
     * field.
     */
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
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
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

    /**
     * Label size pass. Type "013" goes to handleValidCanvasSize. Otherwise margins are 1 mm top
     * and bottom, 2 mm left and 1 mm plus 3 pixels right, hidden or empty static text fields are
     * dropped, and visible fields are laid out top-down from the top margin. The result is the
     * label size in pixels.
     */
    public Size handleLabelCanvasSize() {

        if ("013".equals(template.getType())) {
            return handleValidCanvasSize();
        }


        float canvasWidth = PrintUtils.mmToPx(labelSize.getWidth());
        float canvasHeight = PrintUtils.mmToPx(labelSize.getHeight());
        float marginMmPx = PrintUtils.mmToPx(allMarginMM);
        int marginPx = (int) marginMmPx;


        int marginLpx = (int) (marginMmPx * 2);
        // 保证上下左右留白
        int offsetY = 3;

        marginBottom = marginPx;
        marginTop = marginPx;
        marginLeft = marginLpx;
        marginRight = marginPx + offsetY;

        float currH = 0;
        currH += marginMmPx;
        printFieldList = new ArrayList<>(getPrintFieldList());

        // Removal works on the working copy, so the template's list keeps those fields.
        Iterator<PrintField> iter = printFieldList.iterator();
        while (iter.hasNext()) {
            PrintField printField = iter.next();
            if (printField.fieldId == FieldKey.labelStaticText && (!printField.show || TextUtils.isEmpty(printField.customTitle))) {
                iter.remove();
            }
        }
        for (PrintField next : printFieldList) {
            // 非价签时跳过条形码字段
            if (isRightField(next.key, FieldKey.goodsBarNum) && !isPriceLabel()) {
                // Bar number fields are skipped outside price labels; their digits print under the
                // barcode.
                continue;
            }
            // An empty size code hides the field.
            if (next.textSize.equals("")) {
                next.show = false;
            }
            if (isRightField(next.key, FieldKey.mealCode)) {
                next.printFieldParam.showTitle = false;
            }
            // Preview shows today's date for the production time; the print time gets its
            // formatted text plus a space, and its title is hidden on "011" templates.
            if (isRightField(next.key, FieldKey.produceTime) && !isPrint) {
                next.demoText = StringHelp.currentShortDateYear();
            }

            if (isRightField(next.key, FieldKey.printTime)) {
                next.demoText = PrintUtils.getLabelPrintTime(next) + " ";
                if ("011".equals(templateType)) {
                    next.printFieldParam.showTitle = false;
                }
            }

            // Only "012" templates read title visibility from field extras here.
            applyPrePackageShowTitleConfig(next);

            // In preview the invoice description gets a localised sample text.
            if (!isPrint && isRightField(next.key, FieldKey.invoiceDesc)) {
                next.demoText = I18nUtils.getUniString(R.string.invoice_desc_str, template.getMainLocale(), "20");
            }

            // Visible fields are laid out in order, each returning the Y where the next starts,
            // and marked initialised so onDraw draws them.
            if (next.show) {
                if (imageKeyList.contains(next.key)) {
                    currH = handleImageHeight(next, currH);
                } else {
                    currH = handleSingleItemSize(next, currH);
                }
                next.printFieldParam.isInit = true;
            }
        }

        // Overlong fields are fitted by autoComposeField only when printing, not for isJpLabel
        // labels, and only with at least one field.
        if (isPrint && !isJpLabel && !printFieldList.isEmpty()) {
            autoComposeField(canvasHeight);
        }
        return new Size((int) canvasWidth, (int) canvasHeight);
    }


    /**
     * Lays out a label at the label pixel size with 1 mm plus 3 pixels side margins; each visible
     * field is measured from the same start height and counted into shouCount.
     */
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
                handleSingleItemSize(next, currH);
                next.printFieldParam.isInit = true;

                shouCount++;
            }
        }
        return new Size(jPWidth, jPHeight);
    }


    /**
     * Size pass for type "013": equal side margins of 1 mm plus 3 pixels, each visible field
     * measured from the same start height and counted into shouCount; drawValidLabel later assigns
     * the Y of every row.
     */
    public Size handleValidCanvasSize() {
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

    /**
     * Draws type "013" as a table: the invoice name pinned under the top margin, the print index
     * on the bottom margin, and the other visible fields in equal-height rows with separators, a
     * title column as wide as the widest title, and a rounded outer border. Values too wide for
     * their cell wrap to two lines when the row has room.
     */
    private void drawValidLabel() {
        drawLinePaint.setColor(Color.BLACK);
        drawLinePaint.setPathEffect(null);
        drawLinePaint.setStrokeWidth(1);

        // count starts as the visible field count from the size pass; each pinned item that is
        // shown is taken out of it.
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

        // Row height is the space between the pinned items, minus one lineMargin, split evenly.
        // For height 240, margins 8, pinned sizes 24, lineMargin 8 and 5 visible fields, count is
        // 3 and rows are 56 pixels, starting at 40 and ending at 96, 152 and 208.
        float labelLineHeight = (labelTitleHeight - lineMargin) / count;

        // Width left after both margins; the title column is later taken from it.
        float validLabelX = validWidth - marginRight - this.marginLeft;
        List<Float> labelWidthList = new ArrayList<>();
        float rowBottom = labelHeight;// 当前行底部位置

        // 计算标题内容
        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField item = printFieldList.get(i);
            if (!item.show) {
                continue;
            }
            if (item.key.equals(FieldKey.invoiceName.key) || item.key.equals(FieldKey.printIndex.key)) {
                continue;
            }
            if (item.textSize.equals("04")) {
                measurePaint.setTextScaleX(2);
            } else {
                measurePaint.setTextScaleX(1);
            }
            measurePaint.setFakeBoldText(item.isBold);
            measurePaint.setTextSize(item.printFieldParam.printTextSize);
            // Titles use a fixed 18 sp size; values keep their own size.
            item.printFieldParam.titleSize = PrintUtils.textSpToPx(18);
            rowBottom += labelLineHeight;
            item.printFieldParam.titleWidth = measurePaint.measureText(item.title);
            labelWidthList.add(item.printFieldParam.titleWidth);
            item.printFieldParam.printTextWidth = measurePaint.measureText(getValidLabelText(item));
            // The baseline centres the value in its row: row bottom minus half the row height plus
            // half the text size, so a 56-pixel row ending at 96 with size 20 gives 78.
            item.printFieldParam.printTextY = rowBottom -
                    (labelLineHeight / 2f - item.printFieldParam.printTextSize / 2f);

            // A separator goes under each row that ends above the table bottom, where the border
            // already runs.
            if (rowBottom < validLineHeight) {
                canvas.drawLine(marginLeft, rowBottom, validWidth - marginRight, rowBottom, drawLinePaint);
            }
        }

        Collections.sort(labelWidthList);
        float labelWidth = marginLeft;
        if (!labelWidthList.isEmpty()) {
            // Title column edge: widest title plus the left margin and one lineMargin, where the
            // vertical divider is drawn.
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
            if (item.printFieldParam.titleWidth > 0) {
                float titlePrintX = marginLeft + lineMargin / 2f;
                drawText(item.title, titlePrintX, item.printFieldParam.printTextY, item.printFieldParam.titleSize, item);
                // A wrapped value sets offset 2, which makes drawText use the two-line layout when
                // printing, narrows to the cell and moves up so both lines fit; size 20 with
                // lineMargin 8 rises 16 pixels.
                if (item.printFieldParam.printTextWidth > validValueWidth) {//超出范围 自动换行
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
                // The pinned items, and any field without a measured title, draw at their own
                // stored X and Y.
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
        // The remark fields return the user remark when one is set; every other case returns
        // demoText.
        if ((FieldKey.remark.key.equals(item.key)
                || FieldKey.topRemark.key.equals(item.key)
                || FieldKey.otherRemark.key.equals(item.key))
                && !TextUtils.isEmpty(item.remark)) {
            return item.remark;
        } else {
            return item.demoText;
        }
    }


    /**
     * Sorts by where each field's printed content ends: baseline plus any extra height below it.
     */
    private void sortPrintField(List<PrintField> list) {
        Collections.sort(list, new Comparator<PrintField>() {
            @Override
            public int compare(PrintField o1, PrintField o2) {
                return Float.compare(o1.printFieldParam.printTextY + fieldOffsetHeight(o1),
                        o2.printFieldParam.printTextY + fieldOffsetHeight(o2));
            }
        });
    }

    //记录各item的间距
    private void autoComposeField(float handleHeight) {

        //排序
        sortPrintField(printFieldList);

        // Records the free space above each field in order, its top minus the previous field's
        // bottom. Hidden fields, and fields with no text and no custom title, record 0 and leave
        // the previous bottom unchanged. A final entry holds the space between the last field and
        // the label bottom.
        gapList.clear();
        float fieldHeight = 0;
        for (int i = 0; i < printFieldList.size(); i++) {
            PrintField field = printFieldList.get(i);
            String[] arr = getCustomLabelTitleLines(field);
            if (!field.show || TextUtils.isEmpty(field.demoText) && arr.length == 0) {
                gapList.add(0F);
                continue;
            }

            // For text the top is the baseline minus text height and top lines; images use
            // printTextY as their top. Baseline 120, height 20, no lines and a previous bottom of
            // 80 give 20.
            float gapValue = field.printFieldParam.printTextY
                    - (isImage(field.key) ? 0 : fieldHeight(field) + fieldTopHeight(field))
                    - fieldHeight;
            // Custom title lines above the field take more of the gap.
            if (arr.length > 0) {
                gapValue -= fieldHeight(field) *
                        (arr.length - (field.fieldId == FieldKey.labelStaticText ? 1 : 0));
            }
            gapList.add(gapValue);
            fieldHeight = field.printFieldParam.printTextY + fieldOffsetHeight(field) + fieldBottomHeight(field);
        }
        PrintField lastField = printFieldList.get(printFieldList.size() - 1);
        gapList.add(handleHeight - (lastField.printFieldParam.printTextY + fieldOffsetHeight(lastField) +
                fieldBottomHeight(lastField)));
        // The second pass runs only when the first had to shrink text.
        if (findFieldGap(false)) {
            findFieldGap(true);
        }
    }

    /**
     * Moves fields with an index strictly between targetPosition and moveNum down by gapValue.
     */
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
        // Moves fields from moveNum up to, but not including, targetPosition by gapValue, which
        // callers pass negative to move up.
        for (int i = 0; i < list.size(); i++) {
            if (i < targetPosition && i >= moveNum) {
                PrintField currentField = list.get(i);
                currentField.printFieldParam.printTextY += gapValue;
            }
        }
    }

    //查找需要移动文字位置的item
    private boolean findFieldGap(boolean isReset) {
        // Handles every field wider than the canvas minus the left margin that is not yet wrapped.
        // It takes the first gap larger than its text size and wraps onto a second line, moving
        // the fields in between. With no such gap the first pass shrinks size and width to the
        // printable width, to no less than 0.707, and the second pass restores the saved size and
        // width. Returns whether any field found no gap.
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
                // Wrapping uses one text size of the chosen gap and narrows the field to the
                // printable width.
                if (j != gapList.size()) {
                    gapList.set(j, gapList.get(j) - gapValue);
                    field.printFieldParam.offset = 2;
                    field.printFieldParam.printTextWidth = width - marginLeft - marginRight;

                    // A gap below the field pushes the fields in between down; a gap above pulls
                    // those fields and the field itself up; the gap directly above only lifts the
                    // field.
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
                        // Fit ratio: a 480-pixel text for a 360-pixel printable width gives 0.75,
                        // while 600 pixels gives 0.6, raised to 0.707.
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
        // Space for blank and rule lines above, one slot of the field's style size each.
        float rtn = 0;
        float textSize = PrintUtils.textSpToPx(field.textStyleSize);
        if (field.rowLineCount > 0) {
            rtn += field.rowLineCount * textSize;
        }
        if (field.emptyLineCount > 0) {
            rtn += textSize * field.emptyLineCount;
        }
        return rtn;
    }

    /**
     * Space for blank and rule lines below, one slot of the field's style size each.
     */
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

    /**
     * Printed text height, doubled for "05".
     */
    private float fieldHeight(PrintField field) {
        if (field.textSize.equals("05")) {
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
        // Extra height below the baseline or image top: bar height plus the remark line for
        // barcodes, image height for logos and QR codes, and for text the second half of "05" text
        // and the extra lines of multi-line fields. For 3 lines at size 20 that is 60, or 100 when
        // "05".
        float rtn = 0;
        if (TemplateType.BarcodeKeyList.contains(field.key)) {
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
                    rtn = 2 * rtn * field.heightRange - rtn;
                } else {
                    rtn = field.printFieldParam.printTextSize * field.heightRange;
                }
            }
        }
        return rtn;
    }

    /**
     * Receipt size pass. It clears rects and dividers, sets 1 mm margins (right plus 3 pixels) and
     * lays out fields top-down: the goods name through handleGoodsNameHeight, team keys through
     * handleTeamHeight, other visible non-member fields as images or text. The height is the final
     * Y minus the trailing lineMargin plus twice the bottom margin, and preview with a cap returns
     * the cap instead.
     */
    public Size handleTicketCanvasSize() {
        fieldRectMap.clear();
        teamRectMap.clear();
        // An empty field list gives a zero size and nothing is laid out.
        if (getPrintFieldList().isEmpty()) {
            Log.d("PrintCanvas", "printFieldList.isEmpty(): ");
            return new Size(0, 0);
        }

        float height = 0;
        int width = this.width;
        float margin = PrintUtils.mmToPx(allMarginMM);
        marginBottom = marginTop = marginLeft = (int) margin;
        marginRight = (int) margin + 3;
        height += marginTop;

        davideViewMap.clear();

        for (PrintField item : getPrintFieldList()) {
            // kds units are disabled for drawing; the kds dish memo only gets its text size, since
            // it is placed together with the kds goods name.
            if (isRightField(item.key, FieldKey.kdsUnit)) {// 暂不支持kds单位打印，取消关系逻辑
                item.printFieldParam.enable = false;
                continue;
            }

            if (isRightField(item.key, FieldKey.kdsGoodsDishMemo)) {
                getTextSpToPx(item);
                continue;
            }
            if (item.textSize.equals("")) {
                item.show = false;
            }
            if (isRightField(item.key, FieldKey.goodsName)) {
                height = handleGoodsNameHeight(item, height);
                item.printFieldParam.isInit = true;
                continue;
            }
            // With SettingConst.isJpApp the bill QR code is not laid out.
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
            // In preview, layout stops once the cap is reached and the remaining fields are not
            // laid out in this pass.
            if (maxHeight != -1 && height >= maxHeight) {
                break;
            }
        }
        // A final Y of 500 with lineMargin 18 and margin 8 gives 498.
        float handleHeight = (height - lineMargin) + (marginBottom * 2);
        if (isPreview && maxHeight != -1) {
            handleHeight = (int) maxHeight;
        }
        return new Size(width, (int) handleHeight);

    }

    /**
     * Sets and returns a size from the default size: × 1.5 for "02", × 2 for "03" and "05",
     * unchanged otherwise.
     */
    private float getTextSpToPx(PrintField item) {
        float res;
        res = PrintUtils.textSpToPx(defaultSize);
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
        // Draws an image field with printTextY as its top edge. The bitmap itself is drawn only
        // outside printing; the remark is centred under a barcode or placed by alignment below the
        // image, and rule lines go above and below. QR extras are applied first so the size
        // matches the layout.
        if (TemplateType.QrKeyList.contains(field.key)) {
            handleImageExtra(field);
        }

        float imageX = field.printFieldParam.printTextX;
        if (!isPrint) {
            Bitmap imageBitmap = getImageBitmap(field, 1);
            if (imageBitmap != null) {
                canvas.drawBitmap(imageBitmap, imageX, field.printFieldParam.printTextY, paint);
            } else {
                XLog.i("PrintCanvas 注意，drawImageBitmap 的 imageBitmap= null");
            }
        }

        // Outside price labels the barcode's remark follows the bar number field: its digits and
        // style size when shown, nothing when hidden.
        if (isRightField(field.key, FieldKey.goodsBarCode) && !isPriceLabel()) {//barcode 需特殊处理
            PrintField barNum = getPrintFiled(FieldKey.goodsBarNum.key);

            if (barNum != null) {
                if (barNum.show) {
                    field.textStyleSize = barNum.textStyleSize;
                    field.remark = field.demoText;
                } else {
                    field.remark = "";
                }

            }
        }

        // The remark baseline is the image top plus the image height plus one text size.
        if (!TextUtils.isEmpty(field.remark) && !isPriceLabel()) {//图片下方打印备注
            float originSize = field.printFieldParam.printTextSize;
            measurePaint.setTextSize(originSize);
            float remarkPrintX = getImageRemarkPrintX(field, measurePaint.measureText(field.remark));
            drawText(field.remark, remarkPrintX,
                    field.printFieldParam.printTextY + getImageTypeHeight(field.fieldId) + originSize,
                    originSize, field);
        }
        // Rule slot: the field's style size on labels, the default size on receipts.
        float lineTextSize = PrintUtils.textSpToPx(isLabel ? field.textStyleSize : defaultSize);
        if (field.rowLineCount > 0) {
            for (int i = 0; i < field.rowLineCount; i++) {
                // Lines above are centred in slots going up from the image top; top 100 and slot
                // 20 give 90 and 70.
                float linePosition = field.printFieldParam.printTextY - (i + 1) * lineTextSize + lineTextSize / 2f;
                drawLine(marginLeft, linePosition, width - marginRight, linePosition);
            }
        }
        if (field.rowBottomLineCount > 0) {
            float remarkHeight = 0;
            if (!TextUtils.isEmpty(field.remark)) {// 存在备注情况，需要单独处理
                remarkHeight = lineMargin / 2f + field.printFieldParam.printTextSize;
            }
            for (int i = 0; i < field.rowBottomLineCount; i++) {
                // Lines below start after the image and remark; top 100, a 128-pixel QR, no remark
                // and slot 20 give 238 and 258.
                float linePosition = field.printFieldParam.printTextY + getImageTypeHeight(field.fieldId)
                        + remarkHeight + (i) * lineTextSize + lineTextSize / 2f;
                drawLine(marginLeft, linePosition, width - marginRight, linePosition);
            }
        }
    }

    /**
     * width here is the remark's text width and this.width the canvas width. Barcode remarks are
     * centred under the bitmap's real width when it exists, otherwise under the preview width.
     */
    private float getImageRemarkPrintX(PrintField field, float width) {
        if (TemplateType.BarcodeKeyList.contains(field.key)) {
            float XPosition = field.printFieldParam.printTextX;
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
        // Labels use the solid 1-pixel paint, receipts the dashed one.
        canvas.drawLine(startX, startY, stopX, stopY, isLabel ? noEffectLinePaint : drawLinePaint);
    }

    //使用effectLinePaint绘制单条线
    private void drawDavideLine(float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, effectLinePaint);
    }

    //绘制对齐位置辅助线
    private void drawPositionLine(float startX, float startY, float stopX, float stopY) {
        // Guide lines are drawn 2 pixels lower than asked, in the guide colour.
        positionLinePaint.setColor(positionLineColor);
        startY += 2;
        stopY += 2;
        canvas.drawLine(startX, startY, stopX, stopY, positionLinePaint);
    }

    /**
     * Lays out an image field and returns the Y below it. printTextY is the image top, placed half
     * a lineMargin and the blank and rule slots below the current Y; labels then apply saved
     * offsets and pull images back inside, receipts align by field. Below the top come the image
     * height, a remark line and the bottom slots, and in preview the hit rect is stored.
     */
    public float handleImageHeight(PrintField printField, float startHeight) {
        handleImageExtra(printField);
        float indexY = startHeight + lineMargin / 2f;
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
        // Slot size: the field's style size on labels, the default on receipts.
        float inputTextSize = defaultSize;
        float textSize = PrintUtils.textSpToPx(isLabel ? printField.textStyleSize : inputTextSize);
        if (printField.emptyLineCount > 0) {
            indexY = indexY + textSize * printField.emptyLineCount;
        }
        if (printField.rowLineCount > 0) {
            indexY = indexY + textSize * printField.rowLineCount;
        }
        printField.printFieldParam.printTextY = indexY;
        if (isLabel) {
            // A label image starting at or below the label height is moved to 16.
            if (indexY >= labelHeight) {
                printField.printFieldParam.printTextY = 16;
            }
            getImagePrintXByAlign(printField);
            // Both branches add the same local X offset; with no saved position and no offset, the
            // offset is reset to 0.
            if (!Float.isNaN(printField.pointX)) {
                printField.printFieldParam.printTextX += printField.printFieldParam.localPointX;
            } else if (printField.printFieldParam.localPointX != 0) {
                printField.printFieldParam.printTextX += printField.printFieldParam.localPointX;
            } else {
                printField.printFieldParam.localPointX = 0;
            }
            // Without a saved Y the first layout remembers its computed Y in localPointY and later
            // layouts reuse it; a saved Y always wins.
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
            // Positions off the label fall back to 8 pixels from the left, or 8 plus the text size
            // from the top.
            if (x < 0 || x > width) {
                printField.printFieldParam.printTextX = 8;
            }
            if (y < 0 || y > labelHeight) {
                printField.printFieldParam.printTextY = 8 + printField.printFieldParam.printTextSize;
            }
        } else {
            getImagePrintXByAlign(printField);
        }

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
            // The remark is reformatted through PrintUtils.getFieldRemark, and its size is the
            // slot size, × 1.5 for "02" and × 2 for "03".
            printField.remark = PrintUtils.getFieldRemark(printField, template);
            float textSize2 = textSize;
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
        // Kept in imageParams for callers; rects are only needed by the editor.
        imageParams.put(printField.key, printField);
        if (!isPrint) {
            handleImageRect(printField);
        }

        return indexY;
    }



    /**
     * 根据对齐方式计算打印X坐标
     */
    public void getImagePrintXByAlign(PrintField field) {
        // Sets printTextX from alignment and image width: logos use logoHeight (they are square),
        // QR codes QRHeight, barcodes the generated bitmap width plus 2 (0 when none), custom
        // images their computed width. A 128-pixel logo centred on 384 pixels starts at 128.
        float imageWidth = logoHeight;
        if (TemplateType.QrKeyList.contains(field.key)) {
            imageWidth = QRHeight;
        } else if (TemplateType.BarcodeKeyList.contains(field.key)) {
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
            x = width / 2.0f - imageWidth / 2.0f;
        } else if (field.align == TicketAlign.RIGHT) {
            x = width - marginRight - imageWidth;
        }
        field.printFieldParam.printTextX = x;
    }

    /**
     * 图片类型 Rect
     */
    public void handleImageRect(PrintField printField) {
        // Stores the touch and highlight rect of an image field. The local named bottom holds the
        // rect's top edge, half a lineMargin and the slots above the image; topY grows to its
        // lower edge through image, remark and bottom slots. Receipt rects span the full width;
        // label rects span the field's bitmap width from printTextX, or zero width without a
        // bitmap.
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
            left = (int) printField.printFieldParam.printTextX;
            Bitmap barcode = getImageBitmap(printField, 1f);
            right = barcode == null ? left : left + barcode.getWidth() + 2;
        }
        bottomRect = new Rect(left, (int) bottom, right, (int) topY + lineMargin / 2);
        fieldRectMap.put(printField.key, bottomRect);

        // The bar number shares the barcode's rect.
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
        // A button area at the right end of a rect, from 10 mm to 1 mm before its right edge, the
        // given height centred vertically and clamped inside the rect.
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
            // Returns the image for a field, from the cache when its size matches. A custom image
            // without a picture URL clears its cache entry and returns null. A recycled result
            // becomes null, and any other result is cached under the field key.
            clearImageCache(printField.key);
            return null;
        }
        Bitmap bitmap = null;
        if (TemplateType.QrKeyList.contains(printField.key)) {
            // The pay QR code, when the user model's isNotPayBarcode is true, becomes a square
            // bitmap of localised text.
            if (FieldKey.payQRCode == printField.fieldId && LoginCtrl.getInstance().getUserModel().isNotPayBarcode()) {
                String zhifuerweimakaiting = I18nUtils.getString(R.string.er_wei_ma_zhi_fu_wei_kai_tong);
                return PrintUtils.createTextBitmap(zhifuerweimakaiting, (int) (QRWidth * scale), (int) (QRWidth * scale));
            }
            bitmap = getCacheImage(printField.key, (int) (QRWidth * scale), (int) (QRWidth * scale));
            if (bitmap == null) {
                String text;
                // An empty demo text encodes a fixed digit string.
                if (TextUtils.isEmpty(printField.demoText)) {
                    text = "01234567890";
                } else {
                    text = printField.demoText;
                }
                bitmap = FyQRCodeUtil.createQRCodeBitmap(text,
                        (int) (QRWidth * scale), (int) (QRWidth * scale), false);
            }
        } else if (TemplateType.BarcodeKeyList.contains(printField.key)) {
            if (isPreview) {
                bitmap = getCacheImage(printField.key, (int) (barCodeWidth * scale), (int) (barCodeHeight * scale));
                if (bitmap == null) {
                    if (TextUtils.isEmpty(printField.demoText)) {
                        printField.demoText = "01234567890";
                    }
                    if (isRightField(printField.key, FieldKey.goodsBarCode)) {
                        // Preview makes a goods barcode 13 characters long so it can be drawn as
                        // EAN-13.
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
                // When printing, an empty code gives a blank bitmap of the barcode size, and a
                // 13-character goods barcode is drawn as EAN-13 only when PrintUtils.checkEan13
                // accepts it, otherwise as a generic barcode.
                String barCode = printField.demoText;
                if (TextUtils.isEmpty(barCode)) {
                    Log.d("getImageBitmap", "barCode == null :" + printField.key);
                    return Bitmap.createBitmap(barCodeWidth, barCodeHeight, Bitmap.Config.ARGB_8888);
                } else {
                    if (isRightField(printField.key, FieldKey.goodsBarCode)) {  // 价签条码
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
                    // When StringUtils.containsEn is true and the bitmap is more than 20 pixels
                    // narrower than the target, it is stretched horizontally to the target minus
                    // 20; a 345 target and a 200-pixel bitmap give a scale of 1.625.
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
            int bitMapWidth = Math.round(width * scale);
            bitMapWidth = Math.max(1, bitMapWidth);
            // Logos are cached by width; custom images pass a height of -1 so only the width must
            // match.
            bitmap = getCacheImage(printField.key, bitMapWidth, printField.fieldId == FieldKey.custImage ? -1 : (int) (logoHeight * scale));
            if (bitmap == null) {
                //小票logo
                bitmap = PrintUtils.getLogoImage(scale, width, logoHeight, mContext, printField);
            }
        }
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

    private Bitmap getCacheImage(String key, int width, int height) {
        // Printing never uses the cache, so every printed image is generated again.
        if (isPrint) {
            return null;
        }
        Bitmap bitmap = cacheBitmap.get(key);
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                cacheBitmap.remove(key);
                return null;
            }
            // A cached bitmap of another width, or of another height when a positive height is
            // given, is evicted.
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
        // Lays out a team and returns the Y after it. Horizontal teams take one row: blank and
        // rule slots, one title size (doubled for "05"), the English row, then a baseline shared
        // by the key and all members, the bottom slots and a lineMargin, with rect, team rect and
        // dividers stored. Vertical teams stack each visible member with handleTeamChildHeight
        // between the team's top and bottom slots and store the team rect.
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

            boolean hasShow = false;
            for (PrintField teamField : teamList) {
                if (teamField.show) {
                    hasShow = true;
                    break;
                }
            }
            // A horizontal team with no visible member takes no space.
            if (!hasShow) {
                return indexY;
            }
            if (printField.emptyLineCount > 0) {
                // Slot heights are truncated to whole pixels. From Y 100 with slot 20, one blank
                // and one rule line, a plain title, no English row and lineMargin 8, the baseline
                // is 160, one bottom line makes 180 and the result is 188.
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
                // Every member shares the team's baseline.
                teamField.printFieldParam.printTextY = printTextY;
            }
            indexY += lineMargin;

            // The rect is stored first because the team rect and handleDavideButton read it from
            // fieldRectMap.
            handleFieldRect(printField);
            if (printField.isTeamKey) {
                teamRectMap.put(printField.key, fieldRectMap.get(printField.key));
            }
            handleDavideButton(printField);
            printField.printFieldParam.isInit = true;

            return indexY;

        } else {
            int indexY = (int) startHeight;
            float textSize = PrintUtils.textSpToPx(defaultSize);

            // Members start below the team's blank and rule slots.
            float printTextY = startHeight + printField.emptyLineCount * textSize + printField.rowLineCount * textSize;

            for (PrintField teamField : teamList) {
                if (!teamField.show) continue;
                printTextY = handleTeamChildHeight(teamField, printTextY);
                teamField.printFieldParam.isInit = true;
            }
            printTextY = printTextY + printField.emptyBottomLineCount * textSize + printField.rowBottomLineCount * textSize;
            // The team rect spans the full width from the start Y to the end of the bottom slots.
            teamRectMap.put(printField.key, new Rect(0, indexY, width, (int) printTextY));
            return printTextY;
        }
    }

    /**
     * 单独联排行高
     */
    private float handleTeamChildHeight(PrintField teamField, float startHeight) {
        // One member row of a vertical team: size from the default, × 1.5 for "02" and × 2 for
        // "03", baseline one size below the start (two for "05"), X at the left margin, then a
        // lineMargin. From 140 with "02", slot 20 and lineMargin 8 the baseline is 170 and the
        // result 178.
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


    /**
     * 计算单个打印栏的位置和大小
     *
     * @param field 打印栏
     * @param oldY  当前的Y坐标
     * @return 该打印栏之后的Y坐标
     */
    private float handleSingleItemSize(PrintField field, float oldY) {
        // Column-title fields in the editor get two blank lines above, and hideTopEmpty remembers
        // that the configured count was 0; this changes emptyLineCount on the field itself.
        if (field.showColumnTitle && isEdit) {
            if (field.emptyLineCount == 0) {
                field.printFieldParam.hideTopEmpty = true;
            }
            //列标题固定上方留两行
            field.emptyLineCount = 2;
        }

        // Slot size for blank and rule lines: the field's style size on labels, the default on
        // receipts.
        float size = PrintUtils.textSpToPx(isLabel ? field.textStyleSize : defaultSize);

        //添加顶行
        if (field.emptyLineCount > 0) {
            oldY += size * field.emptyLineCount;
        }

        if (field.rowLineCount > 0) {
            oldY += field.rowLineCount * size;
        }
        // useWidth is the text size: the slot size, × 1.5 for "02" and × 2 for "03".
        float useWidth = size;
        //根据字体大小获取相对应的值
        if (field.textSize.equals("02")) {
            useWidth = (float) (size * 1.5);
        } else if (field.textSize.equals("03")) {
            useWidth = size * 2;
        }
        field.printFieldParam.printTextSize = useWidth;
        // Custom title lines take one field height each above the text, one fewer for static text.
        String[] customLines = getCustomLabelTitleLines(field);
        if (customLines.length > 0) {
            int addLine = (field.fieldId == FieldKey.labelStaticText ? 1 : 0);
            oldY += (fieldHeight(field) * (customLines.length - addLine));
        }
        boolean isDoubleEn = false;
        // The baseline sits one text size down, two for "05", and one more when a receipt field
        // has an English title above it.
        oldY += useWidth;
        if (field.textSize.equals("05")) {
            oldY += useWidth;
        }
        if (field.hasEnTitle() && !isLabel) {
            oldY += useWidth;
            isDoubleEn = true;
        }
        field.printFieldParam.printTextY = oldY;
        if (field.textSize.equals("04")) {
            measurePaint.setTextScaleX(2);
        } else {
            measurePaint.setTextScaleX(1);
        }
        measurePaint.setFakeBoldText(field.isBold);
        measurePaint.setTextSize(field.printFieldParam.printTextSize);

        boolean isRightField = isRightField(field.fieldId.key, FieldKey.companyNum);
        // The width is measured from the same text drawSingleField draws, so alignment and rects
        // match what is painted.
        if (field.titleAlign == 1) {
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
                    isRightField(field.key, FieldKey.topRemark) ||
                    isRightField(field.key, FieldKey.otherRemark)) &&
                    !TextUtils.isEmpty(field.remark)) {
                teamText = field.remark;
            }
            // kds count fields include the unit text when the unit is shown.
            teamText += checkExtraText(field);
            field.printFieldParam.printTextWidth = measurePaint.measureText(teamText);
        }
        if (isDoubleEn) {
            String detailStr = field.titleEN;
            field.printFieldParam.printEnTextWidth = measurePaint.measureText(detailStr);
        }

        // Multi-line fields use widthRange as their width when it is a number; -1 or 0 means the
        // canvas width minus the right margin.
        if (field.heightRange > 0) {
            if (!Float.isNaN(field.widthRange)) {
                field.printFieldParam.printTextWidth = (field.widthRange == -1 || field.widthRange == 0 ? width - marginRight : field.widthRange);
            }
        }


        if (field.showColumnTitle) {

            // Column fields put the demo row one lineMargin and one text size under the title row.
            if (!field.childList.isEmpty()) {
                oldY += lineMargin + field.printFieldParam.printTextSize;
            }
            // The kds dish memo takes its own row under the goods name, and kds count previews
            // become "1" followed by the unit when the unit is shown.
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
            // The baseline moves to the demo row.
            field.printFieldParam.printTextY = oldY;
        }

        // Labels: a baseline at or below the label height goes to 16 above it, the X is aligned,
        // and saved offsets then override the computed place, as in handleImageHeight.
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
            // Positions off the label fall back to 8 pixels in from the edge.
            if (posX < 0 || posX > width) {
                field.printFieldParam.printTextX = 8;
            }
            if (posY < 0 || posY > labelHeight) {
                field.printFieldParam.printTextY = 8 + field.printFieldParam.printTextSize;
            }
        } else {
            getPrintXByAlign(field);
        }


        // Bottom slots, then a lineMargin gap, follow the text.
        if (field.emptyBottomLineCount > 0) {
            oldY += size * field.emptyBottomLineCount;
        }

        //添加底行
        if (field.rowBottomLineCount > 0 && !FieldKey.goodsName.key.equals(field.key)) {
            oldY += size * field.rowBottomLineCount;
        }
        oldY += lineMargin;

        // The receipt goods name gets its rects from handleGoodsNameHeight, so handleFieldRect is
        // skipped for it.
        if (isLabel || !isRightField(field.key, FieldKey.goodsName)) {
            handleFieldRect(field);
        }
        // Column-title fields rebuild their dividers after their rect exists, because
        // handleDavideButton reads it.
        if (field.showColumnTitle) {
            handleDavideButton(field);
        }
        return oldY;
    }

    /**
     * On receipts the invoice name previews as the template's name unless its title was edited and
     * the template has no fixed shift title; other fields show demoText.
     */
    private String getReceiptFieldPreviewText(PrintField field) {
        if (!isLabel && field.fieldId == FieldKey.invoiceName) {
            if (!field.hasEditedTitle() || template.hasFixedShiftReportTitle()) {
                return DBConstHelps.getTemplateName(template.getType(), template.getMainLocale());
            }
            return field.title;
        }
        return field.demoText;
    }


    //单独处理商品及其标题高度
    private float handleGoodsNameHeight(PrintField field, float oldY) {
        // Lays out the receipt goods block as stacked full-width rects in goodsChildRectMap and
        // repeatRectMap: title row, product type, optional name row, column row, detail rows,
        // repeated type, package title and row, package child title and row, then repeated detail
        // rows. printTextY is set to the block top, and the returned Y includes the bottom slots
        // and a lineMargin.
        float realFontSize = PrintUtils.textSpToPx(defaultSize);
        boolean doubleEn = field.hasEnTitle();


        goodsChildRectMap.clear();
        goodsChildLayoutMap.clear();
        repeatRectMap.clear();
        int startY = (int) oldY;
        //根据字体大小获取相对应的值
        String fontSize = field.textSize;
        // Every detail row uses the goods name's own size code.
        field.pkgChildTextSize = fontSize;
        field.pkgChildTitleTextSize = fontSize;
        field.pkgTextSize = fontSize;
        field.pkgTitleTextSize = fontSize;
        field.childTextSize = fontSize;
        // One slot, the rule slots and the blank slots come first; from 100 with slot 20 and one
        // of each, the title rect starts at 160 less lineMargin and ends one title size lower.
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
        Rect titleRect = new Rect(0, (int) titleBottom - lineMargin, width, (int) oldY);
        goodsChildRectMap.put("goods_title_key", titleRect);
        // The second rule allowance makes room for the line under the titles.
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
        // With the goods break shown, the goods name gets its own row here.
        if (goodsBreakField != null && goodsBreakField.show) {
            havGoodsBreakKey = true;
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


        // Each visible detail row adds its own rect through handleGoodsChildField.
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
        // Repeat rects copy the heights of the rows above and are stacked after them.
        if (typeRect != null) {
            int startY0 = (int) oldY;
            oldY += typeRect.height();
            Rect a = new Rect(0, startY0, width, (int) oldY);
            repeatRectMap.put(FieldKey.productType.key, a);
        }

        //做套餐标识
        if (havGoodsBreakKey) {
            // The package title and package child title rows exist only while the goods break is
            // shown.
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
            int startY2 = endY;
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
        // The goods name's own rect covers the whole block, and its dividers are built from it.
        fieldRectMap.put(field.key, new Rect(0, startY, width, (int) oldY));
        handleDavideButton(field);
        field.printFieldParam.printTextY = startY;
        oldY += lineMargin;
        return oldY;
    }

    /**
     * Adds one detail row: lineBegin, the row's font size (plus one default size for "05"), then
     * lineEnd. From 100 with begin and end of 9 and size 30 the rect runs from 109 to 148.
     */
    private float handleGoodsChildField(PrintField field, float oldY, float realFontSize) {
        oldY += lineBegin;
        int startY = (int) oldY;

        float fontHeight = getFieldSize(field);
        field.printFieldParam.printTextSize = fontHeight;
        oldY += fontHeight;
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
     * Default size in pixels, × 1.5 for "02" and × 2 for "03"; "04" and "05" keep the default, and
     * callers add the extra height of "05" themselves.
     */
    private float getSize(String type) {
        float realFontSize = PrintUtils.textSpToPx(defaultSize);
        if (type.equals("02")) {
            realFontSize = (float) (realFontSize * 1.5);
        } else if (type.equals("03")) {
            realFontSize = realFontSize * 2;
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
    /**
     * Stores the touch and highlight rect of a text field. The top is the baseline minus the text
     * height (doubled for column titles and single-line "05") and the blank and rule slots, less
     * any English or type rows; the bottom is the baseline plus the bottom slots and half a
     * lineMargin, plus the extra lines of multi-line fields. Receipt rects span the full width,
     * label rects the text width plus 2 from printTextX. Baseline 100, size 20, one blank line and
     * lineMargin 8 give top 60 and bottom 104.
     */
    public void handleFieldRect(PrintField field) {


        float moveNum = PrintUtils.textSpToPx(field.textStyleSize);
        float oldY = field.printFieldParam.printTextY;
        int rectTop;
        if (field.showColumnTitle) {
            if (isRightField(field.key, FieldKey.goodsName)) {
                rectTop = (int) getGoodsLineTop(field, moveNum);
                // A label goods name starts from getGoodsLineTop and then subtracts its blank and
                // rule slots and a lineMargin.
                rectTop -= (int) ((field.emptyLineCount + field.rowLineCount) * moveNum + lineMargin);
            } else {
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
            if (field.textSize.equals("05") && field.heightRange == 0) {
                //字体是双倍高度且没有占多行
                rectTop = (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize * 2 - (field.emptyLineCount + field.rowLineCount) * moveNum);
            } else {
                rectTop = (int) (field.printFieldParam.printTextY - field.printFieldParam.printTextSize - (field.emptyLineCount + field.rowLineCount) * moveNum);
            }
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
            rectRight = (int) (rectLeft + field.printFieldParam.printTextWidth + 2);

        } else {
            rectLeft = 0;
            rectRight = width;
        }
        int rectBottom = (int) (oldY - lineMargin / 2.0F);
        int dealLineSize = 0;
        // Each extra line adds one text height (two for "05") and a lineMargin.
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
        if (customLabels.length > 0) {
            Paint paint = getCustomLabelTitlePaint(field);
            float fieldHeight = fieldHeight(field);
            // Custom title lines above the baseline are added to the rect by union.
            float itemY = field.printFieldParam.printTextY - (field.fieldId == FieldKey.labelStaticText ? 0 : fieldHeight);
            for (String itemText : customLabels) {
                float itemStartX = getCustomLabelTitleX(field, itemText, paint);
                rect.union((int) Math.floor(itemStartX),
                        (int) Math.floor(itemY - customLabels.length * fieldHeight),
                        (int) Math.ceil(itemStartX + paint.measureText(itemText)),
                        (int) Math.ceil(itemY));
            }
        }
        fieldRectMap.put(field.key, rect);
    }


    //按照对齐方式计算字段的打印起始X
    public void getPrintXByAlign(PrintField printField) {
        // Sets printTextX, and the English title X, from alignment: left at the margin, centre at
        // half the width minus half the text, right at the right margin minus the text. The
        // English X is only moved for centre and right when its width was measured. A 100-pixel
        // text centred on 384 pixels starts at 142.
        if (printField.align == TicketAlign.LEFT) {
            printField.printFieldParam.printTextX = marginLeft;
            printField.printFieldParam.printTitleEnTextX = marginLeft;
        } else if (printField.align == TicketAlign.CENTER) { //打印文字居中
            float width = printField.printFieldParam.printTextWidth;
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

    /**
     * Resets the template through TemplateUtils, clears the custom image cache and reloads the
     * field list.
     */
    public void resetData() {
        TemplateUtils.reset(template);
        clearImageCache(FieldKey.custImage.key);
        fieldKeyList = template.getEditSortList();
    }

    /**
     * 重置
     */
    public void resetPrintText() {
        // Clears every field's demo text, enables it and resets its sizes, before real values are
        // filled in.
        Collection<PrintField> sortList = template.getEditSortList();
        for (PrintField field : sortList) {
            field.demoText = "";
            field.printFieldParam.enable = true;
            field.printFieldParam.resetSize();
        }
    }

    //判断是否点中
    public String isTouchRightField(Point p) {
        // Editor tap hit test; returns the key now selected, or "" when no visible, enabled field
        // was hit. Rects are checked in insertion order and the first match wins. Tapping the
        // selected goods name picks the detail row under the point or collapses back to the goods
        // name; the first tap on a team member selects the team, and a later tap inside the
        // expanded team selects the member.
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
            // Hidden or disabled fields cannot be tapped even while their rect is still stored.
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
                        // A tap on the goods block outside every detail row makes the goods name
                        // selected and clears the parent.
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

    /**
     * Returns the divider handle under the point, but only for a field that is currently selected.
     */
    public DavideButton isTouchDavideButton(Point p) {
        Set<String> keySet = davideViewMap.keySet();
        for (String key : keySet) {
            ArrayList<DavideButton> buttons = davideViewMap.get(key);
            if (null != buttons) {
                for (DavideButton btn : buttons) {
                    Rect rect = btn.rect;
                    if (rect != null && rect.contains(p.x, p.y)) {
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


    /**
     * Applies a label size in millimetres: width and labelHeight in pixels, saved on the template,
     * QR and logo a third of the width (integer division, so 320 gives 106), barcode 90% of the
     * width and 4 mm high.
     */
    public void setLabelSize(Size labelSize) {
        this.labelSize = labelSize;
        width = (int) PrintUtils.mmToPx(labelSize.getWidth());
        labelHeight = (int) PrintUtils.mmToPx(this.labelSize.getHeight());
        if (null != template) {
            template.setLabelWidth(this.labelSize.getWidth());
            template.setLabelHeight(this.labelSize.getHeight());
        }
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

    /**
     * labelScale is printer dpi over template dpi rounded HALF_UP to two decimals, so 203 over 300
     * gives 0.68; the saved positions are rescaled right after.
     */
    private void handleLabelScale() {
        float currentDpi = PrintUtils.getCurrentPrintDpi();
        float labelDpi = template.getLabelDpi();
        float value = currentDpi / labelDpi;
        BigDecimal b = new BigDecimal(value);
        value = b.setScale(2, RoundingMode.HALF_UP).floatValue();
        setLabelScale(value);
        Log.d("PrintCanvas", "currentDpi: " + currentDpi + " templateDpi:: " + labelDpi + ", labelScale: " + labelScale);
        handleLabelFieldParam();
    }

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

    /**
     * Custom image width in pixels from the logoWidth extra in millimetres: on receipts scaled by
     * canvas width over paper width (29 mm of 58 on 384 pixels gives 192), on labels converted by
     * mmToPx. The result is clamped between 1 and the printable width, which is also the default.
     */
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

    /**
     * Image height for a field type: custom images use their bitmap height, or the logo height
     * when none; QR, barcode and logo types their configured heights; anything else, including
     * null, 30.
     */
    private int getImageTypeHeight(FieldKey key) {
        if (null == key) {
            return 30;
        }
        if (key == FieldKey.custImage) {
            PrintField printField = getPrintFiled(key.key);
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
        // Drag hit test: marks the field whose rect contains x 50 at the rounded y to show a guide
        // above or below, clears the guide on every other field, and returns the hit key, or its
        // team key for team members. Members of the dragged field's own team are skipped, and in
        // team-move mode so are images, fields whose fieldId.titleAlign is 2, and column fields.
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
                boolean isInRect = rect.contains(50, (int) (y + 0.5));
                if (isInRect) {
                    printFiled = getPrintFiled(fieldKey);
                    if (!TextUtils.isEmpty(printFiled.teamKey)) {
                        fieldKey = printFiled.teamKey;
                        printFiled = getPrintFiled(fieldKey);
                    }
                    printFiled.printFieldParam.isShowPositionLine = true;
                    printFiled.printFieldParam.isTopLine = isTop;
                    nextValue = fieldKey;
                } else {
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
        // Regroups fields: the dragged field joins the target's team, or the two form a new team
        // led by the target, and it is placed right after the target's group in the list. Guide
        // lines are cleared first, and nothing changes when either key is missing.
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
                // A team holds at most five members; a full team shows a toast and nothing
                // changes. Dropping onto the field's own team also changes nothing.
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
                    // Inserts after the team's members: team position plus member count, minus one
                    // when the removed field was above it. A team at 2 with 2 members and the
                    // field at 6 puts it at 4.
                    newPrintFieldList.add(currentTeamChildPos, oldField);
                }
                // The dragged field is added to the team's member list.
                currentField.teamChildList.add(oldField);
                //重置list
                fieldKeyList = newPrintFieldList;
            }

            //两个独立字段一组
            if (!currentField.isTeamKey && !currentField.isTeamChild) {
                // Two standalone fields: the target becomes team key and first member, the dragged
                // field the second, inserted right after the target.
                currentField.isTeamKey = true;
                currentField.isTeamChild = true;
                currentField.teamKey = currentField.key;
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
     * Detaches a field from its old team before it joins currentField, returning true when it
     * already belongs to that team. A team key leaving a team of more than two hands the key role
     * to the first remaining member, which takes the remaining list; a team of two is dissolved.
     * The field then becomes a member pointing at currentField.
     */
    private boolean checkSelf(PrintField oldPrintField, PrintField currentField) {
        if (oldPrintField.isTeamKey) {  //对原有的小组清除
            if (oldPrintField.teamKey.equals(currentField.teamKey)) {
                return true;
            }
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

    /**
     * Saves the current order and grouping back into the template.
     */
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

    /**
     * Price labels are type "014" templates and isJpLabel labels.
     */
    public boolean isPriceLabel() {
        return "014".equals(template.getType()) || isJpLabel;
    }

    /**
     * For "012" templates the goods number, expiry time and goods amount fields read showTitle
     * from their extras (default true), and the goods number is forced to the title-and-value
     * layout.
     */
    private void applyPrePackageShowTitleConfig(PrintField printField) {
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
        // Compares a key with the target field's key; a null key gives false.
        return targetKey.key.equals(key);
    }


    /**
     * 处理自定义属性
     */
    public void handleImageExtra(PrintField printField) {
        // Applies size extras. QR width in millimetres comes from the QR extra, then on labels the
        // barcode width extra, then on receipts a default for the paper width; receipts convert it
        // by the paper width ratio, capped at paper width and canvas width, labels by mmToPx, so a
        // 40 mm QR on 80 mm paper and 384 pixels is 192. Barcodes take width and height extras,
        // meal barcodes print their digits when showBarCode is set, and merchant logos become
        // square from the width extra.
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
                    int cappedMm = Math.min(qrWidthMm, template.getTicketWidth());
                    int previewQr = Math.round((float) (width * cappedMm) / template.getTicketWidth());
                    previewQr = Math.max(1, Math.min(previewQr, width));
                    QRWidth = QRHeight = previewQr;
                } else {
                    QRWidth = QRHeight = (int) PrintUtils.mmToPx(qrWidthMm);
                }
            }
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
                if (widthMm1 == 0) return;
                logoWidth = (int) PrintUtils.mmToPx(widthMm1);
                logoHeight = (int) PrintUtils.mmToPx(widthMm1);
                break;
        }
    }

    /**
     * The height extra is applied only when a width extra is set.
     */
    private void setBarWidthByAttr(PrintField printField) {
        int barCodeWidthMm = PrintUtils.getExtraNumValue(printField, FieldExtraKey.barCodeWidth);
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
        // Sets member prefixes of a vertical team: type 1 gives no prefix and a 3 mm indent, type
        // 5 numbers members "1、", "2、" and so on, other types use PrintUtils.getTeamPrefix with no
        // indent. The team key itself gets no prefix.
        int prefixIndex = 1;
        switch (printField.teamPrefixes) {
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

    /**
     * Preview width of an image before any bitmap exists.
     */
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

    /**
     * Align 0 is normal and any other value opposite; the layout width is per × canvas width with
     * 1.1 line spacing.
     */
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


    /**
     * One draggable column divider with its percentage handle. lineX is its X in pixels, valuePer
     * the same position as a fraction of the canvas width, lineTop and lineBottom the ends of its
     * line, rect the handle's touch area, and isTeam marks dividers of team keys, which
     * saveColumnPer skips.
     */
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

        /**
         * Percentage label, truncated to a whole number.
         */
        public String valueStr() {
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

        /**
         * Re-centres the handle horizontally on width × valuePer, using the outer class's canvas
         * width; the locals named lineY and lineBottom hold the new left and right edges, and the
         * vertical bounds are unchanged.
         */
        public void updateRect() {
            if (null == arrowTextView) {
                return;
            }
            float lineY = width * valuePer - arrowTextView.getMeasuredWidth() / 2f;
            float lineBottom = lineY + arrowTextView.getMeasuredWidth();
            if (rect != null) {
                rect.left = (int) lineY;
                rect.right = (int) lineBottom;
            }
        }
    }

}
