/*
 * Static text helpers for the point-of-sale app. They cover blank and URL checks, number and list
 * formatting, a GBK check that decides whether receipt text must be printed as an image, and the
 * kitchen dish barcode built from an order model. The methods do not depend on each other, and the
 * only state is one compiled pattern.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Collection;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Compiled once. A match needs http, https or ftp in any case, then ://, then at least one
     * character that is not whitespace. Nothing else may follow, so a string with an inner space
     * fails.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp)://[^\\s]+$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty here, unlike TextUtils.isEmpty in isPrintImage.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isURL(String str) {
        // The string is trimmed before matching, so leading or trailing spaces still pass.
        return str != null && URL_PATTERN.matcher(str.trim()).matches();
    }

    /**
     * 抖音团购券链接
     */
    public static boolean isDouyinUrl(String str) {
        // The substring test runs on the untrimmed string and is case-sensitive, so DOUYIN in
        // upper case would not match.
        return isURL(str) && str.contains("douyin");
    }

    /**
     * 数量去掉多余的小数位，如 2.0 -> 2，1.50 -> 1.5
     */
    public static String formatCount(double count) {
        // BigDecimal.valueOf uses the double's shortest string form, and toPlainString keeps 100.0
        // as 100 rather than 1E+2.
        return BigDecimal.valueOf(count).stripTrailingZeros().toPlainString();
    }

    public static String arrayToStr(Collection<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            // The separator goes before every item except when nothing has been written yet. If
            // the first item prints as an empty string, the second item therefore gets no leading
            // separator. Null items print as null.
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * 含有打印机字库（GBK）无法打印的字符（如表情）时，需要以图片打印
     */
    public static boolean isPrintImage(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // A new encoder is made on each call. canEncode returns false as soon as any character has
        // no GBK mapping.
        CharsetEncoder encoder = Charset.forName("GBK").newEncoder();
        return !encoder.canEncode(text);
    }

    public static String generateKdsDishCode(OrderProductModel model, boolean isBack) {
        return generateKdsDishCode(model, isBack, 1);
    }

    /**
     * 后厨单上的菜品条码：订单号-明细号，退菜加 R，同一菜品分多张打印时加上份数
     */
    public static String generateKdsDishCode(OrderProductModel model, boolean isBack, int total) {
        // A missing model or an order number of zero or less gives an empty code.
        if (model == null || model.getOrderNo() <= 0) {
            return "";
        }
        StringBuilder code = new StringBuilder().append(model.getOrderNo()).append('-').append(model.getDetailNo());
        if (isBack) {
            code.append('R');
        }
        // Example: order 1001, detail 3, returned, total 2 gives 1001-3R-2. A total of 1 or less
        // adds nothing.
        if (total > 1) {
            code.append('-').append(total);
        }
        return code.toString();
    }
}
