/*
 * Static helpers for money held in fen and for goods quantities, computed through BigDecimal so
 * each step is exact before one final rounding. Money rounds HALF_UP to whole fen, quantities to
 * three decimals, and the double divide to ten significant digits. Text input goes through
 * strToBigDecimal, which returns zero for empty or unparsable text instead of throwing. Guards on
 * zero divisors return 0, the input value or the given price.
 */
package com.talvatia.pay.saas.amount;

import android.text.TextUtils;

import com.talvatia.pay.saas.model.ExchangeRateConfig;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 金额（分）与数量的计算，用 BigDecimal 避免浮点误差
 */
public class AmtHelps {

    /** 折扣计算的精度 */
    public static final MathContext DISCOUNT_CONTEXT = new MathContext(10, RoundingMode.HALF_UP);

    /** 数量保留的小数位 */
    private static final int COUNT_SCALE = 3;

    /**
     * 单价（分） x 数量，四舍五入到分
     */
    public static long goodsTotalAmt(long price, double count) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 1299 fen × 0.355 =
        // 461.145 exactly and rounds to 461 fen without binary error.
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 库存金额：单价（分） x 库存数量
     */
    public static long goodsStockTotalAmt(long price, double count) {
        return goodsTotalAmt(price, count);
    }

    /**
     * 按份数计算的商品金额（如包装盒）
     */
    public static long calcGoodsPrice(long price, double count) {
        return goodsTotalAmt(price, count);
    }

    /**
     * 预包装商品：总金额 / 单价 = 数量
     */
    public static double calcGoodsCount(long totalAmt, long price) {
        if (price == 0) {
            return 0;
        }
        // e.g. 1000 fen / 300 fen = 3.333; a zero price returns 0 before the division would throw
        // ArithmeticException.
        return BigDecimal.valueOf(totalAmt).divide(BigDecimal.valueOf(price), COUNT_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 元的文字转为分，空或无法解析时为 0
     */
    public static BigDecimal strToAmt(String yuan) {
        // "12.345" yuan × 100 = 1234.5, rounded HALF_UP to 1235 fen; empty or unparsable text
        // gives 0.
        return strToBigDecimal(yuan).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP);
    }

    public static BigDecimal strToBigDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static double stringToDouble(String value) {
        return strToBigDecimal(value).doubleValue();
    }

    public static double multiply(double... values) {
        BigDecimal result = BigDecimal.ONE;
        for (double value : values) {
            result = result.multiply(BigDecimal.valueOf(value));
        }
        return result.doubleValue();
    }

    public static double divide(double a, double b) {
        if (b == 0) {
            return 0;
        }
        // Ten significant digits, e.g. 1 / 3 = 0.3333333333; a zero divisor returns 0 instead of
        // throwing.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), DISCOUNT_CONTEXT).doubleValue();
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 按换算比例换算（乘）
     */
    public static BigDecimal getConverNumByMultiply(BigDecimal value, double scale) {
        return value.multiply(BigDecimal.valueOf(scale));
    }

    /**
     * 按换算比例换算（除），比例为 0 时不换算
     */
    public static BigDecimal getConverAmtByDevide(BigDecimal value, BigDecimal scale) {
        // A zero ratio would make divide throw, so the value passes through unchanged; otherwise
        // it keeps three decimals, e.g. 10 / 3 = 3.333.
        if (scale.signum() == 0) {
            return value;
        }
        return value.divide(scale, COUNT_SCALE, RoundingMode.HALF_UP);
    }

    /**
     * 占比：part / total，total 为 0 时为 0
     */
    public static BigDecimal pctAmt(BigDecimal total, BigDecimal part) {
        if (total.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return part.divide(total, DISCOUNT_CONTEXT);
    }

    public static BigDecimal pctAmt(long total, long part) {
        return pctAmt(BigDecimal.valueOf(total), BigDecimal.valueOf(part));
    }

    /**
     * 按百分比计算金额：amt x pct / 100，四舍五入到分
     */
    public static BigDecimal preAmt(long amt, double pct) {
        // e.g. 1999 fen at 15 gives 29985 / 100 = 299.85, rounded to 300 fen.
        return BigDecimal.valueOf(amt).multiply(BigDecimal.valueOf(pct)).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP);
    }

    /**
     * 按百分比计算金额，并按抹零方式保留到元的 decimalNum 位小数
     *
     * @param zeroWipingMethod 01 四舍五入，02 舍去，03 进位
     * @param decimalNum       保留的小数位（0 元、1 角、2 分）
     */
    public static BigDecimal preAmt(long amt, double pct, String zeroWipingMethod, String decimalNum) {
        // The default of 2 stays when decimalNum is null or not a number; parsed values are
        // clamped to 0..2, so "5" acts as 2 and "-1" as 0.
        int decimals = 2;
        try {
            decimals = Math.max(0, Math.min(2, Integer.parseInt(decimalNum)));
        } catch (Exception ignore) {
        }
        RoundingMode mode;
        // Null or unknown methods fall through to HALF_UP, the same as "01".
        if ("02".equals(zeroWipingMethod)) {
            mode = RoundingMode.DOWN;
        } else if ("03".equals(zeroWipingMethod)) {
            mode = RoundingMode.UP;
        } else {
            mode = RoundingMode.HALF_UP;
        }
        // Dividing by 10000 removes both the fen and the percent factors, giving yuan: 1999 fen at
        // 15 is 2.9985, which with one decimal becomes 3.0, 2.9 or 3.0 under 01, 02 or 03, then
        // 300, 290 or 300 fen.
        BigDecimal yuan = BigDecimal.valueOf(amt).multiply(BigDecimal.valueOf(pct))
                .divide(BigDecimal.valueOf(10000), 10, RoundingMode.HALF_UP);
        return yuan.setScale(decimals, mode).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * 套餐子商品的实际数量：套餐数量 x 子商品份数 x 每份数量
     */
    public static double pkgProductTotalCount(double goodsNumber, double copies, double packageNumber) {
        return multiply(goodsNumber, copies, packageNumber);
    }

    /** 1 个单位等于多少克 */
    private static double gramsOfUnit(String unit) {
        if (unit == null) {
            return 1000;
        }
        switch (unit) {
            case "g":
                return 1;
            case "jin":
                return 500;
            case "liang":
                return 50;
            case "lb":
                return 453.59237;
            case "oz":
                return 28.349523125;
            default:
                return 1000;
        }
    }

    /**
     * 克数换算为库存单位的数量（条码秤的重量以克为单位）
     */
    public static double unitToCount(String unit, double grams) {
        // e.g. 750 g in "jin" is 750 / 500 = 1.5, while a null or unlisted unit counts as
        // kilograms, giving 0.75.
        return BigDecimal.valueOf(grams).divide(BigDecimal.valueOf(gramsOfUnit(unit)), COUNT_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 千克换算为单位数量
     */
    public static double kgToUnitCount(String unit, double kg) {
        return unitToCount(unit, kg * 1000);
    }

    /**
     * 条码秤条码：由金额和数量反推单价，数量为 0 时用原价
     */
    public static long get18FormatPrice(long price, long amt, double count) {
        if (count <= 0) {
            return price;
        }
        // Unit price is amount over quantity in whole fen, e.g. 1000 fen / 0.333 = 3003; a zero or
        // negative quantity returns the given price.
        return BigDecimal.valueOf(amt).divide(BigDecimal.valueOf(count), 0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 按汇率换算为外币金额（分）
     */
    public static long currencyFormat(String currencyKey, long amt, ExchangeRateConfig rateModel) {
        // An empty or unparsable rate parses as zero, giving 0 fen; e.g. 10000 fen at "0.14" gives
        // 1400.
        BigDecimal rate = strToBigDecimal(rateModel.getExchangeRate());
        return BigDecimal.valueOf(amt).multiply(rate).setScale(0, RoundingMode.HALF_UP).longValue();
    }
}
