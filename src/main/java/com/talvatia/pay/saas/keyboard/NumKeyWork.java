/*
 * Edits the keypad's text buffer one key at a time and accepts a key only if the result still fits
 * config. applyText normalizes the key, applies the one-shot clear, sets pointCount from the input
 * type, refuses keys once the fraction is full, handles the decimal point and lone zeros, checks
 * total length, then asks checkValue about integer-part length and the bounds before appending.
 * setMinNumber and setMaxNumber split each bound into integer and fraction strings around the
 * locale decimal point, and checkMin and checkMax compare those pieces rather than whole parsed
 * numbers.
 */
package com.talvatia.pay.saas.keyboard;

import android.text.TextUtils;

import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;

public class NumKeyWork implements FyKeyboardConst {
    public KeyboardConfig config = new KeyboardConfig();
    /**
     * Public and replaced by NumKeyboardView when it binds a TextView, so the buffer starts from
     * that view's text.
     */
    public StringBuffer text = new StringBuffer();
    /**
     * Allowed fraction digits, rewritten by every applyText call before addCheckText reads it: 0
     * for PHONE, INT and LONG, 2 for AMT, 3 for COUNT, 4 for WHOLESALE_AMT, 99 otherwise.
     */
    int pointCount = -1;
    /**
     * True for the numeric types, where a lone leading zero is kept single or replaced; false for
     * TEXT and EMAIL.
     */
    boolean isNum;

    private String minNumPrefix;
    private String minNumSuffix;
    private String maxNumPrefix;
    private String maxNumSuffix;

    private String getTextPoint() {
        return StringHelp.getDecimalPoint();
    }

    public void initMinMax() {
        setMinNumber(config.getMinValue());
        setMaxNumber(config.getMaxValue());
    }


    /**
     * "12.5" gives prefix "12" and suffix "5", "12" gives "12" and "0", while null, empty or "0"
     * leave both empty.
     */
    private void setMinNumber(String number) {
        minNumPrefix = minNumSuffix = "";
        if (number != null && number.length() > 0 && !number.equals("0")) {
            String decimalPoint = getTextPoint();
            // A stored bound may use ".", so it is converted to the locale point that the typed
            // text uses.
            if (!".".equals(decimalPoint)) {
                number = number.replace(".", decimalPoint);
            }
            if (number.contains(decimalPoint)) {
                int pointIndex = number.indexOf(decimalPoint);
                minNumPrefix = number.substring(0, pointIndex);
                minNumSuffix = number.substring(pointIndex + 1, number.length());
            } else {
                minNumPrefix = number;
                minNumSuffix = "0";
            }
        }
    }

    private void setMaxNumber(String number) {
        maxNumPrefix = maxNumSuffix = "";
        if (number != null && number.length() > 0 && !number.equals("0")) {
            String decimalPoint = getTextPoint();
            if (!".".equals(decimalPoint)) {
                number = number.replace(".", decimalPoint);
            }
            if (number.contains(decimalPoint)) {
                int dotIndex = number.indexOf(decimalPoint);
                maxNumPrefix = number.substring(0, dotIndex);
                maxNumSuffix = number.substring(dotIndex + 1, number.length());

            } else {
                maxNumPrefix = number;
                maxNumSuffix = "0";
            }
        }
    }

    /**
     * Any text without a decimal point passes; only a text ending in the point or holding fraction
     * digits is tested.
     */
    private boolean checkMin(String text, String numPrefix, String suffixText) {
        // Trailing point: only integer parts are compared, so min "5" refuses "3." but accepts
        // "7.".
        if (text.endsWith(getTextPoint())) {
            if (Long.parseLong(minNumPrefix) > Long.parseLong(numPrefix)) {
                return false;
            }
        } else if (text.contains(getTextPoint())) {
            if (minNumPrefix.equals(numPrefix)) {
                long minNum = Long.parseLong(minNumSuffix);
                long textNum = Long.parseLong(suffixText);
                // Equal fraction lengths are compared as integers, so with min "1.25" the text
                // "1.20" is refused.
                if (minNumSuffix.length() == suffixText.length()) {
                    if (minNum > textNum) {
                        return false;
                    }
                } else if (minNum > 0) {
                    for (int i = 1; i < minNumSuffix.length(); i++) {
                        if (i > suffixText.length()) {
                            break;
                        }
                        if (Long.parseLong(minNumSuffix.substring(0, i)) > Long.parseLong(suffixText.substring(0, i))) {
                            return false;
                        }
                    }
                }
            }
        }



        return true;
    }

    /**
     * Without fraction digits, plain or ending in the point, the integer parts are compared as
     * longs; with fraction digits, fractions are compared only when the integer parts are equal,
     * so max "9.5" refuses "9.6".
     */
    private boolean checkMax(String text, String numPrefix, String suffixText) {
        if (!text.endsWith(getTextPoint())) {
            if (text.contains(getTextPoint())) {
                if (text.contains(getTextPoint()) && maxNumPrefix.equals(numPrefix)) {
                    if (compareDecimal(suffixText, maxNumSuffix) > 0) {
                        return false;
                    }
                }
            } else {
                if (Long.parseLong(numPrefix) > Long.parseLong(maxNumPrefix)) {
                    return false;
                }
            }
        } else {
            if (Long.parseLong(numPrefix) > Long.parseLong(maxNumPrefix)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Prefixing "0." compares fractions by value, not length: "5" against "45" becomes 0.5 against
     * 0.45 and gives a positive result; an empty side counts as 0.
     */
    private int compareDecimal(String suffixA, String suffixB) {
        String _suffixA = "0." + (TextUtils.isEmpty(suffixA) ? "0" : suffixA);
        String _suffixB = "0." + (TextUtils.isEmpty(suffixB) ? "0" : suffixB);
        BigDecimal bigDecimalA = new BigDecimal(_suffixA);
        BigDecimal bigDecimalB = new BigDecimal(_suffixB);
        return bigDecimalA.compareTo(bigDecimalB);
    }

    public void delete() {
        if (text.length() != 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    public void reset() {
        text = new StringBuffer();
    }

    /**
     * A refused key returns silently; the first-input clear and the lone-zero reset have already
     * run by then and are not undone.
     */
    public void applyText(String char1) {
        // Both "." and "," count as the decimal key and become the locale point; other keys go
        // through StringHelp.yuanString and are dropped if that yields an empty string.
        if (".".equals(char1) || ",".equals(char1)) {
            char1 = getTextPoint();
        } else {
            char1 = StringHelp.yuanString(char1);
        }
        if (char1.length() == 0) {
            return;
        }
        // One-shot: the first key after the flag is set wipes the buffer, which may hold text
        // seeded from the TextView, and clears the flag in the shared config.
        if (config.isFirstInputClear()) {
            reset();
            config.setFirstInputClear(false);
        }
        isNum = true;
        switch (config.getInputType()) {
            case PHONE: {
                pointCount = 0;
                break;
            }
            case AMT: {
                pointCount = 2;
                break;
            }
            case LONG:
            case INT: {
                pointCount = 0;
                break;
            }
            case WHOLESALE_AMT: {
                pointCount = 4;
                break;
            }
            case COUNT: {
                pointCount = 3;
                break;
            }
            default: {
                isNum = false;
                pointCount = 99;
            }
        }

        // Once the fraction already holds pointCount digits, every key is refused, digits and
        // point alike; only delete or reset can shorten it.
        if (!addCheckText()) {
            return;
        }


        if (getTextPoint().equals(char1)) {
            // Integer-only types ignore the point key.
            if (pointCount == 0) {
                return;
            }
            //不能添加两个小数点
            if (text.indexOf(getTextPoint()) >= 0) {
                return;
            }
            //如果是第一位就按小数点，则自动补零
            if (text.length() == 0) {
                char1 = "0" + getTextPoint();
            }
        } else if ("0".equals(char1)) {
            //如果当前输入为0并且当前只有 0 ，则不允许在追加0
            if (isNum && text.length() > 0 && "0".equals(text.toString())) {
                return;
            }
        } else {
            //如果当前输入的不是0而是其他，并且当前只有0 ，则需要把0弹出
            if (isNum && text.length() > 0 && "0".equals(text.toString())) {
                reset();
            }
        }
        //最大位数判断
        if (text.length() >= config.getMaxLength()){
            return;
        }
        if (!checkValue(char1)) {
            return;
        }
        text.append(char1);

    }

    /**
     * Tests the text as it would be after appending, without touching the buffer; for INT,
     * "123456789" passes the integer-length limit and a tenth digit is refused.
     */
    private boolean checkValue(String char1) {
        boolean allowBlankMin = TextUtils.isEmpty(config.getMinValue()) || "0".equals(config.getMinValue());
        boolean allowBlankMax = TextUtils.isEmpty(config.getMaxValue()) || "0".equals(config.getMaxValue());
        String text = this.text + char1;
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        int maxLength;

        String numPrefix;
        String suffixText = "0";
        // "12." yields prefix "12" and suffix "0", "12.5" yields "12" and "5", and text with no
        // point keeps suffix "0".
        if (text.contains(getTextPoint())) {
            int pointIndex = text.indexOf(getTextPoint());
            numPrefix = text.substring(0, pointIndex);
            suffixText = text.substring(pointIndex + 1, text.length());
            if (suffixText.length() < 1) {
                suffixText = "0";
            }
        } else {
            numPrefix = text;
        }

        //其他的自定义输入框，一般按照用户自己的长度去控制
        switch (config.getInputType()) {
            case LONG: {
                maxLength = 13;
                break;
            }
            case WHOLESALE_AMT:
            case PHONE: {
                maxLength = 11;
                break;
            }
            case INT: {
                maxLength = 9;
                break;
            }
            case AMT: {
                maxLength = 17;
                break;
            }
            case COUNT:
            {
                maxLength = 6;
                break;
            }
            default:
                maxLength = 24;
                break;
        }

        if (numPrefix.length() > maxLength) {
            return false;
        }

        // When both bounds are blank (empty or "0"), only the integer-length limit applies.
        if (allowBlankMin && allowBlankMax) {
            return true;
        } else if (!allowBlankMin) {
            // The bounds are split again from config on each call, so values set through the
            // setters apply even without initMinMax.
            setMinNumber(config.getMinValue());
            if (!checkMin(text, numPrefix, suffixText)) {
                return false;
            }
        }
        if (!allowBlankMax) {
            setMaxNumber(config.getMaxValue());
            return checkMax(text, numPrefix, suffixText);
        }

        return true;
    }


    /**
     * With "3.14" and pointCount 2, the fraction length 2 is not below 2, so no further key is
     * accepted.
     */
    private boolean addCheckText() {
        if (text.length() == 0) {
            return true;
        }
        //用于判断小数点
        int dotIndex = text.indexOf(getTextPoint());
        if (dotIndex < 0) {
            return true;
        }
        //获取到小数位长度
        int propertyLength = text.substring(dotIndex + 1, text.length()).length();
        return propertyLength < pointCount;
    }

    //判断输入的按键是否为小数点
    public boolean isApplyPoint(String text) {
        return ".".equals(text) || ",".equals(text) || (getTextPoint().equals(text));
    }
}
