/*
 * Formats cent amounts, counts and discounts with one DecimalFormat setup. Its separators,
 * rounding and symbol placement come from static settings replaced through updateData, and its
 * fraction digits and symbol come from CurrencyFormatUtils. The parsing helpers read numbers
 * written with the same separators.
 */
package com.talvatia.pay.baselibrary.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 金额、数量、折扣的格式化
 * <p>
 * 金额以分为单位；小数位取 {@link CurrencyFormatUtils#getFractionDigits()}；
 * 金额格式 amtFormat：00 千分位","小数点"."，01 千分位"."小数点","，02 千分位" "小数点","；
 * 符号位置 currencyPosition：00 符号在前，01 符号在后
 */
public class AmtUtils {

    /**
     * 金额格式参数
     */
    public static class AmtFormatParams {
        public String amtFormat;
        public String currencyPosition;
        public String currencyCode;
        /**
         * 舍去小数而不是四舍五入
         */
        public boolean truncateDecimal;

        public AmtFormatParams(String amtFormat, String currencyPosition, String currencyCode) {
            this.amtFormat = amtFormat;
            this.currencyPosition = currencyPosition;
            this.currencyCode = currencyCode;
        }
    }

    /**
     * Default: "," grouping, "." decimal point, symbol before the amount, no currency code.
     */
    private static AmtFormatParams params = new AmtFormatParams("00", "00", "");
    private static boolean showOffDiscount;

    public static void updateData(AmtFormatParams formatParams) {
        // null restores the default rather than keeping the old settings.
        params = formatParams == null ? new AmtFormatParams("00", "00", "") : formatParams;
    }

    public static void setShowOffDiscount(boolean show) {
        showOffDiscount = show;
    }

    private static char groupingSeparator() {
        if ("01".equals(params.amtFormat)) {
            return '.';
        }
        return "02".equals(params.amtFormat) ? ' ' : ',';
    }

    private static char decimalSeparator() {
        return "01".equals(params.amtFormat) || "02".equals(params.amtFormat) ? ',' : '.';
    }

    public static String getDecimalPoint() {
        return String.valueOf(decimalSeparator());
    }

    private static DecimalFormat format(int minDigits, int maxDigits, boolean grouping) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setDecimalSeparator(decimalSeparator());
        symbols.setGroupingSeparator(groupingSeparator());
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0" : "0", symbols);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        // DOWN cuts toward zero and HALF_UP rounds ties up; for 1234.5 fen, which is 12.345, two
        // digits give 12.34 or 12.35.
        format.setRoundingMode(params.truncateDecimal ? RoundingMode.DOWN : RoundingMode.HALF_UP);
        return format;
    }

    private static BigDecimal yuan(double fen) {
        // Cents become main units by an exact decimal shift, so 123456 becomes 1234.56; dividing
        // by 100 never needs rounding.
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100));
    }

    /**
     * 输入框中的金额：无千分位，保留小数位
     */
    public static String formatInputAmt(long fen) {
        int digits = CurrencyFormatUtils.getFractionDigits();
        // With 2 digits, 123456 gives "1234.56", or "1234,56" in layouts 01 and 02; with 0 digits
        // it gives "1235" when rounding and "1234" when truncating.
        return format(digits, digits, false).format(yuan(fen));
    }

    public static String formatMoneyFen(long fen) {
        return formatMoneyFen((double) fen);
    }

    public static String formatMoneyFen(double fen) {
        int digits = CurrencyFormatUtils.getFractionDigits();
        // Grouped, with fixed digits: 123456 with 2 digits gives "1,234.56", "1.234,56" or "1
        // 234,56", depending on the layout.
        return format(digits, digits, true).format(yuan(fen));
    }

    /**
     * 去掉末尾的0
     */
    public static String formatSimpleFen(long fen) {
        return formatSimpleFen((double) fen);
    }

    public static String formatSimpleFen(double fen) {
        // A minimum of zero digits drops trailing zeros: 120000 gives "1,200" and 123450 gives
        // "1,234.5".
        return format(0, CurrencyFormatUtils.getFractionDigits(), true).format(yuan(fen));
    }

    public static String formatSymbolMoneyFen(long fen) {
        return applyAmtStr(formatMoneyFen(fen));
    }

    public static String formatSymbolMoneyFen(double fen) {
        return applyAmtStr(formatMoneyFen(fen));
    }

    public static String formatSimpleSymbolFen(long fen) {
        return applyAmtStr(formatSimpleFen(fen));
    }

    public static String formatSimpleSymbolFen(double fen) {
        return applyAmtStr(formatSimpleFen(fen));
    }

    /**
     * 元为单位的金额加上符号
     */
    public static String formatSymbolMoneyValue(BigDecimal yuan) {
        int digits = CurrencyFormatUtils.getFractionDigits();
        // The sign is removed before formatting and put in front of the symbol, so -12.5 with a
        // leading symbol X gives "-X12.50" with two digits.
        String text = format(digits, digits, true).format(yuan.abs());
        return (yuan.signum() < 0 ? "-" : "") + applyAmtStr(text);
    }

    /**
     * 小票金额，不取整，固定两位小数
     */
    public static String formatPrintMoneyVal(double yuan) {
        // Takes main units, not cents, and always uses two digits; separators and rounding mode
        // still follow the settings.
        return format(2, 2, true).format(yuan);
    }

    /**
     * 按位置加上货币符号
     */
    public static String applyAmtStr(String amtStr) {
        String symbol = CurrencyFormatUtils.getSymbol();
        if (TextUtils.isEmpty(symbol)) {
            symbol = params.currencyCode == null ? "" : params.currencyCode;
        }
        // No space is added between the symbol and the amount.
        return "01".equals(params.currencyPosition) ? amtStr + symbol : symbol + amtStr;
    }

    /**
     * 本地格式的数字（小数点可能是","，可带货币符号、"%"等显示单位）转为标准格式
     */
    public static String normalizeConfigNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Drops symbols, units and spaces, so the layout 02 grouping disappears here; a "-" is
        // kept wherever it stands.
        String text = number.replaceAll("[^0-9.,\\-]", "");
        if (decimalSeparator() == ',') {
            // In layouts 01 and 02, "1.234,5 X" becomes "1234,5" and then "1234.5"; in layout 00
            // only the commas are removed.
            text = text.replace(".", "").replace(',', '.');
        } else {
            text = text.replace(",", "");
        }
        return text;
    }

    /**
     * 按键输入的字符：数字与字母原样保留，其余字符去掉（空串表示忽略此键）
     */
    public static String yuanString(String amt) {
        if (TextUtils.isEmpty(amt)) {
            return amt;
        }
        return amt.replaceAll("[^0-9A-Za-z]", "");
    }

    /**
     * 元转分
     */
    public static long yuanFormatFen(String amt) {
        if (TextUtils.isEmpty(amt)) {
            return 0;
        }
        // Rounds half up to whole cents: "12.345" gives 1234.5 and then 1235; text that leaves no
        // number throws NumberFormatException.
        return new BigDecimal(normalizeConfigNumber(amt)).multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 折扣率，两位小数向下取
     */
    public static double getMinDiscount(String amt) {
        if (TextUtils.isEmpty(amt)) {
            return 0;
        }
        // Truncates toward zero: "12.349" gives 12.34 and "-1.239" gives -1.23.
        return new BigDecimal(normalizeConfigNumber(amt)).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * 数量，最多3位小数
     */
    public static String formatDoubleCount(Double count) {
        if (count == null) {
            return "0";
        }
        // No grouping and trailing zeros dropped: 2.5 gives "2.5" ("2,5" in layouts 01 and 02),
        // and 1.2346 gives "1.235", or "1.234" when truncating.
        return format(0, 3, false).format(count);
    }

    public static double formatDoubleCount(String count) {
        // Parses text written with the current separators; null, or text that leaves no number,
        // throws.
        return Double.parseDouble(normalizeConfigNumber(count));
    }

    public static String formatStringCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return count;
        }
        // A round trip that rewrites a count in the current layout; "1,50" in layout 01 gives
        // "1,5".
        return formatDoubleCount(formatDoubleCount(count));
    }

    public static String formatOneCount(double count) {
        return format(0, 1, false).format(count);
    }

    public static String formatDiscountStr(double val) {
        // With the OFF setting the value is shown as its complement: 85 gives "15% OFF"; otherwise
        // it gives "85%".
        return formatPriceDiscount(showOffDiscount ? 100 - val : val, true);
    }

    public static String formatPriceDiscount(double val) {
        // Up to two decimals: 12.5 gives "12.5%", or "12,5%" in layouts 01 and 02.
        return format(0, 2, false).format(val) + "%";
    }

    /**
     * @param multiType 按折扣显示方式（显示减免比例时加 OFF）
     */
    public static String formatPriceDiscount(double val, boolean multiType) {
        return formatPriceDiscount(val) + (multiType && showOffDiscount ? " OFF" : "");
    }
}
