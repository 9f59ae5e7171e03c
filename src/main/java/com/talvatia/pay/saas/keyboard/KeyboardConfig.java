/*
 * Holds the settings NumKeyWork reads on each key press: the input type, which fixes decimal
 * places and integer-part length, whether the first press clears existing text, whether the
 * confirm button shows, an optional minimum and maximum, and a total length cap. Every setter
 * returns the same instance so calls can be chained, and min and max pass through
 * StringHelp.normalizeConfigNumber before they are stored.
 */
package com.talvatia.pay.saas.keyboard;

import com.talvatia.pay.saas.utils.StringHelp;

public class KeyboardConfig {
    public enum TextInputType {
        AMT,        //订单金额键盘 (2)小数点
        COUNT,      //整套数量键盘 (3)小数点
        INT,        //最大值为INTEGET正整数键盘
        LONG,       //最大值为LONG正整数键盘
        TEXT,       //文本键盘
        PHONE,      //去除小数点手机号码键盘,
        WHOLESALE_AMT,//商品售价 (4)小数点
        EMAIL       //邮箱
    }

    private TextInputType inputType = TextInputType.TEXT;//键盘输入类型
    /**
     * Starts false here, but reset() turns it on; NumKeyWork switches it off again on the first
     * non-empty key, right after that key clears the text.
     */
    private boolean firstInputClear;//每次显示键盘时，第一次点键盘使数值清空
    private boolean showConfirm = true;//是否显示确定按钮
    /**
     * An empty string or "0" counts as no bound in NumKeyWork.checkValue, for min and max alike.
     */
    private String minValue = "";//最小值
    private String maxValue = "";//最大值
    /**
     * Compared in NumKeyWork.applyText against the whole text length, decimal point included.
     */
    private int maxLength=30; //最大位数


    /***
     * 设置预设值
     */
    public KeyboardConfig reset(){
        // Restores every setting except maxLength, and turns firstInputClear on, unlike the field
        // default.
        this.inputType = TextInputType.TEXT;
        this.firstInputClear = true;
        this.showConfirm = true;
        this.maxValue="";
        this.minValue="";
        return this;
    }

    /***
     * 设置键盘输入类型
     */
    public KeyboardConfig setInputType(TextInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    public KeyboardConfig setFirstInputClear(boolean firstInputClear) {
        this.firstInputClear = firstInputClear;
        return this;
    }

    public KeyboardConfig setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
        return this;
    }

    public KeyboardConfig setMinValue(String minValue) {
        this.minValue = StringHelp.normalizeConfigNumber(minValue);
        return this;
    }

    public KeyboardConfig setMaxValue(String maxValue) {
        this.maxValue = StringHelp.normalizeConfigNumber(maxValue);
        return this;
    }

    /***
     * 使用折扣键盘，属性值变动
     */
    public KeyboardConfig useDiscount(){
        this.inputType=TextInputType.COUNT;
        // "0" is read as no upper bound, so the net effect is a three-decimal COUNT keypad with no
        // maximum.
        this.maxValue="0";
        return this;
    }

    /***
     * 输入最大长度
     */
    public int getMaxLength() {
        return maxLength;
    }

    public KeyboardConfig setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public TextInputType getInputType() {
        return inputType;
    }

    public boolean isFirstInputClear() {
        return firstInputClear;
    }

    public boolean isShowConfirm() {
        return showConfirm;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }
}
