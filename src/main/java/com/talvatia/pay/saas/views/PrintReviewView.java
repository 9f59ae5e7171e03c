/*
 * Lays out and draws a receipt from a list of line beans: plain text, separator lines,
 * multi-column text, QR codes, barcodes and images. It works either as an on-screen preview or, in
 * print mode, at printer pixel width. onMeasure rebuilds the model list and calls handleHeight,
 * which turns each visible bean into a PrintReviewModel holding its kind, x position, height and a
 * running bottom y, and sums those heights into the view size. onDraw then walks the same list and
 * sends each model to a draw method that positions it from that bottom y. The ticket width, print
 * and point flags and the bean list must be set before measuring, since every size is derived from
 * them; getSingleLinePrintData reuses the same width settings to split text and column beans into
 * one bean per fixed-width character row.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.QrcodeBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.model.PrintReviewModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.BitmapUtils;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PrintReviewView extends View {
    /**
     * Fully opaque red, used instead of black for red-print text.
     */
    private static final int RED_TEXT_COLOR = 0xFFFF0000;

    /**
     * Rebuilt empty on each onMeasure and filled by handleHeight; onDraw draws nothing while it is
     * empty.
     */
    private List<PrintReviewModel> modelList;
    /**
     * Input beans; read by handleHeight and getSingleLinePrintData, which also calls updateAlign
     * on column beans.
     */
    private List<AbstractLineBean> lineBeanList;

    /**
     * Drawable width, the view width minus the left and right margins; recomputed in handleHeight
     * and prepareLayoutConfig and used for wrapping, alignment and separator length.
     */
    private int pageWidth;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    private Paint measurePaint;
    private Paint drawPaint;

    /**
     * Base pixel size for normal text, 20sp times scale; getTextSize multiplies it for larger
     * sizes and getStaticLayout compares against it to pick line spacing.
     */
    private float defaultTextSize;

    /**
     * Barcode bitmap size: handleHeight sets the width to 90% of the ticket width, and initData
     * fixes the height at 10 mm.
     */
    private int barCodeWidth;
    private int barCodeHeight;

    /**
     * Side of the default square QR code and target size for logos; starts at 80, but handleHeight
     * replaces it with half the width times scale.
     */
    private int qrHeight;
    /**
     * Vertical gap added to every item's height: 6dp in preview, 3dp when printing.
     */
    private int lineMargin;
    private int lineEnd;
    private int lineBegin;
    /**
     * Paper width as given to setTicketWidth, converted with PrintUtils.mmToPx; 58, 72 and 76
     * select specific character counts and font widths for ESC row splitting.
     */
    private int ticketWidth;
    private boolean isDrawBg = false;
    private boolean isLabel = false;
    /**
     * Measured view size; in label mode onMeasure uses whatever these already hold.
     */
    private int height, width;
    /**
     * Model kind codes stored in PrintReviewModel and switched on in onDraw; they differ from bean
     * type numbers, where 1 is columns, 2 QR and 4 barcode.
     */
    private final int TEXT = 0;
    private final int QRCODE = 1;
    private final int BARCODE = 2;
    private final int IMAGE = 3;
    private final int COLUMN = 4;
    private String linStr = "";
    private final String TAG = "PrintReviewView";
    /**
     * When true, widths come from the printer's pixel width, scale rises above 1, the line gap
     * shrinks and the canvas is filled white before drawing.
     */
    private boolean isPrint = false;
    /**
     * Only matters together with isPrint: the width is then forced to 384 px and red text is kept
     * in print.
     */
    private boolean isPoint = false;
    //打印缩放比
    private float scale = 1.0f;
    /**
     * Regular text uses monospace; bold text switches to the default bold face in drawing,
     * measuring and layouts alike.
     */
    private final Typeface defaultTypeface = Typeface.MONOSPACE;
    private final Typeface boldTypeface = Typeface.DEFAULT_BOLD;

    private Paint linePaint;//分隔线画笔

    /**
     * Each constructor ends in initData, so the paints and starting sizes exist before any measure
     * or draw.
     */
    public PrintReviewView(Context context) {
        super(context);
        initData(null);
    }

    public PrintReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
    }

    public PrintReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(attrs);
    }

    /**
     * Creates the three paints and sets starting sizes; handleHeight later replaces lineMargin,
     * qrHeight and defaultTextSize for the actual mode.
     */
    private void initData(AttributeSet attrs) {
        measurePaint = new Paint();
        drawPaint = new Paint();
        linePaint = new Paint();
        defaultTextSize = PrintUtils.textSpToPx(20);//默认的字体大小
        lineMargin = AppInfoUtils.dipToPx(6);
        lineEnd = AppInfoUtils.dipToPx(3);
        lineBegin = AppInfoUtils.dipToPx(3);
        barCodeHeight = (int) PrintUtils.mmToPx(10);
        qrHeight = 80;

        drawPaint.setColor(Color.BLACK);
        drawPaint.setAntiAlias(true);
        drawPaint.setTypeface(defaultTypeface);
        measurePaint.setAntiAlias(true);

        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size; setMeasuredDimension below overwrites it when
        // there are beans, and with no beans that default stays and the model list stays empty.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared on every measure so handleHeight appends to a fresh list; measuring again would
        // otherwise duplicate models.
        modelList = new ArrayList<>();
        if (lineBeanList == null || lineBeanList.isEmpty())
            return;

        // Label mode skips handleHeight, so no models are built and the measured size is whatever
        // width and height already hold.
        if (isLabel) {
            //自定义标签的 高度为 自定义的宽高
        } else {
            Size size = handleHeight();
            width = size.getWidth();
            height = size.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to draw until a measure pass has filled the model list.
        if (modelList == null || modelList.isEmpty())
            return;

        if (isPrint) {
            canvas.drawColor(Color.WHITE);
        }

        for (PrintReviewModel model : modelList) {
            // The draw methods change drawPaint's colour, so each model starts again from black at
            // its own text size.
            drawPaint.setTextSize(model.getPrintTextSize());
            drawPaint.setColor(Color.BLACK);
            // Each draw method treats printY as the item's bottom edge and finds its top by
            // subtracting the stored height.
            switch (model.getType()) {
                case TEXT:
                    drawText(model, canvas);
                    break;
                case QRCODE:
                    drawQrcode(model, canvas);
                    break;
                case BARCODE:
                    drawBarCode(model, canvas);
                    break;
                case IMAGE:
                    drawImage(model, canvas);
                    break;
                case COLUMN:
                    drawColumn(model, canvas);
                    break;
            }
        }
    }

    /**
     * 处理多列
     *
     * @param model
     * @param canvas
     */
    private void drawColumn(PrintReviewModel model, Canvas canvas) {
        // Drawn only when there is one weight per layout; handleColumnHeight sets both from the
        // same bean.
        List<StaticLayout> layouts = model.getLayouts();
        if (layouts == null || layouts.isEmpty()
                || model.getWeights() == null || model.getWeights().length != layouts.size())
            return;

        canvas.save();

        // Moves to the left margin and to the item's top plus lineMargin; with printY 100, height
        // 46 and lineMargin 6, the columns start at y 60.
        canvas.translate(marginLeft, model.getPrintY() - model.getHeight() + lineMargin);
        int[] weights = model.getWeights();
        boolean firstDrawEndScale = false;
        boolean firstDrawLowScale = false;
        for (int i = 0; i < layouts.size(); i++) {
            StaticLayout layout = layouts.get(i);
            // Re-applies bold and picks red or black on each layout's paint right before drawing
            // it.
            layout.getPaint().setFakeBoldText(model.isBold());
            configLayoutColor(layout, model);
            // Each later column shifts right by the previous column's percentage of the view
            // width; at width 384 with weights {50,50}, the second column starts 192 px in.
            if (i > 0) {
                int weight = weights[i - 1];
                float width = this.width * (weight / 100f);
                if (firstDrawEndScale) {//如果已经压缩2倍了，偏移量也得调整下
                    width = width / 2;
                }
                canvas.translate(width, 0);
            }
            // The doubling scale is applied once, at the first column, and stays in effect for the
            // rest because the canvas is only restored at the end; that is why later offsets are
            // halved, so 192 px becomes 96 scaled units.
            if (!firstDrawEndScale && TicketTextSize.FONT_SIZE_WIDTH_X1.equals(model.getTicketTextSize())) {
                canvas.scale(2, 1);
                firstDrawEndScale = true;
            } else if (!firstDrawLowScale && TicketTextSize.FONT_SIZE_HEIGHT_X1.equals(model.getTicketTextSize())) {
                canvas.scale(1, 2);
                firstDrawLowScale = true;
            }

            layout.draw(canvas);
        }

        // Restores translation and scale so the next model draws in page coordinates.
        canvas.restore();
    }

    /**
     * 条形码
     *
     * @param model
     * @param canvas
     */
    private void drawBarCode(PrintReviewModel model, Canvas canvas) {
        if (TextUtils.isEmpty(model.getText()))
            return;

        // Builds the bitmap on every draw at the fixed barcode size and puts its bottom edge on
        // printY; a null bitmap draws nothing.
        Bitmap bitmap = QRCodeUtil.createBarcode(model.getText(), barCodeWidth, barCodeHeight);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, model.getPrintX(), model.getPrintY() - barCodeHeight, drawPaint);
        }
    }

    /**
     * 及打印的二维码 绘制
     *
     * @param model
     * @param canvas
     */
    private void drawQrcode(PrintReviewModel model, Canvas canvas) {
        if (TextUtils.isEmpty(model.getText()))
            return;
        // The stored width is the square's side, rounded and kept at least 1 px so the generator
        // never gets a zero size; the bottom of the square sits on printY.
        int width = Math.max(1, Math.round(model.getWidth()));
        Bitmap bitmap = FyQRCodeUtil.createQRCodeBitmap(model.getText(), width, width, false);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, model.getPrintX(), model.getPrintY() - width, drawPaint);
        }
    }

    /**
     * Draws either the model's own bitmap, scaled into its reserved box, or a logo read from a
     * stored shop picture.
     */
    private void drawImage(PrintReviewModel model, Canvas canvas) {
        Bitmap bitmap = model.getBitmap();
        // Logo types 1 and 2 have no bitmap of their own: 1 loads the merchant logo and 2 the shop
        // logo; any other type without a bitmap draws nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            if (model.getLogoType() != 1 && model.getLogoType() != 2)
                return;

            String filePath = FileUtils.getShopPic(FieldKey.mchntLogo.key);
            if (model.getLogoType() == 2) {
                filePath = FileUtils.getShopPic(FieldKey.shopLogo.key);
            }

            if (TextUtils.isEmpty(filePath))
                return;

            bitmap = BitmapUtils.getImage(filePath, false);
            if (bitmap != null) {
                // Scaled with qrHeight as the target and drawn with its bottom on printY, inside
                // the qrHeight + lineMargin space handleHeight reserved.
                bitmap = PrintUtils.scaleBitmap(bitmap, qrHeight);
                canvas.drawBitmap(bitmap, model.getPrintX(), model.getPrintY() - bitmap.getHeight(), drawPaint);
            }
        } else {
            // Stretched into the box handleHeight reserved, minus the trailing lineMargin; a
            // 200x100 image given width 300 gets a 300x150 box just above printY.
            float height = model.getHeight() - lineMargin;
            float top = model.getPrintY() - model.getHeight();
            RectF f = new RectF(model.getPrintX(), top, model.getPrintX() + model.getWidth(), top + height);
            canvas.drawBitmap(bitmap, null, f, drawPaint);
        }

    }

    /**
     * Point-ticket printing applies only while print mode is also on.
     */
    private boolean isPointTicketPrint() {
        return isPrint && isPoint;
    }

    /**
     * Red shows in every preview but, in print mode, only for point tickets; a model without the
     * red flag is always black.
     */
    private boolean isShowRedPrint(PrintReviewModel model) {
        if (!model.isRedPrint()) {
            return false;
        }
        if (isPrint) {
            return isPointTicketPrint();
        }
        return true;
    }

    private void configDrawColor(PrintReviewModel model) {
        drawPaint.setColor(isShowRedPrint(model) ? RED_TEXT_COLOR : Color.BLACK);
    }

    private void configLayoutColor(StaticLayout layout, PrintReviewModel model) {
        layout.getPaint().setColor(isShowRedPrint(model) ? RED_TEXT_COLOR : Color.BLACK);
    }

    /**
     * 绘制文本
     *
     * @param model
     * @param canvas
     */
    private void drawText(PrintReviewModel model, Canvas canvas) {
        if (TextUtils.isEmpty(model.getText()))
            return;

        String text = model.getText();
        // Separators are checked first: a text of only line characters gives a plain line, line
        // characters around a title give a titled line, and anything else is ordinary text.
        LineText lineText = parseLineText(text);
        if (lineText != null && lineText.title == null) {
            drawSeparatorLine(model, lineText, canvas);
            return;
        }
        if (lineText != null) {
            drawMixedSeparatorLine(model, lineText, canvas);
            return;
        }
        // Wrapped text is drawn from a StaticLayout sized to pageWidth, with its top at printY
        // minus the item height plus lineMargin, the same offset drawColumn uses.
        if (model.isMultLine()) {
            //如果是换行，要考虑文字的剧中问题
            StaticLayout layout = getStaticLayout(model.getText(), model.getAlign(), model.getPrintTextSize(), pageWidth, model.isBold());
            configLayoutColor(layout, model);
            //底部对齐
            canvas.save();
            canvas.translate(model.getPrintX(), model.getPrintY() - model.getHeight() + lineMargin);
            layout.draw(canvas);
            canvas.restore();
        } else {
            // A single line is drawn with printY as its baseline and printX, from
            // getPrintXbyAlign, as its left edge.
            drawPaint.setTypeface(model.isBold() ? boldTypeface : defaultTypeface);
            configDrawColor(model);
            // Doubled sizes scale the canvas around the baseline start point, so width doubling
            // grows to the right and height doubling grows upward from printY; getItemHeight
            // already reserved the doubled height.
            if (TicketTextSize.FONT_SIZE_WIDTH_X1.equals(model.getTicketTextSize())) {
                canvas.save();
                canvas.scale(2, 1, model.getPrintX(), model.getPrintY());
                canvas.drawText(text, model.getPrintX(), model.getPrintY(), drawPaint);
                canvas.restore();
            } else if (TicketTextSize.FONT_SIZE_HEIGHT_X1.equals(model.getTicketTextSize())) {
                canvas.save();
                canvas.scale(1, 2, model.getPrintX(), model.getPrintY());
                canvas.drawText(text, model.getPrintX(), model.getPrintY(), drawPaint);
                canvas.restore();
            } else {
                canvas.drawText(text, model.getPrintX(), model.getPrintY(), drawPaint);
            }
        }
    }

    /**
     * True only for a text of four or more line characters with no title.
     */
    private boolean isSimpleLine(String text) {
        LineText lineText = parseLineText(text);
        return lineText != null && lineText.title == null;
    }

    /**
     * 分隔线
     *
     * @param model
     * @param lineText
     * @param canvas
     */
    private void drawSeparatorLine(PrintReviewModel model, LineText lineText, Canvas canvas) {
        // Dashes, or a solid line when underscores are the majority, run the full page width at
        // the y chosen by getLineY.
        configLinePaint(lineText);
        float lineY = getLineY(model, lineText);
        canvas.drawLine(marginLeft, lineY, marginLeft + pageWidth, lineY, linePaint);
        // Clears the dash effect so the shared line paint carries no pattern into a later call.
        linePaint.setPathEffect(null);
    }

    /**
     * 标题嵌入破折线分隔，例如 ---💙微信会员💙--- 或 ___交易摘要___。
     *
     * @param model
     * @param lineText
     * @param canvas
     */
    private void drawMixedSeparatorLine(PrintReviewModel model, LineText lineText, Canvas canvas) {
        drawPaint.setTypeface(model.isBold() ? boldTypeface : defaultTypeface);
        configDrawColor(model);
        drawPaint.setTextSize(model.getPrintTextSize());
        configLinePaint(lineText);

        float titleWidth = drawPaint.measureText(lineText.title);
        // The gap beside the title is 35% of the text size but never under 8 px; at text size 40
        // it is 14 px.
        float gap = Math.max(8f, drawPaint.getTextSize() * 0.35f);
        // The title is centred on the page; its baseline sits lineMargin/2 above printY because
        // the item height is text size plus lineMargin, so printY 100 with lineMargin 6 gives
        // baseline 97.
        float titleX = marginLeft + pageWidth / 2f - titleWidth / 2f;
        float lineY = getLineY(model, lineText);
        float textY = model.getPrintY() - (model.getHeight() - model.getPrintTextSize()) / 2f;

        // Each segment stops a gap short of the title and is clamped to the page edges, so a title
        // wider than the page leaves zero-length segments rather than lines past the margins.
        canvas.drawLine(marginLeft, lineY, Math.max(marginLeft, titleX - gap), lineY, linePaint);
        canvas.drawText(lineText.title, titleX, textY, drawPaint);
        canvas.drawLine(Math.min(marginLeft + pageWidth, titleX + titleWidth + gap), lineY, marginLeft + pageWidth, lineY, linePaint);
        linePaint.setPathEffect(null);
    }

    private void configLinePaint(LineText lineText) {
        // Stroke width follows the print scale with a 2 px floor; a null line text, or any main
        // character other than underscore, gets a 14 on, 8 off dash.
        linePaint.setStrokeWidth(Math.max(2f, scale * 2f));
        if (lineText == null || lineText.lineChar != '_') {
            linePaint.setPathEffect(new DashPathEffect(new float[]{14, 8}, 0f));
        } else {
            linePaint.setPathEffect(null);
        }
    }

    /**
     * Underscore lines sit on the text baseline, lineMargin/2 above printY; dash lines sit near
     * mid-height, lowered by lineMargin. With printY 100, height 46 and lineMargin 6, that is y 97
     * versus 83.
     */
    private float getLineY(PrintReviewModel model, LineText lineText) {
        if (lineText != null && lineText.lineChar == '_') {
            return model.getPrintY() - lineMargin * 0.5f;
        }
        return model.getPrintY() - model.getHeight() / 2f + lineMargin;
    }

    /**
     * 核算高度
     *
     * @return
     */
    public Size handleHeight() {
        // The preview width is the paper width converted from mm, the print width is the printer's
        // maximum pixel width for that paper, and point printing overrides both with 384 px.
        width = isPrint ? PrintUtils.getMaxWidth(ticketWidth) : (int) PrintUtils.mmToPx(ticketWidth);
        if (isPointTicketPrint()) {
            width = 384;
        }
        // Print scale is printer pixels over preview pixels plus 0.1; for example, a 384 px
        // printer width over a 320 px paper width gives 1.3. Preview scale is 1, and the text and
        // QR sizes below grow with it.
        scale = isPrint ? (((float) width / (int) PrintUtils.mmToPx(ticketWidth)) + 0.1f) : 1;
        lineMargin = AppInfoUtils.dipToPx(isPrint ? 3 : 6);
        pageWidth = width - marginLeft - marginRight;
        barCodeWidth = (int) (width * 0.9);
        // The default QR side is half the width times scale: 249 px at width 384 and scale 1.3,
        // and 192 px in a 384 px preview.
        qrHeight = (int) ((width / 2.0f * scale));
        defaultTextSize = PrintUtils.textSpToPx(20) * scale;
        float totalHeight = 0;
        float itemHeight = 0;

        // The first bean with a given non-empty infoId wins; later beans with the same id, like
        // HIDE beans, get no model and no height.
        HashSet<String> checkSet = new HashSet<>();
        for (AbstractLineBean bean : lineBeanList) {
            //过滤隐藏的
            if (bean.textSize == TicketTextSize.HIDE)
                continue;
            //如果infoID先前存在，则跳过
            if (!TextUtils.isEmpty(bean.infoId) && !checkSet.add(bean.infoId)) {
                continue;
            }
            PrintReviewModel model = null;
            // Bean type numbers: 0 text, 1 columns, 2 QR, 3 image-based content, 4 barcode; any
            // other type adds no height and no model.
            switch (bean.getType()) {
                case 0:
                    model = new PrintReviewModel();
                    SimpleLineBean lineBean = (SimpleLineBean) bean;
                    // Align and bold must be set before getItemHeight, which reads them for the
                    // layout and for the x position.
                    model.setAlign(lineBean.align);
                    model.setBold(lineBean.textEmphasized);
                    model.setRedPrint(lineBean.isRedPrint);
                    itemHeight = getItemHeight(lineBean.text, bean.textSize, model);
                    model.setType(TEXT);
                    model.setText(lineBean.text);
                    break;
                case 1://多列文字打印
                    model = new PrintReviewModel();
                    itemHeight = handleColumnHeight((ColumnLineBean) bean, totalHeight, model);
                    break;
                case 2://二维码
                    QrcodeBean qrcodeBean = (QrcodeBean) bean;
                    model = new PrintReviewModel();
                    model.setType(QRCODE);
                    // The QR side is qrHeight, and its x comes from its alignment.
                    itemHeight = qrHeight + lineMargin;
                    model.setText(qrcodeBean.qrData);
                    model.setAlign(qrcodeBean.align);
                    model.setWidth(qrHeight);
                    getPrintXbyAlign(model);
                    break;
                case 3://图片
                    model = new PrintReviewModel();
                    model.setType(IMAGE);
                    TicketImageBean ticketImageBean = (TicketImageBean) bean;
                    model.setAlign(ticketImageBean.align);
                    model.setWidth(qrHeight);
                    model.setLogoType(ticketImageBean.logoType);
                    // The bitmap is used as is only when it is still usable and no JSON or QR data
                    // asks for other content.
                    if (ticketImageBean.image != null && !ticketImageBean.image.isRecycled() && TextUtils.isEmpty(ticketImageBean.originJson) && TextUtils.isEmpty(ticketImageBean.qrData)) {//处理图片
                        Bitmap image = ticketImageBean.image;
                        // In preview, image widths in printer pixels are mapped to screen pixels
                        // by width over printer width; a 300 px image in a 300 px preview with a
                        // 576 px printer becomes 156.25. The result is capped at pageWidth.
                        float imageWidth = Math.min(pageWidth, isPrint ? image.getWidth() : (float) image.getWidth() * width / PrintUtils.getMaxWidth(ticketWidth));
                        model.setBitmap(image);
                        model.setWidth(imageWidth);
                        // The height keeps the aspect ratio: a 300x150 image at width 156.25 is
                        // 78.125 tall, plus lineMargin.
                        itemHeight = image.getHeight() * imageWidth / image.getWidth() + lineMargin;
                        getPrintXbyAlign(model);
                    } else if (ticketImageBean.logoType == 3) {//多列文字打印
                        if (!TextUtils.isEmpty(ticketImageBean.originJson)) {
                            ColumnLineBean lineBean1 = ObjectJsonMapper.parseJsonObject(ticketImageBean.originJson, ColumnLineBean.class);
                            if (lineBean1 != null) {
                                itemHeight = handleColumnHeight(lineBean1, totalHeight, model);
                            } else {
                                itemHeight = 0;
                            }
                        } else {
                            itemHeight = 0;
                        }
                    } else if (ticketImageBean.logoType == 4) {//处理文字结构化的
                        if (!TextUtils.isEmpty(ticketImageBean.originJson)) {
                            SimpleLineBean lineBean1 = ObjectJsonMapper.parseJsonObject(ticketImageBean.originJson, SimpleLineBean.class);
                            if (lineBean1 != null) {
                                itemHeight = getItemHeight(lineBean1.text, lineBean1.textSize, model);
                                model.setType(TEXT);
                                model.setText(lineBean1.text);
                            } else {
                                itemHeight = 0;
                            }
                        } else {
                            itemHeight = 0;
                        }
                    } else {//生成二维码
                        // With no QR data, the model stays an IMAGE with the url as its text and
                        // qrHeight of space; drawImage then loads a logo for types 1 and 2.
                        if (TextUtils.isEmpty(ticketImageBean.qrData)) {
                            model.setText(ticketImageBean.url);
                            itemHeight = qrHeight + lineMargin;
                            getPrintXbyAlign(model);
                        } else {
                            // An explicit qrSize is used as is in print mode and scaled to screen
                            // pixels in preview, then clamped to the range 1 to width.
                            int size = qrHeight;
                            if (ticketImageBean.qrSize > 0) {
                                size = isPrint ? ticketImageBean.qrSize : Math.round((float) ticketImageBean.qrSize * width / PrintUtils.getMaxWidth(ticketWidth));
                            }
                            size = Math.min(size, width);
                            size = Math.max(1, size);
                            itemHeight = size + lineMargin;
                            model.setType(QRCODE);
                            model.setText(ticketImageBean.qrData);
                            model.setAlign(ticketImageBean.align);
                            model.setWidth(size);
                            getPrintXbyAlign(model);
                        }
                    }
                    break;
                case 4://条形码
                    BarCodeBean barCodeBean = (BarCodeBean) bean;
                    // Barcodes reserve their fixed height plus lineMargin and use 90% of the width
                    // for alignment.
                    itemHeight = barCodeHeight + lineMargin;
                    model = new PrintReviewModel();
                    model.setType(BARCODE);
                    model.setWidth(barCodeWidth);
                    model.setText(barCodeBean.getContent());
                    model.setAlign(barCodeBean.align);
                    getPrintXbyAlign(model);
                    break;
                default:
                    itemHeight = 0;
                    break;
            }
            // printY is the running total after this item, which is its bottom edge: heights 46
            // then 92 give printY 46 and 138.
            totalHeight += itemHeight;
            if (model != null) {
                model.setPrintY(totalHeight);
                model.setHeight(itemHeight);
                modelList.add(model);
            }
        }

        // Bottom padding is 20 px in preview and 0 in print. It grows when the last item is a
        // single text line, because that text is drawn on its baseline at printY and its descent
        // would otherwise fall outside the view.
        int marginBottom = isPrint ? 0 : 20;
        if (!modelList.isEmpty()) {
            PrintReviewModel model = modelList.get(modelList.size() - 1);
            if (model.getType() == TEXT && !model.isMultLine()) {
                measurePaint.setTypeface(model.isBold() ? boldTypeface : defaultTypeface);
                measurePaint.setTextSize(model.getPrintTextSize());
                float textContentScale = TicketTextSize.FONT_SIZE_HEIGHT_X1.equals(model.getTicketTextSize()) ? 2 : 1;
                // The font bottom is doubled for height-doubled text; a bottom of 9.4 with
                // lineMargin 6 gives 16, so the preview keeps 20 and print uses 16.
                float textBottomSpace = (float) Math.ceil(measurePaint.getFontMetrics().bottom * textContentScale);
                marginBottom = Math.max(marginBottom, (int) Math.ceil(textBottomSpace) + lineMargin);
            }
        }

        return new Size(width, (int) Math.ceil(totalHeight) + marginBottom);
    }

    /**
     * Builds one StaticLayout per column and returns the tallest height plus lineMargin; bold and
     * red flags are set on the model even when mismatched array lengths make it return 0.
     */
    private float handleColumnHeight(ColumnLineBean bean, float totalHeight, PrintReviewModel model) {
        TicketAlign[] aligns = bean.aligns;
        int[] width = bean.widths;
        String[] text = bean.texts;
        model.setBold(bean.textEmphasized);
        model.setRedPrint(bean.isRedPrint);
        float textSize = getTextSize(bean.textSize);
        float maxHeight = 0;
        if (aligns.length != width.length || width.length != text.length) {
            return 0;
        }
        List<StaticLayout> staticLayouts = new ArrayList<>(aligns.length);
        for (int i = 0; i < text.length; i++) {
            String s = text[i];
            //每列的宽度为pageWidth*百分比
            float itemWidth = this.pageWidth * (width[i] / 100f);
            // Width-doubled columns get half the layout width because drawColumn scales the canvas
            // by 2 horizontally, so a 50% column of a 384 px page wraps at 96 px.
            if (TicketTextSize.FONT_SIZE_WIDTH_X1.equals(bean.textSize)) {
                itemWidth = itemWidth / 2;
            }
            StaticLayout layout = getStaticLayout(s, aligns[i], textSize, itemWidth, bean.textEmphasized);
            float layoutHeight = layout.getHeight();
            // Height-doubled text takes twice the layout height, matching the vertical scale in
            // drawColumn.
            if (TicketTextSize.FONT_SIZE_HEIGHT_X1.equals(bean.textSize)) {
                layoutHeight = layoutHeight * 2;
            }
            if (maxHeight < layoutHeight) {
                maxHeight = layoutHeight;
            }
            staticLayouts.add(layout);
        }
        model.setType(COLUMN);
        model.setLayouts(staticLayouts);
        model.setWeights(width);
        // The stored size is the undoubled one; the doubling happens only at draw time.
        model.setPrintTextSize(textSize);
        model.setTicketTextSize(bean.textSize);

        return maxHeight + lineMargin;
    }

    /**
     * Returns a new list: null or hidden beans are dropped, text and column beans may expand to
     * several, and other types pass through unchanged. Sizes come from prepareLayoutConfig, not
     * from a measure pass.
     */
    public List<AbstractLineBean> getSingleLinePrintData() {
        List<AbstractLineBean> singleLineBeans = new ArrayList<>();
        if (lineBeanList == null || lineBeanList.isEmpty()) {
            return singleLineBeans;
        }
        prepareLayoutConfig();
        for (AbstractLineBean bean : lineBeanList) {
            if (bean == null || bean.textSize == TicketTextSize.HIDE) {
                continue;
            }
            switch (bean.getType()) {
                case 0:
                    singleLineBeans.addAll(getSingleLineSimpleBeans((SimpleLineBean) bean));
                    break;
                case 1:
                    singleLineBeans.addAll(getSingleLineColumnBeans((ColumnLineBean) bean));
                    break;
                case 3:
                    singleLineBeans.addAll(getSingleLineImageBeans((TicketImageBean) bean));
                    break;
                default:
                    singleLineBeans.add(bean);
                    break;
            }
        }
        return singleLineBeans;
    }

    /**
     * Same width, scale, gap and text size rules as handleHeight, without the 384 px point
     * override or the QR and barcode sizes.
     */
    private void prepareLayoutConfig() {
        width = isPrint ? PrintUtils.getMaxWidth(ticketWidth) : (int) PrintUtils.mmToPx(ticketWidth);
        scale = isPrint ? (((float) width / (int) PrintUtils.mmToPx(ticketWidth)) + 0.1f) : 1;
        lineMargin = AppInfoUtils.dipToPx(isPrint ? 3 : 6);
        pageWidth = width - marginLeft - marginRight;
        defaultTextSize = PrintUtils.textSpToPx(20) * scale;
    }

    private List<AbstractLineBean> getSingleLineSimpleBeans(SimpleLineBean bean) {
        List<AbstractLineBean> lines = new ArrayList<>();
        if (bean == null) {
            return lines;
        }
        // Empty text and separator texts pass through whole, as the same bean object.
        if (TextUtils.isEmpty(bean.text)) {
            lines.add(bean);
            return lines;
        }
        LineText lineText = parseLineText(bean.text);
        if (lineText != null) {
            lines.add(bean);
            return lines;
        }
        // Characters per row are the paper's ESC character count divided by the font's character
        // width; 30 on 58 mm paper with a width-2 font gives 15.
        int screenCharCount = getEscLineSize() / getEscFontWidth(bean.textSize);
        screenCharCount = Math.max(1, screenCharCount);
        List<String> texts = wrapEscText(bean.text, screenCharCount);
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            SimpleLineBean singleBean = new SimpleLineBean(bean.textSize, bean.align, text, bean.textEmphasized);
            singleBean.isSeparatorLine = bean.isSeparatorLine;
            singleBean.separatorTitle = bean.separatorTitle;
            singleBean.lineTag = bean.lineTag;
            copyLineBase(bean, singleBean);
            // Only the first row keeps infoId; handleHeight skips any bean whose non-empty infoId
            // it has already seen, so a shared id would drop the continuation rows.
            if (i > 0) {
                singleBean.infoId = "";
            }
            lines.add(singleBean);
        }
        return lines;
    }

    private List<AbstractLineBean> getSingleLineColumnBeans(ColumnLineBean bean) {
        List<AbstractLineBean> lines = new ArrayList<>();
        if (bean == null || bean.texts == null) {
            return lines;
        }
        // Beans whose aligns or widths are missing, or do not match the text count, pass through
        // unsplit.
        bean.updateAlign();
        if (bean.aligns == null || bean.widths == null || bean.aligns.length != bean.texts.length || bean.widths.length != bean.texts.length) {
            lines.add(bean);
            return lines;
        }
        List<List<String>> cellLines = new ArrayList<>(bean.texts.length);
        int maxLines = 0;
        for (int i = 0; i < bean.texts.length; i++) {
            List<String> cellText;
            // With isByWidthsPrintLine, each cell wraps at its own column's character count;
            // otherwise every cell wraps at the full row count.
            if (bean.isByWidthsPrintLine) {
                int columnCharCount = getEscColumnCharCount(bean, i);
                cellText = wrapEscText(bean.texts[i], columnCharCount);
            } else {
                int screenCharCount = getEscLineSize() / getEscFontWidth(bean.textSize);
                screenCharCount = Math.max(1, screenCharCount);
                cellText = wrapEscText(bean.texts[i], screenCharCount);
            }
            cellLines.add(cellText);
            maxLines = Math.max(maxLines, cellText.size());
        }
        // Rows run to the longest cell, and shorter cells are padded with empty strings; cells
        // wrapping to 2 and 1 lines give two beans, the second with an empty second column.
        for (int row = 0; row < maxLines; row++) {
            String[] rowTexts = new String[bean.texts.length];
            for (int column = 0; column < cellLines.size(); column++) {
                List<String> cell = cellLines.get(column);
                rowTexts[column] = row < cell.size() ? cell.get(row) : "";
            }
            ColumnLineBean singleBean = new ColumnLineBean(bean.textSize, rowTexts, bean.aligns, bean.widths, bean.textEmphasized);
            singleBean.isByWidthsPrintLine = bean.isByWidthsPrintLine;
            copyLineBase(bean, singleBean);
            if (row > 0) {
                singleBean.infoId = "";
            }
            lines.add(singleBean);
        }
        return lines;
    }

    /**
     * Splits the row's character count by weight after reserving one character per gap between
     * columns. On 46-character paper with weights 50, 25 and 25 at font width 1, 44 characters
     * remain, giving 22, 11 and 11.
     */
    private int getEscColumnCharCount(ColumnLineBean bean, int columnIndex) {
        int fontWidth = getEscFontWidth(bean.textSize);
        int total = 0;
        for (int weight : bean.widths) {
            total += weight;
        }
        // A zero or negative weight total would divide by zero, so the column falls back to one
        // character.
        if (total <= 0) {
            return 1;
        }
        int separatorWidth = (bean.texts.length - 1) * fontWidth;
        int columnWidth = (int) Math.floor((getEscLineSize() - separatorWidth) * (bean.widths[columnIndex] / (float) total));
        return Math.max(1, columnWidth / fontWidth);
    }

    /**
     * Character cell width in the ESC row. On 72 and 76 mm paper, every size except normal counts
     * 2. On other paper, the largest size counts 3, big and width-doubled count 2, and the rest,
     * including height-doubled, count 1.
     */
    private int getEscFontWidth(TicketTextSize size) {
        if (ticketWidth == 72 || ticketWidth == 76) {
            return size == TicketTextSize.FONT_SIZE_NORMAL ? 1 : 2;
        }
        if (size == TicketTextSize.FONT_SIZE_MAX_BIG) {
            return 3;
        }
        if (size == TicketTextSize.FONT_SIZE_BIG || size == TicketTextSize.FONT_SIZE_WIDTH_X1) {
            return 2;
        }
        return 1;
    }

    /**
     * Greedy wrap in width units, where characters above 0xFF count 2 and the rest count 1. Runs
     * of ASCII letters, digits, underscores and hyphens move to a new row whole when they fit on
     * one, and longer runs break by character; hello world at 8 gives hello with a trailing space,
     * then world.
     */
    private List<String> wrapEscText(String content, int screenCharCount) {
        List<String> texts = new ArrayList<>();
        // Empty input still yields one empty row, so callers always get at least one line.
        if (TextUtils.isEmpty(content)) {
            texts.add("");
            return texts;
        }
        StringBuilder line = new StringBuilder();
        int lineWidth = 0;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            // A newline ends the row, so text ending in a newline ends with an empty row.
            if (c == '\n') {
                texts.add(line.toString());
                line.setLength(0);
                lineWidth = 0;
                continue;
            }
            int wordEnd = i + 1;
            if (isEscWordChar(c)) {
                while (wordEnd < content.length() && isEscWordChar(content.charAt(wordEnd))) {
                    wordEnd++;
                }
            }
            String wordText = content.substring(i, wordEnd);
            int wordWidth = getEscTextWidth(wordText);
            // Breaks before the word only when the row already has content and the word fits on a
            // fresh row; a space that would start a row is dropped.
            if (lineWidth > 0 && wordWidth <= screenCharCount && lineWidth + wordWidth > screenCharCount) {
                texts.add(line.toString());
                line.setLength(0);
                lineWidth = 0;
                if (c == ' ') {
                    continue;
                }
            }
            for (int j = 0; j < wordText.length(); j++) {
                char wordChar = wordText.charAt(j);
                int charWidth = wordChar > 0xff ? 2 : 1;
                // Character-level fallback for words wider than a row; a lone wide character on an
                // empty row is kept even if it exceeds the count.
                if (lineWidth > 0 && lineWidth + charWidth > screenCharCount) {
                    texts.add(line.toString());
                    line.setLength(0);
                    lineWidth = 0;
                    if (wordChar == ' ') {
                        continue;
                    }
                }
                line.append(wordChar);
                lineWidth += charWidth;
            }
            // Skips past the word just consumed; the loop increment then moves on to the next
            // character.
            i = wordEnd - 1;
        }
        texts.add(line.toString());
        return texts;
    }

    /**
     * Non-ASCII characters never join a word, so each one is its own break unit.
     */
    private boolean isEscWordChar(char c) {
        return c < 0x80 && (Character.isLetterOrDigit(c) || c == '_' || c == '-');
    }

    private int getEscTextWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) > 0xff ? 2 : 1;
        }
        return width;
    }

    /**
     * Image beans are never split; the bean itself is returned in a one-item list.
     */
    private List<AbstractLineBean> getSingleLineImageBeans(TicketImageBean bean) {
        List<AbstractLineBean> lines = new ArrayList<>();
        lines.add(bean);
        return lines;
    }

    /**
     * Returns each visual line of a layout with trailing newlines cut and break marks removed; an
     * empty text yields one empty line.
     */
    private List<String> getLayoutLines(StaticLayout layout) {
        List<String> texts = new ArrayList<>();
        if (layout == null) {
            return texts;
        }
        CharSequence text = layout.getText();
        if (TextUtils.isEmpty(text)) {
            texts.add("");
            return texts;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            while (end > start && text.charAt(end - 1) == '\n') {
                end--;
            }
            texts.add(cleanLayoutLine(text.subSequence(start, end).toString()));
        }
        return texts;
    }

    private String cleanLayoutLine(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Undoes buildFullLineBreakText: zero-width spaces are removed and non-breaking spaces
        // become plain spaces.
        return text.replace("\u200b", "").replace('\u00a0', ' ');
    }

    /**
     * Copies the shared identity and highlight fields; callers set the type-specific fields
     * themselves.
     */
    private void copyLineBase(AbstractLineBean from, AbstractLineBean to) {
        to.lineId = from.lineId;
        to.infoId = from.infoId;
        to.tag = from.tag;
        to.tagValue = from.tagValue;
        to.isHignColor = from.isHignColor;
        to.isRedPrint = from.isRedPrint;
    }

    /**
     * 获取内容的高度
     *
     * @param text
     * @param size
     * @param model
     * @return
     */
    private float getItemHeight(String text, TicketTextSize size, PrintReviewModel model) {
        // Empty text returns zero height and leaves the model's size fields unset.
        if (TextUtils.isEmpty(text))
            return 0;

        measurePaint.setTypeface(model.isBold() ? boldTypeface : defaultTypeface);
        float textWidth = getTextWidth(text, size);
        float textSize = getTextSize(size);
        LineText lineText = parseLineText(text);
        // A separator text always takes one line of text size plus lineMargin, across the full
        // page from the left margin.
        if (lineText != null) {
            model.setMultLine(false);
            model.setTicketTextSize(size);
            model.setPrintTextSize(textSize);
            model.setWidth(pageWidth);
            model.setPrintX(marginLeft);
            return textSize + lineMargin;
        }
        // Wrapping is decided by measured width, and width-doubled text is measured at double
        // width.
        model.setMultLine(textWidth > pageWidth);
        model.setTicketTextSize(size);
        model.setPrintTextSize(textSize);
        model.setWidth(textWidth);
        // Height-doubled text reserves twice the text size per line: at 26 px with lineMargin 6,
        // three wrapped lines take 3 × (52 + 6) = 174.
        if (size.equals(TicketTextSize.FONT_SIZE_HEIGHT_X1)) {
            textSize = textSize * 2;
        }
        if (model.isMultLine()) {
            StaticLayout layout = getStaticLayout(text, model.getAlign(), textSize, pageWidth, model.isBold());
            int lineCount = layout.getLineCount();
            model.setPrintX(marginLeft);
            return lineCount * (textSize + lineMargin);
        } else {
            //计算出x的位置
            getPrintXbyAlign(model);
            return textSize + lineMargin;
        }
    }

    /**
     * The base size is multiplied by 1, by 2 for big or by 3 for the largest, and HIDE gives 0.
     * Every other size, including width- and height-doubled, keeps the base size, since that
     * doubling is done by scaling at draw time.
     */
    private float getTextSize(TicketTextSize size) {
        float textSize = defaultTextSize;
        float maxCount = 1f;
        switch (size) {
            case FONT_SIZE_BIG:
                maxCount = 2f;
                break;
            case FONT_SIZE_MAX_BIG:
                maxCount = 3f;
                break;
            case HIDE:
                textSize = 0;
                break;
        }
        textSize = textSize * maxCount;
        return textSize;
    }

    /**
     * 测量文字宽度
     *
     * @param text
     * @return
     */
    private float getTextWidth(String text, TicketTextSize size) {
        // Spaces are measured as non-breaking spaces, the form buildFullLineBreakText gives layout
        // text; a text scale of 2 makes width-doubled text measure twice as wide.
        text = text.replace(" ", "\u00A0");
        if (TicketTextSize.FONT_SIZE_WIDTH_X1.equals(size)) {
            measurePaint.setTextScaleX(2);
        } else {
            measurePaint.setTextScaleX(1);
        }
        measurePaint.setTextSize(getTextSize(size));
        return measurePaint.measureText(text);
    }

    /**
     * 计算出对齐方式
     *
     * @param model
     */
    private void getPrintXbyAlign(PrintReviewModel model) {
        // Sets printX from the model's width: left uses the margin, centre takes half the page
        // minus half the width, and right puts the end at the page edge. For page 384 and width
        // 100, centre gives 142 and right gives 284 plus the margin.
        switch (model.getAlign()) {
            case LEFT:
                model.setPrintX(marginLeft);
                break;
            case CENTER:
                model.setPrintX(pageWidth / 2f - model.getWidth() / 2f);
                break;
            case RIGHT:
                model.setPrintX(pageWidth - model.getWidth() + marginLeft);
                break;
        }

    }

    /**
     * Builds layouts at the given pixel width, without the ESC width adjustment.
     */
    private StaticLayout getStaticLayout(String text, TicketAlign align, float textSize, float pageWidth, boolean isBold) {
        return getStaticLayout(text, align, textSize, pageWidth, isBold, false);
    }

    /**
     * 获取 StaticLayout
     *
     * @param text
     * @param align
     * @param textSize
     * @return
     */
    private StaticLayout getStaticLayout(String text, TicketAlign align, float textSize, float pageWidth, boolean isBold, boolean escWidth) {
        String layoutText = text;
        try {
            // Prepares the text for wrapping. In print mode with full-word printing on, words stay
            // together, with break points added after separators when ESC width is asked for;
            // otherwise every character becomes a break point. If reading the config throws, the
            // text is used unchanged.
            layoutText = SSAppConfig.getTicketConfig().isPrintFullWordTicket() && isPrint ?
                    (escWidth ? buildWordSeparatorBreakText(text) : text) : buildFullLineBreakText(text);
        } catch (Exception e) {
            Log.d(TAG, "getStaticLayout: " + e.getMessage());
        }
        Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
        switch (align) {
            case LEFT:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
            case CENTER:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
            case RIGHT:
                textAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(isBold ? boldTypeface : defaultTypeface);
        paint.setFakeBoldText(isBold);
        // ESC width replaces the pixel width with a character count times the width of a digit.
        float layoutWidth = escWidth ? getEscStaticLayoutWidth(pageWidth, paint) : pageWidth;
        StaticLayout layout;
        // Line spacing is 0.85 for text larger than the default size and 0.9 otherwise, with font
        // padding included.
        layout = new StaticLayout(layoutText, paint, (int) layoutWidth, textAlign, textSize > defaultTextSize ? 0.85f : 0.9f, 0f, true);
        return layout;
    }

    /**
     * Converts a pixel width to its share of the ESC row, then back to pixels by digit width. With
     * pageWidth 384, expected width 192, 58 mm paper (30 characters) and a 12 px digit, that gives
     * 0.5 × 30 × 12 = 180 px. The result is never narrower than one digit, and invalid widths are
     * returned unchanged.
     */
    private float getEscStaticLayoutWidth(float expectedWidth, TextPaint paint) {
        if (pageWidth <= 0 || expectedWidth <= 0) {
            return expectedWidth;
        }
        float widthScale = Math.min(1f, expectedWidth / pageWidth);
        float escWidth = getEscLineSize() * widthScale;
        float singleCharWidth = paint.measureText("0");
        if (singleCharWidth <= 0) {
            return expectedWidth;
        }
        return Math.max(singleCharWidth, escWidth * singleCharWidth);
    }

    /**
     * Characters per printed row for 72, 76 and 58 mm paper; any other width uses 46.
     */
    private int getEscLineSize() {
        switch (ticketWidth) {
            case 72:
                return 36;
            case 76:
                return 38;
            case 58:
                return 30;
            default:
                return 46;
        }
    }

    /**
     * Puts a zero-width space after every character and turns spaces into non-breaking spaces, so
     * StaticLayout may break after any character but never at a space; a b becomes a, ZWSP, NBSP,
     * ZWSP, b, ZWSP.
     */
    private String buildFullLineBreakText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char item = text.charAt(i);
            builder.append(item == ' ' ? '\u00A0' : item).append('\u200b');
        }
        return builder.toString();
    }

    /**
     * Adds a zero-width space only after separator punctuation, such as commas, slashes and their
     * full-width forms, so a,b can break after the comma while a, b is left as is.
     */
    private String buildWordSeparatorBreakText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char item = text.charAt(i);
            builder.append(item);
            if (isWordSeparatorBreakChar(item) && canAppendBreakPoint(text, i)) {
                builder.append('\u200b');
            }
        }
        return builder.toString();
    }

    /**
     * Adds no break point at the end of the text, before an existing zero-width space or before
     * whitespace.
     */
    private boolean canAppendBreakPoint(String text, int index) {
        return index + 1 < text.length()
                && text.charAt(index + 1) != '\u200b'
                && !Character.isWhitespace(text.charAt(index + 1));
    }

    /**
     * A text of at least four line characters alone is a plain line; otherwise four or more on
     * each side around a non-blank trimmed title make a titled line. ----Summary---- gives the
     * title Summary, while --ab-- and ----ab are not separators.
     */
    private LineText parseLineText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int prefix = 0;
        while (prefix < text.length() && isLineChar(text.charAt(prefix))) {
            prefix++;
        }
        int suffix = text.length() - 1;
        while (suffix >= 0 && isLineChar(text.charAt(suffix))) {
            suffix--;
        }
        int suffixCount = text.length() - 1 - suffix;
        int titleEnd = suffix + 1;
        // For an all-line text, prefix is the full length and titleEnd is 0, so every character is
        // counted twice; the majority, and so the result, stays the same.
        char lineChar = getMainLineChar(text, prefix, titleEnd, text.length() - 1);
        if (prefix == text.length()) {
            return prefix >= 4 ? new LineText(null, lineChar) : null;
        }
        if (prefix < 4 || suffixCount < 4) {
            return null;
        }
        String title = text.substring(prefix, titleEnd).trim();
        return TextUtils.isEmpty(title) ? null : new LineText(title, lineChar);
    }

    /**
     * Votes between underscores and every other line character in the leading and trailing runs;
     * ties, em dashes and full-width dashes all count toward dash.
     */
    private char getMainLineChar(String text, int prefixCount, int titleEnd, int suffixStart) {
        int underscoreCount = 0;
        int dashCount = 0;
        for (int i = 0; i < prefixCount; i++) {
            if (text.charAt(i) == '_') {
                underscoreCount++;
            } else {
                dashCount++;
            }
        }
        for (int i = titleEnd; i <= suffixStart; i++) {
            if (i >= 0 && i < text.length()) {
                if (text.charAt(i) == '_') {
                    underscoreCount++;
                } else {
                    dashCount++;
                }
            }
        }
        return underscoreCount > dashCount ? '_' : '-';
    }

    /**
     * Setters only store values and nothing here re-measures or redraws, so changes show after the
     * next measure and draw.
     */
    public void setLineBeanList(List<AbstractLineBean> lineBeanList) {
        this.lineBeanList = lineBeanList;
    }

    public void setTicketWidth(int ticketWidth) {
        this.ticketWidth = ticketWidth;
    }

    public void setLabel(boolean label) {
        isLabel = label;
    }

    public void setLinStr(String linStr) {
        this.linStr = linStr;
    }

    /**
     * Print mode changes width, scale, spacing, red text and the white background, so set it
     * before measuring.
     */
    public void setPrint(boolean print) {
        isPrint = print;
    }

    public void setPoint(boolean point) {
        isPoint = point;
    }

    /**
     * Line characters are hyphen, underscore, em dash and full-width hyphen-minus.
     */
    private boolean isLineChar(char c) {
        return c == '-' || c == '_' || c == '—' || c == '－';
    }

    private boolean isWordSeparatorBreakChar(char c) {
        return c == ',' || c == ';' || c == ':' || c == '/' || c == '\\' || c == '|'
                || c == '，' || c == '；' || c == '：' || c == '、';
    }

    /**
     * Result of parseLineText: a null title means a plain line, and lineChar is '_' for solid
     * lines and '-' for dashed ones.
     */
    private static class LineText {
        String title;
        char lineChar;

        LineText(String title, char lineChar) {
            this.title = title;
            this.lineChar = lineChar;
        }
    }

}
