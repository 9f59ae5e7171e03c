package com.talvatia.pay.dialog.customkeyboard;

/**
 * 键盘的使用场景
 */
public enum SceneType {
    /**
     * 数量输入
     */
    COUNT_INPUT,
    /**
     * 库存盘点/报损
     */
    STOCK_QUERY,
    /**
     * 金额输入
     */
    AMT_INPUT
}
