package com.talvatia.pay.saas.print;

import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.TemplateType;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.setting.SSAppConfig;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Build TSPL commands from BaseTemplate and canvas-relative field rectangles.
 * <p>
 * 中文说明：此类负责“协议翻译层”，把编辑器里已经完成布局的字段
 * （位置、对齐、线、二维码、条码）统一转成 TSPL 指令字符串。
 */
public final class TsplCommandBuilder {

    /**
     * The finished command string is encoded with this charset, so field text must be
     * representable in GBK; String.getBytes replaces characters it cannot map with the charset's
     * replacement byte.
     */
    private static final Charset GBK_CHARSET = Charset.forName("GBK");

    /**
     * Mutable tuning values; each overload without an options argument builds a fresh instance, so
     * changes only apply when an instance is passed in explicitly.
     */
    public static class TsplOptions {
        // 打印机分辨率：每毫米 8 点
        public int dotsPerMm = 8;
        /**
         * Written verbatim into the SPEED command.
         */
        public int speed = 4;
        /**
         * Written verbatim into the DENSITY command.
         */
        public int density = 10;
        /**
         * Written verbatim into the DIRECTION command.
         */
        public int direction = 0;
        /**
         * Added to horizontalPaddingDot to form the left edge that every scaled X is shifted by.
         */
        public int xOffsetDot = 0;
        // 左右两侧的水平留边（点）
        public int horizontalPaddingDot = 0;
        /**
         * Added to every scaled Y coordinate, for text, rules, barcodes and QR codes alike.
         */
        public int yOffsetDot = 8;
        /**
         * Multiplies the derived dots-per-pixel X scale, so a value such as 0.95 shrinks all
         * horizontal positions and widths by 5%.
         */
        public float xScaleFix = 1f;
        public float yScaleFix = 1f;
        /**
         * Clamped to 2..8 in appendQrCode, and may be raised further by the field's rectangle
         * width.
         */
        public int qrCellSize = 4;
        /**
         * Lower bound for the barcode height; a larger field rectangle can only increase it.
         */
        public int barcodeHeightDot = 55;
        /**
         * Used when both text multipliers are 1; the width estimator assumes 24-dot glyphs for any
         * font whose name does not start with "TSS16".
         */
        public String textFont = "TSS24.BF2";
        /**
         * Used when either text multiplier is 2 or more; a "TSS16" prefix makes the width
         * estimator assume 16-dot glyphs.
         */
        public String textFontLarge = "TSS16.BF2";
        // 右侧留边（点）
        public int rightPaddingDot = 8;
        // 画布行间距在标签纸上的缩放倍率
        public float lineSpacingScale = 0.2f;
    }

    /**
     * Static-only helper; never instantiated.
     */
    private TsplCommandBuilder() {
    }

    /**
     * Returns an empty string for a null canvas or a non-label template, like the two-argument
     * form.
     */
    public static String buildLabelTspl(PrintCanvas canvas) {
        return buildLabelTspl(canvas, new TsplOptions());
    }

    /**
     * Build final payload bytes for TSPL; TSPL text is encoded as GBK bytes.
     */
    public static byte[] buildLabelTsplGbkBytes(PrintCanvas canvas) {
        return buildLabelTsplGbkBytes(canvas, new TsplOptions());
    }

    public static byte[] buildLabelTsplGbkBytes(PrintCanvas canvas, TsplOptions options) {
        String tspl = buildLabelTspl(canvas, options);
        // An empty command string (rejected input) yields an empty byte array.
        return tspl.getBytes(GBK_CHARSET);
    }

    /**
     * Base64 output is convenient for passing binary TSPL over text-only channels.
     */
    public static String buildLabelTsplGbkBase64(PrintCanvas canvas) {
        return buildLabelTsplGbkBase64(canvas, new TsplOptions());
    }

    public static String buildLabelTsplGbkBase64(PrintCanvas canvas, TsplOptions options) {
        byte[] data = buildLabelTsplGbkBytes(canvas, options);
        // NO_WRAP keeps the Base64 output on a single line with no inserted newlines.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Returns "" instead of throwing when the canvas, options or template is missing, or when the
     * template is not a label.
     */
    public static String buildLabelTspl(PrintCanvas canvas, TsplOptions options) {
        if (canvas == null || options == null) {
            return "";
        }
        BaseTemplate template = canvas.getTemplate();
        if (template == null || !template.isLabel()) {
            return "";
        }

        // 标签物理尺寸（毫米）+ 转成点（Dot）后的尺寸
        int wMm = Math.max(1, template.getLabelWidth());
        int hMm = Math.max(1, template.getLabelHeight());
        // Each dimension is at least 1 mm, so the dot sizes are at least dotsPerMm; for example 40
        // mm at 8 dots/mm gives 320 dots.
        int labelWidthDot = Math.max(1, wMm * options.dotsPerMm);
        int labelHeightDot = Math.max(1, hMm * options.dotsPerMm);

        // 画布像素尺寸（用于把编辑器坐标映射到打印机坐标）
        int canvasWidth = Math.max(1, canvas.getWidth());
        int canvasLabelHeight = Math.max(1, canvas.getLabelHeight());
        // Dots per canvas pixel; for example 320 dots over a 480 px canvas gives about 0.667. The
        // Max(1, …) guards above prevent division by zero.
        float xScale = (labelWidthDot * 1f / canvasWidth) * options.xScaleFix;
        float yScale = (labelHeightDot * 1f / canvasLabelHeight) * options.yScaleFix;
        // Gap between labels is read from the app's label print configuration and written in
        // millimetres.
        double gap = SSAppConfig.getLabelPrintConfig().getGap();

        StringBuilder sb = new StringBuilder(1024);
        sb.append("SIZE ").append(wMm).append(" mm, ").append(hMm).append(" mm\n");
        // This line ends without a newline; the next append begins with "\n" to close it.
        sb.append("GAP " + gap + " mm, 0 mm");
        sb.append("\nREFERENCE 0, 0\nSPEED ").append(options.speed)
                .append("\nDENSITY ").append(options.density)
                .append("\nDIRECTION ").append(options.direction)
                .append("\nSET HEAD ON\nSET PRINTKEY OFF\nSET RIBBON OFF\nSET CUTTER OFF\nSET TEAR ON\nSHIFT 0\nCLS\n");

        // Sorting a new list leaves the canvas's own field list in its original order.
        List<PrintField> fields = new ArrayList<>(canvas.getPrintFieldList());
        // Ascending canvas Y so commands are emitted top to bottom; Collections.sort is stable, so
        // fields with equal Y keep their list order.
        Collections.sort(fields, new Comparator<PrintField>() {
            @Override
            public int compare(PrintField o1, PrintField o2) {
                return Float.compare(o1.printFieldParam.printTextY, o2.printFieldParam.printTextY);
            }
        });

        for (PrintField field : fields) {
            // Null, hidden, disabled and uninitialised fields produce no output at all, including
            // no rules.
            if (field == null || !field.show || !field.printFieldParam.enable || !field.printFieldParam.isInit) {
                continue;
            }
            // 条码字段走 BARCODE 指令
            if (TemplateType.BarcodeKeyList.contains(field.key)) {
                // Barcode is checked before QR and logo, so a key found in more than one list is
                // handled by the first matching branch.
                appendBarcode(sb, canvas, field, options, xScale, yScale);
                continue;
            }
            // 二维码字段走 QRCODE 指令
            if (TemplateType.QrKeyList.contains(field.key)) {
                appendQrCode(sb, canvas, field, options, xScale, yScale);
                continue;
            }
            // LOGO 字段不输出图像，只写一行注释
            if (TemplateType.LogoKeyList.contains(field.key)) {
                sb.append("// LOGO field skipped in pure-native mode: ").append(field.key).append('\n');
                continue;
            }
            // Only the text path needs the label width in dots, for wrapping against the right
            // edge.
            appendTextAndLines(sb, canvas, field, options, xScale, yScale, labelWidthDot);
        }

        // One set and one copy of the label.
        sb.append("PRINT 1,1").append('\n');
        return sb.toString();
    }

    private static void appendTextAndLines(StringBuilder sb,
                                           PrintCanvas canvas,
                                           PrintField field,
                                           TsplOptions options,
                                           float xScale,
                                           float yScale,
                                           int labelWidthDot) {
        String text = resolveFieldText(field);
        // The returned array is read without a null check, so the canvas must return an empty
        // array when a field has no custom title lines.
        String[] customTitleLines = canvas.getCustomLabelTitleLines(field);
        // With no body text and no title lines, only the field's rule lines are drawn.
        if (TextUtils.isEmpty(text) && customTitleLines.length == 0) {
            appendFieldLines(sb, canvas, field, options, xScale, yScale);
            return;
        }

        int[] scale = mapTextScale(field);
        int widthScale = scale[0];
        int heightScale = scale[1];
        // The font is picked from the larger multiplier, so a 1x2 field also gets the large font.
        String font = resolveTextFont(options, Math.max(widthScale, heightScale));
        List<String> lines = splitLines(field, text, canvas, options);
        lines = wrapLinesForTspl(lines, field, canvas, options, xScale, labelWidthDot, font, widthScale);
        // Text size code "05" doubles the height multiplier, so the base size used for title-line
        // spacing is doubled to match.
        int baseTextSize = Math.max(1, Math.round(field.printFieldParam.printTextSize * (field.textSize.equals("05") ? 2f : 1f)));
        // For example font size 24, canvas lineMargin 10 and lineSpacingScale 0.2 give a step of
        // 26 canvas pixels between body lines.
        float lineStep = lineStep(canvas, baseTextSize, options);
        int titleLineCount = customTitleLines.length;
        // 标题行相对正文首行的基准行号；labelStaticText 的标题行整体下移一行
        int alignShift = titleLineCount - (field.fieldId == FieldKey.labelStaticText ? 1 : 0);
        // Negative indices walk the title lines first, then non-negative indices walk the wrapped
        // body lines; empty lines are skipped but still take up their slot.
        for (int i = -titleLineCount; i < lines.size(); i++) {
            String line = i < 0
                    ? customTitleLines[titleLineCount + i]
                    : lines.get(i);
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            float rawY;
            if (i < 0) {
                rawY = field.printFieldParam.printTextY + (titleLineCount + i - alignShift) * baseTextSize;
            } else {
                rawY = field.printFieldParam.printTextY + i * lineStep;
            }
            // Canvas Y values are treated as baselines; subtracting the font size gives the top
            // edge written in the TEXT command.
            rawY = baselineToTextTopY(field, rawY);
            int textX = resolveTextXDot(field, line, font, widthScale, xScale, options);
            int textY = toDot(rawY, yScale, options.yOffsetDot);
            if (widthScale > 1 || heightScale > 1) {
                Log.d("TsplCommandBuilder",
                        "largeText key=" + field.key
                                + " style=" + field.textStyleSize
                                + " scale=" + widthScale + "x" + heightScale
                                + " canvasX=" + field.printFieldParam.printTextX
                                + " canvasWidth=" + field.printFieldParam.printTextWidth
                                + " text=" + line
                                + " tsplX=" + textX
                                + " tsplWidth=" + estimateTsplTextWidthDot(line, font, widthScale));
            }
            // Emits x, y, font, rotation 0, the width and height multipliers, then the escaped
            // text.
            sb.append("TEXT ").append(textX).append(',').append(textY)
                    .append(",\"").append(font).append("\",0,").append(widthScale).append(',').append(heightScale)
                    .append(",\"").append(escapeTspl(line)).append("\"").append('\n');
            // Bold is simulated by printing the same line again one dot to the right.
            if (field.isBold || field.isBoldMax) {
                sb.append("TEXT ").append((textX + 1)).append(',').append(textY)
                        .append(",\"").append(font).append("\",0,").append(widthScale).append(',').append(heightScale)
                        .append(",\"").append(escapeTspl(line)).append("\"").append('\n');
            }
        }
        // Rules are added after all text lines, for fields that have text as well.
        appendFieldLines(sb, canvas, field, options, xScale, yScale);
    }

    /**
     * Greedy per-character wrapping against estimated printer widths. For example, with 100
     * available dots and TSS24 at scale 1, each ASCII char is 12 dots, so 8 fit (96) and the 9th
     * starts a new line. A single char wider than the limit still gets its own line.
     */
    private static List<String> wrapLinesForTspl(List<String> lines,
                                                 PrintField field,
                                                 PrintCanvas canvas,
                                                 TsplOptions options,
                                                 float xScale,
                                                 int labelWidthDot,
                                                 String font,
                                                 int widthScale) {
        List<String> wrapped = new ArrayList<>();
        int availableWidthDot = getAvailableTextWidthDot(field, canvas, options, xScale, labelWidthDot);
        for (String line : lines) {
            // Empty lines and lines that already fit are passed through unchanged, so blank slots
            // stay in place.
            if (TextUtils.isEmpty(line) || estimateTsplTextWidthDot(line, font, widthScale) <= availableWidthDot) {
                wrapped.add(line);
                continue;
            }
            StringBuilder current = new StringBuilder();
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                current.append(ch);
                // The whole prefix is re-estimated after each character, so the cost grows with
                // the square of the line length.
                if (estimateTsplTextWidthDot(current.toString(), font, widthScale) > availableWidthDot) {
                    current.deleteCharAt(current.length() - 1);
                    if (current.length() > 0) {
                        wrapped.add(current.toString());
                    }
                    current.setLength(0);
                    current.append(ch);
                }
            }
            if (current.length() > 0) {
                wrapped.add(current.toString());
            }
        }
        return wrapped;
    }

    /**
     * How much width a line may use depends on alignment. Right-aligned text may run from dot 0 to
     * the field's right edge minus rightPaddingDot. Centered text gets twice the distance from the
     * field centre to the nearer label edge. Left-aligned text runs to the label's right edge
     * minus the canvas right margin. A positive widthRange caps all three cases, and the result is
     * at least 1.
     */
    private static int getAvailableTextWidthDot(PrintField field,
                                                PrintCanvas canvas,
                                                TsplOptions options,
                                                float xScale,
                                                int labelWidthDot) {
        int xOffset = getLeftEdgeDot(options);
        int rightEdge = labelWidthDot - getHorizontalPaddingDot(options);
        int tsplTextX = toDot(field.printFieldParam.printTextX, xScale, xOffset);
        int tsplWidthDot = Math.max(1, Math.round(field.printFieldParam.printTextWidth * xScale));
        int available;
        if (field.align == TicketAlign.RIGHT) {
            available = tsplTextX + tsplWidthDot - options.rightPaddingDot;
        } else if (field.align == TicketAlign.CENTER) {
            int centerX = tsplTextX + (tsplWidthDot / 2);
            // For example left edge 0, label 320 dots, field x 100 and width 120: centre 160,
            // min(160, 160) * 2 = 320 dots.
            available = Math.min(centerX - xOffset, rightEdge - centerX) * 2;
        } else {
            available = rightEdge - tsplTextX - Math.round(canvas.marginRight * xScale);
        }
        if (field.widthRange > 0f) {
            available = Math.min(available, Math.round(field.widthRange * xScale));
        }
        return Math.max(1, available);
    }

    /**
     * Positions a line by its estimated width. Right-aligned lines end at the field's right edge
     * minus rightPaddingDot, and centered lines sit on the field centre. Both are clamped so they
     * never start left of the left edge; left-aligned lines start at the field's X.
     */
    private static int resolveTextXDot(PrintField field,
                                       String text,
                                       String font,
                                       int widthScale,
                                       float xScale,
                                       TsplOptions options) {
        int xOffset = getLeftEdgeDot(options);
        int tsplTextX = toDot(field.printFieldParam.printTextX, xScale, xOffset);
        int tsplWidthDot = Math.max(1, Math.round(field.printFieldParam.printTextWidth * xScale));
        int textWidthDot = estimateTsplTextWidthDot(text, font, widthScale);
        if (field.align == TicketAlign.RIGHT) {
            int rightEdge = tsplTextX + tsplWidthDot - options.rightPaddingDot;
            // For example field x 200, width 100, padding 8 and text width 60: 200 + 100 - 8 - 60
            // = 232.
            return Math.max(xOffset, rightEdge - textWidthDot);
        }
        if (field.align == TicketAlign.CENTER) {
            return Math.max(xOffset, tsplTextX + (tsplWidthDot / 2) - (textWidthDot / 2));
        }
        return tsplTextX;
    }

    private static int getHorizontalPaddingDot(TsplOptions options) {
        // Negative padding is treated as zero.
        return Math.max(0, options.horizontalPaddingDot);
    }

    private static int getLeftEdgeDot(TsplOptions options) {
        return options.xOffsetDot + getHorizontalPaddingDot(options);
    }

    /**
     * Rough width model for the printer fonts. Characters above 255 take a full glyph width,
     * spaces take a quarter and everything else takes half, all multiplied by widthScale. For
     * example "AB 中" in TSS24 is 12+12+6+24 = 54 dots, or 108 at scale 2. The result is never
     * below 1, even for an empty string.
     */
    private static int estimateTsplTextWidthDot(String text, String font, int widthScale) {
        int baseWidth;
        if (font != null && font.startsWith("TSS16")) {
            baseWidth = 16;
        } else {
            baseWidth = 24;
        }
        int halfWidth = Math.max(1, baseWidth / 2);
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch > 255) {
                width += baseWidth;
            } else if (ch == ' ') {
                width += halfWidth / 2;
            } else {
                width += halfWidth;
            }
        }
        return Math.max(1, width * Math.max(1, widthScale));
    }

    /**
     * Draws horizontal rules as BAR commands across the field's canvas rectangle, spaced by the
     * field's print text size. rowLineCount rules go upward starting one gap above the text Y.
     * rowBottomLineCount rules go downward starting one gap below it. Nothing is drawn when the
     * canvas has no rectangle for the key.
     */
    private static void appendFieldLines(StringBuilder sb,
                                         PrintCanvas canvas,
                                         PrintField field,
                                         TsplOptions options,
                                         float xScale,
                                         float yScale) {
        Rect rect = canvas.getFieldRect(field.key);
        if (rect == null) {
            return;
        }
        int lineX = toDot(rect.left, xScale, getLeftEdgeDot(options));
        int lineW = Math.max(1, Math.round(rect.width() * xScale));
        // Thickness is scaled with the Y factor and is at least one dot.
        int lineThickness = Math.max(1, Math.round(field.lineWidth * yScale));
        float lineGap = Math.max(1, field.printFieldParam.printTextSize);
        if (field.rowLineCount > 0) {
            for (int i = 0; i < field.rowLineCount; i++) {
                // For example Y 100, gap 24 and two top rules give canvas Y 76 and 52 before
                // scaling.
                int y = toDot(field.printFieldParam.printTextY - lineGap - (i * lineGap), yScale, options.yOffsetDot);
                sb.append("BAR ").append(lineX).append(',').append(y).append(',').append(lineW).append(',').append(lineThickness).append('\n');
            }
        }
        if (field.rowBottomLineCount > 0) {
            for (int i = 0; i < field.rowBottomLineCount; i++) {
                int y = toDot(field.printFieldParam.printTextY + ((i + 1) * lineGap), yScale, options.yOffsetDot);
                sb.append("BAR ").append(lineX).append(',').append(y).append(',').append(lineW).append(',').append(lineThickness).append('\n');
            }
        }
    }

    /**
     * Emits a Code 128 barcode from the field's demoText; empty text emits nothing. Right-aligned
     * barcodes are pulled left by rightPaddingDot, but not past dot 0.
     */
    private static void appendBarcode(StringBuilder sb,
                                      PrintCanvas canvas,
                                      PrintField field,
                                      TsplOptions options,
                                      float xScale,
                                      float yScale) {
        String value = field.demoText;
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int x = toDot(field.printFieldParam.printTextX, xScale, getLeftEdgeDot(options));
        int y = toDot(field.printFieldParam.printTextY, yScale, options.yOffsetDot);
        if (field.align == TicketAlign.RIGHT && options.rightPaddingDot > 0) {
            x = Math.max(0, x - options.rightPaddingDot);
        }
        Rect rect = canvas.getFieldRect(field.key);
        int barcodeHeight = options.barcodeHeightDot;
        if (rect != null) {
            // For example a 100 px rectangle at yScale 0.667 gives 43 dots, which is below the
            // default 55, so 55 is used.
            barcodeHeight = Math.max(options.barcodeHeightDot, Math.max(20, Math.round(rect.height() * yScale * 0.65f)));
        }
        // The arguments after the height are human-readable text on, rotation 0, and narrow and
        // wide bar widths of 2 dots.
        sb.append("BARCODE ").append(x).append(',').append(y)
                .append(",\"128\",").append(barcodeHeight).append(",1,0,2,2,\"")
                .append(escapeTspl(value))
                .append("\"").append('\n');
    }

    /**
     * Emits a QR code from demoText with error correction level L and automatic encoding mode;
     * empty text emits nothing.
     */
    private static void appendQrCode(StringBuilder sb,
                                     PrintCanvas canvas,
                                     PrintField field,
                                     TsplOptions options,
                                     float xScale,
                                     float yScale) {
        String value = field.demoText;
        if (TextUtils.isEmpty(value)) {
            return;
        }
        int x = toDot(field.printFieldParam.printTextX, xScale, getLeftEdgeDot(options));
        int y = toDot(field.printFieldParam.printTextY, yScale, options.yOffsetDot);
        if (field.align == TicketAlign.RIGHT && options.rightPaddingDot > 0) {
            x = Math.max(0, x - options.rightPaddingDot);
        }
        int qCell = Math.max(2, Math.min(8, options.qrCellSize));
        Rect rect = canvas.getFieldRect(field.key);
        if (rect != null && rect.width() > 0) {
            int targetWidth = Math.max(1, Math.round(rect.width() * xScale));
            // One cell per 70 dots of field width, clamped to 2..8, can only increase the
            // configured cell size. For example a 200-dot field gives 2, so the default 4 stays.
            int byArea = Math.max(2, Math.min(8, targetWidth / 70));
            qCell = Math.max(qCell, byArea);
        }
        sb.append("QRCODE ").append(x).append(',').append(y)
                .append(",L,").append(qCell).append(",A,0,\"")
                .append(escapeTspl(value))
                .append("\"").append('\n');
    }

    /**
     * Remark fields use their remark text when it is set. Title style 1 with showTitle prefixes
     * the title and a full-width colon, even when the content is empty. Title style 2 joins title
     * and content with a space, but only if both are non-empty; otherwise the plain text is used.
     * The result is never null.
     */
    private static String resolveFieldText(PrintField field) {
        if (field == null) {
            return "";
        }
        String text = field.demoText;
        if ((field.fieldId == FieldKey.remark || field.fieldId == FieldKey.topRemark) && !TextUtils.isEmpty(field.remark)) {
            text = field.remark;
        }
        if (field.titleAlign == 1 && field.printFieldParam.showTitle) {
            if (!TextUtils.isEmpty(field.title)) {
                String content = text != null ? text : "";
                return field.title + "：" + content;
            }
        } else if (field.titleAlign == 2) {
            String title = TextUtils.isEmpty(field.title) ? "" : field.title;
            String content = TextUtils.isEmpty(text) ? "" : text;
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                return title + " " + content;
            }
        }
        return text != null ? text : "";
    }

    /**
     * Text with explicit newlines is split on them, and String.split drops trailing empty pieces.
     * Text with no height, offset or width limits whose width fits the canvas margins stays one
     * line. Anything else is wrapped by an Android StaticLayout at the field's print text size.
     */
    private static List<String> splitLines(PrintField field, String text, PrintCanvas canvas, TsplOptions options) {
        List<String> lines = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return lines;
        }
        if (text.contains("\n")) {
            Collections.addAll(lines, text.split("\n"));
            return lines;
        }
        if (field.heightRange <= 0 && field.printFieldParam.offset <= 0f && field.widthRange <= 0f
                && field.printFieldParam.printTextWidth <= canvas.getWidth() - canvas.marginLeft - canvas.marginRight) {
            lines.add(text);
            return lines;
        }

        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(field.printFieldParam.printTextSize);
        int marginDotToPx = 0;
        if (options != null && options.rightPaddingDot > 0) {
            // Right padding is read as eighths of a millimetre and converted to canvas pixels,
            // then taken off the layout width.
            marginDotToPx = (int) Math.ceil(options.rightPaddingDot / 8f * PrintUtils.mmToPx(1));
        }
        int staticLayoutWidth;
        if (field.widthRange > 0f) {
            staticLayoutWidth = Math.max(1, Math.round(field.widthRange));
        } else if (field.widthRange == -1f) {
            staticLayoutWidth = Math.max(1, canvas.getWidth() - canvas.marginLeft - canvas.marginRight - marginDotToPx);
        } else {
            staticLayoutWidth = Math.max(1, canvas.getWidth() - Math.round(field.printFieldParam.printTextX) - canvas.marginRight - marginDotToPx);
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (field.align == TicketAlign.CENTER) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (field.align == TicketAlign.RIGHT) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout staticLayout = new StaticLayout(text, paint, staticLayoutWidth, alignment, 1f, 0f, false);
        // Line limit: heightRange if positive, otherwise 2 when an offset is set, otherwise
        // unlimited.
        int maxLines = field.heightRange > 0 ? field.heightRange : (field.printFieldParam.offset > 0 ? 2 : Integer.MAX_VALUE);
        int count = staticLayout.getLineCount();
        for (int i = 0; i < count && i < maxLines; i++) {
            int start = staticLayout.getLineStart(i);
            int end = staticLayout.getLineEnd(i);
            String line = text.substring(start, end).replace("\n", "").trim();
            if (!TextUtils.isEmpty(line)) {
                lines.add(line);
            }
        }
        // If every laid-out line trims to empty, the original text is kept as a single line.
        if (lines.isEmpty()) {
            lines.add(text);
        }
        return lines;
    }

    /**
     * A recognised textStyleSize (20, 25 or 30) takes priority over the textSize code. Codes "02"
     * and "03" scale both axes, "04" doubles width only and "05" doubles height only. Anything
     * else, including empty, gives 1x1.
     */
    private static int[] mapTextScale(PrintField field) {
        if (field == null || TextUtils.isEmpty(field.textSize)) {
            return new int[]{1, 1};
        }
        int styleScale = mapScaleByTextStyleSize(field.textStyleSize);
        if (styleScale > 0) {
            return new int[]{styleScale, styleScale};
        }
        switch (field.textSize) {
            case "02":
                return new int[]{2, 2};
            case "03":
                return new int[]{3, 3};
            case "04":
                return new int[]{2, 1};
            case "05":
                return new int[]{1, 2};
            default:
                return new int[]{1, 1};
        }
    }

    private static int mapScaleByTextStyleSize(int textStyleSize) {
        switch (textStyleSize) {
            case 20:
                return 1;
            case 25:
                return 2;
            case 30:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * For example 150 px at scale 0.667 plus offset 8 gives 108; negative results are clamped to
     * 0.
     */
    private static int toDot(float value, float scale, int offset) {
        return Math.max(0, Math.round(value * scale) + offset);
    }

    private static float lineStep(PrintCanvas canvas, int fontSize, TsplOptions options) {
        // Negative canvas margins and negative ratios both count as zero extra spacing.
        float lineMargin = Math.max(0f, canvas.lineMargin);
        float ratio = options == null ? 0f : Math.max(0f, options.lineSpacingScale);
        return fontSize + lineMargin * ratio;
    }

    private static float baselineToTextTopY(PrintField field, float baselineY) {
        float fontSize = Math.max(1f, field.printFieldParam.printTextSize);
        // Uses twice the font size for code "05" to match its doubled height, and never returns a
        // negative Y.
        return Math.max(0f, baselineY - (field.textSize.equals("05") ? fontSize * 2f : fontSize));
    }

    /**
     * A multiplier of 2 or more selects the large font. Empty font names fall back to the built-in
     * TSS16/TSS24 names.
     */
    private static String resolveTextFont(TsplOptions options, int scale) {
        if (options == null) {
            return "TSS24.BF2";
        }
        if (scale >= 2) {
            if (!TextUtils.isEmpty(options.textFontLarge)) {
                return options.textFontLarge;
            }
            return "TSS16.BF2";
        }
        if (!TextUtils.isEmpty(options.textFont)) {
            return options.textFont;
        }
        return "TSS24.BF2";
    }

    private static String escapeTspl(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again.
        String value = source.replace("\\", "\\\\");
        value = value.replace("\"", "\\\"");
        value = value.replace("\r", "");
        // Carriage returns are removed and newlines become spaces, so each TEXT, BARCODE or QRCODE
        // command stays on one line.
        return value.replace("\n", " ");
    }
}
